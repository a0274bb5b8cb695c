/*
 * Shows a doctor's payout bank details and balance, and submits a withdrawal amount after checking
 * it against that balance. onCreate lays out the screen and wires the back and submit buttons. It
 * then starts a worker thread that posts a balance query and stores the returned bank fields. The
 * result comes back to mHandler, which hides the progress dialog, toasts the server message and,
 * only on success, copies the fields into the views and into mRemainingSumStr. submitData checks
 * the typed amount against that copied balance and, if it passes, posts a signed withdrawal
 * request on another worker thread whose outcome returns through the same handler.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：医生提现
 * 
 */
public class DoctorAddCashActivity extends Activity {
	private TextView mTitle;
	private Button mLeftBtn;
	private TextView mBankUserName;
	private TextView mBankName;
	private TextView mBankAccount;
	private EditText mNumEdit;
	private Button mSureBtn;
	private View.OnClickListener myClick;
	private CustomDialog mCustomDialog;
	/**
	 * Balance used by submitData's checks; it stays empty until a load succeeds, so a withdrawal
	 * attempt before then fails to parse and is refused as having no balance.
	 */
	private String mRemainingSumStr = "";// 账户余额

	private Context mContext = DoctorAddCashActivity.this;
	/**
	 * These are written by the load thread and only reach the screen and mRemainingSumStr when
	 * updateMainUI runs from the handler.
	 */
	private String mDoctorId = "";
	private String mUserNameStr = "";
	private String mBankNameStr = "";
	private String mBankAccountStr = "";
	private String mRemainStr = "";

	/**
	 * Message codes shared by both worker threads; every code except NET_ERROR carries the
	 * server's Msg text in obj.
	 */
	private static final int NET_ERROR = -100;

	private static final int LOAD_SUCCESS = 1;
	private static final int LOAD_FAILURE = -3;

	private static final int SUBMIT_DATA_SUCCESS = 0;
	private static final int SUBMIT_DATA_FAILURE = -1;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message ends a request, so the dialog opened by loadDataInfo or submitData is
			// closed before the result is shown.
			hideProgressDialog();
			switch (msg.what) {
			case NET_ERROR:
				ToastDialog.showToast(mContext, "网络错误，请稍后重试");
				break;
			case SUBMIT_DATA_SUCCESS:
				ToastDialog.showToast(mContext, msg.obj.toString());
				break;
			case SUBMIT_DATA_FAILURE:
				ToastDialog.showToast(mContext, msg.obj.toString());
				break;
			case LOAD_SUCCESS:
				ToastDialog.showToast(mContext, msg.obj.toString());
				// Only a successful load pushes the fetched bank fields and balance to the screen;
				// a failed load leaves the previous balance in force.
				updateMainUI();
				break;
			case LOAD_FAILURE:
				ToastDialog.showToast(mContext, msg.obj.toString());
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMainUI();
		initMainUIListener();
		loadDataInfo();
	}

	private void initMainUI() {
		setContentView(R.layout.doctor_cash);

		// Read once here; both the load and the withdrawal requests send this id.
		mDoctorId = SharedPreferencesclass.getDoctorId(mContext);

		mLeftBtn = (Button) findViewById(R.id.top_bar_back_btn);
		mTitle = (TextView) findViewById(R.id.activity_title);
		if (mTitle != null) {
			mTitle.setText(R.string.doctor_add_cash);
		}

		mBankUserName = (TextView) findViewById(R.id.name_edit);
		mBankName = (TextView) findViewById(R.id.bank_edit);
		mBankAccount = (TextView) findViewById(R.id.card_edit);
		mNumEdit = (EditText) findViewById(R.id.num_edit);
		mSureBtn = (Button) findViewById(R.id.sure_btn);
	}

