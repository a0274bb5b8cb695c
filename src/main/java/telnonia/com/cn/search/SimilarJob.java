/*
 * Shows a paged list of jobs similar to the job whose "posId" arrives in the launching intent.
 * onCreate builds the list with a footer row. A background thread then looks up that job's three
 * job-function codes and picks the first positive one as the search key. Each page request runs on
 * its own thread, fills jobEntitieslList, and posts a what-code to handler. On the UI thread,
 * handler copies the page into jobEntitieslList1 (the adapter's list), advances skipToPage and
 * clears the loading flag, and scrolling to the footer asks for the next page with the same key.
 */
package telnonia.com.cn.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.SimilarJobAdapter;
import telnonia.com.cn.db.DatabaseService;
import telnonia.com.cn.newversion.PostDetail;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.JobEntity;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SimilarJob extends BaseActivity implements AbsListView.OnScrollListener {
	
	private ListView similarJobList;
	private ProgressBar progressBar;
	/**
	 * Holds one page at a time: a worker thread fills it, and intitList drains it into
	 * jobEntitieslList1 on the UI thread. It is cleared at the start of each request.
	 */
	private List<JobEntity> jobEntitieslList = new ArrayList<JobEntity>();;
	int i=0;
	SimilarJobAdapter adapter;
	private Button back;
	private Button right;
	private TextView title;
	/**
	 * Last visible row when a touch scroll began. onScrollStateChanged compares it with the row
	 * seen at idle to tell that the user scrolled down.
	 */
	private int lastPosition=-1;
	private View loadMoreView;
	/**
	 * Page number sent as param.pageCode. It starts at 1 and grows only after a page that had
	 * results, so an empty later page is asked for again on the next scroll.
	 */
	int skipToPage=1;
	/**
	 * Job-function code that scroll-triggered page loads reuse. It stays empty until getJobId
	 * picks a code.
	 */
	String jobid="";
	String jobfunction1;
	String jobfunction2;
	String jobfunction3;
	
	/**
	 * Backing list of the adapter. Pages build up here, and it is only changed on the UI thread
	 * inside intitList.
	 */
	private List<JobEntity> jobEntitieslList1 = new ArrayList<JobEntity>();

	/**
	 * Stops page requests from overlapping. It is set by whichever thread calls getSimilarJobData
	 * and cleared by any handler message on the UI thread, so it is read across threads.
	 */
	private volatile boolean loading = false;

	/**
	 * Maps worker results to UI updates. Code 0 means a page was parsed, 2 a network failure, 3 a
	 * null "ps" list, and 4 a parse error. Code 1 from getJobId matches no case, so only the reset
	 * above the switch runs for it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Clearing the flag before the switch lets every outcome, errors included, re-enable
			// the next scroll-triggered request.
			loading = false;

			if (loadMoreView != null)
				loadMoreView.setVisibility(View.GONE);

			switch (msg.what) {
			
			case 0:
				intitList();
				adapter.notifyDataSetChanged();
				break;
			case 2:
				// The full-screen loading layout only covers the first page; later pages use the
				// footer instead.
				if (skipToPage == 1) {
					hideLoading();
				}
				Toast.makeText(
						SimilarJob.this,
						SimilarJob.this.getResources().getString(R.string.network_err),
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				if (skipToPage == 1) {
					hideLoading();
				}
				// jobEntitieslList was cleared when the request began, so size 0 here means the
				// first page came back null. Removing the footer stops further scroll loads.
				if (skipToPage == 1 && jobEntitieslList.size() == 0) {
					Toast.makeText(SimilarJob.this, SimilarJob.this.getResources().getString(R.string.no_company),
							Toast.LENGTH_SHORT).show();
					similarJobList.removeFooterView(loadMoreView);
				} else if (skipToPage > 1 && jobEntitieslList.size() == 0) {
					Toast.makeText(SimilarJob.this, SimilarJob.this.getResources().getString(R.string.load_is_complete),
							Toast.LENGTH_SHORT).show();

				}

				break;
			case 4:
				hideLoading();
				break;
			
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.similar_job);
		similarJobList = (ListView)findViewById(R.id.similar_job_list);
		progressBar = (ProgressBar) findViewById(R.id.similar_jobs_progressbar);
		back = (Button) findViewById(R.id.top_bar_back_btn);
		title = (TextView) findViewById(R.id.activity_title);
		title.setText("相似职位");
		
		// The adapter is bound to jobEntitieslList1, not the staging list, so rows change only
		// when intitList copies a page on the UI thread.
		adapter = new SimilarJobAdapter(this, jobEntitieslList1);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		loadMoreView = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		
		similarJobList.setOnScrollListener(this);
		similarJobList.addFooterView(loadMoreView);
		
		similarJobList.setAdapter(adapter);
		
		similarJobList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent();
				intent.setClass(SimilarJob.this, PostDetail.class);
				Bundle bundle = new Bundle();
				// Clicking the footer row gives a position past the data, and that click is
				// ignored.
				if (position >= jobEntitieslList1.size()) {
					return;
				}
				bundle.putString("posId", jobEntitieslList1.get(position).getPosId()+"");
				bundle.putString("website", jobEntitieslList1.get(position).getWebsite());
				bundle.putInt("detail_bt_xsshow", 1);
				intent.putExtras(bundle);
				startActivity(intent);	
			}
		});
		getJobId();
	}
	/**
	 * Fetches the job's details from https.url2 on a new thread and reads jobfunction1 to
	 * jobfunction3 from "posInfo". It then searches with the first code that is non-empty and
	 * parses to a positive integer; for example, codes "", "0", "15" search with "15". If no code
	 * qualifies it sends code 1, and any exception, such as a missing key or a non-numeric code,
	 * sends 4, which hides the loading layout.
	 */
	private void getJobId() {
		Bundle bundle = getIntent().getExtras();
		final String posId = bundle.getString("posId");
		new Thread() {
			public void run() {
				String url = https.url2;
				List<NameValuePair> parametesr = new ArrayList<NameValuePair>();
				parametesr.add(new BasicNameValuePair("posId", posId));

				String result = http.doPost(url, parametesr,
						SimilarJob.this);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result).getJSONObject("posInfo");
						jobfunction1 = jsonObject.getString("jobfunction1");
						jobfunction2 = jsonObject.getString("jobfunction2");
						jobfunction3 = jsonObject.getString("jobfunction3");	
					if (!jobfunction1.equals("") && Integer.valueOf(jobfunction1)>0) {
						getSimilarJobData(jobfunction1);
						// jobid is assigned after the request has started. The first request uses
						// its own parameter, so only later scroll loads read this field.
						jobid=jobfunction1;
					} else if (!jobfunction2.equals("") &&  Integer.valueOf(jobfunction2)>0) {
						getSimilarJobData(jobfunction2);
						jobid=jobfunction2;
					} else if (!jobfunction3.equals("") && Integer.valueOf(jobfunction3)>0) {
						getSimilarJobData(jobfunction3);
						jobid=jobfunction3;
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					L.e(e.toString());
					handler.sendEmptyMessage(4);
				}
			}
		}.start();
	}
	
	/**
	 * Asks https.url1 for page skipToPage of the given code on a new thread, and returns at once
	 * if a request is already running. A result of "0" posts code 2 and the exact body {"ps":null}
	 * posts 3. Otherwise each element of "ps" becomes a JobEntity in the staging list and code 0
	 * is posted; a JSON error posts 4.
	 */
	private void getSimilarJobData(final String jobid){
		if (loading) {
			return;
		}
		loading = true;
		if (jobEntitieslList != null) {
			jobEntitieslList.clear();
		}
		new Thread() {
			public void run() {
				String url = https.url1;
				List<NameValuePair> parametesr = new ArrayList<NameValuePair>();
				parametesr.add(new BasicNameValuePair("param.jobid", jobid));
				parametesr.add(new BasicNameValuePair("param.pageCode",
						Integer.toString(skipToPage)));
			
				String result = http.doPost(url, parametesr,
						SimilarJob.this);

				// The string "0" is the value this code treats as a network failure from
				// http.doPost.
				if (result.equals("0")) {
					handler.sendEmptyMessage(2);
				} else if (result.equals("{\"ps\":null}")) {
					handler.sendEmptyMessage(3);
				} else {
					try {
						JSONObject jsonObject;
						jsonObject = new JSONObject(result);
						JSONArray array = jsonObject.getJSONArray("ps");
						
						for (int i = 0; i < array.length(); i++) {
							JobEntity jobEntity = new JobEntity();
							JSONObject job = (JSONObject) array.opt(i);
							
							jobEntity.setCusName(job.getString("cusName"));
							jobEntity.setPosId(job.getInt("posId"));
							jobEntity.setPosName(job.getString("posName"));
							jobEntity.setUpdatetime(job.getString("updatetime"));
							jobEntity.setCityId(job.getString("cityId"));
							jobEntity.setWebsite(job.getString("website"));
							jobEntitieslList.add(jobEntity);
						}
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
						L.e(e.toString());
						handler.sendEmptyMessage(4);
					}
				}
			}
		}.start();
		
	}
	/**
	 * Handles code 0 on the UI thread. Each entity's cityId is resolved to a name through the
	 * local database, opening and closing a DatabaseService per entity, and the entity is then
	 * appended to the adapter list. On page 1 with rows it hides the loading layout and moves to
	 * page 2, and on page 1 with no rows it shows the no-data tip.
	 */
	private void intitList() {
		int sz = jobEntitieslList.size();
		for (int i = 0; i < sz; i++) {
			JobEntity jobEntity = jobEntitieslList.get(i);
			String cityid = jobEntity.getCityId();
			if (cityid != null) {
				DatabaseService db = new DatabaseService(SimilarJob.this);
				String cityName = db.searchCityName(cityid);
				if (cityName != null) {
					jobEntity.setCityName(cityName);
				} else {
					// A city id with no match gets an empty name instead of null.
					jobEntity.setCityName("");
				}
				db.closeDatabase("basic.db");
			}
			jobEntitieslList1.add(jobEntity);
		}

		if (skipToPage == 1) {
			if (sz > 0) {
				hideLoading();
				skipToPage = 2;
			} else {
				showNoData();
			}
		} else {
			if (sz > 0) {
				skipToPage++;
			}

		}
	}
	/**
	 * crtPosition stays -1 except in SCROLL_STATE_IDLE, so a load can only start when scrolling
	 * stops further down than it began. For example, a touch starts with row 8 last visible and
	 * scrolling stops at row 12, which is the footer, so the next page is requested.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int crtPosition = -1;
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			lastPosition = view.getLastVisiblePosition();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			crtPosition = view.getLastVisiblePosition();
			break;
		}

		// load the next page once scrolling stops with the footer as the last visible row
		if (crtPosition > lastPosition) {
			boolean scrollEnd = false;
			try {

				// Any exception from the position lookup counts as not being at the end.
				if (view.getPositionForView(loadMoreView) == view
						.getLastVisiblePosition())
					scrollEnd = true;
			} catch (Exception e) {
				scrollEnd = false;
			}

			if (scrollEnd) {
				loadMoreView.setVisibility(View.VISIBLE);
				// A second request is ignored while one is still running.
				getSimilarJobData(jobid);	
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
	private void hideLoading() {
		findViewById(R.id.loading_lay).setVisibility(View.GONE);
	}

	private void showNoData() {
		findViewById(R.id.prg).setVisibility(View.GONE);
		TextView tv = (TextView) findViewById(R.id.tips);
		tv.setText(getString(R.string.no_related_content));
	}
}
