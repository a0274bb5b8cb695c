/*
 * Runs the second registration step, where the user fills in basic resume fields: name, birthday,
 * education, first working year, job title, work city, hometown, mobile and email. initData seeds
 * the picker lists and prefills the contact fields from stored login data. Row clicks either open
 * an in-place picker or start a child screen, and onActivityResult copies the chosen phone or city
 * (name plus id) back into the form. On save, isInviled checks the fields, savaInfo turns city
 * names into ids if none were picked, and the form is posted. Depending on the response code the
 * user stays here, goes to login, or moves on to RegisterThreeActivity.
 */
package telnonia.com.cn.my.user;

import adrian.util.pickerview.TimePickerView;
import adrian.util.pickerview.test.ADTimePicker;
import adrian.util.pickerview.test.ADPicker;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.common.view.SelectCityActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.resume.EditInputActivity;
import telnonia.com.cn.my.resume.dao.MyResumeDao;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.utils.CommonArr;
import telnonia.com.cn.utils.DbUtil;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.CommonToastDialog;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTwoActivity extends BaseActivity {

	private static final int CODE_FOR_WRITE_PERMISSION = 2;

	@BindView(R.id.et_resume_name)
	EditText mCicvName; // 姓名
	@BindView(R.id.et_resume_email)
	EditText mWorkEmail; // 邮箱
	@BindView(R.id.et_resume_phone_num)
	TextView mWorkMobile; // 手机号码
	@BindView(R.id.tv_resume_high_education)
	TextView mCicvEdu; // 学历
	@BindView(R.id.tv_resume_work_head)
	TextView mWorkHead;// 职称
	@BindView(R.id.tv_resume_work_location)
	TextView mWorkLocation;// 现工作地
	@BindView(R.id.et_work_year)
	TextView mWorkYear;// 开始工作年份
	@BindView(R.id.tv_resume_birth_location)
	TextView mBirthLocation; // 户籍
	@BindView(R.id.tv_resume_birthday)
	TextView mBirthDay; // 出生日期
	@BindView(R.id.cicv_resume_work_exp)
	LinearLayout mWorkExp;// 工作经验
	
	@BindView(R.id.et_resume_qq)
	EditText mWorkQQ; // QQ
	@BindView(R.id.tv_sex)
	TextView tv_sex;// 性别

	private ArrayList<String> eduDatas = new ArrayList<String>();
	private ArrayList<String> workStatusList = new ArrayList<String>();
	private ArrayList<String> headStatus = new ArrayList<String>();
	private ArrayList<String> degreeDatas = new ArrayList<String>();// 学历名称数据
	private ArrayList<String> degreeIdDatas = new ArrayList<String>();// 学历ID
	private ArrayList<String> sexDatas = new ArrayList<String>();// 性别数据
	private ArrayList<String> sexIdDatas = new ArrayList<String>();// 性别ID

	/**
	 * Shared picker that backs the year, job-title, education and gender choices; each call passes
	 * its own result listener.
	 */
	private ADPicker mADPickre = ADPicker.getInstance();
	private ADTimePicker mADTimePickre;

	private CommonToastDialog dialog;
	/**
	 * Set to true by every picker or city result that changes the form; nothing shown here reads
	 * it.
	 */
	private boolean isChange = false; // 资料是否有修改

	private String perName = "";
	private String sex = ""; // 性别：1 男，2 女
	/**
	 * City ids, not names. They are filled by onActivityResult (101 and 102) or looked up in
	 * savaInfo; an empty value makes savaInfo resolve the id from the displayed city name.
	 */
	private String workPlace = "";
	private String hometown = "";
	private String degreeID = "";
	private String birthday = "";
	private String workedYear = "";
	private String mobileNum = "";
	private String email = "";
	private String qq = "";
	private String workStatus = "";
	private String workHead = "";
	private String hint = "";
	private ArrayList<String> licencesLevel = new ArrayList<>(); // 职称

	/**
	 * Candidate start years, newest first, built in initData; the work-experience picker shows
	 * these.
	 */
	private ArrayList<String> years = new ArrayList<>();// 工作年限
	private ArrayList<String> yearIds = new ArrayList<>();// 工作年限id


	private String location = ""; // 定位到的城市id
	private String locationName = ""; // 定位到的城市名称

	/**
	 * Checks fields in a fixed order and stops at the first failure, showing a toast and returning
	 * false. Emptiness checks come first, so the date and format checks below only ever see
	 * non-blank text. QQ and gender are never checked.
	 */
	private boolean isInviled() {

		if (TextUtils.isEmpty(mCicvName.getText().toString().trim())) {
			ToastDialog.showToast(mContext, "姓名不能为空！");
			return false;
		}

		if (TextUtils.isEmpty(mBirthDay.getText().toString().trim())) {
			ToastDialog.showToast(mContext, "出生日期不能为空！");
			return false;
		}

		if (TextUtils.isEmpty(mCicvEdu.getText().toString().trim())) {
			ToastDialog.showToast(mContext, "最高学历不能为空！");
			return false;
		}

		if (TextUtils.isEmpty(mWorkYear.getText().toString().trim())) {
			ToastDialog.showToast(mContext, "开始工作年份不能为空！");
			return false;
		}

		if (TextUtils.isEmpty(mWorkHead.getText().toString().trim())) {
			ToastDialog.showToast(mContext, "职称不能为空！");

			return false;
		}
		if (TextUtils.isEmpty(mWorkLocation.getText().toString().trim())) {
			ToastDialog.showToast(mContext, "现工作地不能为空！");
			return false;
		}

		if (TextUtils.isEmpty(mBirthLocation.getText().toString().trim())) {
			ToastDialog.showToast(mContext, "户籍不能为空！");
			return false;
		}
		if (TextUtils.isEmpty(mWorkMobile.getText().toString().trim())) {
			ToastDialog.showToast(mContext, "手机不能为空！");
			return false;
		}
		if (TextUtils.isEmpty(mWorkEmail.getText().toString().trim())) {
			ToastDialog.showToast(mContext, "邮箱不能为空！");
			return false;
		}
		// Today's date is formatted and parsed back through the same yyyy-MM-dd pattern, so both
		// Dates fall at midnight and the time of day does not matter. before() is strict, so a
		// birthday equal to today passes.
		String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
		Date from = strToDate(currentTime);
		Date to = strToDate(mBirthDay.getText().toString().trim());
		if (from.before(to)) {
			ToastDialog.showToast(mContext, "出生日期不能大于当前日期");
			return false;
		}
		// Phone and email format rules live in Util; this method only reports their result.
		if (!Util.isMobileValid(mWorkMobile.getText().toString().trim())) {
			ToastDialog.showToast(mContext, "手机号码格式不正确！");
			return false;
		}

		if (!Util.isEmail(mWorkEmail.getText().toString().trim())) {
			ToastDialog.showToast(mContext, "邮箱格式不正确！");
			return false;
		}

		return true;
	}

	/**
	 * Validates, shows the progress dialog, resolves city ids, builds the request map and posts
	 * it; the callback decides where the user goes next.
	 */
	private void savaInfo() {

		if (!isInviled())
			return;

		// The progress dialog is shown before the city-id checks below, so those early returns
		// call dismissDialog.
		showAlertDialog();

		perName = mCicvName.getText().toString().trim();
		workedYear = mWorkYear.getText().toString().trim();
		 mobileNum = mWorkMobile.getText().toString().trim();
		email = mWorkEmail.getText().toString().trim();

		if (TextUtils.isEmpty(hometown)) {
			// Used only when no id came back from the city picker, for example when the field
			// holds text that was never chosen here. DbUtil maps the shown name to an id.
			hometown = DbUtil.getsearchcityId(mBirthLocation.getText().toString().trim());
		}
		if (TextUtils.isEmpty(workPlace)) {
			workPlace = DbUtil.getsearchcityId(mWorkLocation.getText().toString().trim());
		}

		// The lookup result is rejected when it is null or the literal text "null". Clearing the
		// field forces a fresh lookup on the next save.
		if (workPlace == null || workPlace.equals("null")) {
			ToastDialog.showToast(mContext, "请重新选择工作城市");
			workPlace = "";
			dismissDialog();
			return;
		}

		if (hometown == null || hometown.equals("null")) {
			ToastDialog.showToast(mContext, "请重新选择户籍");
			hometown = "";
			dismissDialog();
			return;
		}
		qq = mWorkQQ.getText().toString().trim();
		// Converts the displayed title back to its id with DicManager; the second argument is
		// passed through unchanged.
		workHead = DicManager.getHeadId(mWorkHead.getText().toString().trim(), 0);

		ResumeBean.DataBean mResBean = new ResumeBean.DataBean();

		String startYear = mWorkYear.getText().toString().trim();
		HashMap<String, String> bMap = new HashMap<String, String>();

		// resId comes from preferences saved under "resid"; it defaults to an empty string when
		// nothing is stored.
		bMap.put("resId", SpUtil.getInstance().get("resid", "").toString());
		bMap.put("perName", mCicvName.getText().toString().trim());
		bMap.put("jobTitle", workHead);
		bMap.put("sex", sex);
		bMap.put("hometown", hometown);
		bMap.put("location", workPlace);
		// degreeId is derived from the displayed education text, not from the degreeID field that
		// the picker sets.
		bMap.put("degreeId", DicManager.getDegreeId("" + mCicvEdu.getText().toString().trim(), 0));
		bMap.put("birthday", mBirthDay.getText().toString().trim());
		bMap.put("checkedInYear", workedYear);
		bMap.put("mobileNum", mWorkMobile.getText().toString().trim());
		bMap.put("email", mWorkEmail.getText().toString().trim());
		bMap.put("imNum", qq);


		MyResumeDao.saveBasic(HttpNetNew.POST, "https://app.jobsite.example/new/user/resume/base/save", bMap, new BaseCallBack() {
			@Override
			public void success(Object response) {
				// The dialog is dismissed first so it closes on every branch, including the early
				// returns.
				dismissDialog();
				if (response != null) {
					try {
						JSONObject json = new JSONObject(response.toString());
						// These comparisons match only when "code" is a JSON string. Code "500"
						// shows the server message and keeps the user on this screen.
						if ("500".equals(json.get("code"))) {
							ToastDialog.showToast(mContext, (String) json.get("msg"));
							return;

						} else if ("520".equals(json.get("code"))) {

							// Code "520" shows the message, sends the user to LoginActivity and
							// closes this screen.
							ToastDialog.showToast(mContext, (String) json.get("msg"));

							Intent intent = new Intent(mContext, LoginActivity.class);
							startActivity(intent);
							finish();
							return;

						}
					} catch (JSONException e) {
						e.printStackTrace();

					}
					// Every other code, and a body that fails to parse as JSON, falls through to
					// here. The name is stored under "pername" and the flow moves to
					// RegisterThreeActivity. This screen then closes, so back navigation cannot
					// return to it.
					SpUtil.getInstance().put("pername", mCicvName.getText().toString().trim());

					startActivity(new Intent(mContext, RegisterThreeActivity.class));
					finish();
				} else {

					// A null response body is handled the same way as a transport failure.
					ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
				}

			}

			@Override
			public void failed(Object response) {
				dismissDialog();
				ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
			}
		});

	}

	/**
	 * Explains why location is wanted before asking for it. Only the confirm button leads to the
	 * ACCESS_FINE_LOCATION request, made with request code 2; cancel just closes the dialog.
	 */
	private void showToastDiloag() {
		dialog = new CommonToastDialog(mContext, "申请定位权限", "获取您的位置信息，是为了定位到您当前所在的城市。如不授权将无法为您提供该服务，但不影响使用其他功能。",
				"知道了", "");
		// Showing a dialog on a finishing activity can throw a window error, so it is shown only
		// while the activity is alive. The listener is still attached either way.
		if (!isFinishing()) {
			dialog.show();
		}

		dialog.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				ActivityCompat.requestPermissions(mContext,
						new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 2);

			}

			@Override
			public void doCancel() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();

				}

			}
		});

	}



	/**
	 * Parses with a ParsePosition, so no ParseException is thrown. The same pattern is used for
	 * the current date in isInviled, which keeps the two values comparable.
	 */
	public static Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		return formatter.parse(strDate, pos);
	}

	@OnClick({ R.id.cicv_resume_work_exp, R.id.ll_basic_info_gender,
			R.id.ll_resume_work_location, R.id.ll_resume_birthday, R.id.ll_resume_high_education,
			R.id.ll_resume_work_head, R.id.ll_resume_birth_location, R.id.ll_resume_phone_num,R.id.tv_save})
	public void click(View v) {
		// Picker branches clear focus from the text fields so that a typing field does not keep
		// focus while a choice is made. Child screens are started with request codes 100, 101 and
		// 102, and onActivityResult uses these codes to route the result back.
		switch (v.getId()) {
		case R.id.ll_resume_high_education:
			showPopupView(mCicvEdu, R.id.ll_resume_high_education, eduDatas);
			hintKeyBoard();
			mCicvName.clearFocus();
			mWorkYear.clearFocus();
			mWorkEmail.clearFocus();
			mWorkMobile.clearFocus();
			mWorkQQ.clearFocus();
			break;

		case R.id.cicv_resume_work_exp:
			// The picked year replaces the text directly; the chosen value is read back from
			// mWorkYear in savaInfo.
			mADPickre.showPicker(mWorkYear, mContext, years, null, new ADPicker.OnResultListener() {

				@Override
				public void getResult(String result) {

					isChange = true;
					mWorkYear.setText(result);

				}
			});
			mCicvName.clearFocus();
			mWorkEmail.clearFocus();
			mWorkMobile.clearFocus();
			mWorkQQ.clearFocus();
			break;

		case R.id.ll_resume_work_head:
			mADPickre.showPicker(mWorkHead, mContext, headStatus, null, new ADPicker.OnResultListener() {

				@Override
				public void getResult(String result) {
					isChange = true;
					mWorkHead.setText(result);

				}
			});
			mCicvName.clearFocus();
			mWorkEmail.clearFocus();
			mWorkMobile.clearFocus();
			mWorkQQ.clearFocus();
			break;

		case R.id.ll_resume_birthday:
			hintKeyBoard();
			// A new time picker is built on every tap and bound to mBirthDay. Only getResult
			// writes the date; getNowResult is left empty.
			mADTimePickre = new ADTimePicker(mBirthDay, TimePickerView.Type.YEAR_MONTH_DAY,
					mContext, false, true, new ADTimePicker.ResultCallback() {
				@Override
				public void getResult(String date) {

					mBirthDay.setText(date);
					isChange = true;
				}

				@Override
				public void getNowResult(String date) {
				}
			});
			mCicvName.clearFocus();
			mWorkEmail.clearFocus();
			mWorkMobile.clearFocus();
			mWorkQQ.clearFocus();
			break;

		case R.id.ll_resume_phone_num:
			Intent intent = new Intent(this, EditInputActivity.class);
			String phone = mWorkMobile.getText().toString().trim();
			// The current number is passed only when one is present, and "from"=1 goes along with
			// it. The edited number comes back under request code 100.
			if (!TextUtils.isEmpty(phone))
				intent.putExtra("phone", phone);
			intent.putExtra("from", 1);
			startActivityForResult(intent, 100);
			break;

		case R.id.ll_resume_birth_location:

			hintKeyBoard();
			Intent i = new Intent(mContext, SelectCityActivity.class);
			// Sends the current hometown id so the city screen can preselect it; the result
			// returns as "name" and "id" under code 102.
			i.putExtra("modle", "3");
			i.putExtra("cityId", hometown);
			startActivityForResult(i, 102);
			mCicvName.clearFocus();
			mWorkEmail.clearFocus();
			mWorkMobile.clearFocus();
			mWorkQQ.clearFocus();
			break;
		case R.id.ll_resume_work_location:
			hintKeyBoard();
			Intent intent2 = new Intent(mContext, SelectCityActivity.class);
			intent2.putExtra("modle", "3");
			intent2.putExtra("cityId", workPlace);
			// The located city is offered only when a location id exists.
			if (!TextUtils.isEmpty(location)) {
				intent2.putExtra("locationCityId", location);
				intent2.putExtra("locationName", locationName);
			}
			startActivityForResult(intent2, 101);
			mCicvName.clearFocus();
			mWorkEmail.clearFocus();
			mWorkMobile.clearFocus();
			mWorkQQ.clearFocus();
			break;
		case R.id.ll_basic_info_gender:
			showPopupView(tv_sex, R.id.ll_basic_info_gender, sexDatas);
			mCicvName.clearFocus();
			mWorkEmail.clearFocus();
			mWorkMobile.clearFocus();
			break;
		case R.id.tv_save:
			hintKeyBoard();
			savaInfo();
			break;
	
	  }
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {

		String loginName = "" + SpUtil.getInstance().get("loginname", "");
		if (!loginName.contains("@")) {
			mWorkMobile.setText(loginName);
		}else {
			mWorkEmail.setText(loginName);
		}
		String mobileStr = "" + SpUtil.getInstance().get("mobile", "");
		if (!TextUtils.isEmpty(mobileStr)) {
			mWorkMobile.setText(mobileStr);
			mWorkMobile.setEnabled(false);
		}
		// Builds 61 start years, from the current GMT+8 year Y down to Y-60, listed newest first.
		Time mTime = new Time("GMT+8");
		mTime.setToNow();
		int nowYear = mTime.year;
		for (int i = nowYear; i >= (nowYear - 60); i--) {
			years.add(i + "");

		}

		for (int i = 0; i < CommonArr.statue.length; i++) {
			workStatusList.add(CommonArr.statue[i]);// 状态
		}
		for (int i = 0; i < CommonArr.getHead().length; i++) {
			headStatus.add(CommonArr.getHead()[i][1]);
		}

		for (int i = 0; i < CommonArr.getLicencesLevel().length; i++) {
			licencesLevel.add(CommonArr.getLicencesLevel()[i][1]);
		}

		// Names and ids are added at the same index, so position i in degreeDatas matches position
		// i in degreeIdDatas; the sex lists below follow the same rule.
		for (int i = 0; i < CommonArr.degree.length; i++) {
			degreeDatas.add(CommonArr.degree[i]);
			degreeIdDatas.add(CommonArr.degree_value[i]);
		}

		for (int i = 0; i < CommonArr.sex.length; i++) {
			sexDatas.add(CommonArr.sex[i]);
			sexIdDatas.add(CommonArr.sex_value[i]);
		}



		// The education picker shows this resource array, not degreeDatas.
		List<String> asList = Arrays.asList(getResources().getStringArray(
				R.array.edu_level));

		eduDatas.addAll(asList);

		// Gaining focus clears the hint, so the placeholder does not sit beside typed text; the
		// hint is not restored when focus is lost.
		mCicvName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mCicvName.setHint("");
				}
			}
		});

		mWorkEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mWorkEmail.setHint("");
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key, so the user cannot back out of this step. Other keys return false
		// and skip the base handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}


	@Override
	protected void initView() {
		setContentView(R.layout.activity_register_two);
		ButterKnife.bind(this);
		
	}

	@Override
	protected void onActivityResult(int reqeustCode, int resultCode, Intent data) {
		super.onActivityResult(reqeustCode, resultCode, data);

		// Only RESULT_OK results are applied; a cancelled child screen leaves the form as it was.
		// Each of the three cases reads extras from data.
		switch (resultCode) {
		case RESULT_OK:
			switch (reqeustCode) {
			case 100:
				String phone = data.getStringExtra("phone");
				mWorkMobile.setText(phone);
				break;
			case 101:
				String cityname = data.getStringExtra("name");
				isChange = true;
				// Storing the picked id here means savaInfo skips its name-based lookup for this
				// field; hometown below works the same way.
				workPlace = data.getStringExtra("id");
				mWorkLocation.setText(cityname);
				break;
			case 102:
				String birthLoaction = data.getStringExtra("name");
				isChange = true;
				hometown = data.getStringExtra("id");
				mBirthLocation.setText(birthLoaction);
				break;

			default:
				break;
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A dialog still attached when the activity is destroyed would leak its window, so it is
		// dismissed and the reference dropped.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * viewId chooses which field the picked value updates. For gender, "女" gives sex "2" and any
	 * other choice gives "1"; for example, picking "男" stores "1". Education stores the display
	 * text both in the view and in degreeID.
	 */
	private void showPopupView(final View v, final int viewId,
			ArrayList<String> datas) {
		mADPickre.showPicker(v, mContext, datas, null, new ADPicker.OnResultListener() {

			@Override
			public void getResult(String result) {
				switch (viewId) {
				case R.id.ll_resume_high_education:
					isChange = true;
					mCicvEdu.setText(result);
					degreeID = result;
					break;
				case R.id.ll_basic_info_gender:
					tv_sex.setText(result);
					if (result.equals("女")) {
						sex = "2";
					} else {
						sex = "1";
					}
					break;
				default:
					break;
				}
			}
		});
	}

}
