/*
 * Shows the signed-in nurse's profile from values read through ConfigUtils and lets the user open
 * editors for phone, address and introduction, or switch whether orders are accepted. Results from
 * those editors come back through onActivityResult, keyed by request codes 1008, 1010 and 1011. A
 * returned address is posted to the server by EditAdressTask. The order-state button posts its
 * change through OperationNurseStateTask. Both tasks show a CustomDialog while they run, and on a
 * "Code" of "0" they write the new values back through ConfigUtils and refresh the view.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.NurInfoBean;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.util.BitmapManager;
import telnonia.com.cn.util.StringUtil;
import telnonia.com.cn.util.StringUtils;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends Activity implements OnClickListener {
	private Button comm_top_bar_left_btn;

	private TextView comm_top_bar_mid_text;

	private TextView modify_phone;

	private TextView modify_adress;

	private TextView modify_jianjie;

	private TextView modify_introdution;

	private CircleImageView myinfo_img;

	private Button nursestate;

	/**
	 * Target order state, "0" or "1", set in onClick just before OperationNurseStateTask starts
	 * and read by both its background request and its result handler.
	 */
	private String nursesate;

	/**
	 * Address data from the address editor, stored in onActivityResult before EditAdressTask
	 * starts; the task reads it both when building the request and when saving on success.
	 */
	private NurInfoBean nurinfobean;

	private TextView myinfo_username;

	private Context context = this;

	private LinearLayout myclinet_layout;// 半透明的控件

	private TextView myinfo_Introdution;

	private RatingBar myinfo_ratingBar;

	/**
	 * Built with the default avatar bitmap; init uses it to load a remote portrait into
	 * myinfo_img.
	 */
	private BitmapManager mbitmapManger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_detailinfo);
		// Must be created before init(), because init calls loadBitmap on it whenever a portrait
		// URL is present.
		mbitmapManger = new BitmapManager(BitmapFactory.decodeResource(
				getResources(), R.drawable.user_default));
		init();
	}

	public void init() {
		comm_top_bar_left_btn = (Button) findViewById(R.id.top_bar_back_btn);
		comm_top_bar_mid_text = (TextView) findViewById(R.id.activity_title);
		myinfo_username = (TextView) findViewById(R.id.myinfo_username);// 个人中心用户名
		sex_age = (TextView) findViewById(R.id.sex_age);// 个人中心年龄
		myinfo_price = (TextView) findViewById(R.id.myinfo_price);// 价格
		myinfo_worktime = (TextView) findViewById(R.id.myinfo_worktime);// 服务次数
		NativePlace = (TextView) findViewById(R.id.NativePlace);// 籍贯
		myinfo_ratingBar = (RatingBar) findViewById(R.id.myinfo_ratingBar);// 评分
		modify_phone = (TextView) findViewById(R.id.myinfo_phone);// 个人中心手机号码
		modify_adress = (TextView) findViewById(R.id.modify_location);// 上门服务区域
		modify_jianjie = (TextView) findViewById(R.id.modify_jianjie);// 个人简介
		myinfo_Skill = (TextView) findViewById(R.id.myinfo_Skill);// 个人擅长
		nurse_age = (TextView) findViewById(R.id.nurse_age);// 护士年龄
		nurse_huling = (TextView) findViewById(R.id.nurse_huling);// 护龄
		nursestate = (Button) findViewById(R.id.nursestate);// 护士状态
		myclinet_layout = (LinearLayout) findViewById(R.id.info_layout2);
		modify_introdution = (TextView) findViewById(R.id.modify_introdution);// 个人简介
		myinfo_Introdution = (TextView) findViewById(R.id.myinfo_Introdution);// 个人简介
		myinfo_img = (CircleImageView) findViewById(R.id.nurse_image);// 头像
		nurse_orderstate = (TextView) findViewById(R.id.notifypasswordlayout);
		// 设置名字
		myinfo_username.setText(ConfigUtils.getName(this));
		// Alpha runs from 0 to 255, so 120 leaves the panel background a little under half opaque.
		myclinet_layout.getBackground().setAlpha(120);
		// Sex and age are filled only when both stored values are non-empty, since
		// Integer.valueOf("") would throw NumberFormatException.
		if (!"".equals(ConfigUtils.getGender(context))
				&& !"".equals(ConfigUtils.getLoginage(context))) {
			// 设置性别
			sex_age.setText(ConfigUtils.getSex(Integer.valueOf(ConfigUtils
					.getGender(this))));
			// 设置年龄
			nurse_age.setText(ConfigUtils.getLoginage(this) + "岁");
		}
		// 护龄
		nurse_huling.setText(ConfigUtils.getWorkage(this) + "年");
		// 价格
		myinfo_price.setText(ConfigUtils.getPrice(this));
		// 服务次数
		myinfo_worktime.setText(ConfigUtils.getServiceCount(this) + "次");
		// 籍贯
		NativePlace.setText(ConfigUtils.getNativePlace(this));
		// 个人擅长
		myinfo_Skill.setText("个人擅长：" + ConfigUtils.getSkilled(this));
		// 手机号码
		modify_phone.setText(ConfigUtils.getUserPhone(this).toString());
		// 上门服务区域
		modify_adress.setText(ConfigUtils.getUserAdressDetail(this).toString());
		// 个人简介
		myinfo_Introdution.setText(ConfigUtils.getUserIntrodution(this)
				.toString());
		// 护士状态
		if (!ConfigUtils.getCanOrder(context).equals("")) {
			// A stored "0" shows busy and "1" shows free, and an empty value also falls back to
			// busy; any other non-empty value leaves the layout's own background in place.
			if (ConfigUtils.getCanOrder(context).equals("0")) {
				nursestate.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.busy));
			} else if (ConfigUtils.getCanOrder(context).equals("1")) {
				nursestate.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.free));
			}
		} else {
			nursestate.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.busy));
		}
		// 评分
		if (ConfigUtils.getGende(this).equals("")) {
			// An empty rating string gives zero stars; otherwise it is parsed as a float, so "4.5"
			// shows four and a half stars.
			myinfo_ratingBar.setRating(0);
		} else {
			myinfo_ratingBar.setRating(Float.valueOf(ConfigUtils
					.getGende(this)));
		}
		// 标题
		if (comm_top_bar_mid_text != null) {
			comm_top_bar_mid_text.setText("我的资料");
		}
		// 个人头像
		String faceURL = ConfigUtils.getPortraiturl(this);
		// The portrait is fetched only for a non-empty URL not ending in "portrait.gif"; a URL
		// ending ".../portrait.gif" or an empty one shows the bundled default image instead.
		if (!faceURL.endsWith("portrait.gif") && !StringUtils.isEmpty(faceURL)) {
			mbitmapManger.loadBitmap(faceURL, myinfo_img);
		} else {
			myinfo_img.setImageResource(R.drawable.user_default);
		}
		// Every clickable view shares this activity as its listener, and onClick tells them apart
		// by view id.
		modify_phone.setOnClickListener(this);
		modify_adress.setOnClickListener(this);
		modify_jianjie.setOnClickListener(this);
		comm_top_bar_left_btn.setOnClickListener(this);
		modify_introdution.setOnClickListener(this);
		nursestate.setOnClickListener(this);
		nurse_orderstate.setOnClickListener(this);

	}

	private TextView nurse_orderstate;
	private TextView myinfo_Skill;
	private TextView sex_age;
	private TextView myinfo_price;
	private TextView myinfo_worktime;
	private TextView NativePlace;
	private TextView nurse_age;
	private TextView nurse_huling;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0 is RESULT_CANCELED, so a cancelled editor changes nothing; any other
		// code, such as RESULT_OK (-1), is handled.
		if (resultCode != 0) {
			switch (requestCode) {
			case 1008:
				// The returned Intent must carry a serializable NurInfoBean under "mInfoDetail";
				// it is kept in the field because EditAdressTask reads it from there rather than
				// taking parameters.
				nurinfobean = (NurInfoBean) data.getExtras().getSerializable(
						"mInfoDetail");
				new EditAdressTask().execute();
				break;
			case 1010:
				// For phone and introduction the shown text is re-read from ConfigUtils, not taken
				// from the returned Intent.
				modify_phone.setText(ConfigUtils.getUserPhone(this));
				break;
			case 1011:
				myinfo_Introdution.setText(ConfigUtils
						.getUserIntrofution(this));
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the address picked in the address editor to the server and, on success, stores it
	 * locally and refreshes the address text.
	 */
	private class EditAdressTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("正在更新...");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("NurseId", ConfigUtils.getUserId(MyInfoActivity.this));
				jsonObject2.put("ProvinceId", nurinfobean.getProvinceId());
				jsonObject2.put("CityId", nurinfobean.getCityId());
				jsonObject2.put("Latitude", nurinfobean.getLatitude());
				jsonObject2.put("Longitude", nurinfobean.getLongitude());
				// Only the address text is URL-encoded before going into the JSON; the IDs and
				// coordinates are put in as the bean returns them.
				jsonObject2.put("Address", StringUtil
						.getStringURLEncoder(nurinfobean.getAddress()));

				// DataForApi pairs the service method name with the JSON payload, and
				// getNameValueWithSign supplies the parameters posted to the endpoint.
				DataForApi dataApi = new DataForApi(context,
						"NurseUpdateAddress", jsonObject2);
				String result = http.doPost("https://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
						dataApi.getNameValueWithSign());
				return result.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Reached only when building the JSON or the request throws JSONException or
			// ParseException.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			hideProgressDialog();
			try {
				// The reply is parsed as a JSON object whose "Code" says success when "0" and
				// whose "Msg" carries the server's text otherwise.
				JSONObject jo3 = new JSONObject(result);
				if (jo3.getString("Code").equals("0")) {
					ToastDialog.showToast(MyInfoActivity.this, 
							getString(R.string.update_sucess));
					// RESULT_OK is set for whichever screen started this one. The new address, IDs
					// and coordinates are saved only after the server accepts them.
					setResult(Activity.RESULT_OK);
					ConfigUtils.saveUserAdress(MyInfoActivity.this,
							nurinfobean.getAddress());
					ConfigUtils.saveUserCityId(MyInfoActivity.this,
							nurinfobean.getCityId());
					ConfigUtils.saveUserProvinceId(MyInfoActivity.this,
							nurinfobean.getProvinceId());
					ConfigUtils.saveUserLatitude(MyInfoActivity.this,
							nurinfobean.getLatitude());
					ConfigUtils.saveUserLongitude(MyInfoActivity.this,
							nurinfobean.getLongitude());
					// The displayed address is read back through getUserAdressDetail after saving,
					// not taken straight from the bean.
					modify_adress.setText(ConfigUtils
							.getUserAdressDetail(MyInfoActivity.this));// 更新地址
				} else {
					// On a non-zero code nothing is saved, so the screen and stored values keep
					// the old address.
					ToastDialog.showToast(MyInfoActivity.this, jo3.getString("Msg"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfo_phone:// 修改手机
			Intent phone_intent = new Intent(this, NurseUpPhoneActivity.class);
			startActivityForResult(phone_intent, 1010);
			break;
		case R.id.modify_location:// 修改地址
			Intent adress_intent = new Intent(this,
					MemberEditAdressActivtiy.class);
			startActivityForResult(adress_intent, 1008);
			break;
		case R.id.nursestate:// 修改护士状态
			// Flips the stored state: "1" becomes "0", and anything else, including an empty
			// value, becomes "1", so a nurse with no stored state first asks to accept orders.
			nursesate = ConfigUtils.getCanOrder(this);
			if (nursesate.equals("1")) {
				nursesate = "0";
				new OperationNurseStateTask().execute();
			} else {
				nursesate = "1";
				new OperationNurseStateTask().execute();
			}
			break;
		case R.id.modify_introdution:// 个人简介的修改情况
		// Both introduction views open the same editor, passing the currently shown text under the
		// extra key "introdution".
		case R.id.modify_jianjie:// 个人简介的编辑
			Intent intro_intent = new Intent(this, ModNurIntroActivity.class);
			intro_intent.putExtra("introdution", myinfo_Introdution.getText()
					.toString());
			startActivityForResult(intro_intent, 1011);
			break;
		case R.id.top_bar_back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	/** 操作护士状态 **/
	private class OperationNurseStateTask extends
			AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("更新接单状态...");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("NurseId", ConfigUtils.getUserId(MyInfoActivity.this));
				// nursesate is read here on the background thread, after onClick has set it.
				jsonObject2.put("NurseState", nursesate);

				DataForApi dataApi = new DataForApi(context,
						"NurseStateOperation", jsonObject2);
				String result = http.doPost("http://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
						dataApi.getNameValueWithSign());
				return result.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			hideProgressDialog();
			try {
				JSONObject jo3 = new JSONObject(result);
				if (jo3.getString("Code").equals("0")) {
					// The button image and stored state change only after the server returns "0",
					// so a refused request leaves both showing the previous state.
					if (nursesate.equals("1")) {
						ToastDialog.showToast(MyInfoActivity.this, 
								"开启接单");
						nursestate.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.free));
					} else if (nursesate.equals("0")) {
						ToastDialog.showToast(MyInfoActivity.this, 
								"关闭接单");
						nursestate.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.busy));
					}
					// Saving the new state means the next tap toggles from this value.
					ConfigUtils.SaveCanOrder(MyInfoActivity.this, nursesate);
				} else {
					ToastDialog.showToast(MyInfoActivity.this, jo3.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * One dialog reference shared by both tasks; each showProgressDialog call replaces it with a
	 * new instance.
	 */
	private CustomDialog mCustomDialog;

	private void showProgressDialog(String msg) {
		mCustomDialog = new CustomDialog(this, msg);
		if (mCustomDialog != null) {
			mCustomDialog.show();
		}
	}

	private void hideProgressDialog() {
		// The isShowing check and the reset to null make a second hide call do nothing.
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}
}
