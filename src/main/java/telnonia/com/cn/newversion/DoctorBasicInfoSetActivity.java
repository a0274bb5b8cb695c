/*
 * Hosts a multi-step doctor set-up flow in one container, swapping fragments for the basic info,
 * time, service card and finish pages. The doctor detail from the launching intent goes only to
 * the first page, as an argument. Moving on goes through onButtonClick, which shows a loading
 * dialog, replaces the page after a 500 ms delay and then closes the dialog through the handler.
 * onDestroy drops that pending work.
 */
package telnonia.com.cn.newversion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.DoctorInfoDetail;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.fragment.DoctorBasicInfFragment;
import telnonia.com.cn.fragment.DoctorInfoSetFinishFragment;
import telnonia.com.cn.fragment.DoctorServiceCardSetFragment;
import telnonia.com.cn.fragment.DoctorTimeSetFragment;

public class DoctorBasicInfoSetActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView titleTv;
	private Button backBtn;
	private DoctorInfoDetail detail;
	private CustomDialog mCustomDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_basic_inf_set);
		init();
	}

	private void init() {
		getIntentData();
		titleTv = (TextView) findViewById(R.id.activity_title);
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);

		backBtn.setOnClickListener(this);

		titleTv.setText(getString(R.string.doctor_inf_setting));

		showCurrentPage(0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The set-up's first page loads the doctor's information as its host shows it, and its
		// "continue" text (shown once saved) leads on to the next page.
		Fragment page = getSupportFragmentManager().findFragmentById(R.id.basic_inf_container);
		// Acts only once the first page has a view and its continue text has no listener yet, so
		// later onStart calls do not call fragmentSelected again.
		if (page instanceof DoctorBasicInfFragment && page.getView() != null) {
			View next = page.getView().findViewById(R.id.continue_set_inf_txt);
			if (!next.hasOnClickListeners()) {
				((DoctorBasicInfFragment) page).fragmentSelected(null);
				next.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Page 0 is the basic info page, so this moves on to page 1.
						onButtonClick(0);
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the delayed page switch and the hide message so neither runs after the activity
		// is destroyed.
		handler.removeCallbacksAndMessages(null);
		hideProgressDialog();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	private void getIntentData() {
		try {
			// A missing extra yields null and a wrong type throws and is swallowed; either way
			// detail stays null and the first page receives a null argument.
			detail = (DoctorInfoDetail) getIntent().getSerializableExtra(
					"detail");
		} catch (Exception e) {
		}
	}

	/**
	 * Indexes 0 to 3 pick the page; any other index commits an empty transaction, so onButtonClick
	 * from the last page leaves the finish page showing.
	 */
	private void showCurrentPage(int index) {

		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		switch (index) {
		case 0:
			Bundle bundle = new Bundle();
			bundle.putSerializable("detail", detail);
			Fragment basicFragment = new DoctorBasicInfFragment();
			basicFragment.setArguments(bundle);
			ft.replace(R.id.basic_inf_container, basicFragment);
			break;
		case 1:
			ft.replace(R.id.basic_inf_container, new DoctorTimeSetFragment());
			break;
		case 2:
			ft.replace(R.id.basic_inf_container,
					new DoctorServiceCardSetFragment());
			break;
		case 3:
			ft.replace(R.id.basic_inf_container,
					new DoctorInfoSetFinishFragment());
			break;
		}

		// commitAllowingStateLoss lets the delayed switch commit even if the activity state has
		// already been saved.
		ft.commitAllowingStateLoss();
	}

	// 处理下一步按钮逻辑
	public void onButtonClick(final int page) {
		// page is the index of the page being left; for example page 2 leads to the finish page,
		// index 3.
		showProgressDialog(getString(R.string.dlg_loading));
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showCurrentPage(page + 1);
				handler.sendEmptyMessage(1);
			}
		}, 500);

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				hideProgressDialog();
				break;

			default:
				break;
			}
		};
	};

	private void showProgressDialog(String str) {
		mCustomDialog = new CustomDialog(this, str);
		if (mCustomDialog != null) {
			mCustomDialog.show();
		}
	}

	private void hideProgressDialog() {
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}

}
