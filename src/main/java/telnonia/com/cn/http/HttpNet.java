/*
 * Static entry point for requests: plain GET and POST calls go to HttpNetNew, which adds device
 * and signing fields, while file uploads and blocking calls go straight to the OkHttpManager
 * singleton.
 */
package telnonia.com.cn.http;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * @GetOrPost:请求类型
 * @url：请求URL
 * @param:请求参数
 * @BaseCallBack:请求回调
 */
public class HttpNet {
    public static final int GET = 0;
    public static final int POST = 1;
    public static Handler handler = new Handler();
    public static void doHttpRequest(int GetOrPost, String url,HashMap<String,String> params, BaseCallBack baseCallBack) {
        // Any value other than GET, not only POST, takes the signed POST path; the GET path writes
        // its signing fields into the caller's own map.
        if (GetOrPost == GET) {
            HttpNetNew.doHttpRequestGet(url,params,baseCallBack);
        } else {
            HttpNetNew.doHttpRequest(POST, url, params, baseCallBack);

        }
    }
    /**
    * 表单 file请求
    */
    public static void doHttpRequestWithFile(String url, HashMap<String, Object> bodyParams, Map<String,File> fileParams,
                                        BaseCallBack baseCallBack) {
        // If building the upload throws, the exception is only logged and the callback is never
        // called.
        try {
            OkHttpManager.getInstance()._postAsyn(
                    url, baseCallBack, fileParams, bodyParams);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 表单 file请求，文件字段名固定为uploadFile
     */
    public static void doHttpRequestWithFile2(String url, HashMap<String, Object> bodyParams, Map<String,File> fileParams,
                                        BaseCallBack baseCallBack) {
        try {
            // Every file part is sent under the field name uploadFile, whatever its key in
            // fileParams.
            OkHttpManager.getInstance()._postAsyn2(
                    url, baseCallBack, fileParams, bodyParams);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 表单 file带tag的请求
     */
    public static void doHttpRequestWithFileWithTag(String url, HashMap<String, Object> bodyParams, Map<String,File> fileParams,String Tag,
                                                    BaseCallBack baseCallBack) {
        try {
            // The tag is attached to the request so that OkHttpManager.cancle(Tag) can stop this
            // upload later.
            OkHttpManager.getInstance()._postAsynWithTag(
                    url, baseCallBack, fileParams, bodyParams,Tag);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static Object doSyncHttpRequest(int getOrPost,String url,HashMap<String,String> hashMap){
        // Blocks the calling thread and returns either the body text or the IOException itself, so
        // callers must check the type.
        return getOrPost==GET?OkHttpManager.getInstance().getSync(url):OkHttpManager.getInstance().postSync(url,hashMap);
    }
}
