/*
 * Static helpers that send payment requests through HttpNet.doHttpRequest and parse the raw
 * response. The package list and the order history are mapped by Gson into PackageBean and
 * PayHistoryListBean. Order info, Alipay and WeChat responses are parsed into a JSONObject. Each
 * result is re-posted through HttpNet.handler, so the caller's callback runs on the thread that
 * handler serves. A parse exception is delivered through callBack.success as the exception object,
 * not through failed, so callers must check the type they receive. Network failures are forwarded
 * unchanged to callBack.failed.
 */
package telnonia.com.cn.my.pay.dao;

import com.google.gson.Gson;

import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.pay.model.PackageBean;
import telnonia.com.cn.my.pay.model.PayHistoryListBean;

import java.util.HashMap;

import org.json.JSONObject;

public class PayDao {

    //获取套餐列表
    public static void getPackageList(int MethodType, String url, HashMap<String, String> params, final BaseCallBack callBack) {
        // The inner callback does the parsing, so the caller's BaseCallBack only ever sees the
        // parsed model or an exception.
        HttpNet.doHttpRequest(MethodType, url, params, new BaseCallBack() {
            public void success(Object rs) {
                try {
                    Gson gson = new Gson();
                    // The whole response body, including the common fields PackageBean inherits
                    // from BaseBean, is mapped in one pass; keys missing from the JSON leave
                    // fields null or zero.
                    final PackageBean model = gson.fromJson(rs.toString(), PackageBean.class);
                    HttpNet.handler.post(new Runnable() {
                        public void run() {
                            callBack.success(model);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception is handed to success, so a caller that casts the result to
                    // PackageBean without checking gets a ClassCastException.
                    HttpNet.handler.post(new Runnable() {
                        public void run() {
                            callBack.success(e);
                        }
                    });
                }
            }

            // The error object from HttpNet is passed through as is; only the thread changes.
            public void failed(final Object error) {
                HttpNet.handler.post(new Runnable() {
                    public void run() {
                        callBack.failed(error);
                    }
                });
            }
        });
    }

    //获取支付订单
    public static void getPackageOrderInfo(int MethodType, String url, HashMap<String, String> params, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(MethodType, url, params, new BaseCallBack() {
            public void success(Object rs) {
                try {

                    // A body that is not a JSON object makes the constructor throw JSONException,
                    // which ends up in the catch below and reaches the caller through success.
                    final JSONObject jsonObject = new JSONObject(rs.toString());
                    HttpNet.handler.post(new Runnable() {
                        public void run() {
                            callBack.success(jsonObject);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpNet.handler.post(new Runnable() {
                        public void run() {
                            callBack.success(e);
                        }
                    });
                }
            }

            public void failed(final Object error) {
                HttpNet.handler.post(new Runnable() {
                    public void run() {
                        callBack.failed(error);
                    }
                });
            }
        });
    }

    /**
     * Same flow as getPackageOrderInfo: the raw body becomes a JSONObject; the fields it holds are
     * left to the caller to read.
     */
    public static void startAliPay(int MethodType, String url, HashMap<String, String> map, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(MethodType, url, map, new BaseCallBack() {
            public void success(Object rs) {
                try {
                    final JSONObject jsonObject = new JSONObject(rs.toString());
                    HttpNet.handler.post(new Runnable() {
                        public void run() {
                            callBack.success(jsonObject);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpNet.handler.post(new Runnable() {
                        public void run() {
                            callBack.success(e);
                        }
                    });
                }
            }

            public void failed(final Object error) {
                HttpNet.handler.post(new Runnable() {
                    public void run() {
                        callBack.failed(error);
                    }
                });
            }
        });
    }

    /**
     * Identical to startAliPay apart from its name; the response is parsed to a JSONObject and
     * posted through HttpNet.handler.
     */
    public static void startWXPay(int MethodType, String url, HashMap<String, String> map, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(MethodType, url, map, new BaseCallBack() {
            public void success(Object rs) {
                try {
                    final JSONObject jsonObject = new JSONObject(rs.toString());
                    HttpNet.handler.post(new Runnable() {
                        public void run() {
                            callBack.success(jsonObject);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpNet.handler.post(new Runnable() {
                        public void run() {
                            callBack.success(e);
                        }
                    });
                }
            }

            public void failed(final Object error) {
                HttpNet.handler.post(new Runnable() {
                    public void run() {
                        callBack.failed(error);
                    }
                });
            }
        });
    }

    /**
     * Maps the response into PayHistoryListBean, whose nested DataBean carries the pager and the
     * order list.
     */
    public static void getOrderList(int MethodType, String url, HashMap<String, String> params, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(MethodType, url, params, new BaseCallBack() {
            public void success(Object rs) {
                try {
                    Gson gson = new Gson();
                    final PayHistoryListBean model = gson.fromJson(rs.toString(), PayHistoryListBean.class);
                    HttpNet.handler.post(new Runnable() {
                        public void run() {
                            callBack.success(model);
                        }
                    });
                } catch (Exception e) {
                    // As in the other helpers, the parse exception is delivered through success
                    // rather than failed.
                    e.printStackTrace();
                    HttpNet.handler.post(new Runnable() {
                        public void run() {
                            callBack.success(e);
                        }
                    });
                }
            }

            public void failed(final Object error) {
                HttpNet.handler.post(new Runnable() {
                    public void run() {
                        callBack.failed(error);
                    }
                });
            }
        });
    }
}
