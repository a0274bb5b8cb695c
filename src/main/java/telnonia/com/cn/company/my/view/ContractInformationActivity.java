/*
 * Shows a company account's contract status: position quota, resume quota, the sales adviser's
 * contacts and an expiry line. initView sets the layout, binds views and gives the six counters a
 * bold asset font. initData shows a loading dialog and starts two independent requests.
 * requestData fills the position and adviser fields through updateInfo, and loadData fills the
 * resume counts through updateView. initData also builds the description from the intent extras
 * "typeName" and "date" and the stored "companytype". Tapping an adviser number opens a call
 * confirmation, which needs mContractModel to be loaded first.
 */
package telnonia.com.cn.company.my.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.dao.CompanyInfoDao;
import telnonia.com.cn.company.my.model.ContractModel;
import telnonia.com.cn.company.pay.dao.PayDao;
import telnonia.com.cn.company.pay.model.PackageBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.utils.DateUtils;
import telnonia.com.cn.utils.PermissonUtil;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.view.CallPhoneToastDialog;

import java.util.HashMap;

/**
 * 合同到期信息
 */
public class ContractInformationActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_resume_total)
    TextView tvResumeTotal;
    @BindView(R.id.tv_has_resume)
    TextView tvHasResume;
    @BindView(R.id.tv_limit_resume)
    TextView tvLimitResume;
    @BindView(R.id.tv_limit_pos)
    TextView tvLimitPos;
    @BindView(R.id.tv_has_pos)
    TextView tvHasPos;
    @BindView(R.id.tv_pos_total)
    TextView tvPosTotal;
    @BindView(R.id.tv_guwen_name)
    TextView tvGuwenName;
    @BindView(R.id.tv_guwen_phone)
    TextView tvGuwenPhone;
    @BindView(R.id.tv_guwen_mobile)
    TextView tvGuwenMobile;
    @BindView(R.id.lay_guwen_mobile)
    LinearLayout layGuwenMobile;
    @BindView(R.id.tv_guwen_email)
    TextView tvGuwenEmail;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_title)
    AppCompatTextView tv_title;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    /**
     * Set only when the status response is a ContractModel; the phone click handlers read it, so
     * taps before that response arrives do nothing.
     */
    private ContractModel mContractModel;
    /**
     * Filled from the package list response and read only by updateView.
     */
    private PackageBean mPackageBean;

    @Override
    protected void initListener() {

    }

    /**
     * Posts type "12" and the stored company user id to the package list endpoint. A null result
     * and the failed callback are ignored. An Exception result or code "500" shows a toast; any
     * other code casts data to PackageBean and refreshes the resume counters. This request never
     * calls dismissDialog, so the loading dialog closes only through requestData.
     */
    private void loadData() {
        HashMap map = new HashMap();
        map.put("type", "12");
        map.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));
        PayDao.getResumePackgeList(HttpNet.POST, "http://app.example/mem/position/resume/buy/package/list", map, new BaseCallBack() {


            @Override
            public void success(Object o) {
                if (o != null) {

                    try {
                        // The callback can hand over an Exception in place of a Response, so this
                        // is checked before the cast.
                        if (o instanceof Exception) {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                        } else {
                            Response response = (Response) o;
                            if ("500".equals(response.code)) {
                                ToastDialog.showToast(mContext, response.getMsg());
                            } else {
                                mPackageBean = (PackageBean) response.data;
                                updateView();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the casts or from updateView is reported as a server
                        // link failure.
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    }

                }
            }

            @Override
            public void failed(Object o) {
            }
        });
    }

    /**
     * 请求网络
     */
    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        // GET with memId only; both the success and failure paths dismiss the loading dialog
        // opened in initData.
        CompanyInfoDao.contractNow(HttpNet.GET, "http://app.example/mem/pact/getstatus", map, new BaseCallBack() {
            @Override
            public void failed(Object o) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object o) {
                dismissDialog();
                if (ContractModel.class.isInstance(o)) {
                    mContractModel = (ContractModel) o;
                    // A ContractModel whose data is null is ignored: no toast and no view update.
                    if (mContractModel != null && mContractModel.getData() != null) {
                        if ("200".equals(mContractModel.getCode())) {
                            updateInfo();
                        } else {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                        }
                    }
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }
        });
    }

    /**
     * 打电话的弹窗
     */
    private void showDialog(final String phone) {
        // The dialog is shown before its listener is attached. Confirm asks for call permission
        // through PermissonUtil with the number, then dismisses the dialog.
        final CallPhoneToastDialog dialog = new CallPhoneToastDialog(mContext, "拨打", phone);
        dialog.show();
        dialog.setClickListenerInterface(new CallPhoneToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (null != dialog && dialog.isShowing()) {
                    new PermissonUtil(mContext, phone).showTelAsk();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 更新信息
     */
    private void updateInfo() {
        tvPosTotal.setText(mContractModel.getData().getTotalPos() + "");
        // Used positions are total minus remaining, shown as 0 when negative. For example, total
        // 10 and remain 3 shows 7; total 5 and remain 8 shows 0.
        int temp = mContractModel.getData().getTotalPos() - mContractModel.getData().getRemainPos();
        tvHasPos.setText(temp < 0 ? "0" : (temp + ""));
        tvLimitPos.setText(mContractModel.getData().getRemainPos() + "");
        // A null adviser name, landline or email falls back to "暂无" on screen.
        tvGuwenName.setText("* 招聘顾问：" + (mContractModel.getData().getSaler() == null ? "暂无" : mContractModel.getData().getSaler()));
        tvGuwenPhone.setText(mContractModel.getData().getSalerTel() == null ? "暂无" : mContractModel.getData().getSalerTel());
        // The mobile row is shown only for a non-null, non-empty number; otherwise GONE removes it
        // from the layout.
        if (mContractModel.getData().getMobileNum() != null && !"".equals(mContractModel.getData().getMobileNum())) {
            tvGuwenMobile.setText(mContractModel.getData().getMobileNum());
            layGuwenMobile.setVisibility(View.VISIBLE);
        } else {
            layGuwenMobile.setVisibility(View.GONE);
        }
        tvGuwenEmail.setText("* 电子邮箱：" + (mContractModel.getData().getSalerEmail() == null ? "暂无" : mContractModel.getData().getSalerEmail()));
    }

    /**
     * 更新简历信息
     */
    private void updateView() {
        // Concatenating with "" turns the package counts into text; a null mPackageBean would
        // throw here, which the caller's catch absorbs.
        tvResumeTotal.setText(mPackageBean.maxResumeNum+"");
        tvHasResume.setText(mPackageBean.viewedResumeNum+"");
        tvLimitResume.setText(mPackageBean.canViewResumeNum+"");
    }

    @OnClick({R.id.iv_back, R.id.tv_guwen_phone, R.id.tv_guwen_mobile,R.id.tv_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_record:
                startActivity(new Intent(mContext,BuyResumeRecordActivity.class));
                break;
            case R.id.tv_guwen_phone:
                // Checks the model rather than the label, so the "暂无" placeholder text is never
                // passed to the dialog.
                if (mContractModel != null && mContractModel.getData() != null&&mContractModel.getData().getSalerTel()!=null) {
                    showDialog(mContractModel.getData().getSalerTel());
                }
                break;
            case R.id.tv_guwen_mobile:
                // Only null is checked here; an empty mobile number is kept off screen by
                // updateInfo hiding the row.
                if (mContractModel != null && mContractModel.getData() != null&&mContractModel.getData().getMobileNum()!=null) {
                    showDialog(mContractModel.getData().getMobileNum());
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // This dialog is closed only by requestData's callbacks, whichever request finishes first.
        showAlertDialog();
        requestData();
        loadData();
        String typeName = getIntent().getStringExtra("typeName");
        // The formatted expiry date is followed by a fixed renewal sentence; the raw "date" extra
        // goes straight into strToTime.
        String date = DateUtils.strToTime(getIntent().getStringExtra("date"))+"到期，续费后有效期将延长";
        StringBuilder sb = new StringBuilder();
        // Company type "5" or "-1" gets the "会员" prefix and every other type gets "已开通". Both are
        // followed by typeName, a comma and the date text, e.g. typeName X gives
        // "会员X，<date>到期，续费后有效期将延长".
        if (SpUtil.getInstance().get("companytype", "").toString().equals("5") || SpUtil.getInstance().get("companytype", "").toString().equals("-1")) {
            sb.append("会员");
            sb.append(typeName);
            sb.append("，");
            sb.append(date);
        } else {
            sb.append("已开通");
            sb.append(typeName);
            sb.append("，");
            sb.append(date);
        }
        // Html.fromHtml renders any markup inside typeName or the date text instead of showing it
        // literally.
        tvDesc.setText(Html.fromHtml(sb.toString()));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.layout_contract_information);
        ButterKnife.bind(this);
        ImmersionBar.with(ContractInformationActivity.this).init();
        // The font is loaded from assets each time the screen is created and is applied only to
        // the six counters.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/DIN-Bold.otf");
        tvPosTotal.setTypeface(typeface);
        tvLimitPos.setTypeface(typeface);
        tvHasPos.setTypeface(typeface);
        tvResumeTotal.setTypeface(typeface);
        tvLimitResume.setTypeface(typeface);
        tvHasResume.setTypeface(typeface);
    }
}
