/*
 * A confirmation-or-input dialog built around one EditText whose role is chosen by the flag
 * string. onCreate runs init, which inflates the layout and either shows the given address as
 * fixed, centered, non-editable text or leaves the field as an editable email box. It also wires
 * the send and cancel buttons and sizes the window. Tapping send optionally validates the field
 * when isCheck is true, then calls the caller's ClickListenerInterface.doConfirm and hides the
 * keyboard. The listener has to be set through setClickListenerInterface before send is tapped.
 * The caller reads the typed text through getEditTextView.
 */
package telnonia.com.cn.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.Util;

public class SendEmailToastDialog extends Dialog{

	private Context context;
	/**
	 * Mode selector: "company", "company_email" and "company_position" turn the field into
	 * read-only text, and any other value, including null, keeps it as editable email input.
	 */
	private String flag;
	private String email;
	private TextView tv_tit;
	private TextView tv_email;
	/**
	 * When true, send runs the email validation first and stops on failure.
	 */
	private Boolean isCheck;

	public SendEmailToastDialog(Context context,String flag,String email,boolean isCheck) {
		super(context,R.style.MyDialog);
		this.context = context;
		this.flag = flag;
		this.email = email;
		this.isCheck =isCheck;
	}

	/**
	 * Either displays the passed address or message, or receives the user's address, depending on
	 * flag.
	 */
	private EditText mEmail;

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.activity_dialog, null);// 得到加载view
		setContentView(v);// 设置内容

		tv_tit = (TextView) v.findViewById(R.id.tv_tit);
		tv_email = (TextView) findViewById(R.id.tv_email);
		mEmail = (EditText) findViewById(R.id.dialog_et_email);
		TextView mSend = (TextView) findViewById(R.id.dialog_tv_send);
		TextView cancel = (TextView) findViewById(R.id.dialog_tv_cancel);
		//投递简历
		if ("company".equals(flag)){
			// In "company" mode the message is written into the field but the field is then
			// hidden, so the address is actually shown in tv_email; this is also the only branch
			// that makes cancel visible.
			mEmail.setText("您选择的简历，将发送到邮箱："+email);
			tv_tit.setVisibility(View.VISIBLE);
			tv_email.setVisibility(View.VISIBLE);
			tv_email.setText(email);
			mEmail.setVisibility(View.GONE);
			mEmail.setFocusable(false);
			mEmail.setSingleLine(false);
			mEmail.setGravity(Gravity.CENTER_HORIZONTAL);
			mEmail.setCursorVisible(false);
			cancel.setVisibility(View.VISIBLE);
			mEmail.setBackgroundDrawable(null);
			mSend.setText("确定");
		}else if ("company_email".equals(flag) ){
			mEmail.setText(email);
			mEmail.setFocusable(false);
			mEmail.setSingleLine(false);
			mEmail.setGravity(Gravity.CENTER_HORIZONTAL);
			mEmail.setCursorVisible(false);
			mEmail.setBackgroundDrawable(null);
			mSend.setText("确定");
		}else if ("company_position".equals(flag)){
			mEmail.setText(email);
			mEmail.setFocusable(false);
			mEmail.setSingleLine(false);
			mEmail.setGravity(Gravity.CENTER_HORIZONTAL);
			mEmail.setCursorVisible(false);
			mEmail.setBackgroundDrawable(null);
			mSend.setText("确定");
		}else{
			// Every other flag leaves the field focusable so the user can type an address.
			mEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		// This is the same view as mSend, found again by the same id.
		TextView commit = (TextView) findViewById(R.id.dialog_tv_send);
		commit.setOnClickListener(new clickListener());
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});


		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 获取对话框当前的参数值
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高
		// For example, a display 1080 px wide gives a dialog width of (int) (1080 * 0.8) = 864 px.
		lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		setCanceledOnTouchOutside(true);
	}


	/**
	 * 判断邮箱输入是否正确
	 */
	private boolean isInvilied() {
		// Returns true only when the trimmed text is non-empty and Util.isEmail accepts it; each
		// failure shows its own toast and returns false.
		boolean isValid = true;
		String email = mEmail.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			isValid = false;
			ToastDialog.showToast(context,"邮箱不能为空");

		} else if (!Util.isEmail(email)) {
			isValid = false;
			ToastDialog.showToast(context,"邮箱格式不正确");
		}
		return isValid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are looked up here, so mEmail and getEditTextView are null until the dialog
		// has been created by showing it.
		init();
	}

	private class clickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
				case R.id.dialog_tv_send:
					// With isCheck false the confirm callback runs for any text, including an
					// empty field.
					if(isCheck){
						if (!isInvilied()){
							return;
						}
					}
					clickListenerInterface.doConfirm();
					KeyBoardTool.HideKeyboard(mEmail);
					break;
			}
		}
	}

	public ClickListenerInterface getClickListenerInterface() {
		return clickListenerInterface;
	}

	public EditText getEditTextView() {
		return mEmail;
	}

	private ClickListenerInterface clickListenerInterface;

	public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	public interface ClickListenerInterface {
		public void doConfirm();
	}
}
