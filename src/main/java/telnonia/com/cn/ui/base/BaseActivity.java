/*
 * Keeps one lazily built, non-cancelable progress dialog per screen. showProgressDialog reuses it
 * and only changes the message when it is already up, and onDestroy dismisses it before the
 * activity goes away.
 */
package telnonia.com.cn.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * The older version's screens' base: their context and the one waiting dialog they show while a
 * request runs.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	protected Context mBaseContext;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseContext = this;
	}

	public void showProgressDialog(String msg) {
		// Skipped once the activity is finishing, when there is no screen left to show it on.
		if (isFinishing()) return;
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) progressDialog.show();
	}

	/** The screens that take their own clicks call this first; the base takes none itself. */
	@Override
	public void onClick(View v) {
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
		dismissProgressDialog();
		super.onDestroy();
	}
}
