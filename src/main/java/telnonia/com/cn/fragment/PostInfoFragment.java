/*
 * Shows one job posting from a serialized CompanyDetail passed in the fragment arguments, and lets
 * the user favourite it, apply to it, open similar jobs, share it or dial its contact number.
 * onCreateView binds the views in initView and then fills them in initData, which also reads login
 * and user values from the "search" preferences. Favourite and apply each post to the server on a
 * worker thread, store an outcome code in the shared field flag and send a message to mHandler. On
 * the main thread, mHandler turns the msg.what and flag pair into a toast, a counter increment or
 * a jump to the login screen.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.CompanyDetail;
import telnonia.com.cn.dialog.ShareDialog;
import telnonia.com.cn.info.RemindInfoService;
import telnonia.com.cn.newversion.DoctorLoginActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.search.SimilarJob;
import telnonia.com.cn.ui.base.BaseFragment;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PostInfoFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Host captured in onAttach; used for preferences, toasts and intents, including from the
	 * worker threads.
	 */
	private Activity activity;
	private View mainView;
	private LayoutInflater mainInflater;// 动态布局加载器
	private CompanyDetail company;
	private TextView posName, memName, updateDate, jobLocation, candidatesNum,
			reqDegreeIDName, reqWorkYear, salary, posDescription,
			telTxt, emailTxt, reqAgeTxt, sex,examNotice;
	private IWXAPI api;

	private View contact_layout,examNotice_layout;
	private ImageButton contact_phone;
	private TextView detail_bt_fx, detail_bt_sc, detail_bt_sq, detail_bt_xs;
	/**
	 * Read from the "detail_bt_xsshow" argument: 0 shows the similar-jobs button, 1 hides it, and
	 * any other value leaves the layout's own visibility.
	 */
	private int detail_bt_xsshow = 0;
	/**
	 * Loaded from the "search" preferences, where absent keys default to the literal string
	 * "null". result holds the login state: "0" reveals the contact block in initData.
	 */
	private String websitename, userID, result, website, website1,
			passWord, count, resId;
	private View wechatShareView, zhiyouShareView, qqShareView, sinaShareView,
			wxCircleShareView, smsShareView;
	/**
	 * Written by the worker threads just before they send a message, then read by mHandler; its
	 * meaning depends on msg.what. loginAction is set to 0 on the favourite path and 1 on the
	 * apply path before the login screen opens.
	 */
	private int flag = -1,loginAction;
	private TextView share_layout_title;
	private View.OnClickListener myOnClickListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainInflater = inflater;
		mainView = inflater.inflate(R.layout.post_info_frg, null);

		// initView must run first, because initData writes into the views it looks up.
		initView();
		initData();
		return mainView;
	}

	@Override
	public void onDestroyView() {
		// Clearing queued messages drops results that worker threads post after the view is gone;
		// handleMessage also checks isAdded for messages already being handled.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroyView();
	}

	/**
	 * Looks up every view used later and registers this fragment as the click listener for the
	 * four action buttons, which onClick dispatches by id.
	 */
	private void initView() {
		posName = (TextView) mainView.findViewById(R.id.posName1);
		memName = (TextView) mainView.findViewById(R.id.memName);
		updateDate = (TextView) mainView.findViewById(R.id.updateDate);
		jobLocation = (TextView) mainView.findViewById(R.id.jobLocation);
		candidatesNum = (TextView) mainView.findViewById(R.id.candidatesNum);
		reqDegreeIDName = (TextView) mainView
				.findViewById(R.id.reqDegreeIDName);
		reqWorkYear = (TextView) mainView.findViewById(R.id.reqWorkYear);
		salary = (TextView) mainView.findViewById(R.id.salary);
		posDescription = (TextView) mainView.findViewById(R.id.posDescription);
		reqAgeTxt = (TextView) mainView.findViewById(R.id.age_condition);
		sex = (TextView) mainView.findViewById(R.id.sex_condition);
		examNotice_layout=mainView.findViewById(R.id.examNotice_layout);
		examNotice=(TextView)mainView.findViewById(R.id.examNotice);
		
		telTxt = (TextView) mainView.findViewById(R.id.ContactTel);
		emailTxt = (TextView) mainView.findViewById(R.id.emailTxt);
		contact_phone = (ImageButton) mainView
				.findViewById(R.id.contact_phone_num);
		detail_bt_fx = (TextView) mainView.findViewById(R.id.detail_bt_fx);
		detail_bt_sc = (TextView) mainView.findViewById(R.id.detail_bt_sc);
		detail_bt_sq = (TextView) mainView.findViewById(R.id.detail_bt_sq);
		detail_bt_xs = (TextView) mainView.findViewById(R.id.detail_bt_xs);
		detail_bt_fx.setOnClickListener(this);
		detail_bt_sc.setOnClickListener(this);
		detail_bt_sq.setOnClickListener(this);
		detail_bt_xs.setOnClickListener(this);
		contact_layout = mainView.findViewById(R.id.contact_layout);

	}

	private void initData() {
		Bundle bundle = getArguments();
		// The arguments must carry a CompanyDetail under "info"; the getters used below are called
		// on it without a null check.
		company = (CompanyDetail) bundle.getSerializable("info");
		// getInt returns 0 when the key is absent, so the similar-jobs button is shown by default.
		detail_bt_xsshow = bundle.getInt("detail_bt_xsshow");

		SharedPreferences sp1 = activity.getSharedPreferences("search",
				Context.MODE_PRIVATE);
		userID = sp1.getString("userID", "");// 获取用户ID
		result = SharedPreferencesclass.getLogin(activity);// 登陆
		website = sp1.getString("webstitekey", "null");
		website1 = sp1.getString("website", "null");
		passWord = sp1.getString("password", "null");
		count = sp1.getString("count", "null");
		resId = sp1.getString("resId", "null");// 获取简历id
		websitename = sp1.getString("webstite", "");
		posName.setText(company.getPosName());// 职位名称
		String reqAge1 = company.getReqAge1();
		String reqAge2 = company.getReqAge2();
		String ageStr = "不限";
		// The age range appears only when both bounds are non-empty: "20" and "35" give "20~35岁".
		// Any other case gives "不限岁".
		if (reqAge1 != null && reqAge2 != null && !reqAge1.equals("")
				&& !reqAge2.equals("")) {
			
			ageStr = reqAge1+"~"+reqAge2;
		}

		if (reqAgeTxt != null) {
			reqAgeTxt.setText(ageStr + "岁");// 年龄要求
		}
		int sexFlag = company.getSex();
		String sexStr = "不限";
		// Sex codes are 0 for any, 1 for male and 2 for female; any other code also shows "不限".
		if (sexFlag == 0) {
			sexStr = "不限";

		} else if (sexFlag == 1) {
			sexStr = "男";
		} else if (sexFlag == 2) {
			sexStr = "女";
		}
		if (sex != null) {
			sex.setText(sexStr);// 性别要求
		}
		memName.setText(company.getMemName());// 招聘单位
		// split("T")[0] keeps the part before the time, so "YYYY-MM-DDThh:mm:ss" becomes
		// "YYYY-MM-DD"; both dates are joined with "~".
		updateDate.setText(company.getUpdateDate().split("T")[0] + "~"
				+ company.getEndValidDate().split("T")[0]);// 发布时间
		jobLocation.setText(company.getJobLocation());// 工作地点
		// A count of 0 shows the no-condition text in parentheses, and 5 shows "(5人)".
		candidatesNum
				.setText(company.getCandidatesNum() == 0 ? "("
						+ getResources().getString(R.string.no_condition2)
						+ ")" : "(" + Integer.toString(company
						.getCandidatesNum()) + "人" + ")");// 招聘人数
		String degreeIdName = company.getReqDegreeIDName();
		// A null degree leaves the layout text unchanged; "0" or an empty string shows the
		// no-condition text.
		if (degreeIdName != null){
		if (degreeIdName.equals("0") || degreeIdName.equals("")) {
			reqDegreeIDName.setText(R.string.no_condition2);
		} else {
			reqDegreeIDName.setText(company.getReqDegreeIDName());// 学历要求
		}
		}

		// Years of 0 or -1 mean no requirement; 3 becomes "3年及以上".
		String workyear = Integer.toString(company.getReqWorkYear());
		if (workyear.equals("0") || workyear.equals("-1")) {
			reqWorkYear.setText(R.string.no_condition2);
		} else {
			workyear += "年及以上";
			reqWorkYear.setText(workyear);// 工作经验
		}

		if (salary != null) {
			String salaryOffer = company.getSalaryOffer();
			// 薪金
			if (salaryOffer != null && !salaryOffer.equals("")) {
				salary.setText(salaryOffer);
			} else {
				salary.setText("面议");
			}

		}
		posDescription.setText(company.getPosDescription());// 岗位描述
		if (detail_bt_xsshow == 0) {
			detail_bt_xs.setVisibility(View.VISIBLE);
		} else if (detail_bt_xsshow == 1) {
			detail_bt_xs.setVisibility(View.GONE);
		}

		String contactPerson = company.getContactPerson();// 联系人
		((TextView) mainView.findViewById(R.id.Contact)).setText(contactPerson);
		String email = company.getEmail();// 邮箱
		
		
		// 区号
		String contactTelZ = company.getContactTelZ();
		// The area code is prefixed directly with no separator: "010" and "12345678" give
		// "01012345678".
		String contactTel = contactTelZ + company.getContactTel();// 联系方式
		String examNotice_text=company.getExamNotice();
		if(examNotice_text!=null&&!examNotice_text.equals(""))
		{
			examNotice.setText(examNotice_text);
			examNotice_layout.setVisibility(View.VISIBLE);
		}else
		{
			examNotice_layout.setVisibility(View.GONE);
		}
		
		// Only a login state of "0" reveals the contact block here. A successful login handled in
		// mHandler reveals it as well.
		if (result.equals("0")) {
			showContact(contact_layout);
		}
		
		String str = "合则约见";
		int telShowFlag = company.getTelShowFlag();
		// The number and the dial button appear only when telShowFlag is nonzero and the joined
		// number is non-empty; otherwise the text reads "合则约见".
		if (telShowFlag == 0 || contactTel.equals("")) {
			contact_phone.setVisibility(View.GONE);
		} else {
			str = contactTel;
			contact_phone.setVisibility(View.VISIBLE);
		}
		if (telTxt != null) {
			telTxt.setText(str);
		}

		str = "请点击下面“申请职位”按钮申请";
		int emailShowFlag = company.getEmailShowFlag();
		// The email is shown only when emailShowFlag is nonzero; otherwise the user is told to use
		// the apply button.
		if (emailShowFlag != 0) {

			str = email;
		}
		if (emailTxt != null) {
			emailTxt.setText(str);
		}

		if (contact_phone != null) {
			// The listener captures contactTel and opens the dialer with ACTION_DIAL, which only
			// pre-fills the number and does not place the call.
			contact_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(contactTel != null && !contactTel.equals("")){
						Uri uri = Uri.parse("tel:" + contactTel);
						Intent in = new Intent("android.intent.action.DIAL", uri);
						startActivity(in);
					}else {
						ToastDialog
						.showToast(
								activity,
								getString(R.string.phone_err1));
					}
					
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		// Apply and favourite both require isLogined; without it they toast, open the login screen
		// and return before any request. Similar jobs passes posId as a string, and share runs
		// only when company is set.
		switch (v.getId()) {
		case R.id.detail_bt_sq:// 申请
			if (!isLogined()) {
				ToastDialog.showToast(activity,
						getString(R.string.login_application));
				toLogin();
				return;
			}
			sq_zhiwei_ex();
			break;
		case R.id.detail_bt_sc:// 收藏
			if (!isLogined()) {
				ToastDialog.showToast(activity,
						getString(R.string.jobs_favorites_failsab));
				toLogin();
				return;
			}
			sc_zhiwei_ex();
			break;
		case R.id.detail_bt_xs:// 相似职位
			Intent intent = new Intent(activity, SimilarJob.class);
			Bundle bundle = new Bundle();
			bundle.putString("posId", Integer.toString(company.getPosId()));
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.detail_bt_fx:// 分享
			if (company != null) {
				ShareDialog shareDialog = new ShareDialog(activity, 1);
				shareDialog.setShareInfo(company);
				shareDialog.show();
			}
			break;
		}
	}

	private static void showContact(View contact) {
		contact.setVisibility(View.VISIBLE);
	}

	/**
	 * typenum 1 increments the favourite counter and 2 the apply counter, so a stored 4 becomes 5.
	 * Any other value commits no change. mHandler calls it after a favourite succeeds.
	 */
	private void setSharedPreferences(int typenum) {
		SharedPreferences sp = activity
				.getSharedPreferences("search", Context.MODE_PRIVATE);
		int favouriate_count = sp.getInt("favouriate_count", 0);
		int apply_count = sp.getInt("apply_count", 0);
		SharedPreferences.Editor editor = sp.edit();
		if (typenum == 1) {
			favouriate_count++;
			editor.putInt("favouriate_count", favouriate_count);
		}
		if (typenum == 2) {
			apply_count++;
			editor.putInt("apply_count", apply_count);
		}
		editor.commit();
	}

	private void toLogin() {
		Intent it = new Intent(activity,
				DoctorLoginActivity.class);
		startActivity(it);
	}

	private void sc_zhiwei_ex() {
		SharedPreferences sp11 = activity.getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		// Preferences are read again because a login since initData may have changed the stored
		// user id.
		userID = sp11.getString("userID", "");// 获取用户ID
		website = sp11.getString("webstitekey", "null");
		website1 = sp11.getString("website", "null");
		System.out.println(website1 + "  " + website);
		if ("shenqing".equals(website1)) {
			website1 = website;

		}

		// The network call must stay off the main thread; its outcome reaches the UI only through
		// mHandler as what 1, or as what 4 on a parse error.
		new Thread() {
			@Override
			public void run() {
				String url = https.url4;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("param.userID", userID));// 用户id
				params.add(new BasicNameValuePair("param.posId", Integer
						.toString(company.getPosId())));// 岗位的id
				params.add(new BasicNameValuePair("param.note", ""));

				String result = http
						.doPostEx(
								url,
								params,
								SharedPreferencesclass
										.getEmail(activity),
								SharedPreferencesclass
										.getPassword(activity), activity);

				// A reply of "0" from doPostEx is treated as failure and becomes flag 3, shown as
				// jobs_favorites_failsa. Otherwise the server's "flag" field picks the toast in
				// mHandler.
				if (!result.equals("0")) {
					try {
						JSONObject json = new JSONObject(result);
						flag = json.getInt("flag");
						System.out.println(flag);
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					} catch (JSONException e) {
						Message msg = new Message();
						msg.what = 4;
						mHandler.sendMessage(msg);
						L.e(e.toString());
					}

				} else {
					flag = 3;
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Applies with the stored resume id, sent under param.userID, together with the post id and
	 * reApplyFlag "0". Results arrive in mHandler as what 2, or as what 4 on a parse error.
	 */
	private void sq_zhiwei_ex() {
		SharedPreferences sp11 = activity.getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		userID = sp11.getString("userID", "");// 获取用户ID
		website = sp11.getString("webstitekey", "null");
		website1 = sp11.getString("website", "null");
		resId = sp11.getString("resId", "null");
		if ("shoucang".equals(website1)) {
			website1 = website;
		}
		// resId equals the preference default "null" when no resume id is stored. In that case
		// nothing is sent, and flag 5 makes mHandler show the resume-incomplete toast.
		if (!resId.equals("null")) {
			// 判断是否有简历ID

			new Thread() {
				@Override
				public void run() {
					String url = https.url3;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("param.userID", resId));
					params.add(new BasicNameValuePair("param.posIdStr",
							Integer.toString(company.getPosId())));
					params.add(new BasicNameValuePair("param.reApplyFlag", "0"));

					String result = http
							.doPostEx(
									url,
									params,
									SharedPreferencesclass
											.getEmail(activity),
									SharedPreferencesclass
											.getPassword(activity), activity);
					JSONObject json;
					JSONObject num;

					if (!result.equals("0")) {
						try {
							json = new JSONObject(result);
							num = json.getJSONObject("userPost");
							// passCount under "userPost" drives the toast: 1 means success, 0
							// means the apply failed, and 3 or 4 send the user to login.
							flag = num.getInt("passCount");
							System.out.println(flag);
							Message msg = new Message();
							msg.what = 2;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							Message msg = new Message();
							msg.what = 4;
							mHandler.sendMessage(msg);
							L.e(e.toString());
						}

					} else {
						// A reply of "0" sets flag 2, which the what 2 switch does not list, so
						// the default unknown-error toast is shown.
						flag = 2;
						Message msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);
					}
				}
			}.start();

		} else {
			flag = 5;
			Message m = new Message();
			m.what = 2;
			mHandler.sendMessage(m);
		}

	}

	/**
	 * Any stored login value other than "-1" counts as logged in, null included, because the
	 * comparison starts from the constant.
	 */
	private boolean isLogined() {
		String result = SharedPreferencesclass.getLogin(activity);
		boolean isLogined;
		if ("-1".equals(result)) {
			isLogined = false;
		} else {
			isLogined = true;
		}
		return isLogined;
	}

	/**
	 * Dispatches on msg.what: 1 is a favourite result, 2 an apply result, 4 a JSON parse failure
	 * and 5 a login outcome carried in arg1. The progress dialog is dismissed for every message
	 * that gets past the isAdded check.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// A result that comes after the page has left its screen is dropped.
			if (!isAdded()) {
				return;
			}
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				// For favourites, 0 is success and bumps the counter, 1 means already saved, 2 and
				// 3 are failures, and 4 and 5 redirect to login.
				switch (flag) {

				case 0:
					setSharedPreferences(1);
					ToastDialog.showToast(activity,
							getString(R.string.favorite_success));
					break;
				case 1:
					ToastDialog.showToast(activity,
							getString(R.string.repeat_favorites));
					break;
				case 2:
					ToastDialog.showToast(activity,
							getString(R.string.jobs_favorites_fails));
					break;
				case 3:
					ToastDialog.showToast(activity,
							getString(R.string.jobs_favorites_failsa));
					break;
				case 4:
					ToastDialog.showToast(activity,
							getString(R.string.jobs_favorites_failsab));
					loginAction=0;
					toLogin();
					break;
				case 5:
					ToastDialog.showToast(activity,
							getString(R.string.industry_is_inconsistent));
					loginAction=0;
					toLogin();
					break;
				default:
					ToastDialog.showToast(activity,
							getString(R.string.unknown_error));
					break;

				}
				
				break;

			case 5:

				// arg1 0 shows a failure toast and 2 a login error. On 1, the login state is
				// re-read and the contact block shown.
				switch (msg.arg1) {
				case 0:
					ToastDialog.showToast(activity,
							getString(R.string.jobs_favorites_failsa));
					break;

				case 1:
					showContact(contact_layout);
					result = SharedPreferencesclass.getLogin(activity);
					activity.startService(new Intent(activity,
							RemindInfoService.class));
					ToastDialog.showToast(activity,
							getString(R.string.login_success));
					// flag 6 resumes a pending favourite and flag 7 a pending apply, each of which
					// sends a new request.
					if (flag == 6) {
						sc_zhiwei_ex();
						break;
					}
					if(flag == 7){
						sq_zhiwei_ex();
						break;
					}
					break;
				case 2:
					ToastDialog.showToast(activity,
							getString(R.string.login_err));
					break;
				}
				break;
			case 2:
				switch (flag) {
				case 0:
					ToastDialog.showToast(activity,
							"申请失败，可能您已经申请过或简历不完善");
					break;
				case 1:
					ToastDialog.showToast(activity,
							getString(R.string.job_application_success));
					break;
				case 3:
					ToastDialog.showToast(activity,
							getString(R.string.login_application));
					loginAction=1;
					toLogin();
					break;
				case 4:
					ToastDialog.showToast(activity,
							getString(R.string.industry_is_inconsistent));
					loginAction=1;
					toLogin();
					break;
				case 5:
					ToastDialog.showToast(activity,
							getString(R.string.resume_imperfect));
					break;

				default:
					ToastDialog.showToast(activity,
							getString(R.string.unknown_error));
					break;
				}
				break;
			// Reached when either worker fails to parse the server reply as the expected JSON.
			case 4:
				ToastDialog.showToast(activity,
						getString(R.string.unknown_error));
			break;
			}
		}
	};
}
