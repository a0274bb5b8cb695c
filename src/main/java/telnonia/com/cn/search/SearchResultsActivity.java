/*
 * Shows paged job search results. The search terms are read from the "search" preferences and
 * posted to the server on a background thread by post_para, and the outcome is passed as a message
 * code to mHandler on the main thread. For a parsed page, the handler copies companybeans into the
 * row maps in lists, which CompanyAdapter displays; the footer button asks for the next page by
 * raising pageCode. Each successful search is also saved in a short history through
 * DatabaseService. Without a network, a dialog sends the user to wireless settings or back, and
 * the screen finishes in both cases.
 */
package telnonia.com.cn.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.CompanyAdapter;
import telnonia.com.cn.bean.companybean;
import telnonia.com.cn.db.DatabaseService;
import telnonia.com.cn.myresume.RecordEntity;
import telnonia.com.cn.newversion.PostDetail;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private SharedPreferences search;// 搜索的query>>>fields and its words
	private CompanyAdapter adapter;
	private Button loadMoreButton;
	private View loadMoreView;
	/**
	 * Holds only the page fetched last, because progressshow clears it before each request;
	 * setInListView appends its items to lists.
	 */
	private List<companybean> companybeans = new ArrayList<companybean>();
	private ListView listView;
	/**
	 * 1-based page number sent as param.pageCode, raised by the footer button before each further
	 * request.
	 */
	private int pageCode = 1;
	private int lastItem = 0;
	private boolean isfrush = false;
	private String from = "homepage";
	Context context = null;// 上下文
	/**
	 * Row maps backing the adapter; pages accumulate here, so list positions index straight into
	 * it.
	 */
	List<Map<String, Object>> lists = null;
	private String diquid;
	String diqu;
	private String zhiweiid;
	String zhiwei;
	ProgressBar loading_bar;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every outcome first locks the footer button and only case 2 unlocks it, so after a
			// failed or empty page the footer cannot request again.
			loadMoreButton.setClickable(false);
			loading_bar.setVisibility(View.GONE);
			loadMoreButton.setText(R.string.load_more);
			// The msg.what codes are set by post_para: 0 means the request failed, 1 means no
			// matches, 2 means a page was parsed and 3 means a JSON parse error.
			switch (msg.what) {
			case 0:
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.jobs_favorites_failsa), 1000).show();
				loadMoreButton
						.setText(R.string.jobs_favorites_failsa);
				break;
			case 1:
				// A null ps list on page 1 means the search found nothing; on a later page it
				// means the earlier pages held everything.
				if (pageCode == 1 && companybeans.size() == 0) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.no_search_job),
							Toast.LENGTH_SHORT).show();
					loadMoreButton.setText(R.string.no_search_joba);
				} else if (pageCode > 1 && companybeans.size() == 0) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.data_complete),
							Toast.LENGTH_SHORT).show();
					loadMoreButton.setText(R.string.no_more_data);
				}
				break;
			case 2:
				loadMoreView.setVisibility(View.VISIBLE);
				loadMoreButton.setClickable(true);
				if (isfrush) {
					// 清楚原有数据
					lists.clear();
					setInListView();
					adapter.notifyDataSetChanged();
				} else {
					// 加载最新的20条数据
					setInListView();
					adapter.notifyDataSetChanged();
				}
				// A full page holds 20 items, so a shorter one (for example 13) means the server
				// has no more and the button stays locked with the no-more-data text; an empty ps
				// array also lands here with size 0.
				if (companybeans.size() != 20) {
					loadMoreButton.setClickable(false);
					loadMoreButton.setText(R.string.no_more_data);
				}
				System.out.println("size=" + companybeans.size());
				break;
			case 3:
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.read_failure),
						1000).show();
				loadMoreButton.setText(R.string.read_failure);
				break;

			default:
				Toast.makeText(
						context,
						context.getResources()
								.getString(R.string.unknown_error), 1000)
						.show();
				loadMoreButton.setText(R.string.unknown_error);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchresults);
		Button top_bar_back_btn = (Button) findViewById(R.id.top_bar_back_btn);
		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		top_bar_back_btn.setOnClickListener(new View.OnClickListener() {// 返回

			@Override
			public void onClick(View v) {
				SearchResultsActivity.this.finish();
			}
		});
		activity_title.setText(R.string.search_results);
		context = this;
		search = getSharedPreferences("search", MODE_PRIVATE);
		listView = (ListView) findViewById(R.id.refreshlist);
		lists = new ArrayList<Map<String, Object>>();
		loadMoreView = getLayoutInflater().inflate(R.layout.listfooter_more,
				null);
		loadMoreButton = (Button) loadMoreView// ***"加载更多"***
				.findViewById(R.id.info);
		loading_bar = (ProgressBar) loadMoreView.findViewById(R.id.loading_bar);
		loadMoreButton.setText(R.string.now_load_wait);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading_bar.setVisibility(View.VISIBLE);
				loadMoreButton.setText(R.string.now_load);
				// The increment comes before progressshow so post_para asks for the next page, for
				// example going from 1 to 2 after the first page.
				pageCode = pageCode + 1;
				loadMoreButton.setClickable(false);
				progressshow();

			}
		});
		// setOnClickListener made the button clickable; it stays locked while the first page is read,
		// as it is while any later one is, until case 2 unlocks it.
		loadMoreButton.setClickable(false);
		listView.addFooterView(loadMoreView);
		adapter = new CompanyAdapter(context, lists);
		listView.setAdapter(adapter);
		Bundle bundle = getIntent().getExtras();
		diqu = bundle.getString("diqu");
		zhiwei = bundle.getString("zhiwei");
		from = bundle.getString("from");
		// Both ids default to "-1" when no selection was stored, and they are used only in the
		// search history record.
		diquid = search.getString("cityId", "-1");
		zhiweiid = search.getString("jobId", "-1");
		String cusname = "";
		int flagtype = 2;
		try {
			// A missing flag gives 2, and a non-numeric one leaves 2 in place because the
			// exception is caught.
			flagtype = Integer.parseInt(search.getString("flag", "2"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (flagtype) {
		case 0:
			cusname = context.getResources().getString(R.string.zhiweiming);
			break;
		case 1:
			cusname = context.getResources().getString(R.string.gongsiming);
			break;
		case 2:
			cusname = context.getResources().getString(R.string.quanwen);
			break;
		default:
			break;
		}

		// Without a network, no request is made and no item click listener is set; the dialog is
		// built on a new thread that prepares and runs its own looper so the dialog has one to
		// post to.
		if (!http.NetWorkStatus(context)) {// 判断网络
			Thread action = new Thread() {
				public void run() {
					Looper.prepare();
					alertAbout(context.getResources().getString(R.string.network_set_title), context.getResources()
							.getString(R.string.network_set_content));
					Looper.loop();
				}
			};
			action.start();
		} else {
			progressshow();
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 在后台线程中请求搜索结果
	private void progressshow() {
		// Clearing first means the handler's size checks describe only the page being fetched.
		if (companybeans != null && companybeans.size() > 0) {
			companybeans.clear();
		}
		// The request runs off the main thread. Looper.prepare lets code inside post_para that
		// needs a looper run here; the looper is quit, so the thread ends after the request.
		new Thread() {
			public void run() {
				Looper.prepare();
				post_para();
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	/** 设置需要在ListView显示的内容 */
	private void setInListView() {
		System.out.println("pageCode=" + pageCode + " companybeans.size="
				+ companybeans.size());
		System.out.println(companybeans);
		for (int i = 0; i < companybeans.size(); i++) {
			companybean company = companybeans.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("posName", company.getPosName());
			String cityid = company.getCityId();
			System.out.println("城市------->"+i+"   "+cityid);
			// Each item with a city id opens its own DatabaseService to turn the id into a name; a
			// null or unknown id gives an empty string, so the "cityId" key is always present.
			if (cityid != null) {
				DatabaseService db = new DatabaseService(context);
				String cityName = db.searchCityName(company.getCityId());
				if (cityName != null) {
					map.put("cityId", cityName);
				} else {
					map.put("cityId", "");
				}
				db.closeDatabase("basic.db");
			} else {
				map.put("cityId", "");
			}
			map.put("cusName", company.getCusName());
			map.put("updatetime", company.getUpdatetime());
			map.put("posId", company.getPosId());
			lists.add(map);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		System.out.println(position + "  " + adapter.getCount());

		System.out.println("pageCode=" + pageCode + " companybeans.size="
				+ companybeans.size());
		Intent intent = new Intent();
		intent.setClass(this, PostDetail.class);
		Bundle bundle = new Bundle();
		// The position indexes lists; a position beyond the mapped rows throws, and the catch then
		// skips starting PostDetail.
		try {
			bundle.putString("posId", lists.get(position).get("posId")
					.toString());
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// get the para from the user then search!
	public void post_para() {
		String url = https.url1;
		String keyword = search.getString("keyword", "");
		String jobid = search.getString("jobId", "-1");
		String cityid = search.getString("cityId", "");
		String flag = search.getString("flag", "2");
		System.out.println(" 职位id：" + jobid + " | 地区id：" + cityid);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("param.keyword", keyword));
		params.add(new BasicNameValuePair("param.jobid", jobid));
		// The city id is sent only when the search came from searchjobfragment; from any other
		// screen, homepage included, the city filter is left out.
		if ((!from.equals("homepage")) && from.equals("searchjobfragment")) {
			params.add(new BasicNameValuePair("param.cityid", cityid));
		}

		params.add(new BasicNameValuePair("param.flag", flag));
		params.add(new BasicNameValuePair("param.pageCode", Integer
				.toString(pageCode)));
		String target = url;
		System.out.println(target + " " + params.toString());
		// The reply is compared as a plain string first: exactly "0" counts as a failed request
		// and exactly {"ps":null} as no matches, before any JSON parsing.
		String result = http.doPost(target, params, context);// 在这个地方完成了获取的数据json数据
		System.out.println(result);

		Message msg = new Message();
		if (result.equals("0")) {
			msg.what = 0;
		} else if (result.equals("{\"ps\":null}")) {
			msg.what = 1;
		} else {
			try {
				JSONObject jo = new JSONObject(result);
				// Each element of the ps array is turned into a companybean by Gson from its JSON
				// text.
				JSONArray array = (JSONArray) jo.get("ps");
				for(int i=0;i<array.length();i++){
					JSONObject item = array.getJSONObject(i);
					Gson gson = new Gson();
					companybean company = gson.fromJson(item.toString(), companybean.class);
					companybeans.add(company);
				}
				// 把这条数据 添加到 收索历史数据当中
				RecordEntity re = new RecordEntity(keyword, diqu, diquid, "",
						"", zhiwei, zhiweiid, System.currentTimeMillis());

				addSearchHistory(re);
				msg.what = 2;
			} catch (JSONException e) {
				msg.what = 3;
				e.printStackTrace();
			}
		}
		// mHandler was created on the main thread, so every view and adapter update triggered by
		// this message runs there.
		mHandler.sendMessage(msg);
	}

	// 查看 收索历史数据 当中 需不需要添加
	public void addSearchHistory(RecordEntity re) {
		DatabaseService dbservice = new DatabaseService(context);
		// A record equal to a stored one is not saved again, and the table is trimmed whenever
		// more than five records are stored.
		if (needAddRecord(dbservice.getAllRecords(), re)) {
			dbservice.save(re);
		}
		if (dbservice.getRecordCount() > 5L) {
			dbservice.deleteLatestRecord();
		}
		dbservice.closeDatabase("basic.db");
	}

	// 判断收索历史里面是不是已经存在了该条数据
	public boolean needAddRecord(List<RecordEntity> list, RecordEntity re) {
		boolean result = true;
		// Matching uses RecordEntity.equals, and an empty list yields true, so the first search is
		// always saved.
		for (RecordEntity item : list) {
			if (item.equals(re)) {
				result = false;
				break;
			}
		}
		return result;
	}

	// 网络设置提示框
	private void alertAbout(String title, String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title)
				.setMessage(content)
				.setPositiveButton(context.getResources().getString(R.string.network_set),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent;
								// API levels above 10 use the wireless settings action, while
								// older ones open the wireless settings screen by its explicit
								// component.
								if (Build.VERSION.SDK_INT > 10) {
									intent = new Intent(
											android.provider.Settings.ACTION_WIRELESS_SETTINGS);
								} else {
									intent = new Intent();
									ComponentName comp = new ComponentName(
											"com.android.settings",
											"com.android.settings.WirelessSettings");
									intent.setComponent(comp);
									intent.setAction("android.intent.action.VIEW");
								}
								// Request code 0 brings the user back through onActivityResult,
								// which finishes this screen.
								startActivityForResult(intent, 0);
							}
						})
				.setNeutralButton(context.getResources().getString(R.string.back_top),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Returns RESULT_CANCELED carrying the region and job texts this
								// screen was started with.
								dialog.cancel();
								// 传递值过去
								Bundle bundle = new Bundle();
								bundle.putString("diqu", diqu);
								bundle.putString("zhiwei", zhiwei);
								SearchResultsActivity.this.setResult(RESULT_CANCELED,
										getIntent().putExtras(bundle));
								SearchResultsActivity.this.finish();
							}
						});
		AlertDialog dialog = builder.create();
		dialog.show();
		// 搜索键和系统的返回键都不让对话框消失
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back and search keys are consumed, so only the two buttons can close the dialog.
				if (keyCode == KeyEvent.KEYCODE_SEARCH
						|| keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
	}

	// 从网络设置返回时，带回参数并关闭页面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 传递值过去
		Bundle bundle = new Bundle();
		// Any return from settings, whatever its codes, ends the screen with the same canceled
		// result as the dialog's back button.
		bundle.putString("diqu", diqu);
		bundle.putString("zhiwei", zhiwei);
		SearchResultsActivity.this.setResult(RESULT_CANCELED, getIntent().putExtras(bundle));
		SearchResultsActivity.this.finish();
	}
}
