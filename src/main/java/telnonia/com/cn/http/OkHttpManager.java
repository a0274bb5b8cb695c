/*
 * Wraps one shared com.squareup.okhttp client, created lazily on the first getInstance, which
 * keeps cookies in memory and uses 25-second timeouts. Public methods turn a URL plus a string
 * map, or strings plus files, into a form or multipart request, optionally tagged for
 * cancellation. The request is then either enqueued through deliveryResult, which hands the body
 * text to a BaseCallBack, or run blocking, returning the body or the exception.
 */
package telnonia.com.cn.http;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求封装
 */
public class OkHttpManager {

    /**
     * A single instance is shared by every caller, so its cookies and timeouts apply to all
     * requests made through it.
     */
    private static OkHttpManager mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;
    private static final String SESSION_KEY = "Set-Cookie";
    private static final String mSessionKey = "JSESSIONID";
    private static final String TAG = "OkHttpManager";
    private Map<String, String> mSessions = new HashMap<String, String>();
    /**
     * Seconds, used for the connect, read and write timeouts alike.
     */
    private final int TIME_UP = 25;

    private OkHttpManager() {
        this.mOkHttpClient = new OkHttpClient();
        // A null store gives CookieManager its in-memory store, so cookies last only as long as
        // this instance; ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the host
        // that set them.
        this.mOkHttpClient.setCookieHandler(new CookieManager(null,
                CookiePolicy.ACCEPT_ORIGINAL_SERVER));
//  超时时间
        this.mOkHttpClient.setConnectTimeout(TIME_UP, TimeUnit.SECONDS);
        this.mOkHttpClient.setReadTimeout(TIME_UP, TimeUnit.SECONDS);
        this.mOkHttpClient.setWriteTimeout(TIME_UP, TimeUnit.SECONDS);
        this.mDelivery = new Handler(Looper.getMainLooper());
    }


