/*
 * Lists the forum blocks a person follows, using the person id, type and isMe flag from the
 * launching intent. loadData posts a query on a plain thread and parses any result into tempList.
 * It then sends a code to the handler, which on the main thread hides the loading layout and
 * either fills the list or shows a toast. listData is the same list object the adapter holds, so
 * appending to it and notifying the adapter is how rows appear. Tapping a row opens
 * ZhiyouBlockDetail with that row's bean.
 */
package telnonia.com.cn.newversion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.ZhiyouBlockBean;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.CircularImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 关注的板块
 */
public class ZhiyouAttentionBlockActivity extends BaseActivity {

    private ListView listView;
    private BlockAdapter adapter;
    private View loadingLay;
    // 存放关注的板块
    private List<ZhiyouBlockBean> listData, tempList;
    private Context mContext;
    private String personId = "", personType = "";
    // 记录是否自己
    private String isMe = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhiyou_attention_block_layout);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back_btn:
                finish();
                break;
        }
    }

    private void init() {
        try {
            Intent intent = getIntent();
            // A missing extra yields null and replaces the "" default. org.json's put with a null
            // value leaves the key out of the request.
            personId = intent.getStringExtra("personId");
            personType = intent.getStringExtra("personType");
            isMe = getIntent().getStringExtra("isMe");
        } catch (Exception e) {
            L.e(e.toString());
        }
        findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
        loadingLay = findViewById(R.id.loading_lay);
        listView = (ListView) findViewById(R.id.listview);
        listData = new ArrayList<ZhiyouBlockBean>();
        // The adapter keeps this exact list, so later changes to listData are what it displays.
        adapter = new BlockAdapter(ZhiyouAttentionBlockActivity.this, listData);
        listView.setAdapter(adapter);
        // Only "1" picks the own-blocks title; any other value, including null, picks the general
        // one.
        if ("1".equals(isMe)) {
            ((TextView) findViewById(R.id.activity_title)).setText(getString(R.string.my_atten_block));
        } else {
            ((TextView) findViewById(R.id.activity_title)).setText(getString(R.string.atten_block));
        }
        // mContext must be set before loadData, because the worker thread passes it to DataForApi
        // and the handler's toasts use it.
        mContext = this;
        loadData();
    }

    private void loadData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                // Clears results from any earlier run, so a reply without a usable list leaves
                // tempList empty.
                if (tempList != null) {
                    tempList.clear();
                }
                try {
                    JSONObject job = new JSONObject();
                    job.put("UserId", personId);
                    job.put("UserType", personType);
                    // 1 查我关注的板块
                    job.put("IsMe", "1");
                    String rtStr = http.doPost(
                            "http://svrapi.service.example/WebServiceMobileClientApi.asmx/Excute",
                            new DataForApi(mContext, "QueryMyForumList",
                                    job).getNameValuePairWithoutSign());
                    // A raw "0" body maps to 1000, the network-error toast.
                    if ("0".equals(rtStr)) {
                        msg.what = 1000;
                    } else {
                        JSONObject jsRt = new JSONObject(rtStr);
                        // Code "0" parses Data.List into tempList. Code "-2" also sends 1001 but
                        // leaves tempList null or cleared, so showData falls through to the
                        // no-content tips. Any other code sends 1002.
                        if ("0".equals(jsRt.getString("Code"))) {
                            tempList = GsonUtil.jsonArrayToList(
                                    jsRt.getJSONObject("Data").getString("List"), ZhiyouBlockBean.class);
                            msg.what = 1001;
                        } else if ("-2".equals(jsRt.getString("Code"))) {
                            msg.what = 1001;
                        } else {
                            msg.what = 1002;
                        }
                    }
                } catch (Exception e) {
                    L.e(e.toString());
                    // Any exception, including a reply missing Code or Data, ends as 1002 (load
                    // failed).
                    msg.what = 1002;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void showData() {
        // A null or empty tempList shows the no-content tips instead of rows.
        if (tempList != null && tempList.size() > 0) {
            // Rows are appended, not replaced; loadData runs once from init, so the list is filled
            // at most once per screen.
            listData.addAll(tempList);
            adapter.notifyDataSetChanged();
        } else {
            showNoData();
        }
    }

    private void hideLoading() {
        if (loadingLay != null) {
            loadingLay.setVisibility(View.GONE);
        }
    }

    /**
     * The loading layout is reused as the empty state: it is shown again with its spinner hidden
     * and its tips text replaced.
     */
    private void showNoData() {
        if (loadingLay != null) {
            loadingLay.setVisibility(View.VISIBLE);
            loadingLay.findViewById(R.id.prg).setVisibility(View.GONE);
            ((TextView) loadingLay.findViewById(R.id.tips))
                    .setText(getString(R.string.no_related_content));
        }
    }

    // 1000: 网络错误, 1001: 刷新数据, 1002: 加载失败
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading layout is hidden first for every code. On an empty 1001, showNoData then
            // makes it visible again with the tips text.
            hideLoading();
            switch (msg.what) {
                case 1000:
                    ToastDialog.showToast(mContext, getString(R.string.networ_er_back));
                    break;
                case 1002:
                    ToastDialog.showToast(mContext, getString(R.string.load_data_fail));
                    break;
                case 1001:
                    showData();
                    break;

            }
        }
    };

    /**
     * Reads the list passed in directly, so it always reflects listData's current contents.
     */
    public class BlockAdapter extends BaseAdapter {

        private List<ZhiyouBlockBean> list;
        private Context context;
        private LayoutInflater inflater;

        public BlockAdapter(Context context, List<ZhiyouBlockBean> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            if (list != null && list.get(position) != null) {
                ViewHolder holder;
                // A recycled row keeps its views in a ViewHolder tag, so findViewById runs only
                // when a row is first inflated.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.attention_block_list_item, null);
                    holder = new ViewHolder();
                    holder.headImg = (CircularImage) convertView
                            .findViewById(R.id.icon);
                    holder.titleTv = (TextView) convertView
                            .findViewById(R.id.title);
                    holder.countTv = (TextView) convertView
                            .findViewById(R.id.atten);
                    // 箭头图片
                    holder.nextImg = (ImageView) convertView
                            .findViewById(R.id.next);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                ZhiyouBlockBean block = list.get(position);
                holder.titleTv.setText(block.getForumName());
                // Shows the follower count followed by the text "人 关注", e.g. 12 becomes "12人 关注".
                holder.countTv.setText(block.getAttentCount() + "人 关注");
                // block_default is shown until the block's image loads.
                ImgLoader.getInstance().displayImg(block.getForumUrl(),
                        holder.headImg, R.drawable.block_default, 5);
                view = convertView;
                // A new listener is attached on each bind, so the captured position matches the
                // row's current data.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                ZhiyouBlockDetail.class);
                        // The bean is passed as a Serializable extra; the cast throws if
                        // ZhiyouBlockBean does not implement Serializable.
                        intent.putExtra("block", (Serializable) list.get(position));
                        startActivity(intent);
                    }
                });
            }
            return view;
        }

        class ViewHolder {
            public CircularImage headImg;
            public TextView titleTv;
            public TextView countTv;
            public ImageView nextImg;
        }
    }
}
