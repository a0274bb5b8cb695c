/*
 * Shows the job seeker's home list of positions, with an advert banner, a row of job-intention
 * tabs, and city and filter choices that narrow a paged position search. On the first resume it
 * loads the banner adverts, the user's resume and a pop-up advert. The resume callback fills the
 * intention tabs and location fields and then starts the first search. Tabs, activity results,
 * refresh and load-more each change shared fields (jobFuction, jobLocation and its three parent
 * levels, isAllCity, the filter ids, pageNo) before calling initNetworkData again. The fragment
 * can also switch to the company side by logging the EMClient chat client in with company
 * credentials and then opening CompanyHomeActivity.
 */
package telnonia.com.cn.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.view.ChangeVersionActivity;
import telnonia.com.cn.common.view.SelectCityActivity;
import telnonia.com.cn.company.CompanyHomeActivity;
import telnonia.com.cn.epeihu.view.VerifySignUpActivity;
import telnonia.com.cn.home.adapter.CommPosAdapter;
import telnonia.com.cn.home.model.AdvBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.my.pay.view.PackageListActivity;
import telnonia.com.cn.my.resume.dao.MyResumeDao;
import telnonia.com.cn.my.resume.event.BasicInfoEvent3;
import telnonia.com.cn.my.resume.event.BasicInfoEvent4;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.my.user.NewSearchJobActivity;
import telnonia.com.cn.search.dao.SearchDao;
import telnonia.com.cn.search.model.PostLevelBean;
import telnonia.com.cn.search.model.SearchBean;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.ShareUtil;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.CustomAdvertDialog;
import telnonia.com.cn.widget.bannerview.ConvenientBanner2;
import telnonia.com.cn.widget.bannerview.NetworkImageHolderView2;
import telnonia.com.cn.widget.bannerview.holder.CBViewHolderCreator;
import telnonia.com.cn.widget.bannerview.listener.OnItemClickListener;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 通用职位
 */
