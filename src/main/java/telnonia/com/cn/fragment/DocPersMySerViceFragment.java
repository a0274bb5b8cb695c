/*
 * Shows a doctor's membership cards, lets the doctor pick one as the default, and lets them edit
 * which cards they offer. Each server call runs on a new thread. That thread builds a JSON body
 * through DataForApi, posts it with http.doPost, and reports back by sending a message whose what
 * code names the outcome to mHandler. mHandler then dismisses the progress dialog and updates the
 * views. In edit mode the offered-card list is swapped for month, season and year lists filled by
 * loadAllCardList, and saveCardSet sends the checked card ids; a successful save leaves edit mode
 * and reloads. The local isEdit flag is always changed together with the static
 * DoctorCardListAdapter.isEdit.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.DoctorCardListAdapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DoctorCardAllBean;
import telnonia.com.cn.bean.DoctorCardBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.DoctorSetRecommendListener;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.newversion.DoctorPersonal2Activity;
import telnonia.com.cn.newversion.LinearLayoutForListView;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the set-time, edit and save views, and receives fragmentSelected calls through
 * FragmentSelectedListener so it can react when its page is shown.
 */
public class DocPersMySerViceFragment extends Fragment implements OnClickListener, FragmentSelectedListener {

    private View mainView;
    /**
     * Stored in onAttach and used as the Context for dialogs, adapters, DataForApi and the doctor
     * id lookup; onClick also casts it to DoctorPersonal2Activity.
     */
    private Activity mainActivity;

    private LinearLayoutForListView my_service_list;
    private TextView cardCountTv;

    private LinearLayout timeNoSetLay;
    private TextView setTimeTv;
    private boolean timeNotSet = false;

    private CustomDialog mCustomDialog;
    private String mDoctorId;

    /**
     * Filled by the background thread in loadMyServiceData, which replaces it with a new list from
     * GsonUtil; the handler copies it into cardListData, so the adapter keeps the same list
     * object.
     */
    private List<DoctorCardBean> doctorCardList;
    private TextView cardEditTv;
    private TextView cardSaveTv;
    /**
     * True while the three all-card lists are shown instead of the offered list; it is also set
     * when the server reports that no card is set yet.
     */
    private boolean isEdit = false;
    private LinearLayout cardAllLayout;
    private LinearLayoutForListView monthCardLay;
    private List<DoctorCardBean> monthListData;
    private DoctorCardListAdapter monthCardListAdapter;
    private LinearLayoutForListView seasonCardLay;
    private List<DoctorCardBean> seasonListData;
    private DoctorCardListAdapter seasonCardListAdapter;
    private LinearLayoutForListView yearCardLay;
    private List<DoctorCardBean> yearListData;
    private DoctorCardListAdapter yearCardListAdapter;
    /**
     * Holds the count label text from before edit mode so that cancel or a successful save can
     * restore it.
     */
    private String lastCountStr;

