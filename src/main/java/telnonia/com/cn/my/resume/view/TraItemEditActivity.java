/*
 * Screen for adding or editing one training entry of a resume. In edit mode a sticky event fills
 * the fields, and the user picks year-month dates and enters the institution and course on a
 * separate input screen. The inputs are checked, then a save or update request is posted; a delete
 * request is also available. The "type" extra sets the mode: "0" means edit, which shows the
 * delete button and sends the stored id, and any other value saves a new entry. Only date picks
 * set isChange, which makes back presses ask for confirmation instead of finishing.
 */
package telnonia.com.cn.my.resume.view;

import adrian.util.pickerview.TimePickerView;
import adrian.util.pickerview.test.ADTimePicker;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.my.view.CompanyInfoInput;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.resume.dao.MyResumeDao;
import telnonia.com.cn.my.resume.event.TraExpEvent;
import telnonia.com.cn.my.resume.model.EduSaveBean;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.my.user.LoginActivity;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.ResumeToastDialog;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：   培训经历编辑
 */

public class TraItemEditActivity extends BaseActivity{
    @BindView(R.id.tv_delete_item_tra_exp)
    TextView tvDeleteItemTraExp;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.et_tra_name)
    TextView etTraName;
    @BindView(R.id.et_company_pro_name)
    TextView etCompanyProName;

    /**
     * Keeps the most recently created picker so back handling can dismiss it; each date tap
     * replaces it.
     */
    private ADTimePicker mADTimePickre;
    private int temp;
    private String type = "1";
    private boolean isAdd = false;
    private boolean isChange = false;
    private int id;
    /**
     * Request codes that onActivityResult uses to route returned text to the institution or course
     * field.
     */
    private static final int TRANAME = 100;
    private static final int PRONAME = 101;

    private String Url = "";
    /**
     * List received with the sticky event; delTra removes the deleted entry from this list object
     * on success.
     */
    private List<ResumeBean.DataBean.TrainingListBean> traningListBeanList = new ArrayList<>();
    private ResumeBean.DataBean.TrainingListBean traningListBeanTemp = new ResumeBean.DataBean.TrainingListBean();

    @Override
    protected void initView() {
        setContentView(R.layout.layout_activity_tra_experence_edit);
        ButterKnife.bind(this);
        // When the string extra "type" is absent it becomes null, so the screen acts as add and
        // the delete button stays hidden.
        Intent  i= getIntent();
        type = i.getStringExtra("type");
        temp = i.getIntExtra("type",0);
        if("0".equals(type))
            tvDeleteItemTraExp.setVisibility(View.VISIBLE);
        else tvDeleteItemTraExp.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Registering delivers any pending sticky SelectTraEvent to onTraEdit at once, which fills
        // the fields in edit mode.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.tv_commit, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_delete_item_tra_exp, R.id.tv_back,
            R.id.ll_tra_name, R.id.ll_tra_pro_name})
    public void onClick(View view) {
        switch (view.getId()) {
            // Closes any open picker first; if a date was changed, confirmation goes through
            // showToastDialog, otherwise the screen finishes directly.
            case R.id.tv_back://返回
                if(mADTimePickre!=null) mADTimePickre.dismiss();
                if (isChange) showToastDialog();

                else finish();
                break;
            case R.id.tv_delete_item_tra_exp:
                showDelDialog();
                break;
            case R.id.tv_commit:
                savaInfo();
                break;

            case R.id.tv_start_time:
                // Start-date picker in year-month mode; its callback writes the picked value and
                // marks the form changed, and getNowResult does nothing here.
                mADTimePickre = new ADTimePicker(tvStartTime,
                        TimePickerView.Type.YEAR_MONTH, mContext, false, false, new ADTimePicker.ResultCallback() {
                    @Override
                    public void getResult(String s) {
                        tvStartTime.setText(s);
                        isChange = true;
                    }

                    @Override
                    public void getNowResult(String s) {

                    }
                });
                break;
            case R.id.tv_end_time:
                // Differs from the start picker in its fourth argument being true and in
                // getNowResult, which writes "至今" instead of a date; savaInfo special-cases that
                // text in its order check.
                mADTimePickre = new ADTimePicker(tvEndTime,
                        TimePickerView.Type.YEAR_MONTH, mContext, true, false, new ADTimePicker.ResultCallback() {
                    @Override
                    public void getResult(String s) {
                        tvEndTime.setText(s);
                        isChange = true;
                    }

                    @Override
                    public void getNowResult(String s) {
                        tvEndTime.setText("至今");
                        isChange = true;
                    }
                });
                break;
            case R.id.ll_tra_name:
                // Institution name is edited on a separate input screen seeded with the current
                // text and a length of 16; the result comes back through onActivityResult under
                // TRANAME.
                Intent intent = new Intent(mContext, CompanyInfoInput.class);
                intent.putExtra("content", etTraName.getText().toString());
                intent.putExtra("title", "培训机构");
                intent.putExtra("length", 16);
                startActivityForResult(intent, TRANAME);
                break;
            case R.id.ll_tra_pro_name:
                Intent intent1 = new Intent(mContext, CompanyInfoInput.class);
                intent1.putExtra("content", etCompanyProName.getText().toString());
                intent1.putExtra("title", "培训课程");
                intent1.putExtra("length", 16);
                startActivityForResult(intent1, PRONAME);
                break;
        }
    }

    /**
     * 编辑跳转过来的时候，进行项目的赋值
     *
     * @param traningListBean
     */
    private void editInfo(ResumeBean.DataBean.TrainingListBean traningListBean) {
        // Copies course, organization and both dates into the views and keeps the id that the
        // update and delete requests send.
        etCompanyProName.setText(traningListBean.getCourse());
        etTraName.setText(traningListBean.getOrganization());
        tvStartTime.setText(traningListBean.getBeginDate());
        tvEndTime.setText(traningListBean.getEndDate());
        id = traningListBean.getId();

    }

    /**
     * The event carries the whole list and mTemp, the index of the entry being edited. Removing
     * the sticky event afterwards keeps it from being delivered again to a later instance of this
     * screen.
     */
    @Subscribe(sticky = true)
    public void onTraEdit(TraExpEvent.SelectTraEvent selectTraEvent) {
        traningListBeanTemp = selectTraEvent.getSelectTraList().get(selectTraEvent.mTemp);
        traningListBeanList = selectTraEvent.getSelectTraList();
        editInfo(selectTraEvent.getSelectTraList().get(selectTraEvent.mTemp));
        EventBus.getDefault().removeStickyEvent(selectTraEvent);
    }

    /**
     * 保存操作，判断添加或者更新
     */
    private void savaInfo() {
        new ResumeBean.DataBean.TrainingListBean();
        // Fields may still hold their prompt text, so the checks below treat the prompt the same
        // as empty input.
        String etCompanyName = etCompanyProName.getText().toString().trim();
        String etTra = etTraName.getText().toString().trim();
        String etTime = tvStartTime.getText().toString().trim();
        String etTime2 = tvEndTime.getText().toString().trim();
        try {
            //先进行4个参数有效性的判定
            if((etTra.equals("请输入培训机构名称") ||etTra.equals(""))){
                ToastDialog.showToast(mContext,"请输入培训机构名称");
                return;
            }
            if((etCompanyName.equals("请输入培训课程名称") ||etCompanyName.equals(""))) {
                ToastDialog.showToast(mContext,"请输入培训课程名称");
                return;
            }

            if (Util.StringisNull(etTime) || etTime.equals("请选择开始时间")) {
                ToastDialog.showToast(mContext,"请选择开始时间");
                return;
            }
            if (Util.StringisNull(etTime2) || etTime2.equals("请选择结束时间")) {
                ToastDialog.showToast(mContext,"请选择结束时间");
                return;
            }
            // Current month is formatted as yyyy-MM and parsed back, so comparisons are per month:
            // a start in the current month passes because equal dates are not before each other.
            String time = new SimpleDateFormat("yyyy-MM").format(System. currentTimeMillis());
            if (strToDate(time).before(strToDate(etTime))) {
                ToastDialog.showToast(mContext,"开始时间不能大于当前时间");
                return;
            }
            if (strToDate(time).before(strToDate(etTime2))) {
                ToastDialog.showToast(mContext,"结束时间不能大于当前时间");
                return;
            }

            // Order check is skipped for "至今", which does not parse as yyyy-MM.
            if (!etTime2.equals("至今") && (strToDate(etTime2).before(strToDate(etTime)))) {
                ToastDialog.showToast(mContext,"开始时间不能大于结束时间");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> mPostparams = new HashMap<>();
        // Edit mode sends the stored id to the update endpoint; otherwise the save endpoint is
        // used and isAdd is set.
        if ("0".equals(type)) {
            mPostparams.put("id",""+id);
            Url = "http://app.recruit.example/new/user/resume/training/update";
        } else {
            isAdd = true;
            Url = "http://app.recruit.example/new/user/resume/training/save";
        }
        // User id is read from shared storage under "myuserid", with an empty string as default.
        mPostparams.put("myUserId",(String)SpUtil.getInstance().get("myuserid",""));
        mPostparams.put("organization", etTra);
        mPostparams.put("beginDate", etTime);
        mPostparams.put("endDate", etTime2);
        mPostparams.put("course",etCompanyName);
        MyResumeDao.addEduItem(HttpNet.POST,Url, mPostparams, new BaseCallBack() {

            @Override
            public void success(Object o) {
                // Response is cast to EduSaveBean: code "500" shows the server message and keeps
                // the screen open, any other code closes it, and null is reported as a connection
                // failure.
                if((o!=null)) {
                    EduSaveBean bean = (EduSaveBean) o;
                    if ("500".equals(bean.getCode())) {
                        ToastDialog.showToast(mContext, bean.getMsg());
                    }else{
                        finish();
                    }
                }else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }

            }

            @Override
            public void failed(Object o) {
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }
        });


    }

    /**
     * 删除操作
     */
    private void showDelDialog() {
        // Dialog is shown only while the activity is not finishing; confirm dismisses it and
        // starts the delete, cancel only dismisses.
        final ResumeToastDialog dialog = new ResumeToastDialog(mContext, "确认删除此培训经历?", "确认", "取消");
        if (!isFinishing())
            dialog.show();
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {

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
                    delTra();
                }
            }
        });
    }


    private void delTra() {
        // Finds the entry whose id matches the edited id so that object can be removed after
        // success; if none matches, traningListBeanTemp keeps the entry from the event.
        for (int i = 0;i<traningListBeanList.size();i++){
            if(traningListBeanList.get(i).getId()==id){
                traningListBeanTemp = traningListBeanList.get(i);
                break;
            }
        }
        // Both callbacks close this dialog with dismissDialog before handling the result.
        showAlertDialog();

        HashMap<String,String> mPostparams = new HashMap<>();
        mPostparams.put("id",""+id);
        MyResumeDao.delEduItem(HttpNet.POST,"http://app.recruit.example/new/user/resume/training/del",mPostparams, new BaseCallBack() {
            @Override
            public void success(Object o) {
                dismissDialog();
                if(o!=null) {
                    try {
                        // Response is parsed as JSON text. "500" shows the message and stays.
                        // "520" shows the message, opens LoginActivity and closes this screen. Any
                        // other code, or a JSON parse error, falls through to local removal and
                        // finish.
                        JSONObject jsonObject = new JSONObject(o.toString());
                        if ("500".equals(jsonObject.get("code"))) {
                            ToastDialog.showToast(mContext, (String) jsonObject.get("msg"));
                            return;
                        }else if("520".equals(jsonObject.get("code"))){
                            ToastDialog.showToast(mContext,(String)jsonObject.get("msg"));
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    traningListBeanList.remove(traningListBeanTemp);
                    ToastDialog.showToast(mContext, "删除成功！");
                    finish();
                }else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object o) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }
        });
    }
    /**
     * Parses from position 0 with the ParsePosition overload, which returns null instead of
     * throwing when the text is not a yyyy-MM date, as with "至今".
     */
    public static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(strDate, pos);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back hides the keyboard and picker; with changed dates it shows the confirm
        // dialog and consumes the key, otherwise default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KeyBoardTool.HideKeyboard(etTraName);
            if(mADTimePickre!=null) mADTimePickre.dismiss();
            if (isChange) {
                showToastDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when the input screen sent back no data; text is applied only on
        // RESULT_OK, to the field chosen by request code.
        if (data == null)
            return;

        String name = data.getStringExtra("content");
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TRANAME:
                    etTraName.setText(name);
                    break;

                case PRONAME:
                    etCompanyProName.setText(name);
                    break;

            }
        }
    }

}