	private void initMainUIListener() {

		myClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.top_bar_back_btn:// 返回按钮
					finish();
					break;
				case R.id.sure_btn:// 提交按钮
					submitData();
					break;
				default:
					break;
				}
			}
		};

		if (mLeftBtn != null) {
			mLeftBtn.setOnClickListener(myClick);
		}

		if (mSureBtn != null) {
			mSureBtn.setOnClickListener(myClick);
		}

	}

	/**
	 * Builds {Cmd, Param:{DoctorId}} as JSON, posts it as the single form field Data, then reads
	 * Code and Msg and, when Code is "0", the Data object.
	 */
	private void loadDataInfo() {
		showProgressDialog("正在加载...");

		new Thread() {
			@Override
			public void run() {

				Message msg = new Message();
				try {
					String url = https.url42;
					JSONObject param = new JSONObject();

					JSONObject json = new JSONObject();
					json.put("DoctorId", mDoctorId);

					param.put("Cmd", https.cmd13);
					param.put("Param", json);

					List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
					nameValue.add(new BasicNameValuePair("Data", param
							.toString()));
					String resultStr = http.doPost(url, nameValue);
					// A "0" result from doPost is treated as a transport failure; a reply that is
					// not JSON or lacks Code or Msg throws and is also reported as NET_ERROR.
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject mJson = new JSONObject(resultStr);
						String resultCode = mJson.getString("Code");
						String resultMsg = mJson.getString("Msg");

						if ("0".equals(resultCode)) {
							msg.what = LOAD_SUCCESS;
							msg.obj = resultMsg;

							// The fields are assigned before sendMessage, so the handler sees them
							// when it handles LOAD_SUCCESS.
							JSONObject js = mJson.getJSONObject("Data");
							mUserNameStr = js.getString("BankUserName");
							mBankAccountStr = js.getString("BankAccount");
							mBankNameStr = js.getString("BankName");
							mRemainStr = js.getString("RemainingSum");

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

	private void submitData() {
		final String inputStr = mNumEdit.getText().toString();

		// Checks run in this order: empty input, unparsable number, no balance, non-positive
		// amount, amount above balance. With a balance of 100.5, entering 120 is refused as too
		// large, 0 as not positive, and 50 is submitted.
		if ("".equals(inputStr)) {
			ToastDialog.showToast(mContext, "请输入金额");
		} else {
			float inputData;
			try {
				inputData = Float.parseFloat(inputStr);
			} catch (NumberFormatException e) {
				ToastDialog.showToast(mContext, "请输入正确的金额");
				return;
			}
			float remainData;
			try {
				remainData = Float.parseFloat(mRemainingSumStr);
			} catch (NumberFormatException e) {
				// 余额未加载成功时按无余额处理
				remainData = 0;
			}

			if (remainData <= 0) {
				ToastDialog.showToast(mContext, "账户没有余额，不能提现");
			} else if (inputData <= 0) {
				ToastDialog.showToast(mContext, "提现金额必须大于0");
			} else if (inputData > remainData) {
				ToastDialog.showToast(mContext, "提现金额不能超过账户余额");
			} else {

				showProgressDialog("正在提交...");

				new Thread() {
					@Override
					public void run() {
						Looper.prepare();
						Message msg = new Message();
						try {
							String url = https.url42;
							JSONObject param = new JSONObject();

							JSONObject json = new JSONObject();
							json.put("DoctorId", mDoctorId);
							// The amount is sent as the raw typed text, not the parsed float, so
							// "50.00" reaches the server exactly as typed.
							json.put("Money", inputStr);

							param.put("Cmd", https.cmd8);
							param.put("Param", json);

							// 签名：参数序列化后拼接签名密钥再取MD5
							String preStr = CheckUtil.jsonSerial(json)
									+ "YOUR_SIGN_KEY";
							// The signature covers only the serialized Param object followed by
							// the key string, not Cmd.
							MD5 md5 = new MD5();
							String sign = md5.getMD5ofStr(preStr);
							param.put("Sign", sign);

							List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
							nameValue.add(new BasicNameValuePair("Data", param
									.toString()));
							String resultStr = http.doPost(url, nameValue);
							if ("0".equals(resultStr)) {
								msg.what = NET_ERROR;
							} else {
								JSONObject mJs = new JSONObject(resultStr);

								String resultCode = mJs.getString("Code");
								String resultMsg = mJs.getString("Msg");

								if ("0".equals(resultCode)) {
									msg.what = SUBMIT_DATA_SUCCESS;
									msg.obj = resultMsg;
								} else {
									msg.what = SUBMIT_DATA_FAILURE;
									msg.obj = resultMsg;
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = NET_ERROR;
						}

						mHandler.sendMessage(msg);

						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
			}
		}
	}

	/**
	 * Each call creates a new dialog and overwrites the reference, so only the latest one can be
	 * closed by hideProgressDialog.
	 */
	private void showProgressDialog(String msg) {
		mCustomDialog = new CustomDialog(mContext, msg);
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

	/**
	 * Runs from the handler after LOAD_SUCCESS; copying mRemainStr here is what allows withdrawals
	 * to pass the balance check.
	 */
	private void updateMainUI() {
		mBankUserName.setText(mUserNameStr);
		mBankName.setText(mBankNameStr);
		mBankAccount.setText(mBankAccountStr);

		mRemainingSumStr = mRemainStr;

	}

}
