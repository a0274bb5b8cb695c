package telnonia.com.cn.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import telnonia.com.cn.config.ConfigUtils;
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
 * 本类将作为应用程序的首页面
 */

public class HomePageFragment extends Fragment implements SlidingMenu.OnOpenListener {

	/**
	 * 日志标签
	 */
	public static final String TAG = "HomePageFragment===>";

	/**
	 * 获取到意向职位数据显示到首页上
	 */
	public static final int LOAD_IDONEITYJOBDATA_SUCCESS = 0x0001;

	/**
	 * 获取附近的工作机会数据显示到首页上
	 */
	public static final int LOAD_NEARBYJOBDATA_SUCCESS = 0x0002;

	/**
	 * 加载数据失败或没有数据
	 */
	public static final int LOAD_DATA_FAIL = 0x0004;

	/**
	 * 服务器正在升级或者网络不通
	 */
	public static final int NET_NOT_AVAILABLE = 0x0005;

	/**
	 * 提醒数量加载完成
	 */
	public static final int LOAD_COUNT_SUCCESS = 0x006;

	/**
	 * 意向面试
	 */
	private RelativeLayout rl_invite_exam;

	/**
	 * 谁看过我
	 */
	private RelativeLayout rl_resume_check;

	/**
	 * 申请过的位置
	 */
	private RelativeLayout rl_apply_pos;

	/**
	 * 已登陆布局
	 */
	private LinearLayout ll_login_state1;
	/**
	 * Second part of the logged-in layout; every handler branch shows or hides it together with
	 * ll_login_state1.
	 */
	private LinearLayout ll_login_state2;

	/**
	 * Badge views filled by showNew; each is hidden when its stored value is the string "0".
	 */
	private TextView inviteNewTv;
	private TextView seeNewTv;


	/**
	 * 推荐职位列表布局
	 */
	private LinearLayout recommand_result_layout;

	/**
	 * 职位列表标题
	 */

	private TextView tv_pos_title;

	/**
	 * 查看更多职位
	 */
	private TextView tv_more_pos;

	/**
	 * 面试邀请数量
	 */
	private TextView tv_invite_num;
	/**
	 * 简历被查看的数量
	 */
	private TextView tv_check_num;
	/**
	 * 申请职位的数量
	 */
	private TextView tv_apply_num;

	/**
	 * Title, search field and search button, bound in initView and wired up in initControl.
	 */
	private Button common_above_title_leftimg;
	private EditText index_search_edit_text;
	private Button search_btn;

	/**
	 * Fragment的Activity
	 */
	private Activity activity;
	/**
	 * Root view inflated in onCreateView; every findViewById in this class goes through it, so
	 * initView, initControl, showLoading and hideLoading only work once it is set.
	 */
	private View contentView;

	/**
	 * 把数据的变化情况更新到UI上
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A result that comes after the page has left its screen is dropped.
			if (!isAdded()) {
				return;
			}

			// Codes arrive from the loader threads, from initIdoneityJobData and
			// initNearByJobData, from progressshow's thread and from onResume. Each case sets the
			// visibility of the same group of layouts, so a new case should set all of them to
			// avoid keeping the state of a previous message.
			switch (msg.what) {
			//成功获取意向职位数据
				case LOAD_IDONEITYJOBDATA_SUCCESS:
					// Intended-job mode: the spinner is hidden, the rows are rebuilt from
					// companybeans, the three counters are read from preferences with 0 as the
					// default, and the logged-in layouts replace the logged-out one.
					pb_wait.setVisibility(View.GONE);
					initRecommandPositionList();

					if (search != null) {

						tv_invite_num.setText(String.valueOf(search.getInt("exists_letter", 0)));
						tv_check_num.setText(String.valueOf(search.getInt("beseen_count", 0)));
						tv_apply_num.setText(String.valueOf(search.getInt("apply_count", 0)));
						showNew();
					}
					// An empty list still counts as success here; only the "no data" panel tells
					// the user that nothing was found.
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
				//成功获取附近工作机会数据
				case LOAD_NEARBYJOBDATA_SUCCESS:
					// Location mode: the rows show the distance label, and the logged-out layout
					// is shown instead of the two logged-in ones.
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
				case LOAD_DATA_FAIL:
					// currentState is 0 only when onResume found result "0" in preferences, so a
					// failed load still shows the counters in that mode and the logged-out layout
					// otherwise.
					if (currentState == 0) {
						rl_unlogin_state.setVisibility(View.GONE);
						ll_login_state1.setVisibility(View.VISIBLE);
						ll_login_state2.setVisibility(View.VISIBLE);
						if (search != null) {

							tv_invite_num.setText(String.valueOf(search.getInt("exists_letter", 0)));
							tv_check_num.setText(String.valueOf(search.getInt("beseen_count", 0)));
							tv_apply_num.setText(String.valueOf(search.getInt("apply_count", 0)));
							showNew();
						}
					} else {
						rl_unlogin_state.setVisibility(View.VISIBLE);
						ll_login_state1.setVisibility(View.GONE);
						ll_login_state2.setVisibility(View.GONE);
					}
					pb_wait.setVisibility(View.GONE);
					rl_check_net.setVisibility(View.GONE);
					// The "no data" panel is shown in both modes, while the network panel stays
					// hidden, so a parse failure and an empty reply look the same to the user.
					rl_no_data.setVisibility(View.VISIBLE);
					break;

				//服务器正在升级或者网络不通
				case NET_NOT_AVAILABLE:

					// Reached when a loader's reply is the string "0", when a loader thread throws
					// outside its JSON block, or from onResume when there is no network.
					rl_unlogin_state.setVisibility(View.VISIBLE);
					ll_login_state1.setVisibility(View.GONE);
					ll_login_state2.setVisibility(View.GONE);
					pb_wait.setVisibility(View.GONE);
					rl_check_net.setVisibility(View.VISIBLE);
					rl_no_data.setVisibility(View.GONE);
					break;

				//刷新提醒数量
				case LOAD_COUNT_SUCCESS:
				    // The preferences object is fetched again before reading, so the values
				    // written by getNew on the worker thread are read through a fresh handle.
				    if (search != null) {
				    	search = activity.getSharedPreferences("search", Activity.MODE_PRIVATE);
						tv_invite_num.setText(String.valueOf(search.getInt("exists_letter", 0)));
						tv_check_num.setText(String.valueOf(search.getInt("beseen_count", 0)));
						tv_apply_num.setText(String.valueOf(search.getInt("apply_count", 0)));
						showNew();
					}
				    // Pairs with the showLoading call in progressshow.
				    hideLoading();
					break;
			}
		}
	};
	
	// 声音识别功能
	private Button voice_search_btn;
	
	// 高级查询功能
	private Button index_advance_search_btn;

    private RelativeLayout searchLayout;

	/**
	 * Preferences file "search", opened in onAttach; it supplies the mode flag "result",
	 * "expect_jobId", the three counters and the badge strings.
	 */
	private SharedPreferences search;

