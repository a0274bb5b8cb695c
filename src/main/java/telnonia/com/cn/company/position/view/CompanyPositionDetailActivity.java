/*
 * Shows one job posting owned by the logged-in employer and lets them manage it. loadData fetches
 * the posting and its member record by the id in the launch intent, then updateView fills every
 * field and picks which action buttons to show for the posting state. Button taps in click either
 * open other screens or go through showEditDialog to operatePost, which calls one manage endpoint
 * and then posts EventBus events. The activity subscribes to PositionManageEvent itself, so those
 * events and ones from other screens all lead back to loadData. Most click actions are ignored
 * until the shared position field has been filled.
 */
package telnonia.com.cn.company.position.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.UpdateResumeEvent;
import telnonia.com.cn.company.my.model.CompanyDetailInfoModel;
import telnonia.com.cn.company.position.dao.PositionDao;
import telnonia.com.cn.company.position.event.PositionEvent;
import telnonia.com.cn.company.position.model.PositionModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.utils.DateUtils;
import telnonia.com.cn.utils.ShareUtil;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.CommonToastDialog;
import telnonia.com.cn.view.CopyToastDialog;
import telnonia.com.cn.view.ShowShareDilog;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The fields position and member are null until the first successful detail response and are
 * replaced on each reload.
 */
public class CompanyPositionDetailActivity extends BaseActivity {


    @BindView(R.id.tv_contacts_email)
    TextView mTvContactsEmail;

    @BindView(R.id.tv_phonenumbers)
    TextView mTvPhoneNumber;

    @BindView(R.id.tv_mobile)
    TextView tv_mobile;

    @BindView(R.id.tv_contacts_person)
    TextView mTvContactsPerson;

    @BindView(R.id.tv_company_address)
    TextView mTvCompanyAddress;

    @BindView(R.id.tv_post_depict)
    TextView mTvPostDeprict;

    @BindView(R.id.text_dept)
    TextView textDept;

    @BindView(R.id.tv_post_name)
    TextView mTvPosetName;

    @BindView(R.id.tv_pos_date)
    TextView tv_pos_date;

    @BindView(R.id.tv_city_name)
    TextView mTvCityName;

    @BindView(R.id.tv_salary)
    TextView mTvSalary;


    @BindView(R.id.company_position_tv_share_count)
    TextView mTvShareCount;//投递次数

    @BindView(R.id.company_position_tv_favouriate_count)
    TextView mTvFavouriateCount;//分享次数

    @BindView(R.id.company_position_tv_hitCounter)
    TextView mHitCounter;

    @BindView(R.id.ll_daiyu)
    LinearLayout mLayoutDaiyu;

    @BindView(R.id.company_position_edit)
    TextView companyPositionEdit;

    @BindView(R.id.company_position_bottom_delete)
    TextView companyPositionBottomDelete;

    @BindView(R.id.company_position_bottom_shield)
    TextView companyPositionBottomShield;

    @BindView(R.id.company_position_copy)
    TextView companyPositionCopy;

    @BindView(R.id.company_position_active)
    AppCompatTextView companyPositionActive;//激活

    @BindView(R.id.company_position_republish)
    AppCompatTextView companyPositionRepublish;//重新发布

    @BindView(R.id.company_position_refresh)
    AppCompatTextView companyPositionRefresh;//刷新

    @BindView(R.id.tv_update_time)
    TextView tvUpdateTime;

    @BindView(R.id.tv_pos_type)
    TextView tvPosType;

    @BindView(R.id.tv_share)
    ImageView tv_share;

    @BindView(R.id.lay_pos_top)
    RelativeLayout layPosTop;

    @BindView(R.id.lay_pos_high)
    RelativeLayout layPosHigh;

    @BindView(R.id.tv_top_desc)
    TextView tvTopDesc;

    @BindView(R.id.tv_high_desc)
    TextView tvHighDesc;

    @BindView(R.id.img)
    ImageView img;

    @BindView(R.id.img_up)
    ImageView img_up;

    @BindView(R.id.tv_top_go)
    ImageView tvTopGo;

    @BindView(R.id.tv_high_go)
    ImageView tvHighGo;

    @BindView(R.id.tv_pos_state)
    TextView tvPosState;

    @BindView(R.id.tv_top_state)
    TextView tvTopState;

