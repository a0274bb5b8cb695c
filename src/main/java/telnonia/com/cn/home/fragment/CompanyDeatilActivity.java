/*
 * Shows one company's profile, its video and picture banner, and for non-company logins its
 * department tabs and a paged list of open posts. initData starts the detail, banner, department
 * and post-count requests, and each success callback fills its own views. Department taps and
 * load-more change deptId and pageNo and then call initNetwork, which replaces or extends the
 * shared datas list behind the adapter. The hide and show animations share the isAnimate flag, so
 * scrolling slides the bottom list sheet out and back without starting a second animation
 * mid-slide. initData and initListener rely on memId, the adapter and the bottom-sheet behavior
 * that initUI sets up.
 */
package telnonia.com.cn.home.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AlphaPageTransformer;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.company.my.dao.MineDao;
import telnonia.com.cn.company.my.model.DeptModel;
import telnonia.com.cn.home.adapter.CompanyPostListAdapter;
import telnonia.com.cn.home.adapter.ImageAdapter;
import telnonia.com.cn.home.dao.HomeDao;
import telnonia.com.cn.home.model.CompanyDetailBean;
import telnonia.com.cn.home.model.CompanyPostListBean;
import telnonia.com.cn.home.model.PicBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.PermissonUtil;
import telnonia.com.cn.utils.ShareUtil;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.ShowShareDilog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDeatilActivity extends BaseActivity {
    /**
     * Intent extra key callers must fill with the company id; initUI reads it into memId, and
     * every request uses that value.
     */
    public static final String MEM_ID = "memId";
    /**
     * One interpolator shared by hide and show, so the sheet eases the same way in both
     * directions.
     */
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * Filled only at the end of a successful detail response; a share tapped before then gets
     * these initial empty strings.
     */
    String shareUrl = "";
    String mainTitle = "";
    String negativeTitle = "";
    String address = "";
    @BindView(R.id.tv_top_tit)
    ImageView tvTopTit;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.lay_top)
    RelativeLayout layTop;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_company_property)
    TextView tvCompanyProperty;
    @BindView(R.id.tv_company_resume)
    TextView tvCompanyResume;
    @BindView(R.id.tv_company_all)
    TextView tvCompanyAll;
    @BindView(R.id.tv_phonenumbers)
    TextView tvPhonenumbers;
    @BindView(R.id.tv_contacts_person)
    TextView tvContactsPerson;
    @BindView(R.id.tv_contacts_email)
    TextView tvContactsEmail;
    @BindView(R.id.tv_web_address)
    TextView tvWebAddress;
    @BindView(R.id.tv_company_address)
    TextView tvCompanyAddress;
    @BindView(R.id.lay_address)
    LinearLayout layAddress;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.pos_list)
    RecyclerView posList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.scoll)
    NestedScrollView scoll;
    @BindView(R.id.viewpager2)
    Banner mBanner;
    @BindView(R.id.lay_pics)
    LinearLayout layPics;
    @BindView(R.id.bottom_top)
    LinearLayout bottomTop;
    @BindView(R.id.tv_pos_count)
    TextView tvPosCount;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_go_map)
    View tv_go_map;
    @BindView(R.id.tv_call)
    TextView tv_call;
    @BindView(R.id.dept_list)
    LinearLayout deptList;
    /**
     * True from the start to the end of a hide or show animation; the scroll listener checks it so
     * it does not start a new slide over a running one.
     */
    private boolean isAnimate;
    private CompanyPostListAdapter mPostListAdapter;
    /**
     * This same list instance is handed to the adapter and indexed by item clicks, so row
     * positions and datas indexes always match.
     */
    private List<CompanyPostListBean.CompanyPostBean> datas = new ArrayList<>();
    /**
     * One-based page counter: department changes reset it to 1 and load-more increments it before
     * calling initNetwork.
     */
    private int pageNo = 1;
    private String memId;
    /**
     * An empty value means no department filter: initNetwork then leaves deptId out, and the
     * inserted "全部" tab carries this empty id.
     */
    private String deptId = "";
    private List<PicBean> pics = new ArrayList<>();
    ImageAdapter imageAdapter;
    /**
     * Attached to refreshLayout in initUI and toggled between collapsed and expanded by the
     * bottom_top handle.
     */
    private BottomSheetBehavior behavior;
    //公司基本资料
    private CompanyDetailBean mCompanyDetailBean;
    private CompanyPostListBean mCompanyPostListBean;
    /**
     * Tracks whether the intro is currently expanded; each tap on tv_company_all flips it.
     */
    private boolean isClick = false;
    private String memName = "";
    private String memDesc = "";
    private String contactTel = "";
    /**
     * "0" shows the full phone number and enables dialing; any other value masks the number and
     * hides the call button.
     */
    private String showFlag;
    List<DeptModel> mDeptModels = new ArrayList<>();
    /**
     * Index into mDeptModels of the highlighted tab; 0 is always the "全部" entry that loadDept
     * prepends.
     */
    private int dept_index = 0;

    /**
     * Slides the view 250 px down over 200 ms and sets it GONE only when the slide ends. A
     * cancelled hide calls show, so the view is slid back rather than left half hidden.
     */
    private void hide(final View view) {
        ViewPropertyAnimator animator = view.animate().translationY(250).setInterpolator(INTERPOLATOR).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimate = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The scroll listener tests for GONE to decide when to bring the sheet back, so
                // visibility must change only after the slide completes.
                view.setVisibility(View.GONE);
                isAnimate = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                show(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * The layout has to be set before ButterKnife.bind, because binding looks up the fields by id
     * in the content view, and initUI then uses those bound fields.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.layout_company_detail);
        ImmersionBar.with(this).init();
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
    }

    /**
     * Requests page pageNo, ten posts per page, for memId, adding the department filter only when
     * deptId is non-empty. Callers set pageNo and deptId first. Page 1 clears datas so a new
     * department replaces the list, and later pages append to it.
     */
    private void initNetwork() {
        if (!Util.checkNet(mContext)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", memId);
        map.put("pageSize", "10");
        map.put("pageNo", pageNo + "");
        if (!"".equals(deptId)) {
            map.put("deptId", deptId);
        }
        HomeDao.companypostListData(HttpNetNew.POST, "http://app.medrecruit.example/mem/postion/page/list", map, new BaseCallBack() {
            @Override
            public void success(Object o) {
                // A result of any other type shows the empty state, even if rows from earlier
                // pages are still in datas.
                if (CompanyPostListBean.class.isInstance(o)) {
                    if (pageNo == 1) {
                        datas.clear();
                    }
                    mCompanyPostListBean = (CompanyPostListBean) o;
                    // Rows are appended only when the code is "200" and the list exists. Otherwise
                    // datas keeps what it had, or stays empty after a page-1 clear, and the
                    // adapter is refreshed with that.
                    if (mCompanyPostListBean != null && mCompanyPostListBean.getData() != null && mCompanyPostListBean.getData().getList() != null && "200".equals(mCompanyPostListBean.getCode())) {
                        datas.addAll(mCompanyPostListBean.getData().getList());
                    }
                    mPostListAdapter.setData(datas);
                    // For example, page 3 returning nothing still leaves the rows from pages 1 and
                    // 2, so the list shows as complete, not empty.
                    if (datas.size() > 0) {
                        showComplete();
                    } else {
                        showEmpty();
                    }
                } else {
                    showEmpty();
                }
            }

            @Override
            public void failed(Object o) {
                showEmpty();
            }
        });

    }

    /**
     * Asks for the number of open posts for memId and parses the raw response text as JSON.
     */
    private void initPosCount() {
        if (!Util.checkNet(mContext)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", memId);
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "http://app.medrecruit.example/mem/postioning/count", map, new BaseCallBack() {
            @Override
            public void success(Object o) {
                try {
                    JSONObject object = new JSONObject(o.toString());
                    // With code "200" and data 12 the header reads "热招职位 · 12", and with 0 it
                    // reads only "热招职位". Other codes leave the text unchanged, and parse errors
                    // are only logged.
                    if (object.getString("code").equals("200")) {
                        int count = object.getInt("data");
                        if (count > 0) {
                            tvPosCount.setText("热招职位 · " + count);
                        } else {
                            tvPosCount.setText("热招职位");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object o) {

            }
        });
    }

    /**
     * Reads memId from the intent and sets up the post list with pull-to-refresh off and only
     * load-more on. It also takes the bottom-sheet behavior from refreshLayout, which
     * BottomSheetBehavior.from accepts only when the view is a direct CoordinatorLayout child with
     * that behavior, and otherwise throws.
     */
    private void initUI() {
        memId = getIntent().getStringExtra(MEM_ID);
        mPostListAdapter = new CompanyPostListAdapter(mContext);
        posList.setLayoutManager(new LinearLayoutManager(mContext));
        mPostListAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                Intent intent = new Intent(mContext, PostDetailActivity.class);
                // Ids are passed as strings built from the tapped datas entry, so the detail
                // screen gets the post and company that row shows.
                intent.putExtra("posId", String.valueOf(datas.get(position).getPosId()));
                intent.putExtra("memId", String.valueOf(datas.get(position).getMemId()));
                startActivity(intent);
            }
        });
        posList.setAdapter(mPostListAdapter);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        mBanner.addPageTransformer(new AlphaPageTransformer());
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
                // The footer is released after 200 ms whatever the request returns, and the next
                // page is then fetched with the current deptId.
                refresh.finishLoadMore(200);
                pageNo++;
                initNetwork();
            }
        });
        //动态获取当前行为者(BottomSheet)的实例
        behavior = BottomSheetBehavior.from(refreshLayout);
    }

    /**
     * Binds the banner to pics, the same list loadVideos later appends to before calling
     * notifyDataSetChanged. A banner tap opens the video screen with the company data, which is
     * null if the detail response has not arrived yet, plus memId and the tapped PicBean.
     */
    @Override
    protected void initListener() {
        imageAdapter = new ImageAdapter(mContext, pics);
        mBanner.setAdapter(imageAdapter, false);
        mBanner.setBannerGalleryEffect(10, 10);
        mBanner.addPageTransformer(new AlphaPageTransformer());
        mBanner.setOnBannerListener(new OnBannerListener<PicBean>() {
            @Override
            public void OnBannerClick(PicBean data, int position) {
                Intent intent = new Intent(mContext, CompanyPlayVedioActivity.class);
                intent.putExtra("mCompanyDetailBean", mCompanyDetailBean == null ? null : mCompanyDetailBean.getData());
                intent.putExtra("memId", memId);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
        // The auto-hiding bottom list applies only to "personal" logins; other logins get no
        // scroll listener.
        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            scoll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // A growing scrollY means the user is scrolling down through the content, so a
                    // visible, idle sheet slides away to free the screen.
                    if (scrollY > oldScrollY) {
                        if (refreshLayout.getVisibility() == View.VISIBLE && !isAnimate) {
                            //滑动中刷新隐藏底部
                            hide(refreshLayout);
                        }
                    }
                    // Scroll UP
                    if (scrollY < oldScrollY) {
                        if (refreshLayout.getVisibility() == View.GONE && !isAnimate) {
                            //刷新显示底部
                            show(refreshLayout);
                        }
                    }
                    // bottom
                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                        // Maximum scroll is the child's height minus the viewport height. A 2400
                        // px child in an 1800 px viewport is at the bottom at scrollY 600, and the
                        // sheet comes back there even without an upward scroll.
                        if (refreshLayout.getVisibility() == View.GONE && !isAnimate) {
                            show(refreshLayout);
                        }
                    }
                }
            });
        }
    }

    /**
     * Without a network connection it returns before any request, so the banner, departments and
     * post count also stay unloaded. Otherwise the detail, banner, department and count requests
     * run at once, and their callbacks may arrive in any order.
     */
    @Override
    protected void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", memId);
        if (!Util.checkNet(mContext)) {
            return;
        }
        HomeDao.companydetailData(HttpNet.GET, "http://app.medrecruit.example/getmeminfobymemid/by/memId", map, new BaseCallBack() {
            @Override
            public void failed(Object o) {
                // A failed detail request shows a toast and dismisses the loading dialog, leaving
                // the views as in the layout.
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                dismissDialog();
            }

            @Override
            public void success(Object o) {
                if (CompanyDetailBean.class.isInstance(o)) {
                    mCompanyDetailBean = (CompanyDetailBean) o;
                    if (mCompanyDetailBean != null && "200".equals(mCompanyDetailBean.getCode()) && mCompanyDetailBean.getData() != null) {
                        CompanyDetailBean.CompanyDataBean data = mCompanyDetailBean.getData();
                        memName = data.getMemName();
                        tvCompanyName.setText(memName);
                        // Every part but the founding year ends in " · ". Province "P" and size
                        // "S" alone give "P · S · ", which ends in "·", so the last three
                        // characters are cut to leave "P · S". Property names equal to the
                        // str_other or no_condition2 strings are skipped.
                        StringBuffer property = new StringBuffer();
                        if (!Util.StringisNull(data.getAddressPName())) {
                            property.append(data.getAddressPName() + " · ");
                        }
                        if (!Util.StringisNull(data.getMemgm())) {
                            property.append(data.getMemgm() + " · ");
                        }
                        if (!Util.StringisNull(data.getProperityName()) && !UIUtils.getString(R.string.str_other).equals(data.getProperityName().trim())
                                && !UIUtils.getString(R.string.no_condition2).equals(data.getProperityName().trim())) {
                            property.append(data.getProperityName() + " · ");
                        }
                        if (!Util.StringisNull(data.getFoundDateY())) {
                            property.append("成立于" + data.getFoundDateY() + "年");
                        }
                        // This brace-less if governs the whole nested if/else, so an empty builder
                        // leaves the property text as in the layout.
                        if (!Util.StringisNull(property.toString()))
                            if (property.toString().trim().endsWith("·")) {
                                tvCompanyProperty.setText(property.toString().substring(0, property.toString().length() - 3));
                            } else {
                                tvCompanyProperty.setText(property.toString());
                            }
                        if (!Util.StringisNull(data.getHomePage())) {
                            tvWebAddress.setText(data.getHomePage());
                        } else tvWebAddress.setVisibility(View.GONE);
                        // The address shown joins the province name and the street, and the row
                        // appears only when the street part is non-empty.
                        address = data.getAddressPName() + data.getAddress();
                        if (!Util.StringisNull(data.getAddress())) {
                            tvCompanyAddress.setText(address);
                            layAddress.setVisibility(View.VISIBLE);
                        } else layAddress.setVisibility(View.GONE);
                        // The logo is loaded into imgLogo, with img_logo_no as the fallback image.
                        ImageUtils.setImage(mContext, data.getLogoFileName(), imgLogo, R.mipmap.img_logo_no);
                        if (!Util.StringisNull(data.getMemIntroduction())) {
                            memDesc = data.getMemIntroduction();
                            // Intros longer than 68 characters show the first 68 plus "..." and
                            // reveal the expand link. The click handler uses the same 68-character
                            // rule when collapsing.
                            if (memDesc.length() > 68) {
                                tvCompanyResume.setText(memDesc.substring(0, 68) + "...");
                                tvCompanyAll.setVisibility(View.VISIBLE);
                            } else {
                                tvCompanyResume.setText(memDesc);
                                tvCompanyAll.setVisibility(View.GONE);
                            }
                        } else {
                            tvCompanyAll.setVisibility(View.GONE);
                            tvCompanyResume.setVisibility(View.GONE);
                        }

                        // The number is assembled from the area part, the main number and the
                        // optional extension into contactTel, which the call handler later dials.
                        showFlag = data.getTelShowFlag();
                        String telZ = data.getContactTelZ();
                        String tel = data.getContactTel();
                        String telE = data.getContactTelE();
                        if (TextUtils.isEmpty(telZ + "")) {
                            llPhone.setVisibility(View.GONE);
                        } else {
                            if (TextUtils.isEmpty(telE + "")) {
                                // With no extension the number is "area-main". With an extension
                                // it becomes "area-main-ext", and that joined string is what the
                                // masking and dialing use.
                                contactTel = telZ + "-" + tel;
                            } else {
                                contactTel = telZ + "-" + tel + "-" + telE;
                            }

                            if (!"0".equals(showFlag)) {
                                // Masking keeps the first and last three characters around six
                                // asterisks, so "0123-4567890" displays as "012******890".
                                tvPhonenumbers.setText(contactTel.substring(0, 3) + "******" + contactTel.substring(contactTel.length() - 3));
                            } else tvPhonenumbers.setText(contactTel);

                            if ("0".equals(showFlag)) {
                                tv_call.setVisibility(View.VISIBLE);
                            } else {
                                tv_call.setVisibility(View.GONE);
                            }
                        }

                        // This repeats the call-button rule outside the phone block, so it also
                        // runs when llPhone has been hidden.
                        if ("0".equals(showFlag)) {
                            tv_call.setVisibility(View.VISIBLE);
                        } else {
                            tv_call.setVisibility(View.GONE);
                        }

                        String person = data.getContactPerson();
                        if (Util.StringisNull(person)) {
                            tvContactsPerson.setVisibility(View.GONE);
                        } else {
                            tvContactsPerson.setVisibility(View.VISIBLE);
                            tvContactsPerson.setText(person);
                        }
                        String email = data.getEmail();
                        String emailFlag = data.getEmailShowFlag();
                        // The email is shown in full only when it is non-empty and its flag is
                        // "0". Otherwise an email longer than three characters gets the same
                        // 3-and-3 mask as the phone number.
                        if (!Util.StringisNull(email) && "0".equals(emailFlag)) {//不加密
                            tvContactsEmail.setText(email + "");
                        } else {
                            if (email.length() > 3) {
                                tvContactsEmail.setText(email.substring(0, 3) + "******" + email.substring(email.length() - 3));
                            } else tvContactsEmail.setText(email + "");
                        }
                        // The share title joins the app name, the company name and the contact
                        // person. The link comes from ShareUtil for memId, and all three share
                        // fields are set only here.
                        mainTitle = "【" + UIUtils.getString(R.string.app_name) + "】" + memName + person + "正在热招，赶快围观";
                        negativeTitle = UIUtils.getString(R.string.share_desc);
                        shareUrl = ShareUtil.getInstance().getUrl(memId);
                    }
                }
            }
        });
        // The banner request does not depend on the detail response, so it is started right away
        // for every login type.
        loadVideos();

        //如果是招聘者则不请求下面几个接口
        if ("company".equals(SpUtil.getInstance().get("loginway", ""))) {
            // Company logins never see the post sheet, so the department and post-count requests
            // are skipped for them.
            refreshLayout.setVisibility(View.GONE);
        } else {
            loadDept();
            //加载职位数量
            initPosCount();
        }
    }

    /**
     * Fetches the departments and prepends a "全部" entry with an empty id, so the first tab always
     * shows all posts. It then draws the tabs and loads page 1. A failed cast or a missing list
     * ends in the catch and shows the same toast as a failed request.
     */
    private void loadDept() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", memId);
        MineDao.fetchDeptInfo(HttpNet.GET, "http://app.medrecruit.example/mem/department/list", map, new BaseCallBack() {
            @Override
            public void failed(Object o) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object o) {
                try {
                    Response response = (Response) o;
                    List<DeptModel> data = (List<DeptModel>) response.data;
                    mDeptModels.addAll(data);
                    // The "全部" entry is added after the server entries and then moved to index 0,
                    // so dept_index 0 and mDeptModels.get(0) both refer to it.
                    DeptModel m = new DeptModel();
                    m.id = "";
                    m.deptName = "全部";
                    mDeptModels.add(0, m);
                    if (mDeptModels == null || mDeptModels.size() == 0) {
                        deptList.setVisibility(View.GONE);
                    } else {
                        deptList.setVisibility(View.VISIBLE);
                        //设置部门列表
                        setDept(dept_index);
                        // Entry 0 has an empty id, so this first load runs unfiltered.
                        deptId = mDeptModels.get(0).id;
                        pageNo = 1;
                        initNetwork();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }
        });
    }

    /**
     * Sends memId under the key "member" in a signed request, and only when memId is non-empty. A
     * "200" reply has its data.enterpriseList parsed into PicBeans.
     */
    private void loadVideos() {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(memId))
            map.put("member", memId);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://vdapi.motorrecruit.example/api//enterprise/enterpriseList", map, new BaseCallBack() {
            @Override
            public void success(Object o) {
                try {
                    String json = o.toString();
                    if (JsonUitl.getJson(json, "code").equals("200")) {
                        String s = JsonUitl.getJson(json, "data");
                        String pl = JsonUitl.getJson(s, "enterpriseList");
                        // The list may arrive as the literal text "null" or be empty, and either
                        // one hides the banner section.
                        if (TextUtils.equals("null", pl) || TextUtils.isEmpty(pl)) {
                            layPics.setVisibility(View.GONE);
                        } else {
                            // Parsed items are appended to the shared pics list and the adapter is
                            // notified. The section is shown only when at least one item came
                            // back.
                            List list = JsonUitl.stringToList(pl, PicBean.class);
                            if (list.size() > 0) layPics.setVisibility(View.VISIBLE);
                            pics.addAll(list);
                            imageAdapter.notifyDataSetChanged();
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

    /**
     * Rebuilds every tab on each call, giving the one at clickPos white text on shape_bg and the
     * others text_black_33 on sx_bg_nomal. A tap sets the filter, resets to page 1, fetches, and
     * redraws with the new highlight.
     */
    private void setDept(int clickPos) {
        deptList.removeAllViews();
        for (int i = 0; i < mDeptModels.size(); i++) {
            // A new item view is inflated for each department, because removeAllViews has just
            // cleared the container.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_textview, null);
            TextView textView = (TextView) view.findViewById(R.id.text_left_title);
            textView.setText(mDeptModels.get(i).deptName);
            textView.setTextSize(14);
            textView.setPadding(40, 16, 40, 16);
            final int pos = i;
            // Only the tab at clickPos is highlighted, so the redraw after a tap moves the
            // highlight to that tab.
            if (clickPos == i) {
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.shape_bg);
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_black_33));
                textView.setBackgroundResource(R.drawable.sx_bg_nomal);
            }
            // The listener captures pos rather than i, so each tab keeps its own index.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deptId = mDeptModels.get(pos).id;
                    pageNo = 1;
                    initNetwork();
                    dept_index = pos;
                    setDept(dept_index);
                }
            });
            deptList.addView(view);
        }
    }

    /**
     * 显示动画
     *
     * @param v
     */
    private void show(final View v) {
        // Slides the view back to its resting position over 200 ms. A cancelled show calls hide,
        // the mirror of hide's own cancel handling.
        ViewPropertyAnimator animator = v.animate().translationY(0).setInterpolator(INTERPOLATOR).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set at the start of the slide so the upward motion can be seen,
                // unlike hide, which waits for the end.
                v.setVisibility(View.VISIBLE);
                isAnimate = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimate = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hide(v);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Dispatches taps by view id: back, share, intro toggle, sheet handle, and the two phone
     * targets, which share one branch.
     */
    @OnClick({R.id.tv_top_tit, R.id.img_share, R.id.tv_company_all, R.id.bottom_top, R.id.tv_call, R.id.ll_phone, R.id.tv_go_map})
    protected void click(View v) {
        switch (v.getId()) {
            case R.id.tv_top_tit:
                finish();
                break;
            case R.id.img_share:
                new ShowShareDilog(this, mainTitle, negativeTitle, shareUrl).showChooseDialog();
                break;
            case R.id.tv_company_all:
                // The first tap expands the intro to the full memDesc with "收起", and the next tap
                // collapses it back to the 68-character version with "展开".
                isClick = !isClick;
                if (isClick) {
                    tvCompanyResume.setText(memDesc);
                    tvCompanyAll.setText("收起");
                } else {
                    if (memDesc.length() > 68) {
                        tvCompanyResume.setText(memDesc.substring(0, 68) + "...");
                    } else tvCompanyResume.setText(memDesc);
                    tvCompanyAll.setText("展开");
                }
                break;
            case R.id.bottom_top:
                // Any state other than collapsed, including expanded, dragging or settling,
                // collapses the sheet, and a collapsed sheet expands.
                if (behavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case R.id.tv_call:
            case R.id.ll_phone:
                // Dialing happens only when the number is unmasked. A valid number goes to
                // PermissonUtil for the dial prompt, an invalid one shows phone_error, and an
                // empty one shows phone_err1.
                if ("0".equals(showFlag)) {
                    if (!Util.StringisNull(contactTel)) {
                        if (Util.isPhoneNumberValid(contactTel)) {
                            PermissonUtil mPermissonUtil = new PermissonUtil(mContext, contactTel);
                            mPermissonUtil.showTelAsk();

                        } else {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.phone_error));
                        }
                    } else {
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.phone_err1));
                    }
                }
                break;

        }
    }

}
