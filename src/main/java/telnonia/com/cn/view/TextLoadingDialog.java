/*
 * A blocking loading dialog that shows a CircleProgressBar on a transparent window. The dialog is
 * sized to its content and centered. It cannot be closed by touching outside, and pressing Back
 * while it shows finishes the host Activity.
 */
package telnonia.com.cn.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import telnonia.com.cn.R;

public class TextLoadingDialog extends Dialog {

	private Context mContext;
	public TextLoadingDialog(Context context){
		super(context,R.style.MyDialog);
		mContext = context;
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.txt_toast_dialog_loading, null);// 得到加载view
		CircleProgressBar progressWithArrow = (CircleProgressBar) v.findViewById(R.id.progressWithArrow);
		// Colors the spinner with the new_topic_color resource.
		progressWithArrow.setColorSchemeResources(R.color.new_topic_color);
		setContentView(v);// 设置内容

		Window dialogWindow = getWindow();
		// A transparent background leaves only the inflated layout visible.
		dialogWindow.setBackgroundDrawableResource(R.color.transparent);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 获取对话框当前的参数值
		DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		// Outside touches are ignored, so only dismiss() or the Back handling below closes it.
		setCanceledOnTouchOutside(false);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while the dialog shows; if the context is an Activity it is finished,
		// otherwise the key is swallowed and the dialog stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
			if(mContext != null && mContext instanceof Activity) {
				((Activity)mContext).finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