    @BindView(R.id.tv_high_state)
    TextView tvHighState;

    //提语
    @BindView(R.id.tv_toast)
    TextView tvToast;

    @BindView(R.id.lay_toast)
    LinearLayout layToast;


    @BindView(R.id.lay_popularize)
    LinearLayout layPopularize;

    @BindView(R.id.tv_popularize)
    TextView tvPopularize;

    @BindView(R.id.txt)
    TextView txt;

    private ClipboardManager myClipboard;

    @BindView(R.id.position_container_bottom1)
    View mPosBottom1;

    @BindView(R.id.position_container_bottom4)
    View mPosBottom4;


    /**
     * Operation codes passed to operatePost and showEditDialog; operatePost compares the same
     * numbers as literals, so 0 shields, 1 refreshes, 2 deletes, 3 republishes and 4 activates.
     */
    public static final int SHRIDING = 0;
    public static final int REFRESH = 1;
    public static final int DELETE = 2;
    public static final int REPUBLISH = 3;
    public static final int ACTIVATE = 4;


    /**
     * Filled by loadData; the three count fields are copied in from the top level of the response
     * data, not from the position object itself.
     */
    private PositionModel position;
    private CompanyDetailInfoModel member;


    public static final String POS_ID = "posId";
    private String title = "【杏林招聘】";
    @BindView(R.id.tv_post_show_all)
    View tv_post_show_all;
    /**
     * Set by updateView; posDesc keeps the full description so the show-all click can restore it
     * after truncation.
     */
    private String workYear = "", posDesc = "", degree = "", posName = "";

    /**
     * Intent extra key read with getIntExtra, so the caller must put an int; a missing extra sends
     * posId 0.
     */
    public static final String POSID = "pos_id";//值为整形

    @Override
    protected void initView() {
        // The content view must be set before ButterKnife.bind, or the bound views would not be
        // found.
        setContentView(R.layout.layout_compant_post_detail);
        ButterKnife.bind(this);
        Util.setShadow(mContext, layPosTop, 8, 15);
        Util.setShadow(mContext, layPosHigh, 8, 15);
        // Card shadows are applied once here; later visibility changes in updateView do not redo
        // them.
        Util.setShadow4(mContext, layToast, 6, 15);

    }

