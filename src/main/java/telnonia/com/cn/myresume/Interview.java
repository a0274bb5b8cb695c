package telnonia.com.cn.myresume;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.ResumeCenterPosAdapter;
import telnonia.com.cn.bean.Jobs_Favoritesbean;
import telnonia.com.cn.bean.ResumeCenterPosBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.ResumeCenterItemListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Interview extends BaseActivity {

    Context context;
    ArrayList<Jobs_Favoritesbean> companybeans;
    TextView memName1;
    TextView memIntroduction;
    TextView address;
    ListView list;
    private ResumeCenterPosAdapter adapter;
    private List<ResumeCenterPosBean> dataList;
    private List<ResumeCenterPosBean> tempList;

    TextView msginfo;
    CustomDialog dialog;
    private Button loadMoreButton;

    private View loadMoreView;

    ProgressBar loading_bar;

    ArrayList<String> memMemo = null;
    String[] keys = new String[4];
    int[] viewIds = new int[4];
    int skipToPage = 1;
    boolean firstRun = true;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_interview_body);
        context = this;
        TextView txtcontroltitle = (TextView) findViewById(R.id.interview_title_textview);
        txtcontroltitle.setText(R.string.interview_notice);

        Button refrush = (Button) findViewById(R.id.interview_title_rightimg);
        refrush.setVisibility(View.VISIBLE);
        refrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataList.clear();
                memMemo.clear();
                adapter.notifyDataSetChanged();
                loading_bar.setVisibility(View.VISIBLE);
                loadMoreButton.setText(R.string.new_refresh_raw);
                skipToPage = 1;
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


        keys[0] = "posName";
        keys[1] = "cityId";
        keys[2] = "cusName";
        keys[3] = "updatetime";

        viewIds[0] = R.id.posName;
        viewIds[1] = R.id.cityId;
        viewIds[2] = R.id.cusName;
        viewIds[3] = R.id.updatetime;

        dataList = new ArrayList<>();
        adapter = new ResumeCenterPosAdapter(this, dataList, 0, itemListener);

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

                skipToPage = skipToPage + 1;
                loadMoreButton.setClickable(false);
                progressshow();

            }
        });


        list.addFooterView(loadMoreView); // 设置列表底部视图

        list.setAdapter(adapter);

        companybeans = new ArrayList<>();

        msginfo = (TextView) findViewById(R.id.msg);

        memMemo = new ArrayList<>();

        progressshow();

    }

    private ResumeCenterItemListener itemListener = new ResumeCenterItemListener() {
        @Override
        public void OnItemClick(int pos) {
            Intent intent = new Intent();
            intent.setClass(Interview.this, Interview_detail.class);
            Bundle bundle = new Bundle();
            bundle.putString("memName", dataList.get(pos).getPosName());
            bundle.putString("memMemo", dataList.get(pos).getMemMemo());
            intent.putExtras(bundle);
            startActivity(intent);
            if ("1".equals(dataList.get(pos).getUnread())) {
                updateUnread(pos, dataList.get(pos).getId());
            }

        }
    };

    /**
     * @return void
     * @description 将本页数据加入列表
     */
    private void initViewList() {
        if (null != tempList) {
            dataList.addAll(tempList);
        }

    }

    /**
     * @return void
     * @description 数据加载
     */
    private void progressshow() {
        if (companybeans != null && companybeans.size() > 0) {
            companybeans.clear();
        }
        if (firstRun) {
            dialog = new CustomDialog(context, "正在载入...");
            dialog.show();
        }
        new Thread() {
            public void run() {
                SharedPreferences search = context.getSharedPreferences("search",
                        Context.MODE_PRIVATE);
                String memid = search.getString("userID", "");
                String result = search.getString("result", "");

                String URL = https.url12;

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("param.userID", memid));

                nameValuePairs.add(new BasicNameValuePair("skipToPage", Integer.toString(skipToPage)));
                nameValuePairs.add(new BasicNameValuePair("pageSize", "20"));


                System.out.println(URL + "  " + nameValuePairs.toString());
                String results = http.doPostEx(URL, nameValuePairs, SharedPreferencesclass.getEmail(Interview.this), SharedPreferencesclass.getPassword(Interview.this), Interview.this);

                Message message = new Message();
                if (results.equals("0")) {
                    message.what = 0;
                } else {
                    if (results.equals("{\"usrePostList\":null}")) {

                        message.what = 1;
                    } else {
                        try {
                            if (tempList != null) {
                                tempList.clear();
                            }
                            JSONObject jsonobject = new JSONObject(results);
                            String jsonarray = jsonobject.getString("usrePostList");
                            tempList = GsonUtil.jsonArrayToList(jsonarray, ResumeCenterPosBean.class);
                            message.what = 2;
                        } catch (JSONException e) {
                            message.what = 3;
                            e.printStackTrace();
                        }
                    }
                }

                mHandler.sendMessage(message);
            }
        }.start();

    }

    private final int UPDATE_UNREAD_SUCCESS = 7;

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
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
                    if (skipToPage == 1 && companybeans.size() == 0) {
                        msginfo.setText(R.string.no_interview_notice);
                        msginfo.setVisibility(View.VISIBLE);
                        list.removeFooterView(loadMoreView);
                    } else if (skipToPage > 1 && companybeans.size() == 0) {
                        loadMoreButton.setText(R.string.no_more_data);
                    }
                    break;

                case 2:
                    msginfo.setVisibility(View.GONE);
                    loadMoreButton.setClickable(true);
                    initViewList();

                    adapter.notifyDataSetChanged();
                    // 本页不足一整页时没有更多数据
                    if (tempList == null || tempList.size() != 20) {
                        loadMoreButton.setClickable(false);
                        loadMoreButton.setText(R.string.no_more_data);
                    }
                    break;
                case 3: // JSON解析出错处理
                    finish();
                    break;
                case UPDATE_UNREAD_SUCCESS:
                    try {
                        dataList.get(msg.arg1).setUnread("0");
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        L.e(e.toString());
                    }
                    break;
                default: // 默认处理
                    finish();
                    break;
            }
        }
    };


    /**
     * 更新未读标志
     */
    private void updateUnread(final int pos, final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                try {
                    List<NameValuePair> values = new ArrayList<NameValuePair>();
                    values.add(new BasicNameValuePair("method", "updateUnread"));
                    values.add(new BasicNameValuePair("requestType", "invite"));
                    values.add(new BasicNameValuePair("ids", id));
                    values.add(new BasicNameValuePair("userIds", SharedPreferencesclass.getUserID(null)));
                    String str = http.doPost(https.url49, values);
                    if ("0".equals(str)) {
                        L.i("--updateUnread--net--error--");
                    } else {
                        JSONObject jo = new JSONObject(str);
                        if ("1".equals(jo.getString("flag"))) {
                            msg.what = UPDATE_UNREAD_SUCCESS;
                        }
                    }
                } catch (Exception e) {
                    L.e(e.toString());
                }
                msg.arg1 = pos;
                mHandler.sendMessage(msg);
            }
        }).start();
    }
}
