/*
 * Runs requests through HttpNet and turns each JSON reply into a typed Response before handing it
 * on. Both methods wrap the caller's callback: on success the reply text is parsed with Gson, and
 * the result or any parse error is posted through HttpNet.handler. The caller's success or failed
 * therefore runs on that handler's thread. Network failures and parse failures both reach the
 * caller as failed with an empty string, so the caller cannot tell them apart.
 */
package telnonia.com.cn.company.my.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import telnonia.com.cn.company.my.model.DeptModel;
import telnonia.com.cn.company.my.model.MineResumeModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.Response;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class MineDao {
    /**
     * Expects a reply whose data is a list of departments. method, urlStr and params go to HttpNet
     * unchanged.
     */
    public static void fetchDeptInfo(int method, String urlStr, HashMap<String, String> params, BaseCallBack callBack) {

        HttpNet.doHttpRequest(method, urlStr, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                    // Response holding a List of DeptModel rather than untyped maps.
                    Type type = new TypeToken<Response<List<DeptModel>>>() {
                    }.getType();
                    // If data is null, toString throws; that lands in the catch and is reported as
                    // failed.
                    final Response<List<DeptModel>> response = gson.fromJson(data.toString(), type);

                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // response is final so this posted Runnable can capture it.
                            callBack.success(response);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.failed("");

                        }
                    });
                }
            }

            @Override
            public void failed(Object data) {

                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed("");

                    }
                });
            }
        });
    }

    /**
     * Same flow as fetchDeptInfo, but the reply's data is parsed as a single MineResumeModel.
     */
    public static void fetchQuotaData(int method, String urlStr, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlStr, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Response<MineResumeModel>>() {
                    }.getType();
                    final Response<MineResumeModel> response = gson.fromJson(data.toString(), type);

                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(response);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.failed("");

                        }
                    });
                }
            }

            @Override
            public void failed(Object data) {

                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed("");

                    }
                });
            }
        });
    }
}
