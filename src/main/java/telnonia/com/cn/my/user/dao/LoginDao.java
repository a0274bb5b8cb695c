/*
 * Groups the account network calls: password change and recovery, QQ authorization, login, logout,
 * third-party and WeChat login, and binding. Each method hands flag, action and the parameter map
 * to HttpNet.doHttpRequest (login uses HttpNetNew instead) and wraps the caller's BaseCallBack in
 * an adapter. Every method except login posts its result to HttpNet.handler before calling the
 * caller; login calls back directly. login, thirdLogin and Bind parse the response text with Gson
 * into a UserBean, while the other methods pass the raw response object through.
 */
package telnonia.com.cn.my.user.dao;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.user.model.UserBean;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.HashMap;

public class LoginDao {

    /**
     * Forwards the raw response untouched, so the caller receives whatever object HttpNet
     * delivered, posted through HttpNet.handler.
     */
    public static void changePsw(int flag, String action, HashMap<String, String> paramsMap,
                                 final BaseCallBack callBack) {
        HttpNet.doHttpRequest(flag, action, paramsMap,new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(data);
                        }
                    });

                } catch (Exception e) {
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

    /**
     * Same relay as changePsw: there is no parsing, and both outcomes are posted to
     * HttpNet.handler before they reach callBack.
     */
    public static void findPsw(int flag, String action, HashMap<String, String> paramsMap,
                                 final BaseCallBack callBack) {
        HttpNet.doHttpRequest(flag, action, paramsMap,new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(data);
                        }
                    });

                } catch (Exception e) {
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
    /*
     * QQ授权
     */
    public static void qqAutho(int flag,String action,HashMap<String,String> paramsMap,final BaseCallBack callback){
        // This method has no try block; success and failure are each posted to HttpNet.handler and
        // passed to callback unchanged.
        HttpNet.doHttpRequest(flag, action, paramsMap, new BaseCallBack() {
            @Override
            public void success(final Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.success(data);
                    }
                });
            }

            @Override
            public void failed(Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.failed(data);
                    }
                });
            }
        });
    }
    /**
     * Converts the response text into a UserBean with Gson before calling back. Both paths call
     * callBack directly, with no post through HttpNet.handler, so the callback runs on whichever
     * thread HttpNetNew invokes its own callback on.
     */
    public static void login(int flag, String action, HashMap<String, String> paramsMap,
                             final BaseCallBack callBack) {
        HttpNetNew.doHttpRequest(flag, action, paramsMap,new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    // A body that is not valid JSON for UserBean throws JsonSyntaxException, which
                    // is reported through failed with the exception as the payload.
                    UserBean user = new Gson().fromJson(data.toString(),UserBean.class);
                    callBack.success(user);
                } catch (JsonSyntaxException e) {
                    callBack.failed(e);
                }
            }

            @Override
            public void failed(final Object data) {
               // Network failures are passed on unchanged, so callBack.failed may receive either
               // HttpNetNew's own payload or the JsonSyntaxException from the parse above.
               callBack.failed(data);
            }
        });
    }

    /**
     * Relays the logout response without parsing; both outcomes go through HttpNet.handler.
     */
    public static void logout(int flag, String action, HashMap<String, String> paramsMap,
                                 final BaseCallBack callBack) {
        HttpNet.doHttpRequest(flag, action, paramsMap, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(data);
                        }
                    });

                } catch (Exception e) {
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

    /*
     * 第三方登录，结果解析为UserBean
     */
    public static void thirdLogin(int flag, String action, HashMap<String, String> map,
                                  BaseCallBack callBack){
        // Parsing happens on the thread that delivers HttpNet's result, before the post, so only
        // the finished UserBean or the parse exception is handed to HttpNet.handler.
        HttpNet.doHttpRequest(flag, action, map, new BaseCallBack() {

            @Override
            public void success(Object data) {
                try {
                    // data.toString() is treated as JSON text; a body that does not match UserBean
                    // throws JsonSyntaxException, and the caller then gets failed(e) instead of
                    // success.
                    final UserBean user = new Gson().fromJson(data.toString(),UserBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(user);
                        }
                    });
                } catch (JsonSyntaxException e) {
                    HttpNet.handler.post(new Runnable(){
                        @Override
                        public void run() {
                            callBack.failed(e);
                        }
                    });
                }
            }

            @Override
            public void failed(final Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Transport failures reach the caller with HttpNet's original payload,
                        // which keeps them distinct from the JsonSyntaxException sent for a
                        // malformed body.
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /*
     * 微信登录
     */
    public static void wxLogin(int flag, String action, HashMap<String, String> map,
                               BaseCallBack callBack){
        // Passes the raw response through without building a UserBean, unlike thirdLogin, so any
        // parsing is up to the caller.
        HttpNet.doHttpRequest(flag, action, map, new BaseCallBack() {

            @Override
            public void success(Object data) {
                try {
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(data);
                        }
                    });
                } catch (JsonSyntaxException e) {
                    HttpNet.handler.post(new Runnable(){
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

    /**
     * 绑定/登录，结果解析为UserBean
     */
    public static void Bind(int flag, String action, HashMap<String, String> paramsMap,
                            final BaseCallBack callBack) {
        // Posts to HttpNet.handler twice: the outer post runs the Gson parse on the handler's
        // thread, and the inner post queues the success call as a separate message that runs after
        // the parse.
        HttpNet.doHttpRequest(flag, action, paramsMap,new BaseCallBack() {
            @Override
            public void success(Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        try {
                            // If parsing throws, a toast is shown and callBack receives neither
                            // success nor failed for this response.
                            final UserBean user = gson.fromJson(data.toString(), UserBean.class);
                            HttpNet.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.success(user);
                                }
                            });
                        } catch (Exception e) {
                            // UIUtils.getContext() supplies the context because this runnable
                            // holds no Context of its own.
                            ToastDialog.showToast(UIUtils.getContext(), "系统繁忙，请稍候再试!");
                        }
                    }
                });
            }

            @Override
            public void failed(final Object data) {
                // Request failures still reach callBack.failed, unlike the parse failures handled
                // above.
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
