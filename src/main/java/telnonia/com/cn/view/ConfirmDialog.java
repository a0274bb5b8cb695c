/*
 * A themed dialog whose onCreate inflates a fixed layout and finds four TextViews: title, message,
 * cancel and confirm. Every setter writes straight into those views. Because the views are only
 * looked up in onCreate, the setters work only after the dialog has been created, for example
 * after show(). showDialog sets a window animation and x/y offsets before showing.
 */
package telnonia.com.cn.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import telnonia.com.cn.R;

public class ConfirmDialog extends Dialog {
	private Context	mContext;
	private TextView dlg_title,dlg_content,dlg_cancel,dlg_confirm;
	public void setMTitle(String mTitle) {
		dlg_title.setText(mTitle);
		dlg_title.setVisibility(View.VISIBLE);
	}

	/**
	 * One listener serves both buttons, so it has to compare the clicked view's id (dlg_cancel or
	 * dlg_confirm) to tell them apart.
	 */
	public void setmOnClickListener(View.OnClickListener clickEvent) {
		dlg_cancel.setOnClickListener(clickEvent);
		dlg_confirm.setOnClickListener(clickEvent);
	}

	public void setContent(String mContent) {
		dlg_content.setText(mContent);
		dlg_content.setVisibility(View.VISIBLE);
	}

	public void setPosContent(String mContent){
		dlg_confirm.setText(mContent);
	}

	public void setDisContent(String mContent){
		dlg_cancel.setText(mContent);
	}

	public void setTouchOutside(boolean isClickable) {
		setCanceledOnTouchOutside(isClickable);
	}
	private Window window = null;

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public void setCancelShow(boolean isShow){
		dlg_cancel.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The TextView fields stay null until this point, so any setter called earlier would fail.
		setContentView(R.layout.zice_tag_dlg);
		dlg_title = (TextView) findViewById(R.id.choose_focus_label_title);
		dlg_content = (TextView) findViewById(R.id.result_textView);
		dlg_cancel = (TextView) findViewById(R.id.dlg_cancel);
		dlg_confirm = (TextView) findViewById(R.id.dlg_confirm);
	}
	
	public void showDialog(int layoutResID, int x, int y,int animStyle) {
        window = getWindow();
        // 设置窗口弹出动画
        window.setWindowAnimations(animStyle);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams wl = window.getAttributes();
        // These offsets are read relative to the window's gravity, as WindowManager.LayoutParams
        // defines them.
        wl.x = x;
        wl.y = y;
        window.setAttributes(wl);
        show();
	}
}
