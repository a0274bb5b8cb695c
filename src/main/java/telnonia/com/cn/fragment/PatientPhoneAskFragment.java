/*
 * Shows a doctor's patients of type "1" as a paged, pull-to-refresh list from the
 * QueryMyPatientList call, starting the first load as soon as the view is built. A pull resets to
 * page 1, and a stop with the footer as the last visible row advances the page. Each path calls
 * loadMyPatientsData, which runs the request on a new thread and sends one Message to mHandler.
 * The handler stores the page in patientOrderData and calls showPatientList, or rolls back a
 * failed next page. patientIndex, isPatientEnd and patientOrderData are shared by the listeners,
 * the worker thread and the handler.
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
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.view.PullToRefreshListView;
import telnonia.com.cn.view.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * @Title:网络医院电话问诊页面
 */
public class PatientPhoneAskFragment extends Fragment implements
        OnClickListener {

    /**
     * loadType values carried in the message bundle; showPatientList picks its branch by them, and
     * PATIENT_MORE_DATA also triggers a page rollback on failure.
     */
    private static final int PATIENT_MORE_DATA = 1000; //患者列表加载更多
    private static final int PATIENT_FLUSH_DATA = 1001; //患者列表刷新
    private static final int PATIENT_LOAD_DATA = 1002; //患者列表初始加载
    /**
     * msg.what codes that the worker thread sets and mHandler switches on.
     */
    private static final int NET_ERROR = 1003; //网络错误
    private static final int LOAD_MY_PATIENTS_DATA_SUCCESS = 1004; //患者列表加载数据成功
    private static final int LOAD_MY_PATIENTS_DATA_FAIL = 1005; //患者列表加载数据失败
    private final String orderState = "0";
    /**
     * Sent as the Type field of each request from this screen.
     */
    private static final String TYPE = "1"; //我的患者类型
    /**
     * Rows requested per page, sent as the PageSize string.
     */
    private static final int PAGE_SIZE = 20; //每页加载数量
    /**
     * Assigned in onAttach, which runs before onCreateView, and used as the Context for the prefs,
     * the image loader, toasts and DataForApi.
     */
    private Activity mainActivity;//父活动
    private View mainView;//内容页
    /**
     * Singleton from ImageLoader.getInstance(), handed to the adapter and paused or resumed while
     * scrolling.
     */
    private ImageLoader imageLoader;
    private LayoutInflater mainInflater;
    //患者列表
    private PullToRefreshListView patientLsv;
    /**
     * Holds the last page, handed from the worker thread in the message and read on the main
     * thread. Every successful result reassigns it.
     */
    private List<DoctorMyPatientBean> patientOrderData;
    /**
     * Rows shown by the list; only showPatientList changes them in place, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<DoctorMyPatientBean> patientListData;
    private DoctorMyPatientAdapter patientListAdapter;
    /**
     * Footer progress bar; the scroll listener makes it and the label below visible when a next
     * page starts loading.
     */
    private ProgressBar patientPrg;
    /**
     * Footer row used to spot the bottom of the list and to show next-page progress.
     */
    private View patientFootView;
    private TextView patientMore;

    /**
     * Starts true in initData, so scroll paging is off until a load or refresh shows that the server Count
     * exceeds the rows held.
     */
    private boolean isPatientEnd = false; //是否已无更多数据
    /**
     * Last visible position recorded when a drag starts, compared with the position at the next
     * IDLE.
     */
    private int lastPosition = -1; //最后的滚动位置
    /**
     * 1-based page number; the scroll listener raises it before a next-page request, the handler
     * lowers it after a failed one, and initData and onRefresh reset it.
     */
    private int patientIndex = 1; //页码
    /**
     * Read from SharedPreferencesclass in initData and sent as DoctorId.
     */
    private String mDoctorId = ""; //医生id


    //处理患者列表加载结果
    private Handler mHandler = new Handler() {

        // The Handler is built without a Looper, so it runs on the thread that creates the
        // fragment, and every view change after a load is made here.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case NET_ERROR://网络错误
                    // obj holds the fixed network-error text from the worker.
                    ToastDialog.showToast(mainActivity,msg.obj.toString());
                    // Rolls back the scroll listener's increment: a failed request for page 2
                    // returns patientIndex to 1, so the next bottom stop asks for page 2 again.
                    if (msg.getData().getInt("loadType") == PATIENT_MORE_DATA)
                        patientIndex--;
                    // Called for every load type, because a failed refresh must also close the
                    // header.
                    patientLsv.onRefreshComplete();
                    if (patientFootView.getVisibility() == View.VISIBLE) {
                        patientFootView.setVisibility(View.GONE);
                    }
                    break;

                case LOAD_MY_PATIENTS_DATA_SUCCESS://患者列表加载数据成功
                    // The page is stored before showPatientList runs, because showPatientList
                    // reads this field rather than msg.obj.
                    patientOrderData = (List<DoctorMyPatientBean>) msg.obj;
                    try {
                        // Exceptions from applying the page are caught so they do not escape
                        // handleMessage.
                        showPatientList(msg);
                    } catch (Exception e) {
                    }
                    break;

                // Covers a non-success Code or Msg and any worker exception; unlike NET_ERROR, no
                // text is shown.
                case LOAD_MY_PATIENTS_DATA_FAIL://数据列表加载数据失败
                    if (msg.getData().getInt("loadType") == PATIENT_MORE_DATA)
                        patientIndex--;
                    patientFootView.setVisibility(View.GONE);
                    patientLsv.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.doc_pers_my_patient_frg, null);
        mainInflater = inflater;
        // initView must run first, since initData uses patientLsv and the footer views it sets up.
        initView();
        // initData also starts the first load, so every new view asks for page 1 at once.
        initData();
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * 初始化UI
     */
    private void initView() {
        patientLsv = (PullToRefreshListView) mainView.findViewById(R.id.patient_lsv);
        // Uses mainInflater, which onCreateView assigns before calling initView.
        patientFootView = mainInflater.inflate(R.layout.listview_footer, null);
        patientMore = (TextView) patientFootView.findViewById(R.id.listview_foot_more);
        patientPrg = (ProgressBar) patientFootView.findViewById(R.id.listview_foot_progress);
        // Added before initData sets the adapter; older Android versions throw if addFooterView
        // comes after setAdapter.
        patientLsv.addFooterView(patientFootView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mainActivity));
        // Read once per view creation; every request from this view sends it.
        mDoctorId = SharedPreferencesclass.getDoctorId(mainActivity);

        patientIndex = 1;
        // Paging is blocked until a load or refresh result decides whether more pages exist.
        isPatientEnd = true;

        // showPatientList edits this instance in place and then calls notifyDataSetChanged, so it
        // must remain the list given to the adapter.
        patientListData = new ArrayList<DoctorMyPatientBean>();
        patientListAdapter = new DoctorMyPatientAdapter(mainActivity,
                imageLoader, patientListData);
        patientLsv.setAdapter(patientListAdapter);
        // Scroll events drive next-page loads; the refresh listener reloads from page 1.
        patientLsv.setOnScrollListener(new DoctorScrollListener("myPatientsView"));
        patientLsv
                .setOnRefreshListener(new DoctorOnRefreshListener("myPatientsView"));
        // The first page loads while isPatientEnd is true, so scroll paging cannot start before
        // its result arrives.
        loadMyPatientsData(PATIENT_LOAD_DATA);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * LISTVIEW刷新加载
     */
    public class DoctorOnRefreshListener implements OnRefreshListener {
        private String tabId = "";

        public DoctorOnRefreshListener(String tabId) {
            this.tabId = tabId;
        }

        @Override
        public void onRefresh() {

            // Stops the scroll listener from paging while the refresh runs; the result decides the
            // new value.
            isPatientEnd = true;
            patientIndex = 1;
            // Clears any next-page footer left showing.
            patientFootView.setVisibility(View.GONE);
            loadMyPatientsData(PATIENT_FLUSH_DATA);
        }
    }

    /**
     * LISTVIEW滚动加载
     */
    public class DoctorScrollListener implements OnScrollListener {
        private String tabId = "";

        public DoctorScrollListener(String tabId) {
            this.tabId = tabId;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Forwarded before the paging check, so the pull-to-refresh list sees every state
            // change.
            patientLsv.onScrollStateChanged(view, scrollState);
            // While isPatientEnd is true, the listener only forwards events.
            if (false == isPatientEnd) {
                // -1 means no candidate stop; only IDLE gives it a real position.
                int crtPosition = -1;
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        crtPosition = view.getLastVisiblePosition();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // Records where the drag started.
                        lastPosition = view.getLastVisiblePosition();
                        break;
                    default:
                        break;
                }

                // A stop further down than the drag start passes; for example, a drag that starts
                // with row 10 last and stops with row 21 last.
                if (crtPosition > lastPosition) {
                    boolean scrollEnd = false;
                    try {
                        // The bottom counts as reached only when the footer is the last visible
                        // row; getPositionForView yields INVALID_POSITION while the footer is off
                        // screen, and any exception leaves scrollEnd false.
                        if (view.getPositionForView(patientFootView) == view.getLastVisiblePosition()) {
                            scrollEnd = true;
                        }
                    } catch (Exception e) {
                    }

                    if (scrollEnd) {
                        // Shows the loading text and spinner until the result hides the footer.
                        patientMore.setText("载入中...");
                        patientPrg.setVisibility(View.VISIBLE);
                        patientFootView.setVisibility(View.VISIBLE);
                        // The page advances before the request and is rolled back on failure but
                        // not when the page is empty.
                        patientIndex++;
                        loadMyPatientsData(PATIENT_MORE_DATA);
                    }
                    switch (scrollState) {
                        case OnScrollListener.SCROLL_STATE_FLING:
                            imageLoader.pause();
                            break;
                        case OnScrollListener.SCROLL_STATE_IDLE:
                            imageLoader.resume();
                            break;
                        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            // 手指拖着移动
                            imageLoader.pause();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Passes every scroll callback through to the pull-to-refresh list.
            patientLsv.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    /**
     * @param loadType
     * @Title: loadMyPatientsData
     * @Description: 加载患者列表数据
     * @return: void
     */
    private void loadMyPatientsData(final int loadType) {
        // Each call runs on a new thread; patientIndex and mDoctorId are read when that thread
        // runs, and no earlier request is waited for or cancelled.
        new Thread() {

            @Override
            public void run() {

                // Obtained from mHandler, so the final sendMessage reaches handleMessage.
                Message msg = mHandler.obtainMessage();
                // Only the success path changes this from 0.
                int count = 0;
                Bundle bundle = new Bundle();

                try {
                    JSONObject json = new JSONObject();
                    json.put("DoctorId", mDoctorId);
                    json.put("Type", TYPE);
                    // Paging values go out as strings, for example PageIndex "3" and PageSize
                    // "20".
                    json.put("PageIndex", String.valueOf(patientIndex));
                    json.put("PageSize", String.valueOf(PAGE_SIZE));
                    DataForApi dataForApi = new DataForApi(mainActivity, "QueryMyPatientList",
                            json);

                    //服务器返回json
                    String resultStr = http.doPost(https.url42,
                            dataForApi.getNameValuePairWithoutSign());

                    // The literal reply "0" from http.doPost is treated as a network failure;
                    // every other reply is parsed as JSON.
                    if ("0".equals(resultStr)) {
                        msg.what = NET_ERROR;
                        msg.obj = "网络错误";

                    } else {
                        // Invalid JSON or a missing Code, Msg, Data, Count or List key throws and
                        // is turned into a load failure below.
                        JSONObject mJs = new JSONObject(resultStr);
                        String resultCode = mJs.getString("Code");
                        String resultMsg = mJs.getString("Msg");
                        // Both Code "0" and Msg equal to "Success" are needed; any other pair
                        // fails with Msg as the text.
                        if ("0".equals(resultCode) && "Success".equals(resultMsg)) {
                            msg.what = LOAD_MY_PATIENTS_DATA_SUCCESS; //患者列表加载数据成功
                            JSONObject jsDt = mJs.getJSONObject("Data");
                            // Compared in showPatientList with the rows held to decide
                            // isPatientEnd.
                            count = jsDt.getInt("Count");
                            // The parsed page travels to the handler's thread as msg.obj.
                            msg.obj = GsonUtil.jsonArrayToList(
                                    jsDt.getString("List"),
                                    DoctorMyPatientBean.class);

                        } else {
                            msg.what = LOAD_MY_PATIENTS_DATA_FAIL; //患者列表加载数据失败
                            msg.obj = resultMsg;
                        }
                    }
                } catch (Exception e) {
                    // Any exception while building, posting or parsing lands here with a fixed
                    // text.
                    msg.what = LOAD_MY_PATIENTS_DATA_FAIL; //患者列表加载数据失败
                    msg.obj = "发生异常";
                }
                // The count and loadType are sent on every path; loadType also rolls back a failed page.
                bundle.putInt("count", count);
                bundle.putInt("loadType", loadType);
                msg.setData(bundle);
                // Hands the result to the handler's thread.
                mHandler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * @param msg
     * @Title: showPatientList
     * @Description: 展示患者列表
     * @return: void
     */
    private void showPatientList(Message msg) {
        // Fallbacks if reading the bundle fails: initial-load handling with count 0; Bundle.getInt
        // also gives 0 for a missing key.
        int loadType = PATIENT_LOAD_DATA;
        int count = 0;
        try {
            loadType = msg.getData().getInt("loadType");
            count = msg.getData().getInt("count");
        } catch (Exception e) {
        }

        switch (loadType) {
            case PATIENT_MORE_DATA://患者列表加载更多
                // Appends a non-empty page; an empty one only shows the no-more-data toast, and
                // isPatientEnd is not changed in either case.
                if (patientOrderData != null && patientOrderData.size() > 0) {
                    patientListData.addAll(patientOrderData);
                    patientListAdapter
                            .notifyDataSetChanged();

                } else {
                    ToastDialog.showToast(mainActivity, getString(R.string.load_no_more_data));
                }
                patientFootView.setVisibility(View.GONE);
                break;


            case PATIENT_FLUSH_DATA://患者列表刷新
                // A refresh replaces the rows only when it returned data, and the header label
                // then gets the current time.
                if (patientOrderData != null && patientOrderData.size() > 0) {
                    patientListData.clear();
                    patientListData.addAll(patientOrderData);
                    patientListAdapter
                            .notifyDataSetChanged();
                    patientLsv.onRefreshComplete("最近更新:"
                            + new Date().toLocaleString());

                    // Count 60 with 20 rows held turns paging on; Count 20 with 20 rows held turns
                    // it off; Count 0 keeps it on.
                    if (count > 0 && patientListData.size() >= count) {
                        isPatientEnd = true;
                        if (patientFootView != null)
                            patientFootView.setVisibility(View.GONE);
                    } else {
                        isPatientEnd = false;
                    }

                } else {
                    // An empty refresh keeps the rows already shown, turns paging off and closes
                    // the header without a label.
                    isPatientEnd = true;
                    patientFootView.setVisibility(View.GONE);
                    patientLsv.onRefreshComplete();
                }
                break;


            // The initial load enables paging when the server Count exceeds the rows held.
            case PATIENT_LOAD_DATA://患者列表初始加载
                if (patientOrderData != null && patientOrderData.size() > 0) {
                    patientListData.addAll(patientOrderData);
                    patientListAdapter
                            .notifyDataSetChanged();
                    // For example, Count 35 with 20 rows held leaves paging on, and Count 20 with
                    // 20 rows turns it off; an empty first page leaves isPatientEnd true from
                    // initData.
                    isPatientEnd = count > 0 && patientListData.size() >= count;
                }
                // Hidden whether or not the page had rows.
                patientFootView.setVisibility(View.GONE);

                break;

            default:
                break;
        }
    }

}
