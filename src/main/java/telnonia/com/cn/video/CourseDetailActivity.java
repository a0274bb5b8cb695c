/*
 * Shows one course's detail screen: it fetches the course by the id passed in the launching
 * intent, fills the header, price, tags and an HTML introduction, and builds a three-tab pager
 * with a line indicator over it. The courses and comments tabs share one RecyclerView, one hint
 * layout and one SmartRefreshLayout; the field index records the chosen tab so that load-more
 * pages the right list with its own page counter. The buy button either opens the video screen or
 * posts an enroll request, and the response code decides whether the user goes to the video, to
 * payment or to an existing order. The activity listens on EventBus so that a successful WeChat
 * payment reloads the detail and an incoming ApplyModle raises the shown comment count. updateUI
 * and the tab handlers touch views bound in initView, so binding must finish before the detail
 * response arrives.
 */
package telnonia.com.cn.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseFragmentAdapter;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.pay.event.WxPayResultEvent;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.video.adapter.CourseApplyAdapter;
import telnonia.com.cn.video.adapter.CourseListAdapter;
import telnonia.com.cn.video.fragment.ApplyListFragment;
import telnonia.com.cn.video.fragment.CourseDetailFragment;
import telnonia.com.cn.video.fragment.CourseListFragment;
import telnonia.com.cn.video.model.ApplyModle;
import telnonia.com.cn.video.model.CourseItem;
import telnonia.com.cn.video.model.VideoCourseModle;
import telnonia.com.cn.view.CallPhoneToastDialog;
import telnonia.com.cn.view.RoundImageView;
import telnonia.com.cn.view.ShowShareDilog;
import telnonia.com.cn.widget.BrowserView;
import telnonia.com.cn.widget.HintLayout;
import telnonia.com.cn.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnLoadMoreListener so that pull-up paging on the shared refresh layout reaches
 * onLoadMore, which picks the list to extend from the current tab.
 */