    @Override
    protected void initData() {
        // Registering here pairs with the unregister in onDestroy; it must happen before any
        // PositionManageEvent is expected to trigger a reload.
        EventBus.getDefault().register(this);
        loadData();


    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the finished activity and keep calling
        // update on it.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Fetches the posting detail and hands it to updateView. With no network it returns before the
     * loading dialog, so nothing changes on screen.
     */
    private void loadData() {
        if (!Util.checkNet(mContext)) return;
        showAlertDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("searchType", "1");
        // searchType is always "1"; the id comes from the POSID extra, for example extra 57 gives
        // "57".
        params.put("posId", "" + getIntent().getIntExtra(POSID, 0));
        HttpNetNew.doHttpRequestGet("https://app.jobsite.example/mem/position/detail/by/posId", params, new BaseCallBack() {
            @Override
            public void failed(Object data) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object data) {
                dismissDialog();
                try {
                    // A code of "500" is the server error path and its msg is shown; any other
                    // code is treated as success. A missing data, member or position object throws
                    // inside this try and ends in the generic failure toast.
                    JSONObject object = new JSONObject(data.toString());
                    JSONObject json = object.optJSONObject("data");
                    String code = object.optString("code");
                    String msg = object.optString("msg");
                    if ("500".equals(code)) {
                        ToastDialog.showToast(mContext, msg);
                    } else {
                        // Both models are rebuilt from their JSON text with Gson, so every reload
                        // replaces the earlier objects whole.
                        member = new Gson().fromJson(json.optJSONObject("member").toString(), CompanyDetailInfoModel.class);
                        position = new Gson().fromJson(json.optJSONObject("position").toString(), PositionModel.class);
                        position.posShareCount = json.optString("shareCount");
                        position.posFavouriateCount = json.optString("favouriateCount");
                        position.deliveryCount = json.optString("deliveryCount");
                        updateView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }
        });
    }


    /**
     * Runs one manage action on the loaded posting and needs position to be non-null. An index
     * outside 0–4 leaves url empty and returns before the loading dialog.
     */
    private void operatePost(final int index) {
        if (!Util.checkNet(mContext)) return;
        String url = "";
        if (4 == index) {
            url = "https://app.jobsite.example/mem/position/manage/activate/" + position.posId;
        } else if (2 == index) {
            url = "https://app.jobsite.example/mem/position/manage/delete/" + position.posId;
        } else if (0 == index) {
            url = "https://app.jobsite.example/mem/position/manage/shield/" + position.posId;
        } else if (1 == index) {
            url = "https://app.jobsite.example/mem/position/manage/refresh/" + position.posId;
        } else if (3 == index) {
            url = "https://app.jobsite.example/mem/position/manage/republish/" + position.posId;
        }
        if (TextUtils.isEmpty(url)) return;
        showAlertDialog();
        // Every action, not only delete, goes through this DAO call with a GET and an empty
        // parameter map. On success the data is cast to Response.
        PositionDao.deletePositionData(HttpNet.GET, url, new HashMap<>(), new BaseCallBack() {
            @Override
            public void failed(Object data) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object data) {
                dismissDialog();
                Response response = (Response) data;
                if ("500".equals(response.code)) {
                    ToastDialog.showToast(mContext, response.getMsg());
                } else {
                    ToastDialog.showToast(mContext, "操作成功");

                    // A delete posts event 1 here and then also event 2 from the else branch
                    // below, because DELETE is not SHRIDING.
                    if (index == DELETE) {
                        EventBus.getDefault().post(new PositionEvent.PositionManageEvent(1, true));
                    }
                    // Shield posts event 3 and every other action posts event 2; all of them also
                    // post UpdateResumeEvent. These PositionManageEvents also reach update below,
                    // which reloads this screen.
                    if (index == SHRIDING) {
                        EventBus.getDefault().post(new PositionEvent.PositionManageEvent(3, true));
                        EventBus.getDefault().post(new UpdateResumeEvent(true));
                    } else {
                        EventBus.getDefault().post(new PositionEvent.PositionManageEvent(2, true));
                        EventBus.getDefault().post(new UpdateResumeEvent(true));
                    }
                    // Only refresh keeps the screen open and reloads; shield, delete, republish
                    // and activate close it after success.
                    if (index == REFRESH) {
                        loadData();
                    } else {
                        finish();
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each action that needs posting data checks position first, because the detail load is
     * asynchronous and may have failed, so taps made before it fills do nothing.
     */
    @OnClick({R.id.lay_pos_top, R.id.lay_pos_high, R.id.company_position_edit, R.id.company_position_bottom_delete,
            R.id.company_position_bottom_shield, R.id.company_position_copy, R.id.tv_post_show_all, R.id.company_position_refresh,
            R.id.company_position_republish, R.id.company_position_active, R.id.tv_share, R.id.iv_back, R.id.position_container_bottom4})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                if (position == null) return;
                // The share flag, id and name are stored in SpUtil before the share dialog opens,
                // so other code can read them after the share finishes.
                SpUtil.getInstance().put("isPositionShare", true);
                SpUtil.getInstance().put("posId", "" + position.posId);
                SpUtil.getInstance().put("posName", "" + position.posName);
                // The title is the fixed prefix, the company name stored in SpUtil, and the
                // posting name; an unset company name adds nothing.
                String titlestr = title + SpUtil.getInstance().get("companyname", "").toString() + ",正在招聘" + position.posName;
                String targetUrl = ShareUtil.getInstance().getTargetUrl(position.posId);
                new ShowShareDilog(this, titlestr, "医疗人才找工作，就上杏林招聘", targetUrl).showChooseDialog();
                break;
            case R.id.company_position_edit:
                if (position == null) return;
                Intent intent = new Intent(this, CompanyPositionEditActivity.class);
                // Edit and copy open the same editor with the id as a string; "update" and "clone"
                // in the way extra choose the mode.
                intent.putExtra("way", "update");
                if (position != null) {
                    intent.putExtra("positionId", position.posId + "");
                }
                startActivity(intent);
                break;
            case R.id.company_position_copy:
                if (position == null) return;
                Intent intent2 = new Intent(mContext, CompanyPositionEditActivity.class);
                intent2.putExtra("positionId", position.posId + "");
                intent2.putExtra("way", "clone");
                startActivity(intent2);
                break;
            case R.id.company_position_bottom_delete:
                if (position == null) return;
                showEditDialog("确定要删除该职位吗？", "", DELETE);
                break;
            case R.id.company_position_bottom_shield:
                if (position == null) return;
                // Picks the tip for the shield dialog. Both flags above zero give the
                // top+highlight text, only redFlag gives the highlight text, and otherwise the tip
                // falls back to toast1. For example, upFlag 3 with redFlag 0 gives the top text,
                // and 0 with 0 gives an empty tip.
                String toast1 = "", toast2 = "";
                if (position.upFlag > 0) {
                    toast1 = "如屏蔽职位，该服务的置顶时间依然是持续计算，请谨慎操作！";
                }
                if (position.upFlag > 0 && position.redFlag > 0) {
                    toast2 = "如屏蔽职位，该服务的置顶+高亮时间依然是持续计算，请谨慎操作！";
                } else if (position.redFlag > 0) {
                    toast2 = "如屏蔽职位，该服务的高亮时间依然是持续计算，请谨慎操作！";
                } else {
                    toast2 = toast1;
                }

                showEditDialog("确定要屏蔽职位吗？", toast2, SHRIDING);
                break;
            case R.id.company_position_active:
                if (position == null) return;
                operatePost(ACTIVATE);
                break;
            case R.id.company_position_republish:
            // The bottom container shown for deleted postings in updateView uses the same
            // republish action as the republish button.
            case R.id.position_container_bottom4:
                if (position == null) return;
                operatePost(REPUBLISH);
                break;
            case R.id.company_position_refresh:
                if (position == null) return;
                operatePost(REFRESH);
                break;
            // Restores the full description that updateView cut to 100 characters, then hides the
            // button so it cannot run again.
            case R.id.tv_post_show_all:
                mTvPostDeprict.setText(posDesc + "");
                tv_post_show_all.setVisibility(View.GONE);
                break;
            case R.id.lay_pos_top:
                if (position == null) return;
                Intent toTop = new Intent(mContext, NewPopularizePostActivity.class);
                toTop.putExtra("name", position.posName);
                toTop.putExtra("pos_id", position.posId);
                toTop.putExtra("salaryName", position.salaryName);//工资范围
                toTop.putExtra("reqDegreeName", position.reqDegreeName);//最低学历要求
                startActivity(toTop);
                break;
            case R.id.lay_pos_high:
                if (position == null) return;
                // Same screen as the top promotion; pos_type 1 is the only extra that tells it to
                // open the highlight option.
                Intent toTop2 = new Intent(mContext, NewPopularizePostActivity.class);
                toTop2.putExtra("name", position.posName);
                toTop2.putExtra("pos_type", 1);//1 高亮
                toTop2.putExtra("pos_id", position.posId);
                toTop2.putExtra("salaryName", position.salaryName);//工资范围
                toTop2.putExtra("reqDegreeName", position.reqDegreeName);//最低学历要求
                startActivity(toTop2);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a copy dialog; its copy callback gets the clipboard service on first use and puts text
     * on it as plain text with the label "text".
     */
    private void showDialog(final String text) {
        final CopyToastDialog dialog = new CopyToastDialog(mContext);
        dialog.show();
        dialog.setClickListenerInterface(new CopyToastDialog.ClickListenerInterface() {
            @Override
            public void doCopy() {
                if (dialog != null && dialog.isShowing()) {
                    if (myClipboard == null) {
                        myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    }
                    ClipData myClip;
                    myClip = ClipData.newPlainText("text", text);
                    myClipboard.setPrimaryClip(myClip);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Asks for confirmation before operatePost(index). The isShowing check means a confirm only
     * acts while the dialog is open, and it dismisses first, so a repeated confirm does not send
     * the request twice.
     */
    private void showEditDialog(String text, String tip, final int index) {
        final CommonToastDialog dialog = new CommonToastDialog(mContext, text, tip, "确定", "取消");
        dialog.show();
        dialog.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    operatePost(index);
                }
            }

            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Runs for any PositionManageEvent, including the ones operatePost posts, and always does a
     * full reload.
     */
    @Subscribe
    public void update(PositionEvent.PositionManageEvent event) {
        loadData();
    }


    /**
     * Called only after loadData has filled both position and member; it reads their fields
     * without null checks, so it must not run before that.
     */
    private void updateView() {
        // The share icon is shown only for state "2", the state labelled published below.
        if ("2".equals(position.posState)) {
            tv_share.setVisibility(View.VISIBLE);
        } else {
            tv_share.setVisibility(View.GONE);
        }
        StringBuffer salaryName = new StringBuffer();
        String salaryNameTmp = "";
        // A null salary, the no-condition resource text, or "面议" all show the negotiable label;
        // otherwise a monthly unit is added, for example "5000-8000" becomes "5000-8000元/月".
        if (Util.StringisNull(position.salaryName)) {
            salaryNameTmp = UIUtils.getString(R.string.negotiable);
            salaryName.append(salaryNameTmp);
        } else {
            if (UIUtils.getString(R.string.no_condition2).equals(position.salaryName) || "面议".equals(position.salaryName)) {
                salaryNameTmp = UIUtils.getString(R.string.negotiable);
                salaryName.append(salaryNameTmp);
            } else {
                salaryNameTmp = position.salaryName + "元/月";
                salaryName.append(salaryNameTmp);
            }
        }
        mTvSalary.setText(salaryName.toString());
        // The setText at the later publish/expiry step writes to this same view and replaces this
        // short date text.
        tv_pos_date.setText(DateUtils.getShortTime(position.postDate + "") + " 发布");

        if (TextUtils.isEmpty(position.hitCounter + "")) {
            mHitCounter.setText("0");
        } else {
            mHitCounter.setText(position.hitCounter + "");
        }
        if (TextUtils.isEmpty(position.posShareCount)) {
            mTvFavouriateCount.setText("0");
        } else {
            mTvFavouriateCount.setText(position.posFavouriateCount);
        }
        if (TextUtils.isEmpty(position.deliveryCount)) {
            mTvShareCount.setText("0");
        } else {
            mTvShareCount.setText(position.deliveryCount);
        }
        String postDate = DateUtils.strToTime(position.postDate + "");
        String endValidDate = DateUtils.strToTime(position.endValidDate + "");
        tv_pos_date.setText("发布于：" + postDate + " " + " 截止于：" + endValidDate);
        //职位类别
        tvPosType.setText("职位类别：" + position.jobFunctionName);
        //最后刷新时间
        String updateTime = DateUtils.strToDateStr(position.updateDate);
        tvUpdateTime.setText("最后刷新时间" + updateTime);
        mTvPosetName.setText(position.posName);

        String posState = position.posState;

        // State codes: "2" published, "1" shielded, "3" expired, "0" deleted. The published branch
        // shows promotion and leaves the button visibility from the layout, while the others hide
        // promotion and set the buttons for that state.
        if (posState.equals("2")) {
            tvPosState.setText("已发布");
            tvPosState.setTextColor(getResources().getColor(R.color.new_topic_color));
            tvPosState.setBackgroundResource(R.drawable.shape_pos_state_bg_1);
            //未下线显示
            layPopularize.setVisibility(View.VISIBLE);
            tvPopularize.setVisibility(View.VISIBLE);
        } else if (posState.equals("1")) {
            tvPosState.setText("已屏蔽");
            tvPosState.setTextColor(getResources().getColor(R.color.text_gray_99));
            tvPosState.setBackgroundResource(R.drawable.shape_pos_state_bg_2);
            layPopularize.setVisibility(View.GONE);
            tvPopularize.setVisibility(View.GONE);
            companyPositionBottomDelete.setVisibility(View.VISIBLE);//删除
            companyPositionBottomShield.setVisibility(View.GONE);//屏蔽
            companyPositionRefresh.setVisibility(View.GONE);//刷新
            companyPositionRepublish.setVisibility(View.VISIBLE);//重新发布
        } else if (posState.equals("3")) {
            tvPosState.setText("已过期");
            tvPosState.setTextColor(getResources().getColor(R.color.text_gray_99));
            tvPosState.setBackgroundResource(R.drawable.shape_pos_state_bg_2);
            layPopularize.setVisibility(View.GONE);
            tvPopularize.setVisibility(View.GONE);
            companyPositionRefresh.setVisibility(View.GONE);
            companyPositionRepublish.setVisibility(View.VISIBLE);//重新发布
            companyPositionBottomDelete.setVisibility(View.GONE);//删除
            companyPositionBottomShield.setVisibility(View.GONE);//屏蔽
        } else if (posState.equals("0")) {
            tvPosState.setText("已删除");
            tvPosState.setTextColor(getResources().getColor(R.color.text_gray_99));
            tvPosState.setBackgroundResource(R.drawable.shape_pos_state_bg_2);
            layPopularize.setVisibility(View.GONE);
            tvPopularize.setVisibility(View.GONE);
            companyPositionBottomDelete.setVisibility(View.GONE);//删除
            companyPositionBottomShield.setVisibility(View.GONE);//屏蔽
            companyPositionRefresh.setVisibility(View.GONE);//刷新
            // A deleted posting uses the bottom container for republish rather than
            // companyPositionRepublish; both lead to REPUBLISH in click.
            mPosBottom4.setVisibility(View.VISIBLE);//重新发布
        }

        // A value above zero counts as an active highlight or top service, and the value is passed
        // to DateUtils.getNextDay to build the expiry text.
        int redFlag = position.redFlag;
        int upFlag = position.upFlag;

        //高亮剩余时间
        if (redFlag > 0) {
            mTvPosetName.setTextColor(getResources().getColor(R.color.new_topic_color));
            tvHighGo.setVisibility(View.GONE);
            tvHighState.setVisibility(View.VISIBLE);
            // The warning panel is shown only for a shielded posting; it says the paid time keeps
            // running.
            if (posState.equals("1")) {
                layToast.setVisibility(View.VISIBLE);
                tvToast.setText("如职位一直处于屏蔽状态，该职位购买高亮时间依然是持续计算");
            }
            String nextDays = DateUtils.getNextDay(redFlag + "");
            tvHighDesc.setText(nextDays + "到期");
        }

        //置顶剩余时间
        if (upFlag > 0) {
            img_up.setVisibility(View.VISIBLE);
            tvTopGo.setVisibility(View.GONE);
            tvTopState.setVisibility(View.VISIBLE);
            if (posState.equals("1")) {
                layToast.setVisibility(View.VISIBLE);
                tvToast.setText("如职位一直处于屏蔽状态，该职位购买置顶时间依然是持续计算");
            }
            String nextDays2 = DateUtils.getNextDay(upFlag + "");
            tvTopDesc.setText(nextDays2 + "到期");
        }

        // With both services active this combined text replaces whichever single-service text was
        // set above.
        if (redFlag > 0 && upFlag > 0) {
            tvToast.setText("如职位一直处于屏蔽状态，该职位购买置顶+高亮时间依然是持续计算");
        }

        String deptName = position.deptName;
        // 所属部门
        if (TextUtils.isEmpty(deptName)) {
            textDept.setVisibility(View.GONE);
        } else {
            textDept.setVisibility(View.VISIBLE);
        }
        textDept.setText("所属部门：" + deptName);
        posName = position.posName;
        StringBuilder bufferCity = new StringBuilder();
        // Builds one HTML line of location, work years and degree with light gray " | "
        // separators, shown through Html.fromHtml. A "+" in the location becomes "·", so "A+B"
        // shows as "A·B"; no-condition values are swapped for their unlimited labels.
        if (UIUtils.getString(R.string.no_condition2).equals(position.jobLocationName.trim())) {
            bufferCity.append(UIUtils.getString(R.string.job_location_unlimit));
        } else {
            bufferCity.append(position.jobLocationName.trim().replaceAll("\\+", "·"));
        }
        if (UIUtils.getString(R.string.no_condition2).equals(position.reqWorkyearName.trim())) {
            bufferCity.append("<font color='#eeeeee'>" + " | " + "</font>" + UIUtils.getString(R.string.exp_unlimit));
            workYear = UIUtils.getString(R.string.exp_unlimit);
        } else {
            bufferCity.append("<font color='#eeeeee'>" + " | " + "</font>" + position.reqWorkyearName);
            workYear = position.reqWorkyearName;
        }
        if (UIUtils.getString(R.string.no_condition2).equals(position.reqDegreeName.trim())) {
            bufferCity.append("<font color='#eeeeee'>" + " | " + "</font>" + UIUtils.getString(R.string.degree_unlimit));
            degree = UIUtils.getString(R.string.degree_unlimit);
        } else {
            bufferCity.append("<font color='#eeeeee'>" + " | " + "</font>" + position.reqDegreeName);
            degree = position.reqDegreeName;
        }
        mTvCityName.setText(Html.fromHtml(bufferCity.toString()));


        posDesc = position.posDescription;
        // Descriptions over 100 characters show only the first 100 and reveal the show-all button,
        // which restores posDesc from the field.
        if (posDesc.length() > 100) {
            mTvPostDeprict.setText(posDesc.substring(0, 100) + "");
            tv_post_show_all.setVisibility(View.VISIBLE);
        } else {
            mTvPostDeprict.setText(posDesc + "");
            tv_post_show_all.setVisibility(View.GONE);
        }
        mTvCompanyAddress.setText(member.address);
        mTvContactsPerson.setText("联系人：" + position.contactPerson);
        if (TextUtils.isEmpty(position.contactTel_Z)) {
            mTvPhoneNumber.setVisibility(View.GONE);
        } else {
            String phoneNumber;
            // The landline is zone-number, plus "-extension" when an extension exists. With
            // telShowFlag 1 only the first and last three characters remain, for example
            // "0755-1234567-89" shows as "075******-89".
            if (position.contactTel_E == null || TextUtils.isEmpty(position.contactTel_E + "")) {
                phoneNumber = position.contactTel_Z + "-" + position.contactTel;
            } else {
                phoneNumber = position.contactTel_Z + "-" + position.contactTel + "-" + position.contactTel_E;
            }
            if (position.telShowFlag == 1) {
                mTvPhoneNumber.setText("座机号：" + phoneNumber.substring(0, 3) + "******" + phoneNumber.substring(phoneNumber.length() - 3));
            } else {
                mTvPhoneNumber.setText("座机号：" + phoneNumber);
            }
        }

        int mobileNumFlag = position.mobileNumFlag;
        String mobileNum = position.mobileNum;
        if (TextUtils.isEmpty(mobileNum)) {
            tv_mobile.setVisibility(View.GONE);
        } else {
            String phoneNumber = mobileNum;
            tv_mobile.setVisibility(View.VISIBLE);
            // The mobile number is shown whole only when mobileNumFlag is 2; any other value masks
            // it, for example "12345678901" shows as "123******901".
            if (mobileNumFlag != 2) {
                tv_mobile.setText("手机号：" + phoneNumber.substring(0, 3) + "******" + phoneNumber.substring(phoneNumber.length() - 3));
            } else {
                tv_mobile.setText("手机号：" + phoneNumber);
            }
        }

        // Masking applies only when emailShowFlag is 1 and the address is longer than 3
        // characters, for example "abcdefgh12" gives "abc******h12"; shorter ones are shown whole.
        if (position.emailShowFlag == 1) {
            if (position.email.length() > 3) {
                mTvContactsEmail.setText("邮箱号：" + position.email.substring(0, 3) + "******" + position.email.substring(position.email.length() - 3));
            } else {
                mTvContactsEmail.setText("邮箱号：" + position.email);
            }
        } else {
            mTvContactsEmail.setText("邮箱号：" + position.email);
        }

        List<String> benefitNameList = position.benefitNameList;
        // A null or empty benefit list hides the row, but the list is still passed on below either
        // way.
        if (benefitNameList == null || benefitNameList.size() <= 0) {
            mLayoutDaiyu.setVisibility(View.GONE);
        } else {
            mLayoutDaiyu.setVisibility(View.VISIBLE);
        }
        initSkillFlowLayout(position.benefitNameList, mLayoutDaiyu);
    }

    /**
     * Hands the benefit names and the container to UIUtils.newlineSkillFlowLayout with an empty
     * click callback, so tapping a benefit does nothing on this screen.
     */
    @SuppressLint("ResourceAsColor")
    private void initSkillFlowLayout(List<String> benefitNameList, LinearLayout mLayout) {
        UIUtils.newlineSkillFlowLayout(mContext, benefitNameList, mLayout, new UIUtils.CallBackOnClick() {
            @Override
            public void mTvOnClick(View v) {
            }
        });
    }
}
