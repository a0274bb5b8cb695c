/*
 * Shows the user's education entries, fetched by the stored user id, as tappable rows and opens
 * the editor for an existing or a new entry. requestData runs on every onResume, so the list
 * reloads each time the screen returns to the front. A 200 response is parsed into
 * EducationListBean items and passed to updateView, which rebuilds all rows. A row click posts a
 * sticky event carrying the whole list and the row index before it starts the editor with that
 * index.
 */
package telnonia.com.cn.my.resume;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.resume.event.EduExpEvent7;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.my.resume.view.EduItemEditActivity;
import telnonia.com.cn.utils.GsonUtils;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class EduListActivity extends BaseActivity {


    @BindView(R.id.tv_tit)
    TextView tv_tit;
    @BindView(R.id.work_exp)
    LinearLayout workExp;


    @Override
    protected void initData() {

    }


    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        // Concatenating with "" turns whatever type the preference holds into text.
        map.put("myUserId", "" + SpUtil.getInstance().get("myuserid", ""));
        HttpNetNew.doHttpRequestGet("https://app.careers.example/new/user/resume/edu/get/by/myuserid", map, new BaseCallBack() {
            @Override
            public void success(Object object) {
                if (object != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(object.toString());
                        // getString returns the code as text even when the JSON holds a number, so
                        // both 200 and "200" match.
                        if (jsonObject.getString("code").equals("200")) {
                            List<ResumeBean.DataBean.EducationListBean> eduList = GsonUtils.stringToList(
                                    jsonObject.getString("data"), ResumeBean.DataBean.EducationListBean.class);
                            // A null parse result skips updateView and leaves the rows from the
                            // previous load.
                            if (eduList != null) {
                                updateView(eduList);
                            }
                        } else {
                            ToastDialog.showToast(mContext, jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after parsing on both the success and the error branch; a null response
                    // instead shows the connection-failure string.
                    dismissDialog();
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object error) {

            }
        });
    }

    private void updateView(final List<ResumeBean.DataBean.EducationListBean> eduList) {
        // Clearing first keeps repeated onResume loads from stacking duplicate rows; an empty list
        // leaves the container empty.
        workExp.removeAllViews();
        if (eduList.size() > 0) {
            for (int i = 0; i < eduList.size(); i++) {
                final ResumeBean.DataBean.EducationListBean expBean = eduList.get(i);
                View view = View.inflate(mContext, R.layout.exp_item, null);
                TextView tv_unit = view.findViewById(R.id.tv_name);
                TextView tv_time = view.findViewById(R.id.tv_time);
                tv_unit.setText(expBean.getSchoolName());
                // Dashes become dots and the two dates are joined, e.g. "2015-09-01" and
                // "2019-06-30" show as "2015.09.01 - 2019.06.30".
                tv_time.setText(
                        expBean.getBeginDate().replaceAll("-", ".")
                        + " - "
                                + expBean.getEndDate().replaceAll("-", "."));

                final int temp = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is posted as sticky before the editor starts. The intent
                        // carries type "0" and the same index as the "temp" extra.
                        EventBus.getDefault().postSticky(new EduExpEvent7.SelectEduEvent7(eduList, temp));
                        startActivity(
                                new Intent(mContext, EduItemEditActivity.class)
                                        .putExtra("type", "0")
                                        .putExtra("temp", temp)
                        );

                    }
                });
                workExp.addView(view);
            }
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_worklist);
        ButterKnife.bind(this);
        tv_tit.setText("教育经历");
    }


    @Override
    protected void initListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    @OnClick({R.id.tv_back, R.id.add_work_view})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.add_work_view:
                // Starts the editor with no extras and no event, unlike the row click.
                startActivity(new Intent(mContext, EduItemEditActivity.class));
                break;
        }
    }
}
