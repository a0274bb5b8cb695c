package telnonia.com.cn.newversion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import telnonia.com.cn.R;
import telnonia.com.cn.ui.base.BaseActivity;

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
		if (v.getId() == R.id.top_bar_back_btn) {
			finish();
			return;
		}
		final String amount = amountEdit.getText().toString().trim();
		if (amount.length() == 0) {
			Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
			return;
		}
		payAndClose(this, "total_fee=\"" + amount + "\"");
	}

	/**
	 * Pays the order through Alipay on a worker thread; a paid order closes the screen with RESULT_OK,
	 * any other answer is told and leaves it open.
	 */
	static void payAndClose(final Activity activity, final String order) {
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(order, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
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
