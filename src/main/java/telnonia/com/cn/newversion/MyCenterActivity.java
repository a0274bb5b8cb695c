/*
 * Shows a nurse's own profile from values stored through ConfigUtils and lets the nurse turn order
 * taking on or off. onCreate builds the views through init, then fills them through initdata only
 * when a stored name exists. Tapping the state icon either sends the new state at once or, when
 * turning orders off, first asks through a ConfirmDialog whose confirm handler starts the same
 * task. OperationNurseStateTask posts the nursestate field to the service and, on Code "0",
 * updates the icon and saves the state back to ConfigUtils. A static counter steps through two
 * guide overlays across focus changes, and the back key needs a double press to exit.
 */
package telnonia.com.cn.newversion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.StringUtils;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.CircleImageView;
import telnonia.com.cn.view.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCenterActivity extends BaseActivity implements View.OnClickListener{
	private ImageView nurse_edit;
	private TextView nurse_name;// 昵称
	private TextView nurse_nativeplace;// 户籍
	private TextView nurse_age;// 年龄
	private TextView nurse_workage;// 护理工作年限
	private TextView nurse_price;// 价格
	private TextView nurse_servetime;// 服务次数
	private ImageView nurse_state;// 接单状态
	private Context mBaseContext;
	// 服务定制
	private RelativeLayout layout_nurse_servecustom;
	private RelativeLayout layout_nurse_myaccount;
	private RelativeLayout layout_nurse_recharge;
	private RelativeLayout layout_nurse_pingjia;
	private RelativeLayout layout_nurse_locallist;
	private RelativeLayout layout_nurse_schedule;
	// Top Bar
	private Button comm_top_bar_left_btn;// 顶部返回按钮
	private TextView comm_top_bar_mid_text;// 中部title
	//护理头像
	private CircleImageView nurse_head;
	/**
	 * Pending order state sent by OperationNurseStateTask: "1" accepts orders and "0" refuses
	 * them. onClick or the confirm handler sets it before each task starts, and onPostExecute
	 * reads it to pick the icon and the value to save.
	 */
	private String nursestate = "0";
	private ConfirmDialog confimdiglog;
	/**
	 * Static, so it keeps its value across instances of this activity within the process: 1 shows
	 * the first guide, 2 the second, and 3 none. showGuide advances it.
	 */
	private static int showWhichDialog = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		init();
	    // With no stored name the views keep their layout defaults, and only the network check
	    // runs, showing a toast when offline.
	    String nursename = ConfigUtils.getName(mBaseContext);
		if (nursename.equals("")) {
			boolean network = ConfigUtils.isNetworkConnected(this);// 网络连接
			if (!network) {
				ToastDialog.showToast(this, "网络中断，请检查网络");
				return;
			}
		} else {
			initdata();
		}
	}

	/**
	 * 初始化控件
	 */
	public void init() {
		mBaseContext = this;
		comm_top_bar_left_btn = (Button) findViewById(R.id.comm_top_bar_left_btn);// 顶部返回按钮
		comm_top_bar_mid_text = (TextView) findViewById(R.id.comm_top_bar_mid_text);// 中部title
		nurse_workage = (TextView) findViewById(R.id.nurse_workage);//护理工作年限
		nurse_price = (TextView) findViewById(R.id.nurse_price);// 服务价格
		nurse_servetime = (TextView) findViewById(R.id.nurse_servetime);// 服务次数
		nurse_name = (TextView) findViewById(R.id.nurse_name);//昵称
		nurse_nativeplace = (TextView) findViewById(R.id.nurse_nativeplace);//籍贯
		nurse_age = (TextView) findViewById(R.id.nurse_age);//年龄
		nurse_head = (CircleImageView) findViewById(R.id.nurse_head);
        nurse_state = (ImageView) findViewById(R.id.nurse_state);
		nurse_edit = (ImageView) findViewById(R.id.nurse_edit);
		layout_nurse_servecustom = (RelativeLayout) findViewById(R.id.layout_nurse_servecustom);
		layout_nurse_myaccount = (RelativeLayout) findViewById(R.id.layout_nurse_myaccount);
		layout_nurse_recharge = (RelativeLayout) findViewById(R.id.layout_nurse_recharge);
		layout_nurse_pingjia = (RelativeLayout) findViewById(R.id.layout_nurse_pingjia);
		layout_nurse_locallist = (RelativeLayout) findViewById(R.id.layout_nurse_locallist);
		layout_nurse_schedule = (RelativeLayout) findViewById(R.id.layout_nurse_schedule);
		
		comm_top_bar_left_btn.setOnClickListener(this);// 顶部返回按钮
		comm_top_bar_left_btn.setVisibility(View.GONE);
        nurse_state.setOnClickListener(this);
		nurse_edit.setOnClickListener(this);
		layout_nurse_servecustom.setOnClickListener(this);
		layout_nurse_myaccount.setOnClickListener(this);
		layout_nurse_recharge.setOnClickListener(this);
		layout_nurse_pingjia.setOnClickListener(this);
		layout_nurse_locallist.setOnClickListener(this);
		layout_nurse_schedule.setOnClickListener(this);
		if (comm_top_bar_mid_text != null) {
			comm_top_bar_mid_text.setText("我的");
		}
	}
	/**
	 * 初始化数据
	 */
	public void initdata() {
		// Fields are filled only for login status 1. Each label is set only when its stored value
		// is not the placeholder ("" or, for native place, "0"), and it gets its unit appended,
		// e.g. age "35" shows as "35岁".
		boolean isLogin = ConfigUtils.getLoginStatus(mBaseContext) == 1;
		if (isLogin) {
			String portrait = ConfigUtils.getPortraiturl(mBaseContext);
			// A portrait that ends in portrait.gif or is empty falls back to the bundled default
			// image; any other value leaves the view as the layout set it.
			if (portrait.endsWith("portrait.gif") || StringUtils.isEmpty(portrait)) {
				nurse_head.setImageResource(R.drawable.user_default);
			}
			// Stored "0" means orders are off, so the busy icon shows; any other value shows the
			// free icon, matching what onPostExecute draws after a change.
			boolean flag = ConfigUtils.getCanOrder(mBaseContext).equals("0");
			if(!flag){
				nurse_state.setBackgroundResource(R.drawable.nurse_state_free);					
			}else {
				nurse_state.setBackgroundResource(R.drawable.nurse_state_busy);	
			}
			if(!ConfigUtils.getName(mBaseContext).equals("")){
				nurse_name.setText(ConfigUtils.getName(mBaseContext));//昵称
			}
			if(!ConfigUtils.getNativePlace (mBaseContext).equals("0")){
				nurse_nativeplace.setText(ConfigUtils.getNativePlace (mBaseContext)+"人");//籍贯
			}
			if(!ConfigUtils.getLoginage(mBaseContext).equals("")){
			    nurse_age.setText(ConfigUtils.getLoginage(mBaseContext)+"岁");//年龄
			}
			if(!ConfigUtils.getServiceCount(mBaseContext).equals("")){
			   nurse_servetime.setText(ConfigUtils.getServiceCount(mBaseContext)+"次");//服务次数
			}
			if(!ConfigUtils.getPrice(mBaseContext).equals("")){
			   nurse_price.setText(ConfigUtils.getPrice(mBaseContext)+"元/天");//服务价格
			}
			if(!ConfigUtils.getWorkage(mBaseContext).equals("")){
		     nurse_workage.setText(ConfigUtils.getWorkage(mBaseContext)+"年");//护理工作年限
			}		
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nurse_state://护士接单状态
            // Reads the saved state rather than the field, so the toggle starts from what the
            // server last confirmed. "0" flips to "1" without asking; "1" needs confirmation
            // because customers can then no longer order. Any other value does nothing.
            nursestate = ConfigUtils.getCanOrder(mBaseContext);
			if(nursestate.equals("0")){
				nursestate = "1";
				new OperationNurseStateTask().execute();
			}else if(nursestate.equals("1")){
            confimdiglog = new ConfirmDialog(mBaseContext, R.style.MDialog);
			confimdiglog.showDialog(R.layout.tips_dlg, 0, 0, R.style.mystyle2);
			confimdiglog.setContent("设置忙碌状态，客户将无法对您下单");
			confimdiglog.setPosContent("确定");
			confimdiglog.setDisContent("取消");
			confimdiglog.setmOnClickListener(clickEvent);	
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 提示说明
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Guide run: on first focus with the guide flag set, guide_1 shows and the counter
			// becomes 2. Dismissing it returns focus, so guide_2 shows, the counter becomes 3, and
			// the flag is cleared so later launches skip both.
			if (ConfigUtils.getGuide(mBaseContext) && showWhichDialog == 1) {
				showGuide();
			} else if (ConfigUtils.getGuide(mBaseContext) && showWhichDialog == 2) {
				showGuide();
				ConfigUtils.saveGuide(mBaseContext, false);
			}
		}
	}

	/**
	 * 弹出遮罩层
	 */
	private void showGuide() {
		// Builds a dialog whose only content is a guide image that dismisses it on tap. The window
		// is offset by fractions of the screen size, e.g. on a 1080x1920 screen guide_1 gets y=108
		// and x=-192, and guide_2 gets y=216 and x=768.
		final Dialog mDialog = new AlertDialog.Builder(mBaseContext).create();
		int screamWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		int screamHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		ImageView imageView = new ImageView(mBaseContext);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		if (showWhichDialog == 1) {
			imageView.setImageResource(R.drawable.guide_1);
			layoutParams.y = (int) (screamWidth * 0.1);
			layoutParams.x = (int) (-screamHeight * 0.1);
		} else if (showWhichDialog == 2) {
			imageView.setImageResource(R.drawable.guide_2);
			layoutParams.y = (int) (screamWidth * 0.2);
			layoutParams.x = (int) (screamHeight * 0.4);
		} 
		mDialog.setContentView(imageView);
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
		window.setGravity(Gravity.TOP);
		// The counter is capped at 3 so repeated calls cannot push it past the value that shows no
		// guide.
		showWhichDialog++;
		if (showWhichDialog > 3) {
			showWhichDialog = 3;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	 @Override
	 protected void onPause() {
		 super.onPause();
		 MobclickAgent.onPause(this);
	 } 
	 /**
	  * Time of the last back press that did not exit; 0 means there has been none yet.
	  */
	 private long firstClickTime = 0;
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean isEvent = false;
		 if (keyCode==KeyEvent.KEYCODE_BACK) {
		 long secClickTime = System.currentTimeMillis();
		 // Exits only if this press comes within 2000 ms of the previous one. For example, presses
		 // at 10,000 ms and 11,500 ms differ by 1,500 and end the process, while a slower second
		 // press restarts the window and shows the hint again.
		 if (secClickTime-firstClickTime<=2000) {
		 System.exit(0);
		 } else {
		 firstClickTime = System.currentTimeMillis();
		 Toast.makeText(mBaseContext, "再按一次退出应用程序", Toast.LENGTH_SHORT).show();
		 }
		 isEvent = true;
		 }else {
		 isEvent = super.onKeyDown(keyCode, event);
		 }
		 return isEvent;
		 }
	/**
	 *设置护士接单状态
	 */
	private class OperationNurseStateTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("更新接单状态...");
		};

		@Override
		protected String doInBackground(String... param) {
			try {
				JSONObject jsonObject = new JSONObject();
				// The request carries the user id and the pending state. DataForApi wraps it as a
				// signed NurseStateOperation request body before the POST.
				jsonObject.put("NurseId", ConfigUtils.getUserId(mBaseContext));
				jsonObject.put("NurseState", nursestate);

				String jsonStr = new DataForApi(mBaseContext, "NurseStateOperation", jsonObject).getNameValueWithSign();
				String strResult = http.doPost("http://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService", jsonStr);
				return strResult.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Null tells onPostExecute that a JSON or parse failure happened, and onPostExecute
			// reports it as a connection error.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Json
			dismissProgressDialog();
			if (result == null) {
				ToastDialog.showToast(mBaseContext,"网络连接错误,无法更改状态");
				return;
			}
			JSONObject jo;
			String resultMsg;
			try {
				jo = new JSONObject(result);
				resultMsg = jo.getString("Code");
				// Only Code "0" changes the icon and saves the state. Any other code leaves both
				// unchanged and shows the server's Msg.
				if (resultMsg.equals("0")) {
					if(nursestate.equals("1")){
					ToastDialog.showToast(mBaseContext, "开启接单");
					nurse_state.setBackgroundResource(R.drawable.nurse_state_free);	
					}else if(nursestate.equals("0")){
						ToastDialog.showToast(mBaseContext, "关闭接单");
						nurse_state.setBackgroundResource(R.drawable.nurse_state_busy);	
					}
					// Saving after success keeps the next toggle, which reads this stored value,
					// in step with the server.
					ConfigUtils.SaveCanOrder(mBaseContext, nursestate);
				} else {
					ToastDialog.showToast(mBaseContext, jo.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastDialog.showToast(mBaseContext,"网络连接错误,无法更改状态");
			}
		}
	}
	/**
	 * 点击事件
	 */
	View.OnClickListener clickEvent = new View.OnClickListener() {					
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.dlg_cancel:
				confimdiglog.dismiss();
				break;
			case R.id.dlg_confirm:
				confimdiglog.dismiss();
				// Confirming sets the refuse state "0" before starting the task; cancel only
				// closes the dialog and sends nothing.
				nursestate = "0";
				new OperationNurseStateTask().execute();
				break;
			}
		}
	};
}
