/*
 * Drives Sina Weibo sign-in through the Weibo SDK and keeps the results in PreferenceUtil under
 * SINA_ keys. A screen gets the shared instance with getInstance, which also replaces the static
 * context that every later call uses. It then asks initSinaWeibo or isAuth whether a saved token
 * is still valid, calls auth to start authorisation, and passes its onActivityResult data to
 * authCallBack so the SSO handler can finish. The SDK answers in AuthDialogListener, which stores
 * the token details and notifies the screen's listener; show fetches the user name with the
 * current token and notifies the same listener.
 */
package telnonia.com.cn.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;

import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.tab.MyResumeLoginView;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.PreferenceUtil;
import telnonia.com.cn.util.ToastDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeiboUtil {
	
	/**
	 * Static and overwritten by every getInstance call, so the callbacks use whichever context was
	 * passed last.
	 */
	private static Context mContext;
	private static final String TAG = "SinaWeiboUtil";
	private static Weibo mWeibo;
	private static SinaWeiboUtil mInstantce;
	private static Oauth2AccessToken mAccessToken;
	private static SsoHandler mSsoHandler;
	/**
	 * Set only by auth and read by the callbacks; while it is null the callbacks skip the
	 * notification.
	 */
	private MyResumeLoginView.WeiboListener listener;
	
	public SinaWeiboUtil(){
		// The Weibo object is created once, together with the single instance.
		mWeibo = Weibo.getInstance("YOUR_SINA_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
	}
	
	public static SinaWeiboUtil getInstance(Context context){
		// The context is replaced even when the instance already exists, so pass the Activity that
		// will receive onActivityResult before calling auth.
		mContext = context;
		if(mInstantce==null){
			mInstantce = new SinaWeiboUtil();
		}
		return mInstantce;
	}
	
	/**
	 * 
	 * 步骤1：初始化微博。
	 * 
	 * 1. 获取保存的AccessToken的信息
	 * 2. 调用AccessToken.isSessionValid()方法判断AccessToken是否在有效期内
	 */
	public void initSinaWeibo(MyResumeLoginView.WeiboListener l){
		// Rebuilds the token from stored values, falling back to an empty token and a zero expiry
		// when nothing was saved, and lets isSessionValid judge the result.
		String token =  PreferenceUtil.getInstance(mContext).getString("SINA_ACCESS_TOKEN", "");
		long expires_time = PreferenceUtil.getInstance(mContext).getLong("SINA_EXPIRES_TIME", 0);
		String uid = PreferenceUtil.getInstance(mContext).getString("SINA_UID", "");
		String userName = PreferenceUtil.getInstance(mContext).getString("SINA_USER_NAME", "");
		String remind_in = PreferenceUtil.getInstance(mContext).getString("SINA_REMIND_IN", "");
		mAccessToken = new Oauth2AccessToken();
		mAccessToken.setToken(token);
		mAccessToken.setExpiresTime(expires_time);
		L.i(TAG, "accessToken = " + mAccessToken );	
		L.i(TAG, "accessToken.getExpiresTime() = " + mAccessToken.getExpiresTime());	
		L.i(TAG, "uid = " + uid);
		L.i(TAG, "userName = " + userName);
		L.i(TAG, "remindIn = " + remind_in);
		 //3.判断AccessToken是否在有效期内
		if(mAccessToken.isSessionValid()){
			//token仍在有效期内，无须再次登录
			 SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
			 String date = format.format(new Date(mAccessToken.getExpiresTime()));
			 L.i(TAG, "access_token 仍在有效期内,无需再次登录: \n有效期："+date+"\nuid:"+uid+"\nuserName:"+userName+"\nremindIn:"+remind_in);
			 // Only the boolean reaches the listener; uid, user name and remind_in are read just
			 // for the L.i calls.
			 l.init(true);
		}else{
			L.i(TAG, "使用SSO登录前，请检查手机上是否已经安装新浪微博客户端，目前仅3.0.0及以上微博客户端版本支持SSO；如果未安装，将自动转为Oauth2.0进行认证");
			l.init(false);
		}	
	}
	
	/**
	 * 步骤2：通过SsoHandler发起授权，结果回调到AuthDialogListener。
	 */
	
	public void auth(MyResumeLoginView.WeiboListener l){
		// The cast requires the stored context to be an Activity; any other context throws
		// ClassCastException here.
		mSsoHandler = new SsoHandler((Activity)mContext, mWeibo);
		mSsoHandler.authorize(new AuthDialogListener());
		listener = l;
	}
	
	/**
	 * 步骤3：在回调中获取到AccessToken及其他所需信息并保存
	 */
	class AuthDialogListener implements WeiboAuthListener{
		@Override
		public void onComplete(Bundle values) {

			L.i(TAG, "===================AuthDialogListener=onComplete==========");
			for(String s : values.keySet()){
				// The access_token value is masked in this output while every other key is
				// printed.
				L.i(TAG, "values:key = " + s + " value = " + ("access_token".equals(s) ? "***" : values.getString(s)));
			}
			//通过Bundle获取access_token及其他信息，并保存信息 –储存accessToken
			PreferenceUtil.getInstance(mContext).saveString("SINA_ACCESS_TOKEN", values.getString("access_token"));
			PreferenceUtil.getInstance(mContext).saveString("SINA_UID", values.getString("uid"));
			PreferenceUtil.getInstance(mContext).saveString("SINA_USER_NAME", values.getString("userName"));
			// Expiry is stored as an absolute time, now plus expires_in seconds times 1000:
			// expires_in 86400 gives now + 86,400,000 ms. A missing or non-numeric expires_in
			// throws NumberFormatException before remind_in is saved and before the listener runs.
			PreferenceUtil.getInstance(mContext).saveLong("SINA_EXPIRES_TIME",System.currentTimeMillis() + Long.parseLong(values.getString("expires_in")) * 1000);
			PreferenceUtil.getInstance(mContext).saveString("SINA_REMIND_IN", values.getString("remind_in"));
			SharedPreferencesclass sharedPF = new SharedPreferencesclass(36,
					values.getString("uid"), mContext);
			// The listener receives no arguments; the new values exist only in the preferences.
			if(listener != null){
				listener.onResult();
			}
		}
		
		/**
		 * Errors and cancellation only reach L.i and never call the listener.
		 */
		@Override
		public void onError(WeiboDialogError e) {
			L.i(TAG, "===================AuthDialogListener=onError=WeiboDialogError = " +e.getMessage());
		}
		
		@Override
		public void onCancel() {
			L.i(TAG, "===================AuathDialogListener=Auth cancel==========");
		}
		
		@Override
		public void onWeiboException(WeiboException e) {
			L.i(TAG, "===================AuthDialogListener=onWeiboException=WeiboException = " +e.getMessage());
		}
		
	}
	/**
	 * 在使用完authorize授权后（即在onActivityResult中处理新浪回调的操作），使用这句代码可以回调用户信息 
	 */
	public void authCallBack(int requestCode, int resultCode, Intent data){
		// Does nothing until auth has created the handler.
		if (mSsoHandler != null) {
			L.i(TAG, "=====onActivityResult=mSsoHandler resultCode = " +resultCode + " requestCode = " + requestCode);

			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Exchanges an authorisation code for a token through SinaWeiboAPI. If the new token is valid,
	 * it stores the token and calls show to fetch the user name.
	 */
	private void getAccessTokenByCode(String code){
	    SinaWeiboAPI api = new SinaWeiboAPI(mAccessToken);
		api.getAccessTokenByCode(code, new RequestListener() {
			
			@Override
			public void onIOException(IOException e) {
				L.i(TAG, "===================getAccessTokenByCode=onIOException=WeiboDialogError = " + e.getMessage());
			}
			
			@Override
			public void onError(WeiboException e) {
				L.i(TAG, "===================getAccessTokenByCode=onError=WeiboDialogError = " + e.getMessage());
			}
			
			@Override
			public void onComplete4binary(ByteArrayOutputStream output) {
			}
			@Override
			public void onComplete(String json) {
				L.i(TAG, "===================getAccessTokenByCode=onComplete==========");
				 try {
					JSONObject jObj = new JSONObject(json);
					String token = jObj.optString("access_token");
					String uid = jObj.optString("uid");
					String expires_in = jObj.optString("expires_in");
					String remind_in = jObj.optString("remind_in");
					
					// Built from the token and expires_in strings; nothing is saved unless this
					// token passes isSessionValid.
					mAccessToken = new Oauth2AccessToken(token, expires_in);
					
					 if (mAccessToken.isSessionValid()) {
						 PreferenceUtil.getInstance(mContext).saveString("SINA_ACCESS_TOKEN", token);
						 PreferenceUtil.getInstance(mContext).saveString("SINA_UID", uid);
						 // Here the stored expiry comes from the token object, not from now plus
						 // expires_in as in AuthDialogListener.
						 PreferenceUtil.getInstance(mContext).saveLong("SINA_EXPIRES_TIME",mAccessToken.getExpiresTime());
						 PreferenceUtil.getInstance(mContext).saveString("SINA_REMIND_IN", remind_in);
						 // A missing uid leaves an empty string, and Long.parseLong then throws
						 // NumberFormatException, which the JSONException catch below does not
						 // handle.
						 show(Long.parseLong(uid));
						 L.i(TAG, "isSessionValid~~~~~~~"+"uid = "+uid +" expiresIn = "+expires_in+" remindIn = "+remind_in );
					 }
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}
	
	
	/**
	 * Uses whatever token mAccessToken holds at call time, so isAuth, initSinaWeibo or
	 * getAccessTokenByCode must have run first.
	 */
	public void show(long uid) {
	    SinaWeiboAPI api = new SinaWeiboAPI(mAccessToken);
	    api.show(uid, new RequestListener() {
			
			@Override
			public void onIOException(IOException e) {
				L.i(TAG, "onIOException---e = "+ e.getMessage());
				// Network and API failures show a toast and do not call the listener.
				ToastDialog.showToast(mContext, "获取UserName失败，请检查网络连接。出错信息："+e.getMessage());
			}
			
			@Override
			public void onError(WeiboException e) {
				L.i(TAG, "WeiboException---e = "+ e.getMessage());
				ToastDialog.showToast(mContext, "获取UserName失败，请检查网络连接。出错信息："+e.getMessage());
			}
			
			@Override
			public void onComplete4binary(ByteArrayOutputStream output) {
			}

			@Override
			public void onComplete(String json) {
				try {
					JSONObject obj = new JSONObject(json);
					// optString returns an empty string when the response has no name, and that
					// empty name is still saved and reported.
					String name = obj.optString("name");
					
					L.i(TAG, "show---onComplete---userName = "+name);
					PreferenceUtil.getInstance(mContext).saveString("SINA_USER_NAME", name);
					
					
					if(listener != null){
						listener.onResult();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		});
	}
	
	public boolean isAuth(){
		// Runs the same check as initSinaWeibo but returns the answer directly; it also replaces
		// mAccessToken, so a following show uses the stored token.
		String token =  PreferenceUtil.getInstance(mContext).getString("SINA_ACCESS_TOKEN", "");
		long expires_time = PreferenceUtil.getInstance(mContext).getLong("SINA_EXPIRES_TIME", 0);
		mAccessToken = new Oauth2AccessToken();
		mAccessToken.setToken(token);
		mAccessToken.setExpiresTime(expires_time);
		if(mAccessToken.isSessionValid()){
			//token仍在有效期内，无须再次登录
			 SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
			 String date = format.format(new Date(mAccessToken.getExpiresTime()));
			 L.i(TAG, "access_token 仍在有效期内,无需再次登录: \n有效期："+date);
			return true;
		}else{
			L.i(TAG, "access_token 过期");
			return false;
		}
	}
	
}
