/*
 * Refreshes local reference data when a bound client asks. The client gets this service through
 * DataUpdateBinder and calls startUpdateData with a type. A worker thread posts the type as
 * "handle", parses the "data" array into BasicInfoBean rows, and saves them as positions for type
 * 1 or cities for type 2. The broadcast intent goes out at the end whatever the outcome.
 */
package telnonia.com.cn.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import telnonia.com.cn.bean.BasicInfoBean;
import telnonia.com.cn.db.DatabaseService;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DataUpdateService extends Service {

	/**
	 * Action broadcast after every update attempt; the same Intent instance is reused each time.
	 */
	Intent intent = new Intent("www.telnonia.com.cn.DATAUPDATERECEIVER");

	public class DataUpdateBinder extends Binder {
		public DataUpdateService getDataUpdateService() {
			return DataUpdateService.this;
		}
	}

	public void startUpdateData(final int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					parameters.add(new BasicNameValuePair("handle", String.valueOf(type)));
					String returnData = http.doPost(https.URL_UPDATE_DATA, parameters, getApplicationContext());
					if(returnData.equals("0")){
						return;
					}
					JSONObject json = new JSONObject(returnData);
					// Rows are read only when code is "0". A JSON null in "data" reads back as the
					// string "null" and is skipped.
					if(json.getString("code").equals("0") && json.getString("data").equals("null") == false){
						ArrayList<BasicInfoBean> bis = new ArrayList<BasicInfoBean>();
						JSONArray array = json.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = array.getJSONObject(i);
							BasicInfoBean bi = new BasicInfoBean();
							bi.setSelfId(jo.getString("selfId"));
							// An empty parentId is stored as "0", and the level is shifted down by
							// one, so 3 is stored as "2".
							bi.setParentId(jo.getString("parentId").equals("") ? "0" : jo.getString("parentId"));
							bi.setSelfName(jo.getString("selfName"));
							bi.setExpand(jo.getString("expand"));
							bi.setLevel(String.valueOf(jo.getInt("level")-1));
							bis.add(bi);
						}
						// Nothing is saved for an empty array, and types other than 1 and 2 are
						// parsed but not saved.
						if(bis.size()>0){
							DatabaseService dbs = new DatabaseService(getApplicationContext());
							if(type == 1){
								dbs.savePos(bis);
							}else if(type == 2){
								dbs.saveCites(bis);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// finally also runs after the early return on "0", so listeners are told even
					// when the request failed.
					sendBroadcast(intent);
				}
			}
		}).start();
	}
	/**
	 * Each bind gets a new binder, and every binder returns this same service instance.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return new DataUpdateBinder();
	}
}
