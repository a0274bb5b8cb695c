/*
 * Lets the user email a stored resume to an address and switch whether the resume shows a photo.
 * Each of the two actions runs a POST on a new thread and reports back to the UI thread through a
 * Handler message code. onCreate builds the views, reads the resume id and the stored photo flag,
 * then attaches one click listener to the back button, the send button and both photo-toggle
 * views. The shared fields flag, message and progressDialog carry state between the click, the
 * worker thread and handleMessage. handleMessage always dismisses the dialog before it acts on the
 * code.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.VerificationUtil;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeCenterSendOut extends Activity {
	private Button leftBtn;
	private Button rightBtn;
	private TextView title;

	private EditText emailAddress;
	private EditText positionNmae;
	private EditText otherDescription;
	private RadioButton familarStyle;
	private RadioButton complexStyle;
	/**
	 * Set to 0 by the first radio button and 1 by the second, and posted as mailcodetype; it keeps
	 * its int default of 0 until one of them is checked.
	 */
	private int fontStyle;
	private String resID;
	private ImageView isShowImage;
	private RelativeLayout layout;
	/**
	 * Written by the send thread just before it posts JIANLI_SEND_SUCESS, and then shown by the
	 * handler as the toast text.
	 */
	private String message;
	/**
	 * Photo state held as "0" or "1". A click flips it before the request is made,
	 * HEAD_UPLOAD_SUCCESS keeps it, and HEAD_UPLOAD_FAIL flips it back.
	 */
	private String flag = "0";
	private final int JIANLI_SEND_SUCESS = 0;
	private final int JIANLI_SEND_FAIL = 4;
	private final int NETWORK_ERROR = 1;
	private final int HEAD_UPLOAD_SUCESS = 2;
	private final int HEAD_UPLOAD_FAIL = 3;
	/**
	 * Both requests share this one field, so the handler dismisses whichever dialog was created
	 * most recently.
	 */
	private CustomDialog progressDialog;
	private SharedPreferences search;
	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		initMainUI();
		initMainUIListener();
	}

	private void initMainUI() {
		setContentView(R.layout.qiuzhi_resume_send_out);

		leftBtn = (Button) findViewById(R.id.top_bar_back_btn);
		rightBtn = (Button) findViewById(R.id.top_bar_right_btn);

		emailAddress = (EditText) findViewById(R.id.edit_email_address);
		positionNmae = (EditText) findViewById(R.id.edit_posname);
		otherDescription = (EditText) findViewById(R.id.edit_other);

		familarStyle = (RadioButton) findViewById(R.id.radiobtn_email_jianti);
		complexStyle = (RadioButton) findViewById(R.id.radiobtn_email_fanti);
		isShowImage = (ImageView) findViewById(R.id.is_show_image);
		layout = (RelativeLayout) findViewById(R.id.is_show_image_layout);
		if (rightBtn != null) {
			rightBtn.setText(R.string.resume_btn_send_out);
			rightBtn.setVisibility(View.VISIBLE);
		}

		title = (TextView) findViewById(R.id.activity_title);
		if (title != null) {
			title.setText(R.string.resume_title_send_out);
		}
		search = getSharedPreferences("search", MODE_PRIVATE);
		// An empty string is posted as resid when no id has been stored.
		resID = search.getString("resId", "");
		System.out.println("+++++++++++++++++++++++++++++++++++++resid=" + resID);
		familarStyle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					fontStyle = 0;// 表示简体
					Log.v("devuser", "+++" + fontStyle);
				}
			}
		});

		complexStyle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							fontStyle = 1;// 表示繁体
							Log.v("devuser", "+++" + fontStyle);
						}
					}
				});
		// The stored flag is parsed as an int; only 1 counts as shown, and every other number
		// leaves the box unchecked with flag "0".
		if (this.getPhotoIsShow() == 1) {
			flag = "1";
			isShowImage.setBackgroundResource(R.drawable.checkbox_checked);
		} else {
			flag = "0";
			isShowImage.setBackgroundResource(R.drawable.checkbox_unchecked);
		}

	}

	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.top_bar_back_btn:
					// getCurrentFocus returns null when no view has focus, so the resulting
					// exception is caught here and finish still runs.
					try {
                            /*隐藏输入法*/
                        InputMethodManager imm = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                activity.getCurrentFocus()
                                        .getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
					break;
				case R.id.top_bar_right_btn:
					sendResumeByEmail();
					break;
				case R.id.is_show_image_layout:
				case R.id.is_show_image:
					// The field is flipped first and the new value is posted; for example "0"
					// becomes "1" and setIsImageShow(1) is called. The checkbox image only changes
					// once the handler sees success.
					if (flag.equals("0")) {
						flag = "1";
						setIsImageShow(1);
					} else {
						flag = "0";
						setIsImageShow(0);
					}
					break;
				}
			}
		};
		if (leftBtn != null) {
			leftBtn.setOnClickListener(myOnClickListener);
		}
		if (rightBtn != null) {
			rightBtn.setOnClickListener(myOnClickListener);
		}
		if (isShowImage != null) {

			isShowImage.setOnClickListener(myOnClickListener);
		}
		if (layout != null) {
			layout.setOnClickListener(myOnClickListener);
		}
	}

	private View.OnClickListener myOnClickListener;

	private void sendResumeByEmail() {
		// The checks run in order and only the first failure is shown: an empty email, then a
		// badly formed email, then an empty position. The other-description field is optional.
		if (emailAddress.getText().toString().equals("")) {
			Toast.makeText(MyResumeCenterSendOut.this, "填写完整", Toast.LENGTH_LONG)
					.show();
		} else if (!emailAddress.getText().toString().equals("")
				&& !VerificationUtil.isEmail(emailAddress.getText().toString())) {
			Toast.makeText(MyResumeCenterSendOut.this, "邮箱格式不正确",
					Toast.LENGTH_LONG).show();
		} else if (positionNmae.getText().toString().equals("")) {
			Toast.makeText(MyResumeCenterSendOut.this, "填写完整", Toast.LENGTH_LONG)
					.show();
		} else {
			progressDialog = new CustomDialog(
					MyResumeCenterSendOut.this, "正在发送...");
			progressDialog.show();
			new Thread() {
				public void run() {
					// A result of "0" marks a failed request. Any other text is read as JSON for
					// "message"; if the text is not JSON or has no such key, the raw text becomes
					// the message, and success is still reported.
					String url = https.url28;
					String result = submitInfo(url);
					System.out.println("+++++++++++++++++++result=" + result);
					if (!result.equals("0")) {
						JSONObject jsonobj = null;
						try {
							jsonobj = new JSONObject(result);
							message = jsonobj.getString("message");
						} catch (JSONException e) {
							e.printStackTrace();
							message = result;
						}
						handler.sendEmptyMessage(JIANLI_SEND_SUCESS);
					} else {
						handler.sendEmptyMessage(JIANLI_SEND_FAIL);
					}
				}
			}.start();
		}
	}

	/**
	 * Runs on the worker thread and reads the EditText contents there. It posts five fields along
	 * with the credentials from SharedPreferencesclass, and sends fontStyle as "0" or "1".
	 */
	private String submitInfo(String url) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("resid", resID));
		params.add(new BasicNameValuePair("email", emailAddress.getText().toString()));
		params.add(new BasicNameValuePair("posname", positionNmae.getText().toString()));
		params.add(new BasicNameValuePair("otherexplain", otherDescription.getText().toString()));
		params.add(new BasicNameValuePair("mailcodetype", String.valueOf(fontStyle)));
		System.out.println(url + "  " + params.toString());
		return http.doPostEx(url, params, SharedPreferencesclass.getEmail(this), SharedPreferencesclass.getPassword(this), this);
	}

	/**
	 * The int parameter hides the String field of the same name; the posted value comes from this
	 * parameter.
	 */
	private void setIsImageShow(int flag) {
		progressDialog = new CustomDialog(
				MyResumeCenterSendOut.this, "请稍候...");
		progressDialog.show();
		final String url = https.url35;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// userID and resId are read fresh on every toggle, and each falls back to "" when it is
		// missing.
		SharedPreferences search = getSharedPreferences("search", MODE_PRIVATE);
		params.add(new BasicNameValuePair("myUserID", search.getString("userID",
				"")));
		params.add(new BasicNameValuePair("photoflag", String.valueOf(flag)));
		params.add(new BasicNameValuePair("resumeID", search.getString("resId",
				"")));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				JSONObject jsonobj = null;
				String result = http.doPostEx(url, params, SharedPreferencesclass.getEmail(MyResumeCenterSendOut.this), SharedPreferencesclass.getPassword(MyResumeCenterSendOut.this), MyResumeCenterSendOut.this);
				// Success needs a reply other than "0" that parses as JSON with "flag" equal to
				// "1". A non-JSON reply or a missing key goes to the catch and counts as failure.
				if (result.equals("0")) {
					msg.what = HEAD_UPLOAD_FAIL;
				} else {
					try {
						jsonobj = new JSONObject(result);
						result = jsonobj.getString("flag");
						if (result.equals("1")) {
							msg.what = HEAD_UPLOAD_SUCESS;
						} else {
							msg.what = HEAD_UPLOAD_FAIL;
						}
					} catch (JSONException e) {
						msg.what = HEAD_UPLOAD_FAIL;
						e.printStackTrace();
					}

				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	private int getPhotoIsShow() {
		String result = SharedPreferencesclass.getPhotoFlag(this);
		return Integer.valueOf(result);
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so handleMessage
	 * runs on the main thread and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case JIANLI_SEND_SUCESS:
				Toast.makeText(MyResumeCenterSendOut.this, message, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case NETWORK_ERROR:
				Toast.makeText(MyResumeCenterSendOut.this, "修改失败",
						Toast.LENGTH_SHORT).show();
				break;
			case HEAD_UPLOAD_SUCESS:
				// Passes the flag that was just confirmed to SharedPreferencesclass, then redraws
				// the checkbox from it.
				new SharedPreferencesclass(34, flag, MyResumeCenterSendOut.this);
				Toast.makeText(MyResumeCenterSendOut.this, "修改成功",
						Toast.LENGTH_SHORT).show();
				if (flag.equals("0")) {
					isShowImage
							.setBackgroundResource(R.drawable.checkbox_unchecked);
				} else {
					isShowImage
							.setBackgroundResource(R.drawable.checkbox_checked);
				}
				break;
			case HEAD_UPLOAD_FAIL:
				// Undoes the flip made on click. The checkbox image was never changed, so it
				// already matches the restored value.
				if (flag.equals("0")) {
					flag = "1";
				} else if (flag.equals("1")) {
					flag = "0";
				}
				Toast.makeText(MyResumeCenterSendOut.this, "修改失败",
						Toast.LENGTH_SHORT).show();
				break;
			case JIANLI_SEND_FAIL:
				Toast.makeText(MyResumeCenterSendOut.this, "发送失败",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

}
