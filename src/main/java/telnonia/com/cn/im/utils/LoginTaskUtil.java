/*
 * Obtains chat-account credentials from the backend for either the personal user or the company
 * member, then signs into the chat SDK with them. Each fetch method sends a stored id, parses a
 * JSON reply, and saves the returned chatName and chatPassword on the application singleton.
 * getChatName and getCompanyChatName then call loginChat, while the variants ending in 2 only save
 * the values. loginChat marks the session online in SpUtil according to the stored login way.
 * pushLogoin is independent: it reports the device token for a user id after login.
 */
package telnonia.com.cn.im.utils;

import android.app.Activity;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTaskUtil {
    private static final String TAG = "LoginActivity";
    /**
     * Used only in the login error callback, which posts to this Activity's UI thread.
     */
    private Activity mContext;

    public LoginTaskUtil(Activity context) {
        mContext = context;
    }

    /**
     * 获取会话名字,登录会话
     */
    public void getChatName(){
        HashMap<String,String> params = new HashMap<>();
        // The stored "myuserid" defaults to "", and appending "" turns the stored value into a
        // String, so the parameter is never null.
        params.put("myUserId", SpUtil.getInstance().get("myuserid","")+"");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.jobsite.example/user/chat/account/register", params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    // The code is compared as a string, so the server must send "200" in a form
                    // that getString renders that way. A missing key throws JSONException, which
                    // is caught below.
                    if (object.getString("code").equals("200")) {
                        // getString renders a JSON null as the text "null", so this skips replies
                        // whose data is null. Otherwise getJSONObject below requires data to be an
                        // object.
                        if(!object.getString("data").equals("null")) {
                            String chatName = object.getJSONObject("data").getString("chatName");
                            String chatPassword = object.getJSONObject("data").getString("chatPassword");
                            // Saved before logging in, so the values stay on the singleton even if
                            // the chat login later fails.
                            PrintApplication.getInstance().setChat_user_name(chatName);
                            PrintApplication.getInstance().setChat_user_psw(chatPassword);

                            //登录
                            loginChat(chatName,chatPassword);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed replies are only printed; no credentials are saved and no login
                    // happens.
                    e.printStackTrace();
                }
            }

            // Network or server failures are ignored, so callers get no signal that the fetch did
            // not happen.
            @Override
            public void failed(Object result) {

            }
        });
    }

    /**
     * 获取会话名字
     */
    public void getChatName2(){
        // Same request and parsing as getChatName, but it stops after storing the credentials and
        // does not log in.
        HashMap<String,String> params = new HashMap<>();
        params.put("myUserId", SpUtil.getInstance().get("myuserid","")+"");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.jobsite.example/user/chat/account/register", params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    if (object.getString("code").equals("200")) {
                        if(!object.getString("data").equals("null")) {
                            String chatName = object.getJSONObject("data").getString("chatName");
                            String chatPassword = object.getJSONObject("data").getString("chatPassword");
                            PrintApplication.getInstance().setChat_user_name(chatName);
                            PrintApplication.getInstance().setChat_user_psw(chatPassword);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object result) {

            }
        });
    }

    /**
     * 获取公司会话名字,登录会话
     */
    public void getCompanyChatName(){
        HashMap<String,String> params = new HashMap<>();
        // Company flow: it reads "companyuserid" and sends it as "memId" to a separate register
        // endpoint.
        params.put("memId", SpUtil.getInstance().get("companyuserid","")+"");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.jobsite.example/mem/chat/account/register", params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    if (object.getString("code").equals("200")) {
                        if(!object.getString("data").equals("null")) {
                            String chatName = object.getJSONObject("data").getString("chatName");
                            String chatPassword = object.getJSONObject("data").getString("chatPassword");
                            // Stored in the company fields, kept apart from the personal chat_user
                            // fields.
                            PrintApplication.getInstance().setChat_company_name(chatName);
                            PrintApplication.getInstance().setChat_company_psw(chatPassword);

                            //登录
                            loginChat(chatName,chatPassword);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object result) {

            }
        });
    }

    /**
     * 获取公司会话名字
     */
    public void getCompanyChatName2(){
        HashMap<String,String> params = new HashMap<>();
        // Same as getCompanyChatName except that it never calls loginChat.
        params.put("memId", SpUtil.getInstance().get("companyuserid","")+"");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.jobsite.example/mem/chat/account/register", params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    if (object.getString("code").equals("200")) {
                        if(!object.getString("data").equals("null")) {
                            String chatName = object.getJSONObject("data").getString("chatName");
                            String chatPassword = object.getJSONObject("data").getString("chatPassword");
                            PrintApplication.getInstance().setChat_company_name(chatName);
                            PrintApplication.getInstance().setChat_company_psw(chatPassword);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object result) {

            }
        });
    }

    /**
     * 登录会话
     */
    public void loginChat(String username ,String password){
        System.currentTimeMillis();
        Logger.d(TAG, "EMClient.getInstance().login");
        // An empty name returns before any SDK call. For example, a reply whose chatName is ""
        // stores the empty values but never attempts a login.
        if (username.equals("")){
            return;
        }

        // The SDK login is asynchronous. The callbacks below run after this method has returned.
        EMClient.getInstance().login(username, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                Logger.d(TAG, "login: onSuccess");

                // load all local groups and conversations
                EMClient.getInstance().groupManager().loadAllGroups();
                // Groups and conversations are loaded from local storage only after a successful
                // login, so they are ready before any profile fetch.
                EMClient.getInstance().chatManager().loadAllConversations();

                // Only a stored login way of exactly "personal" sets the user flags. A missing
                // value, "" or any other value falls to the company branch.
                if (SpUtil.getInstance().get("loginway","") != null && !"".equals(SpUtil.getInstance().get("loginway",""))
                        && "personal".equals(SpUtil.getInstance().get("loginway",""))){
                    // Both flags are stored as the string "true", not as booleans.
                    SpUtil.getInstance().put("user_first_in","true");
                    SpUtil.getInstance().put("user_online","true");
                }else{
                    SpUtil.getInstance().put("company_first_in","true");
                    SpUtil.getInstance().put("company_online","true");
                }

                // Starts an asynchronous fetch of the signed-in user's profile once the online
                // flags are written.
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
            }

            @Override
            public void onProgress(int progress, String status) {
                Logger.d(TAG, "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                // Only the numeric code is logged; the message is not used.
                Logger.d(TAG, "login: onError: " + code);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    /**
     * 登录之后推送登录信息
     * @param myuserid
     */
    public void pushLogoin(String myuserid){

        // Unlike the chat methods, the caller supplies the user id here rather than reading it
        // from SpUtil.
        HashMap<String,String> params = new HashMap();
        params.put("userId",myuserid);
        // Falls back to "" when no device token has been stored, so the request is still sent.
        params.put("deviceTokens",SpUtil.getInstance().get("device_token","")+"");
        //登录平台：1是安卓
        params.put("platForm","1");

        // Sent through HttpNet rather than HttpNetNew. Both the success and failure replies are
        // discarded.
        HttpNet.doHttpRequest(HttpNet.POST, "https://app.jobsite.example/personal/push/login", params, new BaseCallBack() {
            @Override
            public void success(Object result) {

            }

            @Override
            public void failed(Object result) {

            }
        });
    }
}
