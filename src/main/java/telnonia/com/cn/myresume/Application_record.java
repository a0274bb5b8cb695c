/*
 * Shows the signed-in user's application history as a paged list. progressshow starts a background
 * thread that posts the page number and a page size of 20 to a remote endpoint, parses the
 * "userPostList" JSON array with Gson, and hands the outcome to mHandler as a Message whose what
 * code picks the branch. The handler runs on the UI thread, appends rows to dataList through
 * initViewList and refreshes the SimpleAdapter. The refresh button and the footer button both set
 * skipToPage before calling progressshow, and loadSeq makes sure only the newest reply is applied.
 * Tapping a row opens PostDetail with that row's posId.
 */
package telnonia.com.cn.myresume;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.App_record;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.newversion.PostDetail;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Application_record extends Activity implements
        AdapterView.OnItemClickListener {

    Context context;
    /**
     * Holds only the records of the page most recently applied; it is replaced on each successful
     * reply rather than accumulated.
     */
    ArrayList<App_record> companybeans;
    TextView memName1;
    TextView memIntroduction;
    TextView address;
    ListView list;
    SimpleAdapter adapter;
    TextView msginfo;
    CustomDialog dialog;
    private Button loadMoreButton;

    private View loadMoreView;

    ProgressBar loading_bar;

    /**
     * Backs the adapter and accumulates rows across pages; each map also carries posId, which is
     * bound to no view but is read on item click.
     */
    ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    /**
     * keys[i] is shown in viewIds[i], so both arrays must stay in the same order.
     */
    String[] keys = new String[4];
    int[] viewIds = new int[4];
    /**
     * One-based page number sent to the server; refresh resets it to 1 and the footer button
     * increments it before requesting.
     */
    int skipToPage = 1;
    /**
     * The loading dialog is shown only until the first reply is handled.
     */
    boolean firstRun = true;
    int lastItem;
    /**
     * Incremented for every request; a reply whose arg1 differs is dropped by the handler, so a
     * stale page cannot be appended after a refresh.
     */
    int loadSeq;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_interview_body);
        context = this;
        TextView txtcontroltitle = (TextView) findViewById(R.id.interview_title_textview);
        txtcontroltitle.setText(R.string.application_history);

        Button refrush = (Button) findViewById(R.id.interview_title_rightimg);
        refrush.setVisibility(View.VISIBLE);
        refrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing and notifying first keeps old rows from showing while page 1 is
                // reloaded.
                dataList.clear();

                adapter.notifyDataSetChanged();
                loading_bar.setVisibility(View.VISIBLE);
                loadMoreButton.setText(R.string.new_refresh_raw);
                skipToPage = 1;
                // Stays disabled until a reply with data re-enables it, so the footer cannot start
                // a second request meanwhile.
                loadMoreButton.setClickable(false);
                progressshow();
            }
        });

        ImageView leftImage = (ImageView) findViewById(R.id.interview_title_leftimg);
        leftImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        msginfo = (TextView) findViewById(R.id.msg);


        keys[0] = "posName";
        keys[1] = "cityId";
        keys[2] = "cusName";
        keys[3] = "updatetime";

        viewIds[0] = R.id.posName;
        viewIds[1] = R.id.cityId;
        viewIds[2] = R.id.cusName;
        viewIds[3] = R.id.updatetime;

        // The adapter reads dataList by reference, so later changes appear after
        // notifyDataSetChanged.
        adapter = new SimpleAdapter(context, dataList,
                R.layout.item, keys, viewIds);

        list = (ListView) findViewById(R.id.my_interview);


        loadMoreView = getLayoutInflater().inflate(R.layout.listfooter_more,
                null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.info);
        loading_bar = (ProgressBar) loadMoreView.findViewById(R.id.loading_bar);
        loadMoreButton.setText(R.string.now_load);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_bar.setVisibility(View.VISIBLE);
                loadMoreButton.setText(R.string.now_load);

                // Starting from page 1, the first click requests page 2.
                skipToPage = skipToPage + 1;
                loadMoreButton.setClickable(false);
                progressshow();

            }
        });


        // Added before setAdapter, which older Android versions require for footer views.
        list.addFooterView(loadMoreView); // 设置列表底部视图

        list.setAdapter(adapter);

        // 为list添加监听事件
        list.setOnItemClickListener(this);
        companybeans = new ArrayList<App_record>();

        progressshow();

    }


    /**
     * @return void
     * @description 将本页数据转换为列表项
     */
    private void initViewList() {
        // Appends one map per record without clearing dataList, so pages accumulate; null fields
        // become empty strings so the adapter never binds null.
        for (int i = 0; i < companybeans.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(
                    "posName",
                    companybeans.get(i).getPosName() == null ? ""
                            : companybeans.get(i).getPosName());
            map.put(
                    "cityId",
                    companybeans.get(i).getJobLocation() == null ? ""
                            : companybeans.get(i).getJobLocation());
            map.put("cusName", companybeans.get(i).getMemName() == null ? ""
                    : companybeans.get(i).getMemName());
            map.put(
                    "updatetime",
                    companybeans.get(i).getCreateDate() == null ? ""
                            : companybeans.get(i).getCreateDate());
            map.put("posId", Integer.toString(companybeans.get(i).getPosId()));

            dataList.add(map);

        }


    }

    // 为list添加onItemClickListener监听事件
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        System.out.println("listViw的点击事件" + arg2);


        Intent intent = new Intent();

        intent.setClass(this, PostDetail.class);
        Bundle bundle = new Bundle();

        // arg2 matches the dataList index because the list has no header views.
        bundle.putString("posId", dataList.get(arg2).get("posId").toString());

        SharedPreferences search = context.getSharedPreferences("search",
                Context.MODE_PRIVATE);
        // The stored site key, or the literal "null" when unset, is passed on to PostDetail as
        // website.
        String website = search
                .getString("webstitekey", "null");

        SharedPreferencesclass sc = new SharedPreferencesclass(1, "shenqing", context);
        bundle.putString("website", website);

        intent.putExtras(bundle);

        startActivity(intent);


    }


    /**
     * @return void
     * @description 数据加载
     */
    private void progressshow() {
        //确保数据源唯一
        if (companybeans != null && companybeans.size() > 0) {
            // Cleared before each request, so companybeans is empty when a no-data reply arrives.
            companybeans.clear();
        }
        if (firstRun) {
            dialog = new CustomDialog(context, "正在载入...");

            dialog.show();
        }

        // The sequence number is captured here so the worker thread tags its reply with the
        // request it belongs to.
        final int seq = ++loadSeq;
        new Thread() {
            public void run() {
                SharedPreferences search = context.getSharedPreferences("search",
                        Context.MODE_PRIVATE);
                String memid = search.getString("userID", "");
                String resId = search.getString("resId", "null");

                String result = search.getString("result", "");
                String sitetype = search
                        .getString("webstitekey", "null");


                String URL = https.url6;

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // The userID parameter carries the stored resId value.
                nameValuePairs.add(new BasicNameValuePair("param1.userID", resId));

                nameValuePairs.add(new BasicNameValuePair("skipToPage", Integer.toString(skipToPage)));
                nameValuePairs.add(new BasicNameValuePair("pageSize", "20"));


                System.out.println(URL + "  " + nameValuePairs.toString());

                // Blocking network call with the stored email and password, which is why it runs
                // off the UI thread.
                String results = http.doPostEx(URL, nameValuePairs, SharedPreferencesclass.getEmail(Application_record.this), SharedPreferencesclass.getPassword(Application_record.this), Application_record.this);
                System.out.println(results);
                System.out.println("行业为+   " + "" + "   会员ID=" + "");
                System.out.println();

                Message message = new Message();
                message.arg1 = seq;
                ArrayList<App_record> loaded = new ArrayList<App_record>();
                // A response of exactly "0" maps to code 0, which closes the activity.
                if (results.equals("0")) {
                    message.what = 0;
                } else {
                    // The literal null-list response maps to code 1, the no-data branch.
                    if (results.equals("{\"userPostList\":null}")) {


                        message.what = 1;
                    } else {
                        try {

                            JSONObject jsonobject = new JSONObject(results);

                            JSONArray jsonarray = (JSONArray) jsonobject.get("userPostList");
                            System.out.println(jsonarray.toString());

                            for (int i = 0; i < jsonarray.length(); i++) {

                                JSONObject json_data = jsonarray
                                        .getJSONObject(i);

                                Gson gson = new Gson();//创建Gson对象

                                App_record person = gson.fromJson(json_data.toString(), App_record.class);//转成实体对象


                                loaded.add(person);


                                System.out.println(person.toString());
                            }
                            // An empty array is treated like no data; for example three records
                            // give code 2 with the list in obj.
                            message.what = loaded.size() > 0 ? 2 : 1;
                            message.obj = loaded;

                        } catch (JSONException e) {
                            // Any parse failure maps to code 3, which closes the activity.
                            message.what = 3;
                            e.printStackTrace();
                        }
                    }
                }

                mHandler.sendMessage(message);
            }
        }.start();

    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Example: refresh pressed while page 2 loads raises loadSeq from 2 to 3, so the page
            // 2 reply tagged 2 is ignored.
            if (msg.arg1 != loadSeq) {
                return;
            }
            loading_bar.setVisibility(View.GONE);
            if (firstRun) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                firstRun = false;
            }
            loadMoreButton.setText(R.string.load_more);

            switch (msg.what) {
                case 0: // 网络有问题的处理
                    finish();
                    break;

                case 1: // 无数据的处理
                    // On page 1 the empty message replaces the list and the footer is removed; on
                    // later pages existing rows stay and the footer just reports no more data.
                    if (skipToPage == 1 && companybeans.size() == 0) {
                        msginfo.setText(context.getResources()
                                .getString(R.string.no_application));
                        msginfo.setVisibility(View.VISIBLE);
                        list.removeFooterView(loadMoreView);
                    } else if (skipToPage > 1 && companybeans.size() == 0) {
                        loadMoreButton
                                .setText(R.string.no_more_data);
                    }
                    break;

                case 2:

                    msginfo.setVisibility(View.GONE);
                    loadMoreButton.setClickable(true);
                    // Replaces rather than merges, so initViewList appends only this page's rows.
                    companybeans = (ArrayList<App_record>) msg.obj;
                    initViewList();
                    adapter.notifyDataSetChanged();
                    // A page shorter than the 20 requested is taken as the last, e.g. 13 rows
                    // disables the footer; exactly 20 keeps it enabled, and an empty next page
                    // then lands in case 1.
                    if (companybeans.size() != 20) {
                        loadMoreButton.setClickable(false);
                        loadMoreButton.setText(R.string.no_more_data);
                    }
                    break;
                case 3: // JSON解析出错处理
                    finish();
                    break;


                default: // 默认处理
                    finish();
                    break;
            }
        }
    };
}
