/*
 * Runs a WeChat login and links it to an app account. login() first checks that WeChat is
 * installed. With no stored access token it sends an authorization request straight away.
 * Otherwise it shows a progress dialog and starts CheckTokenTask, which asks WeChat's sns/auth
 * endpoint whether the token is valid. On success CheckTokenTask chains into VerifyWxBindTask,
 * which posts the openid to the app server. That task then either stores the bound user and
 * notifies MyResumeCenterPage, or opens the binding screen. The dialog in mWeiboProgress stays up
 * across both tasks and is dismissed on every exit path.
 */
package telnonia.com.cn.tab;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.newversion.MyWeiboBindEmailActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.CheckUtil;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.info.RemindInfoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WxUserLogin {

	private Context mContext;
	/**
	 * Created by showProgress before CheckTokenTask starts, and shared by both tasks until
	 * hideProgress dismisses and clears it.
	 */
	private CustomDialog mWeiboProgress;

	public WxUserLogin(Context mContext){
		this.mContext = mContext;
	}
	
	public void login(){
		if(CheckUtil.hasInstallWechat(mContext)){
			String access_token = SharedPreferencesclass.getWXAccessToken();
			// An empty stored token means none is saved, so authorization is requested without any
			// network check.
			if("".equals(access_token)){
				reqWX();
			}else{		
				ToastDialog.showToast(mContext, "access_token====" + access_token);
				
				Map<String,String> params = new HashMap<String, String>();
				params.put("access_token",SharedPreferencesclass.getWXAccessToken());
				params.put("openid",SharedPreferencesclass.getWXOpenid());
				
				// This dialog is closed by CheckTokenTask's failure branch or by
				// VerifyWxBindTask.onPostExecute, never here.
				showProgress("请稍候...");		
				new CheckTokenTask(mContext,params).execute();		
			}
		}else{
			ToastDialog.showToast(mContext, "手机上没有安装微信，请先安装微信");
		}
	}
	
	/**
	 * Sends a snsapi_userinfo authorization request through the shared DoctorApplication.api;
	 * nothing in this class waits for or reads the reply.
	 */
	private void reqWX() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "telnonia_wx_login";
		DoctorApplication.api.sendReq(req);
    }
	
	/* 显示进度条 */
	private void showProgress(String msg){
		
		// Each call replaces the field, so a dialog already showing is not dismissed by this call.
		mWeiboProgress = new CustomDialog(mContext, msg);
		
		if(mWeiboProgress != null){
			mWeiboProgress.show();
		}
	}
	
	/* 隐藏进度条 */
	private void hideProgress(){
		
		// Clearing the field after dismissing means a later call on an already-hidden dialog does
		// nothing.
		if(mWeiboProgress!=null && mWeiboProgress.isShowing()){
			
			mWeiboProgress.dismiss();
			mWeiboProgress = null;
		}
	}
	
	/* 检查微信token是否有效 */
	class CheckTokenTask extends AsyncTask<String, Integer, String> {

		private Context context;
		private Map<String,String> map;

		public CheckTokenTask(Context context,Map<String,String> map) {

			this.context = context;
			this.map = map;
		}

		/**
		 * If the GET succeeds but parsing fails, result keeps the raw response body; if the GET
		 * itself throws, it stays empty. Neither equals "0", so both count as an invalid token.
		 */
		protected String doInBackground(String... arg0) {
			String result = "";
			try {
				result = http.doGet("https://api.weixin.qq.com/sns/auth",map,context);
				result = (new JSONObject(result)).getString("errcode");
			} catch (Exception e) {
				L.e(e.toString());
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			ToastDialog.showToast(mContext, "result====" + result);
			
			// Only errcode "0" continues; any other value, including a failed request, hides the
			// dialog and restarts authorization.
			if (result != null&&"0".equals(result)) {
				
				// A token can check as valid while no openid is stored; the flow stops here
				// because the bind check needs the openid.
				if(SharedPreferencesclass.getWXOpenid().equals("")){
					
					ToastDialog.showToast(context, "WX openid is empty");
					hideProgress();
				}else{
					// The dialog is left showing so it covers the second network call too.
					new VerifyWxBindTask(context).execute();
				}
			} else {
				hideProgress();
				reqWX();
			}
		}
	}
	
	/* 验证openid是否已经与用户绑定 */
	class VerifyWxBindTask extends AsyncTask<String, Integer, Integer> {

		private Context context;

		public VerifyWxBindTask(Context context) {

			this.context = context;
		}

		/**
		 * Maps the server reply to a code: a reply of exactly "0" gives 1, message "1" with userId
		 * above 0 gives 2, any other parsed reply gives 3, and unparsable JSON gives 4. Example:
		 * {"message":"1","userId":57} gives 2 and stores "57" under key 11.
		 */
		protected Integer doInBackground(String... arg0) {
		   String rtStr;
		   List<NameValuePair> values = new ArrayList<NameValuePair>();
		   values.add(new BasicNameValuePair("WeiboId",SharedPreferencesclass.getWXOpenid()));
		   values.add(new BasicNameValuePair("WeiboType","qq"));
		   rtStr=http.doPost(https.weiboUrl,values,context);
		
		   int resultCode = 4;
		   if(rtStr.equals("0")){
				resultCode = 1;//网络有问题
			}
			else
			{
				try{
					
					JSONObject jsRt = new JSONObject(rtStr);
					
					if("1".equals(jsRt.getString("message")))
					{
						int userId= jsRt.getInt("userId");
						if(userId>0){
							resultCode = 2;//已有绑定用户
							// These objects are created only for their side effects and are
							// discarded; the keys are passed as they stand.
							new SharedPreferencesclass(13, "0");
							new SharedPreferencesclass(11, userId + "");
							new SharedPreferencesclass(33,"3");
							context.startService(new Intent(context, RemindInfoService.class));
						}else{
							resultCode = 3;//无绑定用户
						}
					}
					else
					{
						resultCode = 3;//无绑定用户
					}
					
				}catch(JSONException e){
					
					resultCode = 4;//没取到userId
					L.e(e.toString());
				}
			}
			
			return resultCode;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Hidden before the switch, so every result code, including ones with no case, closes
			// the dialog.
			hideProgress();
			
			switch (result) {
				
				case -1:ToastDialog.showToast(context, "网络出现问题");break;
				case 1:ToastDialog.showToast(context, "网络出现问题");break;
				// Code 2 posts what=3 to MyResumeCenterPage's static handler instead of opening a
				// screen here.
				case 2:Message m = new Message();m.what = 3;MyResumeCenterPage.mHandler.sendMessage(m);break;//非首次登陆
				case 3:
					// Code 3 writes "0" under key 33, then opens the binding screen with the
					// openid, type "qq" and from "3".
					new SharedPreferencesclass(33,"0");
					Intent it = new Intent(context,MyWeiboBindEmailActivity.class);
					it.putExtra("WeiboId",SharedPreferencesclass.getWXOpenid());
					it.putExtra("WeiboType","qq");
					it.putExtra("from","3");
					context.startActivity(it);
				break;//首次登陆
				case 4:ToastDialog.showToast(context, "验证失败");break;
			}			
		}
	}
}