public class CourseDetailActivity extends BaseActivity implements OnLoadMoreListener {
    /**
     * Tab positions follow the order of tabs and of the fragments added in initViewPager: 0 is the
     * introduction, 1 the course list, 2 the comments.
     */
    private static final int INTTRO = 0;
    private static final int COURSES = 1;
    private static final int APPLYS = 2;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.item_disc_price)
    TextView itemDiscPrice;
    @BindView(R.id.item_buy_num)
    TextView itemBuyNum;
    @BindView(R.id.item_price)
    TextView itemPrice;
    @BindView(R.id.tv_add_apply)
    LinearLayout tvAddApply;
    @BindView(R.id.tv_goto)
    AppCompatTextView tvGoto;

    @BindView(R.id.magic_tablayout)
    MagicIndicator magicTablayout;


    @BindView(R.id.tv_tag1)
    TextView tvTag1;
    @BindView(R.id.tv_tag2)
    TextView tvTag2;
    @BindView(R.id.tv_tag3)
    TextView tvTag3;
    @BindView(R.id.tv_title_desc)
    TextView tvTitleDesc;
    @BindView(R.id.iv_head)
    RoundImageView ivHead;
    @BindView(R.id.tv_teacher)
    AppCompatTextView tvTeacher;
    @BindView(R.id.tv_teacher_desc)
    AppCompatTextView tvTeacherDesc;
    @BindView(R.id.line_intro)
    View lineIntro;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.line_courses)
    View lineCourses;
    @BindView(R.id.tv_courses)
    TextView tvCourses;
    @BindView(R.id.line_apply)
    View lineApply;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.tv_apply_num)
    TextView tvApplyNum;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.lay_list)
    HintLayout layList;
    @BindView(R.id.webView)
    BrowserView webView;
    @BindView(R.id.lay_apply)
    LinearLayout layApply;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_consulting)
    TextView tvConsulting;
    @BindView(R.id.footor)
    LinearLayout footor;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;


    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.scoll)
    ObservableScrollView scoll;
    @BindView(R.id.mid_view)
    LinearLayout midView;

    /**
     * Null until the detail response is parsed in loadData, so the add-comment and buy branches
     * check it before use.
     */
    private VideoCourseModle modle;
    /**
     * Holds every comment page fetched so far; loadApplys clears it only when page 1 comes back,
     * so later pages append.
     */
    private ArrayList<ApplyModle> applyModles = new ArrayList<>();
    /**
     * Holds chapters or flat course items, depending on chapterState; while it is non-empty,
     * reopening the courses tab reuses it without a request.
     */
    private ArrayList<CourseItem> courseModles = new ArrayList<>();
    /**
     * Read from the courseId intent extra in initData and sent with every request this screen
     * makes.
     */
    private String courseId = "";

    private BaseFragmentAdapter<Fragment> mPagerAdapter;


    /**
     * Titles for the indicator; its length also sets the navigator count and the pager's offscreen
     * limit.
     */
    private String[] tabs = new String[]{"介绍", "课程", "评论"};
    /**
     * Share link and titles come from the detail response; updateUI is not involved, loadData
     * hides the share icon when mainTitle is empty.
     */
    String shareUrl = "";
    String mainTitle = "";
    String negativeTitle = "";

    /**
     * Comment total copied from the model; when it is 0 the comments tab shows the empty state
     * without any request.
     */
    private int count;
    /**
     * Copied from the model in updateUI; 0 sends course-list loads to the chapter list endpoint,
     * any other value to the flat item list.
     */
    private int chapterState;
    /**
     * Comments and courses keep separate page counters so paging one list never moves the other;
     * both start at 1, and page 1 replaces the list instead of appending.
     */
    private int apply_pageIndex = 1;
    private int pageIndex = 1;

    private CourseApplyAdapter applyAdapter;
    private CourseListAdapter courseListAdapter;

    private CourseDetailFragment fragment;
    private CourseListFragment fragment1;
    private ApplyListFragment fragment2;
    /**
     * Tab last chosen through changUI; onLoadMore pages courses when it is 1 and comments for any
     * other value.
     */
    private int index;

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself;
     * the new-task flag starts it as a separate task.
     */
    private void callPhone(String phone) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone));
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialIntent);
    }


    @Override
    protected void initData() {
        // The id must be present before loadData runs, because the detail request and every later
        // list request send it.
        courseId = getIntent().getStringExtra("courseId");
        loadData();
    }

    @Override
    protected void initView() {
        // The layout has to be set and bound here, before any adapter or listener below touches
        // the bound views.
        setContentView(R.layout.activity_course_detail);
        ButterKnife.bind(this);

        applyAdapter=new CourseApplyAdapter(mContext);
        courseListAdapter=new CourseListAdapter(mContext);
        // One listener serves both layouts of the course list: flat items open a video, chapters
        // toggle open or closed.
        courseListAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, final View view, int position) {

                // Guards against a stale position after the adapter data has changed.
                if (position>=0&&position<courseListAdapter.getItemCount()){
                    // chapterState 1 means a flat item list; an item opens VideoDetailActivity
                    // when the course is free (isFree 0), the user is enrolled, or the item's
                    // isVideoSee is 0. Example: isFree 1, enrollState 0 and isVideoSee 1 fail all
                    // three tests, so only the toast shows.
                    if(modle.getChapterState()==1){
                        if(modle.getIsFree()==0||modle.getEnrollState()==1||courseListAdapter.getItem(position).getIsVideoSee()==0){
                            VideoDetailActivity.start(mContext,courseId,courseListAdapter.getItem(position),modle.getCourseName(),modle.getChapterState(),modle.getIsFree(),modle.getEnrollState());
                        }else {
                            ToastDialog.showToast(mContext, getString(R.string.course_details_title_9));
                        }

                    }else {
                        // Chapters expand in place; their items are fetched on first open
                        courseListAdapter.getItem(position).setSelected(!courseListAdapter.getItem(position).isSelected());
                        // The selected flag is flipped before this check, so a chapter being
                        // fetched already counts as open; items fetched earlier are only redrawn,
                        // otherwise loadCourses2 fetches them and stores them at this position.
                        if(courseListAdapter.getItem(position).getItemList().size()>0){
                            courseListAdapter.notifyDataSetChanged();
                        }else {
                            loadCourses2(courseListAdapter.getItem(position).getId(),position);
                        }

                    }
                }

            }
        });
        recyclerview.setAdapter(courseListAdapter);

        // Paging stays off while the introduction is shown; changUI turns it on for the list tabs.
        refresh.setEnableLoadMore(false);
        refresh.setEnableRefresh(false);
        refresh.setOnLoadMoreListener(this);

        // Starts on the introduction: the web view is visible and the list area hidden.
        changUI(0);
    }

    @Override
    protected void initListener() {
        // Registration is paired with unregister in onDestroy; the subscribers are
        // onWxPayResultEvent and update.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Ends the footer animation after 100 ms whatever the request later returns, so the footer
        // never waits on the network.
        refreshLayout.finishLoadMore(100);
        if(index==1){
            // The counter goes up before the call so the request asks for the next page; after
            // page 1 it becomes 2 and the response is appended, not swapped in.
            pageIndex++;
            if(chapterState==0){
                loadChapterCourses();
            }else {
                loadCourses();
            }
        }else {
            apply_pageIndex++;
            loadApplys();
        }

    }


    /**
     * One handler for every bound click target, told apart by view id.
     */
    @OnClick({R.id.tv_back, R.id.iv_share, R.id.tv_add_apply, R.id.tv_consulting, R.id.tv_buy, R.id.tv_intro,R.id.lay_apply, R.id.tv_courses})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_share:
                // The dialog gets the titles and link kept from the most recent detail response.
                ShowShareDilog showDilog = new ShowShareDilog(this, mainTitle , negativeTitle , shareUrl );
                showDilog.showChooseDialog();
                break;
            case R.id.tv_add_apply:
                if(modle==null){
                    break;
                }
                // AddApplyActivity gets an ApplyModle prefilled with the course's name, bind
                // value, teacher value and id under the extra key model.
                Intent intent = new Intent(mContext, AddApplyActivity.class);
                ApplyModle applyModle = new ApplyModle();
                applyModle.setCourseName(modle.getCourseName());
                applyModle.setCourseBindValue(modle.getCourseBindValue());
                applyModle.setTeacherValua(modle.getTeacherValua());
                applyModle.setCourseId(modle.getId());
                intent.putExtra("model", applyModle);
                startActivity(intent);
                break;
            case R.id.tv_consulting:
                // Dials only after the user confirms in showDialog.
                showDialog("4000000000");
                break;
            case R.id.tv_intro:
                changUI(0);

                break;
            case R.id.tv_courses:
                // The shared RecyclerView gets the course adapter back here, because the comments
                // tab may have replaced it; pageIndex is left as it was, so a refetch of an empty
                // list uses the current page.
                changUI(1);
                recyclerview.setAdapter(courseListAdapter);
                if (courseModles.size() == 0) {
                    if(chapterState==0){
                        loadChapterCourses();
                    }else {
                        loadCourses();
                    }
                } else {
                    showComplete();
                    courseListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.lay_apply:
                changUI(2);
                // With a comment count of 0 no request is sent; the adapter gets the current,
                // usually empty, list and the empty hint shows.
                recyclerview.setAdapter(applyAdapter);
                if (count == 0) {
                    showEmpty();
                    applyAdapter.setData(applyModles);
                } else {
                    if (applyModles.size() == 0) {
                        loadApplys();
                    } else {
                        showComplete();
                        applyAdapter.notifyDataSetChanged();
                    }

                }
                break;
            // Enrolled users go straight to the video screen; anyone else goes through the enroll
            // request in gotoNext.
            case R.id.tv_buy:
                if(modle==null){
                    break;
                }
                if(modle.getEnrollState()==1){
                    if(modle.getBindState()){
                        VideoDetailActivity.start(mContext,courseId,modle.getCourseName(),modle.getChapterState(),modle.getIsFree(),modle.getEnrollState());
                    }else {
                        VideoDetailActivity.start(mContext,courseId,modle.getCourseName(),modle.getChapterState(),modle.getIsFree(),modle.getEnrollState());
                    }
                }else {
                    gotoNext();
                }
                break;
        }
    }

    /**
     * Stores the tab in index before changing views so onLoadMore follows the tab at once; the
     * introduction shows the web view with paging off, and both list tabs show the shared list
     * area with refresh and load-more on.
     */
    private void changUI(int indes){
        index=indes;
        clearAll();
        switch (indes){
            case 0:
                tvIntro.setSelected(true);
                tvIntro.getPaint().setFakeBoldText(true);
                layList.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                refresh.setEnableRefresh(false);
                refresh.setEnableLoadMore(false);
                lineIntro.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvCourses.setSelected(true);
                tvCourses.getPaint().setFakeBoldText(true);
                layList.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                refresh.setEnableRefresh(true);
                refresh.setEnableLoadMore(true);
                lineCourses.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvApply.setSelected(true);
                tvApplyNum.setSelected(true);
                tvApply.getPaint().setFakeBoldText(true);
                tvApplyNum.getPaint().setFakeBoldText(true);
                layList.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                refresh.setEnableRefresh(true);
                refresh.setEnableLoadMore(true);
                lineApply.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Resets every tab label and underline so that after changUI exactly one tab looks selected.
     */
    private void clearAll() {
        tvIntro.setSelected(false);
        tvCourses.setSelected(false);
        tvApply.setSelected(false);
        tvApplyNum.setSelected(false);
        tvIntro.getPaint().setFakeBoldText(false);
        tvCourses.getPaint().setFakeBoldText(false);
        tvApply.getPaint().setFakeBoldText(false);
        tvApplyNum.getPaint().setFakeBoldText(false);

        lineIntro.setVisibility(View.GONE);
        lineApply.setVisibility(View.GONE);
        lineCourses.setVisibility(View.GONE);


    }


    /**
     * The confirm callback dials only while the dialog is still showing, then dismisses it; cancel
     * just dismisses.
     */
    private void showDialog(final String phone) {
        final CallPhoneToastDialog dialog = new CallPhoneToastDialog(mContext, "拨打", phone);
        dialog.show();
        dialog.setClickListenerInterface(new CallPhoneToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    callPhone(phone);
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Entry point for other screens: the id travels as the courseId extra that initData reads.
     */
    public static void start(Context context, String courseId) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    /**
     * Runs only from a successful detail response and assumes modle was parsed; it fills every
     * header view and then builds the pager.
     */
    private void updateUI() {

        ImageUtils.setImage(mContext, modle.getCourseTopPic(), ivTitle, R.drawable.image_placeholder);
        tvTitle.setText(modle.getCourseName());
        // enrollState 0 means not enrolled: the add-comment entry is hidden and the button text
        // depends on isFree. Enrolled users get the bought background, and the add-comment entry
        // shows only while isCheckComment is false.
        if(modle.getEnrollState()==0){
            tvAddApply.setVisibility(View.GONE);
            if(modle.getIsFree()==0){
                tvGoto.setText("立即学习");
            }else {
                tvGoto.setText("立即购买");
            }

        }else {
            tvGoto.setBackgroundResource(R.drawable.select_btn_buyed);
            if(modle.getIsFree()==0){
                tvGoto.setText("继续学习");
            }else {
                tvGoto.setText("已购买去学习");
            }
            if (modle.isCheckComment()) {
                tvAddApply.setVisibility(View.GONE);
            } else {
                tvAddApply.setVisibility(View.VISIBLE);
            }
        }



        // A free course shows only the free label; otherwise the current price gets a ¥ prefix,
        // and the original price shows struck through unless it is exactly "0.00" or "0". Example:
        // a primary price of "99.00" shows ¥99.00 with a line through it, while "0" hides that
        // view.
        if (modle.getIsFree() == 0) {
            itemPrice.setText("免费");
        } else {
            itemPrice.setText("¥" + modle.getCoursePrice());
            itemBuyNum.setText(modle.courseBuyValue);
            if (modle.getPrimaryPrice().equals("0.00") || modle.getPrimaryPrice().equals("0")) {
                itemDiscPrice.setVisibility(View.GONE);
            } else {
                itemDiscPrice.setVisibility(View.VISIBLE);
                itemDiscPrice.setText("¥" + modle.getPrimaryPrice());
                itemDiscPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        // Saved here because onLoadMore and the courses tab decide the endpoint from this field,
        // not from the model.
        chapterState=modle.getChapterState();

        // Builds the count suffix, e.g. a count of 5 shows /5条.
        count = modle.getCommentCount();
        tvApplyNum.setText("/"+count+"条");
        courseListAdapter.setChapterState(modle.getChapterState());
        courseListAdapter.setEnrollState(modle.getEnrollState());
        courseListAdapter.setIsFree(modle.getIsFree());
        courseListAdapter.setCourseName(modle.getCourseName());

        tvTag1.setText(modle.getTeacherValua());
        tvTag2.setText(modle.getCourseBindValue());
        // The second tag is hidden when the bind value is empty, so no blank chip is left behind.
        if(TextUtils.isEmpty(modle.getCourseBindValue())){
            tvTag2.setVisibility(View.GONE);
        }else {
            tvTag2.setVisibility(View.VISIBLE);
        }
        tvTag3.setText(modle.getCodeValue());
        tvTitleDesc.setText(modle.getCourseLabel());
        ImageUtils.setImage(mContext, modle.getCourseTopPic(), ivHead, R.drawable.img_user_def);

        // Wraps the course HTML in a page whose CSS forces images to full width and removes body
        // margin; content without a p tag is put inside one paragraph first.
        String courseContent = modle.getCourseContent();
        if (!TextUtils.isEmpty(courseContent)) {
            if (webView != null) {
                String html = "";

                if (courseContent.contains("<p>")) {
                    html = "<html><head><style>img{width:100% !important;}</style></head><body style='margin:0;padding:0'>" + courseContent + "</body></html>";

                } else {
                    html = "<html><head><style>img{width:100% !important;}</style></head><body style='margin:0;padding:0'><p>" + courseContent + "</p></body></html>";

                }
                // A null base URL means relative links in the content are not resolved against any
                // site.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        }


        // Runs last because it reads chapterState and the course content set above.
        initViewPager();

    }

    /**
     * Writes courseId and chapterState back into the model before CourseListFragment.newInstance
     * receives it, so the fragment sees the same values as this activity.
     */
    private void initViewPager() {
        modle.setCourseId(courseId);
        modle.setChapterState(chapterState);

        mPagerAdapter = new BaseFragmentAdapter(this);
        fragment = CourseDetailFragment.newInstance(modle.getCourseContent());
        mPagerAdapter.addFragment(fragment);

        fragment1 = CourseListFragment.newInstance(modle);
        mPagerAdapter.addFragment(fragment1);

        fragment2 = ApplyListFragment.newInstance(courseId);
        mPagerAdapter.addFragment(fragment2);

        viewpager.setAdapter(mPagerAdapter);
        // An offscreen limit of tabs.length keeps all three fragments alive while the user swipes.
        viewpager.setOffscreenPageLimit(tabs.length);
        initMagicIndicator();


    }

    /**
     * Adjust mode spreads the three titles across the full width; the indicator is a fixed 16 dp
     * by 4 dp line with 2 dp rounded ends, speeding up as it leaves and slowing as it arrives.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#00c873"));
                return indicator;

            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(mContext);
                commonPagerTitleView.setContentView(R.layout.simple_pager_title_layout);
                final TextView tv_apply = commonPagerTitleView.findViewById(R.id.tv_apply);
                final TextView tv_apply_num = commonPagerTitleView.findViewById(R.id.tv_apply_num);
                // Each title rereads the comment total from the model, so calling this method
                // again after update() refreshes the suffix shown on the comments tab.
                count = modle.getCommentCount();
                tv_apply_num.setText("/"+count+"条");
                tv_apply.setText(tabs[index]);
                // Only the comments tab, position 2, shows the count suffix.
                if(index==2){
                    tv_apply_num.setVisibility(View.VISIBLE);
                }else {
                    tv_apply_num.setVisibility(View.GONE);
                }

                tv_apply.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title click only moves the pager; ViewPagerHelper.bind feeds page
                        // changes back into the navigator, which fires the selected and deselected
                        // callbacks below.
                        viewpager.setCurrentItem(index);
                    }
                });


                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The selected title and its count turn color14 and bold; onDeselected
                        // sets color66 and normal weight.
                        tv_apply.setTextColor(getResources().getColor(R.color.color14));
                        tv_apply.getPaint().setFakeBoldText(true);
                        tv_apply_num.setTextColor(getResources().getColor(R.color.color14));
                        tv_apply_num.getPaint().setFakeBoldText(true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tv_apply.setTextColor(getResources().getColor(R.color.color66));
                        tv_apply.getPaint().setFakeBoldText(false);
                        tv_apply_num.setTextColor(getResources().getColor(R.color.color66));
                        tv_apply_num.getPaint().setFakeBoldText(false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });

        magicTablayout.setNavigator(commonNavigator);
        // Binds pager and indicator so swipes and title clicks stay in step.
        ViewPagerHelper.bind(magicTablayout, viewpager);
    }

    /**
     * Requests one signed page of ten comments for this course; the page number comes from
     * apply_pageIndex, which onLoadMore raises before calling.
     */
    private void loadApplys() {
        Map<String, String> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("pageNo", "" + apply_pageIndex);
        params.put("pageSize", "10");
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://lessons.example/api/courseComment/list", params, new BaseCallBack() {
            @Override
            public void success(Object object) {
                try {
                    String data = object.toString();
                    String code = JsonUitl.getJson(data, "code");
                    // Only code 200 is read as data; any other code shows the network empty image
                    // with the server's msg, and a parse exception or a failed request shows the
                    // plain empty state.
                    if (code.equals("200")) {
                        String dataJson = JsonUitl.getJson(data, "data");
                        String listJson = JsonUitl.getJson(dataJson, "list");
                        List<ApplyModle> list = JsonUitl.stringToList(listJson, ApplyModle.class);

                        // Page 1 clears both the kept list and the adapter so a reload does not
                        // duplicate rows.
                        if (apply_pageIndex == 1) {
                            applyModles.clear();
                            applyAdapter.clearData();
                        }
                        if (list != null && list.size() > 0) {
                            applyModles.addAll(list);
                        }
                        // The adapter always gets the whole accumulated list, not just the new
                        // page.
                        applyAdapter.setData(applyModles);

                        if (applyModles.size() > 0) {
                            showComplete();
                        } else {
                            showEmpty();
                        }
                    } else {
                        String msg = JsonUitl.getJson(data, "msg");
                        showEmpty(R.mipmap.img_empty_network, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmpty();
                }

            }

            @Override
            public void failed(Object object) {
                showEmpty();
            }
        });
    }



    /**
     * Fetches one page of ten chapters, sending the user id stored in SpUtil under myuserid along
     * with the course and page.
     */
    private void loadChapterCourses() {
        Map<String, String> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("pageNo", "" + pageIndex);
        params.put("pageSize", "10");
        params.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        Logger.d("parmas==========" + params);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://lessons.example/api/courseItem/chapterlist", params, new BaseCallBack() {
            @Override
            public void success(Object object) {
                try {
                    String data = object.toString();
                    String code = JsonUitl.getJson(data, "code");
                    if (code.equals("200")) {
                        String dataJson = JsonUitl.getJson(data, "data");
                        String listJson = JsonUitl.getJson(dataJson, "list");
                        List<CourseItem> list = JsonUitl.stringToList(listJson, CourseItem.class);

                        if (pageIndex == 1) {
                            courseModles.clear();
                            courseListAdapter.clearData();
                        }
                        if (list != null && list.size() > 0) {
                            courseModles.addAll(list);
                        }

                        if (courseModles.size() > 0) {
                            // Only a fresh first page opens its first chapter, so later pages do
                            // not reopen it. Example: page 1 returns three chapters, the first is
                            // marked selected and shown open; page 2's chapters are appended
                            // closed.
                            if(pageIndex==1){
                               courseModles.get(0).setSelected(true);
                            }
                            showComplete();
                        } else {
                            showEmpty();
                        }

                        // Set after the empty check, so the adapter shows whatever the list now
                        // holds, even when it is empty.
                        courseListAdapter.setData(courseModles);

                    } else {
                        String msg = JsonUitl.getJson(data, "msg");
                        showEmpty(R.mipmap.img_empty_network, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showEmpty();
                }
            }

            @Override
            public void failed(Object object) {
                showEmpty();
            }
        });
    }


    /**
     * Fetches one page of ten flat items for a course with chapterState not 0, with the same
     * replace-on-page-1 rule as the chapter loader.
     */
    private void loadCourses() {
        Map<String, String> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("pageNo", "" + pageIndex);
        params.put("pageSize", "10");
        params.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        Logger.d("parmas==========" + params);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://lessons.example/api/courseItem/itemlist", params, new BaseCallBack() {
            @Override
            public void success(Object object) {
                try {
                    String data = object.toString();
                    String code = JsonUitl.getJson(data, "code");
                    if (code.equals("200")) {
                        String dataJson = JsonUitl.getJson(data, "data");
                        String listJson = JsonUitl.getJson(dataJson, "list");
                        List<CourseItem> list = JsonUitl.stringToList(listJson, CourseItem.class);

                        if (pageIndex == 1) {
                            courseModles.clear();
                            courseListAdapter.clearData();
                        }
                        if (list != null && list.size() > 0) {
                            courseModles.addAll(list);
                        }
                        courseListAdapter.setData(courseModles);
                        if (courseModles.size() > 0) {
                            showComplete();
                        } else {
                            showEmpty();
                        }
                    } else {
                        String msg = JsonUitl.getJson(data, "msg");
                        showEmpty(R.mipmap.img_empty_network, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showEmpty();
                }
            }

            @Override
            public void failed(Object object) {
                showEmpty();
            }
        });
    }

    /**
     * Fetches the items of one chapter, sending the chapter id with pageNo 1 and pageSize 0, and
     * stores the parsed list on the adapter item at the given position.
     */
    private void loadCourses2(String id, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("chapterId", id);
        params.put("pageNo", "1");
        params.put("pageSize", "0");
        params.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        Logger.d("parmas==========" + params);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://lessons.example/api/courseItem/itemlist", params, new BaseCallBack() {
            @Override
            public void success(Object object) {
                try {
                    String data = object.toString();
                    String code = JsonUitl.getJson(data, "code");
                    // A non-200 code, an exception or a failed request leaves the chapter's item
                    // list as it was and shows no message.
                    if (code.equals("200")) {
                        String dataJson = JsonUitl.getJson(data, "data");
                        String listJson = JsonUitl.getJson(dataJson, "list");
                        List<CourseItem> list = JsonUitl.stringToList(listJson, CourseItem.class);

                       courseListAdapter.getItem(position).setItemList(list);
                       courseListAdapter.notifyDataSetChanged();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object object) {

            }
        });
    }


    /**
     * Shows the progress dialog and dismisses it on both success and failure; only code 200
     * updates anything.
     */
    private void loadData() {
        showAlertDialog();
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        params.put("courseId", courseId);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://lessons.example/api/course/detail", params, new BaseCallBack() {
            @Override
            public void success(Object object) {
                dismissDialog();
                String data = object.toString();
                String code = JsonUitl.getJson(data, "code");
                if (code.equals("200")) {
                    String dataJson = JsonUitl.getJson(data, "data");
                    String modleJson = JsonUitl.getJson(dataJson, "course");
                    // Share fields are stored before the model is parsed, and the share icon hides
                    // when there is no main title.
                    shareUrl = JsonUitl.getJson(dataJson, "shareUrl");
                    mainTitle = JsonUitl.getJson(dataJson, "mainTitle");
                    negativeTitle = JsonUitl.getJson(dataJson, "negativeTitle");
                    if (TextUtils.isEmpty(mainTitle)) {
                        ivShare.setVisibility(View.GONE);
                    } else {
                        ivShare.setVisibility(View.VISIBLE);
                    }
                    // The course object sits in data.course; updateUI then fills the screen from
                    // it.
                    modle = (VideoCourseModle) JsonUitl.StringToObject(modleJson, VideoCourseModle.class);

                    updateUI();

                }
            }

            @Override
            public void failed(Object object) {
                dismissDialog();
            }
        });
    }

    /**
     * Posts the enroll request for this course and user; the response code picks where the user
     * goes next.
     */
    private void gotoNext() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("courseId", courseId);
        parmas.put("userId", SpUtil.getInstance().get("myuserid", "") + "");
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://lessons.example/api/userCourseRel/enroll", parmas, new BaseCallBack() {
            @Override
            public void success(Object object) {
                try {
                    String data = object.toString();
                    String code = JsonUitl.getJson(data, "code");
                    // Code 200 opens the video screen with the model's current values and then
                    // posts the model on EventBus for subscribers of its type.
                    if (code.equals("200")) {
                        if (modle.getBindState()) {
                            VideoDetailActivity.start(mContext, courseId, modle.getCourseName(),modle.getChapterState(),modle.getIsFree(),modle.getEnrollState());
                        } else {
                            VideoDetailActivity.start(mContext, courseId, modle.getCourseName(),modle.getChapterState(),modle.getIsFree(),modle.getEnrollState());
                        }

                        EventBus.getDefault().post(modle);
                    } else if (code.equals("201")) {
                        // 201 leads to payment, 202 to the order that already exists
                        if (modle == null) {
                            return;
                        }
                        // Code 201 opens PayInfoActivity with the whole model; code 202 reads
                        // data.orderId and opens OrderInfoActivity with it and 1; any other code
                        // shows the server's msg as a toast.
                        PayInfoActivity.start(mContext, modle);
                    } else if (code.equals("202")) {
                        String dataJson = JsonUitl.getJson(data, "data");
                        String orderId = JsonUitl.getJson(dataJson, "orderId");
                        OrderInfoActivity.start(mContext, orderId, 1);
                    } else {
                        String msg = JsonUitl.getJson(data, "msg");
                        ToastDialog.showToast(mContext, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object object) {

            }
        });
    }


    /**
     * Reloads the detail after a successful payment so the enroll state, button text and price
     * section are redrawn; a failed payment only logs.
     */
    @Subscribe
    public void onWxPayResultEvent(WxPayResultEvent event) {
        Logger.e("回调结果：" + event.isPaySuccess());
        if (event.isPaySuccess()) {
            loadData();
        }

    }


    /**
     * Collapses the app bar by setting its behavior's offset to minus midView's y, which brings
     * midView to the top; nothing happens unless the behavior is an AppBarLayout.Behavior.
     */
    public void scrollToTop() {

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset((int) -midView.getY());
        }
    }


    /**
     * The parameter shadows the field, so this.modle names the course; it must already be loaded.
     * The add-comment entry is hidden, the count goes up by one, and the indicator is rebuilt to
     * show it, e.g. 5 becomes 6 and the tab reads /6条.
     */
    @Subscribe
    public void update(ApplyModle modle) {
        tvAddApply.setVisibility(View.GONE);
        int commentCount = this.modle.getCommentCount()+1;
        this.modle.setCommentCount(commentCount);
        initMagicIndicator();
        if (fragment2 != null) {
            // fragment2 exists only after initViewPager, so before the detail loads the list
            // refresh is skipped.
            fragment2.update();
        }
    }


}
