/*
 * Shows the overlay used while voice is being recorded. The caller switches it with setState
 * between "swipe up to cancel" (0) and "release to cancel" (1) as the finger moves. While
 * recording, it passes amplitude readings to setVolumnDegree, which picks one of the images amp1
 * to amp7. The constructor runs init and initView, so the view fields are set before either method
 * can be called.
 */
package telnonia.com.cn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;

/**
 * 语音录制弹出框
 */
public class SpeakDialog extends Dialog {

	private Activity context;
	//显示提示语句的TV
	private TextView tipTv;
	//话筒图标
	private ImageButton volumnBtn;
	//录制图标
	private ImageView iconImg;
	public SpeakDialog(Activity context) {
		super(context, R.style.speak_dialog);
		this.context=context;
		init();
	}
	private void init() {
		setContentView(R.layout.talk_layout);
		Window dialogWindow = getWindow();
		WindowManager m = context.getWindowManager();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		DisplayMetrics dms = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(dms);
		// The width is 80% of the screen width; an outside tap doesn't close the overlay, so only
		// the recording code dismisses it.
		p.width = (int) (dms.widthPixels*0.8); // 宽度为屏幕的0.8(因为还要除去一部分边界)
		dialogWindow.setAttributes(p);
		this.setCanceledOnTouchOutside(false);
		initView();
	}
	
	private void initView(){
		tipTv=(TextView) this.findViewById(R.id.upfling);
		tipTv.setText("手指上划,取消发送");
		tipTv.setTextColor(Color.WHITE);
		
		
		volumnBtn=(ImageButton)this.findViewById(R.id.talk_log);
		iconImg=(ImageView) this.findViewById(R.id.voiceview);
		
		
	}
	/**
	 * State 1 hides the microphone, shows the cancel icon and turns the hint text red; state 0
	 * brings all three back. Any other value leaves the views unchanged.
	 */
	public void setState(int type){
		switch (type) {
		//上划取消
		case 0:
			tipTv.setText("手指上划，取消发送");
			volumnBtn.setVisibility(View.VISIBLE);
			iconImg.setImageResource(R.drawable.voice_rcd_hint);
			tipTv.setTextColor(Color.WHITE);
			break;
		//松开取消	
		case 1:
			tipTv.setText("松开手指，取消发送");
			volumnBtn.setVisibility(View.GONE);
			iconImg.setImageResource(R.drawable.rcd_cancel_icon);
			tipTv.setTextColor(Color.RED);
			break;
		default:
			break;	
		}
	}
	
	/**
	 * Each band doubles the previous one: below 200 gives amp1, 200 to 400 gives amp2, and so on
	 * up to 6400 to 12800 for amp7. For example, 1000 falls in 800 to 1600 and gives amp4. An
	 * exact boundary value such as 400, or a value of 12800 or more, matches no branch and keeps
	 * the current image.
	 */
	public void setVolumnDegree(int voiceValue){
		 if (voiceValue<200.0)  
	        {  
	            volumnBtn.setImageResource(R.drawable.amp1);  
	        }  
	        else if (voiceValue>200.0 && voiceValue<400)  
	        {  
	            volumnBtn.setImageResource(R.drawable.amp2);  
	        }  
	        else if (voiceValue>400.0 && voiceValue<800)  
	        {  
	            volumnBtn.setImageResource(R.drawable.amp3);  
	        }  
	        else if (voiceValue>800.0 && voiceValue<1600)  
	        {  
	            volumnBtn.setImageResource(R.drawable.amp4);  
	        }  
	        else if (voiceValue>1600.0 && voiceValue<3200)  
	        {  
	            volumnBtn.setImageResource(R.drawable.amp5);  
	        }  
	        else if (voiceValue>3200.0 && voiceValue<6400)  
	        {  
	            volumnBtn.setImageResource(R.drawable.amp6);  
	        }  
	        else if (voiceValue>6400.0 && voiceValue<12800)  
	        {  
	            volumnBtn.setImageResource(R.drawable.amp7);  
	        }  
	}
}
