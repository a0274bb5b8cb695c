/*
 * Static methods that send position-related HTTP requests, each taking an action code, a URL and a
 * parameter map and reporting through a BaseCallBack. Calls made through HttpNet post both
 * outcomes via HttpNet.handler, while the two HttpNetNew methods call the caller's callback
 * directly from inside HttpNetNew's own callback. Parsing runs before success is reported, and any
 * parse exception or request failure reaches the caller as failed with an empty string, so the
 * original error is not passed on. No state is kept between calls.
 */
package telnonia.com.cn.company.position.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import telnonia.com.cn.company.my.model.MemPosCountModel;
import telnonia.com.cn.company.position.model.PositionModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.my.pay.model.PayPackageBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PositionDao {

    /**
     * Returns whatever HttpNet.doSyncHttpRequest returns, unparsed; unlike the other methods it
     * hands back a value instead of using a callback.
     */
    public static Object fetchPositionInfo(int action, String url, HashMap<String, String> params) {
        return HttpNet.doSyncHttpRequest(action, url, params);
    }


    /**
     * Hands the raw response object on unchanged, with no parsing, posted through HttpNet.handler.
     */
    public static void fetchPositionDetailData(int action, String url, HashMap<String, String> params, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(action, url, params, new BaseCallBack() {
            @Override
            public void success(final Object object) {
                try {
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(object);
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
            public void failed(final Object o) {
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
     * Expects a body shaped like {"code":..,"msg":..,"data":{"list":[..],"totalPages":..}}; a
     * missing data object or list leads to a NullPointerException that the catch turns into
     * failed("").
     */
    public static void fetchPositionListData(int action, String url, HashMap<String, String> params, final BaseCallBack callBack) {
        HttpNetNew.doHttpRequest(action, url, params, new BaseCallBack() {
            @Override
            public void success(Object object) {
                try {
                    Gson gson = new Gson();
                    JSONObject main = new JSONObject(object.toString());
                    JSONObject dataObj = main.optJSONObject("data");
                    JSONArray dataJa = dataObj.optJSONArray("list");
                    Response response = new Response();
                    // optString turns a numeric 3 into "3", which parseInt reads back as 3, so
                    // totalPages may arrive as a number or a numeric string; if it is absent,
                    // optString gives an empty string, parseInt throws, and the catch reports
                    // failure.
                    response.totalPage = Integer.parseInt(dataObj.optString("totalPages"));
                    // The anonymous TypeToken subclass keeps the List<PositionModel> element type
                    // that erasure would drop, so Gson builds PositionModel objects.
                    Type type = new TypeToken<List<PositionModel>>() {
                    }.getType();
                    response.data = gson.fromJson(dataJa.toString(), type);
                    response.code = main.optString("code");
                    response.msg = main.optString("msg");
                    // Runs on whatever thread HttpNetNew delivers success on, not through
                    // HttpNet.handler.
                    callBack.success(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.failed("");
                }
            }

            @Override
            public void failed(Object o) {
                callBack.failed("");
            }
        });
    }

    /**
     * Same as fetchPositionListData, but data is the list itself with no paging wrapper, so
     * totalPage is never set here.
     */
    public static void posListData(int action, String url, HashMap<String, String> params, final BaseCallBack callBack) {
        HttpNetNew.doHttpRequest(action, url, params, new BaseCallBack() {
            @Override
            public void success(Object object) {
                try {
                    Gson gson = new Gson();
                    JSONObject main = new JSONObject(object.toString());
                    // optJSONArray returns null when data is absent or not an array, and the
                    // toString call below then throws into the catch.
                    JSONArray dataJa = main.optJSONArray("data");
                    Response response = new Response();
                    Type type = new TypeToken<List<PositionModel>>() {
                    }.getType();
                    response.data = gson.fromJson(dataJa.toString(), type);
                    response.code = main.optString("code");
                    response.msg = main.optString("msg");
                    callBack.success(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.failed("");
                }
            }

            @Override
            public void failed(Object o) {
                callBack.failed("");
            }
        });
    }

    /**
     * Maps the whole body onto the Response class with Gson, then posts the result through
     * HttpNet.handler.
     */
    public static void deletePositionData(int action, String url, HashMap<String, String> params, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(action, url, params, new BaseCallBack() {
            @Override
            public void success(Object object) {
                try {
                    Gson gson = new Gson();
                    // Declared final so the anonymous Runnable posted below can capture it.
                    final Response response = gson.fromJson(object.toString(), Response.class);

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
            public void failed(Object o) {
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
     * Passing the full Response<List<PayPackageBean>> type lets Gson build PayPackageBean elements
     * for the data list instead of untyped values.
     */
    public static void fetchPosPackageInfo(int action, String url, HashMap<String, String> params, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(action, url, params, new BaseCallBack() {
            @Override
            public void success(Object object) {
                try {
                    Gson gson = new Gson();
                    final Response<List<PayPackageBean>> response = gson.fromJson(object.toString(),new TypeToken<Response<List<PayPackageBean>>>(){}.getType());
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
            public void failed(Object o) {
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
     * Same flow as fetchPosPackageInfo, with MemPosCountModel as the list element type.
     */
    public static void fetchPositionCountInfo(int action, String url, HashMap<String, String> params, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(action, url, params, new BaseCallBack() {
            @Override
            public void success(Object object) {
                try {
                    Gson gson = new Gson();
                    final Response<List<MemPosCountModel>> response = gson.fromJson(object.toString(),new TypeToken<Response<List<MemPosCountModel>>>(){}.getType());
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
            public void failed(Object o) {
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
