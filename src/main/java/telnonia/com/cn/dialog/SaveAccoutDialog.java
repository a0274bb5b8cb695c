/*
 * Lets the user change the account email. createDialog shows the stored address from the "search"
 * preferences, and Save runs a two-step network flow on worker threads. Results return to the main
 * thread through the Handler: message 0 means the address is taken, and 1 starts submitInfo, which
 * posts the user id and new email. Messages 2 and 3 report success or failure, and 2 also updates
 * stored preferences. createDialog must run before anything else, since it creates the dialog and
 * looks up the views the other methods use.
 */
package telnonia.com.cn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.CheckUtil;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改绑定邮箱
 *
 */
public class SaveAccoutDialog {
	private Dialog dialog;
	private Activity context;
	private TextView oldAccoutTextView;
	private EditText newAccout;
	private Button saveAccoutButton;
	private Button cancerAccoutButton;
	/**
	 * Loaded in createDialog; submitInfo reads its own copy on the worker thread.
	 */
	SharedPreferences search;

	/**
	 * The perName value at open time; saveData compares it with the stored login email.
	 */
	private String oldAccout;
	/**
	 * Created by ShowProgress when submitting and dismissed by handler cases 2 and 3.
	 */
	private CustomDialog mDialog;

	/**
	 * Only the two-argument constructor sets this view, which handler case 1 writes the new
	 * address into.
	 */
	private TextView showAccoutText;

	public SaveAccoutDialog(Activity context) {
		this.context = context;
	}

	public SaveAccoutDialog(Activity context, TextView showAccoutText) {
		this.context = context;
		this.showAccoutText = showAccoutText;
	}

	/**
	 * id is a layout that must contain the old_accout, save_accout, save_new_accout and
	 * cance_new_accout views.
	 */
	public void createDialog(int id) {
		// 加载布局
		View view = LayoutInflater.from(context).inflate(id, null);
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);

		// 设置Dialog的宽度占屏幕的88%
		Window dialogWindow = dialog.getWindow();
		WindowManager m = context.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// For example, 1080 pixels times 0.88 is 950.4, which truncates to 950.
		p.width = (int) (d.getWidth() * 0.88);// 宽度为屏幕的88%
		dialogWindow.setAttributes(p);
		dialog.show();

		// 获取之前设置的邮箱地址
		search = context.getSharedPreferences("search", context.MODE_PRIVATE);
		// Empty if perName was never stored.
		oldAccout = search.getString("perName", "");

		oldAccoutTextView = (TextView) view.findViewById(R.id.old_accout);
		oldAccoutTextView.setText(oldAccout);
		newAccout = (EditText) view.findViewById(R.id.save_accout);

		saveAccoutButton = (Button) view.findViewById(R.id.save_new_accout);
		cancerAccoutButton = (Button) view.findViewById(R.id.cance_new_accout);

		saveAccoutButton.setOnClickListener(listener);
		cancerAccoutButton.setOnClickListener(listener);
	}

	public void dismissDialog() {
		dialog.dismiss();
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.save_new_accout:
				setAccoutText();
				break;
			case R.id.cance_new_accout:
				dismissDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Built when the instance is created, so it delivers on that thread's looper; the worker
	 * threads post here to touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				System.out.println("++++++++++邮箱已经注册");
				Toast.makeText(context, "邮箱已经注册", Toast.LENGTH_LONG).show();
				break;
			case 1:
				System.out.println("++++++++++邮箱没有注册");
				// The caller's view is updated before the server call to url29 has finished.
				showAccoutText.setText(newAccout.getText().toString());
				String url = https.url29;
				submitInfo(url);
				break;
			case 2:
				System.out.println("++++++++++++++++++++++修改账户完成");
				saveData();
				mDialog.dismiss();
				dismissDialog();
				// message holds the server text parsed in submitInfo.
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				break;
			case 3:
				mDialog.dismiss();
				Toast.makeText(context, "更改账户失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 更改账户
	 */
	private void setAccoutText() {
		// Read on the main thread and captured as final for the worker thread.
		final String email = newAccout.getText().toString();
		if (CheckUtil.checkEmail(email)) {
			new Thread() {
				@Override
				public void run() {
					// The registration check does network I/O, so it runs off the main thread.
					if (isEmailRegister(email)) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}.start();

		} else {
			Toast.makeText(context, "请输入正确邮箱", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 提交新的邮箱
	 */
	private void submitInfo(final String url) {
		ShowProgress();
		new Thread() {

			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// 从本地获取用户ID
				SharedPreferences search = context.getSharedPreferences("search",
						context.MODE_PRIVATE);
				String userid = search.getString("userID", "");
				params.add(new BasicNameValuePair("userId", userid));
				params.add(new BasicNameValuePair("email", newAccout.getText()
						.toString()));

				String result = http.doPostEx(url,
						params, SharedPreferencesclass.getEmail(context),
						SharedPreferencesclass.getPassword(context), context);
				System.out.println("+++++++++++++++++++++++更改账户返回值=" + result);
				// A result of "0" counts as failure; any other result counts as success, and if it
				// is not valid JSON, message keeps its previous value.
				if (!result.equals("0")) {
					JSONObject json;
					try {
						json = new JSONObject(result);
						message = json.getString("message");
					} catch (JSONException e) {
					}
					System.out.println("+++++++++++++++++更改账户成功");
					handler.sendEmptyMessage(2);
				} else {
					System.out.println("+++++++++++++++++更改账户失败");
					handler.sendEmptyMessage(3);
				}

			}
		}.start();
	}

	/**
	 * Written by the submit thread before it posts message 2, and read by the handler.
	 */
	String message;

	/**
	 * 验证邮箱
	 */
	public static boolean isEmail(String email) {
		boolean flag = false;
		try {
			String check = "^([a-z0-9A-Z]+[-|.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 检查邮箱是否已经注册了
	 */
	private boolean isEmailRegister(String email) {
		// Posts param.email to url17; a JSON flag of "1" means the address is already registered.
		String url = https.url17;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("param.email", email));

		String result = http.doPostEx(url, params,
				SharedPreferencesclass.getEmail(context),
				SharedPreferencesclass.getPassword(context), context);
		System.out.println("++++++++++++++邮箱是否注册返回值=" + result);
		if (!result.equals("0")) {
			JSONObject json;
			try {
				// A JSON error returns false (not registered), unlike a failed request.
				json = new JSONObject(result);
				String flag = json.getString("flag");
				if (flag.equals("1")) {
					return true;
				} else {
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}

		} else {
			// 请求失败时按已注册处理
			return true;
		}

	}

	/**
	 * 耗时操作所加的等待框
	 */
	private void ShowProgress() {
		// The wait box stays up until handler case 2 or 3 dismisses it.
		mDialog = new CustomDialog(context, "正在提交...");
		mDialog.show();
	}

	private void saveData() {
		// Always stores the new address through SharedPreferencesclass with code 12.
		new SharedPreferencesclass(12, newAccout.getText().toString(), context);
		// 成功修改邮箱之后修改此条属性
		if (oldAccout.equals(SharedPreferencesclass.getEmail(context))) {
			new SharedPreferencesclass(7, newAccout.getText().toString(), context);
		}

	}
}
