/*
 * Job-search screen that collects a keyword, region, post and search type, then opens
 * SearchResultsActivity with the chosen values. The search button and each saved-history row hand
 * keyword, region id, post id and search flag to SharedPreferencesclass before the results screen
 * starts. The region and post rows open list popups that write into the two text views; each
 * view's text is the display name and its tag is the id the search reads. A location client runs
 * between onResume and onPause. Each fix stores the coordinates and can overwrite the region row
 * with the located city. The history list is rebuilt from the database on every resume.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.db.DatabaseService;
import telnonia.com.cn.myresume.RecordEntity;
import telnonia.com.cn.search.SearchResultsActivity;
import telnonia.com.cn.search.SeeMoreActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.util.MyPopupWindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索职位Fragment
 */
public class SearchJobFragment extends Fragment {

	private View view; // 保存framgent显示的View
	View localView;
	private PopupWindow pop;
	private LinearLayout linear_type_s; // 搜索类型布局
	private TextView selected_text; // 当前选择的快速搜索类型
	private LinearLayout search_history;
	private TextView mNoSearchHistoryTv;
	private Button clean_all_record;

	/**
	 * Search type sent with each search: "2" for the full-name option, "0" for position name, "1"
	 * for company name; the default matches the first option.
	 */
	private String flag = "2";
	private EditText et_key; // 搜索关键字控件
	private Button search_voicesearch_btn;
	private Context context;

	private SearchLocationListener locationListener;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;// 设置定位模式
	private String tempcoor = "gcj02"; // 坐标系

	private LocationClient locationClient;

	private Vibrator vibrator;
	private DoctorApplication mDoctorApplication;
	private Activity activity;
	private RelativeLayout rl_searchjob_work_region;
	private RelativeLayout rl_searchjob_work_post;
	private TextView searchjob_work_region_textview;
	private TextView searchjob_work_post_textview;
	private ImageView common_above_title_leftimg;
	/**
	 * Counts location callbacks; it only feeds the console print in the listener.
	 */
	int i = 0; // 定位回调次数

