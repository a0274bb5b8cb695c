/*
 * Lets a company user compose and send an interview invitation for one candidate. initData reads
 * the candidate and routing extras from the launching intent, fills the header, then starts two
 * independent requests: one for the company's open positions and one for the invitation templates.
 * Each response fills parallel name/id/content lists that back the two pickers in onClick, where a
 * picked name is mapped back to its id or body by its index. sendEmail validates the three visible
 * fields through isInvilid, posts the invitation with an id chosen by way, and on success may post
 * a ChatEnity event before finishing. A TextWatcher attached in initListener and removed in
 * onDestroy keeps the character counter in step with the content field.
 */
package telnonia.com.cn.company.resume.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import adrian.util.pickerview.test.ADPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.imageview.ShapeableImageView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.company.dao.CompanyInfoDao;
import telnonia.com.cn.company.resume.model.CompanyEmailTemplete;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.domain.ChatEnity;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.view.ResumeToastDialog;
import telnonia.com.cn.view.SendEmailToastDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendEmailActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    ShapeableImageView ivHead;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_login_name)
    TextView tvLoginName;
    @BindView(R.id.tv_sex)
    ImageView tvSex;
    @BindView(R.id.tv_basic)
    TextView tvBasic;
    @BindView(R.id.tv_templete_position)
    TextView tvTempletePosition;
    @BindView(R.id.tv_templete_email)
    TextView tvTempleteEmail;
    /**
     * Editable invitation body; its trimmed text is sent as modelMemo, and choosing a template
     * overwrites it completely.
     */
    @BindView(R.id.et_email_content)
    EditText tvContentEmail;
    /**
     * Shows the untrimmed length of the content field, as updated by watcher.
     */
    @BindView(R.id.tv_num)
    TextView tvNum;

    /**
     * Last parsed template response, kept so the success callback can walk its model list.
     */
    private CompanyEmailTemplete mCompanyEmailTemplete;

    /**
     * Candidate id from the intent; used to request templates and sent as resId whenever way is
     * not resume.
     */
    private String resId = "";
    /**
     * Sent as resId instead of resId, with idtype 0, only when way equals resume.
     */
    private String pubId = "";
    /**
     * Starts as the posid extra, is replaced by the first listed position unless way is resume and
     * the extra is something other than 0, and is finally overwritten by any picker choice.
     */
    private String posId = "";
    /**
     * Display name matching posId; it is read only when building the ChatEnity event.
     */
    private String posName;

    /**
     * resume selects pubId with idtype 0, and any other value selects resId with idtype 1; it also
     * decides whether the incoming posId survives the position load.
     */
    private String way = "";
    private String showContact;

    private ADPicker mADPickre = ADPicker.getInstance();
    /**
     * posNameDatas and posIdDatas are parallel: index i in each describes the same position, so
     * they are always appended together.
     */
    private ArrayList<String> posNameDatas = new ArrayList<>();
    private ArrayList<String> posIdDatas = new ArrayList<>();
    /**
     * The three email lists share one index per template, filled in the same loop iteration.
     */
    private ArrayList<String> emailIdDatas = new ArrayList<>();
    private ArrayList<String> emailNameDatas = new ArrayList<>();
    private ArrayList<String> emailContentDatas = new ArrayList<>();
    /**
     * A value of 1 makes a successful send also post a ChatEnity event; a missing extra gives 0.
     */
    private int from = 0;

    private String userName;
    private String photo;
    private int sex;
    private String jobIntention;

    @Override
    protected void initView() {
        setContentView(R.layout.company_position_send_emil_layout);
        ButterKnife.bind(this);
        tvTit.setText("面试邀请");
    }

    @Override
    protected void initData() {
        resId = getIntent().getStringExtra("resId");
        posId = getIntent().getStringExtra("posid");
        way = getIntent().getStringExtra("way");
        showContact = getIntent().getStringExtra("showContact");
        pubId = getIntent().getStringExtra("pubId");

        from = getIntent().getIntExtra("from", 0);
        userName = getIntent().getStringExtra("userName");
        photo = getIntent().getStringExtra("photo");
        sex = getIntent().getIntExtra("sex", 0);
        jobIntention = getIntent().getStringExtra("jobIntention");

        // The fallback image is chosen from sex as a string, so a missing extra passes "0".
        ImageUtils.setImage(mContext, photo, ivHead, PrintApplication.getInstance().getDefaultDrawableId(sex + ""));
        tvLoginName.setText(userName);
        // Values other than 1 and 2 leave the sex icon as laid out.
        if (sex == 1)
            tvSex.setImageResource(R.drawable.ic_sex_man);
        else if (sex == 2)
            tvSex.setImageResource(R.drawable.ic_sex_woman);
        tvBasic.setText("求职意向:" + jobIntention);

        // Only the template request's callbacks close this indicator, through dismissDialog.
        showAlertDialog();
        requestEmailData();
        getPosList();
    }

    /**
     * Requests the first page of up to 50 positions with posState 2 for the logged-in company
     * member, fills the position lists and picks the initially shown position.
     */
    private void getPosList() {
        HashMap<String, String> subParams = new HashMap<>();
        subParams.put("pageSize", "50");
        subParams.put("pageNo", "1");
        subParams.put("memberId", (String) SpUtil.getInstance().get("companyuserid", ""));
        subParams.put("posState", "2");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.jobsite.example/mem/position/list", subParams, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                try {
                    JSONObject object = new JSONObject(obj.toString());
                    if ("200".equals(object.getString("code"))) {
                        JSONObject jsonObject = object.optJSONObject("data");
                        JSONArray array = jsonObject.optJSONArray("list");
                        // A missing list is treated like an empty one and leads to the no-position
                        // dialog.
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                posNameDatas.add(array.getJSONObject(i).getString("posName"));
                                posIdDatas.add(array.getJSONObject(i).getString("posId"));
                            }
                        }
                        // Example: with positions [(A,11),(B,22)], way resume and posid extra 22,
                        // posId stays 22 and the loop below shows B; with any other way it becomes
                        // 11 and shows A.
                        if (posNameDatas.size() > 0) {
                            if (!"resume".equals(way)) {
                                posId = posIdDatas.get(0);
                                posName = posNameDatas.get(0);
                            } else {
                                if ("0".equals(posId)) {
                                    posId = posIdDatas.get(0);
                                    posName = posNameDatas.get(0);
                                }
                            }
                            // Only a posId that appears in the list sets the label; otherwise the
                            // label keeps its layout text, which isInvilid checks before sending.
                            for (int j = 0; j < posIdDatas.size(); j++) {
                                if (posId.equals(posIdDatas.get(j))) {
                                    tvTempletePosition.setText(posNameDatas.get(j));
                                    posName = posNameDatas.get(j);
                                    break;
                                }
                            }
                        } else {
                            showNoPositionDialog();
                        }
                    } else {
                        ToastDialog.showToast(mContext, object.getString("msg"));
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


    @OnClick({R.id.company_position_send_post, R.id.company_position_send_email_template, R.id.company_position_send_msm_send, R.id.tv_back})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.company_position_send_post://职位选择
                // Does nothing until positions have loaded; the picked name is mapped back to its
                // id by index, so with duplicate names the first match wins.
                if (posNameDatas.size() > 0) {
                    mADPickre.showPicker(tvTempletePosition, mContext, posNameDatas, null, new ADPicker.OnResultListener() {
                        @Override
                        public void getResult(String result) {
                            int indexOf = posNameDatas.indexOf(result);
                            posId = posIdDatas.get(indexOf);
                            posName = result;
                            tvTempletePosition.setText(result);
                        }
                    });
                }
                break;
            case R.id.company_position_send_email_template: //邮件模板
                // Picking a template replaces the entire content, including any edits, and moves
                // the cursor to the end.
                if (emailNameDatas.size() > 0) {
                    mADPickre.showPicker(tvTempleteEmail, mContext, emailNameDatas, null, new ADPicker.OnResultListener() {
                        @Override
                        public void getResult(String result) {

                            int indexOf = emailNameDatas.indexOf(result);
                            String emailContent = emailContentDatas.get(indexOf);
                            tvContentEmail.setText(emailContent);
                            tvContentEmail.requestFocus();
                            tvContentEmail.setSelection(emailContent.length());
                            tvTempleteEmail.setText(result);
                        }
                    });
                }
                break;
            case R.id.company_position_send_msm_send://发送邀请

                sendEmail();

                break;


            case R.id.tv_back:
                finish();
                break;
        }

    }


    /**
     * 展示邀请提醒
     */
    private void showDialog() {
        ResumeToastDialog dialog = new ResumeToastDialog(mContext, "发送面试邀请会默认查看联系方式", "确定", "取消");
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    sendEmail();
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
     * 请求邮件模板数据
     */
    private void requestEmailData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", "" + SpUtil.getInstance().get("companyuserid", ""));
        map.put("resId", resId);
        // The callback expects a CompanyEmailTemplete; any other result is reported with the
        // connection-failure text.
        CompanyInfoDao.getEmailTemplete(HttpNet.GET, "http://app.jobsite.example/mem/invite/model",
                map, new BaseCallBack() {
                    @Override
                    public void failed(Object obj) {
                        dismissDialog();
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    }

                    @Override
                    public void success(Object obj) {
                        dismissDialog();
                        if (CompanyEmailTemplete.class.isInstance(obj)) {
                            mCompanyEmailTemplete = (CompanyEmailTemplete) obj;
                            if (mCompanyEmailTemplete != null && mCompanyEmailTemplete.getData() != null) {
                                if ("200".equals(mCompanyEmailTemplete.getCode())) {
                                    // Every template is appended to the three email lists; the one
                                    // whose templateFlag is 1 is also shown and loaded into the
                                    // content field, and if several carry the flag the last one
                                    // wins.
                                    for (int i = 0; i < mCompanyEmailTemplete.getData().getModelList().size(); i++) {
                                        if ("1".equals(mCompanyEmailTemplete.getData().getModelList().get(i).getTemplateFlag() + "")) {
                                            tvTempleteEmail.setText(mCompanyEmailTemplete.getData().getModelList().get(i).getModelName());
                                            tvContentEmail.setText(mCompanyEmailTemplete.getData().getModelList().get(i).getModelMemo() + "");
                                            tvContentEmail.requestFocus();
                                            tvContentEmail.setSelection(mCompanyEmailTemplete.getData().getModelList().get(i).getModelMemo().length());
                                        }
                                        emailNameDatas.add(mCompanyEmailTemplete.getData().getModelList().get(i).getModelName());
                                        emailIdDatas.add(mCompanyEmailTemplete.getData().getModelList().get(i).getId() + "");
                                        emailContentDatas.add(mCompanyEmailTemplete.getData().getModelList().get(i).getModelMemo() + "");
                                    }
                                } else {
                                    ToastDialog.showToast(mContext, mCompanyEmailTemplete.getMsg());
                                }
                            }

                        } else {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                        }
                    }
                });
    }

    /**
     * When isInvilid fails, only its toast appears; otherwise the loading indicator is shown and
     * both callbacks close it.
     */
    private void sendEmail() {
        if (isInvilid()) {
            showAlertDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("memId", "" + SpUtil.getInstance().get("companyuserid", ""));
            map.put("posId", posId);
            map.put("showContact", showContact);
            map.put("platForm", "1");
            if ("resume".equals(way)) {
                map.put("idtype", "0");
                map.put("resId", pubId);
            } else {
                map.put("idtype", "1");
                map.put("resId", resId);
            }
            // The field text is sent instead of the template body, so the user's edits are what
            // the candidate receives.
            map.put("modelMemo", tvContentEmail.getText().toString().trim());
            CompanyInfoDao.sendInvitation(HttpNet.POST, "http://app.jobsite.example/mem/invite/interview", map, new BaseCallBack() {
                @Override
                public void failed(Object obj) {
                    dismissDialog();

                    ToastDialog.showToast(mContext, "连接服务器异常！");
                }

                @Override
                public void success(Object obj) {
                    dismissDialog();
                    try {
                        JSONObject object = new JSONObject(obj.toString());
                        // code is read with opt and compared as text, so a numeric 200 and a
                        // string "200" both count as success.
                        if ("200".equals(object.opt("code").toString())) {
                            ToastDialog.showToast(mContext, "邮件发送成功！");
                            // The event carries the position name, posId as an int and the same
                            // trimmed content that was sent.
                            if (from == 1) {
                                EventBus.getDefault()
                                        .post(new ChatEnity(posName, Integer.parseInt(posId),
                                                tvContentEmail.getText().toString().trim()));
                            }
                            // The screen closes only on success; on another code the server
                            // message is shown and the form stays open for another attempt.
                            finish();
                        } else {
                            ToastDialog.showToast(mContext, object.opt("msg").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns true only when position, template and content are each non-blank after trimming and
     * differ from the placeholder text. They are checked in that order, and only the first failing
     * field gets a toast.
     */
    private boolean isInvilid() {
        if (TextUtils.isEmpty(tvTempletePosition.getText().toString().trim()) || "请选择".equals(tvTempletePosition.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请选择职位");
            return false;
        }
        if (TextUtils.isEmpty(tvTempleteEmail.getText().toString().trim()) || "请选择".equals(tvTempleteEmail.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请选择邮件模版");
            return false;
        }
        if (TextUtils.isEmpty(tvContentEmail.getText().toString().trim()) || "请选择".equals(tvContentEmail.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请输入面试邀请内容");
            return false;
        }
        return true;
    }


    @Override
    protected void initListener() {
        // Registered only after the views are bound; onDestroy removes the same instance.
        tvContentEmail.addTextChangedListener(watcher);
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field instead of s, which holds the same text; spaces count, so " hi "
            // shows 4.
            tvNum.setText("" + tvContentEmail.getText().toString().length());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher registered in initListener.
        tvContentEmail.removeTextChangedListener(watcher);
    }


    /**
     * 展示无职位时无法发送邀请
     */
    private void showNoPositionDialog() {
        // Shown when the position list comes back empty; confirming closes the whole screen, since
        // no invitation can be sent without a position.
        SendEmailToastDialog dialog = new SendEmailToastDialog(mContext, "company_email", "暂无可安排职位，无法发布面试邀请，请先发布职位。", false);
        // Skips showing when the activity is already finishing, for example when the response
        // arrives after the user has left.
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setClickListenerInterface(new SendEmailToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    finish();
                }
            }
        });
    }

}
