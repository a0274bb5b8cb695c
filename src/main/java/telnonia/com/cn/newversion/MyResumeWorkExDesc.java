/*
 * Lets the user edit years and months of work experience and a company count, then saves them on
 * this device and on a server. onCreate builds the views, wires the top-bar buttons and fills the
 * three fields from the starting Intent. The save button normalizes empty fields to "0" and stores
 * them through SharedPreferenceUtil. It then range-checks the values and posts them from a worker
 * thread. The worker reports the outcome to mHandler on the main thread, which hides the progress
 * dialog and shows a toast; only a success result also closes the page.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.SharedPreferenceUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人简历-工作年限
 * 
 */
public class MyResumeWorkExDesc extends Activity {
    
    /**
     * One listener serves both top-bar buttons and picks the action from the clicked view's id.
     */
    private View.OnClickListener myOnClickListener;
    /**
     * Created fresh in showProgress for each save attempt and dismissed by hideProgress once
     * mHandler gets the server outcome.
     */
    private CustomDialog mCustomDialog;
    /**
     * Preferences helper opened under the name "WorkExDesc"; it is written only in saveWorkExDesc.
     */
    private SharedPreferenceUtil sp;
    private Button leftBtn, rightBtn;
    private TextView title;
    
    /**
     * Read by initMainUIData, saveWorkExDesc and sendWorkExDescData2Server, which each treat empty
     * text as "0".
     */
    private EditText mYearEdit, mMonthEdit, mCompanyCount;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // initMainUI must run first because the listener and data steps read the button and
        // EditText fields it assigns.
        initMainUI();
        initMainUIListener();
        initMainUIData();
    }
    
    private void initMainUIData() {
        Intent intent = getIntent();
        String mYear;
        // getStringExtra returns null when the key is absent, so the caller must always pass
        // wYear, wMonth and wCount or this throws. An empty string is shown as "0". This runs once
        // in onCreate, so a resume keeps unsaved edits and a recreated page gets its typed text back
        // from its saved state.
        if (intent.getStringExtra("wYear").equals("")) {
            mYear = "0";
        } else {
            mYear = intent.getStringExtra("wYear");
        }
        String mMonth;
        if (intent.getStringExtra("wMonth").equals("")) {
            mMonth = "0";
        } else {
            mMonth = intent.getStringExtra("wMonth");
        }
        String count;
        if (intent.getStringExtra("wCount").equals("")) {
            count = "0";
        } else {
            count = intent.getStringExtra("wCount");
        }
        // The null checks skip a field when the layout has no view with that id.
        if (mYearEdit != null) {
            mYearEdit.setText(mYear);
        }
        if (mMonthEdit != null) {
            mMonthEdit.setText(mMonth);
        }
        if (mCompanyCount != null) {
            mCompanyCount.setText(count);
        }
    }
    
    /**
     * 初始化界面
     */
    private void initMainUI() {
        setContentView(R.layout.qiuzhi_resume_workex_desc);
        // SharedPreferences
        sp = new SharedPreferenceUtil(getApplicationContext(), "WorkExDesc");
        leftBtn = (Button) findViewById(R.id.top_bar_back_btn);
        rightBtn = (Button) findViewById(R.id.top_bar_right_btn);
        if (rightBtn != null) {
            rightBtn.setText(R.string.resume_btn_save);
            rightBtn.setVisibility(View.VISIBLE);
        }
        
        // setting text
        title = (TextView) findViewById(R.id.activity_title);
        if (title != null) {
            title.setText(R.string.resume_title_my_workex);
        }
        mYearEdit = (EditText) findViewById(R.id.edit_work_ex_year);
        mMonthEdit = (EditText) findViewById(R.id.edit_work_ex_month);
        mCompanyCount = (EditText) findViewById(R.id.edit_work_ex_company_count);
    }
    
    /**
     * 事件监听
     */
    private void initMainUIListener() {
        myOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // top bar left button
                if (v.getId() == R.id.top_bar_back_btn) {
                    finish();
                }
                // top bar right button
                if (v.getId() == R.id.top_bar_right_btn) {
                    saveWorkExDesc();
                }
            }
        };
        
        // top bar button event
        if (leftBtn != null) {
            leftBtn.setOnClickListener(myOnClickListener);
        }
        if (rightBtn != null) {
            rightBtn.setOnClickListener(myOnClickListener);
        }
    }
    
    private void saveWorkExDesc() {
        String year;
        if (mYearEdit.getText().toString().equals("")) {
            year = "0";
        } else {
            year = mYearEdit.getText().toString();
        }
        String month;
        if (mMonthEdit.getText().toString().equals("")) {
            month = "0";
        } else {
            month = mMonthEdit.getText().toString();
        }
        String count;
        if (mCompanyCount.getText().toString().equals("")) {
            count = "0";
        } else {
            count = mCompanyCount.getText().toString();
        }
        // Values reach local storage here, before the range checks that run in
        // sendWorkExDescData2Server.
        sp.setWorkExDesc(year, month, count);
        
        sendWorkExDescData2Server();
    }
    
    private void showProgress() {
        mCustomDialog = new CustomDialog(this, "正在保存...");
        mCustomDialog.show();
    }
    
    private void hideProgress() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }
    
    private void sendWorkExDescData2Server() {
        String wYear;
        if (mYearEdit.getText().toString().equals("")) {
            wYear = "0";
        } else {
            wYear = mYearEdit.getText().toString();
        }
        
        String mMonth;
        if (mMonthEdit.getText().toString().equals("")) {
            mMonth = "0";
        } else {
            mMonth = mMonthEdit.getText().toString();
        }
        
        String mCount;
        if (mCompanyCount.getText().toString().equals("")) {
            mCount = "0";
        } else {
            mCount = mCompanyCount.getText().toString();
        }
        // Accepted ranges are years 0 to 50, months 0 to 11 and companies 0 to 100. For example,
        // an empty year becomes "0" and passes, but month "12" fails. The first failing check
        // shows its toast and returns, so no dialog is shown and no request is sent.
        if (Integer.parseInt(wYear) > 50 || Integer.parseInt(wYear) < 0) {
            ToastDialog.showToast(getApplicationContext(), "输入的年限不合理");
            return;
        } else if (Integer.parseInt(mMonth) > 11 || Integer.parseInt(mMonth) < 0) {
            ToastDialog.showToast(getApplicationContext(), "输入的月份不合理");
            return;
        } else if (Integer.parseInt(mCount) > 100 || Integer.parseInt(mCount) < 0) {
            ToastDialog.showToast(getApplicationContext(), "输入的公司数不合理");
            return;
        }
    	
    	// The dialog appears only after all three checks pass, and it stays up until mHandler
    	// receives a message.
    	showProgress();
    	// The anonymous Thread can only capture effectively final locals, so the checked strings
    	// are copied into finals.
    	final String finalYear = wYear;
    	final String finalMonth = mMonth;
    	final String finalCount = mCount;
    	
    	new Thread() {
    		public void run() {
    			// prepare() gives this worker thread a Looper, so code that needs one can run on
    			// it. The looper is quit before loop() below, so the thread ends after posting its
    			// message.
    			Looper.prepare();
    			
    			// This local sp hides the activity's field. It reads the user id from the "search"
    			// preferences and falls back to an empty string when none is stored.
    			SharedPreferences sp = getApplicationContext()
    					.getSharedPreferences("search",
    							Activity.MODE_PRIVATE);
    			String userID = sp.getString("userID", "");
    			// 工作年资
    			String url = https.url30;
    			
    			List<NameValuePair> params = new ArrayList<NameValuePair>();
    			params.add(new BasicNameValuePair("perInfo.myUserID", userID));
    			params.add(new BasicNameValuePair("perInfo.workedYear", finalYear));
    			params.add(new BasicNameValuePair("perInfo.workedMonth", finalMonth));
    			params.add(new BasicNameValuePair("perInfo.workedComNumber", finalCount));
    			
    			// A blocking POST of the four fields, sent with the stored email and password,
    			// runs here on the worker thread and not on the UI thread.
    			String result = http.doPostEx(url, params, SharedPreferencesclass.getEmail(MyResumeWorkExDesc.this), SharedPreferencesclass.getPassword(MyResumeWorkExDesc.this), MyResumeWorkExDesc.this);
        		System.out.println("workedYear:" +url);
                System.out.println("++++++++++++提交工作年限返回的数据：" + result);
    			
    			Message msg = new Message();
    			// The reply maps to codes: "0" becomes 1 for a network error, the quoted string
    			// "\"1\"" becomes 2 for success, and any other text becomes 3 for failure.
    			if (result.equals("0")) {
    				msg.what = 1;
    			} else {
    				if (result.equals("\"1\"")) {
    					msg.what = 2;
    				} else {
    					msg.what = 3;
    				}
    			}
    			// The message is queued to mHandler, so the dialog and toast work happens on the
    			// main thread.
    			mHandler.sendMessage(msg);
    			Looper.myLooper().quit();
    			Looper.loop();
    		};
    	}.start();
    }
    
    /**
     * Built during activity construction on the main thread, so this no-argument Handler is tied
     * to that thread's Looper.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            hideProgress();
            
            switch (msg.what) {
                case 1:
                    ToastDialog.showToast(getApplicationContext(), getString(R.string.save_err_networek));
                    break;
                case 2:
                    ToastDialog.showToast(getApplicationContext(), getString(R.string.save_succese));
                    // On success the caller gets result code 100, and MyResumeActivity.jo is set
                    // to null before the page closes.
                    setResult(100);
                    MyResumeActivity.jo = null;
                    finish();
                    break;
                case 3:
                    ToastDialog.showToast(getApplicationContext(), getString(R.string.save_failed));
                    break;
            }
        }
    };
}
