/*
 * Lists the doctor's orders in state "1" that are waiting for review, 20 per page, and lets the
 * doctor pass or reject each one. A worker thread fetches a page and posts the server's total
 * count to the handler, which appends the page, steps the page back, or shows the empty panel; the
 * first page loads as soon as the view is built. Clicks on the pass and reject buttons reach
 * onClick with the order id in the view tag and start a second worker that posts the review. After
 * a success the list is cleared and reloaded from page 1, and the host activity is told to reload
 * its reviewed list.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.DocZzOrderListAdpater;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DocOrderZzBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.LoadNextPageListener;
import telnonia.com.cn.listener.OrderReloadListener;
import telnonia.com.cn.newversion.DoctorOrderManagingActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 等待审核订单Fragment类
 *
 */
public class OrderWaitExamineFragment extends Fragment implements View.OnClickListener {
    private static final String WAIT_EXAMINE = "1";
    private static final int WAIT_EXAMINE_MSG = 1;
    private static final int PAGE_SIZE = 20;
    /**
     * NET_ERROR is posted by sendStateMess, but the handler has no case for it, so such a reply
     * only dismisses the progress dialog.
     */
    private static final int NET_ERROR = 10;
    private static final int SEND_STATE_SUCCESS = 11;
    private static final int SEND_STATE_FAIL = 12;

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
     * handler.
     */
    private List<DocOrderZzBean> zzOrderList = null;
    private DocZzOrderListAdpater listAdpater;
    private List<DocOrderZzBean> listData;
    private CustomDialog dialog;
    private String doctorId;

