/*
 * Lets a company user browse candidate resumes, filtered by one of the company's published
 * positions and by extra criteria. On the first onResume it fetches the published positions and
 * builds a horizontal tab strip from them. It copies the chosen position's job function and up to
 * three location parts into filter fields, and the pull-to-refresh layout then drives paged resume
 * searches through loadResumeData. Results from the position picker (request 100) and the filter
 * screen (request 101) write back into the same fields and trigger a refresh. It also fetches an
 * advert and a VIP package description, gates resume and search actions on the stored company
 * type, and can switch the app to the personal identity by logging into the chat service again.
 */
package telnonia.com.cn.company.find;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.view.ChangeVersionActivity;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.company.BuyCompanyVipActivity;
import telnonia.com.cn.company.UpdateResumeEvent;
import telnonia.com.cn.company.my.view.CompanySearchRecordActivity;
import telnonia.com.cn.company.position.dao.PositionDao;
import telnonia.com.cn.company.position.model.PositionModel;
import telnonia.com.cn.company.position.view.ChoosePubPosActivity;
import telnonia.com.cn.company.position.view.CompanyPositionEditActivity;
import telnonia.com.cn.company.resume.adapter.CommResumeListAdapter;
import telnonia.com.cn.company.resume.dao.ResumeListDao;
import telnonia.com.cn.company.resume.model.SearchResumeModel;
import telnonia.com.cn.home.model.AdvBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.im.domain.EventEnity;
import telnonia.com.cn.my.resume.view.PreviewResumeActivity;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.utils.GsonUtils;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.CommonToastDialog;
import telnonia.com.cn.view.CompanyVipToastDialog;
import telnonia.com.cn.view.CustomAdvertDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh and load-more listener: a pull-down always restarts at page 1, and a
 * load-more asks for the next page only while loadMore is true.
 */
