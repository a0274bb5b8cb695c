/*
 * Reuses the recharge layout with the amount field hidden and pays for a spread service through
 * MemberRechargeActivity.payAndClose, sending the type as spread_type.
 */
package telnonia.com.cn.newversion;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import telnonia.com.cn.R;
import telnonia.com.cn.ui.base.BaseActivity;

/**
 * Buying a resume spread service (the "type" extra of MyresumeSpreadDetailActivity: 0 top, 1
 * highlight, 2 the third kind) through Alipay; only a paid order closes the screen.
 */
public class MyresumeSpreadBuyActivity extends BaseActivity {
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oldresume_member_recharge);
		// Falls back to -1 when no type was passed, and that value is still sent as "-1".
		type = getIntent().getIntExtra("type", -1);
		findViewById(R.id.recharge_amount).setVisibility(View.GONE);
		Button pay = (Button) findViewById(R.id.recharge_pay_btn);
		// Only type 0 relabels the button; other types keep the layout's text.
		if (type == 0) {
			pay.setText(getString(R.string.open_top_service));
		}
		pay.setOnClickListener(this);
		findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_bar_back_btn) {
			finish();
			return;
		}
		MemberRechargeActivity.payAndClose(this, "spread_type", String.valueOf(type));
	}
}
