/*
 * Sends the forum's network requests and adapts each reply for the caller's BaseCallBack. Each
 * static method sends one request through HttpNet, HttpNetNew or OkGo. List and detail methods
 * parse the reply body with Gson into a model bean; the others forward the raw reply unchanged.
 * Every method except uploadPic and getIndex delivers its result by posting a Runnable to the
 * shared HttpNet.handler, so the caller's callback runs on that handler and not inside the network
 * callback. Any exception caught on a success path is itself passed to success, so callers must
 * check the argument's type before casting it to a bean.
 */
package telnonia.com.cn.bbs.dao;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import telnonia.com.cn.bbs.model.BBSAboutMeBean;
import telnonia.com.cn.bbs.model.BBSBean;
import telnonia.com.cn.bbs.model.BBSBeanDetail;
import telnonia.com.cn.bbs.model.ReplyListBean;
import telnonia.com.cn.bbs.model.ReplysBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 有关于和bbs有关的接口
 */

public class BBSDao {

    /**
     * 上传图片
     *
     * @param url
     * @param map
     * @param filesName
     * @param callBack
     */
    public static void uploadPic(String url, HashMap<String, String> map, List<File> filesName, final BaseCallBack callBack) {
        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url).params(map)).tag("file")).addFileParams("file", filesName)).execute(new StringCallback() {
            // The request above is a multipart POST: the map entries become form fields and every
            // file in the list is attached under the one field name "file". OkGo reports a failed
            // upload here; the base handling runs first, then the caller gets failed with an empty
            // string rather than the error response.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callBack.failed("");
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The body reaches success as the raw String, unparsed, and is handed over
                // straight from OkGo's callback without going through HttpNet.handler.
                callBack.success(response.body());
                Logger.e("==动态发表成功============", response.body());
            }
        });

    }

    /**
     * 与我相关的评论、发布、收藏
     *
     * @param method
     * @param url
     * @param mRequestParams
     * @param callBack
     */
    public static void doAboutMeDynamic(int method, String url, HashMap<String, String> mRequestParams, final BaseCallBack callBack) {
        // The anonymous callback parses HttpNet's reply into a BBSAboutMeBean and re-posts every
        // outcome through HttpNet.handler before it reaches the caller.
        HttpNet.doHttpRequest(method, url, mRequestParams, new BaseCallBack() {
            // Kept as a field, not a local, so the posted Runnable can read the parsed bean. Each
            // call creates a new callback instance, so concurrent requests do not share it.
            BBSAboutMeBean aboutMeBean;

            @Override
            public void success(Object obj) {
                try {
                    // Unlike the other parsing methods, obj is cast to String. A non-String reply
                    // therefore throws ClassCastException and takes the catch path, just as
                    // malformed JSON does.
                    aboutMeBean = new Gson().fromJson((String) obj, BBSAboutMeBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(aboutMeBean);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The exception object, not a bean, is delivered through success; the
                            // caller tells the two apart only by type.
                            callBack.success(e);
                        }
                    });
                }
            }

            @Override
            public void failed(Object obj) {

                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // HttpNet's failure payload is dropped; the caller always receives null
                        // here.
                        callBack.failed(null);
                    }
                });
            }
        });

    }

    /**
     * 取消赞
     *
     * @param method
     * @param url
     * @param mRequestParams
     * @param callBack
     */
    public static void doCancelPraise(int method, String url, HashMap<String, String> mRequestParams, final BaseCallBack callBack) {

        // No parsing happens: HttpNet's reply object is forwarded as is, and the try guards only
        // the post call itself.
        HttpNet.doHttpRequest(method, url, mRequestParams, new BaseCallBack() {
            @Override
            public void success(final Object obj) {
                try {

                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(obj);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(e);
                        }
                    });
                }
            }

            @Override
            public void failed(final Object obj) {

                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike doAboutMeDynamic, the failure payload from HttpNet is forwarded
                        // unchanged.
                        callBack.failed(obj);
                    }
                });
            }
        });

    }

    /**
     * 我的收藏
     *
     * @param method
     * @param url
     * @param mRequestParams
     * @param callBack
     */
    public static void doMyCollect(int method, String url, HashMap<String, String> mRequestParams, final BaseCallBack callBack) {
        // Parses the reply into a BBSBean and posts either the bean or the caught exception
        // through HttpNet.handler.
        HttpNet.doHttpRequest(method, url, mRequestParams, new BaseCallBack() {
            BBSBean bbsBean;

            @Override
            public void success(Object obj) {
                try {
                    // toString() accepts any reply type. A null reply throws NullPointerException
                    // here and, like malformed JSON, ends in the catch block.
                    bbsBean = new Gson().fromJson(obj.toString(), BBSBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(bbsBean);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();

                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(e);
                        }
                    });

                }
            }

            @Override
            public void failed(Object obj) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The caller always gets null on failure; HttpNet's payload is discarded.
                        callBack.failed(null);
                    }
                });

            }
        });
    }

    /**
     * 我的动态
     *
     * @param method
     * @param url
     * @param mRequestParams
     * @param callBack
     */
    public static void doMyDynamic(int method, String url, HashMap<String, String> mRequestParams, final BaseCallBack callBack) {
        // Same parse-and-post flow and the same BBSBean type as doMyCollect; only the method, url
        // and parameters the caller supplies differ.
        HttpNet.doHttpRequest(method, url, mRequestParams, new BaseCallBack() {
            BBSBean bbsBean;

            @Override
            public void success(Object obj) {
                try {
                    bbsBean = new Gson().fromJson(obj.toString(), BBSBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(bbsBean);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();

                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(e);
                        }
                    });

                }
            }

            @Override
            public void failed(Object obj) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Failure is reported as null, as in doMyCollect.
                        callBack.failed(null);
                    }
                });

            }
        });

    }

    /**
     * 赞
     *
     * @param method
     * @param url
     * @param mRequestParams
     * @param callBack
     */
    public static void doPraise(int method, String url, HashMap<String, String> mRequestParams, final BaseCallBack callBack) {
        // A pass-through like doCancelPraise: the raw reply on success, and HttpNet's failure
        // payload forwarded on failure.
        HttpNet.doHttpRequest(method, url, mRequestParams, new BaseCallBack() {
            @Override
            public void success(final Object obj) {
                try {
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(obj);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(e);
                        }
                    });

                }
            }

            @Override
            public void failed(final Object obj) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(obj);
                    }
                });

            }
        });
    }

    /**
     * 获取帖子详情
     *
     * @param method
     * @param url
     * @param mRequestParams
     * @param callBack
     */
    public static void getBBSDetail(int method, String url, HashMap<String, String> mRequestParams, final BaseCallBack callBack) {
        // Parses into BBSBeanDetail. On failure the original payload is kept, unlike doMyCollect
        // and doMyDynamic, which send null.
        HttpNet.doHttpRequest(method, url, mRequestParams, new BaseCallBack() {

            BBSBeanDetail bbsBeanData;

            @Override
            public void success(Object obj) {
                try {
                    // A null or non-JSON reply throws here and is delivered to the caller through
                    // success as the exception.
                    bbsBeanData = new Gson().fromJson(obj.toString(), BBSBeanDetail.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(bbsBeanData);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();

                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(e);
                        }
                    });

                }
            }

            @Override
            public void failed(final Object obj) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(obj);
                    }
                });

            }
        });
    }

    /**
     * 获取我的消息
     *
     * @param method
     * @param url
     * @param mRequestParams
     * @param callBack
     */
    public static void getBBSMsg(int method, String url, HashMap<String, String> mRequestParams, final BaseCallBack callBack) {

        // The raw reply is forwarded without parsing; on failure the caller gets null rather than
        // HttpNet's payload.
        HttpNet.doHttpRequest(method, url, mRequestParams, new BaseCallBack() {
            @Override
            public void success(final Object obj) {
                try {
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(obj);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(e);
                        }
                    });
                }
            }

            @Override
            public void failed(Object obj) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(null);
                    }
                });
            }
        });
    }

    /**
     * 获取回复的信息
     *
     * @param method
     * @param url
     * @param mRequestParams
     * @param callBack
     */
    public static void getBBSReplyList(int method, String url, HashMap<String, String> mRequestParams, final BaseCallBack callBack) {

        HttpNet.doHttpRequest(method, url, mRequestParams, new BaseCallBack() {

            @Override
            public void success(Object obj) {
                try {
                    // A final local, not a callback field, is what the Runnable captures here; the
                    // bean delivered is the same either way.
                    final ReplyListBean replyListBean = new Gson().fromJson(obj.toString(), ReplyListBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(replyListBean);
                        }
                    });
                } catch (Exception e) {

                    e.printStackTrace();
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(e);
                        }
                    });
                }

            }

            @Override
            public void failed(final Object obj) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // HttpNet's failure payload is forwarded unchanged.
                        callBack.failed(obj);
                    }
                });
            }
        });
    }

    /**
     * 获取首页列表信息
     *
     * @param method
     * @param url
     * @param mRequestParams
     * @param callBack
     */
    public static void getIndex(int method, String url, HashMap<String, String> mRequestParams, final BaseCallBack callBack) {

        // Uses HttpNetNew instead of HttpNet and never posts to HttpNet.handler, so the caller's
        // callback runs on whatever thread HttpNetNew invokes this one on.
        HttpNetNew.doHttpRequest(method, url, mRequestParams, new BaseCallBack() {
            BBSBean bbsBeanData;

            @Override
            public void success(Object obj) {
                try {
                    bbsBeanData = new Gson().fromJson(obj.toString(), BBSBean.class);
                    callBack.success(bbsBeanData);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure still arrives through success, with the exception as its
                    // argument.
                    callBack.success(e);
                }
            }

            @Override
            public void failed(Object obj) {
                // Failure is reported with an empty string; the original payload is discarded.
                callBack.failed("");
            }
        });
    }

    /**
     * 发表动态
     *
     * @param url
     * @param params
     * @param files
     * @param callBack
     */
    public static void publishDynamic(final String url, HashMap<String, Object> params, HashMap<String, File> files, final BaseCallBack callBack) {
        // Sends the params and files together through HttpNet's file upload path. url is final
        // because the posted Runnable logs it.
        HttpNet.doHttpRequestWithFile(url, params, files, new BaseCallBack() {
            @Override
            public void success(final Object data) {
                try {
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(data);
                            // Logging runs after the caller's success has returned and uses the
                            // reply's toString.
                            Logger.v("=========url" + url + "===========" + data.toString());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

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
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The failure payload is dropped and null is delivered.
                        callBack.failed(null);
                    }
                });

            }
        });
    }

    /**
     * 回复主贴
     *
     * @param method
     * @param url
     * @param mRequestParams
     * @param callBack
     */
    public static void sendDynamic(int method, String url, HashMap<String, String> mRequestParams, final BaseCallBack callBack) {
        // Only the reply's inner "data" object becomes the ReplysBean handed to the caller.
        HttpNet.doHttpRequest(method, url, mRequestParams, new BaseCallBack() {
            ReplysBean replys;

            @Override
            public void success(Object data) {
                try {
                    // Worked example: a reply {"data":{...}} is read as a JSONObject, its "data"
                    // member is cast to JSONObject, and only that inner object's text is parsed
                    // into ReplysBean. A reply without "data" makes get throw JSONException. A
                    // "data" that is an array or a string fails the cast. A non-String reply fails
                    // the cast to String. All of these reach the caller through success as the
                    // exception.
                    JSONObject jsonObject = new JSONObject((String) data);
                    Object dataObject = jsonObject.get("data");
                    JSONObject object = (JSONObject) dataObject;
                    replys = new Gson().fromJson(object.toString(), ReplysBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(replys);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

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
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Failure is always reported as null.
                        callBack.failed(null);
                    }
                });
            }
        });
    }

    /**
     * 收藏
     *
     * @param method
     * @param url
     * @param mRequestParams
     * @param callBack
     */
    public static void doCollect(int method, String url, HashMap<String, String> mRequestParams, final BaseCallBack callBack) {

        // A pass-through: the raw reply on success, with HttpNet's failure payload forwarded on
        // failure.
        HttpNet.doHttpRequest(method, url, mRequestParams, new BaseCallBack() {
            @Override
            public void success(final Object obj) {
                try {

                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(obj);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(e);
                        }
                    });
                }
            }

            @Override
            public void failed(final Object obj) {

                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(obj);
                    }
                });
            }
        });
    }

    /**
     * 删除动态
     */
    public static void doDeleteDynamic(int method, String url, HashMap<String, String> mRequestParams, final BaseCallBack callBack) {

        // The raw reply is forwarded on success; on failure the payload is replaced by null.
        HttpNet.doHttpRequest(method, url, mRequestParams, new BaseCallBack() {
            @Override
            public void success(final Object obj) {
                try {
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(obj);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(e);
                        }
                    });
                }
            }

            @Override
            public void failed(Object obj) {

                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(null);
                    }
                });
            }
        });
    }

}
