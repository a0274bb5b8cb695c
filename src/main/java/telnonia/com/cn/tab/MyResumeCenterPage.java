/*
 * Fragment for the "mine" tab that flips a ViewFlipper between a login view (child 0) and a center
 * view (child 1). Its views, activity and context are kept in static fields set in onAttach and
 * onCreateView, so the static mHandler and reg_after can drive the page from other classes.
 * onResume reads "result" from the "search" preferences to pick which child is shown.
 */
package telnonia.com.cn.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import telnonia.com.cn.newversion.MyResumeActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.ToastDialog;

public class MyResumeCenterPage extends Fragment {
	private static final String TAG = "MyResumeCenterPage====>";

	private View view;

	public static Activity activity;

	private static Context mContext;

	private static final int INDEX_LOGIN_PAGE = 0;

	private static final int INDEX_CENTER_PAGE = 1;

	private static MyResumeLoginView mLoginView;

	private static MyResumeCenterView mCenterView;

	private static ViewFlipper qiuzhiLayoutGroup;

	/**
	 * Messages 1 and 3 show the center view: 1 loads its data, and 3 stores "0" under key 13 and
	 * shows progress. Messages 2, 4 and 5 show the login view and store "-1" under key 13, and 5
	 * also shows a network error toast. It needs onCreateView to have built the flipper and views.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				qiuzhiLayoutGroup.setDisplayedChild(INDEX_CENTER_PAGE);
				mCenterView.setData();
			} else if (msg.what == 2) {
				qiuzhiLayoutGroup.setDisplayedChild(INDEX_LOGIN_PAGE);
				new SharedPreferencesclass(13, "-1",activity);
			} else if (msg.what == 3) {
				qiuzhiLayoutGroup.setDisplayedChild(INDEX_CENTER_PAGE);
				new SharedPreferencesclass(13, "0",activity);
				mCenterView.progressshow();
			} else if (msg.what == 4) {
				qiuzhiLayoutGroup.setDisplayedChild(INDEX_LOGIN_PAGE);
				new SharedPreferencesclass(13, "-1",activity);
			} else if (msg.what == 5) {
				qiuzhiLayoutGroup.setDisplayedChild(INDEX_LOGIN_PAGE);
				new SharedPreferencesclass(13, "-1",activity);
				ToastDialog.showToast(mContext, mContext.getString(R.string.networ_er_back));
			}

		}
	};

	@Override
	public void onAttach(Activity activity) {
		Log.i(TAG, "onAttach()");
		super.onAttach(activity);
		MyResumeCenterPage.activity = activity;
		mContext = activity;
	}

	/**
	 * Clears the static references so they do not hold the activity after detach.
	 */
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
		view = inflater.inflate(R.layout.qiuzhi_all_layout, null);
		initMainUI();
		initMainUIListener();
		return view;
	}

	/**
	 * Destroys both child views and nulls them, so the next onCreateView builds fresh ones.
	 */
	@Override
	public void onDestroyView() {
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
		mLoginView = new MyResumeLoginView(activity, HomeActivity.mTencent);
		mCenterView = new MyResumeCenterView(activity);
		qiuzhiLayoutGroup = (ViewFlipper) view
				.findViewById(R.id.qiuzhi_layout_group);
		if (qiuzhiLayoutGroup != null) {
			// The add order must match INDEX_LOGIN_PAGE and INDEX_CENTER_PAGE, because every
			// setDisplayedChild call relies on those positions.
			qiuzhiLayoutGroup.addView(mLoginView, INDEX_LOGIN_PAGE);
			qiuzhiLayoutGroup.addView(mCenterView, INDEX_CENTER_PAGE);
			if (SharedPreferencesclass.getAutoLoginFlag(activity)) {
				mLoginView.refreshAccount();
				qiuzhiLayoutGroup.setDisplayedChild(INDEX_LOGIN_PAGE);
			}
		}
	}

	private void initMainUIListener() {
	}

	/**
	 * 注册成功后刷新账号并切换到个人中心页
	 */
	public static void reg_after(int regResult, Context context) {
		// Only a result of 1 acts; any other value is ignored. On success it refreshes the
		// account, drops MyResumeActivity.jo and posts message 3 to show the center view.
		if (regResult == 1) {
			ToastDialog.showToast(context, mContext
					.getResources().getString(
							R.string.reg_successfully));
			MyResumeLoginView.refreshAccount();
			MyResumeActivity.jo = null;
			Message msg = new Message();
			msg.what = 3;
			mHandler.sendMessage(msg);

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
			mLoginView.refreshAccount();
		}
		// A missing or "-1" result shows the login view through message 2. Any other value hides
		// the progress dialog and posts message 3. Because the switch goes through the handler, it
		// happens after onResume returns.
		if (mContext.getSharedPreferences(
				"search", Context.MODE_PRIVATE).getString(
				"result", "-1").equals("-1")) {
			mHandler.sendMessage(mHandler.obtainMessage(2));
		} else {
			mCenterView.hideProgressDialog();
			mHandler.sendMessage(mHandler.obtainMessage(3));
		}
	}

	@Override
	public void onActivityResult(
		    int requestCode, int resultCode, Intent data) {
		// QQ登录结果交给腾讯SDK处理
		HomeActivity.mTencent.onActivityResult(requestCode, resultCode, data);
	}

}
