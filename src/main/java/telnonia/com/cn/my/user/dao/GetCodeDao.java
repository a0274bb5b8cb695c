/*
 * Sends a request through HttpNet.doHttpRequest and relays the outcome to the caller's
 * BaseCallBack. The success and failed results are both posted to HttpNet.handler before the
 * caller is invoked, so the caller runs on that handler's thread rather than on the thread that
 * delivered the network result. The response object is passed on unparsed, so any parsing is up to
 * the caller.
 */
package telnonia.com.cn.my.user.dao;

import com.google.gson.JsonSyntaxException;

import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;

import java.util.HashMap;

public class GetCodeDao {

    public static void getCode(int flag, String action, HashMap<String, String> paramsMap,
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
                } catch (JsonSyntaxException e) {
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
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
