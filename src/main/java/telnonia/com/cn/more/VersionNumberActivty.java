/*
 * Shows the installed version and lets the user check for an update through the Umeng update agent
 * or read a local update log. All three buttons share one click listener that dispatches by view
 * id. The version text comes from the package manager, with a fixed fallback.
 */
package telnonia.com.cn.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import telnonia.com.cn.R;

public class VersionNumberActivty extends Activity {
	private Button titleButton;
	private TextView titleTextView;
	private Button checkVersionNumber;
	private TextView versionNumber;
	private Button rightBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_number);
		findView();
		initData();
	}
	private void findView() {
		titleButton = (Button) findViewById(R.id.top_bar_back_btn);
		titleTextView = (TextView) findViewById(R.id.activity_title);
		checkVersionNumber = (Button)findViewById(R.id.check_version_number);
		versionNumber = (TextView)findViewById(R.id.version_number);
		rightBtn = (Button)findViewById(R.id.top_bar_right_btn);
		// Only the right button is wired here; the back and check buttons are wired in initData,
		// all to the same listener.
		rightBtn.setOnClickListener(listener);
	}
	private void initData() {
		titleButton.setOnClickListener(listener);
		checkVersionNumber.setOnClickListener(listener);
		titleTextView.setText("版本信息");
		// For example, the label reads "当前版本：V2.0.0" when the package lookup fails.
		versionNumber.setText("当前版本："+getVersionInfo());
	}
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.top_bar_back_btn:
					finish();
					break;
				case R.id.top_bar_right_btn:
					showUpdateInfo();
					break;
				case R.id.check_version_number:
					checkVersionUpdate();
					break;
				default:
					break;
			}
			
		}
	};
	
	public void checkVersionUpdate() {
		MobclickAgent.onError(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);  //设置为非只有wifi的情况下才弹出升级提示
		// The check starts before the listener is registered; the listener handles the status that
		// the agent reports back.
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			
			@Override
			public void onUpdateReturned(int arg0, UpdateResponse arg1) {
				// Status 0 shows the agent's update dialog; 1, 2 and 3 show the latest_version,
				// no_wifi and timeout strings; any other status does nothing.
				switch(arg0){
				case 0:
					UmengUpdateAgent.showUpdateDialog(getApplicationContext(), arg1);
					// This replaces the label with the bare "V…" string, without the "当前版本："
					// prefix set in initData.
					versionNumber.setText(getVersionInfo());
				break;
				case 1:
					Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.latest_version), Toast.LENGTH_SHORT).show();
				break;
				case 2:
					Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.no_wifi), Toast.LENGTH_SHORT).show();
				break;
				case 3:
					Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.timeout), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;

				}
				
				
			}
		});
	}
	
	private String getVersionInfo() {
		StringBuffer version_detail = new StringBuffer("V");
		// Fallback used when the package lookup throws; the result is then "V2.0.0".
		String version = "2.0.0";
		try {
			// Flags 0 request no extra package details; only versionName is read.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			
		}
		version_detail.append(version);
		return version_detail.toString();
	}
	/**
	 * 显示更新日志
	 */
	private void showUpdateInfo() {
		// The dialog body is inflated separately so its title and WebView can be filled before it
		// is shown.
		View diaView = View.inflate(this, R.layout.updateinfo_dialog, null);
		Dialog dialog = new Dialog(this, R.style.my_dialog);
		dialog.setContentView(diaView);
		TextView dialog_title = (TextView) diaView.findViewById(R.id.dialog_updateinfo);
		if(dialog_title != null){
			dialog_title.setText(getVersionInfo() + "更新日志");
		}

		WebView updateInfo = (WebView)diaView.findViewById(R.id.update_info);
		if(updateInfo != null){
			// The update log is local HTML from res/raw, read through MoreUtil, not fetched from
			// the network.
			String content = MoreUtil.getContent(R.raw.updateinfo, this);
			updateInfo.loadDataWithBaseURL(null, content, "text/html","utf-8",null);
		}

		Window dialogWindow = dialog.getWindow();
		WindowManager m =  getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The dialog takes 80% of the display width: a 720 px wide display gives 576 px.
		p.width = (int) (d.getWidth() * 0.8);
		// Alpha 0.9 makes the whole dialog window slightly see-through.
		p.alpha = 0.9f;
		dialogWindow.setAttributes(p);
		// Touching outside the dialog dismisses it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
