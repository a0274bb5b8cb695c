/*
 * Hosts the video section as two swipeable child pages (course selection and a video centre) under
 * an ad banner, a course-type picker and an order badge. initData builds the pager and requests
 * banner ads, and the first onResume requests the course-type dictionary once and passes it to
 * both child pages. The order count is requested on every onResume. The chosen first-level type is
 * kept in typeId and courseTypes, sent to the picker screen, and read back in onActivityResult.
 */
package telnonia.com.cn.video.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseFragmentAdapter;
import telnonia.com.cn.home.model.AdvBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.video.OrderListActivity;
import telnonia.com.cn.video.SearchActivity;
import telnonia.com.cn.video.SelectVideoTypeActivity;
import telnonia.com.cn.video.model.CourseType;
import telnonia.com.cn.video.model.CourseTypeModle;
import telnonia.com.cn.video.model.EventModle;
import telnonia.com.cn.view.CustomViewPager;
import telnonia.com.cn.widget.BadgeDrawable;
import telnonia.com.cn.widget.bannerview.ConvenientBanner2;
import telnonia.com.cn.widget.bannerview.NetworkImageHolderView2;
import telnonia.com.cn.widget.bannerview.holder.CBViewHolderCreator;
import telnonia.com.cn.widget.bannerview.listener.OnItemClickListener;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoFragment extends BaseFragment {
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.lay_type)
    LinearLayout layType;
    @BindView(R.id.tv_type)
    AppCompatTextView tvType;
    @BindView(R.id.viewpager)
    CustomViewPager mViewPager;
    @BindView(R.id.slider)
    ConvenientBanner2 slider;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;

    private BaseFragmentAdapter<Fragment> mPagerAdapter;
    private FragmentManager manager;
    private SelectVideoFragment fragment;
    private VideoCenterFragment videoCenterFragment;
    /**
     * Filled only by the first initType response and sent as a parcelable list to the type picker,
     * so it stays empty until that request succeeds.
     */
    private ArrayList<CourseType> courseTypes = new ArrayList<>();
    /**
     * Set to the first type's id when the type list loads, then replaced by the id the picker
     * returns.
     */
    private String typeId = "";  //一级目录的ID

    @Override
    protected View initView() {
        mRootView = View.inflate(mActivity, R.layout.fragment_video, null);
        ButterKnife.bind(this, mRootView);
        // Registration here is undone in onDestroy; while registered, any posted EventModle
        // reaches update().
        EventBus.getDefault().register(this);
        // The click position indexes advList, so it relies on the banner being given that same
        // list in initAdv.
        slider.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                toAdv(position);
            }
        });
        return mRootView;

    }

    //初始化广告
    private List<AdvBean.AdvertInfoBean> advList = new ArrayList<>();

    /**
     * Posts a type filter, and on a "200" code parses the data array into advList and rebuilds the
     * banner from it; failures and parse errors leave the banner as it was.
     */
    private void initAdv() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.jobsite.example/advertisement/list", map, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                try {
                    String s = obj.toString();
                    if (JsonUitl.getJson(s, "code").equals("200")) {
                        String list = JsonUitl.getJson(s, "data");
                        // A data field equal to the text "null" skips the whole banner update,
                        // including hiding it.
                        if (!"null".equals(list)) {
                            List<AdvBean.AdvertInfoBean> beans = JsonUitl.stringToList(list, AdvBean.AdvertInfoBean.class);
                            // An empty response keeps the previous ads instead of clearing them,
                            // so the banner only hides if no ads were ever loaded.
                            if (beans.size() > 0) {
                                advList.clear();
                                advList.addAll(beans);
                            }
                            if (advList.size() > 0) {
                                // The view may already be unbound when the response arrives, so
                                // the banner is left alone in that case.
                                if (slider == null) return;
                                slider.setPages(
                                        new CBViewHolderCreator() {
                                            @Override
                                            public Object createHolder() {
                                                return new NetworkImageHolderView2(1);
                                            }
                                        }, advList);

                                // Only several pages get indicators, auto-turning every 3000 ms
                                // and looping; a single ad stays still.
                                if (advList.size() > 1) {
                                    slider.setPageIndicator(new int[]{R.mipmap.ic_page_indicator,
                                            R.mipmap.ic_page_indicator_focused});
                                    slider.startTurning(3000);
                                    slider.setCanLoop(true);
                                } else {
                                    slider.setCanLoop(false);
                                }
                                slider.setVisibility(View.VISIBLE);
                            } else {
                                slider.setVisibility(View.GONE);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object obj) {

            }
        });
    }

    //点击广告
    private void toAdv(int position) {
        // Chooses the action by link type: "1" always opens the URL, "2" opens it only when it is
        // non-empty and starts with "http", "3" fetches a URL from the server first, and any other
        // value does nothing.
        AdvBean.AdvertInfoBean bean = advList.get(position);
        if ("1".equals(bean.getLinkType())) {//1链接
            UIUtils.toWeb(mActivity, bean.getAdvertUrl());
        } else if ("2".equals(bean.getLinkType())) {
            if (!TextUtils.isEmpty(bean.getAdvertUrl()) && bean.getAdvertUrl().startsWith("http")) {
                UIUtils.toWeb(mActivity, bean.getAdvertUrl());
            }
        } else if ("3".equals(bean.getLinkType())) {
            initClick();
        }
    }

    /**
     * Routes taps: search and orders start plain activities, the two tabs switch pages, and the
     * type row opens the picker for a result.
     */
    @OnClick({R.id.tv_select, R.id.tv_center, R.id.lay_type, R.id.iv_msg, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(mActivity, SearchActivity.class));
                break;
            case R.id.tv_select:
                showFragment(0);
                break;
            case R.id.tv_center:
                showFragment(1);
                break;
            case R.id.lay_type:
                Intent intent = new Intent(mActivity, SelectVideoTypeActivity.class);
                intent.putParcelableArrayListExtra("courseTypes", courseTypes);
                intent.putExtra("typeId", typeId);
                // Request code 100 is the one onActivityResult checks before reading the picked
                // type.
                startActivityForResult(intent, 100);
                break;
            case R.id.iv_msg:
                startActivity(new Intent(mActivity, OrderListActivity.class));
                break;
        }
    }

    /**
     * Keeps the pager page, the tab highlight and the type row in step; any index other than 0 is
     * treated as the centre page.
     */
    public void showFragment(int index) {
        mViewPager.setCurrentItem(index);
        if (index == 0) {
            tvCenter.setSelected(false);
            tvSelect.setSelected(true);
            layType.setVisibility(View.VISIBLE);
        } else {
            tvCenter.setSelected(true);
            tvSelect.setSelected(false);
            // INVISIBLE rather than GONE keeps the header layout from shifting when the centre tab
            // is shown.
            layType.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Guards initType so the type list is fetched and appended only on the first resume, which
     * keeps courseTypes free of duplicates.
     */
    private boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            initType();
            isFirst = false;
        }
        // Runs on every resume so the badge reflects orders made in other screens.
        loadCoutData();
    }

    @Override
    protected void initData() {
        Logger.v("================创建子碎片", "=========================1");
        // Both child fragments are created here, before the first resume, so initType normally
        // finds them non-null when it hands them the types.
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        fragment = new SelectVideoFragment();
        videoCenterFragment = new VideoCenterFragment();
        mPagerAdapter.addFragment(fragment);
        mPagerAdapter.addFragment(videoCenterFragment);
        mViewPager.setAdapter(mPagerAdapter);
        // With two pages, a limit of 1 keeps both child fragments alive whichever tab is shown.
        mViewPager.setOffscreenPageLimit(1);
        // Starts on the selection tab so the highlight and type row match page 0.
        showFragment(0);
        initAdv();
    }

    /**
     * Any EventModle posted on the bus switches back to the selection tab; the event's contents
     * are ignored.
     */
    @Subscribe
    public void update(EventModle modle) {
        showFragment(0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 获取链接并在网页中打开
     */
    private void initClick() {
        // Asks the server for a personalised page URL for the stored user and opens it in the web
        // view; a missing URL or failed request does nothing.
        final HashMap<String, String> map = new HashMap<String, String>();
        // Concatenating with "" turns the stored value into a String for the request map.
        map.put("myUserId", SpUtil.getInstance().get("myuserid", "") + "");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.jobsite.example/get/makeQuestion/url", map, new BaseCallBack() {

            @Override
            public void success(Object obj) {
                try {
                    String s = obj.toString();
                    if (JsonUitl.getJson(s, "code").equals("200")) {
                        String getData = JsonUitl.getJson(s, "data");
                        // The URL sits one level deeper, inside the data object.
                        String spurl = JsonUitl.getJson(getData, "url");
                        if (!TextUtils.isEmpty(spurl)) {
                            UIUtils.toWeb(mActivity, spurl);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object obj) {

            }
        });
    }


    /**
     * 订单个数
     */
    private void loadCoutData() {
        // Fetches the signed order count for the stored user and shows it as a badge on
        // tvOrderNum.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", SpUtil.getInstance().get("myuserid", "") + "");
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://vdapi.coursesite.example/api/courseOrder/number", map, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                try {
                    String s = obj.toString();
                    if (JsonUitl.getJson(s, "code").equals("200")) {
                        String data = JsonUitl.getJson(s, "data");
                        int num = JsonUitl.getJsonForInt(data, "number");
                        BadgeDrawable drawable = new BadgeDrawable.Builder()
                                .type(1)
                                .number(num)
                                .build();
                        // The badge is rebuilt for every response, so a count of 0 still replaces
                        // the old drawable before the view is hidden.
                        tvOrderNum.setBackground(drawable);
                        // Only a positive count shows the badge; 0 or a negative value hides it.
                        if (num > 0) {
                            tvOrderNum.setVisibility(View.VISIBLE);
                        } else {
                            tvOrderNum.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object obj) {
            }
        });
    }

    /**
     * 初始化类型数据
     */
    private void initType() {
        // Loads the type dictionary with Gson; the first type becomes the default label and
        // typeId, its child list goes to the selection page, and the full list goes to the centre
        // page.
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://vdapi.coursesite.example/api/getDictionaryListByDeal", new HashMap<String, String>(), new BaseCallBack() {
            @Override
            public void success(Object obj) {
                Logger.d("type==========" + obj);
                try {
                    CourseTypeModle modle = new Gson().fromJson(obj.toString(), CourseTypeModle.class);
                    if ("200".equals(modle.getCode())) {
                        if (modle.getData() != null) {
                            // Appends rather than replaces, which relies on isFirst so the request
                            // runs once.
                            courseTypes.addAll(modle.getData().getList());
                        }
                        if (courseTypes.size() > 0) {
                            tvType.setText(courseTypes.get(0).getCodeValue());
                            typeId = courseTypes.get(0).getId();
                            Logger.v("================赋值子碎片","=========================2");
                            // The children are null-checked because this callback may run after
                            // they are released.
                            if (fragment != null) {
                                fragment.initTypeView(courseTypes.get(0).getChildList(), typeId);
                            }
                            if (videoCenterFragment != null) {
                                videoCenterFragment.initTypeView(courseTypes);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object obj) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker signals success with result code 200, not RESULT_OK, so any other code is
        // ignored.
        if (resultCode != 200) return;
        switch (requestCode) {
            case 100:
                if (data != null) {
                    // The label and typeId update even when no loaded type matches the returned
                    // id; only the child refresh depends on a match.
                    tvType.setText(data.getStringExtra("name"));
                    typeId = data.getStringExtra("id");
                    // Only the first match refreshes the selection page's child types, and the
                    // return ends the search there; the centre page is not refreshed.
                    for (CourseType type : courseTypes) {
                        if (type.getId().equals(typeId)) {
                            if (fragment != null) {
                                fragment.initTypeView2(type.getChildList(), typeId);
                            }
                            return;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here so the bus stops holding this fragment after destruction.
        EventBus.getDefault().unregister(this);
    }
}
