/*
 * Home tab screen that shows a job list, a list for new graduates, the user's message counters and
 * a rotating banner, and also holds helpers for sharing the app. Each time the page resumes,
 * loadData reads the saved login result: a logged-in user gets personalised jobs (currentState 0),
 * and anyone else gets jobs near the last known location (currentState -1). For each list, a JSON
 * copy cached on the application object is used if one exists; otherwise a background thread
 * fetches one. Parsed entries go into companybeans or freshs, and a message code is posted to
 * mHandler, which builds the rows and switches the status panels on the thread that owns the
 * handler. A location client keeps the application's coordinates and the saved city and province
 * current. A broadcast with the registered action reloads the whole page through freshHandler.
 */
package telnonia.com.cn.tab;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.api.sns.UMSnsService;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.asntask.XmlParseUtil;
import telnonia.com.cn.bean.CompanyEntity;
import telnonia.com.cn.bean.UserInfo;
import telnonia.com.cn.bean.companybean;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.db.DatabaseService;
import telnonia.com.cn.myresume.Application_record;
import telnonia.com.cn.myresume.Interview;
import telnonia.com.cn.newversion.MyResumeCenterWhoseePage;
import telnonia.com.cn.newversion.MyResumeSpreadActivity;
import telnonia.com.cn.newversion.PostDetail;
import telnonia.com.cn.qq.BaseUIListener;
import telnonia.com.cn.search.SearchResultsActivity;
import telnonia.com.cn.search.SeeMoreActivity;
import telnonia.com.cn.search.SeeMoreCommandPosActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.slidemenu.SlidingMenu;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.view.FlipImageView;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页功能fragment
 * 
 */
public class HomePageFragment extends Fragment implements SlidingMenu.OnOpenListener {
	public static final String TAG = "HomePageFragment===>";
	/**
	 * The codes below are the what values that mHandler switches on. Each loader or parser ends a
	 * run by posting one of them, and progressshow posts LOAD_COUNT_SUCCESS when its counter
	 * refresh is done.
	 */
	public static final int LOAD_IDONEITYJOBDATA_SUCCESS = 0x01;// 个性化职位数据获取成功
	public static final int LOAD_NEARBYJOBDATA_SUCCESS = 0x02; // 附近职位数据获取成功
	public static final int LOAD_FRESHDATA_SUCCESS = 0x03; // 应届生数据获取成功
	public static final int LOAD_DATA_FAIL = 0x04;
	public static final int NET_NOT_AVAILABLE = 0x05;
	public static final int LOAD_COUNT_SUCCESS = 0x06;
	/**
	 * Formats a distance with at least one integer digit and exactly one decimal, e.g. 3.456 gives
	 * "3.5", 0.04 gives "0.0" and 12345.67 gives "12345.7". It is used to build the "附近x.xKM"
	 * label on nearby rows.
	 */
	private DecimalFormat df = new DecimalFormat("##0.0"); // 保留一位小数
	private View contentView;
	private Activity activity;
	/**
	 * recommand_result_layout holds the rows built from companybeans, and freshraw_result_layout
	 * holds the rows built from freshs. ll_login_state1/2 are the counter panels shown only in the
	 * logged-in state.
	 */
	private LinearLayout recommand_result_layout, freshraw_result_layout,
			ll_login_state1, ll_login_state2;
	/**
	 * Status panels for each section: rl_check_net/freshraw_check_net are shown when there is no
	 * network, rl_no_data/freshraw_no_data when a list is empty or a load failed, and
	 * rl_unlogin_state in place of the counter panels when not logged in.
	 */
	private RelativeLayout rl_no_data, rl_check_net, rl_unlogin_state,
			freshraw_check_net, freshraw_no_data;

	private Button common_above_title_leftimg, search_btn, voice_search_btn,
			index_advance_search_btn;
	private EditText index_search_edit_text;
	private RelativeLayout  rl_invite_exam, rl_resume_check,
			rl_apply_pos, searchLayout;
	private TextView tv_pos_title, tv_more_pos, tv_more_freshraw,
			tv_invite_num, tv_check_num, tv_apply_num,inviteNewTv,seeNewTv,bbsNewTv,bbsTotalTv;

	private ProgressBar pb_wait, freshraw_pb_wait;
	/**
	 * The "search" preferences file, opened in onAttach. Login result, expected job id, counters
	 * and the "new" badge strings are all read from it.
	 */
	private SharedPreferences search;
	private FlipImageView flipImageView;
	private List<Integer> flipImgs;
	private View.OnClickListener myOnClickListener;
	private View renrenShareView, sinaShareView, smsShareView,
			txWeiboShareView, wechatShareView, wxCircleShareView;

	public HomePageFragment() {
	}

