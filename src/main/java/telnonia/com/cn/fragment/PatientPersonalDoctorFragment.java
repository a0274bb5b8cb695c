/*
 * Shows a doctor's patients of type "3" as a paged, pull-to-refresh list fetched with the
 * QueryMyPatientList call. fragmentSelected starts the first load, a pull reloads from page 1, and
 * a stop with the footer as the last visible row asks for the next page. Each of these calls
 * loadMyPatientsData, which runs the request on a new thread and sends one Message to mHandler.
 * The handler then rolls back a failed next page or passes the result to showPatientList, which
 * appends or replaces rows and sets isPatientEnd. patientIndex and isPatientEnd are shared by the
 * listeners, the worker thread and the handler.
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
import telnonia.com.cn.view.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * @Title:网络医院患者-私人医生页面
 */
public class PatientPersonalDoctorFragment extends Fragment implements
        OnClickListener, FragmentSelectedListener {

    /**
     * Values for loadType, which travels in the message bundle and selects how showPatientList
     * applies a page; PATIENT_MORE_DATA also marks a page that is rolled back on failure.
     */
    private static final int PATIENT_MORE_DATA = 1012; //患者列表加载更多
    private static final int PATIENT_FLUSH_DATA = 1013; //患者列表刷新
    private static final int PATIENT_LOAD_DATA = 1014; //患者列表初始加载
    /**
     * Values for msg.what, set by the worker thread in loadMyPatientsData and switched on in
     * mHandler.
     */
    private static final int NET_ERROR = 1015; //网络错误
    private static final int LOAD_MY_PATIENTS_DATA_SUCCESS = 1016; //患者列表加载数据成功
    private static final int LOAD_MY_PATIENTS_DATA_FAIL = 1017; //患者列表加载数据失败
    private final String orderState = "0";
    /**
     * Sent as the Type field of every QueryMyPatientList request.
     */
    private static final String TYPE = "3"; //我的患者类型,私人医生
    /**
     * Sent as the PageSize string together with PageIndex, so each request asks for one block of
     * this many rows.
     */
    private static final int PAGE_SIZE = 20; //每页加载数量
    /**
     * Set in onAttach and used as the Context for toasts, the image loader, the stored doctor id
     * and DataForApi.
     */
    private Activity mainActivity;//父活动
    private View mainView;//内容页
    /**
     * Singleton from ImageLoader.getInstance(), shared with the adapter and paused or resumed by
     * the scroll listener.
     */
    private ImageLoader imageLoader;
    private LayoutInflater mainInflater;
    //患者列表
    private PullToRefreshListView patientLsv;
    /**
     * Holds the page being shown. showPatientList sets it on the main thread from the result
     * message, so a second request in flight cannot replace it before the first result is shown.
     */
    private List<DoctorMyPatientBean> patientOrderData;
    /**
     * Backing rows of patientListAdapter; only showPatientList changes it, on the handler's
     * thread, and each change is followed by notifyDataSetChanged.
     */
    private List<DoctorMyPatientBean> patientListData;
    private DoctorMyPatientAdapter patientListAdapter;
    /**
     * Progress spinner of the footer; the scroll listener shows it, together with the label below,
     * while a next page loads.
     */
    private ProgressBar patientPrg;
    /**
     * Footer row added to the list; the scroll listener uses its position to detect the bottom,
     * and the handler and showPatientList hide it after a load.
     */
    private View patientFootView;
    private TextView patientMore;

    /**
     * Starts true in initData, so scroll paging stays off until a load returns fewer rows than
     * Count. The initial load and a refresh both decide it from Count.
     */
    private boolean isPatientEnd = false; //是否已无更多数据
    /**
     * Last visible position captured when a drag begins; an IDLE stop past it counts as scrolling
     * down.
     */
    private int lastPosition = -1; //最后的滚动位置
    /**
     * 1-based page number; read by the worker thread when it builds a request, raised by the
     * scroll listener and reset to 1 by initData and onRefresh.
     */
    private int patientIndex = 1; //页码
    /**
     * Filled from SharedPreferencesclass in initData and sent as DoctorId.
     */
    private String mDoctorId = ""; //医生id

    //处理患者列表加载结果
    private Handler mHandler = new Handler() {

        // The Handler is created with no Looper argument, so handleMessage runs on the thread that
        // builds the fragment; every list and view change after a load happens here.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case NET_ERROR://网络错误
                    // msg.obj here is the network-error text set by the worker thread.
                    ToastDialog.showToast(mainActivity,msg.obj.toString());
                    // Undoes the increment made by the scroll listener: if the request for page 3
                    // fails, patientIndex goes back to 2 and the next bottom stop asks for page 3
                    // again.
                    if (msg.getData().getInt("loadType") == PATIENT_MORE_DATA)
                        patientIndex--;
                    // Closes the pull header whatever the load type, since the failed request may
                    // have been a refresh.
                    patientLsv.onRefreshComplete();
                    if (patientFootView.getVisibility() == View.VISIBLE) {
                        patientFootView.setVisibility(View.GONE);
                    }
                    break;

                case LOAD_MY_PATIENTS_DATA_SUCCESS://患者列表加载数据成功
                    try {
                        // An exception thrown while the page is applied is caught here, so it does
                        // not leave handleMessage.
                        showPatientList(msg);
                    } catch (Exception e) {
                    }
                    break;

                // Reached for a non-success Code or Msg and for any exception in the worker,
                // including JSON parsing; no toast is shown, only the page rollback and the footer
                // and header reset.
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
        // Stored before onCreateView runs, which initData relies on.
        mainActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.doc_pers_my_patient_frg, null);
        mainInflater = inflater;
        // initView has to come first, because initData sets the adapter and both listeners on the
        // patientLsv that initView looks up.
        initView();
        // No load starts here; the first page waits for fragmentSelected.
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
        // Uses the inflater kept from onCreateView, so mainInflater must be set before initView
        // runs.
        patientFootView = mainInflater.inflate(R.layout.listview_footer, null);
        patientMore = (TextView) patientFootView.findViewById(R.id.listview_foot_more);
        patientPrg = (ProgressBar) patientFootView.findViewById(R.id.listview_foot_progress);
        // Added before initData calls setAdapter; on older Android versions addFooterView throws
        // when it comes after setAdapter.
        patientLsv.addFooterView(patientFootView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mainActivity));
        mDoctorId = SharedPreferencesclass.getDoctorId(mainActivity);

        // Resets paging each time the view is created, so a recreated view starts again at page 1.
        patientIndex = 1;
        isPatientEnd = true;

        // showPatientList edits this instance in place and then calls notifyDataSetChanged, so it
        // must stay the list passed to the adapter.
        patientListData = new ArrayList<DoctorMyPatientBean>();
        patientListAdapter = new DoctorMyPatientAdapter(mainActivity,
                imageLoader, patientListData);
        patientLsv.setAdapter(patientListAdapter);
        // The scroll listener pages forward and passes scroll events on to patientLsv; the refresh
        // listener reloads page 1.
        patientLsv.setOnScrollListener(new DoctorScrollListener("myPatientsView"));
        patientLsv
                .setOnRefreshListener(new DoctorOnRefreshListener("myPatientsView"));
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

            // Blocks scroll paging while the refresh is in flight; showPatientList sets it again
            // from the result.
            isPatientEnd = true;
            patientIndex = 1;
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
            // Forwarded first so the pull-to-refresh list keeps its own scroll state even while
            // paging is blocked.
            patientLsv.onScrollStateChanged(view, scrollState);
            // Nothing below runs while isPatientEnd is true, which holds both when no rows remain
            // and while a refresh runs.
            if (false == isPatientEnd) {
                // Stays -1 unless the state is IDLE, so only a stop can trigger a load.
                int crtPosition = -1;
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        crtPosition = view.getLastVisiblePosition();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // Captured at the start of a drag, for comparison at the next IDLE.
                        lastPosition = view.getLastVisiblePosition();
                        break;
                    default:
                        break;
                }

                // True only for an IDLE stop whose last visible position is beyond the drag start;
                // for example, a drag that starts with row 18 last and stops with row 21 last
                // passes.
                if (crtPosition > lastPosition) {
                    boolean scrollEnd = false;
                    try {
                        // getPositionForView gives the footer's position, or INVALID_POSITION when
                        // it is not on screen; the bottom counts as reached only when the footer
                        // is the last visible row, and any exception leaves scrollEnd false.
                        if (view.getPositionForView(patientFootView) == view.getLastVisiblePosition()) {
                            scrollEnd = true;
                        }
                    } catch (Exception e) {
                    }

                    if (scrollEnd) {
                        // Shows the loading footer before the request starts; showPatientList or
                        // the handler hides it again.
                        patientMore.setText("载入中...");
                        patientPrg.setVisibility(View.VISIBLE);
                        patientFootView.setVisibility(View.VISIBLE);
                        // The page is advanced before the request and is rolled back on failure but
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
        // Every call starts a new thread; nothing here waits for or cancels an earlier one, and
        // patientIndex and mDoctorId are read when the thread runs.
        new Thread() {

            @Override
            public void run() {

                // Obtained from mHandler, so sendMessage at the end delivers it to the handler's
                // thread.
                Message msg = mHandler.obtainMessage();
                // Stays 0 on every path except success.
                int count = 0;
                Bundle bundle = new Bundle();

                try {
                    JSONObject json = new JSONObject();
                    json.put("DoctorId", mDoctorId);
                    json.put("Type", TYPE);
                    // Both paging numbers are sent as strings, for example PageIndex "2" and
                    // PageSize "20".
                    json.put("PageIndex", String.valueOf(patientIndex));
                    json.put("PageSize", String.valueOf(PAGE_SIZE));
                    DataForApi dataForApi = new DataForApi(mainActivity, "QueryMyPatientList",
                            json);

                    //服务器返回json
                    String resultStr = http.doPost(https.url42,
                            dataForApi.getNameValuePairWithoutSign());

                    // A reply from http.doPost equal to the string "0" is taken as a network
                    // failure; any other reply is parsed as JSON.
                    if ("0".equals(resultStr)) {
                        msg.what = NET_ERROR;
                        msg.obj = "网络错误";

                    } else {
                        // A parse failure or a missing Code, Msg, Data, Count or List key throws
                        // and is caught below as a load failure.
                        JSONObject mJs = new JSONObject(resultStr);
                        String resultCode = mJs.getString("Code");
                        String resultMsg = mJs.getString("Msg");
                        // Success needs both Code "0" and Msg exactly "Success"; otherwise Msg is
                        // passed on as the failure text.
                        if ("0".equals(resultCode) && "Success".equals(resultMsg)) {
                            msg.what = LOAD_MY_PATIENTS_DATA_SUCCESS; //患者列表加载数据成功
                            JSONObject jsDt = mJs.getJSONObject("Data");
                            // Count from Data; showPatientList compares it with the rows held to
                            // set isPatientEnd.
                            count = jsDt.getInt("Count");
                            // The parsed page is handed to the main thread in the message.
                            msg.obj = GsonUtil.jsonArrayToList(
                                    jsDt.getString("List"),
                                    DoctorMyPatientBean.class);

                        } else {
                            msg.what = LOAD_MY_PATIENTS_DATA_FAIL; //患者列表加载数据失败
                            msg.obj = resultMsg;
                        }
                    }
                } catch (Exception e) {
                    // Any exception while building, posting or parsing ends here with a fixed
                    // failure text.
                    msg.what = LOAD_MY_PATIENTS_DATA_FAIL; //患者列表加载数据失败
                    msg.obj = "发生异常";
                }
                // The bundle is attached on every path; loadType also rolls back a failed page.
                bundle.putInt("count", count);
                bundle.putInt("loadType", loadType);
                msg.setData(bundle);
                // Queued for the handler, which applies the result on its own thread.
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
        // Defaults used if reading the bundle fails: an initial load with count 0; Bundle.getInt
        // also returns 0 for a missing key.
        int loadType = PATIENT_LOAD_DATA;
        int count = 0;
        try {
            loadType = msg.getData().getInt("loadType");
            count = msg.getData().getInt("count");
            patientOrderData = (List<DoctorMyPatientBean>) msg.obj;
        } catch (Exception e) {
        }

        switch (loadType) {
            // Appends the page; an empty page only shows the no-more-data toast, and isPatientEnd
            // is left unchanged in both cases.
            case PATIENT_MORE_DATA://患者列表加载更多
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
                // Replaces the rows only when the refreshed page has data; the header then shows
                // the refresh time from Date.toLocaleString.
                if (patientOrderData != null && patientOrderData.size() > 0) {
                    patientListData.clear();
                    patientListData.addAll(patientOrderData);
                    patientListAdapter
                            .notifyDataSetChanged();
                    patientLsv.onRefreshComplete("最近更新:"
                            + new Date().toLocaleString());

                    // With Count 45 and 20 rows held, paging turns on; with Count 15 and 15 rows
                    // held, it stays off; a Count of 0 leaves paging on.
                    if (count > 0 && patientListData.size() >= count) {
                        isPatientEnd = true;
                        if (patientFootView != null)
                            patientFootView.setVisibility(View.GONE);
                    } else {
                        isPatientEnd = false;
                    }

                } else {
                    // An empty refresh keeps the old rows, blocks paging and closes the header
                    // without a time label.
                    isPatientEnd = true;
                    patientFootView.setVisibility(View.GONE);
                    patientLsv.onRefreshComplete();
                }
                break;


            // The initial load appends rows and enables paging while the server holds more.
            case PATIENT_LOAD_DATA://患者列表初始加载
                if (patientOrderData != null && patientOrderData.size() > 0) {
                    patientListData.addAll(patientOrderData);
                    // For example, Count 20 with 20 rows held sets isPatientEnd and stops paging,
                    // while Count 45 enables it; an empty first page leaves it true from initData.
                    isPatientEnd = count > 0 && patientListData.size() >= count;
                    patientListAdapter
                            .notifyDataSetChanged();
                }
                // Hidden even when the page was empty.
                patientFootView.setVisibility(View.GONE);

                break;

            default:
                break;
        }
    }




    /**
     * Ignores the bundle and loads the first page only while no rows are held, so it tries again
     * after an empty result and does nothing once rows exist.
     */
    @Override
    public void fragmentSelected(Bundle bundle) {
        if (patientListData == null || patientListData.size() <= 0) {
            loadMyPatientsData(PATIENT_LOAD_DATA);
        }
    }
}
