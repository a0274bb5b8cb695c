/*
 * Sends the feedback request through HttpNet and relays the outcome to the caller's callback. Both
 * success and failure are posted to HttpNet.handler, so the callback runs on that handler's
 * thread, not on the network thread.
 */
package telnonia.com.cn.my.setting.dao;

import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;

import java.util.HashMap;

public class AdviceFeedbackDao {
	public static void feedback(int method,String url,HashMap<String, String> requestMap,
								final BaseCallBack callBack){
		HttpNet.doHttpRequest(method,url,requestMap, new BaseCallBack() {
			@Override
			public void success(final Object result) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.success(result);
					}
				});
			}
			@Override
			public void failed(final Object error) {
				HttpNet.handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.failed(error);
					}
				});
			}
		});
	}
}