	/**
	 * Network-problem panel, shown only by NET_NOT_AVAILABLE.
	 */
	private RelativeLayout rl_check_net;
	private DoctorApplication mDoctorApplication;
	private RelativeLayout rl_no_data;

	private ProgressBar pb_wait;
	/**
	 * 无登陆下的布局
	 */
	private RelativeLayout rl_unlogin_state;
	/**
	 * Carousel view and its drawable ids; the position of each id in the list is the index passed
	 * back to onImgClick.
	 */
	private FlipImageView flipImageView;
	private List<Integer> flipImgs;
	
	private void initView() {
		
		common_above_title_leftimg = (Button) contentView.findViewById(R.id.top_title_back_btn);
		
		voice_search_btn = (Button) contentView.findViewById(R.id.voice_search_btn);
		
		index_advance_search_btn = (Button) contentView.findViewById(R.id.index_advance_search_btn);
		
		search_btn = (Button) contentView.findViewById(R.id.search_btn);
		
		index_search_edit_text = (EditText) contentView.findViewById(R.id.index_search_edit_text);

		rl_invite_exam = (RelativeLayout) contentView.findViewById(R.id.rl_invite_exam);
		rl_resume_check = (RelativeLayout) contentView.findViewById(R.id.rl_resume_check);
		rl_apply_pos = (RelativeLayout) contentView.findViewById(R.id.rl_apply_pos);
		
		tv_pos_title = (TextView) contentView.findViewById(R.id.tv_pos_title);
		
		tv_more_pos = (TextView) contentView.findViewById(R.id.tv_more_pos);
		
		tv_invite_num = (TextView) contentView.findViewById(R.id.tv_invite_num);
		tv_check_num = (TextView) contentView.findViewById(R.id.tv_check_num);
		tv_apply_num = (TextView) contentView.findViewById(R.id.tv_apply_num);

		inviteNewTv=(TextView) contentView.findViewById(R.id.tv_invite_new);
		seeNewTv=(TextView) contentView.findViewById(R.id.tv_see_new);
		bbsNewTv=(TextView) contentView.findViewById(R.id.tv_bbs_new);
		bbsTotalTv=(TextView) contentView.findViewById(R.id.tv_bbs_total);

		
		recommand_result_layout = (LinearLayout) contentView.findViewById(R.id.recommand_result_layout);
		
		pb_wait = (ProgressBar) contentView.findViewById(R.id.pb_wait);
		
		rl_unlogin_state = (RelativeLayout) contentView.findViewById(R.id.rl_unlogin_state);
		
		rl_check_net = (RelativeLayout) contentView.findViewById(R.id.rl_check_net);
		
		rl_no_data = (RelativeLayout) contentView.findViewById(R.id.rl_no_data);

		ll_login_state1=(LinearLayout) contentView.findViewById(R.id.ll_login_state1);
		ll_login_state2=(LinearLayout) contentView.findViewById(R.id.ll_login_state2);
        
        //图片轮播
		initFlipImg();
	}


	private void initFlipImg() {
		// The first image is at index 0 and the second at index 1, which is how the switch below
		// maps clicks to pages.
		flipImageView = (FlipImageView) contentView.findViewById(R.id.flip_img);
		flipImgs = new ArrayList<Integer>();
		flipImgs.add(R.drawable.flip_doctor);
		flipImgs.add(R.drawable.flip_peihu);
		flipImageView.setDisplayImgs(flipImgs);
		flipImageView.setImgClickListener(new FlipImageView.ImgClickListener(){
			@Override
			public void onImgClick(int index) {
				// Indexes other than 0 and 1 do nothing.
				switch (index){
					case 0:
						gotoPersonalDoctor();
						break;
					case 1:
						gotoPeihu();
						break;
				}
			}
		});

	}


	@SuppressWarnings("unused")
	private void initTimeViewContent() {
		
		Calendar calendar = Calendar.getInstance();

		Date now = new Date();

		calendar.setTime(now);
		
	}
	
	/**
	 * Rows for the current mode, at most six. Loader threads clear and refill it, and the handler
	 * and the row click listeners read it on the handler's thread.
	 */
	private ArrayList<CompanyEntity> companybeans = new ArrayList<CompanyEntity>();
	
