/*
 * Sends HTTP requests through HttpNet or HttpNetNew and turns each raw reply into a Response for
 * the caller's BaseCallBack. The two HttpNet methods parse the whole body with Gson and post both
 * outcomes to HttpNet.handler. The HttpNetNew methods build the Response by hand from a JSONObject
 * and call the caller's callback directly. Every parse exception or transport failure reaches the
 * caller as failed with an empty string, and the exception is only printed. searchResumeData
 * passes the reply on unparsed.
 */
package telnonia.com.cn.company.resume.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import telnonia.com.cn.company.resume.model.CompanyMsgModel;
import telnonia.com.cn.company.resume.model.ResumeModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.im.domain.ResumeEnity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResumeListDao {
    /**
     * Expects a body whose data is a single CompanyMsgModel.
     */
    public static void fetchNewsData(int httpType, String url, final HashMap<String, String> map,
                                     final BaseCallBack callBack) {
        HttpNet.doHttpRequest(httpType, url, map, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    final Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic type at runtime so Gson
                    // can build Response of CompanyMsgModel and not a raw map.
                    Type type = new TypeToken<Response<CompanyMsgModel>>() {
                    }.getType();
                    final Response<CompanyMsgModel> response = gson.fromJson(result.toString(), type);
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
            public void failed(Object result) {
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
     * Same flow as fetchNewsData, but data is parsed as a list of CompanyMsgModel.
     */
    public static void fetchNewsListData(int httpType, String url, final HashMap<String, String> map,
                                         final BaseCallBack callBack) {
        HttpNet.doHttpRequest(httpType, url, map, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    final Gson gson = new Gson();
                    Type type = new TypeToken<Response<List<CompanyMsgModel>>>() {
                    }.getType();
                    final Response<List<CompanyMsgModel>> response = gson.fromJson(result.toString(), type);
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
            public void failed(Object result) {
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
     * Reads the resumes from data.list and the page count from totalPage, then fills a Response it
     * builds itself.
     */
    public static void fetchResumeListData(int annotation, String url, HashMap<String, String> hashMap,
                                           final BaseCallBack callBack) {
        HttpNetNew.doHttpRequest(annotation, url, hashMap, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    Gson gson = new Gson();
                    JSONObject object = new JSONObject(result.toString());

                    Response<List<ResumeModel>> response = new Response<>();
                    // A missing "data" key makes getString throw, which leads to failed. A JSON
                    // null data leaves response.data unset while code, msg and totalPage are still
                    // filled in.
                    if (!object.getString("data").equals("null")) {
                        JSONArray array = object.optJSONObject("data").optJSONArray("list");
                        Type type = new TypeToken<List<ResumeModel>>() {

                        }.getType();
                        response.data = gson.fromJson(array.toString(), type);
                    }
                    response.code = object.optString("code");
                    response.msg = object.optString("msg");
                    // optString returns "" for a missing totalPage, and parseInt("") throws, so a
                    // reply without totalPage reaches failed even when the list parsed.
                    response.totalPage = Integer.parseInt(object.optString("totalPage"));
                    callBack.success(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.failed("");
                }
            }

            @Override
            public void failed(Object result) {
                callBack.failed("");
            }
        });
    }


    /**
     * Same shape as fetchResumeListData, except that data itself is the array of ResumeEnity and
     * not wrapped in a list field.
     */
    public static void resumeListData(int httpType, String url, final HashMap<String, String> map, final BaseCallBack callBack) {
        HttpNetNew.doHttpRequest(httpType, url, map, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    final Gson gson = new Gson();
                    JSONObject object = new JSONObject(result.toString());
                    String status = object.optString("code");
                    // A code of "500" is reported as failure before any parsing.
                    if ("500".equals(status)) {
                        callBack.failed("");
                        return;
                    }

                    Response<List<ResumeEnity>> response = new Response<>();
                    if (!object.getString("data").equals("null")) {
                        JSONArray array = object.optJSONArray("data");
                        Type type = new TypeToken<List<ResumeEnity>>() {

                        }.getType();
                        response.data = gson.fromJson(array.toString(), type);
                    }
                    response.code = object.optString("code");
                    response.msg = object.optString("msg");
                    response.totalPage = Integer.parseInt(object.optString("totalPage"));
                    callBack.success(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.failed("");
                }
            }

            @Override
            public void failed(Object result) {
                callBack.failed("");
            }
        });
    }

    /**
     * Hands the raw reply object straight to the caller, which must parse it. Failures still
     * arrive as an empty string.
     */
    public static void searchResumeData(int annotation, String collResu, HashMap<String, String> hashMap,
                                        final BaseCallBack callBack) {
        HttpNetNew.doHttpRequest(annotation, collResu, hashMap, new BaseCallBack() {
            @Override
            public void failed(Object o) {
                callBack.failed("");
            }

            @Override
            public void success(Object o) {
                callBack.success(o);
            }
        });

    }

}
