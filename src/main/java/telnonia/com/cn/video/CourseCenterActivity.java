/*
 * Shows one course: a header with its cover, tags and description, and two tabs that share one
 * RecyclerView, the course's lessons and its comments. The course model comes either from the
 * intent or, given only an id, from a detail request; updateUI then fills the header and loads the
 * first page of lessons. The model's chapterState picks between a flat lesson list and an
 * expandable chapter list, whose lessons are fetched per chapter on first expansion. Each tab
 * keeps its own page counter, and onLoadMore advances the one that belongs to the active tab
 * (index). Comments are fetched only when their tab is first opened.
 */
package telnonia.com.cn.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.video.adapter.CourseApplyAdapter;
import telnonia.com.cn.video.adapter.CourseListAdapter;
import telnonia.com.cn.video.model.ApplyModle;
import telnonia.com.cn.video.model.CourseItem;
import telnonia.com.cn.video.model.VideoCourseModle;
import telnonia.com.cn.view.CallPhoneToastDialog;
import telnonia.com.cn.view.RoundImageView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * 课程详情
 */

public class CourseCenterActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener,OnLoadMoreListener {
    /**
     * These views are filled by ButterKnife.bind once initView has set the layout.
     */
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.top_view)
    RelativeLayout topView;
    @BindView(R.id.mid_view)
    LinearLayout midView;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.iv_img)
    RoundImageView2 ivImg;
    @BindView(R.id.tv_tag1)
    TextView tvTag1;
    @BindView(R.id.tv_tag2)
    TextView tvTag2;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_down)
    TextView tvDown;
    @BindView(R.id.tv_kefu)
    TextView tvKefu;
    @BindView(R.id.lay_courses)
    LinearLayout layCourses;
    @BindView(R.id.lay_apply)
    LinearLayout layApply;
    @BindView(R.id.tv_courses)
    TextView tvCourses;
    @BindView(R.id.line_courses)
    View lineCourses;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.tv_apply_num)
    TextView tvApplyNum;
    @BindView(R.id.line_apply)
    View lineApply;
    @BindView(R.id.tv_couse_desc)
    TextView tvCouseDesc;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.view)
    RelativeLayout view;
    @BindView(R.id.views)
    LinearLayout views;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.layout_record)
    LinearLayout layoutRecord;
    /**
     * Both adapters are swapped into the same recyclerview as the user switches tabs, so each
     * keeps its own data while hidden.
     */
    private CourseApplyAdapter applyAdapter;
    private CourseListAdapter courseListAdapter;
    /**
     * Backing lists that grow page by page. After each response the whole list is handed to
     * setData, and a page-1 response empties it first.
     */
    private ArrayList<ApplyModle> applyModles = new ArrayList<>();
    private ArrayList<CourseItem> courseModles = new ArrayList<>();
    /**
     * Null until it is read from the intent or parsed from the detail response. Most loaders and
     * the item click read it without a null check.
     */
    private VideoCourseModle modle;
    /**
     * Used only when the intent carried no model, as the id for the detail request.
     */
    private String courseId;
    /**
     * Last-viewed lesson, parsed from the first page of a lesson response. It is passed to
     * VideoDetailActivity by layout_record and tv_goto and stays null if checkRecord was never
     * "true".
     */
    private CourseItem item;
    /**
     * Set by the first comment response that reaches success, even one without code 200.
     * Afterwards, opening the comments tab reuses applyModles instead of fetching. A failed
     * callback leaves it false, so the next tab click fetches again.
     */
    private boolean isClick;

    /**
     * Tab ids stored in index by changUI. onLoadMore reads index to choose which list to page.
     */
    private static final int COURSES = 1;
    private static final int APPLYS = 2;
    private int index;

    /**
     * One-based page numbers, one per tab. Only a response for page 1 clears the accumulated list
     * and re-reads the last-viewed record.
     */
    private int apply_pageIndex = 1;
    private int pageIndex = 1;

    /**
     * Passes only an id, so initData finds no model and fetches the course detail.
     */
    public static void start(Context context,String courseId) {
        Intent intent = new Intent(context, CourseCenterActivity.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    /**
     * The model goes through the intent as a Serializable extra and is read back in initData with
     * getSerializableExtra, which skips the detail request.
     */
    public static void start(Context context, VideoCourseModle modle) {
        Intent intent = new Intent(context, CourseCenterActivity.class);
        intent.putExtra("modle", modle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The layout must be set before binding, because initUI and the listeners use the bound
        // views.
        setContentView(R.layout.activity_course_center);
        ButterKnife.bind(this);
        setStatus();
        initUI();
    }

    private void initUI() {
        Util.setShadow(mContext, views, 4, 15);
        applyAdapter = new CourseApplyAdapter(mContext);
        courseListAdapter = new CourseListAdapter(mContext);
        // The load-more listener is attached after changUI(COURSES), so index is already COURSES
        // when the first load-more fires.
        refresh.setEnableLoadMore(true);
        courseListAdapter.setOnItemClickListener(this);
        recyclerview.setAdapter(courseListAdapter);
        changUI(COURSES);
        refresh.setOnLoadMoreListener(this);
    }

    @Override
    protected void initListener() {
        // verticalOffset is 0 with the app bar fully expanded and turns more negative as it
        // collapses. Past 50 px the toolbar turns white with a visible title and a black back
        // arrow, otherwise it is transparent with a white arrow. For example, -30 keeps the
        // transparent style and -80 switches to white.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Logger.d("当前的verticalOffset===",""+verticalOffset);
               if(verticalOffset < -50){
                   toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                   tvTitle.setVisibility(View.VISIBLE);
                   ivBack.setImageResource(R.drawable.ic_left_black);
               }else {
                   toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                   tvTitle.setVisibility(View.GONE);
                   ivBack.setImageResource(R.drawable.ic_left_white);
               }
            }
        });
    }

    @Override
    protected void initData() {
        // A model in the intent takes priority. courseId is read in any case but only loadData
        // uses it.
        modle = (VideoCourseModle) getIntent().getSerializableExtra("modle");
        courseId = getIntent().getStringExtra("courseId");
        if (modle == null) {
            loadData();
        } else {
            updateUI();
        }
    }

    /**
     * Fills the header from modle, configures the lesson adapter, then requests lesson page
     * pageIndex (1 at this point). The second tag is hidden when its text is empty. The comment
     * count is shown as "/N条", so 12 comments give "/12条".
     */
    private void updateUI() {
        tvTit.setText(modle.getCourseName());
        ImageUtils.setImage(mContext, modle.getFrontCoverPic(), ivImg, R.drawable.image_placeholder);
        tvTag1.setText(modle.getTeacherValua());
        tvTag2.setText(modle.getCourseBindValue());
        if (TextUtils.isEmpty(modle.getCourseBindValue())) {
            tvTag2.setVisibility(View.GONE);
        } else {
            tvTag2.setVisibility(View.VISIBLE);
        }
        tvDesc.setText(modle.getCourseLabel());
        tvApplyNum.setText("/" + modle.getCommentCount() + "条");

        courseListAdapter.setCourseName(modle.getCourseName());
        courseListAdapter.setIsFree(modle.getIsFree());
        // Enroll state is always 1 here, whatever the model holds.
        courseListAdapter.setEnrollState(1);

        courseListAdapter.setChapterState(modle.getChapterState());
        // chapterState 0 means chapters that expand into lessons and uses the chapter endpoint.
        // Any other value uses the flat lesson list. onLoadMore repeats this choice for later
        // pages.
        if(modle.getChapterState()==0){
            loadChapterCourses();
        }else {
            loadCourses();
        }

    }

    /**
     * Fetches the course by courseId behind a progress dialog. Only a response with code 200 sets
     * modle and calls updateUI. Otherwise modle stays null and the header stays empty, and the
     * click handlers skip their actions while modle is null.
     */
    private void loadData() {
        showAlertDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        params.put("courseId", courseId);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://api.courses.example/api/course/detail", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
                dismissDialog();
                String json = response.toString();
                if (JsonUitl.getJson(json, "code").equals("200")) {
                    String courseStr = JsonUitl.getJson(JsonUitl.getJson(json, "data"), "course");
                    modle = (VideoCourseModle) JsonUitl.StringToObject(courseStr, VideoCourseModle.class);
                    updateUI();
                }
            }

            @Override
            public void failed(Object data) {
                dismissDialog();
            }
        });
    }

    /**
     * Requests pages of 10 lessons. On page 1 it resets the list and shows the last-viewed row
     * only if checkRecord equals "true". A non-200 code shows the network image with the server's
     * msg, and any exception while parsing falls back to the plain empty state.
     */
    private void loadCourses() {
        HashMap<String, String> params = new HashMap<>();
        params.put("courseId", modle.getId());
        params.put("pageNo", pageIndex + "");
        params.put("pageSize", "10");
        params.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        Logger.d("parmas==========" + params);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://api.courses.example/api/courseItem/itemlist", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    String json = response.toString();
                    if (JsonUitl.getJson(json, "code").equals("200")) {
                        String data = JsonUitl.getJson(json, "data");
                        String list = JsonUitl.getJson(data, "list");
                        String checkRecord = JsonUitl.getJson(data,"checkRecord");
                        List<CourseItem> courses = JsonUitl.stringToList(list, CourseItem.class);
                        if (pageIndex == 1) {
                            courseModles.clear();
                            courseListAdapter.clearData();
                            if(checkRecord.equals("true")){
                                layoutRecord.setVisibility(View.VISIBLE);
                                String itemRecord = JsonUitl.getJson(data,"courseItemViewRecord");
                                item = (CourseItem) JsonUitl.StringToObject(itemRecord,CourseItem.class);
                                // The record carries its lesson id in courseItemId. Copying it
                                // into id lets VideoDetailActivity receive it the same way as a
                                // list item.
                                item.setId(item.getCourseItemId());
                                // Lesson 3 named "Intro" is shown as "3. Intro".
                                tvRecord.setText(item.getItemNo()+". "+item.getItemName());
                            }else {
                                layoutRecord.setVisibility(View.GONE);
                            }
                        }
                        if (courses != null && courses.size() > 0) {
                            courseModles.addAll(courses);
                        }
                        courseListAdapter.setData(courseModles);
                        // The empty state depends on the accumulated list, so an empty later page
                        // still shows the content loaded earlier.
                        if (courseModles.size() > 0) {
                            showComplete();
                        } else {
                            showEmpty();
                        }
                    } else {
                        showEmpty(R.mipmap.img_empty_network, JsonUitl.getJson(json, "msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmpty();
                }
            }

            @Override
            public void failed(Object data) {
                showEmpty();
            }
        });
    }
    /**
     * Same paging and error handling as loadCourses, but each entry is a chapter. setData runs
     * after the first chapter is marked selected, so the adapter receives that flag.
     */
    private void loadChapterCourses() {
        HashMap<String, String> params = new HashMap<>();
        params.put("courseId", modle.getId());
        params.put("pageNo", pageIndex + "");
        params.put("pageSize", "10");
        params.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        Logger.d("parmas==========" + params);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://api.courses.example/api/courseItem/chapterlist", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    String json = response.toString();
                    if (JsonUitl.getJson(json, "code").equals("200")) {
                        String data = JsonUitl.getJson(json, "data");
                        String list = JsonUitl.getJson(data, "list");
                        String checkRecord = JsonUitl.getJson(data,"checkRecord");
                        List<CourseItem> courses = JsonUitl.stringToList(list, CourseItem.class);
                        if (pageIndex == 1) {
                            courseModles.clear();
                            courseListAdapter.clearData();
                            if(checkRecord.equals("true")){
                                layoutRecord.setVisibility(View.VISIBLE);
                                String itemRecord = JsonUitl.getJson(data,"courseItemViewRecord");
                                item = (CourseItem) JsonUitl.StringToObject(itemRecord,CourseItem.class);
                                item.setId(item.getCourseItemId());
                                // Chapter 2, lesson 3 named "Intro" is shown as "2.3 Intro".
                                tvRecord.setText(item.getChapterNo()+"."+item.getItemNo()+" "+item.getItemName());
                            }else {
                                layoutRecord.setVisibility(View.GONE);
                            }
                        }
                        if (courses != null && courses.size() > 0) {
                            courseModles.addAll(courses);
                        }
                        if (courseModles.size() > 0) {
                            // Only page 1 preselects the first chapter, so loading more chapters
                            // does not re-expand it after the user has closed it.
                            if(pageIndex==1) {
                                courseModles.get(0).setSelected(true);
                            }
                            showComplete();
                        } else {
                            showEmpty();
                        }
                        courseListAdapter.setData(courseModles);
                    } else {
                        showEmpty(R.mipmap.img_empty_network, JsonUitl.getJson(json, "msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmpty();
                }
            }

            @Override
            public void failed(Object data) {
                showEmpty();
            }
        });
    }

    /**
     * Fetches the lessons of one chapter in a single request (page 1, page size "0") and stores
     * them on the chapter at position, which was captured when the request was made. A failure or
     * a non-200 code changes nothing, so the chapter stays toggled with its old item list.
     */
    private void loadCourses2(String chapterId, final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("courseId", modle.getId());
        params.put("chapterId", chapterId);
        params.put("pageNo", "1");
        params.put("pageSize", "0");
        params.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        Logger.d("parmas==========" + params);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://api.courses.example/api/courseItem/itemlist", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    String json = response.toString();
                    if (JsonUitl.getJson(json, "code").equals("200")) {
                        String data = JsonUitl.getJson(json, "data");
                        String list = JsonUitl.getJson(data, "list");
                        List<CourseItem> courses = JsonUitl.stringToList(list, CourseItem.class);
                        courseListAdapter.getItem(position).setItemList(courses);
                        courseListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object data) {
            }
        });
    }

    /**
     * Loads comment page apply_pageIndex, 10 per page. Unlike the lesson requests, it sends no
     * userId.
     */
    private void loadApplys() {
        HashMap<String, String> params = new HashMap<>();
        params.put("courseId", modle.getId());
        params.put("pageNo", apply_pageIndex + "");
        params.put("pageSize", "10");
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://api.courses.example/api/courseComment/list", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
                // Set before parsing, so even an error response counts as loaded for later tab
                // switches.
                isClick = true;
                try {
                    String json = response.toString();
                    if (JsonUitl.getJson(json, "code").equals("200")) {
                        List<ApplyModle> courses = JsonUitl.stringToList(JsonUitl.getJson(JsonUitl.getJson(json, "data"), "list"), ApplyModle.class);
                        if (apply_pageIndex == 1) {
                            applyModles.clear();
                            applyAdapter.clearData();
                        }
                        if (courses != null && courses.size() > 0) {
                            applyModles.addAll(courses);
                        }
                        applyAdapter.setData(applyModles);
                        if (applyModles.size() > 0) {
                            showComplete();
                        } else {
                            showEmpty();
                        }
                    } else {
                        showEmpty(R.mipmap.img_empty_network, JsonUitl.getJson(json, "msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmpty();
                }
            }

            @Override
            public void failed(Object data) {
                showEmpty();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.lay_courses, R.id.lay_apply, R.id.tv_down, R.id.tv_kefu, R.id.tv_couse_desc,R.id.tv_goto,R.id.layout_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Switching back always clears any empty state and reattaches the lesson adapter with
            // its existing data, without fetching.
            case R.id.lay_courses:
                changUI(COURSES);
                showComplete();
                recyclerview.setAdapter(courseListAdapter);
                courseListAdapter.notifyDataSetChanged();
                break;
            case R.id.lay_apply:
                changUI(APPLYS);
                recyclerview.setAdapter(applyAdapter);
                // After the first load, the cached list is shown again, with the empty state when
                // it holds nothing.
                if (isClick) {
                    if (applyModles.size() == 0) {
                        showEmpty();
                    }
                    applyAdapter.notifyDataSetChanged();
                } else {
                    loadApplys();
                }
                break;
            case R.id.tv_couse_desc:
                if (modle == null) break;
                CourseDetailActivity.start(mContext, modle.getId());
                break;
            case R.id.tv_down:
                if (modle == null) break;
                DownListActivity.start(mContext, modle);
                break;
            case R.id.tv_kefu:
                showDialog("4000000000");
                break;
            // Both views open the last-viewed lesson, passing item, which may be null if no record
            // was returned.
            case R.id.layout_record:
            case R.id.tv_goto:
                if (modle == null) break;
                VideoDetailActivity.start(mContext, modle.getId(), item, modle.getCourseName(),modle.getChapterState(),modle.getIsFree(),1);
                break;
        }
    }

    /**
     * The listener captures the local dialog. Confirming dials only while the dialog is still
     * showing, then closes it.
     */
    private void showDialog(final String tel) {
        CallPhoneToastDialog dialog = new CallPhoneToastDialog(mContext, "拨打", tel);
        dialog.show();
        dialog.setClickListenerInterface(new CallPhoneToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }

            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    callPhone(tel);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Only courseListAdapter registers this listener, so position indexes the lesson or chapter
     * list. Out-of-range positions are ignored.
     */
    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        if(position < 0 || position >= courseListAdapter.getItemCount()){
            return ;
        }
        // With chapterState 1 the rows are lessons and open the player. Otherwise the row is a
        // chapter whose selected flag toggles its expansion.
        if(modle.getChapterState()==1) {
            VideoDetailActivity.start(mContext, modle.getId(), courseListAdapter.getItem(position), modle.getCourseName(),modle.getChapterState(),modle.getIsFree(),1);
        }else {
            courseListAdapter.getItem(position).setSelected(!courseListAdapter.getItem(position).isSelected());
            // A chapter's lessons are fetched only while its item list is empty. Once loaded,
            // toggling just redraws.
            if (courseListAdapter.getItem(position).getItemList().size() > 0) {
                courseListAdapter.notifyDataSetChanged();
            } else {
                loadCourses2(courseListAdapter.getItem(position).getId(), position);
            }
        }
    }

    /**
     * 切换界面样式
     *
     * @param index
     */
    private void changUI(int index) {
        // clearAll resets both tabs first, so exactly one tab ends up selected, bold and
        // underlined.
        this.index = index;
        clearAll();
        switch (this.index) {
            case COURSES:
                tvCourses.setSelected(true);
                tvCourses.getPaint().setFakeBoldText(true);
                lineCourses.setVisibility(View.VISIBLE);
                break;
            case APPLYS:
                tvApply.setSelected(true);
                tvApplyNum.setSelected(true);
                tvApply.getPaint().setFakeBoldText(true);
                tvApplyNum.getPaint().setFakeBoldText(true);
                lineApply.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void clearAll() {
        tvCourses.setSelected(false);
        tvApply.setSelected(false);
        tvApplyNum.setSelected(false);
        tvCourses.getPaint().setFakeBoldText(false);
        tvApply.getPaint().setFakeBoldText(false);
        tvApplyNum.getPaint().setFakeBoldText(false);
        lineCourses.setVisibility(View.GONE);
        lineApply.setVisibility(View.GONE);
    }

    /**
     * The load-more indicator is closed at once, before the request, so it never waits for the
     * response. For example, on the lessons tab after the first page, pageIndex becomes 2 and the
     * response is appended to courseModles.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
        if (index == COURSES) {
            pageIndex++;
            if(modle.getChapterState()==0){
                loadChapterCourses();
            }else {
                loadCourses();
            }
        } else {
            apply_pageIndex++;
            loadApplys();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call.
     * FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
     */
    private void callPhone(String phoneNumber) {
        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
