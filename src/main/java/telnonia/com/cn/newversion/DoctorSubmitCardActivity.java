/*
 * Shows and saves a doctor's bank account holder name, bank name and card number. On creation the
 * activity finds its views, wires the back and save buttons, then starts a background load of the
 * stored details. Both the load and the save post a JSON request from a worker thread and report
 * back through one Message sent to mHandler, which runs on the main thread. The three string
 * fields are shared state: worker threads fill them and updateMainUI reads them.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.CheckUtil;
import telnonia.com.cn.util.MD5;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 医生提交/查看—银行信息
 * */
public class DoctorSubmitCardActivity extends Activity {
	/**
	 * Result codes used as Message.what and matched by the handler's switch; the negative codes
	 * are failures, 0 and 1 are successes.
	 */
	private static final int ENCODE_EXCEPTION = -3;
	private static final int LOAD_FAILURE = -4;
	private static final int SAVE_FAILURE = -1;
	private static final int NET_ERROR = -2;
	private static final int SAVE_SUCCESS = 0;
	private static final int LOAD_SUCCESS = 1;

	private Context mContext = DoctorSubmitCardActivity.this;// 上下文
	private CustomDialog mCustomDialog;

	/**
	 * The load thread writes the server's values into these fields. The save path overwrites them
	 * with trimmed, then URL-encoded, input.
	 */
	private String mDoctorId = "";
	private String mUserNameStr = "";
	private String mBankNameStr = "";
	private String mAccountStr = ""; 
	
	private Button mLeftBtn;// 头部-返回键
	private TextView mTitle;// 头部-名称
	private EditText mUserNameEdit;// 开户名
	private EditText mBankNameEdit;// 开户行
	private EditText mAccountEdit;// 银行卡号
	private Button mSaveBtn;// 保存按钮
	/**
	 * Every worker result arrives here, so the progress dialog is hidden first on every path. A
	 * successful save closes the activity; a successful load copies the fields into the edit
	 * boxes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressDialog();
			switch (msg.what) {
			case SAVE_SUCCESS:
				ToastDialog.showToast(mContext, msg.obj.toString());
				finish();
				break;
			case SAVE_FAILURE:
				ToastDialog.showToast(mContext, msg.obj.toString());
				break;
			case LOAD_SUCCESS:
				ToastDialog.showToast(mContext, msg.obj.toString());
				updateMainUI();
				break;
			case LOAD_FAILURE:
				ToastDialog.showToast(mContext, msg.obj.toString());
				break;
			case NET_ERROR:
				ToastDialog.showToast(mContext, "网络错误，请稍候重试");
				break;
			case ENCODE_EXCEPTION:
				break;
			}
		}
	};

	/**
	 * The order matters: the views must exist before listeners are attached, and before the load
	 * result reaches updateMainUI.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMainUI();
		initMainUIListener();
		loadDataInfo();
	}

	/**
	 * 
	 * 初始化主界面UI
	 * 
	 */
	private void initMainUI() {
		setContentView(R.layout.doctor_submit_card);
		// The doctor id is read once here and sent with both the load and the save requests.
		mDoctorId = SharedPreferencesclass.getDoctorId(mContext);
		// 头部-返回键
		mLeftBtn = (Button) findViewById(R.id.top_bar_back_btn);
		// 头部-名称
		mTitle = (TextView) findViewById(R.id.activity_title);
		if (mTitle != null) {
			mTitle.setText(R.string.doctor_submit_bankcard);
		}
		// 开户名
		mUserNameEdit = (EditText) findViewById(R.id.bank_user_name_edit);
		// 开户行
		mBankNameEdit = (EditText) findViewById(R.id.bank_name_edit);
		// 银行卡号
		mAccountEdit = (EditText) findViewById(R.id.bank_account_edit);
		// 保存按钮
		mSaveBtn = (Button) findViewById(R.id.update_btn);
	}
	/**
	 * 
	 * 监听主界面
	 * 
	 */
	private View.OnClickListener myClick;

