/*
 * Lets the user pick resume strengths from a server-supplied tag list, add free-text ones, and
 * post the combined text back. onCreate checks the network and takes the resume JSON from
 * MyResumeActivity.jo. It reuses the tag list cached in the application, or else fetches it on a
 * worker thread. Both paths end in a LOAD_DATA_SUCCESS message, whose handler calls init. init
 * splits the resume's otherSkills into known tags, which are checked in the grid, and other words,
 * which go into the edit box. The back paths compare that loaded state with the current one to
 * decide whether to ask before discarding.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeSuperiority extends Activity{

	private Button top_bar_back_btn,top_bar_right_btn;
	private GridView superiority_mark_gridview;
	private static CustomDialog mCustomDialog;
	/**
	 * Message codes sent to handler by the worker threads, loadTotalMarks and onCreate;
	 * handleMessage switches on them.
	 */
	private static final int  LOAD_DATA_FAILED = 1,LOAD_DATA_SUCCESS = 2,SAVE_DATA_FAILED = 3,SAVE_DATA_SUCCESS = 4,NET_ERROR = 5,NET_UNAVAILABLE = 6;
	/**
	 * total holds every tag name from pubBrightSpot in server order, and grid position i shows
	 * total[i]; choose holds the words split from the resume's otherSkills.
	 */
	private String[] total,choose;
	/**
	 * bools[i] is the current check state of total[i] and original[i] the state init loaded; both
	 * are sized to total.length and stay null until init runs.
	 */
	private boolean[] bools,original;
	private EditText resume_center_superiority_edit;
	private JSONObject jo,superiorityMark;
	private TextView load_data_failed_textview;
	private static final String TAG = "MyResumeSuperiority==>>";
	private LinearLayout resume_superiority_linearlayout;
	private DoctorApplication myApplication;
	private Context context;
	/**
	 * Free text placed in the edit box by init, kept so isChanged can tell whether the user edited
	 * it.
	 */
	private String selfAddSuperiority;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiuzhi_resume_superiority);
		context = this;
		myApplication = (DoctorApplication)getApplication();
		selfAddSuperiority = "";
		findView();
		if(http.NetWorkStatus(this)){
			jo = MyResumeActivity.jo;
			superiorityMark = myApplication.getSuperiorityMarkJson();
			// When the first-login flag is "1", tags load even if jo is null, and init then checks
			// nothing. Otherwise a null jo goes straight to the load-failed view without any
			// request.
			if(SharedPreferencesclass.getFirst_login(context).equals("1")){
				if(superiorityMark != null)
					loadTotalMarks(myApplication.getSuperiorityMarkJson());
				else {
					loadSuperiorityMarks();
				}
			}else{
				if (jo==null) {
					handler.sendEmptyMessage(LOAD_DATA_FAILED);
				}else{
					if(superiorityMark != null)
						loadTotalMarks(myApplication.getSuperiorityMarkJson());
					else {
						loadSuperiorityMarks();
					}
				}
			}
		}else{
			handler.sendEmptyMessage(NET_UNAVAILABLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
	}

	/**
	 * Posts only the user ID and parses pubBrightSpot into total before sending the message. The
	 * handler therefore sees a filled array when it calls init.
	 */
	public void loadSuperiorityMarks() {
		mCustomDialog = new CustomDialog(context, "正在载入...");
		mCustomDialog.show();
		new Thread() {
			public void run() {
				// The worker thread gets its own Looper; it is quit once the result is sent.
				Looper.prepare();
				SharedPreferences preferences = context
						.getSharedPreferences("search",
								MyResumeSuperiority.MODE_PRIVATE);
				String userID = preferences.getString("userID", "");
				String url = https.url38;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("myUserID", userID));
				Log.i(TAG, url + "  " + params.toString());
				String response = http.doPost(url, params,
						context);
				Message m = new Message();
				// A response of "0" from http.doPost is treated as a network error.
				if (response.equals("0")) {
					m.what = NET_ERROR;
				} else {
					try {
						JSONObject json = new JSONObject(response);
						if (json.getString("resultFlag").equals("1")) {
							m.what = LOAD_DATA_SUCCESS;
							myApplication.setSuperiorityMarkJson(json);
							JSONArray array = json.getJSONArray("pubBrightSpot");
							total = new String[array.length()];
							for (int i = 0; i < array.length(); i++) {
								total[i] = array.getString(i);
							}
						} else {
							// A resultFlag other than "1" sends LOAD_DATA_FAILED at once and
							// returns, so m is never sent.
							handler.sendEmptyMessage(LOAD_DATA_FAILED);
							return;
						}
					} catch (JSONException e) {
						m.what = NET_ERROR;
						e.printStackTrace();
					}
				}
				handler.sendMessage(m);
				Looper.myLooper().quit();
				Looper.loop();
			};
		}.start();
	}

	/**
	 * Runs on the UI thread with the cached JSON but still posts LOAD_DATA_SUCCESS rather than
	 * calling init, so both load paths reach init the same way. A JSONException only prints the
	 * stack; no message is sent and the progress views stay unchanged.
	 */
	public void loadTotalMarks(JSONObject json) {
		try {
			myApplication.setSuperiorityMarkJson(json);
			JSONArray array = json.getJSONArray("pubBrightSpot");
			total = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				total[i] = array.getString(i);
			}
			Message m = handler.obtainMessage(LOAD_DATA_SUCCESS);
			handler.sendMessage(m);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		// mCustomDialog is static, so it is nulled here as well as in the handler once dismissed.
		if ((mCustomDialog != null)&& mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}

	public void findView(){
		top_bar_back_btn = (Button) findViewById(R.id.top_bar_back_btn);
		top_bar_right_btn = (Button) findViewById(R.id.top_bar_right_btn);
		superiority_mark_gridview = (GridView) findViewById(R.id.superiority_mark_gridview);
		resume_center_superiority_edit = (EditText) findViewById(R.id.resume_center_superiority_edit);
		load_data_failed_textview = (TextView) findViewById(R.id.load_data_failed_textview);
		resume_superiority_linearlayout = (LinearLayout) findViewById(R.id.resume_superiority_linearlayout);
		//全界面监听器
		top_bar_back_btn.setOnClickListener(myOnClickListener);
		top_bar_right_btn.setOnClickListener(myOnClickListener);
	}

	/**
	 * 全界面的按钮监听器
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back_btn:
				// Same rule as onBackPressed: confirm only when isChanged reports an edit.
				if(isChanged())
					goBack();
				else {
					finish();
				}
				break;
			case R.id.top_bar_right_btn:
				// The save sends the tags' check state, which exists only once the tags have loaded.
				if(bools != null)
					saveDataToServer();
				break;
			}
		}
	};
	/**
	 * 入口初始化数据
	 */
	private ArrayList<String> marks = new ArrayList<String>();
	/**
	 * Example: total {A,B,C} and otherSkills " A X  C " give the split {"A","X","","C"}. The empty
	 * word is skipped, so marks is {A,X,C}. bools and original become [true,false,true], and the
	 * edit box shows "X".
	 */
	public void init() {
		bools = new boolean[total.length];
		original = new boolean[total.length];
		try {
			if (jo != null) {
				choose = jo.getString("otherSkills").trim().split(" ");
				// Clearing marks keeps a second init call from adding the same words twice.
				if (marks != null && marks.size() > 0) {
					marks.clear();
				}
				for (String s : choose) {
					if (!s.equals(""))
						marks.add(s);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < marks.size(); i++) {
			int temp = getIndexOfTotal(marks.get(i));
			if (temp != -1) {
				bools[temp] = true;
				original[temp] = true;
			} else {
				builder.append(marks.get(i)).append(" ");
			}
		}
		selfAddSuperiority = builder.toString().trim();
		resume_center_superiority_edit.setText(builder.toString().trim());
		// The adapter receives marks, but its count, labels and check states come from total and
		// bools.
		superiority_mark_gridview
		.setAdapter(new SuperiorityAdapter(this, marks));
	}
	/**
	 * 获取选中的内容
	 */
	public String getSelectData() {
		// Example: with bools [true,false,true] over {A,B,C} and edit text " X ", the result is "A
		// C X". With an empty edit box it is "A C ", keeping the last space.
		StringBuilder mBuilder = new StringBuilder();
		for (int i = 0; i < bools.length; i++) {
			if (bools[i]) {
				mBuilder.append(total[i]).append(" ");
			}
		}
		mBuilder.append(resume_center_superiority_edit.getText().toString()
				.trim());
		return mBuilder.toString();
	}
	/**
	 * 保存数据到服务器
	 */
	protected void saveDataToServer() {
		// Uses the same endpoint as loadSuperiorityMarks, adding flag "1" and the brightSpot text
		// built by getSelectData.
		mCustomDialog = new CustomDialog(context, "正在保存...");
		mCustomDialog.show();
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				SharedPreferences preferences = context
						.getSharedPreferences("search",
								MyResumeSuperiority.MODE_PRIVATE);
				String userID = preferences.getString("userID", "");
				String url = https.url38;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("myUserID", userID));
				params.add(new BasicNameValuePair("flag", "1"));
				params.add(new BasicNameValuePair("brightSpot", getSelectData()));
				Log.i(TAG, url + "  " + params.toString());
				String response = http.doPost(url, params,
						context);
				Message m = new Message();
				if (response.equals("0")) {
					m.what = NET_ERROR;
				} else {
					try {
						JSONObject json = new JSONObject(response);
						// Only resultFlag "1" counts as saved; any other value becomes
						// SAVE_DATA_FAILED.
						if (json.getString("resultFlag").equals("1")) {
							m.what = SAVE_DATA_SUCCESS;
						} else {
							m.what = SAVE_DATA_FAILED;
						}
					} catch (JSONException e) {
						m.what = NET_ERROR;
						e.printStackTrace();
					}
				}
				handler.sendMessage(m);
				Looper.myLooper().quit();
				Looper.loop();
			};
		}.start();
	}
	/**
	 * 返回标签在全部标签中的位置，未找到时返回 -1
	 */
	private int getIndexOfTotal(String mark) {
		int i;
		for (i = 0; i < total.length; i++) {
			if (total[i].equals(mark)) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Created on the UI thread without a Looper argument, so messages from the worker threads are
	 * handled on the main thread. The progress dialog is dismissed first for every message code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if ((mCustomDialog != null)&& mCustomDialog.isShowing()) {
				mCustomDialog.dismiss();
				mCustomDialog = null;
			}
			switch (msg.what) {
			case NET_ERROR:
				Log.e(TAG, "网络错误！");
				resume_superiority_linearlayout.setVisibility(View.GONE);
				load_data_failed_textview.setVisibility(View.VISIBLE);
				load_data_failed_textview.setText("网络错误,请稍候再试...");
				break;
			case NET_UNAVAILABLE:
				resume_superiority_linearlayout.setVisibility(View.GONE);
				load_data_failed_textview.setVisibility(View.VISIBLE);
				load_data_failed_textview.setText("网络不可用...");
				break;
			// Unlike the two network cases, this leaves the failure text view's existing text as
			// it is.
			case LOAD_DATA_FAILED:
				resume_superiority_linearlayout.setVisibility(View.GONE);
				load_data_failed_textview.setVisibility(View.VISIBLE);
				break;
			case LOAD_DATA_SUCCESS:
				resume_superiority_linearlayout.setVisibility(View.VISIBLE);
				load_data_failed_textview.setVisibility(View.GONE);
				init();
				break;
			// Only the progress dialog is dismissed, so the screen stays open with its edits
			// intact.
			case SAVE_DATA_FAILED:
				break;
			case SAVE_DATA_SUCCESS:
				ToastDialog.showToast(getApplicationContext(),getString(R.string.resume_success_message));
				// After a successful save the shared resume object is cleared. Until it is
				// assigned again, reopening this screen without the first-login flag "1" shows the
				// load-failed view.
				MyResumeActivity.jo = null;
				finish();
				new SharedPreferencesclass(37,"0",context);
				break;
			}
		}
	};

	/**
	 * View holder stored as the grid item's tag, so recycled items skip the findViewById lookups.
	 */
	private final class DataWrapper {
		public CheckBox checkbox;
		public TextView textView;
		public DataWrapper(CheckBox checkbox, TextView textView) {
			this.checkbox = checkbox;
			this.textView = textView;
		}
	}

	private class SuperiorityAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<String> marks;
		public SuperiorityAdapter(Context context,ArrayList<String> marks) {
			this.mContext = context;
			this.marks = marks;
		}

		@Override
		public int getCount() {
			// The grid shows every tag in total, not just the resume's marks.
			return total.length;
		}
		@Override
		public Object getItem(int position) {
			return total[position];
		}
		@Override
		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CheckBox checkbox;
			TextView text;
			// A new item is inflated only when there is no view to recycle; a recycled view gets
			// its children back from the DataWrapper tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.resume_superiority_gridview_item, null);
				checkbox = (CheckBox) convertView.findViewById(R.id.resume_superiority_item_checkbox);
				text = (TextView) convertView.findViewById(R.id.resume_superiority_item_textview);
				convertView.setTag(new DataWrapper(checkbox, text));
			} else {
				DataWrapper dataWrapper = (DataWrapper) convertView.getTag();
				checkbox = dataWrapper.checkbox;
				text = dataWrapper.textView;
			}
			// Check state and background are reapplied from bools on each bind, because a recycled
			// view still shows another position's state.
			checkbox.setChecked(bools[position]);
			if(checkbox.isChecked())
				convertView.setBackgroundColor(Color.parseColor("#563F9FE0"));
			else {
				convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			// Each bind attaches a listener capturing this position. It toggles the checkbox and
			// bools[position] together so the view and the array stay in step.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox checkbox = (CheckBox) v.findViewById(R.id.resume_superiority_item_checkbox);
					checkbox.toggle();
					bools[position] = !bools[position];
					if(checkbox.isChecked())
						v.setBackgroundColor(Color.parseColor("#563F9FE0"));
					else {
						v.setBackgroundColor(Color.parseColor("#ffffff"));
					}
				}
			});
			text.setText(total[position]);
			return convertView;
		}
	}


	/**
	 * The confirm dialog is 80% of the display width; for example, a 1080-pixel-wide display gives
	 * 864. It is shown at 0.9 alpha.
	 */
	private void goBack(){
		View diaView = View.inflate(this, R.layout.back_dialog, null);
		dialog = new Dialog(this, R.style.my_dialog);
		dialog.setContentView(diaView);
		TextView dialog_title = (TextView) diaView.findViewById(R.id.dialog_title);
		if (dialog_title != null) {
			dialog_title.setText("确定放弃编辑？");
		}
		Window dialogWindow = dialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = (int) (d.getWidth() * 0.8);
		p.alpha = 0.9f;
		dialogWindow.setAttributes(p);
		dialog.show();
		Button editCancel = (Button) diaView.findViewById(R.id.edit_cancel);
		Button editOK = (Button) diaView.findViewById(R.id.edit_ok);
		editCancel.setOnClickListener(listener);
		editOK.setOnClickListener(listener);
	}
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The edit_cancel button discards the edits and closes the screen. The edit_ok button
			// only closes the dialog and leaves the user editing.
			case R.id.edit_cancel:
				new SharedPreferencesclass(37,"0",MyResumeSuperiority.this);
				if(dialog!=null)
					dialog.dismiss();
				finish();
				break;
			case R.id.edit_ok:
				if(dialog!=null)
					dialog.dismiss();
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		if(isChanged())
			goBack();
		else {
			finish();
		}
	}

	/**
	 * Returns false before init has run. Any tag whose check state differs from the loaded one
	 * returns true right away. Otherwise, the trimmed edit text is compared with
	 * selfAddSuperiority; for example, "X" against "X " trims to equal and gives false.
	 */
	public boolean isChanged(){
		if(bools == null || original == null)
			return false;
		boolean changed;
		for(int i=0; i<bools.length; i++){
			if(bools[i] != original[i])
				return true;
		}
		if(selfAddSuperiority.equals(resume_center_superiority_edit.getText().toString().trim()))
			changed = false;
		else {
			changed = true;
		}
		return changed;
	}
}
