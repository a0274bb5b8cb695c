/*
 * Shows one job. onCreate reads the job id and the hide-button flag from the intent, then calls
 * loadPost. loadPost posts the id on a background thread, builds a CompanyDetail from the reply's
 * job object and hands it to the main-thread handler. On message 1 the handler calls showPages,
 * which titles the screen with the job name and fills the pager with three fragments; on any other
 * message it shows a read-failure toast. The three tab views switch pager pages and the title's
 * left image closes the screen.
 */
package telnonia.com.cn.newversion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.WhoSeeMeDetailAdapter;
import telnonia.com.cn.bean.CompanyDetail;
import telnonia.com.cn.fragment.CorporationIntroFragment;
import telnonia.com.cn.fragment.OtherPostFragment;
import telnonia.com.cn.fragment.PostInfoFragment;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The job detail screen. Its callers pass "posId" (and "detail_bt_xsshow" 1 to hide the similar
 * jobs button); the job is read from the server (its "posInfo") and shown in three pages: the job
 * (PostInfoFragment, given the CompanyDetail as "info"), the company (CorporationIntroFragment)
 * and the company's other jobs (OtherPostFragment), the last two given "memId" and "memName".
 */
public class PostDetail extends FragmentActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private TextView titleTv;
	private String posId;
	/**
	 * Passed on unchanged to the job page; it is 0 when the intent has no extras or no such key.
	 */
	private int detail_bt_xsshow;

	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the main thread and
	 * may touch views. Message 1 carries the parsed CompanyDetail; any other what means the load
	 * or the parse failed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				showPages((CompanyDetail) msg.obj);
			} else {
				Toast.makeText(PostDetail.this, R.string.read_failure, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_detail_layout);
		titleTv = (TextView) findViewById(R.id.interview_title_textview);
		viewPager = (ViewPager) findViewById(R.id.pager);
		findViewById(R.id.interview_title_leftimg).setOnClickListener(this);
		findViewById(R.id.tab1).setOnClickListener(this);
		findViewById(R.id.tab2).setOnClickListener(this);
		findViewById(R.id.tab3).setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		// Without extras, posId stays null and is still sent, so the server's reply decides
		// whether the page loads.
		posId = extras == null ? null : extras.getString("posId");
		detail_bt_xsshow = extras == null ? 0 : extras.getInt("detail_bt_xsshow");
		loadPost();
	}

	private void loadPost() {
		new Thread() {
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("posId", posId));
				// Runs off the main thread because the post blocks; the reply is expected to be a
				// JSON object holding posInfo.
				String result = http.doPost(https.url2, params, PostDetail.this);
				// Starts as the failure message, so any exception below still reaches the handler
				// and shows the toast; this covers a reply that isn't JSON or lacks a required
				// key.
				Message msg = handler.obtainMessage(0);
				try {
					JSONObject p = new JSONObject(result).getJSONObject("posInfo");
					CompanyDetail c = new CompanyDetail();
					// posId, posName, memName and memId use get, so a missing one throws and fails
					// the whole load. The other fields use opt and fall back to an empty string or
					// 0.
					c.setPosId(p.getInt("posId"));
					c.setWebstite(p.optString("webstite"));
					c.setPosName(p.getString("posName"));
					c.setMemName(p.getString("memName"));
					c.setMemId(p.getInt("memId"));
					c.setUpdateDate(p.optString("updateDate"));
					c.setEndValidDate(p.optString("endValidDate"));
					c.setJobLocation(p.optString("jobLocation"));
					c.setCandidatesNum(p.optInt("candidatesNum"));
					c.setReqDegreeIDName(p.optString("reqDegreeIDName"));
					c.setReqWorkYear(p.optInt("reqWorkYear"));
					c.setSalary(p.optInt("salary"));
					// The reply's salaryNeed key fills the salary offer field.
					c.setSalaryOffer(p.optString("salaryNeed"));
					c.setPosDescription(p.optString("posDescription"));
					c.setExamNotice(p.optString("examNotice"));
					c.setContactPerson(p.optString("contactPerson"));
					c.setEmail(p.optString("email"));
					c.setContactTelZ(p.optString("contactTelZ"));
					c.setContactTel(p.optString("contactTel"));
					c.setReqAge1(p.optString("reqAge1"));
					c.setReqAge2(p.optString("reqAge2"));
					// reqSex becomes the bean's sex, and siteName further down becomes its hangye.
					c.setSex(p.optInt("reqSex"));
					c.setTelShowFlag(p.optInt("telShowFlag"));
					c.setEmailShowFlag(p.optInt("emailShowFlag"));
					c.setHangye(p.optString("siteName"));
					// Replaces the failure message only after every field has been set.
					msg = handler.obtainMessage(1, c);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Runs on the main thread from the handler. The job page gets the whole bean plus the hide
	 * flag. The company page and the other-jobs page share one Bundle, with memId turned into a
	 * string, e.g. memId 42 becomes "42".
	 */
	private void showPages(CompanyDetail company) {
		titleTv.setText(company.getPosName());
		Bundle info = new Bundle();
		info.putSerializable("info", company);
		info.putInt("detail_bt_xsshow", detail_bt_xsshow);
		Bundle mem = new Bundle();
		mem.putString("memId", Integer.toString(company.getMemId()));
		mem.putString("memName", company.getMemName());
		Fragment postInfo = new PostInfoFragment();
		postInfo.setArguments(info);
		Fragment intro = new CorporationIntroFragment();
		intro.setArguments(mem);
		Fragment other = new OtherPostFragment();
		other.setArguments(mem);
		// The list order sets the page indexes that onClick's tabs use: 0 is the job, 1 the
		// company, 2 the other jobs.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(postInfo);
		fragments.add(intro);
		fragments.add(other);
		viewPager.setAdapter(new WhoSeeMeDetailAdapter(getSupportFragmentManager(), fragments));
	}

	@Override
	public void onClick(View v) {
		// Tabs 1 to 3 select pages 0 to 2 and the left title image closes the screen; other ids
		// are ignored.
		switch (v.getId()) {
		case R.id.tab1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tab3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.interview_title_leftimg:
			finish();
			break;
		}
	}
}
