/*
 * Shows a video-course screen with two parts: a card for the user's latest learning record,
 * fetched by POST from a server, and a tab strip over a ViewPager with one VideoListFragment page
 * per course category, led by a "推荐" page. Categories come from outside through initTypeView for
 * the first load or initTypeView2 for a reload. A call made before the views are bound is stored
 * and replayed from initData. courseTypes is shared by the pager adapter, the tab titles and the
 * category-screen result lookup, so index i means the same category in all three.
 */
package telnonia.com.cn.video.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseFragmentAdapter;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.ConvertUtils;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.video.AllVideoTypeActivity;
import telnonia.com.cn.video.VideoDetailActivity;
import telnonia.com.cn.video.model.CourseItem;
import telnonia.com.cn.video.model.CourseType;
import telnonia.com.cn.video.model.VideoCourseModle;
import telnonia.com.cn.view.RoundImageView2;
import telnonia.com.cn.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class SelectVideoFragment extends BaseFragment {

    @BindView(R.id.iv_record)
    RoundImageView2 ivRecord;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_record)
    RelativeLayout layoutRecord;
    @BindView(R.id.tv_desc)
    AppCompatTextView tvDesc;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.magic_tablayout)
    MagicIndicator magicTablayout;
    @BindView(R.id.top_view)
    RelativeLayout topView;
    @BindView(R.id.lay_bg)
    RelativeLayout layBg;
    FragmentTransaction mCurTransaction;//碎片切换管理
    /**
     * Rebuilt on every initViews call; initTypeView2 reads its pages to remove the old fragments
     * before the rebuild.
     */
    private BaseFragmentAdapter<VideoListFragment> mPagerAdapter;
    /**
     * Position i here is pager page i and tab title i. After either initTypeView method it always
     * holds at least the "推荐" entry at index 0.
     */
    private ArrayList<CourseType> courseTypes = new ArrayList<>();//类型

    /**
     * Stays null until loadData gets a non-empty record list; the record click handler returns
     * early while it is null.
     */
    private VideoCourseModle modle;//最新学习记录
    /**
     * Id of the chosen category, set by tab clicks, by initMagicIndicator (to page 0) and by the
     * category screen's result. It is sent to that screen as its current selection.
     */
    private String typeId = "";
    /**
     * Only the latest early call is kept; initData replays it once the views exist.
     */
    private List<CourseType> arrivedTypes;//视图创建前到达的类型
    private String arrivedCourseId;

    /**
     * 初始化标题指示器
     */
    private void initMagicIndicator() {
        // Tab count comes straight from courseTypes, so the lists must be filled before the
        // navigator is set on the indicator.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return courseTypes == null ? 0 : courseTypes.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 12dp-wide, 4dp-high bar with 2dp rounded ends under
                // the selected tab, whatever the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 12));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#00c873"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(courseTypes.get(index).getCodeValue());
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                simplePagerTitleView.setPadding(ConvertUtils.dip2px(getContext(), 5), 0, ConvertUtils.dip2px(getContext(), 5), 0);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color66));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color33));
                // A click both changes the page and records the category id, so typeId matches the
                // tapped tab.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                        typeId = courseTypes.get(index).getId();
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicTablayout.setNavigator(commonNavigator);
        // Binding links page scrolls to the indicator so the bar and title scaling follow swipes.
        ViewPagerHelper.bind(magicTablayout, viewPager);
        viewPager.setCurrentItem(0);
        // Safe only because every caller puts the "推荐" entry at index 0 before initViews runs.
        typeId = courseTypes.get(0).getId();
    }

    /**
     * 添加 fragment
     */
    private void initViews() {
        // Guards against building child fragments when the fragment is detached, since the adapter
        // is built with this fragment as its host.
        if (!isAdded()) {
            return;
        }
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        for (int i = 0; i < courseTypes.size(); i++) {
            CourseType courseType = courseTypes.get(i);
            // Page 0 is the "推荐" entry, whose id is courseId, and is built from the id string
            // alone; every other page gets its whole CourseType.
            VideoListFragment fragment = i == 0 ? VideoListFragment.newInstance(courseTypes.get(0).getId()) : VideoListFragment.newInstance(courseType);
            mPagerAdapter.addFragment(fragment);
        }

        viewPager.setAdapter(mPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby category lists
        // are not recreated when the user swipes.
        viewPager.setOffscreenPageLimit(3);

        initMagicIndicator();
    }


    @Override
    protected View initView() {
        Logger.d("SelectVideoFragment==========");
        mRootView = View.inflate(mActivity, R.layout.fragment_select_video, null);
        ButterKnife.bind(this, mRootView);
        Util.setShadow2(mActivity, layBg, 4, 10);
        Logger.v("================子碎片创建", "=========================3");
        return mRootView;
    }

    @Override
    protected void initData() {
        //获取最近学习记录
        loadData();
        // The test is on the course id only; the stored type list may be null, and initTypeView
        // then shows just the "推荐" tab with the top view hidden.
        if (arrivedCourseId != null) {
            initTypeView(arrivedTypes, arrivedCourseId);
        }
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap();
        // Only the first record of a one-page, five-item request is shown.
        map.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        map.put("pageNo", "1");
        map.put("pageSize", "5");
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "https://vdapi.example/api/courseItemViewRecord/list", map, new BaseCallBack() {
            @Override
            public void success(Object object) {
                try {
                    String s = object.toString();
                    // On any code other than "200", or on failure, the record card keeps its
                    // current visibility; parse errors are caught and only printed.
                    if (JsonUitl.getJson(s, "code").equals("200")) {//请求数据成功
                        String json = JsonUitl.getJson(s, "data");
                        String json1 = JsonUitl.getJson(json, "list");
                        List<VideoCourseModle> list = JsonUitl.stringToList(json1, VideoCourseModle.class);
                        if (list != null && list.size() > 0) {
                            modle = list.get(0);
                            layoutRecord.setVisibility(View.VISIBLE);
                            tvTitle.setText(modle.getCourseName());
                            // Example: chapterNo "2" and itemNo 3 give "上次学到：第2章-第3节"; an empty
                            // chapterNo gives "上次学到：第3节".
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("上次学到：");
                            if (TextUtils.isEmpty(modle.getChapterNo())) {//没有章标题
                                stringBuilder.append("第");
                                stringBuilder.append(modle.getItemNo() + "节");
                            } else {
                                stringBuilder.append("第");
                                stringBuilder.append(modle.getChapterNo());
                                stringBuilder.append("章-");
                                stringBuilder.append("第");
                                stringBuilder.append(modle.getItemNo() + "节");
                            }
                            tvDesc.setText(stringBuilder.toString());
                            ImageUtils.setImage(mActivity, modle.getFrontCoverPic(), ivRecord, R.drawable.image_placeholder);
                        } else {
                            layoutRecord.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object errorMsg) {

            }
        });
    }

    /**
     * Types that arrive before initView has bound the views are kept and shown from initData.
     */
    public void initTypeView(List<CourseType> lists, String courseId) {
        // A null topView means initView has not run, so the call is deferred; a later call before
        // then overwrites the stored values.
        if (topView == null) {
            arrivedTypes = lists;
            arrivedCourseId = courseId;
            return;
        }
        courseTypes.clear();
        if (lists != null && lists.size() > 0) {
            topView.setVisibility(View.VISIBLE);
            courseTypes.addAll(lists);
        } else {
            topView.setVisibility(View.GONE);
        }
        // The leading "推荐" entry uses courseId as both its id and its third field, so the list is
        // never empty even when lists is null or empty.
        courseTypes.add(0, new CourseType(courseId, "推荐", courseId));
        initViews();
    }

    /**
     * Meant for a second load after initTypeView has created mPagerAdapter. The old pages are
     * removed at once, before the new adapter is built (a pending removal would let the new
     * adapter take the old pages up again under their tags).
     */
    public void initTypeView2(List<CourseType> lists, String courseId) {
        // Throws if no first load has built mPagerAdapter.
        int count = mPagerAdapter.getCount();
        mCurTransaction = getChildFragmentManager().beginTransaction();
        Logger.d("mCurTransaction======" + getChildFragmentManager().getFragments().size());
        for (int i = 0; i < count; i++) {
            mCurTransaction.remove(mPagerAdapter.getItem(i));
        }
        // commitNow makes the removal finish before initViews builds a new adapter over the same
        // child fragment manager.
        mCurTransaction.commitNow();

        courseTypes.clear();
        if (lists != null && lists.size() > 0) {
            topView.setVisibility(View.VISIBLE);
            courseTypes.addAll(lists);
        } else {
            topView.setVisibility(View.GONE);
        }
        courseTypes.add(0, new CourseType(courseId, "推荐", courseId));
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is handled; other codes and a null intent leave the current page
        // unchanged.
        if (resultCode != 200) return;
        if (requestCode == 100) {//选择分类
            if (data == null) return;
            typeId = data.getStringExtra("id");
            // The returned id is matched against courseTypes in order and the first match becomes
            // the current page. If nothing matches, typeId still changes but the page does not.
            for (int i = 0; i < courseTypes.size(); i++) {
                String id = courseTypes.get(i).getId();
                if (id.equals(typeId)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    @OnClick({R.id.ic_close, R.id.iv_more, R.id.layout_record, R.id.tv_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_close:
                layoutRecord.setVisibility(View.GONE);
                break;
            case R.id.tv_go:
            // Both the card and its go button open the detail screen for the stored record,
            // copying its item fields into a fresh CourseItem.
            case R.id.layout_record://上次学习记录
                if (modle == null) return;
                CourseItem courseItem = new CourseItem();
                courseItem.setId(modle.getCourseItemId());
                courseItem.setHdsecretURL(modle.getSecretURL());
                courseItem.setCoverURL(modle.getCoverURL());
                courseItem.setIsVideoSee(modle.getIsVideoSee());
                courseItem.setChapterId(modle.getChapterId());
                VideoDetailActivity.start(mActivity, modle.getCourseId(), courseItem, modle.getCourseName(), modle.getChapterState(), modle.getIsFree(), modle.getEnrollState());
                break;
            case R.id.iv_more:
                Intent intent = new Intent(mActivity, AllVideoTypeActivity.class);
                // Passes the full list, "推荐" entry included, and the current typeId. Request code
                // 100 ties the reply to onActivityResult.
                intent.putParcelableArrayListExtra("courseTypes", courseTypes);
                intent.putExtra("typeId", typeId);
                startActivityForResult(intent, 100);
                break;
        }
    }
}
