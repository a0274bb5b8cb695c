/*
 * Edits or adds one project-experience entry of a résumé: name, start and end month, and
 * description. The "type" extra chooses the mode, with "0" meaning an existing entry, which is
 * filled from a sticky ProExpEvent.SelectProEvent delivered on EventBus registration and can be
 * deleted. Name and description are edited in separate input screens whose results return through
 * onActivityResult, and months come from a year-month picker. Commit validates the fields and
 * dates before posting to the update or save endpoint. Back, by key or button, asks for
 * confirmation once a month has been picked.
 */
package telnonia.com.cn.my.resume.view;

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
import telnonia.com.cn.my.resume.event.ProExpEvent;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.my.resume.model.WorkSavaBean;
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
 * 编辑项目经历每项
 */
public class ProjectItemEditActivity extends BaseActivity {
    @BindView(R.id.et_pro_name)
    TextView etProName;
    @BindView(R.id.et_start_time)
    TextView etStartTime;
    @BindView(R.id.et_end_time)
    TextView etEndTime;
    @BindView(R.id.tv_delete_item_pro_exp)
    TextView tvDeleteItemProExp;
    @BindView(R.id.et_pro_dec)
    TextView etProDec;

    private ADTimePicker mADTimePickre;

    /**
     * Read from the intent in initView. A missing extra makes it null, which behaves as add mode
     * because only "0" is tested.
     */
    private String type = "1";
    private boolean isAdd  = false;    //是否调用与保存接口相关
    /**
     * Set only by the picker callbacks, so name or description changes returned from the input
     * screens do not trigger the back prompt.
     */
    private boolean isChange = false;
    private int    temp;
    private int    id;                 //每项经历的id  编辑、删除必须参数


    /**
     * Request codes that route each input screen's result to the matching field in
     * onActivityResult.
     */
    private static final int PRONAME = 0X1;
    private static final int PRODESC = 0X2;
    private String                                   Url               = "";
    private List<ResumeBean.DataBean.ProjectListBean> proListBeanList   = new ArrayList<>();
    /**
     * Both are replaced from the sticky event, and delPro reassigns the temp bean by id.
     */
    private ResumeBean.DataBean.ProjectListBean       proListBeanTemp   = new ResumeBean.DataBean.ProjectListBean();

