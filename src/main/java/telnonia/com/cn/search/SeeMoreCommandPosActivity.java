/*
 * Lists recommended jobs page by page. load disables the footer button, shows the progress bar and
 * posts the job id and the current page number on a background thread. The handler then re-enables
 * the button and either appends the page (what 0), reports the end (what 1) or reports a failure
 * (what 2). pageCode advances only when a page arrives, so after a failure or the end marker, the
 * next press of the footer button asks for the same page again. jobs is shared with the adapter
 * and is changed only on the main thread.
 */
package telnonia.com.cn.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.SimilarJobAdapter;
import telnonia.com.cn.newversion.PostDetail;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.JobEntity;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All the jobs recommended for the seeker's expected job ("jobId" from the home page's "more"),
 * page by page from the same search the home page shows the first of; a row opens PostDetail.
 */
public class SeeMoreCommandPosActivity extends BaseActivity {
	private final List<JobEntity> jobs = new ArrayList<JobEntity>();
	private SimilarJobAdapter adapter;
	private ProgressBar progressBar;
	private Button moreButton;
	private String jobId;
	/**
	 * The next page to ask for, starting at 1.
	 */
	private int pageCode = 1;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressBar.setVisibility(View.GONE);
			moreButton.setClickable(true);
			if (msg.what == 0) {
				// Appends rather than replaces, so earlier pages stay above; the adapter reads
				// this same list.
				jobs.addAll((List<JobEntity>) msg.obj);
				adapter.notifyDataSetChanged();
				pageCode++;
				moreButton.setText(R.string.load_more);
			} else if (msg.what == 1) {
				// The end marker on the first page means there were no results at all; on a later
				// page it means the list is complete.
				moreButton.setText(jobs.isEmpty() ? R.string.no_search_job : R.string.no_more_data);
			} else {
				moreButton.setText(R.string.try_again_later);
				Toast.makeText(SeeMoreCommandPosActivity.this, R.string.try_again_later, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.similar_job);
		((TextView) findViewById(R.id.activity_title)).setText("推荐职位");
		progressBar = (ProgressBar) findViewById(R.id.similar_jobs_progressbar);
		findViewById(R.id.top_bar_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.similar_job_list);
		// The footer row holds the load-more button, so the list's last position belongs to it.
		View footer = getLayoutInflater().inflate(R.layout.listfooter_more, null);
		moreButton = (Button) footer.findViewById(R.id.info);
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		list.addFooterView(footer);
		adapter = new SimilarJobAdapter(this, jobs);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the job count are the footer, which has its own click
				// handler.
				if (position >= jobs.size()) {
					return;
				}
				Intent intent = new Intent(SeeMoreCommandPosActivity.this, PostDetail.class);
				// posId travels as a string because PostDetail reads it with getString.
				intent.putExtra("posId", Integer.toString(jobs.get(position).getPosId()));
				startActivity(intent);
			}
		});
		jobId = getIntent().getStringExtra("jobId");
		load();
	}

	private void load() {
		// Disabling the button keeps a second click from starting a parallel request for the same
		// page.
		moreButton.setClickable(false);
		moreButton.setText(R.string.now_load);
		progressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("param.jobid", jobId));
				params.add(new BasicNameValuePair("param.pageCode", Integer.toString(pageCode)));
				String result = http.doPost(https.url1, params, SeeMoreCommandPosActivity.this);
				// Defaults to failure, which is the message for a reply of "0" and for any parse
				// error.
				Message msg = handler.obtainMessage(2);
				// This exact reply means the server has no more jobs.
				if (result.equals("{\"ps\":null}")) {
					msg.what = 1;
				} else if (!result.equals("0")) {
					try {
						JSONArray array = new JSONObject(result).getJSONArray("ps");
						List<JobEntity> page = new ArrayList<JobEntity>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject job = array.getJSONObject(i);
							JobEntity entity = new JobEntity();
							// posId and posName are required, so one job missing them fails the
							// whole page; the other fields default to empty strings.
							entity.setPosId(job.getInt("posId"));
							entity.setPosName(job.getString("posName"));
							entity.setCusName(job.optString("cusName"));
							entity.setUpdatetime(job.optString("updatetime"));
							entity.setCityId(job.optString("cityId"));
							page.add(entity);
						}
						msg = handler.obtainMessage(0, page);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
