/*
 * Shows a course's lessons. newInstance stores the whole course model in the arguments. initData
 * hands the adapter the course's chapter state, name, enroll state and free flag, then loads the
 * list. The chapter state picks both the request and, through the adapter, how the items are
 * shown, so the two always agree. The answer fills the adapter or covers the page with a hint.
 */
package telnonia.com.cn.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import telnonia.com.cn.R;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.video.CourseDetailActivity;
import telnonia.com.cn.video.adapter.CourseListAdapter;
import telnonia.com.cn.video.base.BaseFragment;
import telnonia.com.cn.video.model.CourseItem;
import telnonia.com.cn.video.model.VideoCourseModle;

/** The "课程" page of a course: its lessons, by chapter (chapterState 0) or as one list. */
public class CourseListFragment extends BaseFragment<CourseDetailActivity> {
    private RecyclerView recyclerView;
    private CourseListAdapter adapter;
    private VideoCourseModle modle;

    public static CourseListFragment newInstance(VideoCourseModle modle) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        // The model is stored serialized, so VideoCourseModle must stay Serializable.
        bundle.putSerializable("modle", modle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_list;
    }

    @Override
    protected void initView() {
        recyclerView = getView().findViewById(R.id.course_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CourseListAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        modle = (VideoCourseModle) getArguments().getSerializable("modle");
        // These are set before the request, so they are in place when setData fills the list.
        adapter.setChapterState(modle.getChapterState());
        adapter.setCourseName(modle.getCourseName());
        adapter.setEnrollState(modle.getEnrollState());
        adapter.setIsFree(modle.getIsFree());
        // Uses courseId when the model has one, and its id otherwise.
        String courseId = TextUtils.isEmpty(modle.getCourseId()) ? modle.getId() : modle.getCourseId();
        HashMap<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("pageNo", "1");
        // This fragment asks only once, so a course with more than 100 items shows only the first
        // 100.
        map.put("pageSize", "100");
        map.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        // chapterState 0 asks for the chapter list; any other value asks for the plain item list.
        String url = modle.getChapterState() == 0 ? "http://lessons.example/api/courseItem/chapterlist" : "http://lessons.example/api/courseItem/itemlist";
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, url, map, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                String s = obj.toString();
                // The answer is dropped when the view is already gone.
                if (getView() == null) return;
                if (!"200".equals(JsonUitl.getJson(s, "code"))) {
                    showEmpty(getView(), R.mipmap.img_empty_network, JsonUitl.getJson(s, "msg"));
                    return;
                }
                // Items come from data.list; a missing or empty list shows the default hint.
                List<CourseItem> list = JsonUitl.stringToList(JsonUitl.getJson(JsonUitl.getJson(s, "data"), "list"), CourseItem.class);
                if (list == null || list.isEmpty()) {
                    showEmpty(getView());
                    return;
                }
                showComplete();
                adapter.setData(list);
            }

            @Override
            public void failed(Object obj) {
                if (getView() != null) showEmpty(getView());
            }
        });
    }
}
