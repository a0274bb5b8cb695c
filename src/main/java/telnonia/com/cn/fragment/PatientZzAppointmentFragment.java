/*
 * Shows a doctor's patient list in pages: each page is fetched from a server on a worker thread
 * and applied on the thread that owns mHandler. A request starts in one of three ways.
 * fragmentSelected makes a first load when the list is empty, pull-to-refresh reloads page 1 and
 * replaces the rows, and scrolling until the footer is the last visible item asks for the next
 * page. Each request carries its load type in the message bundle, so the handler knows whether to
 * append, replace or roll back the page number. patientIndex and isPatientEnd are shared by all
 * three paths.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.DoctorMyPatientAdapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DoctorMyPatientBean;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人 医生 医生预约
 */
public class PatientZzAppointmentFragment extends Fragment implements OnClickListener, FragmentSelectedListener {

	/**
	 * 类型
	 */
	private static final String TYPE = "2";
	/**
	 * 载入ItemView数量
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * 最后的位置
	 */
	private int lastPosition = -1;
	/**
	 * 刷新列表数据
	 */
	private static final int PATIENT_FLUSH_DATA = 1007;
	/**
	 * 载入更多数据
	 */
	private static final int PATIENT_MORE_DATA = 1006;

	/**
	 * 首次载入数据
	 */
	private static final int PATIENT_LOAD_DATA = 1008;

	/**
	 * 网络错误
	 */
	private static final int NET_ERROR = 1009;
	/**
	 * 成功载入数据
	 */
	private static final int LOAD_MY_PATIENTS_DATA_SUCCESS = 1010;

	/**
	 * 载入预约数据失败
	 */
	private static final int LOAD_MY_PATIENTS_DATA_FAIL = 1011;

	/**
	 * 是否已经载入完预约
	 */
	private boolean isPatientEnd = false;

	private View mainView;
	private Activity mainActivity;
	private LayoutInflater mainInflater;

	private TextView patientMore;
	private ProgressBar patientPrg;
	private PullToRefreshListView patientLsv;
	private View patientFootView;

	/**
	 * The adapter is built over patientListData itself, so every later change mutates that same
	 * list and then calls notifyDataSetChanged; the list object is never replaced.
	 * patientOrderData only holds the batch most recently delivered to showPatientList.
	 */
	private DoctorMyPatientAdapter patientListAdapter;
	private List<DoctorMyPatientBean> patientListData;
	private List<DoctorMyPatientBean> patientOrderData;

	private ImageLoader imageLoader;

	/**
	 * 当前页码
	 */
	private int patientIndex = 1;

	private String mDoctorId = "";

	private final String orderState = "0";

