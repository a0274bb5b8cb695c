/*
 * Shows a confirm/cancel dialog from the clear_cache_dialog layout, sized to 80% of the screen
 * width. Both buttons go to one caller-supplied click listener, which must tell them apart by view
 * id.
 */
package telnonia.com.cn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import telnonia.com.cn.R;

public class ClearCacheDialog extends Dialog{

	private Activity context;
	private Button confirmBtn,cancelBtn;
	private View.OnClickListener onClickListener;
	
	/**
	 * This constructor skips init, so no layout is set, the buttons are never wired and the
	 * activity field stays null.
	 */
	public ClearCacheDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Both fields must be set before init runs, because init reads the activity's window manager
	 * and initView attaches the listener.
	 */
	public ClearCacheDialog(Activity context,View.OnClickListener onClickListener){
		super(context, R.style.my_dialog);
		this.context = context;
		this.onClickListener = onClickListener;
		init();
	}
	
	private void init(){
		//设置内容区域
		this.setContentView(R.layout.clear_cache_dialog);
		    
		Window dialogWindow = this.getWindow();
		WindowManager m = context.getWindowManager();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); 
		DisplayMetrics dm = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(dm);
		// For example, a 1080-pixel-wide display gives an 864-pixel dialog, since the cast
		// truncates.
		p.width = (int) (dm.widthPixels * 0.8); //宽度为屏幕的80%
		dialogWindow.setAttributes(p);
		
		// Only outside touches are blocked, so the back key can still cancel the dialog.
		this.setCanceledOnTouchOutside(false);
		
		initView();
	}
	
	private void initView(){
		// Both ids must exist in clear_cache_dialog, because a missing view makes the following
		// setOnClickListener throw.
		confirmBtn = (Button)findViewById(R.id.confirm);
		cancelBtn = (Button)findViewById(R.id.cancel);
		
		confirmBtn.setOnClickListener(onClickListener);
		cancelBtn.setOnClickListener(onClickListener);
	}
}
