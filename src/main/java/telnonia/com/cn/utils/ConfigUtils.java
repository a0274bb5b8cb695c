/*
 * Builds bottom-anchored dialogs from layout resources and pulls a numeric code out of incoming
 * SMS. Each dialog method inflates a layout and routes every option's clicks to the one listener
 * the caller passes, so the caller tells options apart by view id. It then stretches the window to
 * full width, pins it to the bottom and applies the same window animation. getMessagesFromIntent
 * turns an SMS broadcast into messages, and getCodeFromMessage then reads the first of them.
 */
package telnonia.com.cn.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.gsm.SmsMessage;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;

import java.io.File;

/**
 * Only static helpers and no fields, so every call builds fresh views and nothing is shared
 * between dialogs.
 */
public class ConfigUtils {

	/**
	 * 显示拍照对话框
	 */
	public static Dialog createPhotoDialog(Activity context, OnClickListener click){

		// The dialog is shown before its content and window attributes are set, so it is already
		// visible when returned and the caller only has to dismiss it.
		final Dialog mDialog = new Dialog(context, R.style.MyDialog2);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();

		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);

		Window dialogWindow = mDialog.getWindow();

		View mMenuView = LayoutInflater.from(context).inflate(
				R.layout.member_takphoto_pop, null);
		final TextView take_photo = (TextView) mMenuView
				.findViewById(R.id.take_photo);
		final TextView select_from_local = (TextView) mMenuView
				.findViewById(R.id.select_from_local);
		final TextView cancel = (TextView) mMenuView
				.findViewById(R.id.cancel);

