/*
 * Sends form requests through OkHttpUtils after first checking for a network, adding client fields
 * and an MD5 signature, and reports back through a BaseCallBack. Most methods add deviceInfo, a
 * millisecond timestamp and apiVersion before computing apiSign over every field, so the signature
 * covers them. The 36 variant and doHttpRequestWithSign use their own secret or key suffix
 * instead. Responses arrive as the raw body string in success, and every transport error becomes
 * failed(""). The user-agent string is built once and cached in a static field that all calls
 * share.
 */
package telnonia.com.cn.http;

import android.os.Build;
import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import telnonia.com.cn.R;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.Md5Utils;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.Util;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

public class HttpNetNew {
    public static final int GET = 0;
    public static final int POST = 1;
    public static Handler handler = new Handler();
    /**
     * Built once by getUserAgent and reused by every later request.
     */
    private static String appUserAgent;
    /**
     * Sent as apiVersion and therefore covered by apiSign.
     */
    private static final String apiVersion="v2";

    public static void doHttpRequest(int GetOrPost,  final String url,
                                     Map<String, ?> params, final BaseCallBack back) {
        // Converted first so the signer can read every value as text; the new map also leaves the
        // caller's map untouched.
        HashMap<String, String> bodyParams = stringParams(params);
//判断网络是否是连接的
        if (!Util.hasConnectedNetwork(PrintApplication.getInstance())) {
            back.failed("当前无网络，请检查网络");
            return;
        }
        Logger.d("应用parmas==========" + bodyParams);
        // These three fields must be added before getApiSign runs so that they are part of the
        // signed string, and apiSign is added last so it never signs itself. For params {a=1} the
        // signed text is a=1&apiTimeStamp=T&apiVersion=v2&deviceInfo=UA&apiSign= followed by the
        // secret.
        bodyParams.put("deviceInfo",getUserAgent());
        long currentTime = System.currentTimeMillis();
        String mSecritKey=Md5Utils.MD5Encode(apiVersion+currentTime+"YOUR_API_SECRET", "utf-8");
        bodyParams.put("apiTimeStamp",currentTime+"");
        bodyParams.put("apiVersion",apiVersion);
        bodyParams.put("apiSign",getApiSign(bodyParams));
        PostFormBuilder mPostFormBuilder = OkHttpUtils
                .post().url(url);
        mPostFormBuilder.params(bodyParams)
                .build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a timeout gets a toast; every error, timeout or not, reaches the caller as
                // failed with an empty string, so the caller cannot tell causes apart.
                if(e instanceof SocketTimeoutException){
                    ToastDialog.showToast(PrintApplication.getInstance(),"网络连接超时，请稍后重试哦~");
                }
                back.failed("");
                Logger.d("response====" +url+"======"+ e.toString());
            }

            @Override
            public void onResponse(final String response, int id) {
                Logger.d("response====" + url + "======" + response);
                // The body is passed unparsed, as a String, to success(Object).
                back.success(response);
            }
        });
    }