    /**
     * Values for Message.what sent from the worker threads; each has a case in
     * mHandler.handleMessage.
     */
    private static final int NET_ERROR = 1001;
    private static final int SET_RECOMMEND_CARD_SUCCESS = 1002;
    private static final int SET_RECOMMEND_CARD_FAIL = 1003;
    private static final int LOAD_MY_SERVICE_DATA_SUCCESS = 1004;
    private static final int LOAD_MY_SERVICE_DATA_FAIL = 1005;
    private static final int SERVICE_TIME_NOT_SET = 1006;
    private static final int SERVICE_CARD_NOT_SET = 1007;
    private static final int GET_ALL_CARD_DATA_SUCCESS = 1008;
    private static final int SET_CARD_SUCCESS = 1009;
    private static final int SET_CARD_FAIL = 1010;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mainActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.doc_pers_my_service_frg, null);
        // initView must run first, because initData attaches adapters to the views it looks up.
        initView();
        initData();

        return mainView;
    }

    private void initView() {
        my_service_list = (LinearLayoutForListView) mainView.findViewById(R.id.my_service_list);
        my_service_list.setOrientation(LinearLayoutForListView.VERTICAL);
        cardCountTv = (TextView) mainView.findViewById(R.id.card_count);
        timeNoSetLay = (LinearLayout) mainView.findViewById(R.id.time_not_set_lay);
        setTimeTv = (TextView) mainView.findViewById(R.id.set_the_time);
        cardEditTv = (TextView) mainView.findViewById(R.id.card_list_edit);
        cardSaveTv = (TextView) mainView.findViewById(R.id.card_save);
        cardAllLayout = (LinearLayout) mainView.findViewById(R.id.card_all_edit);
        monthCardLay = (LinearLayoutForListView) mainView.findViewById(R.id.month_card_list);
        seasonCardLay = (LinearLayoutForListView) mainView.findViewById(R.id.season_card_list);
        yearCardLay = (LinearLayoutForListView) mainView.findViewById(R.id.year_card_list);
        monthCardLay.setOrientation(LinearLayoutForListView.VERTICAL);
        seasonCardLay.setOrientation(LinearLayoutForListView.VERTICAL);
        yearCardLay.setOrientation(LinearLayoutForListView.VERTICAL);


        // These three views are the only ones that get this listener, so onClick only switches on
        // their ids.
        setTimeTv.setOnClickListener(this);
        cardEditTv.setOnClickListener(this);
        cardSaveTv.setOnClickListener(this);
    }

    private void initData() {
        // Read once here; every request below sends this id as DoctorId.
        mDoctorId = SharedPreferencesclass.getDoctorId(mainActivity);

        cardListData = new ArrayList<DoctorCardBean>();
        // Only the offered-card adapter gets setRecommendListener, so a recommend action from one
        // of its rows calls setRecommend with that row's index.
        cardListAdapter = new DoctorCardListAdapter(mainActivity, cardListData, setRecommendListener);
        my_service_list.setAdapter(cardListAdapter);
        // The flag is static and outlives any single fragment, so it is reset here to start in
        // view mode.
        DoctorCardListAdapter.isEdit = false;

        monthListData = new ArrayList<DoctorCardBean>();
        seasonListData = new ArrayList<DoctorCardBean>();
        yearListData = new ArrayList<DoctorCardBean>();
        // These adapters get a null listener because the edit lists only toggle cards and never
        // set a default.
        monthCardListAdapter = new DoctorCardListAdapter(mainActivity, monthListData, null);
        seasonCardListAdapter = new DoctorCardListAdapter(mainActivity, seasonListData, null);
        yearCardListAdapter = new DoctorCardListAdapter(mainActivity, yearListData, null);
        monthCardLay.setAdapter(monthCardListAdapter);
        seasonCardLay.setAdapter(seasonCardListAdapter);
        yearCardLay.setAdapter(yearCardListAdapter);

        // Starts the first load at once; the progress dialog it shows is dismissed by whatever
        // message comes back.
        loadMyServiceData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_the_time:
                try {
                    // Asks the host activity to switch to page 1; if the host is some other
                    // activity, the failed cast is caught and nothing happens.
                    DoctorPersonal2Activity mActivity = (DoctorPersonal2Activity) mainActivity;
                    mActivity.setCurrentPage(1);
                } catch (Exception e) {

                }
                break;
            case R.id.card_save:
                saveCardSet();
                break;
            // Toggles edit mode. Entering saves the count label, hides the offered list, shows the
            // three all-card lists and loads them behind a progress dialog. Leaving restores the
            // label and the offered list without saving, so checks made in the edit lists are
            // dropped from view but stay in their data lists.
            case R.id.card_list_edit:
                if (cardListAdapter != null) {
                    if (!isEdit) {
                        isEdit = true;
                        DoctorCardListAdapter.isEdit = true;
                        cardEditTv.setText(getString(R.string.cancel));
                        cardSaveTv.setVisibility(View.VISIBLE);
                        lastCountStr = cardCountTv.getText().toString().trim();
                        cardCountTv.setText("设定会员卡：");
                        my_service_list.setVisibility(View.GONE);
                        cardAllLayout.setVisibility(View.VISIBLE);
                        showProgressDialog("加载中...");
                        loadAllCardList();
                    } else {
                        isEdit = false;
                        DoctorCardListAdapter.isEdit = false;
                        cardEditTv.setText(getString(R.string.edit));
                        cardSaveTv.setVisibility(View.INVISIBLE);
                        my_service_list.setVisibility(View.VISIBLE);
                        cardAllLayout.setVisibility(View.GONE);
                        cardCountTv.setText(lastCountStr);
                    }
                }
                // Runs after either branch so the offered list is rebuilt once
                // DoctorCardListAdapter.isEdit has changed.
                my_service_list.fillLinearLayout();
                break;
        }
    }

    @Override
    public void fragmentSelected(Bundle bundle) {
        // Reads the static flag kept by DocPersServiceTimeFragment and acts only on a change: the
        // banner is shown and the list emptied when time becomes unset, or the banner is hidden
        // and data reloaded when time becomes set. Repeated selections in the same state do
        // nothing.
        if (!DocPersServiceTimeFragment.isTimeSeted) {
            if (timeNoSetLay.getVisibility() == LinearLayout.GONE) {
                timeNoSetLay.setVisibility(LinearLayout.VISIBLE);
                cardListData.clear();
                cardListAdapter.notifyDataSetChanged();
                my_service_list.fillLinearLayout();
            }
        } else {
            if (timeNoSetLay.getVisibility() == LinearLayout.VISIBLE) {
                timeNoSetLay.setVisibility(LinearLayout.GONE);
                loadMyServiceData();
            }
        }
    }

    private void showProgressDialog(String msg) {
        // A new dialog is built on every call and replaces the held reference, and
        // hideProgressDialog only dismisses the one currently held.
        mCustomDialog = new CustomDialog(mainActivity, msg);
        if (mCustomDialog != null) {
            mCustomDialog.show();
        }
    }

    private void hideProgressDialog() {
        // Clearing the reference after dismissing makes a second hide call a no-op.
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
            mCustomDialog = null;
        }
    }

    private List<DoctorCardBean> cardListData;
    private DoctorCardListAdapter cardListAdapter;
    /**
     * Sets cardListData[pos] as the server-side default. A card already marked "1" is skipped, so
     * no request is sent. Otherwise a signed SetDefaultCard request is posted; Code "0" yields
     * SET_RECOMMEND_CARD_SUCCESS carrying pos, and any other code yields SET_RECOMMEND_CARD_FAIL
     * carrying the server's Msg.
     */
    private DoctorSetRecommendListener setRecommendListener = new DoctorSetRecommendListener() {
        @Override
        public void setRecommend(final int pos) {
            // pos is the row index passed by the adapter, so it indexes cardListData directly.
            if (cardListData != null && cardListData.get(pos) != null) {
                if (!"1".equals(cardListData.get(pos).getIsDefault())) {
                    showProgressDialog("正在请求...");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = mHandler.obtainMessage();
                            try {
                                JSONObject json = new JSONObject();
                                json.put("DoctorId", mDoctorId);
                                json.put("CardId", cardListData.get(pos).getCardId());
                                DataForApi dataForApi = new DataForApi(mainActivity, "SetDefaultCard", json);

                                // a result of "0" means the request failed
                                String resultStr = http.doPost(https.url42, dataForApi.getNameValueWithSign());
                                if ("0".equals(resultStr)) {
                                    msg.what = NET_ERROR;
                                } else {
                                    JSONObject mJs = new JSONObject(resultStr);
                                    // getString throws JSONException when Code or Msg is missing,
                                    // which ends in the catch below as a failure with a fixed
                                    // message.
                                    String resultCode = mJs.getString("Code");
                                    String resultMsg = mJs.getString("Msg");
                                    if ("0".equals(resultCode)) {
                                        msg.what = SET_RECOMMEND_CARD_SUCCESS;
                                        msg.obj = pos;
                                    } else {
                                        msg.what = SET_RECOMMEND_CARD_FAIL;
                                        msg.obj = resultMsg;
                                    }
                                }
                            } catch (JSONException e) {
                                msg.what = SET_RECOMMEND_CARD_FAIL;
                                msg.obj = "产生异常";
                            }
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                }
            }
        }
    };

    /**
     * Handler() binds to the Looper of the thread that builds the fragment, so the worker threads
     * post here and all view changes happen on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, so each request's dialog is closed whatever the outcome; if
            // no dialog is showing, nothing happens.
            hideProgressDialog();
            switch (msg.what) {
                case NET_ERROR:
                    ToastDialog.showToast(mainActivity, "网络错误，请稍后重试");
                    break;
                // Marks only the chosen row as "1" and every other row as "0", so the list keeps
                // one default. For example, with four cards and pos 2 the flags become 0, 0, 1, 0.
                case SET_RECOMMEND_CARD_SUCCESS:
                    try {
                        int pos = (int) msg.obj;
                        for (int i = 0; i < cardListData.size(); i++) {
                            if (pos == i) {
                                cardListData.get(i).setIsDefault("1");
                            } else {
                                cardListData.get(i).setIsDefault("0");
                            }
                        }
                        cardListAdapter.notifyDataSetChanged();
                        my_service_list.fillLinearLayout();
                    } catch (Exception e) {
                    }

                    break;
                case SET_RECOMMEND_CARD_FAIL:
                    try {
                        String msgStr = msg.obj.toString();
                        ToastDialog.showToast(mainActivity, msgStr);
                    } catch (Exception e) {
                    }
                    break;
                // count is the server's Count field, not the list size; for example, Count 3 puts
                // 3 into the label. The adapter's list is cleared and refilled rather than
                // reassigned, so the adapter sees the new rows.
                case LOAD_MY_SERVICE_DATA_SUCCESS:
                    try {
                        int count = (int) msg.obj;
                        cardCountTv.setText("已设置了" + count + "种会员卡");
                        cardListData.clear();
                        cardListData.addAll(doctorCardList);
                    } catch (Exception e) {
                    }
                    cardListAdapter.notifyDataSetChanged();
                    my_service_list.fillLinearLayout();
                    break;
                // loadAllCardList also reports its failures with this code, so both loads show the
                // same toast.
                case LOAD_MY_SERVICE_DATA_FAIL:
                    ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.failed));
                    break;
                // Only shows the banner; fragmentSelected hides it and reloads once the time
                // fragment reports the time as set.
                case SERVICE_TIME_NOT_SET:
                    timeNoSetLay.setVisibility(View.VISIBLE);
                    break;
                // Enters edit mode straight away, like the edit click, but hides the edit button
                // so there is no cancel until a save succeeds. SET_CARD_SUCCESS makes it visible
                // again. No progress dialog is shown for this load.
                case SERVICE_CARD_NOT_SET:
                    isEdit = true;
                    DoctorCardListAdapter.isEdit = true;
                    cardEditTv.setVisibility(View.GONE);
                    cardSaveTv.setVisibility(View.VISIBLE);
                    lastCountStr = cardCountTv.getText().toString().trim();
                    cardCountTv.setText("设定会员卡：");
                    my_service_list.setVisibility(View.GONE);
                    cardAllLayout.setVisibility(View.VISIBLE);
                    loadAllCardList();
                    break;
                case GET_ALL_CARD_DATA_SUCCESS:
                    try {
                        // The model comes from jsData2Model, which never returns null, so
                        // showAllCardList always gets an object here.
                        DoctorCardAllBean model = (DoctorCardAllBean) msg.obj;
                        showAllCardList(model);
                    } catch (Exception e) {
                    }

                    break;
                // Leaves edit mode the same way a cancel does, then reloads the offered list; that
                // reload shows its own progress dialog.
                case SET_CARD_SUCCESS:
                    isEdit = false;
                    DoctorCardListAdapter.isEdit = false;
                    cardEditTv.setText(getString(R.string.edit));
                    cardEditTv.setVisibility(View.VISIBLE);
                    cardSaveTv.setVisibility(View.INVISIBLE);
                    my_service_list.setVisibility(View.VISIBLE);
                    cardAllLayout.setVisibility(View.GONE);
                    cardCountTv.setText(lastCountStr);
                    ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.set_card_success));
                    loadMyServiceData();
                    break;
                case SET_CARD_FAIL:
                    ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.set_card_fail));
                    break;
            }
        }
    };

    /**
     * Loads the offered cards with an unsigned QueryDoctorCardList request. Success needs Code
     * "0", Msg "Success" and a non-empty List, so an empty list is reported as a failure. Code
     * "-9" is sent on as SERVICE_TIME_NOT_SET and "-2" as SERVICE_CARD_NOT_SET.
     */
    private void loadMyServiceData() {
        showProgressDialog("正在加载...");
        new Thread() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                int count = 0;
                // Clears the previous result before the request; on success the list is replaced
                // with a new one from GsonUtil.
                if (doctorCardList != null) {
                    doctorCardList.clear();
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("DoctorId", mDoctorId);
                    DataForApi dataForApi = new DataForApi(mainActivity, "QueryDoctorCardList", json);

                    String resultStr = http.doPost(https.url42, dataForApi.getNameValuePairWithoutSign());
                    if ("0".equals(resultStr)) {
                        msg.what = NET_ERROR;
                    } else {
                        JSONObject mJs = new JSONObject(resultStr);
                        String resultCode = mJs.getString("Code");
                        String resultMsg = mJs.getString("Msg");
                        if ("0".equals(resultCode) && "Success".equals(resultMsg)) {
                            JSONObject jsDt = mJs.getJSONObject("Data");
                            count = Integer.parseInt(jsDt.getString("Count"));
                            doctorCardList = GsonUtil.jsonArrayToList(jsDt.getString("List"), DoctorCardBean.class);
                            if (doctorCardList != null && doctorCardList.size() > 0) {
                                msg.what = LOAD_MY_SERVICE_DATA_SUCCESS;
                            } else {
                                msg.what = LOAD_MY_SERVICE_DATA_FAIL;
                            }
                        } else {
                            if ("-9".equals(resultCode)) {
                                msg.what = SERVICE_TIME_NOT_SET;
                            } else if ("-2".equals(resultCode)) {
                                msg.what = SERVICE_CARD_NOT_SET;
                            } else {
                                msg.what = LOAD_MY_SERVICE_DATA_FAIL;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = LOAD_MY_SERVICE_DATA_FAIL;
                }
                // Set after all branches, so every message carries a count: the parsed value on
                // success and 0 otherwise. Only the success case reads it.
                msg.obj = count;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Loads every available card grouped by period with QueryCardList. It shows no dialog itself;
     * the edit click shows one first, while the SERVICE_CARD_NOT_SET path does not. Any
     * non-success reply is sent as LOAD_MY_SERVICE_DATA_FAIL.
     */
    private void loadAllCardList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                try {
                    JSONObject json = new JSONObject();
                    json.put("DoctorId", mDoctorId);
                    DataForApi dataForApi = new DataForApi(mainActivity, "QueryCardList", json);

                    String resultStr = http.doPost(https.url42, dataForApi.getNameValuePairWithoutSign());
                    if ("0".equals(resultStr)) {
                        msg.what = NET_ERROR;
                    } else {
                        JSONObject mJs = new JSONObject(resultStr);
                        String resultCode = mJs.getString("Code");
                        String resultMsg = mJs.getString("Msg");
                        if ("0".equals(resultCode) && "Success".equals(resultMsg)) {
                            JSONObject jsDt = mJs.getJSONObject("Data");
                            // The Data object is turned into a DoctorCardAllBean here on the
                            // worker thread, so the handler only has to display it.
                            DoctorCardAllBean model = jsData2Model(jsDt);
                            msg.what = GET_ALL_CARD_DATA_SUCCESS;
                            msg.obj = model;
                        } else {
                            msg.what = LOAD_MY_SERVICE_DATA_FAIL;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = LOAD_MY_SERVICE_DATA_FAIL;
                }
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Collects the ids of cards whose isHave is "1", taking month, then season, then year, and
     * joins them with commas. The count check keeps a comma off the front: month card 5 plus
     * season cards 8 and 9 give "5,8,9" with CardNum "3". With nothing checked, an empty string
     * and "0" are still sent.
     */
    private void saveCardSet() {
        StringBuffer sb = new StringBuffer();
        int count = 0;
        if (monthListData != null) {
            for (int i = 0; i < monthListData.size(); i++) {
                if ("1".equals(monthListData.get(i).getIsHave())) {
                    if (count == 0) {
                        sb.append(monthListData.get(i).getCardId());
                    } else {
                        sb.append(",").append(monthListData.get(i).getCardId());
                    }
                    count++;
                }
            }
        }
        if (seasonListData != null) {
            for (int i = 0; i < seasonListData.size(); i++) {
                if ("1".equals(seasonListData.get(i).getIsHave())) {
                    if (count == 0) {
                        sb.append(seasonListData.get(i).getCardId());
                    } else {
                        sb.append(",").append(seasonListData.get(i).getCardId());
                    }
                    count++;
                }
            }
        }
        if (yearListData != null) {
            for (int i = 0; i < yearListData.size(); i++) {
                if ("1".equals(yearListData.get(i).getIsHave())) {
                    if (count == 0) {
                        sb.append(yearListData.get(i).getCardId());
                    } else {
                        sb.append(",").append(yearListData.get(i).getCardId());
                    }
                    count++;
                }
            }
        }

        // Final copies so the anonymous Runnable can read the values built on the calling thread.
        final int idCount = count;
        final String idStr = sb.toString();
        showProgressDialog("正在保存...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                try {
                    JSONObject json = new JSONObject();
                    json.put("DoctorId", mDoctorId);
                    json.put("CardIds", idStr);
                    json.put("CardNum", String.valueOf(idCount));
                    DataForApi dataForApi = new DataForApi(mainActivity, "SetDoctorCard", json);

                    // This save and SetDefaultCard send signed parameters, while the two queries
                    // use unsigned ones.
                    String resultStr = http.doPost(https.url42, dataForApi.getNameValueWithSign());
                    if ("0".equals(resultStr)) {
                        msg.what = NET_ERROR;
                    } else {
                        JSONObject mJs = new JSONObject(resultStr);
                        String resultCode = mJs.getString("Code");
                        // The value is discarded, but the call still throws when Msg is absent, so
                        // such a reply ends as SET_CARD_FAIL.
                        mJs.getString("Msg");
                        if ("0".equals(resultCode)) {
                            msg.what = SET_CARD_SUCCESS;
                        } else {
                            msg.what = SET_CARD_FAIL;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = SET_CARD_FAIL;
                }
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Fills the three counts and three lists in order. Any exception stops the filling silently,
     * leaving the later fields unset, and a model object is still returned.
     */
    private DoctorCardAllBean jsData2Model(JSONObject json) {
        DoctorCardAllBean model = new DoctorCardAllBean();
        try {
            model.setMonthCount(json.getString("MonthCount"));
            model.setQuarterCount(json.getString("QuarterCount"));
            model.setYearCount(json.getString("YearCount"));
            model.setMonthList(GsonUtil.jsonArrayToList(json.getString("MonthList"), DoctorCardBean.class));
            model.setQuarterList(GsonUtil.jsonArrayToList(json.getString("QuarterList"), DoctorCardBean.class));
            model.setYearList(GsonUtil.jsonArrayToList(json.getString("YearList"), DoctorCardBean.class));
        } catch (Exception e) {
        }
        return model;
    }

    /**
     * Handles each period on its own: its data list is refilled and its header shown only when its
     * count parses above zero and its list is non-empty. Otherwise, including a count that fails
     * to parse, the header is hidden and the previous entries stay in the data list. For example,
     * MonthCount "2" with two items shows the month header, while QuarterCount "0" hides the
     * season header.
     */
    private void showAllCardList(DoctorCardAllBean model) {
        boolean monSus = false;
        boolean seaSus = false;
        boolean yeaSus = false;
        if (model != null) {
            try {
                if (Integer.parseInt(model.getMonthCount()) > 0 && model.getMonthList() != null && model.getMonthList().size() > 0) {
                    monthListData.clear();
                    monthListData.addAll(model.getMonthList());
                    monthCardListAdapter.notifyDataSetChanged();
                    monthCardLay.fillLinearLayout();
                    monSus = true;
                }
            } catch (Exception e) {
            }
            try {
                if (Integer.parseInt(model.getQuarterCount()) > 0 && model.getQuarterList() != null && model.getQuarterList().size() > 0) {
                    seasonListData.clear();
                    seasonListData.addAll(model.getQuarterList());
                    seasonCardListAdapter.notifyDataSetChanged();
                    seasonCardLay.fillLinearLayout();
                    seaSus = true;
                }
            } catch (Exception e) {
            }
            try {
                if (Integer.parseInt(model.getYearCount()) > 0 && model.getYearList() != null && model.getYearList().size() > 0) {
                    yearListData.clear();
                    yearListData.addAll(model.getYearList());
                    yearCardListAdapter.notifyDataSetChanged();
                    yearCardLay.fillLinearLayout();
                    yeaSus = true;
                }
            } catch (Exception e) {
            }

            // Only the header views are shown or hidden here; the list layouts stay as they are.
            if (!monSus) {
                mainView.findViewById(R.id.month_card_tv).setVisibility(View.GONE);
            } else {
                mainView.findViewById(R.id.month_card_tv).setVisibility(View.VISIBLE);
            }
            if (!seaSus) {
                mainView.findViewById(R.id.season_card_tv).setVisibility(View.GONE);
            } else {
                mainView.findViewById(R.id.season_card_tv).setVisibility(View.VISIBLE);
            }
            if (!yeaSus) {
                mainView.findViewById(R.id.year_card_tv).setVisibility(View.GONE);
            } else {
                mainView.findViewById(R.id.year_card_tv).setVisibility(View.VISIBLE);
            }
        }
    }

}