public class CommResumeFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    /**
     * Published positions in server order. The children of posLay are built from this list by
     * index, so job_index is used both as a list index and as a child index.
     */
    private List<PositionModel> mDatas=new ArrayList<PositionModel>();
    @BindView(R.id.pos_lay)
    LinearLayout posLay;
    @BindView(R.id.scoll)
    HorizontalScrollView scoll;

    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.tv_top_tit)
    TextView tv_top_tit;
    @BindView(R.id.tv_update_pos)
    ImageView tv_update_pos;
    @BindView(R.id.layout_sx)
    LinearLayout mLaoutSx;
    @BindView(R.id.tv_sx)
    TextView mTvSx;
    @BindView(R.id.img_sx)
    ImageView mImgSx;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.comm_resume_list)
    RecyclerView comm_resume_list;
    @BindView(R.id.tab)
    LinearLayout mTabLayout;
    private CommResumeListAdapter mAdapter;
    /**
     * Resumes accumulated across pages. A successful refresh clears it first, a load-more appends
     * to it, and the adapter is always handed this same list.
     */
    private List<SearchResumeModel> resumeDatas=new ArrayList<SearchResumeModel>();
    /**
     * Adverts from the last non-empty advert response; only the first one is ever shown.
     */
    private List<AdvBean.AdvertInfoBean> toastAdvs=new ArrayList<>();


    private String jobfuncation="";//职位的first id
    private String joblocation1="";//地点的id
    private String joblocation2="";//地点的id
    private String joblocation3="";//地点的id
    /**
     * Set to 0 when the company has no published positions and to 1 when it has some.
     */
    private int flag=0;
    /**
     * Page requested by the next search; reset to 1 by loadResumeData(1) and increased by
     * onLoadMore.
     */
    private int mPageNo=1;
    /**
     * Package text filled in by getVipPackage; showToast(String, String, String) takes values of
     * this shape as its title, price and period arguments.
     */
    private String tit="";
    private String price="";
    private String year="";
    CompanyVipToastDialog dialog=null;
    CommonToastDialog dialog0;
    private View mView;
    /**
     * Makes onResume load positions, the VIP package and adverts only on the first resume.
     */
    private boolean isFirst=true;

    /**
     * Default filter values, sent on every search while non-empty and replaced by whatever the
     * filter screen returns for request 101.
     */
    private String userWorkYearId="11";
    private String userDegreeId="-1";
    private String timeId="0";//更新时间
    private String sexId="0";//性别
    private String levelId="0";
    private String min_age="18";
    private String max_age="80";
    /**
     * Count of active filters returned by the filter screen; 0 resets the label, and any other
     * value is appended to it, for example 2 gives "筛选·2".
     */
    private int index=0;
    /**
     * Horizontal scroll position of the tab strip as tracked by the scroll math in
     * onActivityResult; it is only updated there.
     */
    private int offset=0;
    private int scrollViewWidth = 0;
    /**
     * Index of the selected position tab in mDatas, and of its view in posLay.
     */
    private int job_index=0;

    /**
     * False once the last page reported by the server has been loaded, which turns onLoadMore into
     * a no-op.
     */
    private boolean loadMore=true;
    /**
     * Id of the position last sent to another screen or returned from the position picker; -1
     * means no position was returned.
     */
    private int posId;


    /**
     * Fetches the purchasable package list for this company and builds the title, price and period
     * strings from its first entry. Parse errors are only printed, and a failed request changes
     * nothing.
     */
    private void getVipPackage() {
        HashMap<String,String> params=new HashMap<>();
        params.put("memId",(String) SpUtil.getInstance().get("companyuserid",""));
        params.put("platform","1");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.recruitsite.example/mem/permission/package/list", params, new BaseCallBack() {
            @Override
            public void success(Object responseBody) {
                try {
                    JSONObject object=new JSONObject(responseBody.toString());
                    if(object.getString("code").equals("200")){
                        // Only the first package in the data array is used; an empty array throws
                        // a JSONException, which is caught below.
                        JSONObject object1=object.getJSONArray("data").getJSONObject(0);
                        tit="简历下载"+object1.getString("resumeNumber")+"份+职位发布"+object1.getString("positionNumber")+"个+职位不限刷新";
                        price=object1.getString("discountPrice")+"元";
                        // validityDate is divided by 12 with integer division, so 12 gives "/年"
                        // and 24 gives "/2年".
                        if(object1.getInt("validityDate")/12==1){
                            year="/年";
                        }else{
                            year="/"+object1.getInt("validityDate")/12+"年";
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object error) {

            }
        });
    }
    @Override
    protected View initView(){
        // Inflates the layout and binds the @BindView fields before initUI touches them, so this
        // order must stay.
        mView=View.inflate(mActivity, R.layout.layout_comm_resume_fragment,null);
        ButterKnife.bind(this,mView);
        // Registration is undone in onDestroy; updatePos receives UpdateResumeEvent only between
        // these two calls.
        EventBus.getDefault().register(this);//注册EventBus
        initUI();
        return mView;
    }

    @Override
    protected void initData() {
    }

    /**
     * Requests the advert list and may show the first advert as a dialog. It returns silently when
     * there is no network, and request failures are ignored.
     */
    private void initToastAdvData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type","4");
        params.put("userType","2");
        if(!Util.checkNet(mActivity)){
            return;
        }
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.recruitsite.example/advertisement/list", params, new BaseCallBack() {
            @Override
            public void success(Object responseBody) {
                try {
                    String object=responseBody.toString();
                    if(JsonUitl.getJson(object,"code").equals("200")){
                        String advList= JsonUitl.getJson(object,"data");
                        // The data value is compared with the text "null" because JsonUitl.getJson
                        // returns the field as a string.
                        if("null".equals(advList)){
                            return;
                        }else{
                            List<AdvBean.AdvertInfoBean> list= JsonUitl.stringToList(advList, AdvBean.AdvertInfoBean.class);
                            // An empty list keeps the previously stored adverts rather than
                            // clearing them.
                            if(list.size()>0){
                                toastAdvs.clear();
                                toastAdvs.addAll(list);
                            }
                            if(toastAdvs.size()>0){
                                // The advert dialog is shown only when no value is stored under
                                // "companymobile".
                                if(TextUtils.isEmpty(SpUtil.getInstance().get("companymobile","").toString())){
                                    AdvBean.AdvertInfoBean advert=toastAdvs.get(0);
                                    // When the advert names an Android version code, the dialog
                                    // appears only if the installed code is at least that number:
                                    // with androidVersion "120", an app at 118 shows nothing and
                                    // one at 120 shows the dialog.
                                    int localVersion = DeviceInfo.getAppVerCode(mActivity);//获取app当前版本号
                                    if(TextUtils.isEmpty(advert.getAndroidVersion())){
                                        showAdvDialog(toastAdvs.get(0));
                                    }else {
                                        // A non-numeric androidVersion makes parseInt throw, and
                                        // the catch below drops the advert.
                                        if(localVersion >= Integer.parseInt(advert.getAndroidVersion())){
                                            showAdvDialog(toastAdvs.get(0));
                                        }

                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object error) {

            }
        });
    }

    private CustomAdvertDialog advDialog;

    /**
     * Builds a dialog from the advert image. Cancelling only dismisses it, while confirming
     * dismisses it and then follows the advert's link through toAdv.
     */
    private void showAdvDialog(AdvBean.AdvertInfoBean advertInfoBean) {
        advDialog = new CustomAdvertDialog(mActivity,advertInfoBean.getImageUrl());
        advDialog.setClickListenerInterface(new CustomAdvertDialog.ClickListenerInterface() {
            public void doCancle() {
                if (advDialog != null){
                    advDialog.dismiss();
                }
            }

            public void doConfirm() {
                if (advDialog != null){
                    advDialog.dismiss();
                }
                toAdv(advertInfoBean);
            }
        });
        if (advDialog != null){
            advDialog.show();
        }

    }

    /**
     * Routes an advert by link type: LINK_WEB opens its advertUrl in a web page unless the URL is
     * blank, and LINK_APP starts the activity named by androidSkipUrl. Other types do nothing.
     */
    private void toAdv(AdvBean.AdvertInfoBean advertInfoBean) {
        String type = advertInfoBean.getLinkType();
        if(LINK_WEB.equals(type)){
            if(Util.StringisNull(advertInfoBean.getAdvertUrl())){
                return;
            }
            UIUtils.toWeb(mActivity,advertInfoBean.getAdvertUrl());
        }else if(LINK_APP.equals(type)){
            if(!advertInfoBean.getAndroidSkipUrl().equals("")){
                try {
                    // The activity class is resolved by its fully qualified name at runtime, so an
                    // unknown name throws ClassNotFoundException, which is caught and printed.
                    Intent intent = new Intent(mActivity, Class.forName(advertInfoBean.getAndroidSkipUrl()));
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds every position tab from mDatas and styles the tab at index as selected. Callers set
     * job_index to the same value before calling, so the click guard below stays consistent with
     * the highlight.
     */
    private void initTopTitle(int index) {
        posLay.removeAllViews();
        for (int i=0;i<mDatas.size();i++){
            final int position=i;
            View  view= LayoutInflater.from(mActivity).inflate(R.layout.pub_pos_item,null);
            TextView tv_tit=view.findViewById(R.id.tv_tit);
            View v_tit=view.findViewById(R.id.v_tit);
            tv_tit.setText(mDatas.get(i).posName);
            // The selected tab gets 24sp bold text, full opacity and a visible indicator; the
            // others get 20sp text at 0.8 alpha.
            if(i==index){
                v_tit.setVisibility(View.VISIBLE);
                tv_tit.setTextSize(24);
                tv_tit.getPaint().setFakeBoldText(true);//加粗
                tv_tit.setAlpha(1.0f);

            }else{
                // INVISIBLE rather than GONE keeps the indicator's space, so tab widths do not
                // change when the selection moves.
                v_tit.setVisibility(View.INVISIBLE);
                tv_tit.setTextSize(20);
                tv_tit.getPaint().setFakeBoldText(false);
                tv_tit.setAlpha(0.8f);
            }
            // Only tabs other than the selected one get a click listener, so tapping the current
            // tab does nothing and cannot trigger a duplicate refresh.
            if(job_index!=position){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        job_index=position;
                        //点击职位筛选简历
                        jobfuncation= mDatas.get(job_index).jobFunction1.toString();
                        String jobLocation = mDatas.get(job_index).jobLocation;
                        //处理岗位的地址筛选简历
                        if(!TextUtils.isEmpty(jobLocation)){
                            // jobLocation is split on a literal "|" because split takes a regex.
                            // For example, "10|20" fills the first two fields and clears the
                            // third, while "10|20|30" fills all three.
                            if(jobLocation.contains("|")){
                                String[] split = jobLocation.split("\\|");
                                if(split.length==2){
                                    joblocation1=split[0];
                                    joblocation2=split[1];
                                    joblocation3="";
                                }else if(split.length==3){
                                    joblocation1=split[0];
                                    joblocation2=split[1];
                                    joblocation3=split[2];
                                }
                            }else{
                                joblocation1=jobLocation;
                                joblocation2="";
                                joblocation3="";
                            }
                        }
                        // Redraws the strip before autoRefresh so the highlight moves at once;
                        // autoRefresh then calls onRefresh, which searches with the new filters
                        // from page 1.
                        initTopTitle(job_index);
                        mRefreshLayout.autoRefresh();
                    }
                });
            }
            posLay.addView(view);
        }
    }

    /**
     * Sets up the resume list, its divider and click handling, and wires this fragment as the
     * refresh and load-more listener. It also prompts immediately when the stored company type is
     * "5" or "-1".
     */
    private void initUI() {
        comm_resume_list.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        comm_resume_list.addItemDecoration(dividerItemDecoration);
        mAdapter = new CommResumeListAdapter(mActivity);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, final int position) {
                //判断当前企业是否是vip
                if(SpUtil.getInstance().get("companytype","").toString().equals("0")){
                    // Company type "0" calls showVipToast(1), and types "5" and "-1" call
                    // showVipToast(0); only other types open the resume preview.
                    CommResumeFragment.this.showVipToast(1);
                }else{
                    if(SpUtil.getInstance().get("companytype","").toString().equals("5")||SpUtil.getInstance().get("companytype","").toString().equals("-1")){
                        CommResumeFragment.this.showVipToast(0);
                        return;
                    }
                    Intent mIntent=new Intent(mActivity, PreviewResumeActivity.class);
                    mIntent.putExtra("way", "search");
                    // posId is attached only when positions exist, since job_index has nothing to
                    // point at in an empty list.
                    if(mDatas.size()>0){
                        posId=mDatas.get(job_index).posId;
                        mIntent.putExtra("posId", posId + "");
                    }
                    // The clicked position indexes resumeDatas, the same list the adapter was last
                    // given.
                    mIntent.putExtra("resId", resumeDatas.get(position).resID + "");
                    startActivity(mIntent);
                }
            }
        });
        comm_resume_list.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Automatic load-more is off, so the next page is requested only by an explicit pull-up
        // gesture.
        mRefreshLayout.setEnableAutoLoadMore(false);
        scoll.setSmoothScrollingEnabled(true);
        if(SpUtil.getInstance().get("companytype","").toString().equals("5")||SpUtil.getInstance().get("companytype","").toString().equals("-1")){
            CommResumeFragment.this.showVipToast(0);
        }
    }

    /**
     * Shows a two-button dialog whose confirm action opens BuyCompanyVipActivity; cancel only
     * dismisses it.
     */
    private void showToast() {
        dialog0=new CommonToastDialog(mActivity,"温馨提示","您的会员已过期，请重新购买会员服务","去购买","再看看");
        dialog0.show();
        dialog0.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog0 != null && dialog0.isShowing()) {
                    dialog0.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (dialog0 != null && dialog0.isShowing()) {
                    dialog0.dismiss();
                }
                startActivity(new Intent(mActivity, BuyCompanyVipActivity.class));
            }
        });
    }

    /**
     * Shows the package dialog with the given title, price and period, and its confirm action
     * opens BuyCompanyVipActivity.
     */
    private void showToast(String title, String price, String year) {
        dialog=new CompanyVipToastDialog(mActivity,title,price,year);
        dialog.show();
        dialog.setClickListenerInterface(new CompanyVipToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                startActivity(new Intent(mActivity, BuyCompanyVipActivity.class));
            }
        });
    }

    /**
     * Searches resumes with the current filters. requestType 1 restarts at page 1 and replaces the
     * list, while any other value fetches mPageNo and appends. Filter fields are sent only when
     * non-empty.
     */
    private void loadResumeData(final int requestType) {
        if(requestType==1){
            mPageNo=1;
        }
        HashMap<String,String> params=new HashMap();
        params.put("memId",(String) SpUtil.getInstance().get("companyuserid",""));
        params.put("currentPage",mPageNo+"");
        params.put("jobFunction1",jobfuncation+"");

        // With the defaults, the request carries reqWorkYear1 "11", reqDegreeID1 "-1",
        // resumeUpdatedate "0", reqSex "0", engLevel "0" and ages 18 to 80, together with the
        // position's job function and locations.
        if(!TextUtils.isEmpty(userWorkYearId)){
            params.put("reqWorkYear1",userWorkYearId);
        }
        if(!TextUtils.isEmpty(userDegreeId)){
            params.put("reqDegreeID1",userDegreeId);
        }
        if(!TextUtils.isEmpty(joblocation1)){
            params.put("jobLocation",joblocation1);
        }
        if(!TextUtils.isEmpty(joblocation2)){
            params.put("jobLocation2",joblocation2);
        }
        if(!TextUtils.isEmpty(joblocation3)){
            params.put("jobLocation3",joblocation3);
        }
        if(!TextUtils.isEmpty(timeId)){
            params.put("resumeUpdatedate",timeId);
        }
        if(!TextUtils.isEmpty(sexId)){
            params.put("reqSex",sexId);
        }
        if(!TextUtils.isEmpty(levelId)){
            params.put("engLevel",levelId);
        }
        if(!TextUtils.isEmpty(min_age)){
            params.put("reqAge1",min_age);
        }
        if(!TextUtils.isEmpty(max_age)){
            params.put("reqAge2",max_age);
        }
        if(!TextUtils.isEmpty(timeId)){
            params.put("resumeUpdatedate",timeId);
        }
        params.put("version","v2");
        ResumeListDao.searchResumeData(HttpNetNew.POST, "http://app.recruitsite.example/search/resume", params,
                new BaseCallBack() {
                    @Override
                    public void success(Object responseBody) {
                        try {
                            // On a refresh the old rows are cleared before the new page is parsed,
                            // so the list holds only page 1 afterwards.
                            if(requestType==1){
                                mRefreshLayout.finishRefresh();
                                //刷新
                                resumeDatas.clear();
                            }
                            Gson gson=new Gson();
                            Type type=new TypeToken<Response<List<SearchResumeModel>>>(){}.getType();
                            Response<List<SearchResumeModel>> response=gson.fromJson(responseBody.toString(),type);
                            // totalPage is read separately from the raw body because the typed
                            // Response only holds the data list.
                            int total=GsonUtils.getJsonForInt(responseBody.toString(), "totalPage");
                            // Codes "500" and "701" show the server's message and stop before the
                            // adapter or empty state is updated.
                            if (response.code.equals("500")) {
                                ToastDialog.showToast(mActivity,response.getMsg());
                                return;
                            } else if(response.code.equals("701")){
                                ToastDialog.showToast(mActivity, response.getMsg());
                                return;
                            }
                            List<SearchResumeModel> datas=response.getData();
                            // With totalPage 3, pages 1 and 2 leave loadMore true, and after page
                            // 3 it becomes false, so further pull-ups only close the footer.
                            if(mPageNo >= total){
                                loadMore = false;
                            }else {
                                loadMore =true;
                            }
                            if(datas != null){
                                resumeDatas.addAll(datas);
                            }
                            // The adapter always receives the whole accumulated list, not just the
                            // new page.
                            mAdapter.setData(resumeDatas);
                            // An empty result on page 1 shows the empty view; otherwise the
                            // content view is shown.
                            if(resumeDatas.size()==0){
                                showEmpty(mView);
                            }else {
                                showComplete();
                            }
                        } catch (Exception e) {
                            // Any parsing failure, such as a body that does not match the Response
                            // shape, is reported with the same message as a network failure.
                            e.printStackTrace();
                            dismissDialog();
                            ToastDialog.showToast(mActivity, UIUtils.getString(R.string.link_server_fail));
                        }
                    }
                    @Override
                    public void failed(Object error) {
                        // Refresh is finished here as well, though onRefresh has already finished
                        // it; a load-more failure only shows the message.
                        mRefreshLayout.finishRefresh();
                        ToastDialog.showToast(mActivity, UIUtils.getString(R.string.link_server_fail));
                    }
                });
    }

    /**
     * Handles the header buttons. The position picker and the filter screen return through
     * onActivityResult with request codes 100 and 101, which must stay in step with the cases
     * there.
     */
    @OnClick({R.id.tv_change,R.id.img_more,R.id.layout_sx,R.id.img_search,R.id.tv_update_pos})
    protected void click(View view){
        switch (view.getId()){
            case R.id.img_more://跳转到更多岗位
                // With no positions there is no job_index to pass, so the picker is not opened.
                if(mDatas.size() == 0){
                    return;
                }
                Intent intent = new Intent(mActivity, ChoosePubPosActivity.class);
                posId=mDatas.get(job_index).posId;
                // posId is sent only when it is not -1; the picker returns its choice under the
                // same key.
                if(posId!=-1){
                    intent.putExtra("posId", posId);
                }
                intent.putExtra("from", 1);//标志从简历首页过去的
                startActivityForResult(intent,100);
                break;
            case R.id.tv_update_pos://更新工作地岗位
                //判断当前企业是否是vip
                if(SpUtil.getInstance().get("companytype","").toString().equals("5")||SpUtil.getInstance().get("companytype","").toString().equals("-1")){
                    // Company types "5" and "-1" are stopped here; other types, including "0", may
                    // open the position editor.
                    CommResumeFragment.this.showVipToast(0);
                    return;
                }
                Intent mIntent=new Intent(mActivity, CompanyPositionEditActivity.class);
                mIntent.putExtra("way","new");
                startActivity(mIntent);
                break;
            case R.id.tv_change://切换按钮
                toUser();
                break;
            case R.id.img_search://搜索
                // Search follows the same gate as opening a resume: "0" calls showVipToast(1), and
                // "5" or "-1" calls showVipToast(0).
                if(SpUtil.getInstance().get("companytype","").toString().equals("0")){
                    CommResumeFragment.this.showVipToast(1);
                    return;
                }else{
                    if(SpUtil.getInstance().get("companytype","").toString().equals("5")||SpUtil.getInstance().get("companytype","").toString().equals("-1")){
                        CommResumeFragment.this.showVipToast(0);
                        return;
                    }
                    startActivity(new Intent(mActivity, CompanySearchRecordActivity.class));
                }
                break;
            case R.id.layout_sx://筛选
                // The current filter values are passed in so the filter screen opens with them
                // preselected; its result replaces every one of them.
                Intent intent1=new Intent(mActivity, CompanyPopChooseSelectWindow.class);
                intent1.putExtra("userWorkYearId",userWorkYearId);
                intent1.putExtra("userDegreeId",userDegreeId);
                intent1.putExtra("timeId",timeId);
                intent1.putExtra("sexId",sexId);
                intent1.putExtra("levelId",levelId);
                intent1.putExtra("min_age",min_age);
                intent1.putExtra("max_age",max_age);
                startActivityForResult(intent1,101);
                break;

        }

    }

    /**
     * 跳转到切换身份页面
     */
    private void toUser() {
        // Switching needs the network. Without a login the user goes to ChangeVersionActivity;
        // with one, "loginway" is set to personal before the chat account is swapped.
        if(Util.checkNet(mActivity)){
            if(PrintApplication.getInstance().isLogined()){
                SpUtil.getInstance().put("loginway", "personal");//登录信息更改
                // An empty stored chat name means the account must first be fetched from the
                // server by getChatName, which also performs the logout and login.
                if(PrintApplication.getInstance().getChat_user_name().equals("") ){
                    getChatName();
                }else {
                    showAlertDialog2();
                    // Logs out of the chat service before logging in as the stored chat user. If
                    // the logout fails, the app still goes to HomeActivity with the
                    // identity-change extra and finishes this activity.
                    DemoHelper.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onError(int code, String message) {
                            Intent intent = new Intent(mActivity, HomeActivity.class);
                            intent.putExtra("changeversion", "changeversion");
                            startActivity(intent);
                            mActivity.finish();
                        }

                        @Override
                        public void onSuccess() {
                            SpUtil.getInstance().put("company_online", "false");
                            // "company_online" is cleared only after a successful logout, right
                            // before the new login starts.
                            loginChat(PrintApplication.getInstance().getChat_user_name(),PrintApplication.getInstance().getChat_user_psw());
                        }
                    });
                }
            }else{
                Intent intent = new Intent(mActivity, ChangeVersionActivity.class);
                intent.putExtra("from", 2);
                startActivity(intent);
            }
        }else{
            ToastDialog.showToast(mActivity,"无网络连接！");
        }
    }

    //获取聊天账号密码，注销当前聊天账号后重新登录
    public void getChatName() {
        // The progress dialog is dismissed on every failure path below, or after login completes
        // in loginChat.
        showAlertDialog2();
        HashMap<String, String> params = new HashMap<>();
        params.put("myUserId",""+ SpUtil.getInstance().get("myuserid", ""));
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.recruitsite.example/user/chat/account/register", params, new BaseCallBack() {
            @Override
            public void success(final Object responseBody) {

                try {
                    JSONObject object = new JSONObject(responseBody.toString());
                    if (object.getString("code").equals("200")) {
                        // Data of "null" or a code other than "200" ends here with no navigation
                        // and without dismissing the progress dialog.
                        if(!object.getString("data").equals("null")) {
                            final String chatName=object.getJSONObject("data").getString("chatName");
                            final String chatPassword = object.getJSONObject("data").getString("chatPassword");
                            // Credentials are stored in the application before logout, so a later
                            // identity switch skips this request.
                            PrintApplication.getInstance().setChat_user_name(chatName);
                            PrintApplication.getInstance().setChat_user_psw(chatPassword);
                            // Same logout-then-login order as in toUser, using the freshly fetched
                            // credentials.
                            DemoHelper.getInstance().logout(true, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    SpUtil.getInstance().put("company_online", "false");
                                    loginChat(chatName,chatPassword);
                                }

                                @Override
                                public void onError(int code, String message) {
                                    dismissDialog();
                                    Intent intent = new Intent(mActivity, HomeActivity.class);
                                    intent.putExtra("changeversion", "changeversion");
                                    startActivity(intent);
                                    mActivity.finish();
                                }
                            });



                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Object error) {
                dismissDialog();
                Intent intent = new Intent(mActivity, HomeActivity.class);
                intent.putExtra("changeversion", "changeversion");
                startActivity(intent);
                mActivity.finish();
            }

        });

    }

    /**
     * Logs into the chat service. On success it preloads groups, conversations and the profile and
     * marks the personal user online; on success or error it restarts HomeActivity with the
     * identity-change extra and finishes this activity.
     */
    public void loginChat(final String username,String password) {
        // An empty username returns before any SDK call, so no navigation happens.
        if (username.equals("")) {
            return;
        }
        final long start = System.currentTimeMillis();
//调用sdk登陆方法登陆聊天服务器
        EMClient.getInstance().login(username, password, new EMCallBack() {

            @Override
            public void onSuccess() {
//登陆成功
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();//获取用户信息
                // "user_first_in" is written only when it is missing or empty, so an existing
                // value is kept.
                if (SpUtil.getInstance().get("user_first_in", "") == null || "".equals(SpUtil.getInstance().get("user_first_in", ""))) {
                    SpUtil.getInstance().put("user_first_in", "true");
                }
                SpUtil.getInstance().put("user_online","true");//判断个人用户是否登录
                // Dialog and navigation work are posted to the main thread, whichever thread the
                // SDK invokes this callback on.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
//进入主页面
                        dismissDialog2();
                        Intent intent = new Intent(mActivity, HomeActivity.class);
                        intent.putExtra("changeversion", "changeversion");
                        startActivity(intent);
                        mActivity.finish();
                    }
                });
            }

            // On login failure the app still switches to HomeActivity, so the identity change is
            // never left half done on this screen.
            @Override
            public void onError(int code, final String message) {
//登陆失败
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        Intent intent = new Intent(mActivity, HomeActivity.class);
                        intent.putExtra("changeversion", "changeversion");
                        startActivity(intent);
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
     * Applies results from the filter screen (101) and the position picker (100); cancelled
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            if (requestCode == 101) {
                // Every filter is replaced by the screen's result, including ones the user did not
                // change.
                userWorkYearId=data.getStringExtra("userWorkYearId");
                userDegreeId=data.getStringExtra("userDegreeId");
                timeId=data.getStringExtra("timeId");
                sexId=data.getStringExtra("sexId");
                levelId=data.getStringExtra("levelId");
                min_age=data.getStringExtra("min_age");
                max_age=data.getStringExtra("max_age");
                index=data.getIntExtra("index",0);
                // The label and the selected state of the filter button show whether any filter is
                // active.
                if(index==0){
                    mTvSx.setText("筛选");
                    mTvSx.setSelected(false);
                    mLaoutSx.setSelected(false);
                    mImgSx.setSelected(false);
                }else{
                    mTvSx.setText("筛选·"+index);
                    mTvSx.setSelected(true);
                    mLaoutSx.setSelected(true);
                    mImgSx.setSelected(true);
                }

                // autoRefresh runs onRefresh, which searches from page 1 with the new filters.
                mRefreshLayout.autoRefresh();

            }else if (requestCode == 100) {
                posId=data.getIntExtra("posId", -1);
                // Choosing the position that is already selected returns early, so no tab rebuild
                // or refresh happens.
                if(posId==mDatas.get(job_index).posId){
                    return;
                }
                // Finds the returned position in mDatas and applies its job function and locations
                // exactly as a tab click does. If no position matches, job_index and the filters
                // keep their old values.
                for (int i=0;i<mDatas.size();i++){
                    if(posId==mDatas.get(i).posId){
                        job_index=i;
                        //点击职位筛选简历
                        jobfuncation= mDatas.get(job_index).jobFunction1.toString();
                        String jobLocation = mDatas.get(job_index).jobLocation;
                        //处理岗位的地址筛选简历
                        if(!TextUtils.isEmpty(jobLocation)){
                            if(jobLocation.contains("|")){
                                String[] split = jobLocation.split("\\|");
                                if(split.length==2){
                                    joblocation1=split[0];
                                    joblocation2=split[1];
                                    joblocation3="";
                                }else if(split.length==3){
                                    joblocation1=split[0];
                                    joblocation2=split[1];
                                    joblocation3=split[2];
                                }
                            }else{
                                joblocation1=jobLocation;
                                joblocation2="";
                                joblocation3="";
                            }
                        }
                        break;
                    }
                }
                // The strip is rebuilt before measuring, so the child views below are the new
                // ones.
                initTopTitle(job_index);
                mRefreshLayout.autoRefresh();
                // Scrolls the strip so the selected tab is fully visible. With offset 0, a visible
                // width of 300 and a tab whose right edge is at 420, it scrolls by 120 and offset
                // becomes 120.
                int scrollWidth =scoll.getWidth();
                if(offset+scrollWidth< posLay.getChildAt(job_index).getRight()){
                    scoll.smoothScrollBy(posLay.getChildAt(job_index).getRight()-(offset+scrollWidth),0);
                    offset+=(posLay.getChildAt(job_index).getRight()-(offset+scrollWidth));
                }
                // If the tab starts left of the visible area, the strip scrolls back. With offset
                // 120 and the tab's left edge at 80, it scrolls by -40 and offset becomes 80.
                if(offset > posLay.getChildAt(job_index).getLeft()) {
                    scoll.smoothScrollBy(posLay.getChildAt(job_index).getLeft()-offset,0);
                    offset+=(posLay.getChildAt(job_index).getLeft()-offset);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so EventBus stops delivering UpdateResumeEvent
        // to this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {//加载更多
        // The footer is closed before the guard so that it never stays spinning on the last page.
        refreshLayout.finishLoadMore();
        if (!loadMore) {
            return;
        }
        // The page counter moves forward before the request, and loadResumeData(2) appends the
        // results.
        mPageNo++;
        loadResumeData(2);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {//下拉刷新
        // The header is closed at once; loadResumeData(1) resets the page and replaces the list
        // when its response arrives.
        refreshLayout.finishRefresh();
        //请求数据
        loadResumeData(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume loads positions, which starts the first resume search, and then
        // adverts; company types "0" and "-1" also fetch the package description.
        if(isFirst){
            isFirst=false;
            loadPosition();

            if(SpUtil.getInstance().get("companytype","").toString().equals("0")||SpUtil.getInstance().get("companytype","").toString().equals("-1")){
                getVipPackage();
            }
            initToastAdvData();

        }
    }

    @Subscribe
    public void updatePos(UpdateResumeEvent event){

        // Positions are reloaded only when a company user id is stored, because the position
        // request sends that id as memberId.
        if(!"".equals(SpUtil.getInstance().get("companyuserid","")) &&SpUtil.getInstance().get("companyuserid","")!=null){
            loadPosition();
        }

    }

    /**
     * Loads up to 50 published positions and rebuilds the tab strip, the filters and the resume
     * list from them. It then posts the resulting list to EventBus subscribers.
     */
    private void loadPosition() {
        HashMap<String,String> params=new HashMap<>();
        params.put("pageSize","50");//暂时定为50,不分页
        params.put("pageNo","1");
        params.put("memberId",(String) SpUtil.getInstance().get("companyuserid",""));
        params.put("posState","2");//定为已发布
        PositionDao.fetchPositionListData(HttpNetNew.POST, "http://app.recruitsite.example/mem/position/list", params,new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    Response<List<PositionModel>> response = (Response<List<PositionModel>>) result;
                    if (response.code.equals("500")){
                        ToastDialog.showToast(mActivity,response.getMsg());
                        return;
                    }
                    List<PositionModel> datas = response.data;
                    if (datas != null) {
                        // With no positions, the job and location filters are cleared and a
                        // placeholder tab is shown. Resumes are loaded directly by
                        // loadResumeData(1), since there is no tab to drive a refresh.
                        if(datas.size()==0){
                            tv_top_tit.setText("最新简历");
                            mDatas.clear();
                            jobfuncation="";
                            joblocation1="";
                            joblocation2="";
                            joblocation3="";
                            loadResumeData(1);
                            tv_update_pos.setVisibility(View.VISIBLE);
                            imgMore.setVisibility(View.GONE);

                            flag=0;
                            jobfuncation="";
                            posLay.removeAllViews();
                            View  views= LayoutInflater.from(mActivity).inflate(R.layout.pub_pos_item,null);
                            TextView tv_tit=views.findViewById(R.id.tv_tit);
                            View v_tit=views.findViewById(R.id.v_tit);
                            tv_tit.setText("暂无职位");

                            tv_tit.getPaint().setFakeBoldText(true);//加粗
                            posLay.addView(views);

                        }else {
                            tv_top_tit.setText("推荐简历");
                            tv_update_pos.setVisibility(View.VISIBLE);
                            imgMore.setVisibility(View.VISIBLE);
                            mDatas.clear();
                            flag=1;
                            mDatas.addAll(datas);
                            // The same list object is handed to PrintApplication, so later changes
                            // to mDatas in this fragment are visible through it.
                            PrintApplication.getInstance().setPubDatas(mDatas);
                            // The first position becomes the default selection, and its job
                            // function and locations become the search filters.
                            mDatas.get(0).isSelected = true;
                            //点击职位筛选简历
                            jobfuncation= mDatas.get(0).jobFunction1.toString();
                            String jobLocation = mDatas.get(0).jobLocation;
                            //处理岗位的地址筛选简历
                            if(!TextUtils.isEmpty(jobLocation)){
                                if(jobLocation.contains("|")){
                                    String[] split = jobLocation.split("\\|");
                                    if(split.length==2){
                                        joblocation1=split[0];
                                        joblocation2=split[1];
                                        joblocation3="";
                                    }else if(split.length==3){
                                        joblocation1=split[0];
                                        joblocation2=split[1];
                                        joblocation3=split[2];
                                    }
                                }else{
                                    joblocation1=jobLocation;
                                    joblocation2="";
                                    joblocation3="";
                                }
                            }
                            job_index=0;
                            initTopTitle(job_index);
                            // autoRefresh starts the first search through onRefresh, using the
                            // filters set just above.
                            mRefreshLayout.autoRefresh();
                        }
                        //把职位列表通知给订阅者
                        EventEnity eventEnity=new EventEnity(mDatas);
                        // Posted on both branches whenever data is non-null, so an empty list is
                        // broadcast too.
                        EventBus.getDefault().post(eventEnity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object error) {
            }
        });
    }

    /**
     * Values of AdvertInfoBean.getLinkType that toAdv handles; any other link type is ignored.
     */
    private static final String LINK_WEB = "1";
    private static final String LINK_APP = "2";
}