	/**
	 * The stored activity is the context for requests, toasts, the image loader configuration and
	 * the adapter.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mainActivity = activity;
	}

	/**
	 * initView needs mainView and mainInflater, and initData needs patientLsv from initView, so
	 * the three steps run in this order. No request is made here; the first load waits for
	 * fragmentSelected.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mainView = inflater.inflate(R.layout.doc_pers_my_patient_frg, null);
		this.mainInflater = inflater;

		initView();
		initData();

		return mainView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		patientLsv = (PullToRefreshListView)mainView.findViewById(R.id.patient_lsv);

		patientFootView = mainInflater.inflate(R.layout.listview_footer, null);
		patientMore = (TextView)patientFootView.findViewById(R.id.listview_foot_more);
		patientPrg = (ProgressBar)patientFootView.findViewById(R.id.listview_foot_progress);

		// The footer is added here, before initData sets the adapter.
		patientLsv.addFooterView(patientFootView);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// The shared ImageLoader is handed to the adapter and is paused or resumed by the scroll
		// listener.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.mainActivity));

		mDoctorId = SharedPreferencesclass.getDoctorId(this.mainActivity);
		patientIndex = 1;
		// This starts as true so scrolling cannot ask for a next page before any data exists; only
		// a first load or pull-to-refresh that returns fewer rows than Count sets it back to false.
		isPatientEnd = true;

		patientListData = new ArrayList<DoctorMyPatientBean>();
		patientListAdapter = new DoctorMyPatientAdapter(mainActivity, imageLoader, patientListData);
		patientLsv.setAdapter(patientListAdapter);

		patientLsv.setOnScrollListener(new DoctorScrollListener("myPatientsView"));
		patientLsv.setOnRefreshListener(new DoctorOnRefreshListener("myPatientsView"));

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();


	}

	/**
	 * 进行网络请求获取数据
	 */
	private void loadMyPatientsData(final int loadType) {

		new Thread() {
			public void run() {

				// This thread passes its own batch to the handler in msg.obj; patientOrderData is
				// only set on the main thread, so a second request cannot clear or overwrite it.
				Message msg = mHandler.obtainMessage();
				// count stays 0 unless the server reports success.
				int count = 0;
				Bundle bundle = new Bundle();
				try {
					JSONObject reData = new JSONObject();
					JSONObject json = new JSONObject();

					json.put("DoctorId", mDoctorId);
					json.put("Type", TYPE);
					json.put("PageIndex", String.valueOf(patientIndex));
					json.put("PageSize", String.valueOf(PAGE_SIZE));
					DataForApi dataForApi = new DataForApi(mainActivity, "QueryMyPatientList", json);
					// A reply of "0" from doPost is treated as a network failure rather than
					// parsed.
					String resultStr = http.doPost(https.url42, dataForApi.getNameValuePairWithoutSign());
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
						msg.obj = "网络错误";
					} else {
						JSONObject mJs = new JSONObject(resultStr);
						String resultCode = mJs.getString("Code");
						String resultMsg = mJs.getString("Msg");
						// Success needs both Code "0" and Msg "Success"; any other pair is
						// reported as a failure carrying the server's Msg.
						if ("0".equals(resultCode) && "Success".equals(resultMsg)) {
							JSONObject jsDt = mJs.getJSONObject("Data");
							// Count is compared with the number of loaded rows in showPatientList.
							count = jsDt.getInt("Count");
							msg.obj = GsonUtil.jsonArrayToList(jsDt.getString("List"), DoctorMyPatientBean.class);
							msg.what = LOAD_MY_PATIENTS_DATA_SUCCESS;
						} else {
							msg.what = LOAD_MY_PATIENTS_DATA_FAIL;
							msg.obj = resultMsg;
						}
					}
				} catch (Exception e) {
					msg.what = LOAD_MY_PATIENTS_DATA_FAIL;
					msg.obj = "发生异常";
				}

				// The bundle is attached on every outcome, so the handler can always read
				// loadType.
				bundle.putInt("count", count);
				bundle.putInt("loadType", loadType);
				msg.setData(bundle);
				mHandler.sendMessage(msg);

			};
		}.start();

	}

	/**
	 * 将取得的预约信息显示出来
	 */
	private void showPatientList(Message msg) {

		patientOrderData = (List<DoctorMyPatientBean>) msg.obj;
		int type = PATIENT_LOAD_DATA;
		int count = 0;
		// If the bundle cannot be read, the batch is handled as a first load with count 0.
		try {
			type = msg.getData().getInt("loadType");
			count = msg.getData().getInt("count");
		} catch (Exception e) {
		}

		switch (type) {
		// A next page only appends. An empty page shows a no-more-data toast, but isPatientEnd is
		// left as it is.
		case PATIENT_MORE_DATA:
			// 载入更多数据
			if (patientOrderData != null && patientOrderData.size() > 0) {
				patientListData.addAll(patientOrderData);
				patientListAdapter.notifyDataSetChanged();
			} else {
				ToastDialog.showToast(mainActivity, getString(R.string.load_no_more_data));
			}
			patientFootView.setVisibility(View.GONE);
			break;
		case PATIENT_FLUSH_DATA:
			// 刷新数据显示
			if (patientOrderData != null && patientOrderData.size() > 0) {
				patientListData.clear();
				patientListData.addAll(patientOrderData);
				patientListAdapter.notifyDataSetChanged();

				patientLsv.onRefreshComplete("最近更新:" + (new Date()).toLocaleString());

				// Example: Count 12 with 12 rows returned gives 12 >= 12, so paging stops and the
				// footer hides. Count 45 with 20 rows leaves paging open.
				if (count > 0 && patientListData.size() >= count) {
					isPatientEnd = true;// 所有的预约信息已经载入完毕
					if (patientFootView != null) {
						patientFootView.setVisibility(View.GONE);
					}
				} else {
					isPatientEnd = false;// 还是有更多预约信息可以载入
				}
			} else {
				isPatientEnd = true;// 所有的预约信息已经载入完毕
				patientFootView.setVisibility(View.GONE);
				patientLsv.onRefreshComplete();
			}
			break;
		// A first load appends rows and, as with a refresh, leaves paging open unless a positive
		// Count shows that every row is loaded.
		case PATIENT_LOAD_DATA:
			// An empty first batch leaves isPatientEnd at the true set in initData, so scrolling
			// never asks for page 2.
			if (patientOrderData != null && patientOrderData.size() > 0) {
				patientListData.addAll(patientOrderData);
				patientListAdapter.notifyDataSetChanged();
				isPatientEnd = count > 0 && patientListData.size() >= count;
			}

			patientFootView.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * 处理数据载入结果
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case NET_ERROR:
				// Only a failed next-page request undoes the increment made in the scroll
				// listener; the > 1 check keeps the page at least 1. Example: a failed request for
				// page 3 sets patientIndex back to 2.
				if (msg.getData().getInt("loadType") == PATIENT_MORE_DATA && patientIndex > 1) {
					patientIndex--;
				}
				ToastDialog.showToast(mainActivity, msg.obj.toString());

				patientLsv.onRefreshComplete();
				if (patientFootView.getVisibility() == View.VISIBLE) {
					patientFootView.setVisibility(View.GONE);
				}
				break;
			case LOAD_MY_PATIENTS_DATA_SUCCESS:
				try {
					// Exceptions from showPatientList, such as a failed cast of msg.obj, are
					// swallowed here.
					showPatientList(msg);
				} catch (Exception e) {
				}
				break;
			case LOAD_MY_PATIENTS_DATA_FAIL:
				// Unlike a network error, this case shows no toast.
				if (msg.getData().getInt("loadType") == PATIENT_MORE_DATA && patientIndex > 1) {
					patientIndex--;
				}
				patientFootView.setVisibility(View.GONE);
				patientLsv.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 滑动列表时的动作
	 */
	public class DoctorScrollListener implements OnScrollListener {

		private String tabId = "";

		public DoctorScrollListener(String tabId) {
			this.tabId = tabId;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Each state change is forwarded to patientLsv so its own scroll handling still runs.
			patientLsv.onScrollStateChanged(view, scrollState);

			if (!isPatientEnd) {
				int crtPosition = -1;
				// 判断当前滚动状态 0：停止 1：触摸滚动 2：快速滑动
				switch (scrollState) {
				// A touch scroll records the last visible position, and an idle state reads it
				// again. Fling leaves crtPosition at -1, so only a stop that ends lower than where
				// the touch began passes the test below. Example: touch at 15, stop at 21, and 21
				// > 15.
				case OnScrollListener.SCROLL_STATE_IDLE:
					crtPosition = view.getLastVisiblePosition();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					lastPosition = view.getLastVisiblePosition();
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					// 快速移动时
					break;
				}
				if (crtPosition > lastPosition) {

					boolean scrollEnd = false;
					try {
						// The next page is requested only when the footer is the last visible
						// item; a lookup that throws counts as not at the end.
						if (view.getPositionForView(patientFootView) == view.getLastVisiblePosition())
							scrollEnd = true;
					} catch (Exception e) {
						scrollEnd = false;
					}
					if (scrollEnd) {
						patientMore.setText("载入中...");
						patientPrg.setVisibility(view.VISIBLE);
						patientFootView.setVisibility(view.VISIBLE);
						// The page number is raised before the request is sent, and the handler
						// rolls it back if that request fails.
						patientIndex++;
						loadMyPatientsData(PATIENT_MORE_DATA);
					}

					// This switch is reached only after the position test passes, which needs the
					// idle state, and only while more pages remain.
					switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_IDLE:
						// 滑动停止时加载图片
						imageLoader.resume();
						break;
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						// 触摸滑动时暂停加载图片
						imageLoader.pause();
						break;
					case OnScrollListener.SCROLL_STATE_FLING:
						// 快速滑动时暂停加载图片
						imageLoader.pause();
						break;
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			patientLsv.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 刷新列表时的动作
	 */
	public class DoctorOnRefreshListener implements PullToRefreshListView.OnRefreshListener {

		private String tabId = "";

		public DoctorOnRefreshListener(String tabId) {
			this.tabId = tabId;
		}

		@Override
		public void onRefresh() {

			// 设置参数
			isPatientEnd = true;
			patientIndex = 1;

			patientFootView.setVisibility(View.GONE);

			loadMyPatientsData(PATIENT_FLUSH_DATA);

		}
	}

	/**
	 * 页面被选中时，若无数据则载入
	 */
	@Override
	public void fragmentSelected(Bundle bundle) {

		// A populated list is not fetched again when the page is selected again.
		if (patientListData == null || patientListData.size() <= 0) {
			loadMyPatientsData(PATIENT_LOAD_DATA);
		}
	}

}
