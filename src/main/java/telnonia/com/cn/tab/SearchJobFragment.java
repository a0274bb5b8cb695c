/*
 * Runs the job-search screen, where the user types a keyword, picks a region, a position and a
 * search type, then opens SearchResultsActivity after saving those criteria through
 * SharedPreferencesclass. The search history is read from DatabaseService and rebuilt as a column
 * of row views on every onResume. A Baidu LocationClient is registered in onCreateView, started in
 * onResume, stopped in onPause and unregistered in onDestroyView. Each location fix updates the
 * coordinates held by the application and can preset the region selector. The field flag is set by
 * the type popup and copied into preferences by both the search button and the history rows.
 */
package telnonia.com.cn.tab;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import telnonia.com.cn.fragment.NewMainActivity;
import telnonia.com.cn.myresume.RecordEntity;
import telnonia.com.cn.search.SearchResultsActivity;
import telnonia.com.cn.search.SeeMoreActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.util.MyPopupWindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates its own layout and keeps every view it touches in fields, because listeners, lifecycle
 * callbacks and the location listener all reach the same views.
 */
public class SearchJobFragment extends Fragment{

	private static final String TAG = "SearchJobFragment==>>";
	private View view;
	private Button clean_all_record;
	private ImageView common_above_title_leftimg;
	private LinearLayout search_history,linear_type_s;
	private RelativeLayout rl_searchjob_work_region,rl_searchjob_work_post;
	private TextView searchjob_work_region_textview,searchjob_work_post_textview,selected_text;
	// 控制监听和暂停获取的stop 和 start
	private LocationClient locationClient;
	/**
	 * Passed to the LocationClientOption built in initLocation, together with tempcoor.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	// 注意gcj02是加密后的坐标 这个国是独创的 其他国家不用
	private String tempcoor = "gcj02";
	/**
	 * Kept in a field so onDestroyView can unregister the same instance that initLocation
	 * registered.
	 */
	private SearchLocationListener locationListener;
	private DoctorApplication mDoctorApplication;
	private Context context;
	private Activity activity;
	private EditText et_key;
	private Button search_voicesearch_btn;
	private PopupWindow pop;
	private TextView mNoSearchHistoryTv;
	/**
	 * Counts non-null location callbacks; the listener prints it and then increments it.
	 */
	int i = 0;
	/**
	 * Holds "2", "0" or "1", set by the type popup, and written to preferences under key -2 on
	 * every search.
	 */
	private String flag = "2"; // 全文搜索
	private Vibrator vibrator;
	Dialog dialog;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		mDoctorApplication = (DoctorApplication) activity.getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.searchjob, null);
		TextView mtitle = (TextView) view
				.findViewById(R.id.common_above_title_textview);
		mtitle.setText(R.string.job_search);
		
		Button mRightTextView = (Button) view
				.findViewById(R.id.common_above_title_rightimg);
		// The button text is set here in code, and the button is only wired when the layout
		// contains it.
		if (mRightTextView != null) {
		    mRightTextView.setText("附近职位");
		    mRightTextView.setVisibility(View.VISIBLE);
		    mRightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the coordinates that SearchLocationListener last stored in the
                    // application, with a fixed distance string of "20000".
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
		
		mNoSearchHistoryTv = (TextView) view.findViewById(R.id.no_search_history);
		
		search_voicesearch_btn = (Button) view.findViewById(R.id.search_voicesearch_btn);
		search_voicesearch_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new recognizer dialog is built on every click, and its results go into et_key.
				showSpeechDialog().show();
			}
		});
		
		// Must be assigned before initLocation and the preference reads below, which use context.
		context = activity;
		
		// The client is started only in onResume, so the listener's writes to the region text view
		// happen after that view is looked up below.
		initLocation();

		rl_searchjob_work_region = (RelativeLayout) view
				.findViewById(R.id.rl_searchjob_work_region);
		rl_searchjob_work_post = (RelativeLayout) view
				.findViewById(R.id.rl_searchjob_work_post);

		searchjob_work_region_textview = (TextView) view
				.findViewById(R.id.searchjob_work_region_textview);
		searchjob_work_post_textview = (TextView) view
				.findViewById(R.id.searchjob_work_post_textview);
		
		// Restores the last region from the "search" preferences. The tag defaults to "-1", and
		// the search click sends the tag as the region id.
		SharedPreferences prefs = context.getSharedPreferences("search", Context.MODE_PRIVATE);
		String localtion = prefs.getString("city", "-请选择地区-");
		
		searchjob_work_region_textview.setText(localtion);
		searchjob_work_region_textview.setTag(prefs.getString("cityid", "-1")); // 默认-1 城市
		
		// Placeholder only, because onResume replaces it with the saved position.
		searchjob_work_post_textview.setText("-请选择职位-");

		rl_searchjob_work_region.setOnClickListener(relativeLayoutClickListener);
		rl_searchjob_work_post.setOnClickListener(relativeLayoutClickListener);
		// Needs view to be inflated already, since initView looks up the title, type and search
		// widgets in it.
		initView();
		
		search_history = (LinearLayout) view.findViewById(R.id.search_history);
		
		clean_all_record = (Button) view.findViewById(R.id.clean_all_record);
		clean_all_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes every stored record, then switches the screen to its empty state: the
				// list is hidden, the no-history text is shown and this button is hidden.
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
	
	@Override
	public void onDestroyView() {
		  // Unregistering is wrapped so any exception is ignored. Both fields are then nulled so
		  // later onPause or onResume calls skip the client.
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
	@Override
	public void onPause() {
		// Paired with start() in onResume, so location updates run only while the fragment is
		// resumed.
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

	@Override
	public void onResume() {

		// Reloads the position chosen elsewhere from preferences and rebuilds the history before
		// location updates restart.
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

	/**
	 * Shared by the region and position rows; the popup opened depends on the clicked view id.
	 */
	private View.OnClickListener relativeLayoutClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.rl_searchjob_work_region:
				// 工作区域选择
				MyPopupWindowUtil popWindowUtil = new MyPopupWindowUtil(activity,
						2, false);
				// The popup is given the region text view, whose text and tag the search click
				// later reads.
				popWindowUtil.setContent_text(searchjob_work_region_textview); // 显示地点的对应控件
				popWindowUtil.showListPopupWindow(view,
						R.layout.fullscreen_expandlistview);
				break;
			case R.id.rl_searchjob_work_post:
				// 工作类型选择
				MyPopupWindowUtil mpw = new MyPopupWindowUtil(
						activity, 2, false,
						2);
				mpw.setHy_tag("telnonia");
				// The position text view is handed over the same way; its tag becomes the position
				// id at search time.
				mpw.setContent_text(searchjob_work_post_textview); // 显示职位的对应控件
				mpw.showListPopupWindow(view, R.layout.fullscreen_expandlistview);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Rebuilds the history list from scratch. The first row uses table_above_item, the last
	 * table_buttom_item and the rest table_middle_item, while a single record uses table_only_one.
	 * With 3 records this gives above, middle, bottom. Only SQLiteException is caught.
	 */
	public void addSearchRecords() {

		if (search_history != null) {
			search_history.removeAllViews();
		}

		try {
			DatabaseService dbservice = new DatabaseService(context);
			List<RecordEntity> lists = dbservice.getAllRecords();

			// Each branch toggles the same three views: list, clear button and no-history text.
			if (lists.size() > 0) {
				search_history.setVisibility(View.VISIBLE);
				if (clean_all_record != null)
				clean_all_record.setVisibility(View.VISIBLE);
				if (mNoSearchHistoryTv != null) {
                    mNoSearchHistoryTv.setVisibility(View.GONE);
                }
				
				for (int i = 0; i < lists.size(); i++) {
					View v = null;
					if (i == 0) {
						if (lists.size() ==1) {
							v = LayoutInflater.from(context).inflate(
									R.layout.table_only_one, null);
						} else {
							
							v = LayoutInflater.from(context).inflate(
									R.layout.table_above_item, null);
						}
					} else if (i == lists.size() - 1) {
						v = LayoutInflater.from(context).inflate(
								R.layout.table_buttom_item, null);
					} else {
						v = LayoutInflater.from(context).inflate(
								R.layout.table_middle_item, null);
					}

					TextView detail = (TextView) v.findViewById(R.id.itemTitle);
					
					RecordEntity recorditem = lists.get(i);
					
					detail.setText(getStringByRecordEntity(recorditem));
					// Each row gets its own listener that holds its record, so a tap replays that
					// exact search.
					v.setOnClickListener(new MyRecordSearchItemClickListener(lists.get(i)));
					search_history.addView(v);
				}
			} else {
				search_history.setVisibility(View.GONE);
				if (clean_all_record != null)
					clean_all_record.setVisibility(View.GONE);
				if (mNoSearchHistoryTv != null) {
	                mNoSearchHistoryTv.setVisibility(View.VISIBLE);
	            }
			}
			dbservice.closeDatabase("basic.db");
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Non-static so it can read the fragment's context, activity and the current flag.
	 */
	class MyRecordSearchItemClickListener implements View.OnClickListener {

		private RecordEntity re;
		
		public MyRecordSearchItemClickListener() {
			super();
		}

		public MyRecordSearchItemClickListener(RecordEntity re) {
			super();
			this.re = re;
		}

		@Override
		public void onClick(View v) {
			 
			// Writes the same preference keys as the search button (-1 keyword, 0 region, 2
			// position, -2 type). The type is taken from the current flag, not from the record.
			new SharedPreferencesclass(-1, re.getKeyword(), context);
			new SharedPreferencesclass(0, re.getRegion_tag(), context);
			new SharedPreferencesclass(2, re.getZw_tag(), context);
			new SharedPreferencesclass(-2, flag, context);
			Intent intent = new Intent(activity,
					SearchResultsActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("diqu", convertDCC(re.getRegion()));
			bundle.putString("zhiwei", re.getZw());
			// A stored region of "nothing" marks the source as "homepage"; any other region marks
			// it as this fragment.
			if (re.getRegion().equals("nothing")) {
				bundle.putString("from", "homepage");
			}else{
				bundle.putString("from", "searchjobfragment");
			}
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
		}
	}
	
	/**
	 * Joins the keyword, region and position with "+", skipping null, empty, "nothing" and the
	 * placeholder texts. For example, keyword "护士", region "-请选择地区-" and position "内科" give
	 * "护士+内科"; all parts skipped give "".
	 */
	public String getStringByRecordEntity(RecordEntity recorditem) {
		StringBuilder mBuilder = new StringBuilder();
		if(recorditem.getKeyword()!=null&&!recorditem.getKeyword().equals("")&&!recorditem.getKeyword().equals("nothing")){
			mBuilder.append(recorditem.getKeyword());
			mBuilder.append("+");
		}
		if(recorditem.getRegion()!=null&&!recorditem.getRegion().equals("")&&!recorditem.getRegion().equals("-请选择地区-")&&!recorditem.getRegion().equals("nothing")){
			mBuilder.append(recorditem.getRegion());
			mBuilder.append("+");
		}
		if(recorditem.getZw()!=null&&!recorditem.getZw().equals("")&&!recorditem.getZw().equals("-请选择职位-")&&!recorditem.getZw().equals("nothing")){
			mBuilder.append(recorditem.getZw());
			mBuilder.append("+");
		}
		String temp = mBuilder.toString();
		// Drops the separator left after the last appended part.
		if(temp!=null&&temp.length()>0&&temp.endsWith("+")){
			temp = temp.substring(0,temp.length()-1);
		}
		return temp;
	}
	
	private void initView() {
		common_above_title_leftimg = (ImageView) view
				.findViewById(R.id.common_above_title_leftimg);
		// On ACTION_DOWN it hides the keyboard and asks NewMainActivity to show its menu.
		// getCurrentFocus() returns null when nothing has focus, and the catch absorbs that.
		common_above_title_leftimg.setOnTouchListener(new View.OnTouchListener() {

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
					// Consumes the down event; every other action returns false.
					return true;
				}
				return false;
			}
		});
		common_above_title_leftimg.setVisibility(View.GONE);
		selected_text = (TextView) view.findViewById(R.id.tv_sel_type);
		linear_type_s = (LinearLayout) view.findViewById(R.id.linear_type_s);
		// Opens the search-type popup below this row.
		linear_type_s.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				disPlayPopupWindow(linear_type_s);
				
			}
		});
		et_key = (EditText) view.findViewById(R.id.et_key);
		Button sear_btn = (Button) view.findViewById(R.id.searbutton);
		sear_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Placeholder texts map to id "-1". Otherwise the region id comes from the tag, or
				// from a database lookup by name when the tag is null or empty; for example, text
				// "北京" with tag "" calls getCityId("北京").
				String keyword = et_key.getText().toString().trim();
				String diqu = searchjob_work_region_textview.getText()
						.toString();
				String zhiwei = searchjob_work_post_textview.getText()
						.toString();
				String diquid = "-1";
				String zhiweiid = "-1";
				if (!(diqu.equals("-请选择地区-"))) {
					if (searchjob_work_region_textview.getTag() == null || 
							searchjob_work_region_textview.getTag().toString().equals("")) {
						diquid = getCityId(searchjob_work_region_textview.getText().toString());
					}else {
						diquid = searchjob_work_region_textview.getTag()
								.toString();
					}
				}
				if (!(zhiwei.equals("-请选择职位-"))) {
					zhiweiid = searchjob_work_post_textview.getTag().toString();
				}
				new SharedPreferencesclass(-1, keyword, context);
				new SharedPreferencesclass(0, diquid, context);
				new SharedPreferencesclass(2, zhiweiid, context);
				new SharedPreferencesclass(-2,
						flag, context);

				Intent intent = new Intent(activity,
						SearchResultsActivity.class);

				Bundle bundle = new Bundle();
				// Only the display name is trimmed, so "广东省" is sent as "广东"; the id saved above
				// is unchanged.
				bundle.putString("diqu", convertDCC(diqu));
				bundle.putString("zhiwei", zhiwei);
				bundle.putString("from", "searchjobfragment");
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}

			

		});
	}
	
	/**
	 * Returns "-1" when the lookup throws or finds nothing, matching the placeholder id used by
	 * the search click.
	 */
	public String getCityId(String cityName) {
		DatabaseService service = null;
		String cityId = null;
		try {
			service = new DatabaseService(activity);
			cityId = service.searchCityselfid(cityName);
			service.closeDatabase("basic.db");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "查询数据库出现异常！");
		}
		if (cityId == null) {
			cityId = "-1";
		}
		return cityId;
	}
	
	/**
	 * Builds and shows the popup only when none is open. The dismiss listener clears pop, so the
	 * next call rebuilds it. The entry whose text equals the current selection is hidden.
	 */
	public void disPlayPopupWindow(View view) {
		if (pop == null) {
			View contentview = LayoutInflater.from(activity).inflate(
					R.layout.key_search_type, null);
			TextView full_name = (TextView) contentview.findViewById(R.id.full_name);
			TextView position_name = (TextView) contentview
					.findViewById(R.id.position_name);
			TextView company_name = (TextView) contentview
					.findViewById(R.id.company_name);

			TextView[] texts = { full_name, position_name, company_name };
			for (TextView tv : texts) {
				if (tv.getText().toString().equals(
						selected_text.getText().toString())) {
					tv.setVisibility(View.GONE);
					continue;
				}
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.full_name:
							selected_text.setText(getResources().getString(
									R.string.tv_type_0));
							// Full-text sets "2", position sets "0" and company sets "1"; the
							// value is read at the next search.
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
			// Size is a fixed 150 by 150 pixels.
			pop = new PopupWindow(contentview, 150, 150);
			// A background drawable lets the focusable popup close on outside touches and the back
			// key.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setFocusable(true);

			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					pop = null;
				}
			});
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// Gravity 0 with screen coordinates places the popup at the anchor's left edge, just
			// below its measured height.
			pop.showAtLocation(view, 0, location[0],
					location[1] + view.getMeasuredHeight());
		}
	}

	/**
	 * 单独的Dialog
	 */
	public Dialog showSpeechDialog() {

			RecognizerDialog recognizerDialog = new RecognizerDialog(activity,"appid=YOUR_APP_ID");
			// 设置听写参数
			recognizerDialog.setEngine("sms", "asr_ptt=0", null);

			// Each batch of results is concatenated and appended to the keyword, and the cursor is
			// moved to the end. onEnd ignores errors.
			recognizerDialog.setListener(new RecognizerDialogListener() {
				@Override
				public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
					StringBuilder result = new StringBuilder();
					for (RecognizerResult recognizerResult : results) {
						result.append(recognizerResult.text);
					}
					et_key.append(result.toString());
					et_key.setSelection(et_key.length());
				}
				@Override
				public void onEnd(SpeechError error) {
				}
			});
		return recognizerDialog;
	}
	
	/**
	 * 去掉名称末尾的"省"或"市"
	 * @param cityName
	 * @return
	 */
	private String convertDCC(String cityName) {
		// Returns null and "" unchanged and strips at most one trailing 省 or 市, so "上海市" becomes
		// "上海".
		String name = cityName;
		if (name != null) {

			if ("".equals(name)) {
				return name;
			}

			if (name.endsWith("省") || name.endsWith("市")) {
				name = name.substring(0, name.length() - 1);
			}
		}
		return name;
	}

	/**
	 * 初始化定位客户端和定位参数
	 */
	private void initLocation() {
		// Registers the listener right away; updates arrive only after locationClient.start() in
		// onResume.
		locationClient = new LocationClient(activity);
		locationListener = new SearchLocationListener();
		locationClient.registerLocationListener(locationListener);
		
		vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// 设置定位参数：定位模式、坐标类型、是否需要地址
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		// Requesting the address lets the callback read getCity() and getProvince().
		option.setIsNeedAddress(true);
		
		locationClient.setLocOption(option);
	}
	/**
     * 定位程序
     */
    public class SearchLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Null fixes are ignored. Each other fix stores the coordinates in the application and
            // in DeviceInfo, then caches the city name under -3 and the province under -5.
            if (location != null) {
                System.out.println(i);
                i++;

                mDoctorApplication.setLon(location.getLongitude());
                mDoctorApplication.setLat(location.getLatitude());

                // 将经纬度放到deviceInfo类中去方便要用的时候去取或者在DoctorApplication中直接取
                DeviceInfo.saveLocationLat(String.valueOf(location.getLatitude()), activity);
                DeviceInfo.saveLocationLon(String.valueOf(location.getLongitude()), activity);

                String cityName = location.getCity(); // 获取城市名字
                // Only the province is trimmed; the city name is cached and shown as returned.
                String provinceName = convertDCC(location.getProvince()); // 获取省份名称

                // 将省市县名和id放入到缓存中为 全局调用
                new SharedPreferencesclass(-3, cityName, context); // 缓存城市名称
                new SharedPreferencesclass(-5, provinceName, context); // 缓存省份名称
                String txt[] = null;
                DatabaseService databaseservice = new DatabaseService(context);
                // txt[0] is cached as the province id and txt[1] as the region tag.
                txt = databaseservice.getRegionByCityName(cityName);

                new SharedPreferencesclass(-4, txt[0], context); // 缓存省份id

                // The region selector is only overwritten when a non-empty region id was found.
                // When it is, every fix replaces the user's region text and tag with the located
                // city.
                if (txt != null && !"".equals(txt[1])) {
                    new SharedPreferencesclass(0, txt[1], context); // 缓存地区tag
                    Log.i(TAG, "txt[0]显示初始化...");
                    searchjob_work_region_textview.setText(cityName);
                    searchjob_work_region_textview.setTag(txt[1]);
                }
                databaseservice.closeDatabase("basic.db");
            }
         
        }
    }
}
