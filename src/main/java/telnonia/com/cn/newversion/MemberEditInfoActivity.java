/*
 * Shows the user's profile values read from ConfigUtils and starts an editor screen for phone,
 * address or introduction, each under its own request code. When a result comes back, phone and
 * introduction are read again from ConfigUtils. For the address, the returned bean is posted to
 * the server by EditAdressTask, and the new address is saved and shown only when the server
 * answers with Code "0".
 */
package telnonia.com.cn.newversion;

import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.NurInfoBean;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.StringUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 编辑个人信息的页面
 */
public class MemberEditInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private Button comm_top_bar_left_btn;// 返回按钮
	private TextView comm_top_bar_mid_text;// 页面标题
	private TextView nurse_skills;// 个人技能
	private TextView nurse_phone;// 修改手机号
	private TextView nurse_adress;// 家庭住址
	private TextView nurse_introdution;// 自我简介
	private TextView modify_introdution;// 修改自我简介
	private ImageView image_nurse_introduce;// 自我介绍头像
	private RelativeLayout layout_edit_phone;// 修改手机号
	private RelativeLayout layout_edit_adress;// 修改家庭住址
	private Context mBaseContext;
	/**
	 * Set from the address editor's result just before EditAdressTask runs, because doInBackground
	 * reads it.
	 */
	private NurInfoBean nurinfobean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_info_edit_layout);
		mBaseContext = this;
		initView();
	}

	/**
	 * 初始化数据
	 */
	public void initView() {
		comm_top_bar_left_btn 		= (Button) findViewById(R.id.top_bar_back_btn);
		comm_top_bar_mid_text 		= (TextView) findViewById(R.id.activity_title);
		nurse_skills 				= (TextView) findViewById(R.id.nurse_skills);
		nurse_phone 					= (TextView) findViewById(R.id.nurse_phone);
		nurse_adress 				= (TextView) findViewById(R.id.nurse_adress);
		nurse_introdution 			= (TextView) findViewById(R.id.nurse_introdution);
		modify_introdution 			= (TextView) findViewById(R.id.modify_introdution);
		image_nurse_introduce 		= (ImageView) findViewById(R.id.image_nurse_introduce);
		layout_edit_phone 			= (RelativeLayout) findViewById(R.id.layout_edit_phone);
		layout_edit_adress 			= (RelativeLayout) findViewById(R.id.layout_edit_adress);

		comm_top_bar_left_btn.setOnClickListener(this);
		layout_edit_phone.setOnClickListener(this);
		layout_edit_adress.setOnClickListener(this);
		image_nurse_introduce.setOnClickListener(this);
		modify_introdution.setOnClickListener(this);
		if (comm_top_bar_mid_text != null) {
			comm_top_bar_mid_text.setText("我的资料");
		}

		nurse_skills.setText(ConfigUtils.getSkilled(mBaseContext));
		nurse_phone.setText(ConfigUtils.getUserPhone(mBaseContext).toString());
		nurse_adress.setText(ConfigUtils.getUserAdressDetail(mBaseContext).toString());
		nurse_introdution.setText(ConfigUtils.getUserIntrodution(mBaseContext).toString());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than cancel is handled; the request codes match the ones used in
		// onClick.
		if(resultCode != RESULT_CANCELED){
			switch (requestCode) {
			case 1010:// 更改手机号
				// No extras are read for the phone result; the text is refreshed from the stored
				// value.
				nurse_phone.setText(ConfigUtils.getUserPhone(mBaseContext));
				break;
			case 1008:// 更改家庭住址
				// The address editor returns its bean under "mInfoDetail", the key that
				// MemberEditAdressActivtiy puts it under.
				nurinfobean = (NurInfoBean) data.getExtras().getSerializable("mInfoDetail");
				new EditAdressTask().execute();
			
				break;
			case 1011:// 自我简介
				nurse_introdution.setText(ConfigUtils.getUserIntrofution(mBaseContext));
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_edit_phone:
			// 修改手机号
			Intent phone_intent = new Intent(mBaseContext,MemberUpdatePhoneActivity.class);
			startActivityForResult(phone_intent, 1010);
			break;
		case R.id.layout_edit_adress:
			//修改地址
			Intent adress_intent = new Intent(mBaseContext,MemberEditAdressActivtiy.class);
			startActivityForResult(adress_intent, 1008);
			break;
		case R.id.image_nurse_introduce:
		case R.id.modify_introdution:
			//编辑个人简介
			Intent intro_intent = new Intent(mBaseContext,MemberSelfIntroduceActivity.class);
			// The current introduction text is sent to the editor as its starting value.
			intro_intent.putExtra("introdution", nurse_introdution.getText().toString());
			startActivityForResult(intro_intent, 1011);
			break;
		case R.id.top_bar_back_btn:
			finish();
			break;
		default:
			break;
		}

	}
	
	/**
	 * 更新地址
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
				JSONObject jsonObject = new JSONObject();
				// The request body joins the stored user id with the province, city, coordinates
				// and address from the returned bean.
				jsonObject.put("NurseId",
						ConfigUtils.getUserId(mBaseContext));
				jsonObject.put("ProvinceId",nurinfobean.getProvinceId());
				jsonObject.put("CityId",nurinfobean.getCityId());
				jsonObject.put("Latitude",nurinfobean.getLatitude());
				jsonObject.put("Longitude",nurinfobean.getLongitude());
				// The address is URL-encoded only for the request; the local store later keeps the
				// raw text.
				jsonObject.put("Address",StringUtil.getStringURLEncoder(nurinfobean.getAddress()));
				
				// DataForApi builds the signed name/value pairs for the service method
				// "NurseUpdateAddress", which are posted to the service endpoint.
				String strResult = http
						.doPost(
								"https://api.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
								new DataForApi(mBaseContext, "NurseUpdateAddress",
										jsonObject).getNameValueWithSign());
				return strResult.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Reached only after a JSON or parse exception, so onPostExecute then gets null.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressDialog();
			try {
				JSONObject resultObject = new JSONObject(result);
				// "0" means success; any other code shows the server's Msg and leaves the stored
				// address unchanged.
				if (resultObject.getString("Code").equals("0")) {
					ToastDialog.showToast(mBaseContext,
							getString(R.string.update_sucess));
					// Marks this screen's own result as OK for whichever screen opened it.
					MemberEditInfoActivity.this.setResult(RESULT_OK);
					// All five address values are saved only after the server accepts the update.
					ConfigUtils.saveUserAdress(mBaseContext, nurinfobean.getAddress());
					ConfigUtils.saveUserCityId(mBaseContext, nurinfobean.getCityId());
					ConfigUtils.saveUserProvinceId(mBaseContext, nurinfobean.getProvinceId());
					ConfigUtils.saveUserLatitude(mBaseContext, nurinfobean.getLatitude());
					ConfigUtils.saveUserLongitude(mBaseContext, nurinfobean.getLongitude());
					// The text shown is read back from the store after saving, not taken from the
					// bean.
					nurse_adress.setText(ConfigUtils.getUserAdressDetail(mBaseContext));
				} else {
					ToastDialog.showToast(mBaseContext,
							resultObject.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
