/*
 * Relays the outcome of one HttpNet.doHttpRequest call to the caller's callback. Each result is
 * posted through HttpNet.handler rather than passed straight from HttpNet's own callback. The
 * response is not parsed here.
 */
package telnonia.com.cn.my.resume.dao;

import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;

import java.util.HashMap;

public class CheckCodeDao {

	/**
	 * callBack is final so that the anonymous BaseCallBack and its Runnables can capture it.
	 */
	public static void getCode(int method,final String url, HashMap<String,String> params,final BaseCallBack callBack) {
		HttpNet.doHttpRequest(method,url,params,new BaseCallBack() {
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
