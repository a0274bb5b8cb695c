/*
 * Wraps the server calls behind the company screens. Each static method hands its method code, URL
 * action and parameters to HttpNet (getResumeInfo uses HttpNetNew, and uploadHeadFile sends
 * files), then adapts the raw reply for the caller's BaseCallBack. Most methods parse the reply
 * text with Gson into one model class and post the result onto HttpNet.handler, so the caller's
 * callback runs on that handler's thread rather than on the thread that delivered the reply. The
 * save, password, SMS and similar calls skip parsing and forward the raw reply. Parse errors go to
 * success as the exception object, except in one list method that routes them to failed, so
 * callers must check the type of what they receive. No state is kept between calls, and each call
 * builds its own Gson and anonymous callbacks.
 */
package telnonia.com.cn.company.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import telnonia.com.cn.company.my.model.CompanyBenefitsModel;
import telnonia.com.cn.company.my.model.CompanyHeadModel;
import telnonia.com.cn.company.my.model.CompanyInfoModel;
import telnonia.com.cn.company.my.model.CompanyLinkMenModel;
import telnonia.com.cn.company.my.model.CompanyLoginModel;
import telnonia.com.cn.company.my.model.ContractHistoryModel;
import telnonia.com.cn.company.my.model.ContractModel;
import telnonia.com.cn.company.my.model.DepartmentModel;
import telnonia.com.cn.company.my.model.PositionCountModel;
import telnonia.com.cn.company.my.model.ResumeCountModel;
import telnonia.com.cn.company.my.model.SmsTempleteModel;
import telnonia.com.cn.company.position.model.PositionInfoModel;
import telnonia.com.cn.company.position.model.PositionListModel;
import telnonia.com.cn.company.resume.model.BeizhuModel;
import telnonia.com.cn.company.resume.model.CompanyEmailTemplete;
import telnonia.com.cn.company.resume.model.CompanyMsgInfoModel;
import telnonia.com.cn.company.resume.model.EmailModel;
import telnonia.com.cn.company.resume.model.ResumeMarkModel;
import telnonia.com.cn.company.resume.model.ResumePositionModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.my.resume.model.CompanyResumeBean;
import telnonia.com.cn.my.resume.model.SignResumeListBean;
import telnonia.com.cn.utils.Logger;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields and only static methods, so it is used without an instance. All but one wrapper
 * keep the same split: HttpNet's failure object reaches callBack.failed unchanged, and anything
 * that arrived as a reply reaches callBack.success. That payload is a parsed model, a fixed
 * message, the raw reply, or the exception thrown while parsing it.
 */
public class CompanyInfoDao {