    public static OkHttpManager getInstance() {
        // Checked again inside the lock so that two threads which both saw null create only one
        // instance.
        if (mInstance == null) {
            synchronized (OkHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpManager();
                }
            }
        }
        return mInstance;
    }

    private void deliveryResult(final BaseCallBack callback, Request request) {
        // Callbacks run on the client's worker thread, not the main thread, so any UI work in them
        // must be posted elsewhere. Any HTTP status, including 404 or 500, counts as a response
        // and reaches success with its body.
        mOkHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(final Request request, final IOException e) {
                // Network failures pass the IOException object itself, while a failed body read
                // below passes its text, so failed receives either type.
                callback.failed(e);
            }

            @Override
            public void onResponse(Response response) {
                String strResult;
                try {
                    // Reads the whole body into memory and closes it.
                    strResult = response.body().string();
                    callback.success(strResult);
                } catch (IOException e) {
                    callback.failed(e.toString());
                }

            }
        });
    }

    private Param[] map2Params(Map<String, String> params) {
        // A null map gives an empty array, which builds an empty form; pair order follows the
        // map's iteration order.
        if (params == null)
            return new Param[0];
        Param[] res = new Param[params.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            res[i++] = new Param(entry.getKey(), entry.getValue());
        }
        return res;
    }

    private Request buildPostRequestWithTag(String url, Param[] params,String tag) {
        if (params == null) {
            params = new Param[0];
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Param param : params) {
            builder.add(param.key, param.value);
        }
        RequestBody body = builder.build();
        // The tag lets cancle(tag) stop this call while it is queued or running.
        return new Request.Builder().url(url).tag(tag).post(body).build();
    }
    private Request buildPostRequestWithSession(String url, Param[] params,String sessionId) {
        if (params == null) {
            params = new Param[0];
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Param param : params) {
            builder.add(param.key, param.value);
        }
        RequestBody body = builder.build();
        return new Request.Builder().url(url).header("Cookie",mSessionKey+sessionId).post(body).build();
    }
    private Param[] validateParam(Param[] params) {
        if (params == null)
            return new Param[0];
        else
            return params;
    }

    public void _getAsyn(String url, BaseCallBack callback) {
        final Request request = new Request.Builder().url(url).build();
        deliveryResult(callback, request);
    }

    /**
     * Blocks the calling thread, so on Android it must not run on the main thread; it returns the
     * body String on success and the IOException object on failure.
     */
    public Object getSync(String url) {
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = mOkHttpClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return e;
        }
    }

    /**
     * Sends the map as a form-encoded body; a null map sends an empty form.
     */
    public void _postAsyn(String url, BaseCallBack callback, Map<String, String> params) {
        Param[] paramsArr = map2Params(params);
        Request request = buildPostRequest(url, paramsArr);
        deliveryResult(callback, request);
    }
    /**
     * Unlike _postAsyn, every file is sent under the field name uploadFile.
     */
    public void _postAsyn2(String url, BaseCallBack callback, Map<String, File> files, HashMap<String, Object> bodyParams) throws IOException {
        Request request = buildMultipartFormRequest2(url, files, bodyParams);
        deliveryResult(callback, request);
    }


    public void _postAsynWithTag(String url, BaseCallBack callback, Map<String, String> params,String tag) {
        Param[] paramsArr = map2Params(params);
        Request request = buildPostRequestWithTag(url, paramsArr,tag);
        deliveryResult(callback, request);
    }

    public void cancle(String tag){
        // Cancels every queued or running call whose tag equals this one; calls without a tag are
        // untouched.
        mOkHttpClient.cancel(tag);
    }
    /**
     * Has the same contract as getSync: it blocks, and returns the body String or the IOException.
     */
    public Object postSync(String url, Map<String, String> params) {
        try {
            Request request = buildPostRequest(url, map2Params(params));
            Response response = mOkHttpClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return e;
        }
    }

    /**
     * Each Param becomes one form field, in array order; a null array gives an empty form body.
     */
    private Request buildPostRequest(String url, Param[] params) {
        if (params == null) {
            params = new Param[0];
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Param param : params) {
            builder.add(param.key, param.value);
        }
        RequestBody body = builder.build();
        return new Request.Builder().url(url).post(body).build();
    }

    /**
     * 按模块POST上传文件
     *
     * @param url
     * @param bodyParams
     * @throws IOException
     */
    public void _postAsyn(String url, BaseCallBack callback, Map<String, File> files, HashMap<String, Object> bodyParams) throws IOException {
        // Builds a multipart form and sends it asynchronously; text fields come first, then one
        // part per file.
        Request request = buildMultipartFormRequest(url, files, bodyParams);
        deliveryResult(callback, request);
    }

    /**
     * 按模块POST上传文件并带tag
     *
     * @param url
     * @param bodyParams
     * @throws IOException
     */
    public void _postAsynWithTag(String url, BaseCallBack callback, Map<String, File> files, HashMap<String, Object> bodyParams,String Tag) throws IOException {
        // Sends the same multipart body as _postAsyn, with the tag added so that cancle(Tag) can
        // stop the upload.
        Request request = buildMultipartFormRequestWithTag(url, files, bodyParams,Tag);
        deliveryResult(callback, request);
    }

    private Request buildMultipartFormRequest(String url, Map<String, File> files, HashMap<String, Object> bodyParams) {
        // bodyParams must not be null; a null value is sent as an empty string and other values go
        // through toString. File parts use the map key as the field name, the File's own name as
        // the filename, and a MIME type guessed from that name.
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);


        for (String key : bodyParams.keySet()) {
            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                    RequestBody.create(null, bodyParams.get(key) == null ? ""
                            : bodyParams.get(key).toString()));
        }
        // A null files map sends the text fields only.
        if (files != null) {
            RequestBody fileBody = null;
            for (String key : files.keySet()) {

                File file = files.get(key);
                String fileName = file.getName();
                fileBody = RequestBody.create(
                        MediaType.parse(guessMimeType(fileName)), file);
                builder.addPart(
                        Headers.of("Content-Disposition",
                                "form-data; name=\"" + key + "\"; filename=\""
                                        + fileName + "\""),
                        fileBody);
            }
        }
        RequestBody requestBody = builder.build();
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }
    private Request buildMultipartFormRequest2(String url, Map<String, File> files, HashMap<String, Object> bodyParams) {
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);


        for (String key : bodyParams.keySet()) {
            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                    RequestBody.create(null, bodyParams.get(key) == null ? ""
                            : bodyParams.get(key).toString()));
        }
        if (files != null) {
            RequestBody fileBody = null;
            for (String key : files.keySet()) {

                File file = files.get(key);
                String fileName = file.getName();
                fileBody = RequestBody.create(
                        MediaType.parse(guessMimeType(fileName)), file);
                // Unlike buildMultipartFormRequest, the files map keys are ignored: each file part
                // is named uploadFile, so several files share that one field name.
                builder.addPart(
                        Headers.of("Content-Disposition",
                                "form-data; name=\"uploadFile\"; filename=\""
                                        + fileName + "\""),
                        fileBody);
            }
        }
        RequestBody requestBody = builder.build();
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    private Request buildMultipartFormRequestWithTag(String url, Map<String, File> files, HashMap<String, Object> bodyParams,String tag) {
        // Identical to buildMultipartFormRequest, except that the request carries the tag used by
        // cancle.
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);


        for (String key : bodyParams.keySet()) {
            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                    RequestBody.create(null, bodyParams.get(key) == null ? ""
                            : bodyParams.get(key).toString()));
        }
        if (files != null) {
            RequestBody fileBody = null;
            for (String key : files.keySet()) {

                File file = files.get(key);
                String fileName = file.getName();
                fileBody = RequestBody.create(
                        MediaType.parse(guessMimeType(fileName)), file);
                builder.addPart(
                        Headers.of("Content-Disposition",
                                "form-data; name=\"" + key + "\"; filename=\""
                                        + fileName + "\""),
                        fileBody);
            }
        }
        RequestBody requestBody = builder.build();
        return new Request.Builder()
                .url(url)
                .tag(tag)
                .post(requestBody)
                .build();
    }

    private String guessMimeType(String path) {
        // Looks the name up in the platform's file-name map, so photo.png gives image/png; a name
        // the map does not know falls back to application/octet-stream.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * Holds the key and value of one form field; the fields are package-private and are read
     * directly by the request builders.
     */
    public static class Param {
        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        String key;
        String value;
    }
}
