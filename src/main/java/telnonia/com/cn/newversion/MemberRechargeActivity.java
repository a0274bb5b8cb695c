/*
 * Takes an amount and pays it as a member recharge. payAndClose, which the spread purchase screen
 * also uses, does the whole round trip: it posts the user id and one order field to the server,
 * pays the returned orderInfo through Alipay on the same worker thread, and reports the outcome on
 * the UI thread.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import telnonia.com.cn.R;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

/**
 * The member account's recharge, opened for a result by MemberRecordActivity: the amount typed is
 * paid through Alipay; a paid order answers RESULT_OK, any other answer leaves the account as it was.
 */
public class MemberRechargeActivity extends BaseActivity {
	private EditText amountEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oldresume_member_recharge);
		amountEdit = (EditText) findViewById(R.id.recharge_amount);
		findViewById(R.id.recharge_pay_btn).setOnClickListener(this);
		findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other click is the pay button, the only other view given this listener.
		if (v.getId() == R.id.top_bar_back_btn) {
			finish();
			return;
		}
		final String amount = amountEdit.getText().toString().trim();
		// Only emptiness is checked; any non-empty trimmed text is sent as total_fee.
		if (amount.length() == 0) {
			Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
			return;
		}
		payAndClose(this, "total_fee", amount);
	}

	/**
	 * Has the server keep the order (what is bought: field and value) and pays its order info, which
	 * names the order's number and the pay notice's address, through Alipay on a worker thread; a paid
	 * order closes the screen with RESULT_OK, any other answer is told and leaves it open.
	 */
	static void payAndClose(final Activity activity, final String field, final String value) {
		new Thread() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("myUserID", SharedPreferencesclass.getUserID(activity)));
				params.add(new BasicNameValuePair(field, value));
				// Stays null when the answer lacks orderInfo or is not JSON, and then the payment
				// is skipped.
				String order = null;
				try {
					JSONObject answer = new JSONObject(http.doPost(https.url50, params, activity));
					if (!answer.isNull("orderInfo")) order = answer.getString("orderInfo");
				} catch (JSONException e) {
					L.e(e.toString());
				}
				// An empty result never holds the success status, so a missing order ends in the
				// same toast as an unpaid one.
				final String result = order == null ? "" : new PayTask(activity).pay(order, true);
				// Toasts and finishing the activity must happen on the main thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only resultStatus={9000} counts as paid; the caller then sees RESULT_OK.
						if (result.contains("resultStatus={9000}")) {
							activity.setResult(RESULT_OK);
							activity.finish();
						} else {
							Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
}
