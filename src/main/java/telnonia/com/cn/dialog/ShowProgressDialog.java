/*
 * Sets up a ProgressDialog passed in by the caller as a spinner with the given title and message,
 * which the Back key can't cancel, then shows it; the caller keeps the instance and must dismiss
 * it.
 */
package telnonia.com.cn.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 
 * 加载进度条
 */
public class ShowProgressDialog {

	public static void showDilog(Context ct, String st, String title,
			ProgressDialog progressDialog) {
		progressDialog.setTitle(title);
		progressDialog.setMessage(st);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

}
