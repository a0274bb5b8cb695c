/*
 * Wraps three list requests about applied and saved job posts. applylistData parses the response
 * into ApplyTradeListBean, and collectPostlistData parses it into CollectPostListBean, both with
 * Gson. cancelcollectData passes the raw result through unchanged. The first two go through
 * HttpNet and post results to HttpNet.handler, while the last uses HttpNetNew and calls back
 * directly on whatever thread HttpNetNew uses.
 */
package telnonia.com.cn.my.setting.dao;

import com.google.gson.Gson;

import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.setting.model.CollectPostListBean;
import telnonia.com.cn.my.setting.model.ApplyTradeListBean;

import java.util.HashMap;

public class CollectPostListDao {
	public static void applylistData(int method, String url, HashMap<String, String> requestMap, final BaseCallBack callBack){
		HttpNet.doHttpRequest(method,url,requestMap, new BaseCallBack() {
			@Override
			public void success(final Object result) {
				try{
					// result.toString() is parsed as JSON, so any result object whose string form
					// is the response body works here.
					ApplyTradeListBean collectpostdata = new Gson().fromJson(result.toString(), ApplyTradeListBean.class);
					HttpNet.handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.success(collectpostdata);
						}

					});
				}catch (Exception e){
					HttpNet.handler.post(new Runnable() {
						@Override
						public void run() {
							// A parse failure is still delivered through success, carrying the
							// exception, so callers must check the result's type before casting.
							callBack.success(e);
						}
					});
				}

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

	public static void cancelcollectData(int method, String url, HashMap<String, String> requestMap, final BaseCallBack callBack){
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

	public static void collectPostlistData(int method, String url, HashMap<String, String> requestMap, final BaseCallBack callBack){
		HttpNetNew.doHttpRequest(method,url,requestMap, new BaseCallBack() {
			@Override
			public void success(final Object result) {
				try{
					CollectPostListBean bean = new Gson().fromJson(result.toString(), CollectPostListBean.class);
					// Called directly, without posting to a handler, so this callback runs on
					// HttpNetNew's callback thread.
					callBack.success(bean);
				}catch (Exception e){
					// As in applylistData, a Gson failure reaches the caller as success with the
					// exception object.
					callBack.success(e);
				}
			}
			@Override
			public void failed(final Object error) {
					callBack.failed(error);
				}
		});
	}
}
