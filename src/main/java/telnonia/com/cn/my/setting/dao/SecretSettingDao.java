/*
 * Loads and saves settings by passing requests to HttpNet and handing back the raw result without
 * parsing it. Each outcome is posted to HttpNet.handler before the caller's callback runs.
 */
package telnonia.com.cn.my.setting.dao;

import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;

import java.util.HashMap;

public class SecretSettingDao {
	
	/**
	 * Returns the server result unchanged, so the caller parses it.
	 */
	public static void getSecretData(int method,String url,HashMap<String, String> requestMap, final BaseCallBack callBack){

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
	
	/**
	 * Same relay as getSecretData. The request map carries the values to store, and the result
	 * again reaches the callback unparsed.
	 */
	public static void saveSecretData(int method,String url,HashMap<String, String> requestMap, final BaseCallBack callBack){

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
