/*
 * Shows a paged list of the nurse's account records, switching between recharge and payment
 * records by changing the command name sent to the service. onCreate hides the layout's unused
 * views, binds the tab buttons and list adapter, then calls requestData(1201) for page one.
 * requestData checks connectivity, sets Query_Tag and currentPage, and starts QueryIncomeTask. The
 * task posts NurseId, PageIndex and PageSize under the current cmd on a background thread, then on
 * the UI thread parses the reply into InComeDetail rows, which replace or extend the shared
 * mincomeModel list that the adapter shows. The adapter's listener asks for the next page, and
 * mHandler switches between the list, no-data and network-error views.
 */
package telnonia.com.cn.newversion;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.InComeListAdapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.InComeDetail;
import telnonia.com.cn.bean.InComeModel;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.listener.AdapterReturnListener;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户明细
 */
public class MemberRecordActivity extends BaseActivity implements View.OnClickListener {
    private Button comm_top_bar_left_btn;
    private TextView comm_top_bar_mid_text;
    private CustomListView income_listview;
    private Context mBaseContext;
    private LinearLayout no_data_txt;
    private RelativeLayout network_error;
    private Button income_detail;
    private Button pay_detail;
    private InComeListAdapter incomelistadapter;
    private Button mLin1;
    private Button mLin2;
    private TextView banlceview;
    private String  blance;
    /**
     * Sent as PageSize on every request, so each page holds at most ten rows.
     */
    private int EACH_PAGE_SIZE = 10;
    /**
     * Shared with the adapter created in onCreate; the task changes its incomeList and
     * RecordCount, so the adapter must be notified after each change.
     */
    private InComeModel mincomeModel = new InComeModel();
    /**
     * 1-based page index sent as PageIndex; the progress dialog is shown and dismissed only while
     * it is 1.
     */
    private int currentPage = 1;
    /**
     * Any Query_Tag other than 1201 makes onPostExecute append rows instead of replacing them.
     */
    private static int LOAD_MORE = 1002; //上拉加载更多
    /**
     * Kind of the running request: 1201 reloads from page one and clears the list, while other
     * values keep the rows already loaded.
     */
    private int Query_Tag = 1201;
    /**
     * Service command name; the tabs switch it between recharge and payment records, and
     * onPostExecute checks it to decide which JSON fields each row carries.
     */
    private String cmd      = "NurseRechargeRecordsList";
    /**
     * Last page number derived from the reply's Count; when currentPage equals it, the adapter is
     * marked as ended.
     */
    private int maxPageIndex = 0;
    private InComeDetail incomebean;
    /**
     * Message codes handled by mHandler; each one leaves exactly one of the list, error and
     * no-data views visible.
     */
    private static final int NETWORK_ERROR = 1101;
    private static final int IS_NO_DATA = 1102;
    private static final int GETDATA = 1103;
    /**
     * Tab index 0, the recharge tab, selected when the screen opens.
     */
    private static final int TO_PAY = 0;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NETWORK_ERROR:
                    ToastDialog.showToast(MemberRecordActivity.this, "网络连接失败,请检查网络");
                    income_listview.setVisibility(View.GONE);
                    network_error.setVisibility(View.VISIBLE);
                    no_data_txt.setVisibility(View.GONE);
                    break;
                case IS_NO_DATA:
                    income_listview.setVisibility(View.GONE);
                    network_error.setVisibility(View.GONE);
                    no_data_txt.setVisibility(View.VISIBLE);
                    break;
                case GETDATA:
                    income_listview.setVisibility(View.VISIBLE);
                    network_error.setVisibility(View.GONE);
                    no_data_txt.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * 加载更多
     */
    AdapterReturnListener adapterReturnListener = new AdapterReturnListener(){
        @Override
        public void execute(int flag, int postion) {
            // Bypasses requestData, so this path sets the append flag, advances the page and
            // starts the task directly.
            Query_Tag = LOAD_MORE; // 加载更多标志位
            currentPage = currentPage + 1;
            new QueryIncomeTask().execute();
            
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseContext = this;
        blance = getIntent().getStringExtra("mybanlce");
        setContentView(R.layout.activity_pay_detail);
        // the package screen's views share this layout
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        findViewById(R.id.recycleview).setVisibility(View.GONE);
        ((View) findViewById(R.id.tv_price).getParent()).setVisibility(View.GONE);
        ((View) findViewById(R.id.tv_buy).getParent()).setVisibility(View.GONE);
        // Views must be bound here before changeTabColor and setAdapter use them.
        setupView();
        changeTabColor(TO_PAY);
        // The listener handed to the adapter is how the list asks this activity for the next page.
        incomelistadapter = new InComeListAdapter(MemberRecordActivity.this, mincomeModel,adapterReturnListener);
        income_listview.setAdapter(incomelistadapter);
        // Initial load of page one, with cmd still set to the recharge records.
        requestData(1201);
    }

    public void setupView() {
        comm_top_bar_left_btn = (Button) findViewById(R.id.top_bar_back_btn);
        comm_top_bar_left_btn.setOnClickListener(this);
        comm_top_bar_mid_text = (TextView) findViewById(R.id.activity_title);
        income_listview = (CustomListView) findViewById(R.id.incomedetail_listview);
        income_detail = (Button) findViewById(R.id.income_detail);
        pay_detail = (Button) findViewById(R.id.pay_detail);
        mLin1 = (Button) findViewById(R.id.member_private_all_order_lin);
        mLin2 =(Button) findViewById(R.id.member_private_no_pay_lin);
        banlceview = (TextView)findViewById(R.id.banlceview);
        // An empty stored balance is shown as 0 yuan rather than a blank; any other stored string
        // is shown as is.
        if (ConfigUtils.getBalance(MemberRecordActivity.this).equals("")) {
            banlceview.setText("0元");
        }else{
            banlceview.setText(ConfigUtils.getBalance(MemberRecordActivity.this));
        }
        
        no_data_txt = (LinearLayout) findViewById(R.id.no_data_txt);
        network_error = (RelativeLayout) findViewById(R.id.network_error);

        no_data_txt.setOnClickListener(this);
        income_detail.setOnClickListener(this);
        pay_detail.setOnClickListener(this);
        network_error.setOnClickListener(this);
        // The title view may be absent from this layout, hence the null check.
        if (comm_top_bar_mid_text != null) {
            comm_top_bar_mid_text.setText("我的账户");
        }
    }

    /**
     * 改变tab 状态
     */
    private void changeTabColor(int index) {
        // The selected tab is disabled so it cannot be pressed again; for example, index 0
        // disables income_detail and mLin1 and enables pay_detail and mLin2.
        income_detail.setEnabled(index != 0);
        pay_detail.setEnabled(index != 1);
        mLin1.setEnabled(index != 0);
        mLin2.setEnabled(index !=  1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back_btn:
                finish();
                break;
            case R.id.income_detail://收入明细
                // cmd must change before requestData, because both the new request and the row
                // parsing read it.
                cmd = "NurseRechargeRecordsList";
                changeTabColor(0);
                requestData(1201);
                break;
            case R.id.pay_detail:// 支出明细
                cmd = "NursePaymentRecordsList";
                changeTabColor(1);
                requestData(1201);
                break;
            // Tapping the error view or the empty view retries page one.
            case R.id.network_error:// 网络错误
                requestData(1201);
                break;
            case R.id.no_data_txt:
                requestData(1201);
                break;
            case R.id.comm_top_bar_right_btn:
                Intent i = new Intent(mBaseContext,MemberRechargeActivity.class);
                startActivityForResult(i,0);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode -1 with resultCode 0 shows a toast; every other combination is ignored.
        switch (requestCode)
        {
            case -1:
                switch (resultCode) {
                    case 0:
                        Toast.makeText(mBaseContext,"MEMBERRECHARGE",Toast.LENGTH_SHORT).show();
                        break;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Each case checks connectivity first: 1201 reloads page one and resets the list view's state,
     * 1202 advances a page, 1203 reloads page one; with no connection, 1202 and 1203 end the list
     * view's pending load or refresh.
     */
    private void requestData(int queryTag) {
        switch (queryTag) {
            case 1201:
                if (!DeviceInfo.isNetworkConnected(this)) {  //网络检查
                    mHandler.sendEmptyMessage(NETWORK_ERROR);
                } else {
                    Query_Tag = 1201;
                    currentPage = 1;
                    // Resets the custom list view's loading state before a fresh first page is
                    // fetched.
                    income_listview.initListState();
                    new QueryIncomeTask().execute();
                }
                break;
            case 1202:
                //判断网络
                if (!DeviceInfo.isNetworkConnected(this)) {
                    ToastDialog.showToast(this, getString(R.string.network_error));
                    income_listview.onLoadMoreComplete();
                } else {
                    Query_Tag = 1202;
                    // The page is advanced before the task starts, because doInBackground reads
                    // currentPage as PageIndex.
                    currentPage++;
                    new QueryIncomeTask().execute();
                }
                break;
            case 1203:
                //判断网络
                if (!DeviceInfo.isNetworkConnected(this)) {
                    ToastDialog.showToast(this, getString(R.string.network_error));
                    income_listview.onRefreshComplete();
                } else {
                    Query_Tag = 1203;
                    currentPage = 1;
                    new QueryIncomeTask().execute();
                }
                break;
        }
    }
    /**
     * 账户明细
     */
    private class QueryIncomeTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Only the first page shows a progress dialog; later pages load without it.
            if(currentPage == 1){
                showProgressDialog("加载数据中...");
            }
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // Stays null when building the request JSON throws.
            String strResult = null;
            try {
                JSONObject mJsoRequst = new JSONObject();
                mJsoRequst.put("NurseId", ConfigUtils.getUserId(mBaseContext));
                // Page number and size are sent as strings, not numbers.
                mJsoRequst.put("PageIndex", currentPage + "");
                mJsoRequst.put("PageSize", EACH_PAGE_SIZE + "");
                strResult = http.doPost("http://api.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
                        new DataForApi(mBaseContext, cmd, mJsoRequst).getNameValuePairWithoutSign());
                System.out.println("收支明细" + strResult.toString());
                strResult = strResult.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                strResult = null;
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String result) {
            // Mirrors onPreExecute, so the dialog shown for page one is the one dismissed.
            if(currentPage == 1){
                dismissProgressDialog();
            }
            try {
                JSONObject resultJson = new JSONObject(result);
                // Code "0" is success, "-2" rolls back the page counter, and any other code shows
                // the reply's Msg as a toast.
                String resultMsg = resultJson.getString("Code");
                resultJson.getString("Msg");
                if (resultMsg.equals("0")) {
                    JSONObject mDataJo = resultJson.getJSONObject("Data");
                    JSONArray mArray = mDataJo.getJSONArray("List");

                    // ConfigUtils derives the last page number from the total Count string.
                    maxPageIndex =
                            ConfigUtils.getMaxPageIndex(mDataJo.getString("Count"));
                    if (mArray != null && mArray.length() != 0) {
                        List<InComeDetail> mDetailList = new ArrayList<InComeDetail>();
                        for (int i = 0; i < mArray.length(); i++) {
                            // RecordCount ends as the size of this page's array, not the running
                            // total of loaded rows.
                            mincomeModel.RecordCount = mArray.length();
                            JSONObject mJo = mArray.getJSONObject(i);
                            incomebean = new InComeDetail();
                            // Recharge rows carry Sum while payment rows carry Payment; the other
                            // four fields are read the same way for both.
                            if (cmd.equals("NurseRechargeRecordsList")) {
                                incomebean.setType(mJo.getString("Type"));
                                incomebean.setSum(mJo.getString("Sum"));
                                incomebean.setBalance(mJo.getString("Balance"));
                                incomebean.setCreateTime(mJo.getString("CreateTime"));
                                incomebean.setFinishTime(mJo.getString("FinishTime"));
                            }else{
                                incomebean.setType(mJo.getString("Type"));
                                incomebean.setBalance(mJo.getString("Balance"));
                                incomebean.setPayment(mJo.getString("Payment"));
                                incomebean.setCreateTime(mJo.getString("CreateTime"));
                                incomebean.setFinishTime(mJo.getString("FinishTime"));
                            }
                            mDetailList.add(incomebean);
                        }
                        // A first-page reload replaces the shared list; every other query kind
                        // appends to it.
                        if (Query_Tag == 1201) {
                            mincomeModel.incomeList.clear();
                        }
                        mincomeModel.incomeList.addAll(mDetailList);
                        // isEnd is true only when the page just loaded equals maxPageIndex.
                        incomelistadapter.isEnd = maxPageIndex == currentPage ? true : false;
                        incomelistadapter.notifyDataSetChanged();
                    }
                    // Visibility follows the total Count rather than this page's array, so Count
                    // "0" shows the no-data view.
                    if (mDataJo.getString("Count").equals("0")) {
                        mHandler.sendEmptyMessage(IS_NO_DATA);
                    }else{
                        mHandler.sendEmptyMessage(GETDATA);
                    }
                } else if (resultMsg.equals("-2")) {

                    // Undoes the increment made for load-more, so the same page is requested next
                    // time; page one is never decremented.
                    if (currentPage > 1) {
                        currentPage = currentPage - 1;
                        incomelistadapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(mBaseContext, resultJson.getString("Msg"), Toast.LENGTH_LONG)
                            .show();
                }
            } catch (JSONException e) {
                // A malformed reply is only logged, so the views keep whatever state they had
                // before.
                e.printStackTrace();
            }
    }
    }
}