	/**
	 * -1 selects the nearby-jobs mode and 0 the personalised mode. loadData sets it; the
	 * LOAD_DATA_FAIL branch and the "more positions" click read it to decide which panel or screen
	 * to show.
	 */
	private int currentState = -1;
	/**
	 * The literal 00 is octal zero, so this starts at 0. loadData overwrites it from
	 * "expect_jobId" before loadIdoneityJobs sends it as param.jobid, and the "more" click passes
	 * it on as a string.
	 */
	private int jobId = 00;
	/**
	 * The handler is bound to the looper of the thread that constructs the fragment. Background
	 * loaders post their results here so that every view change in the cases below runs on that
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A result that comes after the page has left its screen is dropped.
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
			// Personalised list ready: builds the rows, refreshes the three counters and badges
			// from preferences, and shows the logged-in panels in place of the login prompt.
			case LOAD_IDONEITYJOBDATA_SUCCESS:
				pb_wait.setVisibility(View.GONE);
				initRecommandPositionList();
				if (search != null) {
					tv_invite_num.setText(search.getInt("exists_letter", 0)
							+ "");
					tv_check_num.setText(search.getInt("beseen_count", 0) + "");
					tv_apply_num.setText(search.getInt("apply_count", 0) + "");
					showNew();
				}
				// An empty list still counts as success; only the "no data" panel tells the user
				// nothing matched.
				if (companybeans.size() == 0) {
					rl_no_data.setVisibility(View.VISIBLE);
				} else {
					rl_no_data.setVisibility(View.GONE);
				}
				rl_check_net.setVisibility(View.GONE);
				rl_unlogin_state.setVisibility(View.GONE);
				ll_login_state1.setVisibility(View.VISIBLE);
				ll_login_state2.setVisibility(View.VISIBLE);
				recommand_result_layout.setVisibility(View.VISIBLE);
				break;

			// Nearby list ready: same row and empty handling, but the counter panels are hidden
			// and the login prompt is shown, since this mode is used when not logged in.
			case LOAD_NEARBYJOBDATA_SUCCESS:
				initNearByPositionList();
				if (companybeans.size() == 0) {
					rl_no_data.setVisibility(View.VISIBLE);
				} else {
					rl_no_data.setVisibility(View.GONE);
				}
				rl_check_net.setVisibility(View.GONE);
				pb_wait.setVisibility(View.GONE);
				rl_unlogin_state.setVisibility(View.VISIBLE);
				ll_login_state1.setVisibility(View.GONE);
				ll_login_state2.setVisibility(View.GONE);
				recommand_result_layout.setVisibility(View.VISIBLE);
				break;

			// New-graduate list ready. It only touches the freshraw panels, so it can arrive
			// before or after the job list without disturbing it.
			case LOAD_FRESHDATA_SUCCESS:
				initFreshList();
				if (freshs.size() == 0) {
					freshraw_no_data.setVisibility(View.VISIBLE);
				} else {
					freshraw_no_data.setVisibility(View.GONE);
				}
				freshraw_pb_wait.setVisibility(View.GONE);
				freshraw_check_net.setVisibility(View.GONE);
				freshraw_result_layout.setVisibility(View.VISIBLE);
				break;

			// A failure from any loader lands here, so both sections show "no data" whichever
			// request failed. The top panel follows currentState: the counters stay visible for a
			// logged-in user, and the login prompt is shown otherwise.
			case LOAD_DATA_FAIL:
				if (currentState == 0) {
					rl_unlogin_state.setVisibility(View.GONE);
					ll_login_state1.setVisibility(View.VISIBLE);
					ll_login_state2.setVisibility(View.VISIBLE);
					if (search != null) {
						tv_invite_num.setText(search
								.getInt("exists_letter", 0) + "");
						tv_check_num.setText(search.getInt("beseen_count", 0)
								+ "");
						tv_apply_num.setText(search.getInt("apply_count", 0)
								+ "");
						showNew();
					}
				} else {
					rl_unlogin_state.setVisibility(View.VISIBLE);
					ll_login_state1.setVisibility(View.GONE);
					ll_login_state2.setVisibility(View.GONE);
				}
				pb_wait.setVisibility(View.GONE);
				rl_check_net.setVisibility(View.GONE);
				rl_no_data.setVisibility(View.VISIBLE);
				freshraw_pb_wait.setVisibility(View.GONE);
				freshraw_check_net.setVisibility(View.GONE);
				freshraw_no_data.setVisibility(View.VISIBLE);
				break;

			// No network: both sections show the check-network panel and the login prompt replaces
			// the counters, whatever the login state.
			case NET_NOT_AVAILABLE:
				rl_unlogin_state.setVisibility(View.VISIBLE);
				ll_login_state1.setVisibility(View.GONE);
				ll_login_state2.setVisibility(View.GONE);
				pb_wait.setVisibility(View.GONE);
				rl_check_net.setVisibility(View.VISIBLE);
				rl_no_data.setVisibility(View.GONE);
				freshraw_pb_wait.setVisibility(View.GONE);
				freshraw_check_net.setVisibility(View.VISIBLE);
				freshraw_no_data.setVisibility(View.GONE);
				break;

			// Sent by progressshow after getNew has saved the counts. The preferences are fetched
			// again before reading them; then the spinner shown by progressshow is hidden.
			case LOAD_COUNT_SUCCESS:
				if (search != null) {
					search = activity.getSharedPreferences("search",
							Activity.MODE_PRIVATE);
					tv_invite_num.setText(search.getInt("exists_letter", 0)
							+ "");
					tv_check_num.setText(search.getInt("beseen_count", 0) + "");
					tv_apply_num.setText(search.getInt("apply_count", 0) + "");
					showNew();
				}
				hideLoading();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 
	 * 首页登录信息更新的Handler
	 */
	private Handler freshHandler = new Handler() {
		public void handleMessage(Message message) {
			loadData();
		}
	};
	/**
	 * One listener is shared by every control wired in initControl; it dispatches on the clicked
	 * view's id.
	 */
	private View.OnClickListener myClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// A keyword that is blank after trimming only shows a toast. Otherwise the keyword and
			// three fixed filter values are stored through SharedPreferencesclass constructors,
			// whose objects are never used afterwards. Then the results screen opens with
			// "nothing" for region and position and "homepage" as the source.
			case R.id.search_btn:
				if (index_search_edit_text.getText().toString().trim()
						.equals("")) {
					Toast.makeText(activity, "关键字不能为空！", Toast.LENGTH_SHORT)
							.show();
				} else {
					@SuppressWarnings("unused")
					SharedPreferencesclass class1 = new SharedPreferencesclass(
							-1, index_search_edit_text.getText().toString()
									.trim(), activity);
					@SuppressWarnings("unused")
					SharedPreferencesclass class2 = new SharedPreferencesclass(
							-2, "2", activity);
					@SuppressWarnings("unused")
					SharedPreferencesclass class3 = new SharedPreferencesclass(
							0, "-1", activity);
					@SuppressWarnings("unused")
					SharedPreferencesclass class4 = new SharedPreferencesclass(
							2, "-1", activity);
					Intent mIntent = new Intent(activity,
							SearchResultsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("diqu", "nothing");
					bundle.putString("zhiwei", "nothing");
					bundle.putString("from", "homepage");
					mIntent.putExtras(bundle);
					activity.startActivity(mIntent);

				}
				break;

			// The catch covers the case where no view has focus: getCurrentFocus() then returns
			// null, and the NullPointerException is only printed.
			case R.id.top_title_back_btn:
				try {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(activity.getCurrentFocus()
							.getWindowToken(), 0); // 强制隐藏键盘
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.index_advance_search_btn:// 高级搜索
				((HomeActivity) activity).gotoSearch();
				break;
			case R.id.voice_search_btn:
				showSpeechDialog().show();
				break;
			case R.id.tv_more_center:
			case R.id.img_more_center:// 去我的中心
				gotoCenter();
				break;
			case R.id.rl_unlogin_state:
				gotoCenter();
				break;
			case R.id.rl_invite_exam:// 面试邀请
				Intent itInterview = new Intent(activity, Interview.class);
				activity.startActivity(itInterview);
				break;
			case R.id.rl_apply_pos:// 申请职位
				Intent itApplication_record = new Intent(activity,
						Application_record.class);
				activity.startActivity(itApplication_record);
				break;
			case R.id.rl_resume_check:// 简历查看
				Intent itWhoSeeMe = new Intent(activity, MyResumeCenterWhoseePage.class);
				activity.startActivity(itWhoSeeMe);
				break;
			case R.id.rl_bbs_dynamic:
			case R.id.bbs_new_recom:
				gotoBBS();
				break;
			case R.id.resume_highlight:
				gotoResumeSpread();
				break;
			case R.id.tv_more_pos:
				// 查看更多这些职位
			case R.id.img_more_pos:
				// Nothing happens while the list is empty. In nearby mode the "more" screen gets
				// the current coordinates and the same 20000 distance that loadNearbyJobs sends.
				// In personalised mode it gets the expected job id instead.
				if (companybeans == null || companybeans.size() <= 0) {
					break;
				}
				if (currentState == -1) {
					Intent it = new Intent(activity, SeeMoreActivity.class);
					Bundle bundle = new Bundle();
					bundle.putDouble("latA", mDoctorApplication.getLat());
					bundle.putDouble("lonA", mDoctorApplication.getLon());
					bundle.putString("distance", "20000");
					it.putExtras(bundle);
					activity.startActivity(it);
				} else if (currentState == 0) {
					Intent itent = new Intent(activity,
							SeeMoreCommandPosActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("jobId", String.valueOf(jobId));
					itent.putExtras(bundle);
					activity.startActivity(itent);
				}
				break;
			// 查看更多应届生
			case R.id.tv_more_freshraw:
			case R.id.img_more_freshraw:
				activity.startActivity(new Intent(activity,
						FreshrawActivity.class));
				break;
			default:
				break;
			}

		}
	};
	private DoctorApplication mDoctorApplication;
	/**
	 * Shared job entries, at most six, filled by the init*JobData methods on the caller's thread
	 * or by the loader threads, and read by the two row builders on the handler thread.
	 */
	private ArrayList<CompanyEntity> companybeans = new ArrayList<CompanyEntity>();
	/**
	 * New-graduate entries, filled by initFreshByJobData or loadFresh and drawn by initFreshList.
	 */
	private ArrayList<companybean> freshs = new ArrayList<companybean>();
	/**
	 * Location mode and coordinate type handed to LocationClientOption in initLocation.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	/**
	 * Counts the location fixes received; SearchLocationListener prints it before incrementing.
	 */
	int i = 0;

