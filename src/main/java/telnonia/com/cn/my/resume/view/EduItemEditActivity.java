/*
 * Edits one education entry of a resume: it can add a new entry, or update or delete an existing
 * one. School and specialty text come back from a separate input screen through onActivityResult,
 * and dates and degree come from picker dialogs. Any of these sets isChange, so leaving the screen
 * asks for confirmation. In edit mode, a sticky event delivers the shared entry list and the
 * selected index, which fill the fields and the id. Saving or deleting posts to the server. On
 * success it changes that shared list, posts it back on EventBus as one of three event types, and
 * finishes.
 */
package telnonia.com.cn.my.resume.view;

import adrian.util.pickerview.test.ADTimePicker;
import adrian.util.pickerview.test.ADPicker;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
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
import telnonia.com.cn.my.resume.event.AddEduExpEvent;
import telnonia.com.cn.my.resume.event.AddEduExpEvent2;
import telnonia.com.cn.my.resume.event.AddEduExpEvent3;
import telnonia.com.cn.my.resume.event.EduExpEvent7;
import telnonia.com.cn.my.resume.model.EduSaveBean;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.my.user.LoginActivity;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.ResumeToastDialog;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class EduItemEditActivity extends BaseActivity {

    @BindView(R.id.et_scholl_name)
    TextView etSchollName;
    @BindView(R.id.et_scholl_pro_name)
    TextView etSchollProName;
    @BindView(R.id.et_begin_time)
    TextView etBeginTime;
    @BindView(R.id.et_end_time)
    TextView etEndTime;
    @BindView(R.id.et_degree)
    TextView etDegree;
    @BindView(R.id.tv_delete_item_edu_exp)
    TextView tvDeleteItemEduExp;



        private ADTimePicker mADTimePickre;
        private int temp;
        /**
         * Read from the "type" string extra in initView; a missing extra leaves null, and every
         * "0".equals check then treats the screen as adding.
         */
        private String type = "1";// "0" when editing an existing entry
        private boolean isAdd = false;
        /**
         * Set whenever a picker or the input screen changes a field; back navigation checks it to
         * choose between finishing and showing the confirmation dialog.
         */
        private boolean isChange=false;
        /**
         * Filled from the selected entry in editInfo; stays 0 when adding, and is sent as the id
         * for update and delete.
         */
        private int id;// id of the entry being edited
        private String Url = "";
        /**
         * Single picker instance from getInstance, reused for the degree list and dismissed on
         * back.
         */
        private ADPicker mADPickre = ADPicker
                .getInstance();
        private ArrayList<String> eduDatas = new ArrayList<String>();
        /**
         * Replaced by the list carried in the sticky edit event, so changes made here act on the
         * list the sender holds; when adding without that event it stays this empty list.
         */
        private List<ResumeBean.DataBean.EducationListBean> educationListBeanList =new ArrayList<>();


        /**
         * Entry that will be replaced or deleted; taken from the shared list in onEduEdit and
         * looked up again by id in delEduItem, so removal targets an element of that list.
         */
        private ResumeBean.DataBean.EducationListBean educationListBeanTemp =new ResumeBean.DataBean.EducationListBean();

        /**
         * Request codes for the two CompanyInfoInput launches; onActivityResult uses them to send
         * the returned content to the matching field.
         */
        private static final int PRONAME=100;
        private static final int SCHOOLNAME=101;

        @Override
        protected void initListener() {

        }

        @Override
        protected void initData() {
            // Registering delivers any pending sticky edit event to onEduEdit, which writes into
            // the bound views, so the views must already be bound at this point.
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
            // Degree names from the edu_level array feed the degree picker; savaInfo maps the
            // chosen name back to an id through DicManager.
            List list = Arrays.asList(getResources().getStringArray(R.array.edu_level));
            eduDatas.addAll(list);
        }

        @Override
        protected void initView() {
            setContentView(R.layout.layout_activity_edu_experence_edit);
            ButterKnife.bind(this);
            Intent intent = getIntent();
            type = intent.getStringExtra("type");
            temp = intent.getIntExtra("type",0);
            // Only edit mode shows the delete control.
            if ("0".equals(type)) {
                tvDeleteItemEduExp.setVisibility(View.VISIBLE);
            } else {
                tvDeleteItemEduExp.setVisibility(View.GONE);
            }

        }

        @OnClick({R.id.et_end_time, R.id.et_begin_time, R.id.ll_edu_degree, R.id.tv_commit,R.id.tv_delete_item_edu_exp,R.id.tv_back,R.id.lay_scholl_name
                ,R.id.lay_scholl_pro_name})
        public void click(View v) {


            switch (v.getId()) {
                case R.id.lay_scholl_name:
                    Intent mIntent=new Intent(mContext,CompanyInfoInput.class);
                    mIntent.putExtra("content",etSchollName.getText().toString());
                    mIntent.putExtra("title","学校名称");
                    mIntent.putExtra("length",16);
                    // The current text is passed as content so the input screen starts from it,
                    // with a length extra of 16 here and 12 for the specialty; the result returns
                    // in onActivityResult.
                    startActivityForResult(mIntent,SCHOOLNAME);
                    break;

                case R.id.lay_scholl_pro_name:
                    Intent proIntent=new Intent(mContext,CompanyInfoInput.class);
                    proIntent.putExtra("content",etSchollProName.getText().toString());
                    proIntent.putExtra("title","专业名称");
                    proIntent.putExtra("length",12);
                    startActivityForResult(proIntent,PRONAME);
                    break;
                case R.id.tv_back:
                    //隐藏软件盘
                    hideSoftKeyboard(EduItemEditActivity.this);
                    if (mADTimePickre != null) {
                        mADTimePickre.dismiss();
                    }
                    if (mADPickre != null) {
                        mADPickre.dismiss();
                    }
                    // With unsaved changes, the dialog is shown instead of finishing.
                    if (isChange==true) {
                        showToastDialog();
                    } else {
                        finish();
                    }
                    break;
                case R.id.tv_delete_item_edu_exp:
                    showDelDialog();
                    break;
                case R.id.et_begin_time:
                    // A new picker is built on each tap and kept in mADTimePickre, so back
                    // handling can dismiss the last one shown.
                    mADTimePickre = new ADTimePicker(etBeginTime,
                            adrian.util.pickerview.TimePickerView.Type.YEAR_MONTH, mContext, false,false, new ADTimePicker.ResultCallback() {
                        @Override
                        public void getResult(String time) {
                            isChange = true;
                            etBeginTime.setText(time);
                        }

                        @Override
                        public void getNowResult(String time) {

                        }
                    });

                    break;
                case R.id.et_end_time:
                    // Unlike the begin picker, this one handles getNowResult by writing 至今, the
                    // ongoing marker that savaInfo exempts from the end-before-begin check.
                    mADTimePickre = new ADTimePicker(etEndTime,
                            adrian.util.pickerview.TimePickerView.Type.YEAR_MONTH, mContext, true,false, new ADTimePicker.ResultCallback() {
                        @Override
                        public void getResult(String time) {
                            etEndTime.setText(time);
                            isChange=true;
                        }

                        @Override
                        public void getNowResult(String time) {
                            isChange=true;
                            etEndTime.setText("至今");
                        }
                    });


                    break;
                case R.id.ll_edu_degree:
                    // Only the display text is updated; the degree id is derived from this text
                    // when saving.
                    mADPickre.showPicker(v, mContext, eduDatas, null,
                            new ADPicker.OnResultListener() {
                                @Override
                                public void getResult(String pickerView) {
                                    isChange=true;
                                    etDegree.setText(pickerView);
                                }
                            });
                    break;
                case R.id.tv_commit:
                    savaInfo();
                    break;
            }

        }

        /**
         * 添加或者修改教育经历
         */
        private void savaInfo() {

            final ResumeBean.DataBean.EducationListBean educationListBean =
                    new ResumeBean.DataBean.EducationListBean();
            String sSchoolName = etSchollName.getText().toString().trim();
            String sBeginTime = etBeginTime.getText().toString().trim();
            String sEndTime = etEndTime.getText().toString().trim();
            String sProName = etSchollProName.getText().toString().trim();

            try {
                // Each field is rejected when it is empty or still shows its placeholder prompt;
                // the first failing check shows its prompt and returns.
                if (sSchoolName.equals("请输入学校名称") || sSchoolName.equals("")) {
                    ToastDialog.showToast(mContext, "请输入学校名称");
                    return;
                }
                if (sProName.equals("请输入专业名称") || sProName.equals("")) {
                    ToastDialog.showToast(mContext, "请输入专业名称");
                    return;
                }
                if (TextUtils.isEmpty(etDegree.getText().toString())
                        || "请选择学历".equals(etDegree.getText().toString())) {
                    ToastDialog.showToast(mContext, "请选择学历");
                    return;
                }

                if (Util.StringisNull(sBeginTime)
                        || sBeginTime.equals("请选择开始时间")) {
                    ToastDialog.showToast(mContext, "请选择开始时间");
                    return;
                }
                if (Util.StringisNull(sEndTime)
                        || sEndTime.equals("请选择结束时间")) {
                    ToastDialog.showToast(mContext, "请选择结束时间");
                    return;
                }

                // The current time is formatted to yyyy-MM and parsed back, so both sides compare
                // at month precision. Because before is strict, a begin month equal to the current
                // month passes and only a later month is rejected.
                if ((strToDate(new SimpleDateFormat("yyyy-MM").format
                        (System.currentTimeMillis()))).before(strToDate(sBeginTime))
                        ) {
                    ToastDialog.showToast(mContext, "开始时间不能大于当前时间");
                    return;
                }
                if ((strToDate(new SimpleDateFormat("yyyy-MM").format
                        (System.currentTimeMillis()))).before(strToDate(sEndTime))
                        ) {
                    ToastDialog.showToast(mContext, "结束时间不能大于当前时间");
                    return;
                }

                // 至今 skips the order check; otherwise an end month earlier than the begin month is
                // rejected, while equal months pass.
                if (sEndTime.equals("至今")){

                }else {
                    if ((strToDate(sEndTime)).before(strToDate(sBeginTime))) {
                        ToastDialog.showToast(mContext, "开始时间不能大于结束时间");
                        return;
                    }
                }


            } catch (Exception ef) {
                ef.printStackTrace();
            }


            // DicManager maps the displayed degree name back to its id, with 0 passed as the
            // second argument.
            final int degreeId = new Integer(DicManager.getDegreeId
                    (etDegree.getText().toString().trim(), 0));
            String schoolProName = etSchollProName.getText().toString().trim();

            educationListBean.setSchoolName(sSchoolName);
            educationListBean.setBeginDate(sBeginTime);
            educationListBean.setEndDate(sEndTime);
            educationListBean.setDegreeId(degreeId);
            educationListBean.setSpeciality(schoolProName);
            HashMap<String, String> params = new HashMap<>();
            // Edit mode sends the entry id and targets the update endpoint; add mode omits the id
            // and targets the save endpoint.
            if ("0".equals(type)) {
                params.put("id", "" + id);
                educationListBean.setId(id);
                Url = "https://api.resume-service.example/new/user/resume/edu/update";
            } else {
                isAdd = true;
                Url = "https://api.resume-service.example/new/user/resume/edu/save";
            }
            // The user id is read from SpUtil under myuserid, defaulting to an empty string.
            params.put("myUserId", (String) SpUtil.getInstance().get("myuserid", ""));
            params.put("schoolName", etSchollName.getText().toString().trim());
            params.put("beginDate", sBeginTime);
            params.put("endDate", sEndTime);
            params.put("degreeId", "" + degreeId);
            params.put("speciality", etSchollProName.getText().toString());

            MyResumeDao.addEduItem(HttpNet.POST, Url, params, new BaseCallBack() {
                @Override
                public void success(Object o) {
                    if (o != null) {
                        EduSaveBean eduSaveBean=(EduSaveBean)o;
                        // Code 500 only shows the server message; code 520 also opens the login
                        // screen and closes this one. Any other code is handled as success.
                        if ("500".equals(eduSaveBean.getCode())) {
                            ToastDialog.showToast(mContext, eduSaveBean
                                    .getMsg());
                            return;
                        } else if ("520".equals(eduSaveBean.getCode())) {
                            ToastDialog.showToast(mContext, eduSaveBean
                                    .getMsg());
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        // The old entry is removed and the new bean appended, so after an update
                        // the edited entry sits at the end of the shared list.
                        if ("0".equals(type)) {
                            educationListBeanList.remove
                                    (educationListBeanTemp);
                            educationListBeanList.add
                                    (educationListBean);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new AddEduExpEvent
                                    .EduEventAdd(
                                    educationListBeanList));
                        } else {
                            // A new entry needs the server-assigned id from data, so a missing
                            // data block stops here with the server message.
                            if (eduSaveBean.getData() == null) {
                                ToastDialog.showToast(mContext, eduSaveBean
                                        .getMsg());
                                return;
                            }
                            educationListBean.setId(eduSaveBean.getData().getId());
                            educationListBeanList.add(educationListBean);
                            // Update, add and delete each post their own event class, all carrying
                            // the same shared list.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new AddEduExpEvent2
                                    .EduEventAdd2(
                                    educationListBeanList));
                        }
                        finish();
                    } else {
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
         * 删除教育经历
         */
        private void delEduItem() {
            // Finds the list element with the current id so that element can be removed once the
            // server confirms; if none matches, educationListBeanTemp keeps the value set in
            // onEduEdit.
            for (int i=0;i<educationListBeanList.size();i++){
                if (educationListBeanList.get(i).getId()==id){
                    educationListBeanTemp=educationListBeanList.get(i);
                    break;
                }
            }


            // Progress dialog shown before the request; both callbacks dismiss it first.
            showAlertDialog();
            HashMap<String, String> params = new HashMap<>();
            params.put("id", "" + id);
            MyResumeDao.delEduItem(HttpNet.POST, "https://api.resume-service.example/new/user/resume/edu/del", params, new BaseCallBack() {
                @Override
                public void success(Object o) {
                    dismissDialog();
                    if (o != null) {
                        try {
                            // The delete response is read as raw JSON, unlike the typed
                            // EduSaveBean used when saving; codes 500 and 520 are handled the same
                            // way as there.
                            final JSONObject object = new JSONObject(o.toString());
                            if ("500".equals(object.get("code"))) {
                                ToastDialog.showToast(mContext, (String) object.get("msg"));
                                return;
                            } else if ("520".equals(object.get("code"))) {
                                ToastDialog.showToast(mContext, (String) object.get("msg"));
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The entry is removed before posting, so subscribers receive the list
                        // already updated.
                        educationListBeanList.remove(educationListBeanTemp);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new AddEduExpEvent3.EduEventAdd3
                                (educationListBeanList));
                        ToastDialog.showToast(mContext, "删除成功！");
                    finish();
                    } else {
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
         * 给修改的值赋值
         *
         * @param educationListBean
         */
        private void editInfo(ResumeBean.DataBean.EducationListBean educationListBean) {
            // Degree is stored as an id, so DicManager turns it back into its display name; the id
            // is kept for update and delete.
            etSchollName.setText(educationListBean.getSchoolName());
            etDegree.setText(DicManager.getDegreeName(educationListBean.getDegreeId() + "", 0));
            etBeginTime.setText(educationListBean.getBeginDate());
            etEndTime.setText(educationListBean.getEndDate());
            etSchollProName.setText(educationListBean.getSpeciality());
            id = educationListBean.getId();
        }


        /**
         * Sticky, so the edit event is received even when it was posted before this screen
         * registered; it carries the whole list plus the index mTemp of the chosen entry.
         */
        @Subscribe(sticky = true)
        public void onEduEdit(EduExpEvent7.SelectEduEvent7 event) {
            educationListBeanTemp=event.getSelectEduList().get(event.mTemp);
            educationListBeanList =event.getSelectEduList();
            editInfo(event.getSelectEduList().get(event.mTemp));
            // Removing the sticky event stops a later instance of this screen from receiving the
            // same selection.
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);

        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Pairs with the registration in initData.
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Mirrors the tv_back click handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //隐藏软件盘
                KeyBoardTool.HideKeyboard(etSchollName);
                if (mADTimePickre != null) {
                    mADTimePickre.dismiss();
                }
                if (mADPickre != null) {
                    mADPickre.dismiss();
                }
                // If there are changes, the dialog is shown and the default back handling is
                // skipped.
                if (isChange==true){
                    showToastDialog();
                    return true;
                }
            }
            // Without changes, or for any other key, the default handling runs, so back finishes
            // normally.
            return super.onKeyDown(keyCode, event);
        }

        /**
         * Parses yyyy-MM text. SimpleDateFormat.parse with a ParsePosition returns null instead of
         * throwing when the text does not match, as with 至今.
         */
        public static Date strToDate(String strDate) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            ParsePosition pos = new ParsePosition(0);
            return formatter.parse(strDate, pos);
        }


    /**
     * A cancelled or empty result leaves the fields and isChange untouched; any RESULT_OK counts
     * as a change, even if the returned content equals the old text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data==null){
            return;
        }
        if (resultCode==RESULT_OK){
            isChange=true;
            switch (requestCode){
                case PRONAME:
                    etSchollProName.setText(data.getStringExtra("content"));
                    break;
                case SCHOOLNAME:
                    etSchollName.setText(data.getStringExtra("content"));
                    break;
            }
        }

    }

    /**
     * Asks for confirmation before deleting; the dialog is shown only while the activity is not
     * finishing.
     */
    private void showDelDialog(){
        final Dialog dialog;
        ResumeToastDialog resumeToastDialog = new ResumeToastDialog(mContext, "确认删除此教育经历?", "确认", "取消");
        dialog = resumeToastDialog;
        if (!isFinishing()) {
            resumeToastDialog.show();
        }
        resumeToastDialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            public void doConfirm() {
                // Deletion runs only from a showing dialog, after it has been dismissed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    delEduItem();
                }
            }
        });


    }
}
