/*
 * Shows the sent-resume records for the stored resId, twenty per request, in a list with a
 * load-more footer. onCreate builds the adapter over dataList and starts the first load. The
 * refresh and footer buttons change skipToPage and call progressshow again. progressshow fetches
 * and parses one page on a worker thread and posts the result to mHandler, tagged with a sequence
 * number. On the UI thread mHandler drops stale replies, appends the parsed rows to dataList and
 * sets the footer state. Only refresh clears dataList, so later pages pile up below earlier ones.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.App_record;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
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

public class MyResumeCenterApplySendRecords extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * Holds one map per shown row, keyed like fromKeys. Each map also has a "posId" entry with no
	 * view, which onItemClick reads back.
	 */
	ArrayList<HashMap<String, String>> dataList = new ArrayList();
	SimpleAdapter adapter;
	ListView list;
	/**
	 * Holds only the latest page. progressshow empties it before each request and the handler
	 * replaces it on code 2, so after a reply with no rows it is empty.
	 */
	ArrayList<App_record> companybeans;

	String[] fromKeys = new String[4];
	int[] toViewIds = new int[4];

	TextView msginfo;
	TextView memName1;
	TextView memIntroduction;
	TextView address;
	CustomDialog dialog;
	ProgressBar loading_bar;
	Context context;
	int skipToPage = 1;

	private Button loadMoreButton;
	private View loadMoreView;
	/**
	 * Stays true until a reply arrives while the first dialog is still showing. Until then each
	 * progressshow call opens the blocking dialog.
	 */
	boolean firstRun = true;
	int lastItem;
	/**
	 * Raised by every progressshow call. Each reply carries the value from when its request began,
	 * so a reply that a newer load or a refresh has overtaken is ignored.
	 */
	int loadSeq;
	/**
	 * Created during field initialisation on the UI thread, so it runs on the main looper and may
	 * touch views posted from the worker thread. The codes are 0 for a "0" reply, 1 for a null
	 * or empty list, 2 for rows parsed and 3 for malformed JSON.
	 */
	Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
			// Example: load more sets seq 2, then refresh sets seq 3 before page 2 returns. The
			// page-2 reply carries arg1 2 and is dropped, so its rows never reach dataList.
			if (msg.arg1 != loadSeq)
				return;
			loading_bar.setVisibility(View.GONE);

			if (firstRun && dialog != null && dialog.isShowing()) {
				dialog.cancel();
				firstRun = false;
			}
			loadMoreButton.setText(R.string.load_more);
			switch (msg.what) 
			{
				case 0 :
					finish();
					break;
				case 1 : 
					// companybeans is not refilled for code 1, so it is always empty here and the
					// page number decides the outcome. On page 1 the empty-state text shows and
					// the footer is removed. On a later page the footer reads no more data.
					if(skipToPage == 1 && companybeans.size()== 0){
						msginfo.setText("没有您的外发简历记录");
						msginfo.setVisibility(View.VISIBLE);
						list.removeFooterView(loadMoreView);
					}
					else if(!(skipToPage > 1) || !(companybeans.size() == 0))
					{
						break;
					}
					else
					{
						loadMoreButton.setText(R.string.no_more_data);
					}
					break;
				case 2 : 
					msginfo.setVisibility(View.GONE);
					loadMoreButton.setClickable(true);
					companybeans = (ArrayList<App_record>) msg.obj;
					initViewList();
					adapter.notifyDataSetChanged();
					// A full page is exactly 20 rows. A shorter page, such as 7 rows, disables the
					// footer. A last page of exactly 20 leaves the footer enabled, and the next
					// request then ends in code 1.
					if (companybeans.size() != 20) 
					{
						loadMoreButton.setClickable(false);
						loadMoreButton.setText(R.string.no_more_data);
					}
					break;
				case 3 :
					finish();
					break;
				default :
					finish();
					break;
			}
			return;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_interview_body);
		context = this;
		TextView titleTextView = (TextView) findViewById(R.id.interview_title_textview);
		titleTextView.setText(R.string.resume_title_send_out_history);
		Button refrush = (Button) findViewById(R.id.interview_title_rightimg);
		refrush.setVisibility(View.VISIBLE);
		refrush.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// dataList is cleared here and not in the handler, which is what lets load-more
				// append while refresh starts over. Notifying at once empties the visible list
				// before the reply arrives.
				dataList.clear();
				adapter.notifyDataSetChanged();
				loading_bar.setVisibility(View.VISIBLE);
				loadMoreButton.setText(R.string.new_refresh_raw);
				skipToPage = 1;
				loadMoreButton.setClickable(false);
				progressshow();
			}

		});
		ImageView leftImg = (ImageView) findViewById(R.id.interview_title_leftimg);
		leftImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		msginfo = (TextView) findViewById(R.id.msg);
		fromKeys[0] = "posName";
		fromKeys[1] = "cityId";
		fromKeys[2] = "cusName";
		fromKeys[3] = "updatetime";

		toViewIds[0] = R.id.posName;
		toViewIds[1] = R.id.cityId;
		toViewIds[2] = R.id.cusName;
		toViewIds[3] = R.id.updatetime;

		adapter = new SimpleAdapter(context, dataList, R.layout.item, fromKeys,toViewIds);

		list = (ListView) findViewById(R.id.my_interview);
		loadMoreView = getLayoutInflater().inflate(R.layout.listfooter_more,null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.info);
		loading_bar = (ProgressBar) loadMoreView.findViewById(R.id.loading_bar);
		loadMoreButton.setText(R.string.now_load);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loading_bar.setVisibility(View.VISIBLE);
				loadMoreButton.setText(R.string.now_load);

				skipToPage++;
				loadMoreButton.setClickable(false);
				progressshow();
			}
		});
		list.addFooterView(loadMoreView);
	    list.setAdapter(adapter);
	    list.setOnItemClickListener(this);
		companybeans = new ArrayList<App_record>();
		progressshow();
	}

	private void initViewList() {

		// Null text fields become empty strings, and the int posId is stored as its decimal
		// string.
		for (int i = 0; i < companybeans.size(); i++) {

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("posName",companybeans.get(i).getPosName() == null ? "": companybeans.get(i).getPosName());
			map.put("cityId",companybeans.get(i).getJobLocation() == null ? "": companybeans.get(i).getJobLocation());
			map.put("cusName",companybeans.get(i).getMemName() == null ? "": companybeans.get(i).getMemName());
			map.put("updatetime",companybeans.get(i).getCreateDate() == null ? "": companybeans.get(i).getCreateDate());
			map.put("posId", Integer.toString(companybeans.get(i).getPosId()));
			dataList.add(map);
		}

	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		System.out.println("listViw的点击事件" + position);

		Intent intent = new Intent();
		intent.setClass(this, PostDetail.class);
		Bundle bundle = new Bundle();
		// The position indexes dataList directly. This works because the list has no header and
		// the footer sits after the rows.
		bundle.putString("posId", dataList.get(position).get("posId").toString());
		SharedPreferences get = context.getSharedPreferences("search", Activity.MODE_PRIVATE);
		String website =get.getString("webstitekey", "null");

		SharedPreferencesclass mShared = new SharedPreferencesclass(1,"shenqing", context);
		bundle.putString("website", website);

		intent.putExtras(bundle);
		startActivity(intent);

	}

	private void progressshow() 
	{
		// Emptying companybeans here is what leaves it empty on a reply with no rows, and code 1
		// in the handler relies on that.
		if(companybeans != null && companybeans.size()>0)
			companybeans.clear();
		
		if(firstRun)
		{
			dialog = new CustomDialog(context, "正在载入...");
			dialog.show();
		}
		final int seq = ++loadSeq;
		new Thread() 
		{
			@Override
			public void run() 
			{
				Looper.prepare();

				SharedPreferences get = context.getSharedPreferences("search",Activity.MODE_PRIVATE);
				String mail =  get.getString("userID", "");
				String resId =  get.getString("resId", "null");

				String todoste =  get.getString("result", "");
				String website = get.getString("webstitekey", "null");

				String url = https.url6;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The user id parameter carries the resId preference. The page size of 20 matches
				// the full-page test in the handler.
				params.add(new BasicNameValuePair("param1.userID", resId));
				params.add(new BasicNameValuePair("skipToPage", Integer.toString(skipToPage)));
				params.add(new BasicNameValuePair("pageSize", "20"));

				System.out.println(url + "  " + params.toString());
				String values = http.doPostEx(url, params, SharedPreferencesclass.getEmail(context), SharedPreferencesclass.getPassword(context), context);
				System.out.println(values);
				System.out.println("行业为+" + "   会员ID=");
				System.out.println();
				// A userPostList holding an empty array is answered as no data (1), as a null list is.
				Message m = new Message();
				m.arg1 = seq;
				ArrayList<App_record> loaded = new ArrayList<App_record>();
				m.obj = loaded;
				// The two special replies are matched as exact strings before any parsing. Any
				// other text, including a differently spaced version of the same content, goes to
				// the JSON branch.
				if (values.equals("0")) {
					m.what = 0;
				} else if (values.equals("{\"userPostList\":null}")) {
					// 没有数据
					m.what = 1;
				} else {
					try {

						JSONObject jo = new JSONObject(values);

						JSONArray array = (JSONArray) jo.get("userPostList");
						System.out.println(array.toString());
						// The code stays 1 for an empty array and switches to 2 at the first
						// parsed element.
						m.what = 1;
						for (int i = 0; i < array.length(); i++) {
							JSONObject rs = array.getJSONObject(i);
							Gson gson = new Gson();
							App_record person = gson.fromJson(rs.toString(),App_record.class);
							loaded.add(person);

							m.what = 2;
							System.out.println(person.toString());
						}

					} catch (JSONException e) {
						// A body that is not JSON, or that lacks userPostList, ends up here as
						// code 3, and the handler then closes the activity.
						m.what = 3;
						e.printStackTrace();
					}

				}
				mHandler.sendMessage(m);
				// quit runs before loop, so loop returns at once and the thread ends after
				// posting.
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}
}
