/*
 * Runs a WeChat login chain that spans two background tasks. Without WeChat installed it only
 * shows a toast. With no stored access token it sends an authorization request through the
 * application's shared api. Otherwise CheckTokenTask asks WeChat's sns/auth endpoint whether the
 * stored token is still valid. A valid token leads to VerifyWxBindTask, which asks the app server
 * whether the stored openid is bound to an account, then records the user, opens a bind-email
 * screen or shows an error. One progress dialog spans the chain: login opens it, and whichever
 * task ends the chain hides it.
 */
package telnonia.com.cn.newversion;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.dialog.CustomDialog;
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

/**
 * 微信用户登录
 */
public class WxUserLogin {

    private CustomDialog mWeiboProgress;
    private Context mContext;

    public WxUserLogin(Context context) {
        mContext = context;
    }

    public void login() {

        if (CheckUtil.hasInstallWechat(mContext)) {
            String access_token = SharedPreferencesclass.getWXAccessToken();
            // An empty stored token means no earlier authorization, so a fresh one is requested;
            // otherwise the token and openid become query parameters for the validity check.
            if ("".equals(access_token)) {
                reqWX();
            } else {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", SharedPreferencesclass.getWXAccessToken());
                params.put("openid", SharedPreferencesclass.getWXOpenid());
                showProgress("请稍候...");
                new CheckTokenTask(mContext, params).execute();
            }
        } else {
            ToastDialog.showToast(
                    mContext,
                    "手机上没有安装微信，请先安装微信");
        }
    }

    /**
     * This only sends the request through the SDK; nothing in this class receives the response.
     * The scope asks for user info, and the state string tags the request.
     */
    private void reqWX() {
        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "telnonia_wx_login";
        DoctorApplication.api.sendReq(req);
    }

    private void showProgress(String msg) {
        mWeiboProgress = new CustomDialog(mContext, msg);
        if (mWeiboProgress != null)
            mWeiboProgress.show();
    }

    private void hideProgress() {
        if (mWeiboProgress != null && mWeiboProgress.isShowing()) {
            mWeiboProgress.dismiss();
            mWeiboProgress = null;
        }
    }

    //验证token是否过期
    class CheckTokenTask extends AsyncTask<String, Integer, String> {
        private Map<String, String> map;
        private Context context;

        public CheckTokenTask(Context context, Map<String, String> map) {
            this.context = context;
            this.map = map;
        }

        @Override
        protected String doInBackground(String... params) {
            // rt starts empty, so a failed request or a reply without errcode returns "", which
            // onPostExecute treats as an invalid token.
            String rt = "";
            try {
                rt = http.doGet("https://api.weixin.qq.com/sns/auth", map, context);
                JSONObject jone = new JSONObject(rt);
                rt = jone.getString("errcode");
            } catch (Exception e) {
                L.e(e.toString());
            }
            return rt;
        }

        @Override
        protected void onPostExecute(String rt) {
            super.onPostExecute(rt);
            // Only an errcode of "0" counts as valid. Any other value, including "" from a
            // failure, hides the dialog and requests authorization again.
            if (rt != null && ("0".equals(rt))) {
                if (SharedPreferencesclass.getWXOpenid().equals("")) {
                    ToastDialog.showToast(context, "WX openid is empty");
                    hideProgress();
                } else {
                    // The dialog stays open here; VerifyWxBindTask hides it when it finishes.
                    new VerifyWxBindTask(context).execute();
                }
            } else {
                hideProgress();
                reqWX();
            }
        }
    }

    //微信之前是否验证过
    class VerifyWxBindTask extends AsyncTask<String, Integer, Integer> {
        private Context context;

        public VerifyWxBindTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // The result codes are: 1 when the server answers a raw "0"; 2 when bound to a
            // positive userId; 3 when not bound; 4 when the reply cannot be parsed. 4 is also the
            // default.
            int result = 4;
            List<NameValuePair> values = new ArrayList<NameValuePair>();
            // The openid is sent as WeiboId, with the type fixed to "qq".
            values.add(new BasicNameValuePair("WeiboId", SharedPreferencesclass.getWXOpenid()));
            values.add(new BasicNameValuePair("WeiboType", "qq"));
            String rtStr = http.doPost(https.weiboUrl, values, context);
            if (rtStr.equals("0")) {
                result = 1;
            } else {
                try {
                    JSONObject jsRt = new JSONObject(rtStr);
                    if ("1".equals(jsRt.getString("message"))) {
                        int userId = jsRt.getInt("userId");
                        // Only a positive userId counts as bound. A zero or negative id takes the
                        // same binding path as a message other than "1".
                        if (userId > 0) {
                            result = 2;
                            // Three preference entries are written on this worker thread, one of
                            // them the user id, before RemindInfoService starts. All of this
                            // finishes before onPostExecute signals success.
                            new SharedPreferencesclass(
                                    13, "0");
                            //记载用户ID
                            new SharedPreferencesclass(
                                    11, userId + "");
                            new SharedPreferencesclass(
                                    33,
                                    "3");
                            context.startService(new Intent(context, RemindInfoService.class));
                        } else {
                            result = 3;
                        }
                    } else {
                        result = 3;
                    }
                } catch (JSONException e) {
                    L.e(e.toString());
                    result = 4;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is hidden for every result, before the outcome is shown.
            hideProgress();
            switch (result) {
                case 1:
                case -1:
                    ToastDialog.showToast(context, "网络出现问题");
                    break;
                case 2:
                    // Success is reported through MyResumeCenterPage's static handler with what =
                    // 3, so that page must have created its handler before this runs.
                    Message m = new Message();
                    m.what = 3;
                    MyResumeCenterPage.mHandler.sendMessage(m);
                    break;
                case 3:
                    // That preference entry is reset to "0". Then the bind-email screen opens with
                    // the openid, type "qq" and from "3", so it can complete the binding.
                    new SharedPreferencesclass(33, "0");
                    Intent it = new Intent(context, MyWeiboBindEmailActivity.class);
                    it.putExtra("WeiboId", SharedPreferencesclass.getWXOpenid());
                    it.putExtra("WeiboType", "qq");
                    it.putExtra("from", "3");
                    context.startActivity(it);
                    break;
                case 4:
                    ToastDialog.showToast(context, "验证失败");
                    break;
            }
        }
    }
}