    @Override
    protected void initView() {
        setContentView(R.layout.layout_activity_pro_experence_edit);
        ButterKnife.bind(this);
        // Registering here, after ButterKnife.bind, matters because an already-posted sticky event
        // is delivered during register and editInfo writes into the bound views.
        EventBus.getDefault().register(this);
        KeyBoardTool.ShowKeyboard(etProName);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        temp = intent.getIntExtra("type", 0);
        if ("0".equals(type)) {
            tvDeleteItemProExp.setVisibility(View.VISIBLE);
        } else {
            tvDeleteItemProExp.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An input screen closed without a result may return no data, so a null intent is ignored;
        // only RESULT_OK updates a field.
        if (data == null)
            return;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PRONAME:
                    etProName.setText(data.getStringExtra("content"));
                    break;
                case PRODESC:
                    etProDec.setText(data.getStringExtra("content"));
                    break;
            }
        }
    }

    @OnClick({R.id.ll_pro_name, R.id.et_start_time, R.id.et_end_time, R.id.tv_commit, R.id.tv_delete_item_pro_exp, R.id.et_pro_dec, R.id.tv_back})
    public void onClick(View view) {
        // The keyboard is hidden for every click before the view-specific action.
        KeyBoardTool.HideKeyboard(etProName);
        switch (view.getId()) {
            case R.id.ll_pro_name:
                Intent intent1 = new Intent(mContext, CompanyInfoInput.class);
                intent1.putExtra("content", etProName.getText().toString());
                intent1.putExtra("title", "项目名称");
                intent1.putExtra("length", 16);
                startActivityForResult(intent1, PRONAME);
                break;
            case R.id.et_start_time:
                // The picker fills etStartTime through its callback, and the reference is kept so
                // back can dismiss it. This picker's getNowResult does nothing, while the end
                // picker's writes 至今.
                mADTimePickre = new ADTimePicker(etStartTime, adrian.util.pickerview.TimePickerView.Type.YEAR_MONTH, mContext, false, false, new ADTimePicker.ResultCallback() {
                    @Override
                    public void getResult(String time) {
                        etStartTime.setText(time);
                        isChange = true;
                    }

                    @Override
                    public void getNowResult(String str) {

                    }
                });
                etProName.clearFocus();
                etProDec.clearFocus();
                break;
            case R.id.et_end_time:
                mADTimePickre = new ADTimePicker(etEndTime, adrian.util.pickerview.TimePickerView.Type.YEAR_MONTH, mContext, true, false, new ADTimePicker.ResultCallback() {
                    @Override
                    public void getResult(String time) {
                        etEndTime.setText(time);
                        isChange = true;
                    }

                    @Override
                    public void getNowResult(String str) {
                        // The text 至今 becomes the end date and is later sent to the server
                        // unchanged.
                        etEndTime.setText("至今");
                        isChange = true;
                    }
                });
                etProName.clearFocus();
                etProDec.clearFocus();
                break;
            case R.id.et_pro_dec:
                Intent intent = new Intent(mContext, ProjectItemDescActivity.class);
                intent.putExtra("content", etProDec.getText().toString());
                startActivityForResult(intent, PRODESC);
                break;
            case R.id.tv_commit:
                savaInfo();
                break;
            case R.id.tv_delete_item_pro_exp:
                showDelDialog();
                break;
            case R.id.tv_back:
                hideSoftKeyboard(this);
                if (mADTimePickre != null) {
                    mADTimePickre.dismiss();
                }
                if (isChange) {
                    showToastDialog();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mADTimePickre != null) {
                    mADTimePickre.dismiss();
                }
                if (isChange) {
                    showToastDialog();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(sticky = true)
    public void onProEdit(ProExpEvent.SelectProEvent event) {
        // The selected entry is taken by index mTemp from the event's list, and the whole list is
        // kept for delPro's id lookup. Removing the sticky event stops it from being delivered
        // again on a later registration.
        proListBeanTemp = event.getSelectProList().get(event.mTemp);
        proListBeanList = event.getSelectProList();
        editInfo(event.getSelectProList().get(event.mTemp));
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 编辑项目经历
     *
     * @param dataBean
     */
    private void editInfo(ResumeBean.DataBean.ProjectListBean dataBean) {
        etProName.setText(dataBean.getProjectName());
        etStartTime.setText(dataBean.getBeginDate());
        etEndTime.setText(dataBean.getEndDate());
        etProDec.setText(dataBean.getDescription());
        // Update and delete send this id. In add mode it stays 0 and is never sent.
        id = dataBean.getId();
    }


    /**
     * 保存项目经历
     */
    private void savaInfo() {
        new ResumeBean.DataBean.ProjectListBean();
        HashMap<String, String>             map      = new HashMap<>();
        String                              proName  = etProName.getText().toString().trim();
        String                              proDesc  = etProDec.getText().toString().trim();
        String                              beginDate  = etStartTime.getText().toString().trim();
        String                              endDate  = etEndTime.getText().toString().trim();
        try {
            // Fields are checked in display order, and the first empty or placeholder one stops
            // the save with its own toast.
            if (Util.StringisNull(proName) || proName.equals("请输入项目名称")) {
                ToastDialog.showToast(mContext, "请输入项目名称");
                return;
            }
            if (Util.StringisNull(beginDate) || beginDate.equals("请选择开始时间")) {
                ToastDialog.showToast(mContext, "请选择开始时间");
                return;
            }
            if (Util.StringisNull(endDate) || endDate.equals("请选择结束时间")) {
                ToastDialog.showToast(mContext, "请选择结束时间");
                return;
            }
            if (Util.StringisNull(proDesc) || proDesc.equals("请输入项目描述")) {
                ToastDialog.showToast(mContext, "请输入项目描述");
                return;
            }
            // Today is formatted to yyyy-MM and parsed back, so comparisons work on whole months:
            // a start in the current month passes because before() is false for equal dates.
            if (strToDate(new SimpleDateFormat("yyyy-MM").format(System.currentTimeMillis())).before(strToDate(beginDate))) {
                ToastDialog.showToast(mContext, "开始时间不能大于当前时间");
                return;
            }
            if (strToDate(new SimpleDateFormat("yyyy-MM").format(System.currentTimeMillis())).before(strToDate(endDate))) {
                ToastDialog.showToast(mContext, "结束时间不能大于当前时间");
                return;
            }
            // 至今 is excluded here because it cannot be parsed as a month.
            if (!endDate.equals("至今") && strToDate(endDate).before(strToDate(beginDate))) {
                ToastDialog.showToast(mContext, "开始时间不能大于结束时间");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The progress dialog is shown before the request and dismissed in both callbacks.
        showAlertDialog();
        // The mode decides the endpoint: "0" updates by id, and anything else creates a new entry.
        if ("0".equals(type)) {
            map.put("id", id + "");
            Url = "https://app.careers.example/new/user/resume/project/update";
        } else {
            isAdd = true;
            Url = "https://app.careers.example/new/user/resume/project/save";
        }
        // User and résumé ids come from stored preferences, with empty strings as the fallback.
        map.put("myUserId", (String) SpUtil.getInstance().get("myuserid", ""));
        map.put("resId", (String) SpUtil.getInstance().get("resid", ""));
        map.put("projectName", proName);
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        map.put("description", proDesc);

        MyResumeDao.saveProItem(HttpNet.POST, Url, map, new BaseCallBack() {
            @Override
            public void failed(Object json) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object json) {
                dismissDialog();
                if (json == null) {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                } else {
                    WorkSavaBean bean = (WorkSavaBean) json;
                    // Only code "500" is reported as an error, with the server's msg. Any other
                    // code is taken as success and closes the screen.
                    if ("500".equals(bean.getCode())) {
                        ToastDialog.showToast(mContext, bean.getMsg());
                    } else {
                        finish();
                    }
                }

            }
        });
    }

    /**
     * 删除项目经历
     */
    private void delPro() {
        showAlertDialog();
        // Finds the entry whose id matches the one being edited; the request itself sends only the
        // id.
        for (int i = 0; i < proListBeanList.size(); i++) {
            if (proListBeanList.get(i).getId() == this.id) {
                proListBeanTemp = proListBeanList.get(i);
                break;
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id + "");
        MyResumeDao.delWorkItem(HttpNet.POST, "https://app.careers.example/new/user/resume/project/del", map, new BaseCallBack() {
            @Override
            public void failed(Object json) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object json) {
                dismissDialog();
                if (json == null) {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                } else {
                    try {
                        // The response is parsed from its string form. Code 500 shows the message,
                        // and 520 shows it and opens login. Anything else, including a body that
                        // fails to parse, counts as deleted.
                        JSONObject js_json = new JSONObject(json.toString());
                        if ("500".equals(js_json.get("code"))) {
                            String msg = (String) js_json.get("msg");
                            ToastDialog.showToast(mContext, msg);
                            return;
                        } else if ("520".equals(js_json.get("code"))) {
                            String msg = (String) js_json.get("msg");
                            ToastDialog.showToast(mContext, msg);
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ToastDialog.showToast(mContext, "删除成功！");
                    finish();
                }
            }
        });
    }

    private void showDelDialog() {

        ResumeToastDialog dialog = new ResumeToastDialog(mContext, "确认删除此项目经历?", "确认", "取消");
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // Deletion runs only from the confirm path; cancel just closes the dialog.
            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    delPro();
                }
            }
        });
    }

    /**
     * Builds a new formatter on each call and parses from position 0. On text that does not start
     * with a yyyy-MM value it returns null instead of throwing.
     */
    public static java.util.Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        ParsePosition            pos  = new ParsePosition(0);
        return formatter.parse(strDate, pos);
    }

}
