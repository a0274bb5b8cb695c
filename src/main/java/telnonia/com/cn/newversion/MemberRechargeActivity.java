package telnonia.com.cn.newversion;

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
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(MemberRechargeActivity.this).pay("total_fee=\"" + amount + "\"", true);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result.contains("resultStatus={9000}")) {
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(MemberRechargeActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
}