    private OrderReloadListener reloadListener;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case WAIT_EXAMINE_MSG:
                    try {
                        int coun = (Integer) msg.obj;
                        // An empty page 1 shows the empty panel. An empty later page lowers
                        // pageIndex so the same page is asked for next time, shows a "no more
                        // data" toast and keeps the list visible.
                        if (zzOrderList == null || zzOrderList.size() <= 0) {
                            if (pageIndex > 1) {
                                pageIndex--;
                                ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.no_more_data));
                                showNodata(false);
                            } else {
                                showNodata(true);
                            }
                        } else {
                            // Example: pageIndex 3 with coun 50 gives 60 >= 50, so the adapter is
                            // told this is the last page.
                            boolean isEnd = pageIndex * PAGE_SIZE >= coun ? true : false;
                            showZzData(isEnd);
                            showNodata(false);
                        }
                    } catch (Exception e) {
                    }
                    break;
                // Review replies carry the submitted state ("3" or "4") in msg.obj so the matching
                // toast can be chosen.
                case SEND_STATE_SUCCESS:
                    sendStateSuccess(msg);
                    break;
                case SEND_STATE_FAIL:
                    sendStateFail(msg);
                    break;
                default:
                    break;
            }

        }
    };

    LoadNextPageListener loadNextPageListener = new LoadNextPageListener() {
        @Override
        public void loadNextPage(int flag) {
            pageIndex++;
            loadZzListData();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        listAdpater = new DocZzOrderListAdpater(mainActivity,
                listData, this, loadNextPageListener, 0);
        listView.setAdapter(listAdpater);
        pageIndex = 1;
        // Unlike the paging and retry paths, this first load shows no progress dialog.
        loadZzListData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data_txt:
                pageIndex = 1;
                showProgressDialog(getString(R.string.dlg_loading));
                showNodata(false);
                loadZzListData();
                break;
            case R.id.order_examine_pass:
                // The view tag holds the order id; String.valueOf turns a null tag into the text
                // "null".
                setStatePass(v.getTag());
                break;
            case R.id.order_examine_no_pass:
                setStateNoPass(v.getTag());
                break;
            default:
                break;
        }
    }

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

    private void loadZzListData() {
        Log.e("--order--wait--examine--", "--load--list--data--");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                json = new JSONObject();
                Message msg = handler.obtainMessage();
                int count = 0;
                // Clearing the last page first means a failed or rejected request reaches the
                // handler as an empty page.
                if (zzOrderList != null) {
                    zzOrderList.clear();
                }
                try {
                    json.put("DoctorId", doctorId);
                    json.put("OrderState", WAIT_EXAMINE);
                    json.put("PageIndex", String.valueOf(pageIndex));
                    json.put("PageSize", String.valueOf(PAGE_SIZE));
                    DataForApi dataForApi = new DataForApi(mainActivity,
                            https.cmd23, json);
                    String resultStr = http.doPost(https.url42,
                            dataForApi.getNameValuePairWithoutSign());
                    // Only a reply with Code "0" and Msg "Success" is parsed; anything else, or
                    // any exception, leaves count at 0.
                    if (resultStr != null && !"".equals(resultStr)) {
                        JSONObject js = new JSONObject(resultStr);
                        if (js != null && js.getString("Code").equals("0")
                                && js.getString("Msg").equals("Success")) {
                            JSONObject jsDt = js.getJSONObject("Data");
                            count = Integer.parseInt(jsDt.getString("Count"));
                            zzOrderList = GsonUtil.jsonArrayToList(jsDt.getString("List"), DocOrderZzBean.class);
                        }
                    }
                } catch (Exception e) {
                }
                msg.what = WAIT_EXAMINE_MSG;
                msg.obj = count;
                handler.sendMessage(msg);
            }
        }).start();

    }

    private void showZzData(boolean isEnd) {
        try {
            // Each order's comma-separated purpose codes become labels before the order is added.
            // For example, "1,3" becomes "检查/判断,复诊", and an unknown code adds no text but keeps
            // its comma, so "1,5" becomes "检查/判断,".
            for (int i = 0; i < zzOrderList.size(); i++) {
                // Per-order try: an order whose purpose cannot be read or split is skipped and
                // never added to the list.
                try {
                    DocOrderZzBean order = zzOrderList.get(i);
                    String[] array = order.getPurpose().split(",");
                    StringBuffer sb = new StringBuffer();
                    for (int j = 0; j < array.length; j++) {
                        if ("1".equals(array[j])) {
                            sb.append("检查/判断");
                        } else if ("2".equals(array[j])) {
                            sb.append("治疗/手术");
                        } else if ("3".equals(array[j])) {
                            sb.append("复诊");
                        }
                        if (j < array.length - 1) {
                            sb.append(",");
                        }
                    }
                    // The bean's purpose is overwritten, so the adapter sees the labels rather
                    // than the codes.
                    order.setPurpose(sb.toString());
                    listData.add(order);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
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

    private void setStatePass(Object obj) {
        try {
            // State "4" marks the order as passed; setStateNoPass sends "3" for a rejection.
            sendStateMess("4", String.valueOf(obj));
        } catch (Exception e) {
        }
    }

    private void setStateNoPass(Object obj) {
        try {
            sendStateMess("3", String.valueOf(obj));
        } catch (Exception e) {
        }
    }

    private void sendStateMess(final String state, final String orderId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                String rtStr;
                JSONObject json;
                JSONObject jsRt;
                try {
                    json = new JSONObject();
                    json.put("DoctorId", doctorId);
                    json.put("OrderId", orderId);
                    json.put("OrderState", state);
                    DataForApi dataForApi = new DataForApi(mainActivity,
                            "DoctorCheckZzOrder", json);
                    rtStr = http.doPost(https.url42,
                            dataForApi.getNameValueWithSign());
                    // A raw reply of "0" is treated as a network error rather than parsed as JSON.
                    if ("0".equals(rtStr)) {
                        msg.what = NET_ERROR;
                    } else {
                        jsRt = new JSONObject(rtStr);
                        // Here Msg is compared ignoring case, unlike in the list loads.
                        if ("0".equals(jsRt.getString("Code")) && "Success".equalsIgnoreCase(jsRt.getString("Msg"))) {
                            msg.what = SEND_STATE_SUCCESS;
                        } else {
                            msg.what = SEND_STATE_FAIL;
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a reply that is not JSON, is reported as a failed
                    // review.
                    msg.what = SEND_STATE_FAIL;
                }
                msg.obj = state;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void sendStateFail(Message msg) {
        String state = "";
        try {
            state = String.valueOf(msg.obj);
        } catch (Exception e) {
        }
        // Both states show the same "try later" toast; other values show nothing.
        if ("3".equals(state)) {
            ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.examine_request_fail_try_later));
        } else if ("4".equals(state)) {
            ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.examine_request_fail_try_later));
        }
    }

    private void sendStateSuccess(Message msg) {
        String state = "";
        try {
            state = String.valueOf(msg.obj);
        } catch (Exception e) {
        }
        if ("3".equals(state)) {
            ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.examine_order_no_pass));
        } else if ("4".equals(state)) {
            ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.examine_order_pass));
        }
        // The list is reloaded only after a successful review, so a failure leaves the current
        // rows in place.
        reloadData();
    }

    /**
     * Clears the shown rows and resets to page 1 so the reload replaces the list instead of
     * appending to it, then calls reloadExamineOverData on the host, which must be a
     * DoctorOrderManagingActivity or the cast fails.
     */
    private void reloadData() {
        Log.e("--order--wait--examine--fragment--", "--reload--data--");
        listData.clear();
        listAdpater.notifyDataSetChanged();
        pageIndex = 1;
        loadZzListData();

        ((DoctorOrderManagingActivity) mainActivity).reloadExamineOverData();
    }
}
