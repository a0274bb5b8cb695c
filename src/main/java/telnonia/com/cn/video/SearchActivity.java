/*
 * Searches the courses by name. initView sets up the result list, and initListener makes the back
 * arrow close the screen and lets both the search word and the keyboard's search key run search.
 * search sends the keyword with the stored user id and shows the loading dialog until the answer
 * comes. It then fills the adapter or shows an empty hint. Tapping a result opens either the
 * series screen or the course detail screen.
 */
package telnonia.com.cn.video;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.video.adapter.VideoCourseAdapter;
import telnonia.com.cn.video.model.VideoCourseModle;

/** Course search: the courses whose name holds the keyword, opened like the course lists open them. */
public class SearchActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener {
    private EditText etSearch;
    private VideoCourseAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_video_search);
        etSearch = findViewById(R.id.et_search);
        RecyclerView list = findViewById(R.id.video_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoCourseAdapter(this);
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        // Only the keyboard's search action is taken and consumed; other editor actions return
        // false and keep their normal behaviour.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        String keyword = etSearch.getText().toString().trim();
        // A keyword that is blank after trimming is not sent; the user gets a toast and no request
        // is made.
        if (TextUtils.isEmpty(keyword)) {
            ToastDialog.showToast(this, "请输入搜索内容");
            return;
        }
        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        // The stored user id, or an empty string when none is stored; only the first page of 20
        // results is asked for.
        map.put("userId", SpUtil.getInstance().get("myuserid", "") + "");
        map.put("courseName", keyword);
        map.put("pageNo", "1");
        map.put("pageSize", "20");
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://vdapi.coursesite.example/api/course/niceList", map, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                dismissDialog();
                String s = obj.toString();
                // Any code but "200" shows the network-error picture with the server's msg.
                if (!"200".equals(JsonUitl.getJson(s, "code"))) {
                    showEmpty(R.mipmap.img_empty_network, JsonUitl.getJson(s, "msg"));
                    return;
                }
                List<VideoCourseModle> list = JsonUitl.stringToList(JsonUitl.getJson(JsonUitl.getJson(s, "data"), "list"), VideoCourseModle.class);
                // Cleared before the empty check, so an empty result doesn't leave the previous
                // search's courses on screen.
                adapter.clearData();
                if (list == null || list.isEmpty()) {
                    showEmpty();
                    return;
                }
                showComplete();
                adapter.setData(list);
            }

            @Override
            public void failed(Object obj) {
                dismissDialog();
                showEmpty();
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        VideoCourseModle item = adapter.getItem(position);
        // Courses whose bind state is true open in the series screen and the rest in the detail
        // screen; both get the course id.
        if (item.getBindState()) {
            CourseSeriesActivity.start(this, item.getId());
        } else {
            CourseDetailActivity.start(this, item.getId());
        }
    }
}
