/*
 * Loads the posts of one member, given by the "memId" and "memName" fragment arguments, and lists
 * them; tapping a row opens PostDetail for that post. A background thread posts memId to
 * https.url5, parses the memPostList array into companybeans with Gson, and sends one Message
 * whose what code drives mHandler on the main thread. On success, initViewList turns each bean
 * into a map whose entries MyAdapter binds into R.layout.item through the paired keys and viewIds
 * arrays. The click handler indexes companybeans by row position, relying on dataList having been
 * built in the same order.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.MyAdapter;
import telnonia.com.cn.bean.companybean;
import telnonia.com.cn.newversion.PostDetail;
import telnonia.com.cn.ui.base.BaseFragment;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherPostFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private View mainView;
	private Activity activity;
	private ListView list;
	private List<companybean> companybeans;
	private ArrayList<HashMap<String, String>> dataList;
	private MyAdapter adapter;
	/**
	 * Taken from the arguments; memName fills the company column for posts that carry no cusName.
	 */
	private String memId,memName;
	private LayoutInflater mainInflater;
	// 实体的字段名
	private String[] keys = new String[5];
	// 布局文件中的控件ID
	private int[] viewIds = new int[5];
	@SuppressWarnings("unused")
	private int skipToPage=1;
	private int lastPosition = -1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainInflater = inflater;
		mainView = inflater.inflate(R.layout.other_post_frag, null);
		init();
		return mainView;
	}
	
	private void init(){
		Bundle bundle = this.getArguments();// 获得从activity中得到的数据
		// Both arguments must be present; a missing bundle or key makes toString throw a
		// NullPointerException.
		memId = bundle.get("memId").toString();
		memName = bundle.get("memName").toString();
		 list=(ListView)  mainView.findViewById(R.id.zhiweilist);
		// keys[i] is paired with viewIds[i] when both are passed to MyAdapter, so the two arrays
		// must stay in the same order.
		keys[0] = "posName";
		keys[1] = "cityId";
		keys[2] = "cusName";
		keys[3] = "updatetime";
		keys[4] = "topIcon";
		viewIds[0] = R.id.posName;
		viewIds[1] = R.id.cityId;
		viewIds[2] = R.id.cusName; 
		viewIds[3] = R.id.updatetime;
		viewIds[4] = R.id.topIcon;

		dataList = new ArrayList<HashMap<String, String>>();
		adapter = new MyAdapter(activity, dataList, R.layout.item, keys, viewIds);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// The loading layout stays visible until the handler hides it.
		progressshow();
	}
	
	
	private void progressshow()
	{
	     new Thread()
	     {
	      @Override
	      public void run()
	      {
	    	  // The list is reused across loads and emptied first, so a reload does not keep
	    	  // earlier posts.
	    	  if(companybeans==null){
	    		  companybeans = new ArrayList<companybean>();
	    	  }
	    	  companybeans.clear();
	    	  String url = https.url5;
	    	  List<NameValuePair> params = new ArrayList<NameValuePair>();
	    	  params.add(new BasicNameValuePair("memId", memId));
	    	  // A result of "0" is treated as request failure; anything else is parsed as JSON.
	    	  String resultStr = http.doPost(url, params, activity);
	    	  Message message = new Message();
	    	  if(resultStr.equals("0")){//网络请求失败
	    		  message.what=0;
	    	  }else{
	    		  try{
	    			  JSONObject result = new JSONObject(resultStr);
	    			  String memPostList = result.getString("memPostList");
	    			  // getString turns a JSON null into the text "null", which is why that string
	    			  // is checked.
	    			  if(!memPostList.equals("null") && !memPostList.equals("") && memPostList !=null){
	    				  JSONArray jsonArray = new JSONArray(memPostList);
	    				  if(jsonArray !=null){
	    					  int len = jsonArray.length();
	    					  Gson gson = new Gson();
	    					  for (int i = 0; i < len; i++) {
	    						  JSONObject jo = jsonArray.getJSONObject(i);
	    						  companybean cb = gson.fromJson(jo.toString(), companybean.class);
	    						  String updateDate  = jo.getString("updateDate");
	    						  // Only values longer than 10 characters are trimmed, keeping
	    						  // characters 0 to 9; shorter ones leave whatever Gson put into
	    						  // updatetime.
	    						  if(!updateDate.equals("") && updateDate !=null && updateDate.length()>10){
	    							  cb.setUpdatetime(updateDate.substring(0, 10));
	    						  }
	    						  companybeans.add(cb);
	    						  // Set inside the loop, so it becomes 1 only when at least one
	    						  // post is parsed; an empty array keeps the default 0, which the
	    						  // handler handles like case 0.
	    						  message.what=1;
	    					  }
	    				  }
	    			  }else{
	    				  message.what=2;//异常
	    			  }
	    		  }catch(JSONException e){
	    			  message.what=2;//异常
	    			  L.e(e.toString());
	    		  }
	    	  }
	        mHandler.sendMessage(message);
	      }
	     }.start();
	}
	
	private void initViewList(){

		if(companybeans != null){
			int mSize = companybeans.size();
			for(int i = 0; i<mSize; i++){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("posName", companybeans.get(i).getPosName()==null?"":companybeans.get(i).getPosName());
				map.put("cityId", companybeans.get(i).getCityId()==null?"":companybeans.get(i).getCityId());
				// A missing company name falls back to the member's own name.
				map.put("cusName", companybeans.get(i).getCusName()==null?memName:companybeans.get(i).getCusName());
				map.put("updatetime", companybeans.get(i).getUpdatetime()==null?"":companybeans.get(i).getUpdatetime());
				// upPos and redPos are not among keys, so they travel in the map without a paired
				// view id.
				map.put("upPos", companybeans.get(i).getUpPos());
				map.put("redPos", companybeans.get(i).getRedPos());
				dataList.add(map);
			}
			adapter.notifyDataSetChanged();
			hideLoading();
		}else{
			showNoData();
		}
	}
	
	Handler mHandler = new Handler(){
	  public void handleMessage(Message m){
	    // A result that comes after the page has left its screen is dropped.
	    if(!isAdded()){
	    	return;
	    }
	    switch(m.what){
	    case 0://网络异常
	    	hideLoading();
	    	ToastDialog.showToast(activity, getString(R.string.try_again_later));
	    	break;
	    case 1://请求成功
	    	initViewList();
	    	break;
	    case 2://请求异常
	    	hideLoading();
	    	ToastDialog.showToast(activity, getString(R.string.unknown_error));
	    	break;
	    default:
	    	hideLoading();
	    	ToastDialog.showToast(activity, getString(R.string.read_failure));
	    	break;
	    }
	  }
	 };

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
		if(companybeans != null){
			// The bounds check ignores clicks on rows whose beans are no longer in the list.
			if(companybeans.size() != 0 && companybeans.size()>position){
				Intent intent = new Intent();
				intent.setClass(activity, PostDetail.class);
				intent.putExtra("posId", companybeans.get(position).getPosId());
				startActivity(intent);
			}
		}
	}
	
	private void hideLoading(){
		if(mainView != null){
			mainView.findViewById(R.id.loading_lay).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides only the progress bar and swaps the tips text, leaving the loading layout on screen.
	 */
	private void showNoData(){
		if(mainView != null){
			mainView.findViewById(R.id.prg).setVisibility(View.GONE);
			TextView no = (TextView) mainView.findViewById(R.id.tips);
			no.setText(getString(R.string.no_related_content));
		}
	}

}
