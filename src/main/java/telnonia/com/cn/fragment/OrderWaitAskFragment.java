/*
 * Fetches the logged-in doctor's orders in state "2" from the server, 20 per page, and shows them
 * in a list, or a clickable empty panel when nothing comes back. Each load runs on a worker thread
 * that fills telOrderList and posts the server's total count to the handler. The handler then
 * appends the page, steps the page number back, or shows the empty panel. New pages are requested
 * by the adapter through loadNextPageListener, a retry by tapping the empty panel, and the first
 * load by fragmentSelected while the list is still empty.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.DocTelOrderListAdpater;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DocOrderTelBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.listener.LoadNextPageListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 等待订单列表Fragment类
 *
 */
public class OrderWaitAskFragment extends Fragment implements View.OnClickListener, FragmentSelectedListener {
    private static final int PAGE_SIZE = 20;
    private static final String WAIT_ASK = "2";
    private static final int WAIT_ASK_MSG = 1;

    private Activity mainActivity;
    private View mainView;

    private ListView listView;
    private LinearLayout noDataLay;
    /**
     * 1-based page number sent as PageIndex; it is raised before each next-page request and
     * lowered again when that page comes back empty.
     */
    private int pageIndex = 1;

    /**
     * Most recent page parsed from the server, replaced by the worker thread and read by the
     * handler; it stays null until the first successful response.
     */
    private List<DocOrderTelBean> telOrderList = null;
    private DocTelOrderListAdpater listAdpater;
    /**
     * Every row shown so far, shared with the adapter; pages are appended to it.
     */
    private List<DocOrderTelBean> listData;
    private CustomDialog dialog;
    private String doctorId = "";

    /**
     * Built with no looper argument, so messages run on the thread that created the fragment,
     * where the views and adapter are updated.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case WAIT_ASK_MSG:
                    try {
                        int count = (Integer) msg.obj;
                        // An empty page 1 shows the empty panel. An empty later page lowers
                        // pageIndex so the next request asks for that page again, shows a "no more
                        // data" toast and keeps the list visible.
                        if (telOrderList == null || telOrderList.size() <= 0) {
                            if (pageIndex > 1) {
                                pageIndex--;
                                ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.no_more_data));
                                showNodata(false);
                            } else {
                                showNodata(true);
                            }
                        } else {
                            // Tells the adapter whether more pages exist: pageIndex 2 with count
                            // 35 gives 40 >= 35, so true; with count 45 it gives false.
                            boolean isEnd = pageIndex * PAGE_SIZE >= count ? true : false;
                            showTelData(isEnd);
                            showNodata(false);
                        }
                    } catch (Exception e) {
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Invoked by the adapter to fetch the page after the current one; the flag is not used here.
     */
    LoadNextPageListener loadNextPageListener = new LoadNextPageListener() {
        @Override
        public void loadNextPage(int flag) {
            pageIndex++;
            loadTelListData();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.order_wait_ask_frag, null);
        initView();
        initData();
        return mainView;
    }

    private void initView() {
        listView = (ListView) mainView.findViewById(R.id.list_order);
        noDataLay = (LinearLayout) mainView.findViewById(R.id.no_data_txt);
        noDataLay.setOnClickListener(this);
    }

    private void initData() {
        doctorId = SharedPreferencesclass.getDoctorId(mainActivity);
        listData = new ArrayList<>();
        listAdpater = new DocTelOrderListAdpater(mainActivity,
                listData, loadNextPageListener, 1);
        listView.setAdapter(listAdpater);
        // Paging starts at page 1; no request is made here, the first one comes from
        // fragmentSelected.
        pageIndex = 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data_txt:
                // A retry starts again from page 1 and shows a loading dialog that the handler
                // dismisses.
                pageIndex = 1;
                showProgressDialog(getString(R.string.dlg_loading));
                showNodata(false);
                loadTelListData();
                break;
            default:
                break;
        }
    }

    private void loadTelListData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                Message msg = handler.obtainMessage();
                int count = 0;
                // Clearing the last page first means a failed or rejected request reaches the
                // handler as an empty page.
                if (telOrderList != null) {
                    telOrderList.clear();
                }
                try {
                    json.put("DoctorId", doctorId);
                    json.put("OrderState", WAIT_ASK);
                    json.put("PageIndex", String.valueOf(pageIndex));
                    json.put("PageSize", String.valueOf(PAGE_SIZE));
                    DataForApi dataForApi = new DataForApi(mainActivity,
                            https.cmd22, json);
                    String resultStr = http.doPost(https.url42,
                            dataForApi.getNameValuePairWithoutSign());
                    // Only a reply with Code "0" and Msg "Success" is parsed; anything else, or
                    // any exception, leaves count at 0.
                    if (resultStr != null && !"".equals(resultStr)) {
                        JSONObject js = new JSONObject(resultStr);
                        if (js != null && js.getString("Code").equals("0")
                                && js.getString("Msg").equals("Success")) {
                            JSONObject data = js.getJSONObject("Data");
                            count = Integer.parseInt(data.getString("Count"));
                            telOrderList = GsonUtil.jsonArrayToList(data.getString("List"), DocOrderTelBean.class);
                        }
                    }
                } catch (Exception e) {
                }
                msg.what = WAIT_ASK_MSG;
                // The count travels as a boxed Integer, which the handler casts back.
                msg.obj = count;
                handler.sendMessage(msg);
            }
        }).start();

    }

    private void showTelData(boolean isEnd) {
        listData.addAll(telOrderList);
        listAdpater.isEnd = isEnd;
        listAdpater.notifyDataSetChanged();
    }

    private void showNodata(boolean f) {
        if (f) {
            noDataLay.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noDataLay.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call creates a new dialog and drops the reference to any earlier one.
     */
    protected void showProgressDialog(String msg) {
        dialog = new CustomDialog(mainActivity, msg);
        if (dialog != null && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void fragmentSelected(Bundle bundle) {
        // Loads only when nothing is shown yet, so selecting the tab again keeps the current rows
        // and page.
        if (listData == null || listData.size() <= 0) {
            loadTelListData();
        }
    }

}
