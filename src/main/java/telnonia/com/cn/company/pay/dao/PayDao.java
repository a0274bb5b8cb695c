/*
 * Wraps two HttpNet requests, one for the purchase-record list and one for the resume package
 * summary, and turns each raw reply into a typed Response before passing it on. Both methods
 * follow the same path. HttpNet.doHttpRequest calls an inner callback, which parses o.toString()
 * with Gson and then posts the result to HttpNet.handler, so the caller's BaseCallBack is invoked
 * from that handler. A parse error does not go to failed; it arrives in success as an Exception,
 * so callers must check the object's type.
 */
package telnonia.com.cn.company.pay.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import telnonia.com.cn.company.pay.model.BuyRecordBean;
import telnonia.com.cn.company.pay.model.PackageBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.Response;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class PayDao {

    /**
     * loadType, urlStr and params pass unchanged to HttpNet.doHttpRequest. After a good parse,
     * success receives a Response whose data is a List of BuyRecordBean.
     */
    public static void getBuyRecordList(int loadType, String urlStr, HashMap<String, String> params, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(loadType, urlStr, params, new BaseCallBack() {
            @Override
            public void success(Object o) {
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the full generic type at runtime, so
                    // Gson builds BuyRecordBean elements instead of generic maps.
                    Type type = new TypeToken<Response<List<BuyRecordBean>>>() {
                    }.getType();
                    final Response response = gson.fromJson(o.toString(), type);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(response);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(new Exception(e));
                        }
                    });
                }

            }

            @Override
            public void failed(final Object o) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(o);
                    }
                });
            }
        });
    }


    /**
     * Follows the same flow as getBuyRecordList, but data is parsed as a single PackageBean object
     * rather than a list.
     */
    public static void getResumePackgeList(int loadType, String urlStr, HashMap<String, String> params, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(loadType, urlStr, params, new BaseCallBack() {

            @Override
            public void success(Object o) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Response<PackageBean>>() {
                    }.getType();
                    final Response response = gson.fromJson(o.toString(), type);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(response);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(new Exception(e));
                        }
                    });
                }
            }

            @Override
            public void failed(final Object o) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(o);
                    }
                });
            }
        });
    }


}
