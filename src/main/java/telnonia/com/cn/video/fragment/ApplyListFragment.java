/*
 * Shows a course's comments. newInstance stores the course id in the arguments, and initView sets
 * up the list once the view exists. initData then reads the id and calls update. update asks for
 * the first 10 comments and either fills the adapter or covers the page with a hint.
 */
package telnonia.com.cn.video.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import telnonia.com.cn.R;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.video.CourseDetailActivity;
import telnonia.com.cn.video.adapter.CourseApplyAdapter;
import telnonia.com.cn.video.base.BaseFragment;
import telnonia.com.cn.video.model.ApplyModle;

/** The "评论" page of a course: its comments; update() reloads them after a new one. */
public class ApplyListFragment extends BaseFragment<CourseDetailActivity> {
    private RecyclerView recyclerView;
    private CourseApplyAdapter adapter;
    private String courseId;

    /**
     * The id goes in the arguments, which the system keeps when it recreates the fragment.
     */
    public static ApplyListFragment newInstance(String courseId) {
        ApplyListFragment fragment = new ApplyListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_list;
    }

    @Override
    protected void initView() {
        recyclerView = getView().findViewById(R.id.apply_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CourseApplyAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        courseId = getArguments().getString("courseId");
        update();
    }

    /** Loads the first page of comments again. */
    public void update() {
        // Before initView there is no adapter, so an early call does nothing.
        if (adapter == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("pageNo", "1");
        params.put("pageSize", "10");
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://lessons.example/api/courseComment/list", params, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                String s = obj.toString();
                // The answer can arrive after the page's view is gone; it is dropped then.
                if (getView() == null) return;
                if (!"200".equals(JsonUitl.getJson(s, "code"))) {
                    showEmpty(getView(), R.mipmap.img_empty_network, JsonUitl.getJson(s, "msg"));
                    return;
                }
                // The comments are in data.list; a missing or empty list shows the default empty
                // hint.
                List<ApplyModle> list = JsonUitl.stringToList(JsonUitl.getJson(JsonUitl.getJson(s, "data"), "list"), ApplyModle.class);
                if (list == null || list.isEmpty()) {
                    showEmpty(getView());
                    return;
                }
                // Removes any hint left from an earlier load before the comments are shown.
                showComplete();
                adapter.setData(list);
            }

            @Override
            public void failed(Object obj) {
                // On failure the default empty hint is shown, again only while the view exists.
                if (getView() != null) showEmpty(getView());
            }
        });
    }
}