	/**
	 * Keeps the host activity and its application object; the rest of the fragment assumes both
	 * are set before onCreateView runs.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		mDoctorApplication = (DoctorApplication) this.activity.getApplication();
	}

	/**
	 * Builds the layout, wires the title buttons, voice input, region and post rows and the
	 * clear-history button. It also creates, but does not start, the location client; onResume
	 * starts it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.searchjob, null);

		// 标题
		TextView mCommontitle = (TextView) view
				.findViewById(R.id.common_above_title_textview);
		mCommontitle.setText(R.string.job_search);
		Button mRightTextView = (Button) view
				.findViewById(R.id.common_above_title_rightimg);
		if (mRightTextView != null) {
			mRightTextView.setText("附近职位");
			mRightTextView.setVisibility(View.VISIBLE);
			// Opens the nearby-jobs screen with the last coordinates the location listener wrote
			// into the application object, plus a fixed distance string "20000".
			mRightTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(activity, SeeMoreActivity.class);
					Bundle bundle = new Bundle();
					bundle.putDouble("latA", mDoctorApplication.getLat());
					bundle.putDouble("lonA", mDoctorApplication.getLon());
					bundle.putString("distance", "20000");
					it.putExtras(bundle);
					activity.startActivity(it);
				}
			});
		}
		mNoSearchHistoryTv = (TextView) view
				.findViewById(R.id.no_search_history);
		search_voicesearch_btn = (Button) view
				.findViewById(R.id.search_voicesearch_btn);
		search_voicesearch_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSpeechDialog().show();
			}
		});

		// Later code reads the context field, including the location listener, so it has to be set
		// before initLocation registers that listener.
		context = activity;

		// 定位功能
		initLocation();
		rl_searchjob_work_region = (RelativeLayout) view
				.findViewById(R.id.rl_searchjob_work_region);
		rl_searchjob_work_post = (RelativeLayout) view
				.findViewById(R.id.rl_searchjob_work_post);
		searchjob_work_region_textview = (TextView) view
				.findViewById(R.id.searchjob_work_region_textview);
		searchjob_work_post_textview = (TextView) view
				.findViewById(R.id.searchjob_work_post_textview);

		// The region row starts from the "search" preferences: city name as text and city id as
		// tag. When nothing is saved, the text is the placeholder and the tag is "-1".
		SharedPreferences date = context.getSharedPreferences("search",
				Context.MODE_PRIVATE);
		searchjob_work_region_textview.setText(date.getString("city",
				"-请选择地区-")); // 默认显示的地区
		searchjob_work_region_textview.setTag(date.getString("cityid", "-1"));
		searchjob_work_post_textview.setText("-请选择职位-"); // 默认显示的职位

		rl_searchjob_work_region.setOnClickListener(relativeLayoutClickListener);
		rl_searchjob_work_post.setOnClickListener(relativeLayoutClickListener);

		initView();

		search_history = (LinearLayout) view.findViewById(R.id.search_history);
		clean_all_record = (Button) view.findViewById(R.id.clean_all_record);
		// Deletes every stored search record, then switches the screen to its empty state: list
		// hidden, "no history" text shown, clear button hidden.
		clean_all_record.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DatabaseService dbservice = new DatabaseService(context);
				dbservice.deleteAllRecord();
				if (search_history != null) {
					search_history.removeAllViews();
					search_history.setVisibility(View.GONE);
					if (mNoSearchHistoryTv != null) {
						mNoSearchHistoryTv.setVisibility(View.VISIBLE);
					}
					if (clean_all_record != null) {
						clean_all_record.setVisibility(View.GONE);
					}
				}
				dbservice.closeDatabase("basic.db");
			}
		});
		return view;
	}

	/**
	 * Detaches the listener from the client and drops both references, so a later location fix
	 * cannot touch views that no longer exist. Any exception from unregistering is swallowed.
	 */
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
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Stops location updates while the fragment is not visible; onResume starts them again.
	 */
	@Override
	public void onPause() {
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Runs every time the screen returns, for example from the post popup or from the results
	 * screen. It reloads the post text and tag from SharedPreferencesclass, rebuilds the history
	 * list, then restarts location.
	 */
	@Override
	public void onResume() {
		searchjob_work_post_textview
				.setText(SharedPreferencesclass.getZhiweiString(context));
		searchjob_work_post_textview
				.setTag(SharedPreferencesclass.getZhiweiTag(context));
		addSearchRecords();
		super.onResume();
		if (locationClient != null) {
			locationClient.start();
		}
	}

	// 查询并添加历史记录
	public void addSearchRecords() {
		// Old rows are removed first so repeated resumes do not stack duplicate entries.
		if (search_history != null) {
			search_history.removeAllViews();
		}
		try {
			DatabaseService dbservice = new DatabaseService(context);// 查询历史记录
			List<RecordEntity> lists = dbservice.getAllRecords();
			if (lists.size() > 0) {
				search_history.setVisibility(View.VISIBLE);
				if (clean_all_record != null) {
					clean_all_record.setVisibility(View.VISIBLE);
				}
				if (mNoSearchHistoryTv != null) {
					mNoSearchHistoryTv.setVisibility(View.GONE);
				}

				for (int i = 0; i < lists.size(); i++) {
					View v;
					// The row layout depends on position. One record uses table_only_one. With
					// three records, rows 0, 1 and 2 get table_above_item, table_middle_item and
					// table_buttom_item.
					if (i == 0 && lists.size() == 1) {
						v = LayoutInflater.from(context).inflate(
								R.layout.table_only_one, null);
					} else if (i == 0 && lists.size() > 1) {
						v = LayoutInflater.from(context).inflate(
								R.layout.table_above_item, null);
					} else if (i == lists.size() - 1) {
						v = LayoutInflater.from(context).inflate(
								R.layout.table_buttom_item, null);
					} else {
						v = LayoutInflater.from(context).inflate(
								R.layout.table_middle_item, null);
					}

					TextView detail = (TextView) v
							.findViewById(R.id.itemTitle);

					RecordEntity recorditem = lists.get(i);
					detail.setText(getStringByRecordEntity(recorditem));
					// Each row gets a listener holding its own record, so tapping it replays that
					// search.
					v.setOnClickListener(new MyRecordSearchItemClickListener(
							lists.get(i)));
					search_history.addView(v);
				}
			} else {
				search_history.setVisibility(View.GONE);
				if (clean_all_record != null) {
					clean_all_record.setVisibility(View.GONE);
				}
				if (mNoSearchHistoryTv != null) {
					mNoSearchHistoryTv.setVisibility(View.VISIBLE);
				}
			}
			// The database is closed only after the rows are built. A SQLiteException is printed
			// and leaves the list as it stands.
			dbservice.closeDatabase("basic.db");
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins keyword, region and post with "+", skipping null, empty, "nothing" and the placeholder
	 * values. For example, keyword "nurse", region "nothing" and post "surgeon" give
	 * "nurse+surgeon". When all three are skipped, the result is "".
	 */
	public String getStringByRecordEntity(RecordEntity recorditem) {
		StringBuilder mBuilder = new StringBuilder();
		if (recorditem.getKeyword() != null
				&& !recorditem.getKeyword().equals("")
				&& !recorditem.getKeyword().equals("nothing")) {
			mBuilder.append(recorditem.getKeyword());
			mBuilder.append("+");
		}

		if (recorditem.getRegion() != null
				&& !recorditem.getRegion().equals("")
				&& !recorditem.getRegion().equals("-请选择地区-")
				&& !recorditem.getRegion().equals("nothing")) {
			mBuilder.append(recorditem.getRegion());
			mBuilder.append("+");
		}

		if (recorditem.getZw() != null && !recorditem.getZw().equals("")
				&& !recorditem.getZw().equals("-请选择职位-")
				&& !recorditem.getZw().equals("nothing")) {
			mBuilder.append(recorditem.getZw());
			mBuilder.append("+");
		}
		// Every kept part adds a trailing "+", so one final "+" is always cut off when the string
		// is not empty.
		String temp = mBuilder.toString();
		if (temp != null && temp.length() > 0 && temp.endsWith("+")) {
			temp = temp.substring(0, temp.length() - 1);
		}
		return temp;
	}

	/**
	 * Shared by the region and post rows. Each tap builds a fresh popup utility bound to the
	 * matching text view, so the selection is written straight into that view's text and tag.
	 */
	private OnClickListener relativeLayoutClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_searchjob_work_region: // 地区
				MyPopupWindowUtil popWindowUtil = new MyPopupWindowUtil(
						activity, 2, false);
				popWindowUtil.setContent_text(searchjob_work_region_textview);
				popWindowUtil
						.showListPopupWindow(view,
								R.layout.fullscreen_expandlistview);
				break;
			case R.id.rl_searchjob_work_post: // 职位
				MyPopupWindowUtil mpw = new MyPopupWindowUtil(activity,
						2, false, 2);
				mpw.setHy_tag("telnonia");
				mpw.setContent_text(searchjob_work_post_textview);
				mpw.showListPopupWindow(view, R.layout.fullscreen_expandlistview);
			default:
				break;
			}
		}
	};

