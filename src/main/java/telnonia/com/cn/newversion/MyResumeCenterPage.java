/*
 * Hosts a ViewFlipper holding a login view at index 0 and a personal-center view at index 1, and
 * switches between them. The activity, context, flipper and both views sit in static fields so the
 * static mHandler and reg_after can reach them. onAttach sets the activity and context,
 * onCreateView builds the views, and onDestroyView and onDetach clear them. onResume picks a
 * message from the "search" preference and NewMainActivity.userconfigjson. mHandler then shows the
 * matching child and writes a value under key 13 through SharedPreferencesclass. Messages must
 * only arrive between onCreateView and onDestroyView, because the handler dereferences the flipper
 * and views.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import telnonia.com.cn.R;
import telnonia.com.cn.fragment.NewMainActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.tab.MyResumeLoginView;
import telnonia.com.cn.util.ToastDialog;

public class MyResumeCenterPage extends Fragment {
	private static final String TAG = "MyResumeCenterPage====>";
	
	/**
	 * Static so that mHandler and reg_after work without a fragment instance; it holds a value
	 * only between onAttach and onDetach.
	 */
	public static Activity activity;
	private View view;
	private static Context mContext;
	// 分组主窗口
	private static ViewFlipper qiuzhiLayoutGroup;
	/**
	 * These indexes serve both addView and setDisplayedChild, so they must match the order the
	 * views are added.
	 */
	private static final int INDEX_LOGIN_PAGE = 0;
	private static final int INDEX_CENTER_PAGE = 1;
	// 登录界面
	private static MyResumeLoginView mLoginView;
	// 个人中心首页
	private static MyResumeCenterView mCenterView;

	@Override
	public void onAttach(Activity activity) {
		Log.i(TAG, "onAttach()");
		super.onAttach(activity);
		MyResumeCenterPage.activity = activity;
		mContext = activity;
	}

	@Override
	public void onDetach() {
		activity = null;
		mContext = null;
		qiuzhiLayoutGroup = null;
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView()");
		// Inflated with no parent; the fragment returns the view and the fragment manager attaches
		// it.
		view = inflater.inflate(R.layout.qiuzhi_all_layout, null);
		initMainUI();
		initMainUIListener();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Both views are destroyed and dropped here, and a later onCreateView builds fresh ones.
		if (mCenterView != null) {
			mCenterView.onDestroy();
			mCenterView = null;
		}

		if (mLoginView != null) {
			mLoginView.onDestroy();
			mLoginView = null;
		}
		
		super.onDestroyView();
	}

	private void initMainUI() {
		// Relies on activity set in onAttach, and passes NewMainActivity.mTencent to the login
		// view.
		mLoginView = new MyResumeLoginView(activity, NewMainActivity.mTencent);
		mCenterView = new MyResumeCenterView(activity);

		qiuzhiLayoutGroup = (ViewFlipper) view
				.findViewById(R.id.qiuzhi_layout_group);
		if (qiuzhiLayoutGroup != null) {
			qiuzhiLayoutGroup.addView(mLoginView, INDEX_LOGIN_PAGE);
			qiuzhiLayoutGroup.addView(mCenterView, INDEX_CENTER_PAGE);
			// 判断是否自动登陆
			if(SharedPreferencesclass.getAutoLoginFlag(activity)){
				// 初始化account状态
				MyResumeLoginView.refreshAccount();
				qiuzhiLayoutGroup.setDisplayedChild(INDEX_LOGIN_PAGE);
			}
		}
	}

	private void initMainUIListener() {
	}

	/**
	 * Only flag 1 does anything: a success toast, account refresh, clearing MyResumeActivity.jo,
	 * then GET_USER_CONFIG_DATA to show the center page with progress.
	 */
	public static void reg_after(int flag, Context context) {
		// Flags other than 1 are ignored. The toast shows on the given context, but its text comes
		// from the static mContext's resources.
		if (flag == 1) {
			ToastDialog.showToast(
					context,
					mContext.getResources().getString(
							R.string.reg_successfully));
			
			MyResumeLoginView.refreshAccount();
			MyResumeActivity.jo = null;
			Message msg1 = new Message();
			msg1.what = GET_USER_CONFIG_DATA;
			mHandler.sendMessage(msg1);
		}
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		if (SharedPreferencesclass.getAutoLoginFlag(activity)) {
			MyResumeLoginView.refreshAccount();
		}

		// A missing "result" key defaults to "-1" and is treated as a failed login, which sends
		// LOGIN_FAIL.
		if (MyResumeCenterPage.mContext.getSharedPreferences("search", Context.MODE_PRIVATE)
				.getString("result", "-1").equals("-1")) {
			// 调用非正常处理逻辑
			MyResumeCenterPage.mHandler.sendMessage(MyResumeCenterPage.mHandler
					.obtainMessage(MyResumeCenterPage.LOGIN_FAIL));

		} else if (NewMainActivity.userconfigjson != null) {
			// Cached user config goes straight to LOGIN_SUCCESS. Without it, the progress dialog
			// is hidden and GET_USER_CONFIG_DATA shows the center page with progress.
			MyResumeCenterPage.mHandler
					.sendMessage(MyResumeCenterPage.mHandler
							.obtainMessage(MyResumeCenterPage.LOGIN_SUCCESS));
		} else {
			MyResumeCenterView.hideProgressDialog();

			// 获取用户个性化参数
			MyResumeCenterPage.mHandler
					.sendMessage(MyResumeCenterPage.mHandler
							.obtainMessage(MyResumeCenterPage.GET_USER_CONFIG_DATA));
		}
	}

	/**
	 * These what codes are shared with reg_after.
	 */
	private static final int LOGIN_BACK = 4;
	private static final int LOGIN_SUCCESS = 1;
	private static final int GET_USER_CONFIG_DATA = 3;
	private static final int LOGIN_FAIL = 2;
	private static final int LOGIN_NETWORK_ERRORBACK = 5;

	/**
	 * Created once, when the class is first used, and fed by onResume and reg_after.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == LOGIN_SUCCESS) {
				qiuzhiLayoutGroup.setDisplayedChild(INDEX_CENTER_PAGE);
				mCenterView.setData();
			} else if (msg.what == LOGIN_FAIL) {
				qiuzhiLayoutGroup.setDisplayedChild(INDEX_LOGIN_PAGE);
				// Every path that shows the login page writes "-1" under key 13;
				// GET_USER_CONFIG_DATA writes "0" instead.
				new SharedPreferencesclass(13, "-1", activity);
			} else if (msg.what == GET_USER_CONFIG_DATA) {
				qiuzhiLayoutGroup.setDisplayedChild(INDEX_CENTER_PAGE);
				new SharedPreferencesclass(13, "0", activity);

				// 显示progress界面
				mCenterView.progressshow();
			} else if (msg.what == LOGIN_BACK) {
				qiuzhiLayoutGroup.setDisplayedChild(INDEX_LOGIN_PAGE);
				new SharedPreferencesclass(13, "-1", activity);
			} else if (msg.what == LOGIN_NETWORK_ERRORBACK) {
				// Like LOGIN_BACK, plus a network-error toast.
				qiuzhiLayoutGroup.setDisplayedChild(INDEX_LOGIN_PAGE);
				new SharedPreferencesclass(13, "-1", activity);
				ToastDialog.showToast(mContext,
						mContext.getString(R.string.networ_er_back));
			}
		}
	};

}
