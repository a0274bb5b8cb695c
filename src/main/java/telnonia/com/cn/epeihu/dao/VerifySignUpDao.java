/*
 * Wraps each server call of the nursing sign-up flow: every method passes its method, URL and
 * parameters straight to HttpNet.doHttpRequest along with an inner BaseCallBack. On success that
 * inner callback reads the reply text with a new Gson into a reply bean, then posts a Runnable to
 * HttpNet.handler that calls the caller's callback with the bean. On failure it posts the failure
 * object unchanged. The class holds no state, so calls are independent, and the caller's callback
 * is reached only through the handler, never directly from the inner callback.
 */
package telnonia.com.cn.epeihu.dao;

import com.google.gson.Gson;

import telnonia.com.cn.epeihu.bean.NursingSignUpBean;
import telnonia.com.cn.epeihu.bean.ProtocolBean;
import telnonia.com.cn.epeihu.bean.ValideCodeBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;

import java.util.HashMap;

/**
 * All methods are static and share one pattern, differing only in which bean the reply is parsed
 * into; UploadFile parses nothing.
 */
public class VerifySignUpDao {


    //获取护理认证信息
    public static void GetNursingSignUp(int method, String urlPath, HashMap<String,String> paramas, final BaseCallBack callBack){
        // The caller's method, urlPath and paramas reach HttpNet unchanged; callBack is final so
        // the inner classes can capture it.
        HttpNet.doHttpRequest(method, urlPath, paramas, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    // The text of data is what gets parsed, so data may be any object whose
                    // toString is the JSON; a null data throws NullPointerException here and
                    // malformed text throws from Gson, and both land in the catch below.
                    final NursingSignUpBean nursingSignUpBean = new Gson().fromJson(data.toString(), NursingSignUpBean.class);
                    // The bean is handed to HttpNet.handler as a Runnable rather than passed on
                    // here, so the caller's callback runs wherever that handler runs its posted
                    // work.
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(nursingSignUpBean);
                        }
                    });
                } catch (Exception e) {
                    // A parse failure is also reported through success, with the Exception as the
                    // argument, so a receiver must test the argument with instanceof before
                    // casting it to the bean.
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(e);
                        }
                    });
                }
            }

            // Network or server failures skip parsing: the object from HttpNet is handed on as is,
            // again through the handler.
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

    //护理认证信息更改
    public static void ModifyNurseApplayInfo(int method, String urlPath, HashMap<String,String> paramas, final BaseCallBack callBack){
        // Same flow as GetNursingSignUp, and the reply to the change is read into the same
        // NursingSignUpBean shape.
        HttpNet.doHttpRequest(method, urlPath, paramas, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final NursingSignUpBean infoBean = new Gson().fromJson(data.toString(), NursingSignUpBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(infoBean);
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


    //提交护理人员基本信息和技能
    public static void NurseApply2(int method, String urlPath, HashMap<String,String> paramas, final BaseCallBack callBack){
        // Same flow again; the reply to the submission is also read as NursingSignUpBean.
        HttpNet.doHttpRequest(method, urlPath, paramas, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final NursingSignUpBean infoBean = new Gson().fromJson(data.toString(), NursingSignUpBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(infoBean);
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

    //上传技能证书和服务评价
    public static void SkillAndEvaluation(int method, String urlPath, HashMap<String,String> paramas, final BaseCallBack callBack){
        // Same flow; the result reaches callBack.success as a NursingSignUpBean or as an
        // Exception.
        HttpNet.doHttpRequest(method, urlPath, paramas, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final NursingSignUpBean skillAndEvaluationBean = new Gson().fromJson(data.toString(), NursingSignUpBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(skillAndEvaluationBean);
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

    //上传文件
    public static void UploadFile(int method, String urlPath, HashMap<String,String> paramas, final BaseCallBack callBack){
        // Unlike the others, the reply is not parsed: callBack.success receives the very object
        // HttpNet gave, so its type depends on HttpNet.
        HttpNet.doHttpRequest(method, urlPath, paramas, new BaseCallBack() {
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

    //比对验证码
    public static void VerifyValideCode(int method, String urlPath, HashMap<String,String> paramas, final BaseCallBack callBack){
        // The comparison reply is read as NursingSignUpBean, not ValideCodeBean, so only its
        // envelope and any Data keys named like NursingSignUpBean.DataBean's fields are filled;
        // Gson drops a ValideCode key in the reply.
        HttpNet.doHttpRequest(method, urlPath, paramas, new BaseCallBack() {
            @Override
            public void success(Object data) {

                try {
                    final NursingSignUpBean infoBean = new Gson().fromJson(data.toString(), NursingSignUpBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(infoBean);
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

    //获取验证码
    public static void getCode(int method, String urlPath, HashMap<String, String> paramas, final BaseCallBack callBack){
        // Reads the reply as ValideCodeBean, so when the parse works the code sits at
        // getData().getValideCode() of the object passed to success.
        HttpNet.doHttpRequest(method, urlPath, paramas, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    // fromJson still returns a bean when the reply lacks Data, but its Data is
                    // then null, so callers check getData() before reading the code.
                    final ValideCodeBean valideCodeBean = new Gson().fromJson(data.toString(), ValideCodeBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(valideCodeBean);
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

            // Same failure path as every method here: no parsing, just a posted failed(data).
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

    //获取温馨提示
    public static void getTipsInfo(int method, String urlPath, HashMap<String,String> paramas, final BaseCallBack callBack){
        // Reads the reply as ProtocolBean, whose Data has Content, Name and Url.
        HttpNet.doHttpRequest(method, urlPath, paramas, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    // For example, a reply {"Code":"0","Data":{"Name":"n","Url":"u"}} gives
                    // getCode() "0", getData().getName() "n" and a null Content.
                    final ProtocolBean protocolBean = new Gson().fromJson(data.toString(), ProtocolBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(protocolBean);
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
}