	/**
	 * 
	 * 
	 * 动态添加记录
	 */
	public void initRecommandPositionList() {
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.topMargin = 8;
		LayoutInflater flater = LayoutInflater.from(activity);
		// Old rows are removed first, so calling this again replaces the list instead of appending
		// to it.
		if (null != recommand_result_layout
				&& recommand_result_layout.getChildCount() > 0) {// 移除局部视图对象
			recommand_result_layout.removeAllViews();
		}

		try {
			for (int i = 0; i < companybeans.size(); i++) {
				View childView = flater.inflate(R.layout.listview_item_layout_one,
						null);
				// Row ids are the list indexes 0..n-1.
				childView.setId(i);
				((TextView) childView.findViewById(R.id.tv_cpy))
				.setText(companybeans.get(i).getMemName());
				((TextView) childView.findViewById(R.id.tv_date))
				.setText(companybeans.get(i).getPostDate());
				TextView postTv=((TextView) childView.findViewById(R.id.tv_post));
				postTv.
				setText(companybeans.get(i).getPosName());
				if(isNewPost(companybeans.get(i).getPostDate())){
					((ImageView) childView.findViewById(R.id.listview_item_new_tag)).setVisibility(View.VISIBLE);
				}
				// The first row is added with default parameters, so only the gaps between rows
				// get the margin.
				if (i == 0) {
					recommand_result_layout.addView(childView);
				} else {
					recommand_result_layout.addView(childView, ll);
				}
				// A value that is null or not a number throws, is logged, and leaves count at 0,
				// so the icon stays hidden: "2" shows it, while "0" or "abc" hide it.
				int count = 0;
				// 置顶
				try {
					count = Integer.parseInt(companybeans.get(i).getUpPos());
				} catch (Exception e) {
					L.e(e.toString());
				}
				if (count > 0) {
					childView.findViewById(R.id.topIcon).setVisibility(View.VISIBLE);
				}else {
					childView.findViewById(R.id.topIcon).setVisibility(View.GONE);
				}
				// 标红
				count=0;
				try {
					count = Integer.parseInt(companybeans.get(i).getRedPos());
				} catch (Exception e) {
					L.e(e.toString());
				}
				
				if (count > 0) {
					postTv.setTextColor(getResources().getColor(R.color.text_red));
				}else {
					postTv.setTextColor(getResources().getColor(R.color.black));
				}
				// Copied into a final so the click listener captures this row's index rather than
				// the loop variable.
				final int j = i;
				
				childView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// An entry with no posId cannot be opened, so the user gets a toast
						// instead of an empty detail screen.
						if ( companybeans.get(j).getPosId()== null
								|| companybeans.get(j).getPosId()
										.equals("")) {
							showToastMsg("测试数据，不能跳转!");
						} else {
							Intent intent = new Intent();
							intent.setClass(activity, PostDetail.class);
							Bundle bundle = new Bundle();
							bundle.putString("posId",
									companybeans.get(j).getPosId());
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			Log.e(TAG, "数组索引越界！");
			reset();
		}

	}

	/**
	 * 加载应届生数据
	 * 
	 * @param json
	 */
	public void initFreshByJobData(JSONObject json) {
		try {
			JSONArray array = json.getJSONArray("ps");
			if (freshs != null && freshs.size() > 0) {
				freshs.clear();
			}
			// The bound is min(length, 6): a 10-item array yields 6 entries, and a 3-item array
			// yields 3.
			for (int i = 0; i < (array.length() > 6 ? 6 : array.length()); i++) {
				JSONObject object = array.getJSONObject(i);
				companybean cp = new companybean();
				cp.setPosName(object.getString("posName"));
				cp.setCusName(object.getString("cusName"));
				cp.setUpdatetime(object.getString("updatetime"));
				cp.setPosId(object.getString("posId"));
				freshs.add(cp);
			}
			mHandler.sendMessage(mHandler.obtainMessage(LOAD_FRESHDATA_SUCCESS));
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(LOAD_DATA_FAIL));
		}

	}

	/**
	 * 绘制应届生布局--数据填充
	 */
	protected void initFreshList() {
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.topMargin = 8;
		LayoutInflater flater = LayoutInflater.from(activity);
		if (null != freshraw_result_layout
				&& freshraw_result_layout.getChildCount() > 0) {// 移除局部视图对象
			freshraw_result_layout.removeAllViews();
		}

		try {
			for (int i = 0; i < freshs.size(); i++) {
				View childView = flater.inflate(R.layout.listview_item_layout_one,
						null);
				childView.setId(i);
				((TextView) childView.findViewById(R.id.tv_cpy)).setText(freshs
						.get(i).getCusName());
				((TextView) childView.findViewById(R.id.tv_date))
						.setText(freshs.get(i).getUpdatetime());
				TextView postTv=((TextView) childView.findViewById(R.id.tv_post));
				postTv.
				setText(freshs.get(i).getPosName());
				if(isNewPost(freshs.get(i).getUpdatetime())){
					((ImageView) childView.findViewById(R.id.listview_item_new_tag)).setVisibility(View.VISIBLE);
				}
				if (i == 0) {
					freshraw_result_layout.addView(childView);
				} else {
					freshraw_result_layout.addView(childView, ll);
				}
				int count = 0;
				// 置顶
				try {
					count = Integer.parseInt(freshs.get(i).getUpPos());
				} catch (Exception e) {
					L.e(e.toString());
				}
				if (count > 0) {
					childView.findViewById(R.id.topIcon).setVisibility(View.VISIBLE);
				}else {
					childView.findViewById(R.id.topIcon).setVisibility(View.GONE);
				}
				// 标红
				count=0;
				try {
					count = Integer.parseInt(freshs.get(i).getRedPos());
				} catch (Exception e) {
					L.e(e.toString());
				}
				if (count > 0) {
					postTv.setTextColor(getResources().getColor(R.color.text_red));
				}else {
					postTv.setTextColor(getResources().getColor(R.color.black));
				}
				
				final int j = i;
				childView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (freshs.get(j).getPosId() == null
								|| freshs.get(j).getPosId().equals("")) {
							showToastMsg("测试数据，不能跳转!");
						} else {
							Intent intent = new Intent();
							intent.setClass(activity, PostDetail.class);
							Bundle bundle = new Bundle();
							bundle.putString("posId", freshs.get(j).getPosId());
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			Log.e(TAG, "数组索引出界！");
			reset();
		}

	}

	/**
	 * Empties only the recommendation layout. All three row builders call it when they hit an
	 * index error.
	 */
	private void reset() {
		if (null != recommand_result_layout
				&& recommand_result_layout.getChildCount() > 0) {// 移除局部视图对象
			recommand_result_layout.removeAllViews();
		}
	}

	/**
	 * 
	 * 
	 * 动态添加记录
	 */
	public void initNearByPositionList() {
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.topMargin = 8;
		LayoutInflater flater = LayoutInflater.from(activity);
		if (null != recommand_result_layout
				&& recommand_result_layout.getChildCount() > 0) {// 移除局部视图对象
			recommand_result_layout.removeAllViews();
		}

		try {
			for (int i = 0; i < companybeans.size(); i++) {
				View childView = flater.inflate(R.layout.listview_item_bg,
						null);
				childView.setId(i);
				((TextView) childView.findViewById(R.id.tv_cpy))
						.setText(companybeans.get(i).getMemName());
				((TextView) childView.findViewById(R.id.tv_area))
						.setText(companybeans.get(i).getJobLocation_Name());
				((TextView) childView.findViewById(R.id.tv_date))
						.setText(companybeans.get(i).getPostDate());
				TextView postTv=((TextView) childView.findViewById(R.id.tv_post));
				postTv.setText(companybeans.get(i).getPosName());
				if(isNewPost(companybeans.get(i).getPostDate())){
					((ImageView) childView.findViewById(R.id.listview_item_new_tag)).setVisibility(View.VISIBLE);
				}
				if (i == 0) {
					recommand_result_layout.addView(childView);
				} else {
					recommand_result_layout.addView(childView, ll);
				}
				int count = 0;
				// 置顶
				try {
					count = Integer.parseInt(companybeans.get(i).getUpPos());
				} catch (Exception e) {
					L.e(e.toString());
				}
				if (count > 0) {
					childView.findViewById(R.id.topIcon).setVisibility(View.VISIBLE);
				}else {
					childView.findViewById(R.id.topIcon).setVisibility(View.GONE);
				}
				// 标红
				count=0;
				try {
					count = Integer.parseInt(companybeans.get(i).getRedPos());
				} catch (Exception e) {
					L.e(e.toString());
				}
				if (count > 0) {
					postTv.setTextColor(getResources().getColor(R.color.text_red));
				}else {
					postTv.setTextColor(getResources().getColor(R.color.black));
				}
				final int j = i;
				childView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if ( companybeans.get(j).getPosId()== null
								|| companybeans.get(j).getPosId()
										.equals("")) {
							showToastMsg("测试数据，不能跳转!");
						} else {
							Intent intent = new Intent();
							intent.setClass(activity, PostDetail.class);
							Bundle bundle = new Bundle();
							bundle.putString("posId",
									companybeans.get(j).getPosId());
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			Log.e(TAG, "数组索引出界！");
			reset();
		}

	}

	/**
	 * 初始化控件
	 */

	private void initView() {
		common_above_title_leftimg = (Button) contentView
				.findViewById(R.id.top_title_back_btn);
		voice_search_btn = (Button) contentView
				.findViewById(R.id.voice_search_btn);
		index_advance_search_btn = (Button) contentView
				.findViewById(R.id.index_advance_search_btn);
		search_btn = (Button) contentView.findViewById(R.id.search_btn);
		index_search_edit_text = (EditText) contentView
				.findViewById(R.id.index_search_edit_text);
		rl_invite_exam = (RelativeLayout) contentView
				.findViewById(R.id.rl_invite_exam);
		rl_resume_check = (RelativeLayout) contentView
				.findViewById(R.id.rl_resume_check);
		rl_apply_pos = (RelativeLayout) contentView
				.findViewById(R.id.rl_apply_pos);
		tv_pos_title = (TextView) contentView.findViewById(R.id.tv_pos_title);
		tv_more_pos = (TextView) contentView.findViewById(R.id.tv_more_pos);
		tv_more_freshraw = (TextView) contentView
				.findViewById(R.id.tv_more_freshraw);

		tv_invite_num = (TextView) contentView.findViewById(R.id.tv_invite_num);
		tv_check_num = (TextView) contentView.findViewById(R.id.tv_check_num);
		tv_apply_num = (TextView) contentView.findViewById(R.id.tv_apply_num);
		inviteNewTv=(TextView) contentView.findViewById(R.id.tv_invite_new);
		seeNewTv=(TextView) contentView.findViewById(R.id.tv_see_new);
		bbsNewTv=(TextView) contentView.findViewById(R.id.tv_bbs_new);
		bbsTotalTv=(TextView) contentView.findViewById(R.id.tv_bbs_total);

		recommand_result_layout = (LinearLayout) contentView
				.findViewById(R.id.recommand_result_layout);
		pb_wait = (ProgressBar) contentView.findViewById(R.id.pb_wait);
		freshraw_result_layout = (LinearLayout) contentView
				.findViewById(R.id.freshraw_result_layout);
		freshraw_pb_wait = (ProgressBar) contentView
				.findViewById(R.id.freshraw_pb_wait);
		rl_unlogin_state = (RelativeLayout) contentView
				.findViewById(R.id.rl_unlogin_state);
		rl_check_net = (RelativeLayout) contentView
				.findViewById(R.id.rl_check_net);
		rl_no_data = (RelativeLayout) contentView
				.findViewById(R.id.rl_no_data);
		freshraw_check_net = (RelativeLayout) contentView
				.findViewById(R.id.freshraw_check_net);
		freshraw_no_data = (RelativeLayout) contentView
				.findViewById(R.id.freshraw_no_data);
		ll_login_state1 = (LinearLayout) contentView
				.findViewById(R.id.ll_login_state1);
		ll_login_state2 = (LinearLayout) contentView
				.findViewById(R.id.ll_login_state2);

		// 图片滚动初始化
		initFlipImg();
	}

	/**
	 * 初始化图片滚动控件及数据
	 */
	private void initFlipImg() {
		flipImageView = (FlipImageView) contentView
				.findViewById(R.id.flip_img);
		flipImgs = new ArrayList<Integer>();
		flipImgs.add(R.drawable.flip_doctor);
		flipImgs.add(R.drawable.flip_peihu);
		flipImageView.setDisplayImgs(flipImgs);
		flipImageView.setImgClickListener(new FlipImageView.ImgClickListener() {
			@Override
			public void onImgClick(int index) {
				switch (index) {
				case 0:// 去私人医生
					gotoPersonalDoctor();
					break;
				case 1:// 去陪护
					gotoPeihu();
					break;
				default:
					break;
				}
			}
		});
	}

	@SuppressWarnings("unused")
	private void initTimeViewContent() {
		// 获取当前日期、时间
		Calendar calendar = Calendar.getInstance();
		Date date = new Date();
		calendar.setTime(date);

	}

	/**
	 * Every clickable element on the page is routed to myClickListener; the views without a stored
	 * field are looked up in contentView.
	 */
	private void initControl() {
		voice_search_btn.setOnClickListener(myClickListener);
		index_advance_search_btn.setOnClickListener(myClickListener);
		search_btn.setOnClickListener(myClickListener);
		rl_invite_exam.setOnClickListener(myClickListener);
		rl_resume_check.setOnClickListener(myClickListener);
		rl_apply_pos.setOnClickListener(myClickListener);
		tv_more_pos.setOnClickListener(myClickListener);
		tv_more_freshraw.setOnClickListener(myClickListener);
		contentView.findViewById(R.id.tv_more_pos).setOnClickListener(
				myClickListener);
		contentView.findViewById(R.id.img_more_pos).setOnClickListener(
				myClickListener);
		contentView.findViewById(R.id.img_more_freshraw).setOnClickListener(
				myClickListener);

		contentView.findViewById(R.id.tv_more_center).setOnClickListener(
				myClickListener);
		contentView.findViewById(R.id.img_more_center).setOnClickListener(
				myClickListener);

		contentView.findViewById(R.id.resume_highlight).setOnClickListener(
				myClickListener);
		contentView.findViewById(R.id.bbs_new_recom).setOnClickListener(
				myClickListener);
		contentView.findViewById(R.id.rl_bbs_dynamic).setOnClickListener(
				myClickListener);

		rl_unlogin_state.setOnClickListener(myClickListener);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, "onAttach(Activity activity)");
		this.activity = activity;
		mDoctorApplication = (DoctorApplication) this.activity.getApplication();
		search = this.activity.getSharedPreferences("search",
				activity.MODE_PRIVATE);

	    regToWx();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView()");
		contentView = inflater.inflate(R.layout.first_ui, null);
		initView();// 获取控件
		initControl(); // 控件事件监听
		updateReceiver = new UpdateWareInfoReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("telnonia.cn.UPDATEMAINRECEIVER");
		this.getActivity().registerReceiver(updateReceiver, intentFilter);
		// 加载定位数据
		initLocation();
		if (locationClient != null) {
			locationClient.start();
		}
		return contentView;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		Log.i(TAG, "onDestroy()");
		if (updateReceiver != null) {
			this.getActivity().unregisterReceiver(updateReceiver);
		}
	}

	/**
	 * Clears both lists and decides the data source. With no network, only NET_NOT_AVAILABLE is
	 * posted. Otherwise the spinners are shown and the saved "result" picks the mode. Each list
	 * comes from a JSON copy cached on the application object if present; otherwise its loader
	 * thread runs. Once a loader has stored a response, later calls rebuild from that copy without
	 * a request.
	 */
	private void loadData() {
		if (recommand_result_layout != null
				&& recommand_result_layout.getChildCount() > 0) {
			recommand_result_layout.removeAllViews();
		}
		if (freshraw_result_layout != null
				&& freshraw_result_layout.getChildCount() > 0) {
			freshraw_result_layout.removeAllViews();
		}
		if (http.NetWorkStatus(activity)) {
			Log.i(TAG, "网络可用，将加载网络数据...");
			pb_wait.setVisibility(View.VISIBLE);
			rl_check_net.setVisibility(View.GONE);
			rl_no_data.setVisibility(View.GONE);
			freshraw_pb_wait.setVisibility(View.VISIBLE);
			freshraw_no_data.setVisibility(View.GONE);
			freshraw_check_net.setVisibility(View.GONE);
			// 加载推荐的招聘
			if (search.getString("result", "-1").equals("0")) {// 表示登陆成功
				// Starts the counter refresh and forum login in parallel with the job list load.
				progressshow();
				tv_pos_title.setText("可能适合你的职位");
				// Set before loadIdoneityJobs starts, because its thread reads jobId when it
				// builds the request.
				jobId = search.getInt("expect_jobId", 0);
				currentState = 0;
				if (mDoctorApplication.getJsonIdoneityJob() != null) {
					initIdoneityJobData(mDoctorApplication.getJsonIdoneityJob());
				} else {
					loadIdoneityJobs();
				}
			} else {
				tv_pos_title.setText("你附近的工作机会");
				currentState = -1;
				if (mDoctorApplication.getJsonNearbyJob() != null) {
					initNearByJobData(mDoctorApplication.getJsonNearbyJob());
				} else {
					loadNearbyJobs();
				}
			}
			// 加载应届生数据
			if (mDoctorApplication.getJsonFresh() != null) {
				initFreshByJobData(mDoctorApplication.getJsonFresh());
			} else {
				loadFresh();
			}

		} else {
			Message msg = mHandler.obtainMessage(NET_NOT_AVAILABLE);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onResume() {
		Log.i(TAG, "onResume()");
		super.onResume();
		loadData();
		if (flipImageView != null)
			flipImageView.startFlip();
	}

	/**
	 * 显示语音输入界面
	 */
	public Dialog showSpeechDialog() {
		RecognizerDialog recognizerDialog = new RecognizerDialog(activity,
				"appid=YOUR_IFLYTEK_APP_ID");
		recognizerDialog
				.setEngine("sms", "asr_ptt=0", null);
		recognizerDialog.setListener(new RecognizerDialogListener() {

			@Override
			public void onResults(ArrayList<RecognizerResult> arg0, boolean arg1) {
				StringBuilder result = new StringBuilder();
				for (RecognizerResult r : arg0) {
					result.append(r.text);
				}
				index_search_edit_text.append(result.toString());
				index_search_edit_text.setSelection(index_search_edit_text
						.length());
			}

			@Override
			public void onEnd(SpeechError arg0) {

			}
		});
		return recognizerDialog;
	}

	/** 提示消息 **/
	public void showToastMsg(String msg) {
		Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 加载附近工作机会
	 */
	public void loadNearbyJobs() {
		new Thread() {

			public void run() {
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("latA", String.valueOf(mDoctorApplication.getLat()));
					map.put("lonA", String.valueOf(mDoctorApplication.getLon()));
					map.put("pageSize", "10");
					map.put("skipToPage", "1");
					map.put("distance", "20000");
					String url = https.url33;
					String response = http.doGet(url, map, activity);
					if (response.equals("0")) {
						Log.i(TAG, "doGet()方法返回结果为0，响应失败！");
						mHandler.sendMessage(mHandler
								.obtainMessage(NET_NOT_AVAILABLE));
					} else if (response.equals("{\"memberPostList\":null}")) { // 返回的数据为空
						Log.i(TAG, "doGet()方法返回结果为空，没有数据！");
						mHandler.sendMessage(mHandler
								.obtainMessage(LOAD_DATA_FAIL));
					} else {
						try {
							JSONObject jo = new JSONObject(response);
							// The whole response is kept on the application object so the next
							// loadData can rebuild without a request.
							mDoctorApplication.setJsonNearbyJob(jo);
							JSONArray array = jo.getJSONArray("list");
							if (companybeans != null
									&& companybeans.size() > 0) {
								companybeans.clear();
							}
							for (int i = 0; i < (array.length() > 6 ? 6 : array
									.length()); i++) {
								JSONObject object = array.getJSONObject(i);
								CompanyEntity cp = new CompanyEntity();
								cp.setPosName(object.getString("PosName"));
								cp.setMemName(object.getString("memName"));
								// The distance string is parsed and formatted with df: "2.34"
								// becomes the label "附近2.3KM", while the raw string is kept
								// separately.
								double distance = Double.valueOf(object
										.getString("distance"));
								cp.setJobLocation_Name("附近"
										+ df.format(distance) + "KM");
								cp.setPostDate(object.getString("PostDate"));
								cp.setPosId(object.getString("PosID"));
								cp.setMemId(object.getString("MemID"));
								cp.setDistance(object.getString("distance"));
								cp.setUpPos(object.getString("upFlag"));
								cp.setRedPos(object.getString("redFlag"));
								companybeans.add(cp);
							}
							mHandler.sendMessage(mHandler
									.obtainMessage(LOAD_NEARBYJOBDATA_SUCCESS));
							Log.i(TAG,
									"获取数据结果集：" + String.valueOf(companybeans));
						} catch (Exception e) {
							mHandler.sendMessage(mHandler
									.obtainMessage(LOAD_DATA_FAIL));
							e.printStackTrace();
						}

					}
				} catch (Exception e) {
					mHandler.sendMessage(mHandler
							.obtainMessage(NET_NOT_AVAILABLE));
					e.printStackTrace();
				}

			};
		}.start();
	}

	/**
	 * 显示个性化职位
	 * 
	 * @param json
	 */
	public void initIdoneityJobData(JSONObject json) {
		try {
			JSONArray array = json.getJSONArray("ps");
			if (companybeans != null && companybeans.size() > 0) {
				companybeans.clear();
			}
			for (int i = 0; i < (array.length() > 6 ? 6 : array.length()); i++) {
				JSONObject object = array.getJSONObject(i);
				CompanyEntity cp = new CompanyEntity();
				cp.setPosName(object.getString("posName"));
				cp.setMemName(object.getString("cusName"));
				cp.setPostDate(object.getString("updatetime"));
				cp.setPosId(object.getString("posId"));
				cp.setRedPos(object.getString("redPos"));
				cp.setUpPos(object.getString("upPos"));
				companybeans.add(cp);
			}
			mHandler.sendMessage(mHandler
					.obtainMessage(LOAD_IDONEITYJOBDATA_SUCCESS));
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(LOAD_DATA_FAIL));
		}
	}

	/**
	 * 显示附近的工作机会
	 * 
	 * @param json
	 */
	public void initNearByJobData(JSONObject json) {
		try {
			JSONArray array = json.getJSONArray("list");
			if (companybeans != null && companybeans.size() > 0) {
				companybeans.clear();
			}
			for (int i = 0; i < (array.length() > 6 ? 6 : array.length()); i++) {
				JSONObject object = array.getJSONObject(i);
				CompanyEntity cp = new CompanyEntity();
				cp.setPosName(object.getString("PosName"));
				cp.setMemName(object.getString("memName"));
				double distance = Double.valueOf(object.getString("distance"));
				cp.setJobLocation_Name("附近" + df.format(distance) + "KM");
				cp.setPostDate(object.getString("PostDate"));
				cp.setPosId(object.getString("PosID"));
				cp.setMemId(object.getString("MemID"));
				cp.setDistance(object.getString("distance"));
				cp.setUpPos(object.getString("upFlag"));
				cp.setRedPos(object.getString("redFlag"));
				companybeans.add(cp);
			}
			mHandler.sendMessage(mHandler
					.obtainMessage(LOAD_NEARBYJOBDATA_SUCCESS));
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(LOAD_DATA_FAIL));
		}
	}

	/**
	 * 加载个性化职位
	 */
	public void loadIdoneityJobs() {
		new Thread() {

			public void run() {
				try {
					String url = https.url1;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("param.jobid", String
							.valueOf(jobId)));
					params.add(new BasicNameValuePair("param.pageCode", "1"));
					String response = http.doPostEx(url, params,
							SharedPreferencesclass.getEmail(activity),
							SharedPreferencesclass.getPassword(activity),
							activity);
					Log.i(TAG, url + "?" + params);
					Log.i(TAG, "The response :" + response);
					// 初始化加载
					Message msg = new Message();
					if (response.equals("0")) {
						Log.i(TAG, "doPost()方法返回结果为0，响应失败！");
						mHandler.sendMessage(mHandler
								.obtainMessage(NET_NOT_AVAILABLE));
					} else if (response.equals("{\"ps\":null}")) { // 返回的数据为空
						Log.i(TAG, "doPost()方法返回结果为空，没有数据！");
						mHandler.sendMessage(mHandler
								.obtainMessage(LOAD_DATA_FAIL));
					} else {
						try {
							JSONObject jo = new JSONObject(response);
							mDoctorApplication.setJsonIdoneityJob(jo);
							JSONArray array = jo.getJSONArray("ps");
							if (companybeans != null
									&& companybeans.size() > 0) {
								companybeans.clear();
							}
							for (int i = 0; i < (array.length() > 6 ? 6 : array
									.length()); i++) {
								JSONObject object = array.getJSONObject(i);
								CompanyEntity cp = new CompanyEntity();
								cp.setPosName(object.getString("posName"));
								cp.setMemName(object.getString("cusName"));
								cp.setPostDate(object.getString("updatetime"));
								cp.setPosId(object.getString("posId"));
								cp.setUpPos(object.getString("upPos"));
								cp.setRedPos(object.getString("redPos"));
								companybeans.add(cp);
							}
							mHandler.sendMessage(mHandler
									.obtainMessage(LOAD_IDONEITYJOBDATA_SUCCESS));

						} catch (Exception e) {
							mHandler.sendMessage(mHandler
									.obtainMessage(LOAD_DATA_FAIL));
							e.printStackTrace();
						}

					}
				} catch (Exception e) {
					mHandler.sendMessage(mHandler
							.obtainMessage(NET_NOT_AVAILABLE));
					e.printStackTrace();
				}

			};
		}.start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "onStart()");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(TAG, "onStop()");
	}

	@Override
	public void onDestroyView() {

		if (locationClient != null) {
			try {
				locationClient.unRegisterLocationListener(locationListener);
			} catch (Exception e) {
			}
		}
		locationListener = null;
		locationClient = null;
		super.onDestroyView();
		Log.i(TAG, "onDestroyView()");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i(TAG, "onDetach() ");
	}

	@Override
	public void onPause() {
		if (flipImageView != null)
			flipImageView.stopFlip();
		super.onPause();
		Log.i(TAG, "onPause()");
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	/**
	 * 分享
	 */
	private void toShareApp() {
		Intent it = new Intent();
		it.setAction(android.content.Intent.ACTION_SEND);
		it.putExtra(android.content.Intent.EXTRA_TEXT,
				getString(R.string.app_share_content));
		it.setType("text/plain");
		activity.startActivity(android.content.Intent.createChooser(it,
				getResources().getText(R.string.app_share_title)));
	}

	/**
	 * 微信、朋友圈
	 */

	private IWXAPI api;

	/** 注册微信 **/
	private void regToWx() {

		api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");

	}

	/** 分享到微信 **/
	private void sendToWX() {
		WXTextObject textObj = new WXTextObject();
		textObj.text = setShareContent();

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = setShareContent();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/** 分享到朋友圈 **/
	private void sendToFriendsCircle() {
		WXTextObject textObj = new WXTextObject();
		textObj.text = setShareContent();

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = setShareContent();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	/** 分享到新浪微博 **/
	private void shareToSinaWeibo() {
		UMSnsService.shareToSina(activity, setShareContent(), null);
	}

	/** 分享到腾讯微博 **/
	private void shareToTxWeibo() {
		UMSnsService.shareToTenc(activity, setShareContent(), null);
	}

	/** 分享到qq **/
	private void shareToQQ() {
		final Tencent mTencent = Tencent.createInstance(
				"YOUR_QQ_APP_ID", activity);

		final Bundle params = new Bundle();
		// 分享应用
		params.putString("title", "分享应用【蓝鲸招聘】：");
		// 应用logo地址
		params.putString("imageUrl",
				"http://img1.ph.126.net/G4o9uc0TniyG93zNn73G5Q==/6631363534326343483.png");
		// 这条分享消息被好友点击后的跳转URL。
		params.putString("targetUrl", getShareUrl());
		// 分享的消息摘要
		params.putString("summary", setShareContent());
		// qq分享出去显示的应用来源
		params.putString("site", "蓝鲸招聘" + "YOUR_QQ_APP_ID");

		mTencent.shareToQQ(activity, params, new BaseUIListener() {
			@Override
			public void onComplete(JSONObject values) {
				ToastDialog.showToast(activity, "分享完成");
			}

			@Override
			public void onError(UiError arg0) {
				ToastDialog.showToast(activity, "发生错误，请稍候重试");
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void doComplete(JSONObject values) {
			}
		});
	}



	/** 分享到短信 **/
	private void shareToSms() {
		try {
			Uri uri = Uri.parse("smsto:");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", setShareContent());
			startActivity(it);
		} catch (ActivityNotFoundException e) {
			ToastDialog.showToast(activity, "没有短信功能");
		}
	}

	/**
	 * Prefixes the current time in milliseconds with the type, e.g. "text" and 123456 give
	 * "text123456"; a null type yields only the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@SuppressWarnings("unused")
	private void showShareDialog() {

	}

	/**
	 * 设置分享内容
	 * 
	 * @return
	 */
	private String setShareContent() {
		String shareContent = activity.getString(R.string.app_share_content)
				+ DeviceInfo.getAppVer(activity)
				+ activity.getString(R.string.app_share_content2)
				+ "http://a.app.qq.com/o/simple.jsp?pkgname=telnonia.com.cn";
		return shareContent;
	}

	/**
	 * 获取分享链接
	 * 
	 * @return
	 */
	private String getShareUrl() {
		return "http://a.app.qq.com/o/simple.jsp?pkgname=telnonia.com.cn";
	}

	/**
	 * Scans every installed package, skipping system apps. The result is true if a non-system
	 * package named "com.tencent.mm" is found; the loop keeps running after a match.
	 */
	private boolean hasInstallWechat() {
		List<PackageInfo> pklist = activity.getPackageManager()
				.getInstalledPackages(0);
		boolean hasWx = false;
		for (int i = 0; i < pklist.size(); i++) {
			PackageInfo pak = pklist.get(i); // 获得每个包的信息
			if (((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
					|| pak.applicationInfo.packageName.equals("com.tencent.mm") == false) {
				continue;
			} else {
				hasWx = true;
			}

		}
		System.out.println("has wechat app:" + hasWx);
		return hasWx;

	}

	/**
	 * 刷新消息接收广播
	 * 
	 */
	protected UpdateWareInfoReceiver updateReceiver;

	/**
	 * Each broadcast with the registered action posts one empty message to freshHandler, which
	 * reloads the page.
	 */
	public class UpdateWareInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			freshHandler.obtainMessage().sendToTarget();
		}
	}

	/**
	 * 判断时间是否是新 年、月、日与今天相同即为新
	 */
	public boolean isNewPost(String dateString) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		try {
			String[] date = dateString.trim().split("-");
			if (date != null && date.length == 3) {
				if (year == Integer.valueOf(date[0])
						&& month == Integer.valueOf(date[1])
						&& day == Integer.valueOf(date[2])) {
					return true;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Log.e("Error---->", "数据格式转换异常！");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error---->", "数据格式转换异常！");
		}
		return false;
	}

	/**
	 * 去论坛
	 */
	private void gotoBBS() {
		try {
			((HomeActivity) activity).gotoBBS();
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

	/**
	 * 去个人中心
	 */
	private void gotoCenter() {
		try {
			((HomeActivity) activity).gotoCenter();
		} catch (Exception e) {
			L.e(e.toString());
		}

	}

	/**
	 * 去简历推广
	 */
	private void gotoResumeSpread() {
		if (activity != null) {
			Intent intent = new Intent(activity, MyResumeSpreadActivity.class);
			activity.startActivity(intent);
		}

	}

	/**
	 * 去私人医生
	 */
	private void gotoPersonalDoctor() {
		String lastLogin = SharedPreferencesclass.getLastPartTimeJobLogin(null);
		// 登录过直接跳转
		if ("0".equals(lastLogin)) {
			startActivity(new Intent(activity, DoctorNurseActivity.class));
		} else {// 未登录过转到登录界面
			Intent intent = new Intent(activity, UserLoginActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("autoLogin", true);
			startActivity(intent);
		}

	}

	/**
	 * 去陪护
	 */
	private void gotoPeihu() {
		String lastLogin = SharedPreferencesclass.getLastPartTimeJobLogin(null);
		if ("1".equals(lastLogin)) {
			startActivity(new Intent(activity, PeihuActivity.class));
		} else {
			Intent intent = new Intent(activity, UserLoginActivity.class);
			intent.putExtra("type", 2); // 陪护帐号登录
			intent.putExtra("autoLogin", true);
			startActivity(intent);
		}
	}

	@Override
	public void onOpenStart() {
		index_search_edit_text.setFocusable(false);
	}

	@Override
	public void onOpenEnd() {
		index_search_edit_text.setFocusable(true);
		index_search_edit_text.setFocusableInTouchMode(true);
	}

	@Override
	public void onOpen() {
		
	}
	/**
	 * Each badge hides when its stored value is "0" (also the default when missing) and otherwise
	 * shows the raw string. The forum total is always written. The values come from getNew and
	 * loginZhiyou.
	 */
	private void showNew(){
		String invite= search.getString("invite_new","0");
		String seeNew=search.getString("beenSeen_new","0");
		String bbsNew=search.getString("bbs_new","0");
		String bbsTotal=search.getString("bbs_total_new","0");
		if("0".equals(invite)){
			inviteNewTv.setVisibility(View.GONE);
		}else{
			inviteNewTv.setVisibility(View.VISIBLE);
			inviteNewTv.setText(invite);
		}
		if("0".equals(seeNew)){
			seeNewTv.setVisibility(View.GONE);
		}else{
			seeNewTv.setVisibility(View.VISIBLE);
			seeNewTv.setText(seeNew);
		}
		if("0".equals(bbsNew)){
			bbsNewTv.setVisibility(View.GONE);
		}else{
			bbsNewTv.setVisibility(View.VISIBLE);
			bbsNewTv.setText(bbsNew);
		}
		bbsTotalTv.setText(bbsTotal);
	}
	
	/**
	 * Shows the title spinner, then on a new thread runs getNew synchronously and posts
	 * LOAD_COUNT_SUCCESS. loginZhiyou returns right after starting its own thread, so the forum
	 * counts it saves appear on whichever showNew call runs after they are written.
	 */
	public void progressshow() {
		showLoading();
		new Thread() {
			public void run() {
				getNew();
				loginZhiyou();
				mHandler.sendEmptyMessage(LOAD_COUNT_SUCCESS);			
			}
		}.start();
		
	}
	/**
	 * 启动线程加载应届生数据
	 */
	protected void loadFresh() {
		new Thread() {
			public void run() {
				String url = https.url1;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("param.website", "stu"));
				params.add(new BasicNameValuePair("param.pageCode", "1"));
				String response = http.doPost(url, params, activity);
				Message msg = new Message();
				if (response.equals("0")) {
					msg.what = NET_NOT_AVAILABLE;
				} else if (response.equals("{\"ps\":null}")) { // 返回的数据为空
					msg.what = LOAD_DATA_FAIL;
				} else {
					try {
						JSONObject jo = new JSONObject(response);
						mDoctorApplication.setJsonFresh(jo);
						JSONArray array = (JSONArray) jo.get("ps");
						System.out.println(array.toString());
						for (int i = 0; i < (array.length() > 6 ? 6 : array
								.length()); i++) {
							JSONObject rs = array.getJSONObject(i);
							Gson gson = new Gson();
							companybean person = gson.fromJson(rs.toString(),
									companybean.class);

							freshs.add(person);
							System.out.println(person.toString());
						}
						msg.what = LOAD_FRESHDATA_SUCCESS;
					} catch (JSONException e) {
						msg.what = LOAD_DATA_FAIL;
						e.printStackTrace();
					}

				}
				mHandler.sendMessage(msg);

			};
		}.start();

	}
	/**
	 * 获取新消息数
	 */
	private void getNew() {
		String url = https.url8;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("perParam.myUserID", SharedPreferencesclass.getUserID(null)));
		String response = http.doPostEx(url, params, SharedPreferencesclass.getEmail(null),
				SharedPreferencesclass.getPassword(null), activity);
		if (response.equals("0")) {
			// 网络问题
		} else {
			try {
				JSONObject jo = new JSONObject(response);
				if (!jo.get("userConfig").equals(null)) {
					JSONObject array = jo.getJSONObject("userConfig");
					// 邀请面试数
					@SuppressWarnings("unused")
					SharedPreferencesclass class16 = new SharedPreferencesclass(
							16, array.getString("invite_me_count"), activity);
					// 被浏览次数
					@SuppressWarnings("unused")
					SharedPreferencesclass class17 = new SharedPreferencesclass(
							17, array.getString("beseen_count"), activity);
                     //申请职位数
					@SuppressWarnings("unused")
					SharedPreferencesclass class20 = new SharedPreferencesclass(
							20, array.getString("apply_count"), activity);
					 //保存新信息数
					SharedPreferencesclass
					.saveValue("invite_new", array.getString("invite_new"));
					SharedPreferencesclass
					.saveValue("beenSeen_new", array.getString("beenSeen_new"));
				}

			} catch (Exception e) {
				L.e("数据解析时发生异常！");
			}
		}
	}
	/**
	 * On its own thread, builds a JSON profile from getUserInfo, the stored user id and password,
	 * the saved province and city ids, the current coordinates and the push token, and posts it
	 * wrapped by DataForApi as the "TelnoNiaLoginBBS" call. On Code "0" it saves the doctor id
	 * (slot 38), the photo and the forum counts. The final code is only logged.
	 */
	private void loginZhiyou() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resultCode;
				try {
					UserInfo userInfo = getUserInfo();
					String url = "https://svrapi.example/WebServiceMobileClientApi.asmx/Excute";// 登陆接口地址
					JSONObject jsonObject2 = new JSONObject();
					jsonObject2.put("UserId",
							SharedPreferencesclass.getUserID(activity));
					// The name and the address are URL-encoded as UTF-8 before going into the
					// JSON; the other fields are sent as returned.
					jsonObject2.put("DoctorName",
							URLEncoder.encode(userInfo.getUserName(), "utf-8"));// 医生姓名
					jsonObject2.put("Password",
							SharedPreferencesclass.getPassword(activity));// 密码
					jsonObject2.put("Sex", userInfo.getSex());// 性别

					jsonObject2.put("Email", userInfo.getEmail());// E-mail

					jsonObject2.put("Hospital", userInfo.getHospital());// 医院

					jsonObject2.put("TelFix", userInfo.getTelFix());// 座机区号

					jsonObject2.put("Tel", userInfo.getTel());// 座机号

					jsonObject2.put("TelExt", userInfo.getTelExt());// 座机分机号

					jsonObject2.put("Phone", userInfo.getMobile());// 手机号

					String cityName = SharedPreferencesclass
							.getCityName(activity);
					// Saved city and province names are mapped to ids through XmlParseUtil before
					// being sent.
					String cityNumber = XmlParseUtil.getCityId(activity,
							cityName);
					String proName = SharedPreferencesclass
							.getProvinceName(activity);
					String proNumber = XmlParseUtil.getProvinceId(activity,
							proName);
					jsonObject2.put("ProvinceId", proNumber);// 省级ID

					jsonObject2.put("CityId", cityNumber);// 市级ID

					jsonObject2.put("HospitalAddress",
							userInfo.getHospitalAddress());// 医院地址

					jsonObject2.put("Longitude",
							String.valueOf(DoctorApplication.getInstance()
									.getLon()));// 经度

					jsonObject2.put("Latitude",
							String.valueOf(DoctorApplication.getInstance()
									.getLat()));// 纬度

					// 地址：省名+市名
					jsonObject2.put("Address", URLEncoder.encode(SharedPreferencesclass.getProvinceName(activity) +SharedPreferencesclass.getCityName(activity),"utf-8"));

					jsonObject2.put("Platform", "1");// 平台

					jsonObject2.put("Token",
							ConfigUtils.getDevice_tokens(activity));// 推送Token

					DataForApi data2 = new DataForApi(activity,
							"TelnoNiaLoginBBS", jsonObject2);

					String result = http.doPost(url,
							data2.getNameValuePairWithoutSign());
					JSONObject jo3 = new JSONObject(result);
					resultCode = jo3.getString("Code");
					if ("0".equals(resultCode)) {

						JSONObject mJs = jo3.getJSONObject("Data");
						// 保存医生ID
						@SuppressWarnings("unused")
						SharedPreferencesclass class38 = new SharedPreferencesclass(
								38, mJs.getString("DoctorId"), activity);
						// 保存头像
						SharedPreferencesclass.saveDocPhoto(activity,
								mJs.getString("Photo"));
						// 保存论坛信息数
						SharedPreferencesclass
								.saveValue("bbs_new", mJs.getString("BBS_New"));
						SharedPreferencesclass
								.saveValue("bbs_total_new", mJs.getString("BBS_Total_New"));
						resultCode = mJs.getString("State");
					} else {
						// Any non-"0" Code, and any exception below, leaves resultCode at -10.
						resultCode = "-10"; // 登录失败代码
					}

				} catch (Exception e) {
					L.e(e.toString());
					resultCode = "-10";
				}
				L.i("--bbs--login--", "--code--" + resultCode + "--");

			}
		}).start();
	}
	/**
	 * 获取用户详细信息
	 * 
	 * @return userinfo
	 */
	private UserInfo getUserInfo() {
		UserInfo userInfo = new UserInfo();
		SharedPreferences sp = activity.getSharedPreferences("search",
				Context.MODE_PRIVATE);
		String userID = sp.getString("userID", "");
		String url = https.url10;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("perParam.myUserID", userID));
		try {
			// 初始化加载
			String response = http.doPostEx(url, params,
					SharedPreferencesclass.getEmail(activity),
					SharedPreferencesclass.getPassword(activity), activity);
			// 解析
			JSONObject jsRt = new JSONObject(response);
			JSONObject jsInfo = jsRt.getJSONObject("perInfo");
			userInfo.setUserName(jsInfo.getString("userName"));// 姓名
			userInfo.setSex(jsInfo.getString("sex"));// 性别
			userInfo.setEmail(jsInfo.getString("email"));// 邮件
			userInfo.setHospital("");// 医院
			userInfo.setTelFix("");// 座机区号
			userInfo.setTel("");// 座机号码
			userInfo.setTelExt("");// 分机号码
			userInfo.setMobile(jsInfo.getString("mobileNum"));// 移动电话
			userInfo.setHospitalAddress("");// 医院地址
			String birthday = jsRt.getJSONObject("perInfo").getString(
					"birthday");
			birthday = birthday.substring(0, birthday.indexOf(" "));
			userInfo.setBirthday(birthday);// 生日
			userInfo.setDomicile_Name(jsRt.getJSONObject("perInfo").getString(
					"domicile_Name")); // 户口
			userInfo.setDegreeScript(jsRt.getJSONObject("perInfo").getString(
					"degreeScript")); // 学历
			userInfo.setLocation_P(jsRt.getJSONObject("perInfo").getString(
					"location_P")); // 现居地址省
			userInfo.setLocation(jsRt.getJSONObject("perInfo").getString(
					"location")); // 现居地址城市

			SharedPreferencesclass.saveUserName(activity, jsRt.getJSONObject(
					"perInfo").getString("userName")); // 保存用户名
		} catch (Exception e) {
			e.printStackTrace();
		}

		return userInfo;
	}

	/**
	 * Shows the small title spinner. The lookup is wrapped so that a missing view or a null
	 * contentView is only logged.
	 */
	private void showLoading() {
		try {
			contentView.findViewById(R.id.right_prg).setVisibility(View.VISIBLE);
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

	private void hideLoading() {
		try {
			contentView.findViewById(R.id.right_prg).setVisibility(View.GONE);
		} catch (Exception e) {
			L.e(e.toString());
		}
	}
	/** 定位组件* */
	private LocationClient locationClient;
	private SearchLocationListener locationListener;
	private Vibrator vibrator;

	/**
	 * 初始化定位组件
	 */
	private void initLocation() {
		locationClient = new LocationClient(activity);
		locationListener = new SearchLocationListener();
		locationClient.registerLocationListener(locationListener);
		vibrator = (Vibrator) activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	/**
	 * 实现BDLocationListener接口，接收异步返回的定位结果
	 */
	public class SearchLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				System.out.println(i);
				i++;
				mDoctorApplication.setLon(location.getLongitude());
				mDoctorApplication.setLat(location.getLatitude());
				DeviceInfo.saveLocationLat(
						String.valueOf(location.getLatitude()), activity);
				DeviceInfo.saveLocationLon(
						String.valueOf(location.getLongitude()), activity);
				String cityName = location.getCity();
				String provinceName = convertDCC(location.getProvince());
				@SuppressWarnings("unused")
				SharedPreferencesclass class3 = new SharedPreferencesclass(-3,
						cityName, activity);
				@SuppressWarnings("unused")
				SharedPreferencesclass class5 = new SharedPreferencesclass(-5,
						provinceName, activity);
				DatabaseService databaseservice = new DatabaseService(activity);
				String[] ids = databaseservice.getRegionByCityName(cityName);
				@SuppressWarnings("unused")
				SharedPreferencesclass cityId = new SharedPreferencesclass(-4,
						ids[0], activity);
				if (ids != null && !"".equals(ids[1])) {
					@SuppressWarnings("unused")
					SharedPreferencesclass class1 = new SharedPreferencesclass(0,
							ids[1], activity);
					Log.i("HomeFragment==>>","txt[0]显示初始化...");
				}
				databaseservice.closeDatabase("basic.db");
			}

		}
	}
	/** 去掉名称末尾的"省"或"市" */
	private String convertDCC(String cityName) {
		String name = cityName;
		if (name != null && !"".equals(name)) {
			if (name.endsWith("省") || name.endsWith("市")) {
				name = name.substring(0, name.length() - 1);
			}
		}
		return name;
	}
}
