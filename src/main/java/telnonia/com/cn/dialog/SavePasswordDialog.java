/*
 * Shows a modal dialog for changing the account password: it displays the stored password masked
 * and reads a new password and its confirmation. The Save click runs the checks in isPasswordSame,
 * then submitInfo posts the new password from a background thread. The result goes back to the UI
 * thread through handler as message 0 or 1. Only on success does saveData write the new password
 * locally and the dialog close. mDialog is the progress dialog shared by ShowProgress and
 * hideProgress, and pwdOld holds the old password for the checks.
 */
package telnonia.com.cn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *@func 修改密码dlg
 */
public class SavePasswordDialog extends Dialog implements View.OnClickListener {

	private Button savePasswordButton, canceButton;
	private TextView oldPassword;
	private EditText newPassword, twoNewPassword;
	private CustomDialog mDialog;
	private Activity context;
	private String pwdnew = "";
	private String pwdnew2 = "";
	private String pwdOld = "";
	/**
	 * Calls init during construction, so the layout and view fields are ready before the caller
	 * shows the dialog.
	 */
	public SavePasswordDialog(Activity context) {
		super(context, R.style.my_dialog);
		this.context = context;
		init();
	}

	

	private void init() {
		setContentView(R.layout.user_possword_modify);
		Window dialogWindow = getWindow();
		WindowManager m = context.getWindowManager();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		DisplayMetrics dms = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(dms);
		// The width is 80% of the screen width, so a 1080 px wide screen gives 864 px; alpha 0.8
		// makes the whole window slightly translucent.
		p.width = (int) (dms.widthPixels * 0.8); // 宽度为屏幕的0.8(因为还要除去一部分边界)
		p.alpha = 0.8f; // 设置本身透明度
		dialogWindow.setAttributes(p);
		this.setCanceledOnTouchOutside(false);

		// Reads the stored password before initView, because initView shows this value in the
		// masked old-password field.
		pwdOld = SharedPreferencesclass.getPassword(null);
		initView();
	}

	/**
	 * @func 绑定控件事件
	 */
	private void initView() {
		savePasswordButton = (Button) findViewById(R.id.save_new_password);
		canceButton = (Button) findViewById(R.id.cance_new_passqord);
		oldPassword = (TextView) findViewById(R.id.old_pwd);
		
		oldPassword.setText(pwdOld);
		oldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		newPassword = (EditText) findViewById(R.id.new_pwd);
		twoNewPassword = (EditText) findViewById(R.id.new2_pwd);
		savePasswordButton.setOnClickListener(this);
		canceButton.setOnClickListener(this);
	}

	/**
	 * @func 判断密码是否正确
	 * @param password1
	 * @param password2
	 * @param oldPassword
	 * @return true:密码验证成功; false:验证失败
	 */
	private boolean isPasswordSame(String password1, String password2,
			String oldPassword) {
		// The checks run in a fixed order and show only the first failure as a toast. Example: new
		// "abc" with old "abc" gives "unchanged" and returns false. New "x1" with confirmation
		// "x2" gives the mismatch toast. True is returned only when the new password differs from
		// the old, the old one matches pwdOld, and both new entries are equal.
		boolean flag = false;
		if (password1.equals(oldPassword)) {
			Toast.makeText(context, "密码没有改变", Toast.LENGTH_LONG).show();
		} else {
			if (oldPassword.equals(pwdOld)) {
				if (password1.equals(password2)) {
					flag = true;
				} else {
					Toast.makeText(context, "输入的密码不一样",
							Toast.LENGTH_LONG).show();
					System.out.println("输入的密码不一样 ");
				}
			} else {
				Toast.makeText(context, "输入旧密码错误", Toast.LENGTH_LONG).show();
				System.out.println("输入的旧密码错误");
			}

		}
		return flag;
	}

	/**
	 * Written from the background thread in submitInfo with the server reply when the change is
	 * accepted.
	 */
	String message = "";

	// 提交修改的密码
	private void submitInfo(final String url) {
		// The progress dialog is shown on the calling UI thread before the request thread starts;
		// the handler hides it whichever way the request ends.
		this.ShowProgress();
		new Thread() {
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				String userid = SharedPreferencesclass.getUserID(null);
				params.add(new BasicNameValuePair("userId", userid));
				params.add(new BasicNameValuePair("pword", newPassword.getText()
						.toString()));
				// The stored email and password are passed as the request credentials, so the
				// change is authorised with the old password still in storage.
				String result = http.doPostEx(url, params,
						SharedPreferencesclass.getEmail(context),
						SharedPreferencesclass.getPassword(null), context);
				L.i("+++++++++++++++++++++++更改密码返回值="
						+ result);
				// Any reply other than "0" counts as success. Message 0 leads to the
				// save-and-close path, and 1 leads to the failure toast.
				if (!result.equals("0")) {
					message = result;
					handler.sendEmptyMessage(0);
				} else {
					L
							.i("+++++++++++++++++更改密码失败");
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	private void ShowProgress() {
		mDialog = new CustomDialog(context, "正在提交，请稍候");
		mDialog.show();
	}

	// 隐藏进度框
	private void hideProgress() {
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
		// Clearing the reference makes a second call harmless, because the null check skips the
		// dismiss.
		mDialog = null;
	}

     /**
      * 保存修改的密码到本地
      */
	private void saveData(){
		new SharedPreferencesclass(8,
				newPassword.getText().toString());
	}
	/**
	 * The Handler is created with the dialog on the UI thread, so handleMessage runs there and can
	 * touch views and show toasts after the worker thread finishes.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgress();
			switch (msg.what) {
			case 0:
				Toast.makeText(context, "密码修改成功，请记住新的密码",Toast.LENGTH_SHORT).show();
				// The local password is overwritten only after the server has accepted the change,
				// so a failed request leaves the stored value as it was.
				saveData();
				dismiss();
				hideSoftKeyboard();
				break;

			case 1:
				Toast.makeText(context, "修改密码失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_new_password:
			pwdnew = newPassword.getText().toString();
			pwdnew2 = twoNewPassword.getText().toString();
			pwdOld = oldPassword.getText().toString();
			// If any of the three fields is empty, nothing happens and no toast is shown; the
			// request is sent only after isPasswordSame returns true.
			if (!"".equals(pwdOld)) {
				if (!"".equals(pwdnew)) {
					if (!"".equals(pwdnew2)) {

						if (isPasswordSame(pwdnew, pwdnew2, pwdOld)) {
							String url = https.url29;
							submitInfo(url);
						}
					}
				}
			}

			break;
		case R.id.cance_new_passqord:
			dismiss();
			hideSoftKeyboard();
			break;
		}

	}

	/**
	 * @func 隐藏软键盘
	 */
	private void hideSoftKeyboard() {
		// getCurrentFocus can return null when the activity has no focused view; the resulting
		// exception is caught and only printed, so closing the dialog never fails because of it.
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
