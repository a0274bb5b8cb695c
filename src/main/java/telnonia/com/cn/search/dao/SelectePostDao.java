/*
 * Fetches the position list through HttpNet and parses the reply as a Response wrapping a list of
 * PostLevelBean. Each outcome, whether the parsed Response, a parse exception, or the failure
 * data, is posted through HttpNet.handler before reaching the caller.
 */
package telnonia.com.cn.search.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.search.model.PostLevelBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class SelectePostDao {
    //获取职务列表
    public static void getPost(int i, String url, HashMap<String, String> map, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(i, url, map, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    Gson gson = new Gson();
                    // An anonymous TypeToken subclass keeps the full generic type, which a plain
                    // class literal would lose to erasure, so Gson can build the nested list of
                    // beans.
                    Type type = new TypeToken<Response<List<PostLevelBean>>>() {
                    }.getType();
                    final Response<List<PostLevelBean>> postList = gson.fromJson(data.toString(), type);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(postList);
                        }
                    });
                } catch (Exception e) {
                    // The exception goes to success rather than failed, so a caller must check
                    // whether it received a Response.
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(e);
                        }
                    });
                }
            }

            @Override
            public void failed(Object data) {
                // Failure data reaches the caller unchanged, posted through the same handler.
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(data);
                    }
                });
            }
        });
    }
}