public class CommPosFragment extends BaseFragment implements OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnItemClickListener {
    /**
     * Values compared with AdvertInfoBean.getLinkType(). "1" opens advertUrl in a web page and "2"
     * starts an activity named by androidSkipUrl. toAdv(int) also handles the literal types "3"
     * and "4" inline.
     */
    private static final String LINK_WEB = "1";
    private static final String LINK_APP = "2";
    /**
     * Inflated once in initView and passed to showEmpty when a search leaves the result list
     * empty.
     */
    private View mRootView;
    @BindView(R.id.slider)
    ConvenientBanner2 slider;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.comm_pos_list)
    RecyclerView mPostListView;
    /**
     * Banner adverts. The list is replaced only when the server returns a non-empty list, so an
     * empty response keeps the previous banners. toAdv(int) reads it by banner position.
     */
    private List<AdvBean.AdvertInfoBean> advList = new ArrayList<>();
    /**
     * Pop-up adverts from the type "4" request; only element 0 is ever shown.
     */
    private List<AdvBean.AdvertInfoBean> toastAdvs = new ArrayList<>();
    /**
     * Results accumulated across pages and given to the adapter. onItemClick reads it by position,
     * so it must stay in the order the adapter shows.
     */
    private List<SearchBean.SearchResultBean> searchlists = new ArrayList<>();
    private CommPosAdapter mHomepageAdapter;
    private String userId = "";
    /**
     * One-based page index. It is reset to 1 by every filter, tab or refresh change and
     * incremented only by onLoadMore.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Set to true when the resume yields no usable job intention; initNetworkData checks it when
     * building the myUserId parameter.
     */
    private boolean userid_is_not = false;
    // 求职意向
    private List<PostLevelBean> mIntentions = new ArrayList<>();
    /**
     * Index in mIntentions of the tab drawn large and bold.
     */
    private int job_index = 0;
    /**
     * sortId of the selected intention, sent as jobFunction1. An empty value leaves the function
     * filter out of the request.
     */
    private String jobFuction;
    /**
     * Last parsed search response.
     */
    private SearchBean mSearchBean;
    /**
     * Sent as workyear. PopChooseSelectWindow receives the current value and returns the
     * replacement.
     */
    private String userWorkYearId = "11";
    // 最低学历
    private String userDegreeId = "-1";
    // 期望薪资
    private String userSalaryId = "-1";
    // 期望地点
    private String jobLocation = "";
    @BindView(R.id.home_head)
    LinearLayout home_head;

    @BindView(R.id.job_intention_lay)
    LinearLayout mJobIntentionLay;

    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.tv_sx)
    TextView mTvSx;
    @BindView(R.id.img_city)
    ImageView mImgCity;
    @BindView(R.id.img_sx)
    ImageView mImgSx;
    @BindView(R.id.layout_city)
    View mLaoutCity;
    @BindView(R.id.layout_sx)
    View mLaoutSx;

    /**
     * Resume data from the last resume response. It is posted sticky when the user adds an
     * intention.
     */
    private ResumeBean.DataBean dataBean;
    /**
     * Guards the one-time loads in onResume.
     */
    private boolean isFirst = true;

    //一级城市
    private String jobLocationParent1 = "";
    //二级城市
    private String jobLocationParent2 = "";
    //三级城市
    private String jobLocationParent3 = "";

    /**
     * Set to false when a page comes back with zero items, which makes onLoadMore stop requesting.
     * A later response with items sets it back to true.
     */
    boolean isLoadMore = true;
    /**
     * Count of active filters returned by the filter screen; 0 restores the plain "筛选" label.
     */
    private int index = 0;
    /**
     * Set to true when the city picker returns an empty id. The search then sends an empty
     * jobLocation1 and ignores jobLocation and the resume levels.
     */
    private boolean isAllCity = false;

    /**
     * The city and filter entries open screens for a result with request codes 100 and 101, which
     * onActivityResult matches. Changing a code here needs the same change there.
     */
    @OnClick({R.id.tv_go, R.id.tv_change, R.id.layout_city, R.id.layout_sx, R.id.vip_lay, R.id.btn_add_intention, R.id.iv_search})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_change:
                // 切换到企业端
                toCompany();
                break;
            case R.id.tv_go:
            case R.id.vip_lay:
                // Both the "go" text and the VIP row open the package list with package_type 3.
                Intent intent = new Intent(mActivity, PackageListActivity.class);
                intent.putExtra("package_type", 3);
                startActivity(intent);
                break;
            case R.id.btn_add_intention:
                //添加求职意向
                EventBus.getDefault().postSticky(new BasicInfoEvent4.BasicEvent4(dataBean));
                Intent jobIntent = new Intent(mActivity, JobIntensionPopActivity.class);
                startActivity(jobIntent);
                break;
            case R.id.iv_search:
                startActivity(new Intent(mActivity, NewSearchJobActivity.class));
                break;
            case R.id.layout_city:
                Intent cityIntent = new Intent(mActivity, SelectCityActivity.class);
                // Passes the current city id so the picker can start from the present choice.
                cityIntent.putExtra("modle", "1");
                cityIntent.putExtra("cityId", jobLocation);
                startActivityForResult(cityIntent, 100);
                break;
            case R.id.layout_sx:
                Intent sxIntent = new Intent(mActivity, PopChooseSelectWindow.class);
                // Sends the current filter ids under the same keys that onActivityResult reads
                // back for request 101.
                sxIntent.putExtra("userDegreeId", userDegreeId);
                sxIntent.putExtra("userWorkYear", userWorkYearId);
                sxIntent.putExtra("expectSalary", userSalaryId);
                startActivityForResult(sxIntent, 101);
                break;
        }
    }

    /**
     * Binding must happen before initUi touches the injected views. Registering with EventBus
     * enables onJobUpdate, and onDestroy unregisters it.
     */
    @Override
    protected View initView() {
        Logger.d("CommPosFragment==========");
        mRootView = View.inflate(mActivity, R.layout.layout_comm_pos_fragment, null);
        ButterKnife.bind(this, mRootView);
        initUi();
        EventBus.getDefault().register(this);
        return mRootView;
    }

    /**
     * 用于dialog的上一页点击实现
     */
    private void toAdv(AdvBean.AdvertInfoBean advertInfoBean) {
        // Used when the pop-up advert is confirmed. Unlike toAdv(int), it skips an empty web URL
        // and handles only types "1" and "2". For type "2", the class is loaded reflectively from
        // androidSkipUrl. If the name cannot be resolved or started, the exception is printed and
        // nothing opens.
        if (LINK_WEB.equals(advertInfoBean.getLinkType())) {
            //跳转网页
            if (Util.StringisNull(advertInfoBean.getAdvertUrl())) {
                return;
            }
            UIUtils.toWeb(mActivity, advertInfoBean.getAdvertUrl());
        } else if (LINK_APP.equals(advertInfoBean.getLinkType())) {
            //跳转app
            String skipUrl = advertInfoBean.getAndroidSkipUrl();
            if (!skipUrl.equals("")) {
                Intent i = null;
                try {
                    i = new Intent(mActivity, Class.forName(advertInfoBean.getAndroidSkipUrl()));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Banner taps go to toAdv(position). Auto load-more is turned off, so the next page is fetched
     * only through the explicit pull-up gesture that calls onLoadMore.
     */
    private void initUi() {
        //广告页面点击事件--轮播图点击事件
        slider.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                toAdv(position);
            }
        });
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        dividerItemDecoration.setDrawable(drawable);
        mPostListView.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mPostListView.setLayoutManager(layoutManager);
        mHomepageAdapter = new CommPosAdapter(mActivity);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableAutoLoadMore(false);
        //添加点击事件
        mHomepageAdapter.setOnItemClickListener(this);

        mPostListView.setAdapter(mHomepageAdapter);
    }

    /**
     * 请求问卷链接，成功后打开网页
     */
    private void initClick() {
        // Handles adverts of link type "3". It posts the stored myuserid and opens data.url in a
        // web page only when code is "200" and the url is non-empty. Request failures are ignored
        // and parse errors are only printed.
        HashMap<String, String> params = new HashMap<>();
        params.put("myUserId", SpUtil.getInstance().get("myuserid", "") + "");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.jobsite.example/get/makeQuestion/url", params, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                try {
                    String string = obj.toString();
                    String code = JsonUitl.getJson(string, "code");
                    if (code.equals("200")) {
                        String data = JsonUitl.getJson(string, "data");
                        String url = JsonUitl.getJson(data, "url");
                        if (!TextUtils.isEmpty(url)) {
                            UIUtils.toWeb(mActivity, url);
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
     * Called by toCompany when no company chat name is cached. It fetches the chat account for
     * companyuserid and stores the name and password in PrintApplication. It then logs the current
     * chat user out and calls loginChat. If data is null or the logout fails, it opens
     * CompanyHomeActivity directly and finishes the host. A non-200 code or a parse error only
     * dismisses the dialog and stays on this page.
     */
    private void getCompanyChatName() {
        showAlertDialog2();
        HashMap<String, String> params = new HashMap<>();
        params.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.jobsite.example/mem/chat/account/register", params, new BaseCallBack() {
            @Override
            public void success(Object o) {
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getString("code").equals("200")) {
                        // In Android's org.json, getString on a JSON null yields the text "null",
                        // hence the string comparison.
                        if (!jsonObject.getString("data").equals("null")) {
                            String chat_company_name = jsonObject.getJSONObject("data").getString("chatName");
                            String chat_company_psw = jsonObject.getJSONObject("data").getString("chatPassword");
                            PrintApplication.getInstance().setChat_company_name(chat_company_name);
                            PrintApplication.getInstance().setChat_company_psw(chat_company_psw);
                            DemoHelper.getInstance().logout(true, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    // 初始值 首页判断登录环信用的
                                    SpUtil.getInstance().put("user_online", "false");
                                    loginChat(chat_company_name, chat_company_psw);
                                }

                                @Override
                                public void onError(int i, String s) {
                                    Intent jsonRequest = new Intent(mActivity, CompanyHomeActivity.class);
                                    startActivity(jsonRequest);
                                    mActivity.finish();
                                }
                            });
                        } else {
                            Intent jsonRequest = new Intent(mActivity, CompanyHomeActivity.class);
                            startActivity(jsonRequest);
                            mActivity.finish();
                        }
                    } else {
                        dismissDialog2();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog2();
                }
            }

            @Override
            public void failed(Object o) {
                dismissDialog2();
            }
        });
    }

    /**
     * Handles a banner tap; position must be a valid index into advList. Type "1" opens advertUrl
     * without checking it. Type "2" starts the class named by androidSkipUrl; when that is empty,
     * advertUrl "register" opens VerifySignUpActivity and anything else opens
     * CompanyDeatilActivity with objectId as memId. Type "3" runs initClick, type "4" passes
     * objectId and advertUrl to ShareUtil, and other types do nothing.
     */
    private void toAdv(int position) {
        AdvBean.AdvertInfoBean advertInfoBean = advList.get(position);
        if (LINK_WEB.equals(advertInfoBean.getLinkType())) {
            //跳转网页
            UIUtils.toWeb(mActivity, advertInfoBean.getAdvertUrl());
        } else if (LINK_APP.equals(advertInfoBean.getLinkType())) {
            //跳转app
            String skipUrl = advertInfoBean.getAndroidSkipUrl();
            if (!skipUrl.equals("")) {
                Intent i = null;
                try {
                    //这里提前配置好要跳转的activity
                    i = new Intent(mActivity, Class.forName(advertInfoBean.getAndroidSkipUrl()));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if ("register".equals(advertInfoBean.getAdvertUrl())) {
                    Intent intent2 = new Intent(mActivity, VerifySignUpActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(mActivity, CompanyDeatilActivity.class);
                    intent2.putExtra("memId", advertInfoBean.getObjectId());
                    startActivity(intent2);
                }
            }
        } else if ("3".equals(advertInfoBean.getLinkType())) {
            initClick();
        } else if ("4".equals(advertInfoBean.getLinkType())) {
            ShareUtil shareUtil = new ShareUtil(mActivity);
            shareUtil.WXLaunchMiniProgram(advertInfoBean.getObjectId(), advertInfoBean.getAdvertUrl());
        }
    }

    /**
     * Loads the resume for the stored resid. On success it caches profile fields in SpUtil,
     * rebuilds the intention tabs and location fields, and then runs initNetworkData. A "500" code
     * only shows the message, with no search. An exception while reading the resume still runs the
     * search with whatever was set before it. A null result or a failed request shows the
     * server-failure toast.
     */
    private void initUserData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("resId", SpUtil.getInstance().get("resid", "") + "");
        MyResumeDao.getResumeInfo(0, "https://app.jobsite.example/new/user/resume/detail", params, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                if (obj != null) {
                    try {
                        ResumeBean resumeBean = (ResumeBean) obj;
                        // Assigned before the code check, so even a "500" response replaces
                        // dataBean.
                        dataBean = resumeBean.getData();
                        if ("500".equals(resumeBean.getCode())) {
                            ToastDialog.showToast(mActivity, resumeBean.getMsg());
                        } else {
                            // An empty person name falls back to the user id as the cached display
                            // name.
                            if ("".equals(resumeBean.getData().getPerName())) {
                                SpUtil.getInstance().put("pername", dataBean.getMyUserId() + "");
                            } else {
                                SpUtil.getInstance().put("pername", dataBean.getPerName());
                            }

                            SpUtil.getInstance().put("chat_user_phone", dataBean.getMobileNum());
                            SpUtil.getInstance().put("chat_user_im", dataBean.getImNum());
                            SpUtil.getInstance().put("imageurl", dataBean.getPhotoName());

                            //---------------筛选栏-----------------
                            mIntentions.clear();

                            String jobSeeking1 = dataBean.getJobSeeking1();
                            String jobSeeking2 = dataBean.getJobSeeking2();
                            String jobSeeking3 = dataBean.getJobSeeking3();

                            int jobFunction1 = dataBean.getJobFunction1();
                            int jobFunction2 = dataBean.getJobFunction2();
                            int jobFunction3 = dataBean.getJobFunction3();

                            // jobFunctionName comes from the first work experience's
                            // otherPosition, otherwise from jobSeekingName when non-empty. If
                            // neither exists, the cached value is left as it was.
                            if (dataBean.getWorkExpList().size() > 0) {
                                ResumeBean.DataBean.WorkExpListBean workExpListBean = dataBean.getWorkExpList().get(0);
                                SpUtil.getInstance().put("jobFunctionName", workExpListBean.getOtherPosition());
                            } else {
                                if (!TextUtils.isEmpty(dataBean.getJobSeekingName())) {
                                    SpUtil.getInstance().put("jobFunctionName", dataBean.getJobSeekingName());
                                }
                            }

                            // A slot becomes a tab only when its function id is non-zero and its
                            // name is non-empty, so tabs keep slot order and skip gaps. For
                            // example, slot 1 with id 0 and slots 2 and 3 set give two tabs, and
                            // slot 2 becomes the default selection.
                            if (jobFunction1 != 0 && !TextUtils.isEmpty(jobSeeking1)) {
                                PostLevelBean bean = new PostLevelBean();
                                bean.sortId = jobFunction1 + "";
                                bean.sortName = jobSeeking1;
                                mIntentions.add(bean);
                            }
                            if (jobFunction2 != 0 && !TextUtils.isEmpty(jobSeeking2)) {
                                PostLevelBean bean = new PostLevelBean();
                                bean.sortId = jobFunction2 + "";
                                bean.sortName = jobSeeking2;
                                mIntentions.add(bean);
                            }
                            if (jobFunction3 != 0 && !TextUtils.isEmpty(jobSeeking3)) {
                                PostLevelBean bean = new PostLevelBean();
                                bean.sortId = jobFunction3 + "";
                                bean.sortName = jobSeeking3;
                                mIntentions.add(bean);
                            }

                            // With intentions, the first is selected and the tabs are redrawn.
                            // Without them, jobFuction is cleared so the search carries no
                            // function filter.
                            if (mIntentions.size() > 0) {
                                userid_is_not = false;
                                jobFuction = mIntentions.get(0).sortId;
                                job_index = 0;
                                initTopTitle(job_index);
                            } else {
                                userid_is_not = true;
                                jobFuction = "";
                            }

                            Logger.v("=====dataBean.getJobLocation1()===========" + dataBean.getJobLocation1());
                            // An empty or "0" first-level location shows the nationwide label
                            // "全国".
                            if (TextUtils.isEmpty(dataBean.getJobLocation1()) || "0".equals(dataBean.getJobLocation1())) {
                                mTvCity.setText("全国");
                            } else {
                                //一级城市
                                jobLocationParent1 = dataBean.getJobLocation1();
                                Logger.v("=====jobLocationParent1===========" + jobLocationParent1);
                                // A name containing "+" lists several places. Each part longer
                                // than five characters is cut to its first two and last two
                                // characters. For example, "ABCDEFG+XY" builds "+AB...FG+XY", and
                                // replaceFirst drops the leading "+" to give "AB...FG+XY".
                                if (dataBean.getJobLocationName().contains("+")) {
                                    String[] split = dataBean.getJobLocationName().split("\\+");
                                    StringBuilder stringBuilder = new StringBuilder();
                                    // split drops trailing empty strings, so a name such as "X+"
                                    // yields one part, which is shown unchanged.
                                    if (split.length == 1) {
                                        stringBuilder.append(split[0]);
                                    } else {
                                        for (String s : split) {
                                            if (s.length() > 5) {
                                                String replace = s.substring(0, 2) + "..." + s.substring(s.length() - 2);
                                                stringBuilder.append("+");
                                                stringBuilder.append(replace);
                                            } else {
                                                stringBuilder.append("+");
                                                stringBuilder.append(s);
                                            }
                                        }
                                    }
                                    String name = stringBuilder.toString().replaceFirst("\\+", "");
                                    mTvCity.setText(name);
                                } else {
                                    mTvCity.setText(dataBean.getJobLocationName());
                                }
                                // Clearing the picker's city and the all-city flag makes the
                                // resume's location levels drive the next search again.
                                jobLocation = "";
                                isAllCity = false;
                            }


                            //二级城市
                            if (!TextUtils.isEmpty(dataBean.getJobLocation2())) {
                                jobLocationParent2 = dataBean.getJobLocation2();
                            } else {
                                jobLocationParent2 = "";
                            }
                            //三级城市
                            if (!TextUtils.isEmpty(dataBean.getJobLocation3())) {
                                jobLocationParent3 = dataBean.getJobLocation3();
                            } else {
                                jobLocationParent3 = "";
                            }
                            initNetworkData();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        initNetworkData();
                    }
                } else {
                    ToastDialog.showToast(mActivity, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object o) {
                dismissDialog();
                ToastDialog.showToast(mActivity, UIUtils.getString(R.string.link_server_fail));
            }
        });
    }

    /**
     * Rebuilds the whole tab row from mIntentions. The tab at index gets 24sp fake-bold text and
     * the others 20sp plain text. A tab click stores its index and sortId, resets to page 1,
     * redraws the row and searches again. n is a final copy of i so each listener keeps its own
     * position.
     */
    private void initTopTitle(int index) {
        mJobIntentionLay.removeAllViews();
        for (int i = 0; i < mIntentions.size(); i++) {

            View view = LayoutInflater.from(mActivity).inflate(R.layout.job_intention_item, null);
            TextView tv_tit = view.findViewById(R.id.tv_tit);
            View v_tit = view.findViewById(R.id.v_tit);

            tv_tit.setText(mIntentions.get(i).sortName);

            if (i == index) {
                tv_tit.setTextSize(24);
                tv_tit.getPaint().setFakeBoldText(true);
            } else {
                tv_tit.setTextSize(20);
                tv_tit.getPaint().setFakeBoldText(false);
            }

            final int n = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    job_index = n;
                    jobFuction=mIntentions.get(n).sortId;
                    pageNo = 1;
                    initTopTitle(job_index);
                    initNetworkData();
                }
            });
            mJobIntentionLay.addView(view);
        }
    }

    /**
     * Requests banner adverts of type "2" and acts only on code "200" with non-null data. More
     * than one advert adds the page indicator, turns every 3000 ms and loops. A single advert
     * shows without looping, and an empty list hides the banner. The method returns early if
     * slider is null.
     */
    private void initAdvNetworkData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.jobsite.example/advertisement/list", params, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                try {
                    String response = obj.toString();
                    String code = JsonUitl.getJson(response, "code");
                    if (code.equals("200")) {
                        String data = JsonUitl.getJson(response, "data");
                        if (!"null".equals(data)) {
                            List<AdvBean.AdvertInfoBean> dataList = JsonUitl.stringToList(data, AdvBean.AdvertInfoBean.class);
                            if (dataList.size() > 0) {
                                advList.clear();
                                advList.addAll(dataList);
                            }
                            if (advList.size() > 0) {
                                if (null == slider) {
                                    return;
                                }
                                slider.setPages(new CBViewHolderCreator() {
                                    @Override
                                    public Object createHolder() {
                                        return new NetworkImageHolderView2(1);
                                    }
                                }, advList);
                                if (advList.size() > 1) {
                                    slider.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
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
            public void failed(Object o) {

            }
        });
    }

    // 切换到企业端
    private void toCompany() {
        // Without a network it only shows a toast. If the company side is not logged in or has no
        // stored company name, ChangeVersionActivity opens with from=1. Otherwise loginway is set
        // to "company". With no cached chat name the account is fetched first; if one is cached,
        // the current chat user is logged out and loginChat runs with the cached credentials. A
        // logout error still opens CompanyHomeActivity.
        if (Util.checkNet(mActivity)) {
            if (!PrintApplication.getInstance().isCompanyLogined() || SpUtil.getInstance().get("companyname", "").toString().equals("")) {
                Intent jsonRequest = new Intent(mActivity, ChangeVersionActivity.class).putExtra("from", 1);
                startActivity(jsonRequest);
            } else {
                SpUtil.getInstance().put("loginway", "company");
                if (PrintApplication.getInstance().getChat_company_name().equals("")) {
                    getCompanyChatName();
                } else {
                    showAlertDialog2();
                    DemoHelper.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // 初始值 首页判断登录环信用的
                            SpUtil.getInstance().put("user_online", "false");
                            loginChat(PrintApplication.getInstance().getChat_company_name(), PrintApplication.getInstance().getChat_company_psw());
                        }

                        @Override
                        public void onError(int i, String s) {
                            Intent jsonRequest = new Intent(mActivity, CompanyHomeActivity.class);
                            startActivity(jsonRequest);
                            mActivity.finish();
                        }
                    });
                }
            }
        } else {
            ToastDialog.showToast(mActivity, "无网络连接！");
        }

    }

    /**
     * Returns at once when the name is empty. company_first_in is set to "true" only if it is
     * unset or empty. Login success and login error both open CompanyHomeActivity and finish the
     * host, so the user reaches the company side either way. Success additionally loads groups,
     * conversations and the current user profile, and marks company_online. The UI steps are
     * posted with runOnUiThread.
     */
    public void loginChat(String chat_company_name, String chat_company_psw) {
        long loginChat_startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(chat_company_name)) {
            return;
        }
        if (SpUtil.getInstance().get("company_first_in", "") == null || "".equals(SpUtil.getInstance().get("company_first_in", ""))) {
            SpUtil.getInstance().put("company_first_in", "true");
        }
        EMClient.getInstance().login(chat_company_name, chat_company_psw, new EMCallBack() {
            @Override
            public void onSuccess() {

                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                // 初始值 首页判断登录环信用的
                SpUtil.getInstance().put("company_online", "true");
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        dismissDialog2();
                        SpUtil.getInstance().put("company_online", "true");
                        Intent jsonRequest = new Intent(mActivity, CompanyHomeActivity.class);
                        startActivity(jsonRequest);
                        mActivity.finish();
                    }
                });
            }

            @Override
            public void onError(final int code, final String message) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        dismissDialog2();
                        Intent jsonRequest = new Intent(mActivity, CompanyHomeActivity.class);
                        startActivity(jsonRequest);
                        mActivity.finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * userId is read here from the stored myuserid and is used later by initNetworkData.
     */
    @Override
    protected void initData() {
        userId = String.valueOf(mSpUtil.get("myuserid", ""));
    }

    @Override
    protected void initListener() {

    }

    /**
     * Location precedence: isAllCity sends an empty jobLocation1; otherwise a picked jobLocation
     * is sent alone; otherwise each non-empty resume level is sent as jobLocation1 to
     * jobLocation3. Paging and the three filter ids are always added. Without a network the method
     * returns silently and no request is made.
     */
    private void initNetworkData() {

        final HashMap<String, String> params = new HashMap<>();

        if (userid_is_not&&!Util.StringisNull(userId)) {
            params.put("myUserId", userId + "");
        }

        if (!TextUtils.isEmpty(jobFuction)) {
            params.put("jobFunction1", jobFuction + "");
        }

        if (isAllCity) {
            params.put("jobLocation1", "");
            params.put("myUserId", "0");
        } else {
            if (!TextUtils.isEmpty(jobLocation)) {
                params.put("jobLocation1", jobLocation);
                params.put("myUserId", "0");
            } else {
                params.put("myUserId", "0");
                if (!TextUtils.isEmpty(jobLocationParent1)) {
                    params.put("jobLocation1", jobLocationParent1);
                }
                if (!TextUtils.isEmpty(jobLocationParent2)) {
                    params.put("jobLocation2", jobLocationParent2);
                }
                if (!TextUtils.isEmpty(jobLocationParent3)) {
                    params.put("jobLocation3", jobLocationParent3);
                }
            }
        }

        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("workyear", userWorkYearId);
        params.put("degreeId", userDegreeId);
        params.put("salary", userSalaryId);

        if (!Util.checkNet(mActivity)) {
            return;
        }

        SearchDao.searchResultlistData(HttpNetNew.POST, "http://app.jobsite.example/search/position", params, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                // Only a page-1 response clears the list, so later pages append to earlier ones.
                // This check runs when the response arrives, so it uses pageNo as it stands at
                // that moment.
                if (pageNo == 1) {
                    if (searchlists.size() > 0) {
                        searchlists.clear();
                    }
                }
                if (SearchBean.class.isInstance(obj)) {
                    mSearchBean = (SearchBean) obj;
                    if (mSearchBean != null && mSearchBean.getData() != null) {
                        // A non-"200" code shows the server message and leaves the list and the
                        // load-more flag unchanged.
                        if (!"200".equals(mSearchBean.getCode())) {
                            ToastDialog.showToast(mActivity, mSearchBean.getMsg() + "");
                            return;
                        }
                        searchlists.addAll(mSearchBean.getData());
                        mHomepageAdapter.setData(searchlists);
                        // The empty view depends on the accumulated list, while isLoadMore below
                        // depends on this page alone. With pageSize 10, a page 3 returning 0 items
                        // keeps the list shown but stops further load-more.
                        if (searchlists.size() == 0) {
                            showEmpty(mRootView);
                        } else {
                            showComplete();
                        }
                        if (mSearchBean.getData().size() == 0) {
                            isLoadMore = false;
                        } else {
                            isLoadMore = true;
                        }
                    }
                }
            }

            @Override
            public void failed(Object obj) {
                ToastDialog.showToast(mActivity, UIUtils.getString(R.string.link_server_fail));
            }
        });
    }


    /**
     * A resume-change event reloads the resume, which in turn rebuilds the tabs and reruns the
     * search.
     */
    @Subscribe
    public void onJobUpdate(BasicInfoEvent3.BasicEvent3 basicEvent3) {
        initUserData();
    }

    /**
     * The first resume makes the banner, resume and pop-up requests once. Every resume restarts
     * banner turning when there is more than one advert, pairing with stopTurning in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            initAdvNetworkData();
            initUserData();
            initToastAdvData();
        }
        if (null != slider && advList.size() > 1) {
            slider.startTurning(3000);
            slider.setCanLoop(true);
        }
    }

    /**
     * Stops banner turning while the fragment is not visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != slider) {
            slider.stopTurning();
        }
    }

    /**
     * Unregisters what initView registered and dismisses any pop-up advert still showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != advDialog) {
            advDialog.dismiss();
            advDialog = null;
        }
    }

    /**
     * Only RESULT_OK results are handled. For code 100, an empty or null city id means all cities;
     * the label, layout and icon are marked selected for highlighting, and the search restarts at
     * page 1. For code 101, the three filter ids and the count are read back. For example, index 2
     * shows "筛选·2" in the selected state, and index 0 shows plain "筛选".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                jobLocation = data.getStringExtra("id");
                if (Util.StringisNull(jobLocation)) {
                    isAllCity = true;
                } else {
                    isAllCity = false;
                }
                mTvCity.setText(data.getStringExtra("name"));
                pageNo = 1;
                mTvCity.setSelected(true);
                mLaoutCity.setSelected(true);
                mImgCity.setSelected(true);
                initNetworkData();
            } else if (requestCode == 101) {
                // 读取筛选条件
                userSalaryId = data.getStringExtra("expectSalary");
                userDegreeId = data.getStringExtra("userDegreeId");
                userWorkYearId = data.getStringExtra("userWorkYear");
                index = data.getIntExtra("index", 0);
                if(index==0){
                    mTvSx.setText("筛选");
                    mTvSx.setSelected(false);
                    mLaoutSx.setSelected(false);
                    mImgSx.setSelected(false);
                }else {
                    mTvSx.setText("筛选·"+index);
                    mTvSx.setSelected(true);
                    mLaoutSx.setSelected(true);
                    mImgSx.setSelected(true);
                }
                pageNo = 1;
                initNetworkData();
            }
        }
    }

    /**
     * Returns when there are no results. Otherwise it opens the position detail, with the posId
     * and memId of the tapped row passed as strings.
     */
    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        if (searchlists.size() == 0) {
            return;
        }
        Intent postDetail = new Intent(getActivity(), PostDetailActivity.class);
        postDetail.putExtra("posId", String.valueOf(searchlists.get(position).getPosId()));
        postDetail.putExtra("memId", String.valueOf(searchlists.get(position).getMemId()));
        startActivity(postDetail);
    }

    /**
     * finishLoadMore(1000) closes the loading indicator after 1000 ms whether or not the request
     * has returned. No page is requested when the list is empty or the last page came back empty.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore(1000);
        if (searchlists.size() == 0) {
            return;
        }
        if (isLoadMore) {
            pageNo++;
            initNetworkData();
        }

    }

    /**
     * The refresh indicator closes after 300 ms. Pull-to-refresh reloads page 1 and the banner but
     * not the resume or the pop-up advert.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(300);
        pageNo = 1;
        initNetworkData();
        initAdvNetworkData();
    }


    /**
     * Pop-up advert dialog; it is kept in a field so onDestroy can dismiss it.
     */
    private CustomAdvertDialog advDialog;

    /**
     * Shows the advert image in a dialog. Cancel only closes it; confirm closes it and then
     * follows the advert through toAdv(bean).
     */
    private void showAdvDialog(final AdvBean.AdvertInfoBean advertBean) {
        advDialog = new CustomAdvertDialog(mActivity, advertBean.getImageUrl());
        advDialog.setClickListenerInterface(new CustomAdvertDialog.ClickListenerInterface() {

            @Override
            public void doCancle() {
                if (null != advDialog) {
                    advDialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (null != advDialog) {
                    advDialog.dismiss();
                }
                toAdv(advertBean);
            }
        });

        if (null != advDialog) {
            advDialog.show();
        }
    }


    /**
     * Requests pop-up adverts of type "4" for userType "1". The first advert is shown when its
     * androidVersion is empty or not above the app's version code. For example, androidVersion
     * "25" with app version 24 shows nothing. A non-numeric version throws in parseInt; the
     * exception is caught and printed, and no dialog appears. Without a network the method returns
     * before requesting.
     */
    private void initToastAdvData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "4");
        params.put("userType", "1");
        if (!Util.checkNet(mActivity)) {
            return;
        }
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.jobsite.example/advertisement/list", params, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                try {
                    String response = obj.toString();
                    String code = JsonUitl.getJson(response, "code");
                    if (code.equals("200")) {
                        String data = JsonUitl.getJson(response, "data");
                        if (!"null".equals(data)) {
                            List<AdvBean.AdvertInfoBean> dataList = JsonUitl.stringToList(data, AdvBean.AdvertInfoBean.class);
                            if (dataList.size() > 0) {
                                toastAdvs.clear();
                                toastAdvs.addAll(dataList);
                            }
                            if (toastAdvs.size() > 0) {
                                AdvBean.AdvertInfoBean advertBean = toastAdvs.get(0);
                                int appVerCode = DeviceInfo.getAppVerCode(mActivity);
                                if (TextUtils.isEmpty(advertBean.getAndroidVersion())) {
                                    showAdvDialog(toastAdvs.get(0));
                                } else if (appVerCode >= Integer.parseInt(advertBean.getAndroidVersion())) {
                                    showAdvDialog(toastAdvs.get(0));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Object o) {

            }
        });
    }
}
