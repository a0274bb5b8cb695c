/*
 * Wraps two search requests and turns their JSON replies into beans with Gson before handing them
 * to the caller's BaseCallBack. Hot-search keywords go through HttpNet, and every result is posted
 * through HttpNet.handler; result lists go through HttpNetNew and call the caller back directly.
 * In both methods a parse exception is delivered through success as the exception object, so
 * callers must check what type they receive.
 */
package telnonia.com.cn.search.dao;

import com.google.gson.Gson;

import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.search.model.HotSearchListBean;
import telnonia.com.cn.search.model.SearchBean;

import java.util.HashMap;

public class SearchDao {
    //获取热搜关键词
    public static void hotSearchData(int i,String url, HashMap<String, String> map, final BaseCallBack callBack){
        HttpNet.doHttpRequest(i, url, map, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    // Parsing runs on the thread HttpNet calls back on; only the delivery to the
                    // caller is moved onto the handler.
                    HotSearchListBean hotsearchdata = new Gson().fromJson(data.toString(), HotSearchListBean.class);
                    HttpNet.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.success(hotsearchdata);
                        }
                    });
                }catch (Exception e){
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

                // Failure data is handed over unchanged, again through the handler.
                HttpNet.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.failed(data);
                    }
                });


            }
        });
    }
    //搜索结果列表
    public static void searchResultlistData(int i,String url, HashMap<String, String> map, final BaseCallBack callBack){
        // Unlike hotSearchData, nothing is posted to a handler, so the caller's methods run on
        // whichever thread HttpNetNew invokes this callback from.
        HttpNetNew.doHttpRequest(i, url, map, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    // A reply that does not fit SearchBean makes Gson throw, and that exception
                    // then goes to success.
                    SearchBean res = new Gson().fromJson(data.toString(), SearchBean.class);
                    callBack.success(res);
                }catch (Exception e){
                    callBack.success(e);
                }
            }
            @Override
            public void failed(Object data) {
                callBack.failed(data);
            }
        });
    }
}