	private void initMainUIListener() {
		// One listener serves both buttons and dispatches on the clicked view's id.
		myClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.top_bar_back_btn: {
					finish();
				}
					break;
				case R.id.update_btn: {
					submitCardInfo();
				}
					break;
				}
			}
		};

		if (mLeftBtn != null) {
			mLeftBtn.setOnClickListener(myClick);
		}

		if (mSaveBtn != null) {
			mSaveBtn.setOnClickListener(myClick);
		}
	}

	/**
	 * 
	 * 加载界面数据
	 * 
	 */
	private void loadDataInfo() {
		showProgressDialog("正在加载...");
		// The network call runs off the main thread; the thread only fills msg, and all UI work
		// happens in mHandler.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					String url = https.url42;
					JSONObject param = new JSONObject();
					JSONObject json = new JSONObject();
					/* Param */
					json.put("DoctorId", mDoctorId);
					/* Data */
					param.put("Cmd", https.cmd13);
					param.put("Param", json);
					List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
					nameValue.add(new BasicNameValuePair("Data", param
							.toString()));
					System.out.println("\n QueryDoctorBank Data: "
							+ param.toString());
					String resultStr = http.doPost(url, nameValue);
					// A doPost result of "0" is treated as a network error. Any other reply is
					// parsed as JSON carrying Code and Msg, and Code "0" means success.
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject mJson = new JSONObject(resultStr);
						String resultCode = mJson.getString("Code");
						String resultMsg = mJson.getString("Msg");
						if ("0".equals(resultCode)) {
							msg.what = LOAD_SUCCESS;
							msg.obj = resultMsg;
							// If the Data object lacks any key, a JSONException is thrown and
							// reported as NET_ERROR, after some fields may already have been
							// overwritten.
							JSONObject js = mJson.getJSONObject("Data");
							// 开户名
							mUserNameStr = js.getString("BankUserName");
							// 银行卡号
							mAccountStr = js.getString("BankAccount");
							// 开户行
							mBankNameStr = js.getString("BankName");
						} else {
							msg.what = LOAD_FAILURE;
							msg.obj = resultMsg;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = NET_ERROR;
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 
	 * 提交银行信息
	 * 
	 */
	private void submitCardInfo() {
		// 开户名
		mUserNameStr = mUserNameEdit.getText().toString().trim();
		// 开户行
		mBankNameStr = mBankNameEdit.getText().toString().trim();
		// 银行卡号
		mAccountStr = mAccountEdit.getText().toString().trim();
		// The fields are checked in order and only the first empty one is prompted. For example,
		// with all three blank, only the holder-name toast appears.
		if ("".equals(mUserNameStr)) {
			ToastDialog.showToast(mContext, "请输入开户名");
		} else if ("".equals(mBankNameStr)) {
			ToastDialog.showToast(mContext, "请输入开户行");
		} else if ("".equals(mAccountStr)) {
			ToastDialog.showToast(mContext, "请输入银行卡号");
		} else {
			showProgressDialog("正在保存...");
			try {
				// The encoded values replace the fields, so these encoded strings are what gets
				// sent and signed. For example, the input "a b" becomes "a+b".
				mUserNameStr = URLEncoder.encode(mUserNameStr, "utf-8");
				mAccountStr = URLEncoder.encode(mAccountStr, "utf-8");
				mBankNameStr = URLEncoder.encode(mBankNameStr, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				Message mMsg = new Message();
				mMsg.what = SAVE_FAILURE;
				mMsg.obj = "转码失败";
				mHandler.sendMessage(mMsg);
			}

			// The save runs on its own thread and, like the load, always sends exactly one result
			// message.
			new Thread() {
				public void run() {
					Message msg = new Message();
					try {
						String url = https.url42;
						JSONObject param = new JSONObject();
						JSONObject json = new JSONObject();
						/* Param */
						json.put("DoctorId", mDoctorId);
						json.put("BankUserName", mUserNameStr);
						json.put("BankAccount", mAccountStr);
						json.put("BankName", mBankNameStr);
						/* Data */
						param.put("Cmd", https.cmd4);
						param.put("Param", json);
						// The signature is the serialized Param object followed by the key string,
						// hashed with MD5 and sent as Sign next to Cmd and Param. It therefore
						// covers the encoded field values, not the raw input.
						String sign = CheckUtil.jsonSerial(json);
						String preStr = sign + "YOUR_SIGN_KEY";
						MD5 md5 = new MD5();
						sign = md5.getMD5ofStr(preStr);
						param.put("Sign", sign);
						System.out.println("\nstring after sign:" + sign);
						System.out.println("\nData:" + param.toString());
						List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
						nameValue.add(new BasicNameValuePair("Data", param
								.toString()));
						String strResult = http.doPost(url, nameValue);
						if ("0".equals(strResult)) {
							msg.what = NET_ERROR;
						} else {
							JSONObject mJs = new JSONObject(strResult);
							String resultCode = mJs.getString("Code");
							String resultMsg = mJs.getString("Msg");
							if ("0".equals(resultCode)) {
								msg.what = SAVE_SUCCESS;
								msg.obj = resultMsg;
							} else {
								msg.what = SAVE_FAILURE;
								msg.obj = resultMsg;
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						msg.what = NET_ERROR;
					}
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	private void showProgressDialog(String msg) {
		// Each call creates a new dialog and replaces the reference, so hideProgressDialog only
		// reaches the most recent one.
		mCustomDialog = new CustomDialog(mContext, msg);
		if (mCustomDialog != null) {
			mCustomDialog.show();
		}
	}

	private void hideProgressDialog() {
		// The checks let a result message arrive with no dialog open without error.
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
		}
	}

	/**
	 * Shows the values loaded by loadDataInfo; it is called only from the LOAD_SUCCESS branch on
	 * the main thread.
	 */
	private void updateMainUI() {
		// 开户名
		mUserNameEdit.setText(mUserNameStr);
		// 开户行
		mBankNameEdit.setText(mBankNameStr);
		// 银行卡号
		mAccountEdit.setText(mAccountStr);
	}
}
