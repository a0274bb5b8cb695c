package telnonia.com.cn.message.dao;

import com.google.gson.Gson;

import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;

import java.util.HashMap;

public class ReadMyDao {

    public static void readmyData(int type, String url, HashMap<String, String> map, final BaseCallBack callBack) {
        HttpNet.doHttpRequest(type, url, map, new BaseCallBack() {
            @Override
            public void success(final Object data) {

                try {
                    new Gson();
                } catch (final Exception e) {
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
