/*
 * Sends requests through HttpNet or HttpNetNew and hands each outcome to the caller's
 * BaseCallBack, parsing some replies with Gson into bean classes first. Methods built on HttpNet
 * post every callback through HttpNet.handler, so the caller's code runs on that handler's thread.
 * Methods built on HttpNetNew call back directly on whatever thread delivers the reply. A parse
 * failure is passed to success as the caught Exception rather than to failed, so callers must
 * check the type of the object they receive. The apply, collect and collect-status calls forward
 * the raw reply unchanged.
 */
package telnonia.com.cn.home.dao;

import com.google.gson.Gson;

import telnonia.com.cn.home.model.AdvBean;
import telnonia.com.cn.home.model.CompanyDetailBean;
import telnonia.com.cn.home.model.CompanyPostListBean;
import telnonia.com.cn.home.model.PostDetailBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;

import java.util.HashMap;

public class HomeDao {

    /**
     * Parses the reply into AdvBean and delivers it, or the parse exception, on HttpNet.handler.
     */
    public static void advListData(int method, String path, HashMap<String, String> params, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, path, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    // The broad catch also covers a null reply: data.toString() then throws
                    // NullPointerException, which reaches callBack.success as the object.
                    AdvBean advdata= new Gson().fromJson(data.toString(), AdvBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(advdata);
                        }
                    });
                }catch(Exception e){
                    // The exception goes to success, not failed, so a caller that only handles
                    // failed would treat it as data unless it checks instanceof Exception.
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(e);
                        }
                    });
                }

            }

            @Override
            public void failed(final Object data) {
                // The failure payload is forwarded unchanged and posted to the handler, so the
                // caller sees both outcomes on the same thread.
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * No parsing: whatever object the request reports is posted to the handler and given to
     * callBack as is.
     */
    public static void applypostData(int method, String path, HashMap<String, String> params,final BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, path, params, new BaseCallBack() {
            @Override
            public void failed(final Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(data);
                    }
                });
            }

            @Override
            public void success(final Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(data);
                    }
                });
            }
        });
    }

    /**
     * Forwards exactly as applypostData does; only the caller's path and params set it apart.
     */
    public static void collectpostData(int method, String path, HashMap<String, String> params,final BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, path, params, new BaseCallBack() {
            @Override
            public void failed(final Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(data);
                    }
                });
            }

            @Override
            public void success(final Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(data);
                    }
                });
            }
        });
    }

    /**
     * Same raw forwarding as the other pass-through calls; the caller interprets the status reply
     * itself.
     */
    public static void collectpostStatusData(int method, String path, HashMap<String, String> params,final BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, path, params, new BaseCallBack() {
            @Override
            public void failed(final Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(data);
                    }
                });
            }

            @Override
            public void success(final Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(data);
                    }
                });
            }
        });
    }

    /**
     * Parses into CompanyDetailBean. As with the ad list, a parse error or a null reply arrives at
     * callBack.success as an Exception.
     */
    public static void companydetailData(int method, String path, HashMap<String, String> params,final BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, path, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try{
                    final CompanyDetailBean companydetaildata= new Gson().fromJson(data.toString(), CompanyDetailBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companydetaildata);
                        }
                    });
                }catch (Exception e){
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(e);
                        }
                    });
                }

            }

            @Override
            public void failed(final Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    public static void companypostListData(int method, String path, HashMap<String, String> params,final BaseCallBack callBack) {
        // Uses HttpNetNew and no handler post, so callBack runs on the thread where HttpNetNew
        // reports the result. That thread may differ from the one used by the HttpNet-based
        // methods.
        HttpNetNew.doHttpRequest(method, path, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try{
                    CompanyPostListBean bean= new Gson().fromJson(data.toString(), CompanyPostListBean.class);
                    callBack.success(bean);
                }catch(Exception e){
                    // A failed parse into CompanyPostListBean is delivered through success, like
                    // the HttpNet-based parsing methods.
                    callBack.success(e);
                }
            }

            @Override
            public void failed(final Object data) {
                callBack.failed(data);
            }
        });
    }

    /**
     * Same direct-call pattern as companypostListData, parsing into PostDetailBean; a parse error
     * is given to callBack.success as the Exception.
     */
    public static void postdetailData(int method, String path, HashMap<String, String> params,final BaseCallBack callBack) {
        HttpNetNew.doHttpRequest(method, path, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try{
                    PostDetailBean bean= new Gson().fromJson(data.toString(), PostDetailBean.class);
                    callBack.success(bean);
                }catch(Exception e){
                    callBack.success(e);
                }
            }

            @Override
            public void failed(final Object data) {
                callBack.failed(data);
            }
        });
    }

}
