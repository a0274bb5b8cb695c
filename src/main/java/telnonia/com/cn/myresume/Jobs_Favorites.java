/*
 * Shows the user's saved job postings as a paged list and opens a posting's detail screen when a
 * row is tapped. onCreate sets up the adapter, the footer button and the title buttons, then
 * starts the first load through progressshow. progressshow posts the user ID, the page number and
 * a page size of 20 from a background thread and sends the parsed result to mHandler on the UI
 * thread. The handler appends each page to dataList through initViewList, and loadSeq makes it
 * drop any reply from a load that a later refresh or load-more has superseded. skipToPage,
 * companybeans and the footer state are shared by these steps.
 */
package telnonia.com.cn.myresume;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.Jobs_Favoritesbean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.newversion.PostDetail;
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

/**
 * 职位收藏
 * 
 */
public class Jobs_Favorites extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	ListView list;
	TextView msginfo;
	TextView memName1, address, memIntroduction;
	Context context;
	ArrayList<Jobs_Favoritesbean> companybeans;
	SimpleAdapter adapter;
	/**
	 * Rows shown by the adapter; each page is appended and only the refresh button empties it, so
	 * rows from every loaded page stay in order.
	 */
	ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	/**
	 * fromKeys[i] is shown in the view toViewIds[i]; the extra posId key in each row is not
	 * displayed and is read only on item click.
	 */
	String[] fromKeys = new String[4];
	int[] toViewIds = new int[4];
	/**
	 * One-based page number sent to the server; load-more raises it and refresh resets it to 1
	 * before the next request reads it.
	 */
	int skipToPage = 1;
	ProgressBar loading_bar;
	int lastItem;
	private Button loadMoreButton;
	private View loadMoreView;
	/**
	 * True until the first matching reply arrives, so the blocking dialog appears only for the
	 * initial load.
	 */
	boolean firstRun = true;
	/**
	 * Incremented by every load and carried back in the reply's arg1; e.g. if refresh starts load
	 * 3 while load 2 is pending, load 2's reply no longer matches and is ignored.
	 */
	int loadSeq;
	CustomDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_interview_body);// "我的面试"
		context = this;
		TextView loginTitle = (TextView) findViewById(R.id.interview_title_textview);
		Button refrush = (Button) findViewById(R.id.interview_title_rightimg);
		refrush.setVisibility(View.VISIBLE);
		refrush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the rows and resetting the page before progressshow makes the next
				// reply fill an empty list from page 1.
				dataList.clear();
				adapter.notifyDataSetChanged();
				loading_bar.setVisibility(View.VISIBLE);
				loadMoreButton.setText(R.string.new_refresh_raw);
				skipToPage = 1;
				// The button stays unclickable until a page arrives, so a second load-more cannot
				// start while one is pending.
				loadMoreButton.setClickable(false);
				progressshow();

			}
		});
		ImageView leftImg = (ImageView) findViewById(R.id.interview_title_leftimg);
		leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Jobs_Favorites.this.finish();

			}
		});
		loginTitle.setText(R.string.job_favorites);
		msginfo = (TextView) findViewById(R.id.msg);
		fromKeys[0] = "posName";
		fromKeys[1] = "cityId";
		fromKeys[2] = "cusName";
		fromKeys[3] = "updatetime";

		toViewIds[0] = R.id.posName;
		toViewIds[1] = R.id.cityId;
		toViewIds[2] = R.id.cusName;
		toViewIds[3] = R.id.updatetime;

		adapter = new SimpleAdapter(context, dataList, R.layout.item, fromKeys,
				toViewIds);
		list = (ListView) findViewById(R.id.my_interview);

		loadMoreView = getLayoutInflater().inflate(R.layout.listfooter_more,
				null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.info);
		loading_bar = (ProgressBar) loadMoreView
				.findViewById(R.id.loading_bar);
		loadMoreButton.setText(R.string.now_load);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading_bar.setVisibility(View.VISIBLE);
				loadMoreButton.setText(R.string.now_load);
				// The page is advanced before the request is sent, so an empty reply for this page
				// is handled as a later page with no more data.
				skipToPage++;
				loadMoreButton.setClickable(false);
				progressshow();
			}
		});
		// The footer is added before setAdapter, so the data rows keep indices 0 to n-1 and the
		// footer follows them.
		list.addFooterView(loadMoreView);
		list.setAdapter(adapter);
		companybeans = new ArrayList<Jobs_Favoritesbean>();
		progressshow();
	}

	@Override
	public void onClick(View v) {

	}

	private void initViewList() {
		// Converts the current page of beans into adapter rows, replacing null text fields with
		// empty strings so the adapter shows blanks; the rows are appended, not substituted.
		for (int i = 0; i < companybeans.size(); i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("posName",
					companybeans.get(i).getPosName() == null ? "" : companybeans.get(i).getPosName());
			item.put("cityId",
					companybeans.get(i).getJobLocation() == null ? ""
							: companybeans.get(i).getJobLocation());
			item.put("cusName",
					companybeans.get(i).getMemName() == null ? "" : companybeans.get(i).getMemName());
			item.put("updatetime",
					companybeans.get(i).getOperateDate() == null ? "" : companybeans.get(i).getOperateDate());
			// posId is an int in the bean and is stored as text for the click handler.
			item.put("posId", Integer.toString(companybeans.get(i).getPosId()));
			dataList.add(item);
		}
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (lastItem == adapter.getCount() - 1
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					System.out.println("lastItem=" + lastItem + "  Count="
							+ adapter.getCount());
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last visible row less the footer offset, e.g. first visible 0 with
				// 10 visible gives 8.
				lastItem = firstVisibleItem - 2 + visibleItemCount;
				System.out.println("lastItem=" + lastItem + "  Count="
						+ adapter.getCount());
			}
		});
		// Registered again on every page; the same activity is the listener each time.
		list.setOnItemClickListener(Jobs_Favorites.this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println("listViw的点击事件" + position);
		Intent intent = new Intent();
		intent.setClass(this, PostDetail.class);
		Bundle bundle = new Bundle();
		// position indexes dataList directly because the footer comes after all rows.
		bundle.putString("posId", dataList.get(position).get("posId")
				.toString());
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		String webstitekey = mSharedPreferences.getString("webstitekey", "null");
		SharedPreferencesclass sharedPreferencesclass = new SharedPreferencesclass(
				1, "shoucang", context);
		// The stored webstitekey, or the text "null" when none is saved, is passed on as the
		// website extra.
		bundle.putString("website", webstitekey);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void progressshow() {
		// Emptied at the start of each load, so companybeans holds at most the latest page's
		// beans.
		if (companybeans != null && companybeans.size() > 0) {
			companybeans.clear();
		}
		if (firstRun) {
			dialog = new CustomDialog(context, "正在载入...");
			dialog.show();
		}
		// Captured before the thread starts so the reply can be matched against loadSeq later.
		final int seq = ++loadSeq;
		new Thread() {
			@Override
			public void run() {
				// The background thread gets its own Looper; it is quit before the Looper.loop() at
				// the end, so the thread ends after sending its message.
				Looper.prepare();
				SharedPreferences mSharedPreferences = context
						.getSharedPreferences("search", Context.MODE_PRIVATE);
				String userID = mSharedPreferences.getString("userID", "");
				String result = mSharedPreferences.getString("result", "");
				String webstitekey = mSharedPreferences.getString(
						"webstitekey", "null");
				String url = https.url9;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("param.userID", userID));
				// skipToPage is read when the thread runs, after the click handler has already
				// changed it.
				params.add(new BasicNameValuePair("skipToPage", Integer
						.toString(skipToPage)));
				// Stays equal to the 20 that the handler compares against to decide whether more
				// pages exist.
				params.add(new BasicNameValuePair("pageSize", "20"));
				System.out.println(url + "  " + params.toString());
				String kk = http.doPostEx(url, params,
						SharedPreferencesclass.getEmail(Jobs_Favorites.this),
						SharedPreferencesclass.getPassword(Jobs_Favorites.this),
						Jobs_Favorites.this);
				System.out.println(kk);
				System.out.println("行业为+   会员ID=");
				System.out.println();
				Message m = new Message();
				m.arg1 = seq;
				// Parsed beans go into a new list that reaches the UI thread as m.obj, so this
				// thread does not touch companybeans.
				ArrayList<Jobs_Favoritesbean> loaded = new ArrayList<Jobs_Favoritesbean>();
				// The reply picks the message code: "0" gives 0, the exact null-list body gives 1,
				// a parsable list gives 2 and a JSONException gives 3; the handler closes the
				// activity for codes 0 and 3.
				if (kk.equals("0")) {
					m.what = 0;
				} else if (kk.equals("{\"usrePostList\":null}")) {
					m.what = 1;
				} else {
					try {
						JSONObject jo = new JSONObject(kk);
						JSONArray array = (JSONArray) jo.get("usrePostList");
						System.out.println(array.toString());
						for (int i = 0; i < array.length(); i++) {
							JSONObject rs = array.getJSONObject(i);
							Gson gson = new Gson();
							Jobs_Favoritesbean person = gson.fromJson(
									rs.toString(), Jobs_Favoritesbean.class);
							loaded.add(person);
							System.out.println(person.toString());
						}
						m.what = 2;
						m.obj = loaded;
					} catch (JSONException e) {
						m.what = 3;
						e.printStackTrace();
					}
				}
				mHandler.sendMessage(m);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs on the UI
	 * thread where views may be changed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stale replies return here, before the footer or the dialog is touched.
			if (msg.arg1 != loadSeq) {
				return;
			}
			loading_bar.setVisibility(View.GONE);
			if (firstRun) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				firstRun = false;
			}
			loadMoreButton.setText(R.string.load_more);
			switch (msg.what) {
			case 0:
				Jobs_Favorites.this.finish();
				break;
			case 1:
				// 判断是否为第一次加载列表
				if (skipToPage == 1 && companybeans.size() == 0) {
					// Because companybeans is emptied when each load starts, page 1 here means the
					// user has no favorites, and the footer is removed so no further load can be
					// asked for.
					msginfo.setText(R.string.no_job_favorites);
					msginfo.setVisibility(View.VISIBLE);
					list.removeFooterView(loadMoreView);
				} else if (skipToPage > 1 && companybeans.size() == 0) {
					// An empty later page only changes the footer text.
					loadMoreButton.setText(R.string.no_more_data);
				}
				break;
			case 2:
				msginfo.setVisibility(View.GONE);
				loadMoreButton.setClickable(true);
				// Only the newly loaded page is kept here; earlier pages live on in dataList.
				companybeans = (ArrayList<Jobs_Favoritesbean>) msg.obj;
				initViewList();
				adapter.notifyDataSetChanged();
				// A short page ends paging, e.g. 13 beans on page 2 disables the button; exactly
				// 20 leaves it clickable, and an empty next page then arrives as code 1 if the
				// server sends the null-list body.
				if (companybeans.size() != 20) {
					loadMoreButton.setClickable(false);
					loadMoreButton.setText(R.string.no_more_data);
				}
				break;
			case 3:
				Jobs_Favorites.this.finish();
				break;
			default:
				Jobs_Favorites.this.finish();
				break;
			}
		}
	};
}