    /**
     * Parses the reply text into ResumeCountModel and delivers it through callBack.success on
     * HttpNet.handler. A reply Gson cannot parse, or a null reply whose toString throws, reaches
     * success as the Exception instead. The caller must therefore test with instanceof before
     * casting. A reply with no JSON content makes Gson return null, which is passed on as a null
     * model.
     */
    public static void ResumeCount(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        // The anonymous BaseCallBack is an adapter. HttpNet calls it when the request ends, and it
        // re-dispatches to the caller's callBack, captured from the enclosing parameters.
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    // Gson.fromJson throws JsonSyntaxException for malformed text, and the catch
                    // below turns that into a success call carrying the exception. A fresh Gson
                    // per reply means concurrent requests share no parser state.
                    final ResumeCountModel companyInfoModel = new Gson().fromJson(data.toString(), ResumeCountModel.class);
                    // The parsed model is captured in the Runnable and handed to HttpNet.handler.
                    // The caller's success therefore runs on that handler's thread, not on the
                    // thread that delivered the reply.
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
                        }
                    });
                } catch (Exception e) {
                    // Only prints the stack trace. No retry happens, and the caller is not told
                    // through failed.
                    e.printStackTrace();
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The exception itself is the success payload. For example, a reply
                            // that is a bare word instead of a JSON object makes fromJson throw,
                            // this post runs, and the caller receives a JsonSyntaxException object
                            // where it may expect a ResumeCountModel.
                            callBack.success(e);
                        }
                    });
                }
            }

            @Override
            public void failed(Object data) {
                // Failures are re-posted untouched, so data here is whatever HttpNet passed to
                // failed, never a parsed model.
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
     * Pass-through wrapper with no parsing. The caller's success receives exactly the object
     * HttpNet produced for the reply, and failed receives HttpNet's failure object. Both hops go
     * through HttpNet.handler. Any status inside the reply must be read by the caller.
     */
    public static void changeAccount(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void failed(Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(data);
                    }
                });
            }

            @Override
            public void success(Object data) {
                // Since nothing is parsed, a null or non-JSON reply cannot throw here and is
                // forwarded as it is.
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
     * Same pass-through shape as changeAccount. Neither branch inspects data, so a success call
     * only means HttpNet reported a reply, not what the reply says.
     */
    public static void changeEmail(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void failed(Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(data);
                    }
                });
            }

            @Override
            public void success(Object data) {
                // Posting rather than calling directly keeps the caller's code on
                // HttpNet.handler's thread, matching the parsing wrappers.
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
     * Forwarded the same way as changeEmail: the raw reply goes to success and the raw failure to
     * failed, each posted through HttpNet.handler. params is sent exactly as given, so any
     * encoding or validation of its values must happen before this call.
     */
    public static void changePsw(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void failed(Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(data);
                    }
                });
            }

            @Override
            public void success(Object data) {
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
     * Parses the reply into CompanyLinkMenModel. Parse errors reach success as the Exception and
     * transport failures reach failed, all posted through HttpNet.handler.
     */
    public static void companyGuwen(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final CompanyLinkMenModel companyInfoModel = new Gson().fromJson(data.toString(), CompanyLinkMenModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * The only wrapper that logs the reply and checks the parsed result for null. A null model is
     * replaced by a fixed message string, so success may receive a CompanyInfoModel, a String or
     * an Exception.
     */
    public static void companyInfo(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                // Logs the URL action and raw reply text before parsing, so the text is recorded
                // even when parsing then fails. This line sits outside the try, so a null data
                // would throw here and propagate back into HttpNet instead of reaching the caller.
                Logger.v(urlAction + "======" + data.toString());
                try {
                    // Gson returns null rather than throwing when the reply text holds no JSON
                    // content; the null check below catches that case and the caller then gets the
                    // message string.
                    final CompanyInfoModel companyInfoModel = new Gson().fromJson(data.toString(), CompanyInfoModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the handler's thread after the post, but tests the model
                            // captured when the reply was parsed.
                            if(companyInfoModel != null){
                                callBack.success(companyInfoModel);
                            }else{
                                // A fixed message string becomes the success payload, so callers
                                // must handle a String here as well as a CompanyInfoModel or an
                                // Exception.
                                callBack.success("请求失败");
                            }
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Parses the reply into CompanyLoginModel and delivers it through success. Parse errors arrive
     * at success as the Exception, and transport failures go to failed, all posted through
     * HttpNet.handler. This method stores nothing from the reply; whatever the model carries is up
     * to the caller to keep.
     */
    public static void companyLogin(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final CompanyLoginModel companyInfoModel = new Gson().fromJson(data.toString(), CompanyLoginModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Uses CompanyInfoModel as the reply shape, the same class companyInfo parses into. Unlike
     * companyInfo it neither logs nor replaces a null model, so a reply without JSON content
     * reaches success as null.
     */
    public static void companyRegister(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final CompanyInfoModel companyInfoModel = new Gson().fromJson(data.toString(), CompanyInfoModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Parses the reply into ContractHistoryModel on the standard parse-and-post path, with parse
     * errors delivered to success as the Exception.
     */
    public static void contractHistory(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final ContractHistoryModel companyInfoModel = new Gson().fromJson(data.toString(), ContractHistoryModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Same shape as contractHistory but parses into ContractModel. Callers of either must tell the
     * model apart from the Exception case by instanceof.
     */
    public static void contractNow(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final ContractModel companyInfoModel = new Gson().fromJson(data.toString(), ContractModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Pass-through like changePsw: the raw reply goes to success and the raw failure to failed,
     * both via HttpNet.handler. There is no parsing and no null handling, so a null reply is
     * forwarded as null.
     */
    public static void findPw(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void failed(Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(data);
                    }
                });
            }

            @Override
            public void success(Object data) {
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
     * Parses the reply into BeizhuModel. saveBeiZhu returns only the raw reply, so a parsed
     * BeizhuModel comes only from this method.
     */
    public static void getBeizhu(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final BeizhuModel companyInfoModel = new Gson().fromJson(data.toString(), BeizhuModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Parses into CompanyMsgInfoModel through the shared parse-and-post path. Failure handling is
     * as in ResumeCount.
     */
    public static void getCompanyMsg(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final CompanyMsgInfoModel companyInfoModel = new Gson().fromJson(data.toString(), CompanyMsgInfoModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Parses into DepartmentModel. Nothing is cached here, so each call repeats the request.
     */
    public static void getDepartment(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final DepartmentModel companyInfoModel = new Gson().fromJson(data.toString(), DepartmentModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Parses into EmailModel. sendEmail does not use this class; it parses its reply into
     * SmsTempleteModel.
     */
    public static void getEmail(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final EmailModel companyInfoModel = new Gson().fromJson(data.toString(), EmailModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Parses into CompanyEmailTemplete using the shared parse-and-post path. Parse errors reach
     * success as the Exception.
     */
    public static void getEmailTemplete(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final CompanyEmailTemplete companyInfoModel = new Gson().fromJson(data.toString(), CompanyEmailTemplete.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Parses into CompanyBenefitsModel through the shared parse-and-post path, with errors handled
     * as in ResumeCount.
     */
    public static void getFuliInfo(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final CompanyBenefitsModel companyInfoModel = new Gson().fromJson(data.toString(), CompanyBenefitsModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Uses HttpNetNew instead of HttpNet and does not post through HttpNet.handler. success and
     * failed therefore run on whichever thread HttpNetNew calls them on, and the caller must move
     * work to another thread itself if it needs one.
     */
    public static void getResumeInfo(int method, String urlAction, HashMap<String, String> params, final BaseCallBack callBack) {
        HttpNetNew.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    // Parsed into CompanyResumeBean. A reply without JSON content gives a null
                    // bean, which is passed to success unchecked.
                    CompanyResumeBean bean = new Gson().fromJson(data.toString(), CompanyResumeBean.class);
                    callBack.success(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    // As in the other parsing wrappers, a parse error goes to success as the
                    // Exception, here without a thread hop.
                    callBack.success(e);
                }
            }

            @Override
            public void failed(Object data) {
                // The failure object is forwarded directly, without posting.
                callBack.failed(data);
            }
        });
    }

    /**
     * Parses the reply into ResumeMarkModel via the shared parse-and-post path.
     */
    public static void getResumeMark(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final ResumeMarkModel companyInfoModel = new Gson().fromJson(data.toString(), ResumeMarkModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Parses into ResumePositionModel. This is the standard pattern: model or Exception to
     * success, and HttpNet's failure object to failed.
     */
    public static void getResumePosition(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final ResumePositionModel companyInfoModel = new Gson().fromJson(data.toString(), ResumePositionModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Parses into SmsTempleteModel. sendEmail parses its reply into the same class, so a change to
     * SmsTempleteModel's fields affects both methods.
     */
    public static void getSmsTemplete(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final SmsTempleteModel companyInfoModel = new Gson().fromJson(data.toString(), SmsTempleteModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Loads a Response wrapping a list of SignResumeListBean. This is the one wrapper that treats
     * a parse problem as a failure: malformed text, a null reply or a reply without JSON content
     * each end in callBack.failed with the Exception. success only ever receives a non-null
     * Response.
     */
    public static void getUnqualifiedSignResumeDatas(int method, String urlAction, HashMap<String, String> params, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    Gson gson = new Gson();
                    // Generic types are erased at runtime, so an anonymous TypeToken subclass
                    // captures Response<List<SignResumeListBean>> for Gson. Passing Response.class
                    // alone would leave the list elements as Gson's default map objects instead of
                    // beans.
                    Type type = new TypeToken<Response<List<SignResumeListBean>>>() {
                    }.getType();
                    final Response<List<SignResumeListBean>> response = gson.fromJson(data.toString(), type);
                    // Gson yields null when the reply has no JSON content. Throwing here sends
                    // that case to the catch, which reports it through failed.
                    if (response == null) {
                        // The exception has no message, so the caller learns only its type, not a
                        // reason.
                        throw new RuntimeException();
                    }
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
                            // Unlike the other parsing wrappers, the caught exception goes to
                            // failed. This callback's failed must accept both HttpNet's failure
                            // object and an Exception.
                            callBack.failed(e);
                        }
                    });
                }
            }

            @Override
            public void failed(Object data) {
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
     * Parses into PositionCountModel on the standard parse-and-post path.
     */
    public static void positionCount(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final PositionCountModel companyInfoModel = new Gson().fromJson(data.toString(), PositionCountModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Parses into PositionInfoModel on the standard path, with parse errors reaching success as
     * the Exception.
     */
    public static void positionInfo(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final PositionInfoModel companyInfoModel = new Gson().fromJson(data.toString(), PositionInfoModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Parses into PositionListModel. A reply without JSON content gives a null model, which is
     * passed on unchecked.
     */
    public static void positionList(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    final PositionListModel companyInfoModel = new Gson().fromJson(data.toString(), PositionListModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Write-style wrapper with no parsing, so the raw reply is handed to success. The try and
     * catch follow the layout of the parsing wrappers. The catch runs only if posting itself
     * throws, and then reports that exception through success.
     */
    public static void saveBeiZhu(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    // data is captured as it is, so a null reply reaches the caller as null.
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(data);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Same pass-through as saveBeiZhu: the raw reply goes to success and the failure object to
     * failed, both posted through HttpNet.handler.
     */
    public static void saveBiaoJi(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Same pass-through. Nothing here inspects the reply, so the caller must read any result from
     * the raw object itself.
     */
    public static void saveCompanyInfo(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Same pass-through as saveCompanyInfo. Parameters go to HttpNet unchanged and the reply is
     * not inspected.
     */
    public static void savePosition(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Pass-through wrapper: whatever HttpNet returns is forwarded to success without parsing, so
     * the caller extracts any returned values itself.
     */
    public static void seePhone(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Unlike the other send wrappers, this one parses the reply, into SmsTempleteModel, the same
     * class getSmsTemplete uses. Parse errors arrive at success as the Exception.
     */
    public static void sendEmail(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    // A reply without JSON content gives a null SmsTempleteModel, which is passed
                    // to success unchecked.
                    final SmsTempleteModel companyInfoModel = new Gson().fromJson(data.toString(), SmsTempleteModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(companyInfoModel);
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Pass-through: the raw reply goes to success and the failure to failed, both via
     * HttpNet.handler.
     */
    public static void sendInvitation(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Same pass-through as sendInvitation. There is no parsing, so the caller reads the raw reply.
     */
    public static void sendSms(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }

    /**
     * Pass-through: nothing is parsed or checked, and both outcomes are posted to the caller
     * unchanged.
     */
    public static void shareLog(int method, String urlAction, HashMap<String, String> params, BaseCallBack callBack) {
        HttpNet.doHttpRequest(method, urlAction, params, new BaseCallBack() {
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
                        callBack.failed(data);
                    }
                });
            }
        });
    }


    /**
     * Sends files through HttpNet.doHttpRequestWithFileWithTag. That call takes Object-valued
     * parameters, a name-to-File map and a tag, instead of the method code used elsewhere. The
     * reply is parsed into CompanyHeadModel. Parse errors reach success as the Exception and
     * transport failures reach failed, all posted through HttpNet.handler.
     */
    public static void uploadHeadFile(String url, HashMap<String, Object> mParams, Map<String, File> mAttachFile, String tag, final BaseCallBack callBack) {
        // url, mParams, mAttachFile and tag are passed through unchanged; this method reads none
        // of them itself.
        HttpNet.doHttpRequestWithFileWithTag(url, mParams, mAttachFile, tag, new BaseCallBack() {

            @Override
            public void success(Object data) {
                try {
                    // A reply without JSON content yields a null CompanyHeadModel, which is passed
                    // to success unchecked.
                    final CompanyHeadModel headBean = new Gson().fromJson(data.toString(), CompanyHeadModel.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(headBean);
                        }
                    });

                } catch (Exception e) {
                    // This catch does not print the stack trace, so a parse failure here leaves no
                    // log output from this method. The exception object handed to success is its
                    // only record.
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
                // failed's parameter is final so it can be captured by the Runnable. The object
                // reaches the caller unchanged.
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
