package telnonia.com.cn.message.dao;

import com.google.gson.Gson;

import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.message.model.AnAuditionRequestListBean;
import telnonia.com.cn.message.model.ReadMyListBean;
import telnonia.com.cn.message.model.SystemNotifyListBean;

import java.util.HashMap;

public class MessageDao {
    //读取未读简历接受邀请数量

    public static void getResumeApplyUnReadyNumberData(int type, String url, HashMap<String, String> map, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(type, url, map, new BaseCallBack() {
            @Override
            public void success(final Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {


                        callBack.success(data);


                    }

                });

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

    //修改阅读状态接受邀请数量
    public static void updataResumeApplyUnReadyNumberData(int type, String url, HashMap<String, String> map, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(type, url, map, new BaseCallBack() {
            @Override
            public void success(final Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {


                        callBack.success(data);


                    }

                });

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

    //读取面试邀请信息
    public static void AnAuditionData(int type, String url, HashMap<String, String> map, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(type, url, map, new BaseCallBack() {
            @Override
            public void success(final Object data) {

                try {
                    final AnAuditionRequestListBean anauditiondata = new Gson().fromJson(data.toString(), AnAuditionRequestListBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {

                            callBack.success(anauditiondata);


                        }

                    });
                } catch (final Exception e) {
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


    //修改阅读状态面试邀请数量
    public static void updataAnAuditionApplyUnReadyNumberData(int type, String url, HashMap<String, String> map, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(type, url, map, new BaseCallBack() {
            @Override
            public void success(final Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {


                        callBack.success(data);


                    }

                });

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

    //读取系统通知信息
    public static void systemnotifyData(int type, String url, HashMap<String, String> map, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(type, url, map, new BaseCallBack() {
            @Override
            public void success(final Object data) {

                try {
                    final SystemNotifyListBean systemdata = new Gson().fromJson(data.toString(), SystemNotifyListBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {

                            callBack.success(systemdata);


                        }

                    });
                } catch (final Exception e) {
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

    //读取简历投递信息
    public static void readmyData(int type, String url, HashMap<String, String> map, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(type, url, map, new BaseCallBack() {
            @Override
            public void success(final Object data) {

                try {
                    final ReadMyListBean readmydata = new Gson().fromJson(data.toString(), ReadMyListBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {

                            callBack.success(readmydata);


                        }

                    });
                } catch (final Exception e) {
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

    //获取未读简历接受邀请信息条数
    public static void getUnreadCountData(int type, String url, HashMap<String, String> map, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(type, url, map, new BaseCallBack() {
            @Override
            public void success(final Object data) {
                try {
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {

                            callBack.success(data);


                        }

                    });

                } catch (final Exception e) {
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


    //修改阅读状态简历投递未读
    public static void updataReadyMyUnReadyNumberData(int type, String url, HashMap<String, String> map, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(type, url, map, new BaseCallBack() {
            @Override
            public void success(final Object data) {
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {


                        callBack.success(data);


                    }

                });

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

    //读取简历投递未读
    public static void getReadyMyNumberData(int type, String url, HashMap<String, String> map, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(type, url, map, new BaseCallBack() {
            @Override
            public void success(final Object data) {
                try {
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {

                            callBack.success(data);


                        }

                    });

                } catch (final Exception e) {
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