/*
*GET请求
 */
    public static void doHttpRequestGet(final String url, HashMap<String, String> bodyParams, final BaseCallBack back) {
        if (!Util.hasConnectedNetwork(PrintApplication.getInstance())) {
            ToastDialog.showToast(PrintApplication.getInstance(), "当前无网络，请检查网络");
            back.failed("当前无网络，请检查网络");
            return;
        }
        bodyParams.put("deviceInfo",getUserAgent());
        long currentTime = System.currentTimeMillis();
        String mSecritKey=Md5Utils.MD5Encode(apiVersion+currentTime+"YOUR_API_SECRET", "utf-8");
        bodyParams.put("apiTimeStamp",currentTime+"");
        bodyParams.put("apiVersion",apiVersion);
        bodyParams.put("apiSign",getApiSign(bodyParams));
        GetBuilder getBuilder = OkHttpUtils
                .get().url(url);
        getBuilder.params(bodyParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Here the exception is neither logged nor shown.
                        back.failed("");
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Logger.d("response1==========" + url+"===="+ response);
                        back.success(response);
                    }
                });
    }
    /**
     * Sends a POST whatever GetOrPost holds, signed only by getApiSign36 over the caller's fields;
     * no device, timestamp or version fields are added, and the signature is written into the
     * caller's map.
     */
    public static void doHttpRequestWith36(int GetOrPost,  final String url,final HashMap<String, String> bodyParams,
                                           final BaseCallBack back) {
        if (!Util.hasConnectedNetwork(PrintApplication.getInstance())) {
            ToastDialog.showToast(PrintApplication.getInstance(), "当前无网络，请检查网络");
            back.failed("当前无网络，请检查网络");
            return;
        }
        bodyParams.put("apiSign",getApiSign36(bodyParams));
        PostFormBuilder mPostFormBuilder = OkHttpUtils
                .post().url(url);
        mPostFormBuilder.params(bodyParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        back.failed("");
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Logger.d("response=====" + url+"=====" + response);
                        back.success(response);
                    }
                });
    }

    /**
     * Files are not part of the signature; only the string fields in bodyParams are signed, and
     * those fields are added into the caller's map.
     */
    public static void doHttpRequestWithFiles(final String url,HashMap<String, String> bodyParams, HashMap<String, File> filesParams,
                                              final BaseCallBack callBack) {
        if (!Util.hasConnectedNetwork(PrintApplication.getInstance())) {
            ToastDialog.showToast(PrintApplication.getInstance(), "当前无网络，请检查网络");
            callBack.failed("当前无网络，请检查网络");
            return;
        }
        bodyParams.put("deviceInfo",getUserAgent());
        long currentTime = System.currentTimeMillis();
        String mSecritKey=Md5Utils.MD5Encode(apiVersion+currentTime+"YOUR_API_SECRET", "utf-8");
        bodyParams.put("apiTimeStamp",currentTime+"");
        bodyParams.put("apiVersion",apiVersion);
        bodyParams.put("apiSign",getApiSign(bodyParams));
        Logger.e("========params======"+bodyParams.toString());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Disposition", "form-data");
        headers.put("name", "file");
        // All files are attached under the one form field name file.
        PostFormBuilder mPostFormBuilder = OkHttpUtils
                .post().files("file", filesParams)
                .url(url);
        mPostFormBuilder.params(bodyParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.failed("");
                        Logger.d("response==========" + e.toString());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        callBack.success(response);
                        Logger.d("response==========" + response);
                    }
                });
    }
    /**
     * Signs with getSign, not getApiSign: industry is added first so that it is covered, and the
     * digest goes into a field named sign; no device, timestamp or version fields are sent.
     */
    public static void doHttpRequestWithSign(int GetOrPost,  final String url,
                                          Map<String, ?> params, final BaseCallBack callBack) {
        HashMap<String, String> bodyParams = stringParams(params);
        if (!Util.hasConnectedNetwork(PrintApplication.getInstance())) {
            ToastDialog.showToast(PrintApplication.getInstance(), "当前无网络，请检查网络");
            callBack.failed("当前无网络，请检查网络");
            return;
        }
        Logger.d("视频课程parmas==========" + bodyParams);
        bodyParams.put("industry", "telnonia");
        bodyParams.put("sign", getSign(bodyParams));
        PostFormBuilder mPostFormBuilder = OkHttpUtils
                .post().url(url);
        mPostFormBuilder.params(bodyParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(final String response, int id) {
                        Logger.d("response==========" + response);
                        callBack.success(response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.failed("");
                    }
                });
    }
    /**
     * Sends the same signed POST as doHttpRequest, except that a missing network also shows a
     * toast.
     */
    public static void doHttpRequestWithType(int GetOrPost,  final String url,
                                             Map<String, ?> params, final BaseCallBack back) {
        HashMap<String, String> bodyParams = stringParams(params);
        if (!Util.hasConnectedNetwork(PrintApplication.getInstance())) {
            ToastDialog.showToast(PrintApplication.getInstance(), "当前无网络，请检查网络");
            back.failed("当前无网络，请检查网络");
            return;
        }
        Logger.d("应用parmas==========" + bodyParams);
        bodyParams.put("deviceInfo",getUserAgent());
        long currentTime = System.currentTimeMillis();
        String mSecritKey=Md5Utils.MD5Encode(apiVersion+currentTime+"YOUR_API_SECRET", "utf-8");
        bodyParams.put("apiTimeStamp",currentTime+"");
        bodyParams.put("apiVersion",apiVersion);
        bodyParams.put("apiSign",getApiSign(bodyParams));
        PostFormBuilder mPostFormBuilder = OkHttpUtils
                .post().url(url);
        mPostFormBuilder.params(bodyParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(final String response, int id) {
                        Logger.d("response=====" + url+"=====" + response);
                        back.success(response);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        back.failed("");
                        Logger.d("response=====" + url+"=====" +e.toString());
                    }
                });
    }

    /**
     * 从bodyParams取参数形式对请求参数进行封装,
     * @param bodyParams
     * @return
     */
    public static String getApiSign(HashMap<String,String> bodyParams){
        // Builds key=value pairs, sorts them as whole strings, joins each with a trailing &, and
        // appends apiSign= plus the secret before hashing. Because whole pairs are sorted, a-b=1
        // comes before a=2 ('-' sorts below '='), and a=1 comes before ab=2. An empty map hashes
        // only apiSign= and the secret.
        StringBuilder sb = new StringBuilder();
        ArrayList<String> kvs = new ArrayList<String>();
        String key;
        String value;
        // The update clause runs after each body pass, so each pair is added once key and value
        // are set; a null value becomes the text null.
        for (Iterator iterator = bodyParams.keySet().iterator(); iterator.hasNext(); kvs.add(key + "=" + value)) {
            key = (String) iterator.next();
            value = bodyParams.get(key);
        }
        Collections.sort(kvs);
        for (Iterator iterator1 = kvs.iterator(); iterator1.hasNext(); ) {
            String key1 = (String) iterator1.next();
            sb.append(key1 + "&");
        }
        // The last pair's trailing & joins this suffix, so no separator has to be trimmed.
        sb.append("apiSign=").append("YOUR_API_SECRET");
        return Md5Utils.MD5Encode(sb.toString(), "UTF-8");
    }
    /**
     * 拼接带aqKey签名的请求参数
     *
     * @return
     */
    public static String getApiSign0() {
        // Returns a query fragment that begins with &, so it must be appended to a URL that
        // already has a ? or other parameters; aqKey is the MD5 of agentId, user id, key and
        // timestamp run together with no separators.
        long currentTime = System.currentTimeMillis();
        // A missing stored user id gives an empty agentUId, which still takes part in aqKey.
        String agentUId = SpUtil.getInstance().get("myuserid", "") + "";
        String agentId = "YOUR_AGENT_ID";
        String sysType = "1";
        String f = "Browser";
        String key = "YOUR_AQ_KEY";
        String aqKey = agentId + agentUId + key + currentTime;
        aqKey = Md5Utils.MD5Encode(aqKey, "UTF-8");
        StringBuilder builder = new StringBuilder();
        builder.append("&agentId=").append(agentId).append("&agentUId=").append(agentUId).append("&timeStamp=").append(currentTime).append("&f=")
                .append(f).append("&aqKey=").append(aqKey).append("&sysType=").append(sysType);
        return builder.toString();
    }
    public static String getApiSign36(HashMap<String,String> bodyParams){
        // Uses the same sorting and joining as getApiSign, but with its own secret after apiSign=.
        StringBuilder sb = new StringBuilder();
        ArrayList<String> kvs = new ArrayList<String>();
        String key;
        String value;
        for (Iterator iterator = bodyParams.keySet().iterator(); iterator.hasNext(); kvs.add(key + "=" + value)) {
            key = (String) iterator.next();
            value = bodyParams.get(key);
        }
        Collections.sort(kvs);
        for (Iterator iterator1 = kvs.iterator(); iterator1.hasNext(); ) {
            String key1 = (String) iterator1.next();
            sb.append(key1 + "&");
        }
        sb.append("apiSign=").append("YOUR_API_SECRET_36");
        return Md5Utils.MD5Encode(sb.toString(), "UTF-8");
    }

    /**
     * 签名
     *
     * @param bodyParams
     * @return
     */
    public static String getSign(Map<String, String> bodyParams) {
        // Uses the same scheme as getApiSign, but the suffix is key= followed by the sign key, and
        // any Map is accepted.
        StringBuilder sb = new StringBuilder();
        ArrayList<String> kvs = new ArrayList<String>();
        for (Iterator iterator = bodyParams.keySet().iterator(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            String value = bodyParams.get(key);
            kvs.add(key + "=" + value);
        }
        Collections.sort(kvs);
        for (Iterator iterator = kvs.iterator(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            sb.append(key + "&");
        }
        sb.append("key=").append("YOUR_SIGN_KEY");

        return Md5Utils.MD5Encode(sb.toString(), "UTF-8");
    }
    /** The callers' parameters (text or numbers) as the form's text values. */
    private static HashMap<String, String> stringParams(Map<String, ?> params) {
        HashMap<String, String> bodyParams = new HashMap<>();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // Keys with null values stay null and are later signed as key=null; other values go
            // through String.valueOf, so an Integer 5 becomes "5". The params map must not be
            // null.
            bodyParams.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        return bodyParams;
    }

    private static String getUserAgent() {
        // Built on the first call, then returned from the cache; the value is the app name, app
        // version, Android, the OS release and the device model joined by slashes.
        if(null==appUserAgent||appUserAgent==""){
            StringBuilder ua = new StringBuilder(PrintApplication.getInstance().getString(R.string.app_name));
            ua.append("/"+ DeviceInfo.getAppVer(PrintApplication.getInstance()))//App版本
                    .append("/Android")//手机系统平台
                    .append("/"+ Build.VERSION.RELEASE)//手机系统版本
                    .append("/"+ Build.MODEL);//手机型号
            appUserAgent = ua.toString();
        }
        return appUserAgent;
    }
}