		final LinearLayout tel_popup_window_main = (LinearLayout) mMenuView
				.findViewById(R.id.tel_popup_window_main);
		cancel.setOnClickListener(click);
		select_from_local.setOnClickListener(click);
		take_photo.setOnClickListener(click);
		// Every touch on the inflated root lands here. Lifting a finger above the top edge of the
		// options panel closes the dialog: with the panel's top at 900 px, an ACTION_UP at y = 400
		// dismisses and one at y = 950 does not. Returning true consumes each event, including
		// ACTION_DOWN, which is what lets the later ACTION_UP reach this listener.
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = tel_popup_window_main.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						tel_popup_window_main.clearAnimation();
						mDialog.dismiss();
					}
				}
				return true;
			}
		});
		mDialog.setContentView(mMenuView);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		// Full width plus content height, combined with bottom gravity, makes the layout sit as a
		// sheet along the bottom edge of the screen.
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		dialogWindow.setWindowAnimations(R.style.Animation2); // 添加动画
		return mDialog;
	}

	/**
	 * Built the same way as createPhotoDialog, with a check mark showing the currently chosen
	 * value passed in data.
	 */
	public static Dialog createSexDialog(Activity context, OnClickListener click , String data) {
		final Dialog mDialog = new Dialog(context, R.style.MyDialog2);
		mDialog.show();
		Window dialogWindow = mDialog.getWindow();
		final View mMenuView = LayoutInflater.from(context).inflate(R.layout.member_select_sex_pop, null);
		final TextView select_sex_cancel = (TextView) mMenuView.findViewById(R.id.select_sex_cancel);
		final TextView select_sex_man = (TextView) mMenuView.findViewById(R.id.select_sex_man);
		final TextView select_sex_woman = (TextView) mMenuView.findViewById(R.id.select_sex_woman);
		ImageView select_sex_man_img = (ImageView) mMenuView.findViewById(R.id.select_sex_man_img);
		ImageView select_sex_woman_img = (ImageView) mMenuView.findViewById(R.id.select_sex_woman_img);
		// data must not be null, since equals is called on it. "男" shows only the male check mark,
		// "女" only the female one, and any other value hides both.
		if(data.equals("男")){
			select_sex_man_img.setVisibility(View.VISIBLE);
		}else{
			select_sex_man_img.setVisibility(View.GONE);
		}
		if(data.equals("女")){
			select_sex_woman_img.setVisibility(View.VISIBLE);
		}else{
			select_sex_woman_img.setVisibility(View.GONE);
		}
		select_sex_woman.setOnClickListener(click);
		select_sex_man.setOnClickListener(click);
		select_sex_cancel.setOnClickListener(click);

		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panel is looked up again on each touch instead of being captured once. The
				// rule for dismissing is the same as in the photo dialog.
				int top = mMenuView.findViewById(R.id.tel_popup_window_main).getTop();

				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						mDialog.dismiss();
					}
				}
				return true;
			}
		});
		mDialog.setContentView(mMenuView);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		dialogWindow.setWindowAnimations(R.style.Animation2); // 添加动画
		return mDialog;
	}

	/**
	 * 截取短信中的数字验证码其余的不截取
	 */
	public static final String getCodeFromMessage(SmsMessage[] message){
		// 判断短信是否带有应用签名
		String msgCode = null;
		// An empty array gives null. Only the first message's body is read, so a code split over
		// several parts is not joined.
		if (message.length > 0) {
			msgCode = message[0].getDisplayMessageBody();
			// Only bodies carrying the bracketed tag are cut; others come back whole. The code is
			// the text between the first full-width colon and the first full-width comma: for
			// "code：4821，valid", between is 5 and and is 9, giving "4821". Without a comma after
			// the colon, substring throws.
			if(msgCode.contains("【e陪护】")){
				int between = msgCode.indexOf("：") + 1;
				int and = msgCode.indexOf("，");
				msgCode = msgCode.substring(between, and);
			}
		}
		return msgCode;
	}

	/**
	 * Expects an SMS broadcast whose "pdus" extra is an array of byte arrays, one per message
	 * part. Each part is decoded with createFromPdu, and the result keeps the order of the extra.
	 */
	public static final SmsMessage[] getMessagesFromIntent(Intent intent){
		Object messages[] = (Object[]) intent.getSerializableExtra("pdus");
		byte[][] pduObjs = new byte[messages.length][];

		for (int i = 0; i < messages.length; i++) {
			pduObjs[i] = (byte[]) messages[i];
		}
		byte[][] pdus = new byte[pduObjs.length][];

		int pduCount = pdus.length;
		SmsMessage[] msgs = new SmsMessage[pduCount];

		for (int i = 0; i < pduCount; i++) {
			pdus[i] = pduObjs[i];
			msgs[i] = SmsMessage.createFromPdu(pdus[i]);
		}

		return msgs;
	}


	/**
	 * 显示分享对话框
	 */
	public static Dialog showShareDialog(Activity context, OnClickListener click) {
		View view = View.inflate(context, R.layout.share_pos, null);
		// Unlike the other two builders, this one never calls show(), so the caller must show the
		// returned dialog.
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(view);

		// 点击事件
		view.findViewById(R.id.sina_share).setOnClickListener(click);
		view.findViewById(R.id.wechat_share).setOnClickListener(click);
		view.findViewById(R.id.wxcircle_share).setOnClickListener(click);
		view.findViewById(R.id.qq_share).setOnClickListener(click);
		view.findViewById(R.id.dialog_cancel).setOnClickListener(click);
		view.findViewById(R.id.sms_share).setVisibility(View.GONE); // the older share dialogs' SMS item

		// 显示Dialog
		Window window = dialog.getWindow();
		// Tapping outside closes the dialog, and an alpha of 1.0 keeps the window fully opaque.
		dialog.setCanceledOnTouchOutside(true);
		LayoutParams wl = window.getAttributes();
		wl.alpha = 1.0f;
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.Animation2);// 添加动画
		return dialog;
	}
	/**
	 * True when a file or directory named after the package exists under /data/data.
	 */
	public static boolean isInstallByread(String packageName){
		return new File("/data/data/" + packageName).exists();
	}


}
