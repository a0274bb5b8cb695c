/*
 * Shows a service settings menu: the back button closes the screen, and each of three rows starts
 * its own screen, namely DoctorPhoneAskingActivity, DoctorZhuanzhenSupplyActivity or
 * DoctorPersonal2Activity.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telnonia.com.cn.R;

public class DoctorServiceSet extends Activity implements View.OnClickListener {
	private Button backBtn;
	private TextView titleTv;
	private RelativeLayout phAskLay;
	private RelativeLayout zzLay;
	private RelativeLayout perDocLay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_service_set_layout);
		init();
	}

	private void init() {
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		titleTv = (TextView) findViewById(R.id.activity_title);
		phAskLay = (RelativeLayout) findViewById(R.id.phone_ask_lay);
		zzLay = (RelativeLayout) findViewById(R.id.zz_lay);
		perDocLay = (RelativeLayout) findViewById(R.id.per_doc_lay);
		titleTv.setText(getString(R.string.service_set));
		// The back button and all three rows share this activity's onClick, which dispatches by
		// view id.
		backBtn.setOnClickListener(this);
		phAskLay.setOnClickListener(this);
		zzLay.setOnClickListener(this);
		perDocLay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each row starts its screen with startActivity rather than for a result, so this menu
		// stays underneath and gets nothing back.
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			finish();
			break;
		case R.id.phone_ask_lay:
			Intent intent = new Intent(DoctorServiceSet.this, DoctorPhoneAskingActivity.class);
			startActivity(intent);
			break;
		case R.id.zz_lay:
			Intent intent2 = new Intent(DoctorServiceSet.this, DoctorZhuanzhenSupplyActivity.class);
			startActivity(intent2);
			break;
		case R.id.per_doc_lay:
			Intent intent3 = new Intent(DoctorServiceSet.this, DoctorPersonal2Activity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
}