	// 初始化函数
	private void initView() {
		common_above_title_leftimg = (ImageView) view
				.findViewById(R.id.common_above_title_leftimg);
		// On touch down, hides the soft keyboard and opens the host's menu when the host is
		// NewMainActivity. It returns true for down events to consume them. If there is no focused
		// view, the exception is caught and only printed.
		common_above_title_leftimg.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					try {
						InputMethodManager imm = (InputMethodManager) activity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(activity.getCurrentFocus()
								.getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (activity instanceof NewMainActivity) {
						((NewMainActivity) activity).showMenu();
					}
					return true;
				}
				return false;
			}
		});

		selected_text = (TextView) view.findViewById(R.id.tv_sel_type);
		linear_type_s = (LinearLayout) view.findViewById(R.id.linear_type_s);
		// Opens the search-type chooser anchored below this row.
		linear_type_s.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 弹出popupwindow
				disPlayPopupWindow(linear_type_s);

			}
		});
		et_key = (EditText) view.findViewById(R.id.et_key);

		// 开始搜索按钮
		Button btnSerch = (Button) view.findViewById(R.id.searbutton);
		btnSerch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关键字
				String keyword = et_key.getText().toString().trim();
				// Reads the region and post from the row text views. When a row still shows its
				// placeholder, its id stays "-1".
				String diqu = searchjob_work_region_textview.getText()
						.toString();
				String zhiwei = searchjob_work_post_textview.getText()
						.toString();
				String diquid = "-1";
				String zhiweiid = "-1";
				// For a chosen region, the tag holds the id. If the tag is missing or empty, the
				// id is looked up by city name instead.
				if (!diqu.equals("-请选择地区-")) {
					if (searchjob_work_region_textview.getTag() != null
							&& !searchjob_work_region_textview.getTag()
									.toString().equals("")) {
						diquid = searchjob_work_region_textview.getTag()
								.toString();
					} else {
						diquid = getCityId(searchjob_work_region_textview
								.getText().toString());
					}
				}
				if (!zhiwei.equals("-请选择职位-")) {
					zhiweiid = searchjob_work_post_textview.getTag().toString();
				}

				// SharedPreferencesclass is constructed only for its effect with these values. The
				// instances are not kept. These calls must run before the results activity starts.
				new SharedPreferencesclass(-1, keyword, context);
				new SharedPreferencesclass(0, diquid, context);
				new SharedPreferencesclass(2, zhiweiid,
						context);
				new SharedPreferencesclass(-2, flag, context);

				Intent intent = new Intent(activity,
						SearchResultsActivity.class);
				Bundle bundle = new Bundle();
				// The region name is passed with a trailing 省 or 市 removed. The post name is
				// passed as shown.
				bundle.putString("diqu", convertDCC(diqu));
				bundle.putString("zhiwei", zhiwei);
				bundle.putString("from", "searchjobfragment");
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});
	}

	// 查询地区内部ID
	public String getCityId(String cityName) {
		// Looks up the internal id for a city name. A null result or any database exception both
		// give "-1", so callers always receive a string.
		String cityId = null;
		try {
			DatabaseService service = new DatabaseService(activity);
			cityId = service.searchCityselfid(cityName);
			service.closeDatabase("basic.db");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("SearchJobFragment==>>", "查询数据库出现异常！");
		}
		if (cityId == null) {
			cityId = "-1";
		}
		return cityId;
	}

	public void disPlayPopupWindow(View view) {
		// Builds and shows the popup only when none is open. The dismiss listener clears pop, so
		// the next tap builds a new one that reflects the current selection.
		if (pop == null) {
			// 加载popupwindow的布局文件
			View contentview = LayoutInflater.from(activity).inflate(
					R.layout.key_search_type, null);
			TextView[] texts = { (TextView) contentview
					.findViewById(R.id.full_name),
					(TextView) contentview.findViewById(R.id.position_name),
					(TextView) contentview.findViewById(R.id.company_name) };
			// The option whose text equals the current selection is hidden. The other options
			// become click targets that set the label and flag and then dismiss the popup.
			for (TextView tv : texts) {
				if (tv.getText().toString()
						.equals(selected_text.getText().toString())) {
					tv.setVisibility(View.GONE);
				} else {
					tv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.full_name:
								selected_text.setText(getResources().getString(
										R.string.tv_type_0));
								flag = "2";
								break;
							case R.id.position_name:
								selected_text.setText(getResources().getString(
										R.string.tv_type_1));
								flag = "0";
								break;
							case R.id.company_name:
								selected_text.setText(getResources().getString(
										R.string.tv_type_2));
								flag = "1";
								break;

							default:
								break;
							}
							pop.dismiss();

						}
					});
				}
			}
			// 创建一个popuwindow对象
			pop = new PopupWindow(contentview, 150, 150);

			// 设置背景
			pop.setBackgroundDrawable(new BitmapDrawable());
			// 使其获得焦点
			pop.setFocusable(true);
			// Clearing the reference on dismiss is what allows the chooser to be opened again.
			pop.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					pop = null;
				}
			});

			// 获取某个控件在屏幕中的位置
			int[] location = new int[2];
			// The popup is placed just under the anchor. For example, an anchor at (40, 300) with
			// measured height 60 shows it at (40, 360).
			view.getLocationOnScreen(location);

			// 显示popupwindow
			pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
					location[1] + view.getMeasuredHeight());
		}
	}

	// ------------------------语音开始------------------------
	Dialog dialog;

	/**
	 * 显示讯飞语音识别对话框
	 */
	public Dialog showSpeechDialog() {
		// Creates a speech recognition dialog; the caller shows it. Recognized text is appended to
		// the keyword field rather than replacing it.
		RecognizerDialog recognizerDialog = new RecognizerDialog(activity,
				"appid=YOUR_APP_ID");
		recognizerDialog.setEngine("sms", "asr_ptt=0", null);
		recognizerDialog
				.setListener(new RecognizerDialogListener() {

					@Override
					public void onResults(ArrayList<RecognizerResult> arg0,
							boolean arg1) {
						StringBuilder result = new StringBuilder();
						// One callback may carry several partial results; their texts are
						// concatenated in order.
						for (RecognizerResult r : arg0) {
							result.append(r.text);
						}
						et_key.append(result.toString());
						// Moves the cursor to the end so further typing continues after the
						// dictated text.
						et_key.setSelection(et_key.length());
					}

					@Override
					public void onEnd(SpeechError arg0) {

					}
				});
		return recognizerDialog;
	}

	// ------------------------语音结束------------------------

	class MyRecordSearchItemClickListener implements OnClickListener {

		/**
		 * The record this history row replays. The no-argument constructor leaves it null.
		 */
		private RecordEntity re;

		public MyRecordSearchItemClickListener() {

		}

		public MyRecordSearchItemClickListener(RecordEntity re) {
			this.re = re;
		}

		@Override
		public void onClick(View v) {
			// Replays a saved search using the ids stored with the record, not the row text views.
			// The search flag is the one currently selected on screen, not one saved with the
			// record.
			new SharedPreferencesclass(-1, re.getKeyword(),
					context);
			new SharedPreferencesclass(0, re.getRegion_tag(),
					context);
			new SharedPreferencesclass(2, re.getZw_tag(),
					context);
			new SharedPreferencesclass(-2, flag, context);

			Intent intent = new Intent(activity, SearchResultsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("diqu", convertDCC(re.getRegion())); // 地区
			bundle.putString("zhiwei", re.getZw()); // 职位
			// A record whose region is "nothing" is marked as coming from the home page; all
			// others are marked as coming from this fragment.
			if (re.getRegion().equals("nothing")) {
				bundle.putString("from", "homepage");
			} else {
				bundle.putString("from", "searchjobfragment");
			}

			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
		}
	}

	// ----------------------定位开始--------------------
	// 省市转换：去掉末尾的“省”或“市”
	private String convertDCC(String cityName) {
		// Removes one trailing 省 or 市. For example, "广东省" becomes "广东" and "北京市" becomes "北京".
		// Null, empty and other names come back unchanged.
		if (cityName != null && !"".equals(cityName)
				&& (cityName.endsWith("省") || cityName.endsWith("市"))) {
			cityName = cityName.substring(0, cityName.length() - 1);
		}
		return cityName;
	}

	/**
	 * Sets up the client with the chosen accuracy mode, the "gcj02" coordinate type and address
	 * lookup turned on. The listener is registered here, but updates begin only when onResume
	 * calls start.
	 */
	private void initLocation() {
		locationClient = new LocationClient(activity);
		locationListener = new SearchLocationListener();
		locationClient.registerLocationListener(locationListener);

		vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式
		option.setLocationMode(tempMode);
		// 设置坐标系类型
		option.setCoorType(tempcoor);
		// 需要返回地址信息
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	/**
	 * Handles each location fix: it records coordinates and province/city names, then tries to map
	 * the city to a region id.
	 */
	public class SearchLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null != location) {
				System.out.println(i);
				i++;
				// The coordinates go to the application object, which feeds the nearby-jobs
				// button, and to DeviceInfo as strings.
				mDoctorApplication.setLon(location.getLongitude());
				mDoctorApplication.setLat(location.getLatitude());
				DeviceInfo.saveLocationLat(String.valueOf(location.getLatitude()),
						activity);
				DeviceInfo.saveLocationLon(
						String.valueOf(location.getLongitude()), activity);
				final String cityName = location.getCity(); // 城市
				final String provinceName = convertDCC(location.getProvince()); // 国省
				new SharedPreferencesclass(-3, cityName,
						context);
				new SharedPreferencesclass(-5,
						provinceName, context);

				DatabaseService databaseservice = new DatabaseService(context);
				// Looks up region ids for the located city name. The first element is always
				// handed to SharedPreferencesclass; the second is used as the region id.
				String[] ids = databaseservice.getRegionByCityName(cityName);

				new SharedPreferencesclass(-4, ids[0],
						context);
				// When a region id is found, the region row is overwritten with the located city
				// and its id. This replaces any region the user picked earlier.
				if (ids != null && !"".equals(ids[1])) {
					new SharedPreferencesclass(0, ids[1],
							context);
					Log.i("SearchJobFragment==>>", "txt[0]显示初始化...");
					searchjob_work_region_textview.setText(cityName);
					searchjob_work_region_textview.setTag(ids[1]);
				}
				databaseservice.closeDatabase("basic.db");
			}

		}
	}

	// ----------------------定位结束--------------------
}
