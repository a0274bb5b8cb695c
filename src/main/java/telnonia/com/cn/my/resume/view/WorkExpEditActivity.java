/*
 * Lets the user add or edit one work-experience entry of a resume and sends it to the server to
 * save, update or delete it. The "type" extra picks the mode: "0" means editing, and the entry
 * then comes from a sticky EventBus event that fills the fields and the shared list. Any other
 * value means adding. Company name, position and description are typed on separate input screens
 * whose results come back through onActivityResult, while dates come from a year-month picker.
 * After a successful save or delete, the changed list is posted back over EventBus and the screen
 * closes.
 */
package telnonia.com.cn.my.resume.view;

import adrian.util.pickerview.TimePickerView;
import adrian.util.pickerview.test.ADTimePicker;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.my.view.CompanyInfoInput;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.resume.dao.MyResumeDao;
import telnonia.com.cn.my.resume.event.AddWorkExpEvent;
import telnonia.com.cn.my.resume.event.AddWorkExpEvent2;
import telnonia.com.cn.my.resume.event.AddWorkExpEvent3;
import telnonia.com.cn.my.resume.event.WorkExpEvent7;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.my.resume.model.WorkSavaBean;
import telnonia.com.cn.my.user.LoginActivity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.ResumeToastDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkExpEditActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    ImageView tvBack;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to pick which field
     * receives the returned "content" text.
     */
    private static final int PRONAME = 101;
    private static final int COMPANYNAME = 100;
    private static final int WORKDESC = 102;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.et_company_name)
    AppCompatTextView mCompanyName;
    @BindView(R.id.et_start_time)
    TextView mStartTime;
    @BindView(R.id.ll_work_start_time)
    LinearLayout llWorkStartTime;
    @BindView(R.id.et_end_time)
    TextView mEndTime;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.et_company_pro_name)
    AppCompatTextView etCompanyProName;
    @BindView(R.id.et_company_co_name)
    TextView etCompanyCoName;
    @BindView(R.id.tv_delete_item_work_exp)
    TextView tvDeleteItemWorkExp;

    /**
     * The picker opened last, kept so that back handling can dismiss it; it stays null until a
     * date field is tapped.
     */
    private ADTimePicker mADTimePickre;
    private int temp;
    /**
     * "0" selects edit mode (delete button shown, update request sent with the id); any other
     * value selects add mode, and so does null when the extra is missing, since "0".equals(null)
     * is false.
     */
    private String type = "1";
    /**
     * Server id of the entry being edited, set by editInfo; update and delete requests send it,
     * and delWork uses it to find the entry in the list.
     */
    private int id;
    private boolean isAdd = false;
    /**
     * Set only by the date-picker callbacks; while it is true, leaving through back asks for
     * confirmation instead of finishing.
     */
    private boolean isChange = false;
    private String Url = "";
    /**
     * Work-experience list taken from the edit event; it is changed in place and posted back after
     * a save or delete, and it stays empty until onEduEdit replaces it.
     */
    private List<ResumeBean.DataBean.WorkExpListBean> workListBeanList = new ArrayList<>();
    /**
     * Entry currently being edited; it is removed from the list by reference when the updated copy
     * is inserted.
     */
    private ResumeBean.DataBean.WorkExpListBean workListBeanTemp = new ResumeBean.DataBean.WorkExpListBean();

    @Override
    protected void initView() {
        setContentView(R.layout.layout_activity_work_experence_edit);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        temp = intent.getIntExtra("type", 0);
        // Registration must follow ButterKnife.bind: a pending sticky SelectWorkEvent7 is
        // delivered at registration, and onEduEdit writes straight into the bound views.
        EventBus.getDefault().register(this);
        //根据类型隐藏删除按钮
        if ("0".equals(type)) {
            // Delete is offered only for an existing entry, because it needs the id that comes
            // with the edit event.
            tvDeleteItemWorkExp.setVisibility(View.VISIBLE);
        } else {
            tvDeleteItemWorkExp.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.tv_back, R.id.tv_commit, R.id.lay_company_name, R.id.lay_company_co_name, R.id.tv_delete_item_work_exp, R.id.lay_company_pro_name, R.id.et_end_time, R.id.et_start_time})
    public void click(View view) {
        switch (view.getId()) {
            // Each text field is edited on its own screen, which receives the current text so
            // editing resumes from it, plus a "length" extra (12 for position, 40 for company
            // name).
            case R.id.lay_company_pro_name:
                Intent intent2 = new Intent(mContext, CompanyInfoInput.class);
                intent2.putExtra("content", etCompanyProName.getText().toString());
                intent2.putExtra("title", "担任职位");
                intent2.putExtra("length", 12);
                startActivityForResult(intent2, PRONAME);
                break;
            case R.id.lay_company_name:
                Intent intent = new Intent(mContext, CompanyInfoInput.class);
                intent.putExtra("content", mCompanyName.getText().toString());
                intent.putExtra("title", "公司名称");
                intent.putExtra("length", 40);
                startActivityForResult(intent, COMPANYNAME);
                break;
            case R.id.lay_company_co_name:
                // Description uses WorkExpItemDescActivity, which returns the trimmed text under
                // "content" with RESULT_OK.
                Intent intent3 = new Intent(mContext, WorkExpItemDescActivity.class);
                intent3.putExtra("content", etCompanyCoName.getText().toString());
                startActivityForResult(intent3, WORKDESC);
                break;
            case R.id.tv_back:
                // Any open picker is closed before either finishing or showing the unsaved-changes
                // dialog.
                if (mADTimePickre != null) {
                    mADTimePickre.dismiss();
                }
                if (isChange) {
                    showToastDialog();
                } else {
                    finish();
                }
                break;
            case R.id.tv_commit:
                savaInfo();
                break;
            case R.id.tv_delete_item_work_exp:
                showDelDialog();
                break;
            case R.id.et_start_time:
                // The start picker leaves getNowResult empty, so only a concrete year-month can be
                // picked; the end picker below also supports "至今".
                mADTimePickre = new ADTimePicker(mStartTime, TimePickerView.Type.YEAR_MONTH, mContext, false, false, new ADTimePicker.ResultCallback() {
                    @Override
                    public void getResult(String str) {
                        isChange = true;
                        mStartTime.setText(str);
                    }

                    @Override
                    public void getNowResult(String str) {

                    }
                });
                //选择时间数据时，去掉所有焦点
                mCompanyName.clearFocus();
                etCompanyCoName.clearFocus();
                etCompanyProName.clearFocus();
                break;
            case R.id.et_end_time://结束时间数据
                // A new picker is created on every tap; the field reference replaces the previous
                // one without dismissing it.
                mADTimePickre = new ADTimePicker(mEndTime, TimePickerView.Type.YEAR_MONTH, mContext, true, false, new ADTimePicker.ResultCallback() {
                    @Override
                    public void getResult(String str) {
                        isChange = true;
                        mEndTime.setText(str);
                    }

                    @Override
                    public void getNowResult(String str) {
                        isChange = true;
                        // "至今" is stored as the end-date text, and savaInfo skips the
                        // start-before-end check for that value.
                        mEndTime.setText("至今");
                    }
                });
                //选择时间数据时，去掉所有焦点
                mCompanyName.clearFocus();
                etCompanyCoName.clearFocus();
                etCompanyProName.clearFocus();
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen closed without a result Intent, for example through back, leaves the
        // field unchanged.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case COMPANYNAME:
                    mCompanyName.setText(data.getStringExtra("content"));
                    break;
                case PRONAME:
                    etCompanyProName.setText(data.getStringExtra("content"));
                    break;
                case WORKDESC:
                    etCompanyCoName.setText(data.getStringExtra("content"));
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //程序退出时释放资源
        EventBus.getDefault().unregister(this);

    }

    //接受eventBus的事件，进行画面的UI修改
    @Subscribe(sticky = true)
    public void onEduEdit(WorkExpEvent7.SelectWorkEvent7 event) {
        // Takes the entry at index mTemp from the shared list, keeps both the entry and the list
        // for a later save or delete, and fills the form from that entry.
        workListBeanTemp = event.getSelectWorkList().get(event.mTemp);
        workListBeanList = event.getSelectWorkList();
        editInfo(event.getSelectWorkList().get(event.mTemp));
        // Removing the sticky event stops it from being redelivered the next time this screen
        // registers.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 保存信息
     */
    private void savaInfo() {
        // Checks run in order (company, position, start, end, description, then the dates); the
        // first failure shows a toast and returns. Each text check also rejects the field's
        // placeholder wording.
        ResumeBean.DataBean.WorkExpListBean workListBean = new ResumeBean.DataBean.WorkExpListBean();
        HashMap<String, String> map = new HashMap<>();
        String memName = mCompanyName.getText().toString().trim();
        String discription = etCompanyCoName.getText().toString().trim();
        String position = etCompanyProName.getText().toString().trim();
        String startDate = mStartTime.getText().toString().trim();
        String endDate = mEndTime.getText().toString().trim();
        try {
            //判断各个输入项，为空则给出提示，不让往下走
            if (Util.StringisNull(memName) || memName.equals("请输入公司名称")) {
                ToastDialog.showToast(mContext, "请输入公司名称");
                return;
            }
            if (Util.StringisNull(position) || position.equals("请输入职位名称")) {
                ToastDialog.showToast(mContext, "请输入职位名称");
                return;
            }
            if (Util.StringisNull(startDate) || startDate.equals("请选择开始时间")) {
                ToastDialog.showToast(mContext, "请选择开始时间");
                return;
            }
            if (Util.StringisNull(endDate) || endDate.equals("请选择结束时间")) {
                ToastDialog.showToast(mContext, "请选择结束时间");
                return;
            }
            if (Util.StringisNull(discription) || discription.equals("请输入工作内容")) {
                ToastDialog.showToast(mContext, "请输入工作内容");
                return;
            }
            //判断时间大小
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            Date curDate1 = new Date(System.currentTimeMillis());
            String str = formatter.format(curDate1);

            if (strToDate(str).before(strToDate(startDate))) {
                ToastDialog.showToast(mContext, "开始时间不能大于当前时间");
                return;
            }
            if (strToDate(str).before(strToDate(endDate))) {
                ToastDialog.showToast(mContext, "结束时间不能大于当前时间");
                return;
            }
            // "至今" has no yyyy-MM form, so the ordering check is applied only to concrete end
            // months.
            if (!endDate.equals("至今") && strToDate(endDate).before(strToDate(startDate))) {
                ToastDialog.showToast(mContext, "开始时间不能大于结束时间");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //显示dialog
        showAlertDialog();

        workListBean.setBeginDate(startDate);
        workListBean.setEndDate(endDate);
        workListBean.setDescription(discription);
        workListBean.setMemName(memName);
        workListBean.setOtherPosition(position);
        // Edit mode sends the id and targets the update endpoint; add mode sets isAdd and targets
        // the save endpoint.
        if ("0".equals(type)) {//更新时
            map.put("id", id + "");
            workListBean.setId(id);
            Url = "https://app.jobsite.example/new/user/resume/workexp/update";
            //0,存在则更新
        } else {//第一次添加时
            isAdd = true;
            Url = "https://app.jobsite.example/new/user/resume/workexp/save";
        }
        // The user id is read through SpUtil under "myuserid", with an empty string as the
        // default.
        map.put("myUserId", (String) SpUtil.getInstance().get("myuserid", ""));
        map.put("memName", memName);
        map.put("beginDate", startDate);
        map.put("endDate", endDate);
        map.put("otherPosition", position);
        map.put("description", discription);

        MyResumeDao.saveWorkItem(HttpNet.POST, Url, map, new BaseCallBack() {
            @Override
            public void failed(Object o) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object o) {
                dismissDialog();
                hideSoftKeyboard(WorkExpEditActivity.this);
                if (o != null) {
                    WorkSavaBean workSavaBean = (WorkSavaBean) o;
                    // On code "500" the server's msg is shown and the screen stays open, so the
                    // user can correct the entry and retry.
                    if ("500".equals(workSavaBean.getCode())) {
                        ToastDialog.showToast(mContext, workSavaBean.getMsg());
                        return;
                    }
                    if ("0".equals(type)) {//0,存在则更新
                        //编辑内容时
                        workListBeanList.remove(workListBeanTemp);
                        workListBeanList.add(0, workListBean);
                        EventBus.getDefault().post(new AddWorkExpEvent.WorkEventAdd(workListBeanList));
                    } else {//1,本地也没有就创建
                        //添加工作内容时
                        workListBean.setId(workSavaBean.getData().getId());
                        workListBeanList.add(0, workListBean);
                        EventBus.getDefault().post(new AddWorkExpEvent2.WorkEventAdd2(workListBeanList));
                    }

                    // The screen closes only after a successful response has been posted; failures
                    // keep the form and its input.
                    finish();
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    return;
                }

            }
        });
    }

    /**
     * 编辑信息，用model数据填入控件
     */
    private void editInfo(ResumeBean.DataBean.WorkExpListBean workExpListBean) {
        mCompanyName.setText(workExpListBean.getMemName());
        etCompanyProName.setText(workExpListBean.getOtherPosition());
        mStartTime.setText(workExpListBean.getBeginDate());
        mEndTime.setText(workExpListBean.getEndDate());
        etCompanyCoName.setText(workExpListBean.getDescription());
        // The recorded id is what update and delete requests send, and what delWork matches
        // against the list.
        id = workExpListBean.getId();
    }

    /**
     * Parses year-month text through the ParsePosition overload, which returns null instead of
     * throwing when the text does not match, as with "至今".
     */
    public static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(strDate, pos);
    }

    /**
     * 删除
     */
    private void delWork() {
        showAlertDialog();
        // The entry is found again by id, taking the first match; if nothing matches,
        // workListBeanTemp keeps its earlier value.
        for (int i = 0; i < workListBeanList.size(); i++) {
            if (workListBeanList.get(i).getId() == id) {
                workListBeanTemp = workListBeanList.get(i);
                break;
            }
        }
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("id", id + "");
        MyResumeDao.delWorkItem(HttpNet.POST, "https://app.jobsite.example/new/user/resume/workexp/del", map1, new BaseCallBack() {
            @Override
            public void failed(Object o) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object o) {
                dismissDialog();
                if (o != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        // "500" shows the server message and keeps the screen; "520" shows it,
                        // opens LoginActivity and closes this screen without changing the list.
                        if ("500".equals(jsonObject.get("code"))) {
                            ToastDialog.showToast(mContext, (String) jsonObject.get("msg"));
                            return;
                        } else if ("520".equals(jsonObject.get("code"))) {
                            ToastDialog.showToast(mContext, (String) jsonObject.get("msg"));
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            return;
                        }
                    } catch (JSONException e) {
                        // If the body is not parseable JSON, execution falls through to the local
                        // removal below.
                        e.printStackTrace();
                    }
                    // Removes the entry by reference and posts the shortened list through
                    // AddWorkExpEvent3, then finishes.
                    workListBeanList.remove(workListBeanTemp);
                    EventBus.getDefault().post(new AddWorkExpEvent3.WorkEventAdd3(workListBeanList));
                    ToastDialog.showToast(mContext, "删除成功！");
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    return;
                }
                finish();
            }
        });
    }

    /**
     * 显示是否删除的提示框
     */
    private void showDelDialog() {
        // Confirm dismisses the dialog and then calls delWork; cancel only dismisses it.
        ResumeToastDialog dialog = new ResumeToastDialog(mContext, "确认删除此工作经历?", "确认", "取消");
        // While the activity is finishing the dialog is not shown, and because both callbacks
        // require isShowing, nothing runs in that case.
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
                    delWork();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is consumed while the unsaved-changes dialog is shown; otherwise it is
        // passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Any open picker is dismissed on back whether or not the confirmation dialog follows;
            // without unsaved date changes the key goes to super.
            if (mADTimePickre != null) {
                mADTimePickre.dismiss();
            }
            if (isChange) {
                showToastDialog();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