	/**
	 * Rebuilds the job rows for intended-job mode from companybeans. It is called from the handler
	 * after a load succeeds.
	 */
	public void initRecommandPositionList() {

		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Gap in pixels between rows; the first row is added without these params, so only rows
		// after it get the margin.
		ll.topMargin = 8;
		
		LayoutInflater flater = LayoutInflater.from(activity);

		// Rows from an earlier load are removed so that rebuilding does not stack two lists.
		if(recommand_result_layout != null && recommand_result_layout.getChildCount() > 0) {
			recommand_result_layout.removeAllViews();
		}
		
		try {
			
			for (int i = 0 ; i<companybeans.size(); i++) {

				View childView = flater.inflate(R.layout.listview_item_layout_one, null);
				//为子view设置标识
				childView.setId(i);
				((TextView) childView.findViewById(R.id.tv_cpy)).setText(companybeans.get(i).getMemName());

				((TextView) childView.findViewById(R.id.tv_date)).setText(companybeans.get(i).getPostDate());
				TextView postTv = ((TextView) childView.findViewById(R.id.tv_post));
				postTv.setText(companybeans.get(i).getPosName());
				// The "new" tag is made visible only for a date equal to today; inflated rows keep
				// the layout's own default otherwise.
				if (isNewPost(companybeans.get(i).getPostDate())) {
					ImageView itemNew = (ImageView) childView.findViewById(R.id.listview_item_new_tag);
					itemNew.setVisibility(View.VISIBLE);
				}
				if (i == 0) {
					recommand_result_layout.addView(childView);
				} else {
					recommand_result_layout.addView(childView, ll);
				}

				// upFlag and redFlag come from the server as strings; text that does not parse is
				// logged and counts as 0, which hides the top icon or leaves the title black.
				int upFlag = 0;
				try {
					upFlag = Integer.parseInt(companybeans.get(i).getUpPos());
				} catch (Exception e){
					L.e(e.toString());
				}

				if (upFlag > 0) {
					childView.findViewById(R.id.topIcon).setVisibility(View.VISIBLE);
				} else {
					childView.findViewById(R.id.topIcon).setVisibility(View.GONE);
				}

				int redFlag = 0;
				try {
					redFlag = Integer.parseInt(companybeans.get(i).getRedPos());
				} catch (Exception e){
					L.e(e.toString());
				}
				// Any value above 0 colours the job title red, for example "1"; "0", negative
				// values and text that does not parse give black.
				if(redFlag > 0) {
					postTv.setTextColor(getResources().getColor(R.color.text_red));
				} else {
					postTv.setTextColor(getResources().getColor(R.color.black));
				}


				// The index is copied into a final local so that the listener can use it. The
				// listener reads companybeans when the row is clicked, so it sees the list as it
				// is at click time.
				final int j = i;
				childView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// A null or empty posId does not open the detail page; a toast is shown
						// instead.
						if (companybeans.get(j).getPosId() != null && !companybeans.get(j).getPosId().equals("")) {
							//		职位详情页
							Intent intent = new Intent();
							intent.setClass(activity, PostDetail.class);
							Bundle bundle = new Bundle();
							bundle.putString("posId", companybeans.get(j).getPosId());
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							showToastMsg("测试数据，不能跳转!");
						}
					}
				});
				
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// On an index error every row is removed, so a half-built list is never left on
			// screen.
			e.printStackTrace();
			Log.e(TAG, "数组索引越界！");
			reset();
		}

	}
	
	/**
	 * 重置信息显示，删除所有的View
	 */
	private void reset() {
		// Removes every row; it is called when building the rows fails.
		if(recommand_result_layout != null && recommand_result_layout.getChildCount() > 0) {
			recommand_result_layout.removeAllViews();
		}
	}

	/**
	 * Same flow as initRecommandPositionList, but each row uses a layout with an area field that
	 * holds the "附近…KM" distance label made by the location loaders.
	 */
	public void initNearByPositionList() {
		
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
			LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.topMargin = 8;
		
		LayoutInflater flater = LayoutInflater.from(activity);
		
		if(recommand_result_layout != null && recommand_result_layout.getChildCount() > 0) {
			recommand_result_layout.removeAllViews();
		}
		
		try {
			
			for (int i = 0; i < companybeans.size(); i++) {

				View childView = flater.inflate(R.layout.listview_item_bg, null);

				//为子view设置标识
				childView.setId(i);
				((TextView) childView.findViewById(R.id.tv_cpy)).setText(companybeans.get(i).getMemName());
				((TextView) childView.findViewById(R.id.tv_area)).setText(companybeans.get(i).getJobLocation_Name());
				((TextView) childView.findViewById(R.id.tv_date)).setText(companybeans.get(i).getPostDate());

				TextView postTv = ((TextView) childView.findViewById(R.id.tv_post));
				postTv.setText(companybeans.get(i).getPosName());
				if (isNewPost(companybeans.get(i).getPostDate())) {
					ImageView itemNew = (ImageView) childView.findViewById(R.id.listview_item_new_tag);
					itemNew.setVisibility(View.VISIBLE);
				}
				if (i == 0) {
					recommand_result_layout.addView(childView);
				} else {
					recommand_result_layout.addView(childView, ll);
				}

				int upFlag = 0;
				try {
					upFlag = Integer.parseInt(companybeans.get(i).getUpPos());
				} catch (Exception e){
					L.e(e.toString());
				}

				if (upFlag > 0) {
					childView.findViewById(R.id.topIcon).setVisibility(View.VISIBLE);
				} else {
					childView.findViewById(R.id.topIcon).setVisibility(View.GONE);
				}

				int redFlag = 0;
				try {
					redFlag = Integer.parseInt(companybeans.get(i).getRedPos());
				} catch (Exception e){
					L.e(e.toString());
				}
				if(redFlag > 0) {
					postTv.setTextColor(getResources().getColor(R.color.text_red));
				} else {
					postTv.setTextColor(getResources().getColor(R.color.black));
				}


				final int j = i;
				childView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (companybeans.get(j).getPosId() != null && !companybeans.get(j).getPosId().equals("")) {
							//		职位详情页
							Intent intent = new Intent();
							intent.setClass(activity, PostDetail.class);
							Bundle bundle = new Bundle();
							bundle.putString("posId", companybeans.get(j).getPosId());
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							showToastMsg("测试数据，不能跳转!");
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
	 * 用于快速定位按钮的点击事件的View对象
	 */
	private View.OnClickListener myClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// One listener shared by most views; it branches on the view id, and several ids fall
			// through to the same action.
			switch (v.getId()) {
			
				case R.id.search_btn:
					// An empty or blank keyword only shows a toast. Otherwise the trimmed keyword
					// is passed with -1 and fixed strings with -2, 0 and 2 to
					// SharedPreferencesclass constructors, which are called only for their saving
					// effect before the results page opens.
					if (index_search_edit_text.getText().toString().trim().equals("")) {
						Toast.makeText(activity, "关键字不能为空！", Toast.LENGTH_SHORT).show();
					} else {
						//	保存查询条件
						new SharedPreferencesclass(-1, index_search_edit_text.getText().toString().trim(), activity);
						new SharedPreferencesclass(-2, "2", activity);
						new SharedPreferencesclass(0, "-1", activity);
						new SharedPreferencesclass(2, "-1", activity);
						// The results page gets "nothing" for area and position plus
						// from=homepage, so only the saved keyword narrows the search.
						Intent mIntent = new Intent(activity, SearchResultsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("diqu", "nothing");
						bundle.putString("zhiwei","nothing");
						bundle.putString("from", "homepage");
						mIntent.putExtras(bundle);
						activity.startActivity(mIntent);
					}
				break;

				//侧滑菜单开关回调
				case R.id.top_title_back_btn:
					// The soft keyboard is hidden first; getCurrentFocus can return null when no
					// view has focus, and the catch keeps that from stopping the menu from
					// opening.
					try {
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}

					((NewMainActivity)activity).showMenu();
					
				break;

			// The instanceof check skips the page switch when the fragment sits in another
			// activity, instead of throwing a cast error.
			case R.id.index_advance_search_btn:

                //进入搜素界面
				if(activity instanceof  NewMainActivity) {
					((NewMainActivity)activity).refreshFragmentState(1);

				}
				break;

			case R.id.voice_search_btn:

				// A new recognizer dialog is built on each press; recognised text is appended to
				// the search box.
				showSpeechDialog().show();
				break;


			// The text and the arrow both lead to the same page.
			case R.id.tv_more_center:
			case R.id.img_more_center:
				gotoCenter();
				break;
            case R.id.rl_unlogin_state:
	            gotoCenter();
				break;
				// 意向面试跳转
			case R.id.rl_invite_exam:

				Intent itInterview = new Intent(activity, Interview.class);
				activity.startActivity(itInterview);
				
				break;
		
			case R.id.rl_apply_pos:

				Intent itApplication_record = new Intent(activity, Application_record.class);
				activity.startActivity(itApplication_record);
				
				break;
				
			case R.id.rl_resume_check:

				Intent itWhoSeeMe = new Intent(activity, MyResumeCenterWhoseePage.class);
				activity.startActivity(itWhoSeeMe);

				break;
			case R.id.bbs_new_recom:
			case R.id.rl_bbs_dynamic:
				gotoBBS();
				break;
			case R.id.resume_highlight:
				gotoResumeSpread();
				break;
            //查看更多职位
			case R.id.tv_more_pos:
			case R.id.img_more_pos:
				// Nothing happens while the list is empty. In location mode the page gets the same
				// coordinates and 20000 distance that loadNearbyJobs uses, and in intended-job
				// mode it gets the stored jobId.
				if(companybeans!=null&&companybeans.size()>0){
					if(currentState==-1) {
						Intent it = new Intent(activity, SeeMoreActivity.class);
						Bundle bundle = new Bundle();
						bundle.putDouble("latA", mDoctorApplication.getLat());
						bundle.putDouble("lonA", mDoctorApplication.getLon());
						bundle.putString("distance", "20000");
						it.putExtras(bundle);
						activity.startActivity(it);
					} else if(currentState==0){
						Intent itent = new Intent(activity, SeeMoreCommandPosActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("jobId", String.valueOf(jobId));
						itent.putExtras(bundle);
						activity.startActivity(itent);
					}
				}


			break;
			}
		}
		
	};

	private void initControl() {

		// The title button reacts on touch-down rather than on click: it hides the keyboard and
		// opens the side menu, and the cast is guarded by an instanceof check.
		common_above_title_leftimg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					try {
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if(activity instanceof NewMainActivity) {
						((NewMainActivity)activity).showMenu();
					}
					// Returning true on ACTION_DOWN consumes the gesture; other actions return
					// false.
					return true;
				}
				return false;
			}
		});
		
		voice_search_btn.setOnClickListener(myClickListener);
		index_advance_search_btn.setOnClickListener(myClickListener);
		search_btn.setOnClickListener(myClickListener);
		
		// 意向面试的事件监听
		rl_invite_exam.setOnClickListener(myClickListener);
		rl_resume_check.setOnClickListener(myClickListener);
		rl_apply_pos.setOnClickListener(myClickListener);
		
		tv_more_pos.setOnClickListener(myClickListener);
		contentView.findViewById(R.id.tv_more_pos).setOnClickListener(myClickListener);
		contentView.findViewById(R.id.img_more_pos).setOnClickListener(myClickListener);
		contentView.findViewById(R.id.tv_more_center).setOnClickListener(myClickListener);
		contentView.findViewById(R.id.img_more_center).setOnClickListener(myClickListener);
		contentView.findViewById(R.id.resume_highlight).setOnClickListener(myClickListener);
		contentView.findViewById(R.id.bbs_new_recom).setOnClickListener(myClickListener);

		contentView.findViewById(R.id.rl_bbs_dynamic).setOnClickListener(myClickListener);

		rl_unlogin_state.setOnClickListener(myClickListener);


	}

	@Override
	public void onAttach(Activity activity) {
		// The activity, application and preferences are stored here because onCreateView, onResume
		// and the loader threads all use them.
		super.onAttach(activity);
		Log.i(TAG, "onAttach(Activity activity)");
		this.activity = activity;
		mDoctorApplication = (DoctorApplication) this.activity.getApplication();
		search = this.activity.getSharedPreferences("search", Activity.MODE_PRIVATE);
		// Share registration happens on attach, so sendToWX and sendToFriendsCircle expect this
		// call to have run first.
		regToWx();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView()");
		// The layout is inflated without a parent, and initView must run before initControl
		// because initControl uses the fields that initView sets.
		contentView = inflater.inflate(R.layout.firstpage, null);
		initView();
		initControl();
		return contentView;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		Log.i(TAG, "onDestroy()");
	}

    /**
     * -1 means location mode and 0 means intended-job mode; onResume sets it, and the handler and
     * the see-more click read it.
     */
    private int currentState = -1;
    /**
     * Intended job id from preferences, sent by loadIdoneityJobs and passed to the see-more page.
     */
    private int jobId = 0;
    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();

        // Old rows are cleared at each resume, before the new load result arrives.
        if(recommand_result_layout != null && recommand_result_layout.getChildCount() > 0) {
            recommand_result_layout.removeAllViews();
        }
        // Without a network no loader runs; the network-unavailable layout is shown instead.
        if(http.NetWorkStatus(activity)){
            Log.i(TAG, "网络可用，将加载网络数据...");

            pb_wait.setVisibility(View.VISIBLE);
            rl_check_net.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.GONE);
            // A stored "result" of "0" selects intended-job mode; a missing key defaults to "-1"
            // and selects location mode.
            if(search.getString("result", "-1").equals("0")) {

                tv_pos_title.setText("可能适合你的职位");

                jobId = search.getInt("expect_jobId", 0);
                currentState = 0;
                //	用户提交过意向职位信息后，按照意向职位异步加载推荐职位;先做是否有数据判断，若果没有数据则加载
                if(mDoctorApplication.getJsonIdoneityJob() != null) {
                    initIdoneityJobData(mDoctorApplication.getJsonIdoneityJob());
                } else {
                    loadIdoneityJobs();
                }
                // Counter and forum data are refreshed only in intended-job mode.
                progressshow();
            } else {
                tv_pos_title.setText("你附近的工作机会");
                currentState = -1;
                // Location mode also reuses cached JSON first; it does not start progressshow, so
                // the counters are not refreshed in this mode.
                if(mDoctorApplication.getJsonNearbyJob() != null) {
                    initNearByJobData(mDoctorApplication.getJsonNearbyJob());
                } else {
                    loadNearbyJobs();
                }
            }
        } else {
            // The literal 5 equals NET_NOT_AVAILABLE (0x0005), so this takes the no-network branch
            // of the handler.
            Message msg = mHandler.obtainMessage(5);
            mHandler.sendMessage(msg);
        }
        // The carousel starts on each resume and is stopped in onPause.
        if (flipImageView != null) {
            flipImageView.startFlip();
        }

    }

	
	/**
	 * Returns the dialog without showing it; the caller calls show().
	 */
	public Dialog showSpeechDialog() {
		
		RecognizerDialog recognizerDialog = new RecognizerDialog(activity, "appid=YOUR_IFLYTEK_APP_ID");
		
		recognizerDialog.setEngine("sms", "asr_ptt=0", null);
		
		recognizerDialog.setListener(new RecognizerDialogListener() {
			
			@Override
			public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
			
				StringBuilder result = new StringBuilder();
				// The text of every partial result in this batch is joined. The listener may be
				// called several times, and each batch is appended to what is already in the box.
				for (RecognizerResult r : results) {
					result.append(r.text);
				}
			
				index_search_edit_text.append(result.toString());
				// The cursor is moved to the end so that further typing follows the recognised
				// text.
				index_search_edit_text.setSelection(index_search_edit_text.length());
			}

			@Override
			public void onEnd(SpeechError error) {
				
			}
		});
		
		return recognizerDialog;

	}


	public void showToastMsg(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	
	/**
	 * 按照用户坐标加载附近推荐职位
	 */
	public void loadNearbyJobs() {

		// The request runs on its own thread; results reach the UI only through mHandler messages.
		new Thread() {
			@Override
			public void run() {

				try {

					HashMap<String, String> map = new HashMap<String, String>();

					map.put("latA", String.valueOf(mDoctorApplication.getLat()));
					map.put("lonA", String.valueOf(mDoctorApplication.getLon()));
					// The first page of 10 results within a 20000 distance around the coordinates
					// held by the application is requested; at most six of them are kept.
					map.put("pageSize", "10");
					map.put("skipToPage", "1");
					map.put("distance", "20000");
					
					String url = https.url33;

					String response = http.doGet(url, map, activity);

					// A reply of exactly "0" is treated as a failed request. A null reply throws
					// here, and the outer catch turns that into NET_NOT_AVAILABLE.
					if (response.equals("0")) {
						Log.i(TAG, "doGet()方法返回结果为0，响应失败！");
						mHandler.sendMessage(mHandler.obtainMessage(NET_NOT_AVAILABLE));
					} else if (response.equals("{\"memberPostList\":null}")) {
						Log.i(TAG, "doGet()方法返回结果为空，没有数据！");
						mHandler.sendMessage(mHandler.obtainMessage(LOAD_DATA_FAIL));
					} else {
						
						try {
							JSONObject jo = new JSONObject(response);
							// The reply is cached before the list is read, so the cache holds it
							// even when reading then fails; the next onResume parses the same
							// cached JSON.
							mDoctorApplication.setJsonNearbyJob(jo);
							JSONArray array = jo.getJSONArray("list");
							if (companybeans != null && companybeans.size() > 0) {
								companybeans.clear();
							}
							// The list is capped at six: ten items give 6 rows, and four items
							// give 4.
							int sum = array.length() > 6 ? 6 : array.length();

							for (int i = 0; i < sum; i++) {
								
								JSONObject object = array.getJSONObject(i);
								CompanyEntity cp = new CompanyEntity();
								cp.setPosName(object.getString("PosName"));
								cp.setMemName(object.getString("memName"));


								// The distance is formatted with one decimal, so 12.34 becomes the
								// label "附近12.3KM"; a distance that is not a number throws and
								// leads to LOAD_DATA_FAIL.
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
							// Success is signalled only after the list is fully filled, so the
							// handler never builds rows from a list that is still being filled.
							mHandler.sendMessage(mHandler.obtainMessage(LOAD_NEARBYJOBDATA_SUCCESS));
							Log.i(TAG, "获取数据结果集：" + String.valueOf(companybeans));
						} catch (Exception e) {
							mHandler.sendMessage(mHandler.obtainMessage(LOAD_DATA_FAIL));
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					// Any failure outside the JSON block, such as in the request itself, is
					// reported as network unavailable.
					mHandler.sendMessage(mHandler.obtainMessage(NET_NOT_AVAILABLE));
					e.printStackTrace();
				}
			}
		}.start();
		
	}

	/**
	 * Pattern "##0.0": at least one integer digit and exactly one decimal, so 0.04 gives "0.0".
	 */
	private DecimalFormat df = new DecimalFormat("##0.0");

	/**
	 * Parses cached intended-job JSON on the calling thread; it reads the "ps" array with
	 * lower-case keys, unlike the location reply.
	 */
	public void initIdoneityJobData(JSONObject json) {
		try {
			JSONArray array = json.getJSONArray("ps");
			if (companybeans != null && companybeans.size() > 0) {
				companybeans.clear();
			}
			int sum = array.length()>6 ? 6 : array.length();
			for (int i = 0; i < sum; i++) {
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
			mHandler.sendMessage(mHandler.obtainMessage(LOAD_IDONEITYJOBDATA_SUCCESS));
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(LOAD_DATA_FAIL));
		}

	}



	/**
	 * Parses cached location JSON on the calling thread, with the same keys, six-row cap and
	 * distance label as loadNearbyJobs.
	 */
	public void initNearByJobData(JSONObject json) {
		try {
			JSONArray array = json.getJSONArray("list");
			if (companybeans != null && companybeans.size() > 0) {
				companybeans.clear();
			}
			int sum = array.length()>6 ? 6 : array.length();
			for (int i = 0; i < sum; i++) {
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
			mHandler.sendMessage(mHandler.obtainMessage(LOAD_NEARBYJOBDATA_SUCCESS));
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.sendMessage(mHandler.obtainMessage(LOAD_DATA_FAIL));
		}

	}

	/**
	 * Fetches intended-job postings on a worker thread with the stored jobId and the saved e-mail
	 * and password, then fills companybeans like initIdoneityJobData.
	 */
	public void loadIdoneityJobs() {
	    new Thread() {
		   	@Override
		   	public void run() {
			    try {
					String url = https.url1;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// Only the first page is requested; jobId must already be set by onResume
					// before this thread reads it.
					params.add(new BasicNameValuePair("param.jobid", String.valueOf(jobId)));
					params.add(new BasicNameValuePair("param.pageCode", "1"));
					String response = http.doPostEx(url, params, SharedPreferencesclass.getEmail(activity),
							SharedPreferencesclass.getPassword(activity), activity);
					Log.i(TAG, url + "?" + params);
					Log.i(TAG, "The response :" + response);
					@SuppressWarnings("unused")
					Message message = new Message();
					if (response.equals("0")) {
						Log.i(TAG, "doPost()方法返回结果为0，响应失败！");
						mHandler.sendMessage(mHandler.obtainMessage(NET_NOT_AVAILABLE));
					} else if(response.equals("{\"ps\":null}")) {
						Log.i(TAG, "doPost()方法返回结果为空，没有数据！");
						mHandler.sendMessage(mHandler.obtainMessage(LOAD_DATA_FAIL));
					} else {
						try {
							JSONObject jo = new JSONObject(response);
							// The raw reply is cached so that the next resume can skip the
							// request.
							mDoctorApplication.setJsonIdoneityJob(jo);
							JSONArray array = jo.getJSONArray("ps");
							
							if (companybeans != null && companybeans.size() > 0) {
								companybeans.clear();
							}
							int sum = array.length()>6 ? 6 : array.length();
							for (int i = 0; i < sum; i++) {
								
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
							mHandler.sendMessage(mHandler.obtainMessage(LOAD_IDONEITYJOBDATA_SUCCESS));
						} catch (Exception e) {
							mHandler.sendMessage(mHandler.obtainMessage(LOAD_DATA_FAIL));
							e.printStackTrace();
						}
					}
			    } catch (Exception e) {
					mHandler.sendMessage(mHandler.obtainMessage(NET_NOT_AVAILABLE));
					e.printStackTrace();
			    }
		   	}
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
		// The carousel is stopped before the fragment pauses, matching startFlip in onResume.
		if (flipImageView != null) {
			flipImageView.stopFlip();
		}
		super.onPause();

		Log.i(TAG, "onPause()");
	}

	/**
	 * Sends the share text resource through the system chooser as text/plain.
	 */
	private void toShareApp(){
		// 通过系统分享
		Intent it = new Intent();
		it.setAction(Intent.ACTION_SEND);
		it.putExtra(Intent.EXTRA_TEXT,getString(R.string.app_share_content));
		it.setType("text/plain");
		activity.startActivity(Intent.createChooser(it, getResources().getText(R.string.app_share_title)));
	}
	
	private IWXAPI api;
	
	/**
	 * Creates the share API object and registers the app id; both send methods use the api field,
	 * which stays null until this runs.
	 */
	private void regToWx(){
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	/**
	 * Sends the share text as a text message to a single chat.
	 */
	private void sendToWX(){
		
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		
		textObj.text = setShareContent();
		
		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		
		msg.mediaObject = textObj;
		
		msg.description = setShareContent();
		
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		
		// The transaction id is "text" followed by the current milliseconds, which makes it differ
		// between requests.
		req.transaction = buildTransaction("text"); 
		// transaction字段用于唯一标识一个请求
		req.message = msg;
		// The session scene sends to one chat; sendToFriendsCircle differs only in using the
		// timeline scene.
		req.scene = SendMessageToWX.Req.WXSceneSession; 
		
		// 调用api接口发送数据到微信
		api.sendReq(req);
		
	}
	
	private void sendToFriendsCircle(){
		
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		
		textObj.text = setShareContent();
		
		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		
		msg.description = setShareContent();
		
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		
		req.transaction = buildTransaction("text"); 
		// transaction字段用于唯一标识一个请求
		req.message = msg;
		// The timeline scene posts to the user's feed instead of one chat.
		req.scene = SendMessageToWX.Req.WXSceneTimeline; 
		
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	/**
	 * Passes the common share text from setShareContent to the SNS service.
	 */
	private void shareToSinaWeibo(){

		UMSnsService.shareToSina(activity, setShareContent(), null);
	}

	private void shareToTxWeibo(){
		UMSnsService.shareToTenc(activity, setShareContent(), null);
	}

	/**
	 * A new Tencent instance is made per share; the bundle carries a title, image, link, summary
	 * and site for the QQ share page.
	 */
	private void shareToQQ() {
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",activity);
		final Bundle params = new Bundle();
		params.putString("title", "分享应用【示例招聘站】：");
		params.putString("imageUrl", "http://img1.ph.126.net/G4o9uc0TniyG93zNn73G5Q==/6631363534326343483.png");
		params.putString("targetUrl", getShareUrl());
		params.putString("summary",  setShareContent());
		params.putString("site",  "示例招聘站YOUR_QQ_APP_ID");
		// Only errors and completion show toasts; a cancel and doComplete do nothing.
		mTencent.shareToQQ(activity, params, new BaseUIListener() {
			@Override
			public void doComplete(JSONObject values) {
			}

			@Override
			public void onError(UiError e) {
				ToastDialog.showToast(activity,  "发生错误，请稍候重试");
			}

			@Override
			public void onComplete(JSONObject response) {
				ToastDialog.showToast(activity, "分享完成");

			}

			@Override
			public void onCancel() {
			}
		});

	}

	/**
	 * Opens an SMS composer with the share text as its body.
	 */
	private void shareToSms(){
		try{
			Uri uri = Uri.parse("smsto:");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", setShareContent());
			startActivity(it);
		} catch (ActivityNotFoundException activityNotFoundException){
			// Reached when no installed app handles the smsto: intent.
			ToastDialog.showToast(activity, "没有短信功能");
		}
	}

	/**
	 * Prefixes the current time in milliseconds with the type, so "text" gives "text" plus the
	 * milliseconds; a null type gives the milliseconds alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}
	
	private void showShareDialog() {

	}
	
	/**
	 * Joins the first share string, the app version, the second share string and the download
	 * link.
	 */
	private String setShareContent() {
		
		String shareContent = activity.getString(R.string.app_share_content) + DeviceInfo.getAppVer(activity) +
				activity.getString(R.string.app_share_content2) + "http://a.app.qq.com/o/simple.jsp?pkgname=telnonia.com.cn";
		return shareContent;
	}

	private String getShareUrl() {
		return "http://a.app.qq.com/o/simple.jsp?pkgname=telnonia.com.cn";
	}
	
	/**
	 * Scans the installed packages and returns true when a non-system package has the chat app's
	 * package name.
	 */
	private boolean hasInstallWechat(){
		
		boolean hasWx = false;
	    List<PackageInfo> pklist = activity.getPackageManager().getInstalledPackages(0);
	    
	    for (int i = 0; i < pklist.size(); i++) {

	      // A package counts only when its FLAG_SYSTEM bit is clear, so a copy installed as a
	      // system app is not found.
	      PackageInfo pak = pklist.get(i);
	      //判断是否为非系统预装的应用程序

	      if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) <= 0){
	        // customs applications
	    	  if (pak.applicationInfo.packageName.equals("com.tencent.mm")) {
	    		  hasWx = true;
			}
	      }
	    }
	    
	    System.out.println("has wechat app:"+ hasWx);
		return hasWx;
	}

	  /**
	   * True only when the text is three dash-separated numbers equal to today's year, 1-based
	   * month and day; zero padding such as "05" still matches because the parts are parsed as
	   * integers.
	   */
	  public boolean isNewPost(String dateString) {
		  
		boolean isNew = true;
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
			
		try {
			// trim removes only outer spaces; a time after the day makes the third part fail to
			// parse, and that gives false.
			String[] date = dateString.trim().split("-");
			
			if (date != null && date.length == 3) {
			
				// Null text or a part that is not a number throws, is caught and logged, and gives
				// false.
				if((year == Integer.valueOf(date[0])) &&
						(month == Integer.valueOf(date[1])) &&
						(day == Integer.valueOf(date[2]))) {
					return isNew;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Log.e("Error---->", "数据格式转换异常！");
		} catch (Exception e){
			e.printStackTrace();
			Log.e("Error---->", "数据格式转换异常！");
		}
		
	    // Dates with fewer or more than three parts, and every date other than today, end here.
	    return false;
	  }


	  /**
	   * Switches the main activity to pager and menu item 4; a cast failure is caught and logged.
	   */
	  private void gotoBBS() {
		  try {
				((NewMainActivity)activity).setCurrentPager(4);
				((NewMainActivity)activity).setItemSelected(4);
			} catch (Exception e) {
				
				L.e(e.toString());
			}
	  }

	  /**
	   * Switches to pager and menu item 2; it is used by the "more" links and by the logged-out
	   * layout.
	   */
	  private void gotoCenter() {
		  try {
			  ((NewMainActivity)activity).setCurrentPager(2);
			  ((NewMainActivity)activity).setItemSelected(2);
		  } catch (Exception e) {
			  L.e(e.toString());
		  }
	  }

	  /**
	   * Opens the resume promotion page only when the fragment is attached.
	   */
	  private void gotoResumeSpread() {

		if (activity != null) {
			Intent intent = new Intent(activity, MyResumeSpreadActivity.class);
			activity.startActivity(intent);
		}
	  }


	/**
	 * When the last part-time login value is "0", pager 5 is shown directly; otherwise auto login
	 * with login type 1 is turned on and pager 9 is shown, with menu item 5 selected in both
	 * cases.
	 */
	private void gotoPersonalDoctor() {
		String lastLogin = SharedPreferencesclass.getLastPartTimeJobLogin(null);
		if ("0".equals(lastLogin)) {
			try {
				NewMainActivity mainActivity = ((NewMainActivity) activity);
				mainActivity.setItemSelected(5);
				mainActivity.setCurrentPager(5);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				NewMainActivity mainActivity = ((NewMainActivity) activity);
				mainActivity.setIsAutoLogin(true);
				mainActivity.setLoginType(1);
				mainActivity.setItemSelected(5);
				mainActivity.setCurrentPager(9);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mirrors gotoPersonalDoctor: value "1" goes straight to pager 6, and any other value sets
	 * auto login with login type 2 and shows pager 9.
	 */
	private void gotoPeihu() {
        String lastLogin = SharedPreferencesclass.getLastPartTimeJobLogin(null);
        if ("1".equals(lastLogin)) {
            try {
                NewMainActivity mainActivity = ((NewMainActivity) activity);
				mainActivity.setItemSelected(5);
                mainActivity.setCurrentPager(6);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                NewMainActivity mainActivity = ((NewMainActivity) activity);
                mainActivity.setIsAutoLogin(true);
                mainActivity.setLoginType(2);
				mainActivity.setItemSelected(5);
                mainActivity.setCurrentPager(9);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	@Override
	public void onOpen() {
		
	}

	@Override
	public void onOpenStart() {
		// The search box cannot take focus while the side menu is opening, and it becomes
		// focusable again when the opening ends.
		index_search_edit_text.setFocusable(false);
	}

	@Override
	public void onOpenEnd() {
		index_search_edit_text.setFocusable(true);
		index_search_edit_text.setFocusableInTouchMode(true);
	}

	/**
	 * Forum badge and total, bound in initView and filled by showNew.
	 */
	private TextView bbsNewTv;
	private TextView bbsTotalTv;

	/**
	 * Reads the four badge strings from preferences, using "0" for a missing key.
	 */
	private void showNew(){
		String invite=search.getString("invite_new", "0");
		String seeNew=search.getString("beenSeen_new", "0");
		String bbsNew=search.getString("bbs_new", "0");
		String bbsTotal = search.getString("bbs_total_new","0");
		// A value of "0" hides the badge; any other string is shown as it is.
		if ("0".equals(invite)) {
			inviteNewTv.setVisibility(View.GONE);
		} else {
			inviteNewTv.setVisibility(View.VISIBLE);
			inviteNewTv.setText(invite);
		}
		if ("0".equals(seeNew)) {
			seeNewTv.setVisibility(View.GONE);
		} else {
			seeNewTv.setVisibility(View.VISIBLE);
			seeNewTv.setText(seeNew);
		}

		if ("0".equals(bbsNew)) {
			bbsNewTv.setVisibility(View.GONE);
		} else {
			bbsNewTv.setVisibility(View.VISIBLE);
			bbsNewTv.setText(bbsNew);
		}
		// The total is set even when it is "0".
		bbsTotalTv.setText(bbsTotal);

	}

	/**
	 * Shows the small spinner and then, on a worker thread, refreshes the counters and badges
	 * before asking the handler to redraw them.
	 */
	public  void progressshow()
	{
		showLoading();
		new Thread()
		{
			@Override
			public void run() {
				// getNew blocks until its reply is in, but loginZhiyou returns as soon as its own
				// thread starts, so LOAD_COUNT_SUCCESS follows getNew's writes without waiting for
				// the forum values.
				getNew();
				loginZhiyou();
				mHandler.sendEmptyMessage(LOAD_COUNT_SUCCESS);
			};
		}.start();
	}
	
	/**
	 * Posts the user id with the saved credentials and stores the "invite_new" and "beenSeen_new"
	 * strings that showNew reads.
	 */
	private  void  getNew()
	{
		String url =https.url8;
		List<NameValuePair> params	=	new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("perParam.myUserID", SharedPreferencesclass.getUserID(null)));
		String	response				=	http.doPostEx(url, params, SharedPreferencesclass.getEmail(null), SharedPreferencesclass.getPassword(null), activity);
		// A reply of "0" counts as a failed request and changes nothing.
		if (!response.equals("0")) {
			try {
				JSONObject jo = new JSONObject(response);
				// org.json's JSONObject.NULL equals null, so a JSON null userConfig is skipped; a
				// missing key throws and is only logged.
				if(!jo.get("userConfig").equals(null)) {
					JSONObject array = jo.getJSONObject("userConfig");
					SharedPreferencesclass.saveValue("invite_new",array.getString("invite_new"));
					SharedPreferencesclass.saveValue("beenSeen_new",array.getString("beenSeen_new"));
				} 
			} catch (Exception e) {
				L.e("数据解析时发生异常！");
			}
		}
		
	}



	/**
	 * On its own thread, builds a profile JSON from getUserInfo, preferences and the application's
	 * coordinates and posts it; with code "0" it stores the doctor id, photo and forum counts.
	 */
	private void loginZhiyou() {
		final String host = "https://api.example";
		final String url = "/WebServiceMobileClientApi.asmx/Excute";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resultCode;
				try {
					// getUserInfo makes a blocking request, which is fine here because this runs
					// on the thread started below.
					UserInfo userInfo = getUserInfo();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("UserId", SharedPreferencesclass.getUserID(activity));
					// The name and the province plus city address are URL-encoded as UTF-8 before
					// being put into the JSON.
					jsonObject.put("DoctorName", URLEncoder.encode(userInfo.getUserName(), "utf-8"));
					jsonObject.put("Password", SharedPreferencesclass.getPassword(activity));
					jsonObject.put("Sex", userInfo.getSex());
					jsonObject.put("Email", userInfo.getEmail());
					jsonObject.put("Hospital", userInfo.getHospital());
					jsonObject.put("TelFix", userInfo.getTelFix());
					jsonObject.put("Tel", userInfo.getTel());
					jsonObject.put("TelExt", userInfo.getTelExt());
					jsonObject.put("Phone", userInfo.getMobile());
					// The stored province and city names are turned into ids by XmlParseUtil.
					String cityId = XmlParseUtil.getCityId(activity, SharedPreferencesclass.getCityName(activity));
					String proId = XmlParseUtil.getProvinceId(activity, SharedPreferencesclass.getProvinceName(activity));
					jsonObject.put("ProvinceId", proId);
					jsonObject.put("CityId", cityId);
					jsonObject.put("HospitalAddress", userInfo.getHospitalAddress());
					jsonObject.put("Longitude", String.valueOf(DoctorApplication.getInstance().getLon()));
					jsonObject.put("Latitude", String.valueOf(DoctorApplication.getInstance().getLat()));
					jsonObject.put("Address", URLEncoder.encode(SharedPreferencesclass.getProvinceName(activity) + SharedPreferencesclass.getCityName(activity), "utf-8"));
					jsonObject.put("Platform", "1");
					jsonObject.put("Token", ConfigUtils.getDevice_tokens(activity));
					String result = http.doPost(host + url,
							new DataForApi(activity, "TelnoNiaLoginBBS", jsonObject).getNameValuePairWithoutSign());
					JSONObject joResponse = new JSONObject(result);
					resultCode = joResponse.getString("Code");

					if ("0".equals(resultCode)) {
						JSONObject mJs = joResponse.getJSONObject("Data");
						new SharedPreferencesclass(38, mJs.getString("DoctorId"), activity);
						SharedPreferencesclass.saveDocPhoto(activity, mJs.getString("Photo"));
						SharedPreferencesclass.saveValue("bbs_new", mJs.getString("BBS_New"));
						SharedPreferencesclass.saveValue("bbs_total_new",mJs.getString("BBS_Total_New"));
						// On success the logged code becomes the reply's State value.
						resultCode = mJs.getString("State");
					} else {
						// Any code other than "0", and any exception, is logged as -10; no UI is
						// updated.
						resultCode = "-10";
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
	 * Fetches the profile for the stored "userID" and copies its fields; on any failure it returns
	 * the object with only the fields set before the failure.
	 */
	private  UserInfo getUserInfo()
	{
		UserInfo userInfo=new UserInfo();
		String	uid				=	activity.getSharedPreferences("search", Activity.MODE_PRIVATE).getString("userID", "");
		String	url				=	https.url10;
		List<NameValuePair> params	=	new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("perParam.myUserID", uid));
		try {
			String	response				=	http.doPostEx(url, params, SharedPreferencesclass.getEmail(activity), SharedPreferencesclass.getPassword(activity), activity);
			JSONObject jsRt=new JSONObject(response);
			JSONObject jsInfo=jsRt.getJSONObject("perInfo");
			userInfo.setUserName(jsInfo.getString("userName"));
			userInfo.setSex(jsInfo.getString("sex"));
			userInfo.setEmail(jsInfo.getString("email"));
			// Hospital and phone fields are always empty strings, so loginZhiyou sends them empty.
			userInfo.setHospital("");
			userInfo.setTelFix("");
			userInfo.setTel("");
			userInfo.setTelExt("");
			userInfo.setMobile(jsInfo.getString("mobileNum"));
			userInfo.setHospitalAddress("");
			String birthday=jsRt.getJSONObject("perInfo").getString("birthday");//获取生日
			// Keeps the text before the first space, dropping a time part; without a space,
			// indexOf gives -1, substring throws, and the fields that follow are left unset.
			birthday=birthday.substring(0, birthday.indexOf(" "));

			userInfo.setBirthday(birthday);
			userInfo.setDomicile_Name(jsRt.getJSONObject("perInfo").getString("domicile_Name"));
			userInfo.setDegreeScript(jsRt.getJSONObject("perInfo").getString("degreeScript"));
			userInfo.setLocation_P(jsRt.getJSONObject("perInfo").getString("location_P"));
			userInfo.setLocation(jsRt.getJSONObject("perInfo").getString("location"));
			SharedPreferencesclass.saveUserName(activity, jsRt.getJSONObject("perInfo").getString("userName"));
		} catch (Exception e) {e.printStackTrace();
		}
		return  userInfo;
	}

	/**
	 * The try covers a contentView that is not set yet or a layout without right_prg, so
	 * progressshow can run at any point.
	 */
	private void showLoading() {
		try {
			contentView.findViewById(R.id.right_prg).setVisibility(View.VISIBLE);
		} catch (Exception e){
			L.e(e.toString());
		}
	}

	private void hideLoading() {
		try {
			contentView.findViewById(R.id.right_prg).setVisibility(View.GONE);
		} catch (Exception e){
			L.e(e.toString());
		}
	}
}
