/*
 * Shows the signed-in user's training-experience entries and fetches them again from the server on
 * every resume. requestData sends a GET keyed by the stored user id and, when the JSON code is
 * "200", decodes the "data" array into TrainingListBean items for updateView. Each row shows the
 * organisation and a dotted date range. A tap posts the list and index as a sticky event for
 * TraItemEditActivity, while the add button opens that editor empty.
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
import telnonia.com.cn.my.resume.event.TraExpEvent;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.my.resume.view.TraItemEditActivity;
import telnonia.com.cn.utils.GsonUtils;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 功能描述：培训经历列表
 */

public class TraListActivity extends BaseActivity {


    /**
     * Holds one inflated row per training entry and is cleared before each redraw.
     */
    @BindView(R.id.work_exp)
    LinearLayout workExp;
    @BindView(R.id.tv_tit)
    TextView tv_tit;


    @Override
    protected void initView() {
        // Shares its layout with the project and work lists; only the title set below tells them
        // apart.
        setContentView(R.layout.activity_worklist);
        // Must run after setContentView so the bound views exist.
        ButterKnife.bind(this);

        tv_tit.setText("培训经历");

    }

    @Override
    protected void initData() {


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Because the list is re-requested on every resume, changes made in the editor show up
        // without any result being sent back.
        requestData();
    }

    private void requestData() {
        HashMap map = new HashMap();
        // An unset user id is sent as an empty string because of the string concatenation.
        map.put("myUserId", "" + SpUtil.getInstance().get("myuserid", ""));
        HttpNetNew.doHttpRequestGet("http://api.service.example/new/user/resume/training/get/by/myuserid", map, new BaseCallBack() {
            @Override
            public void success(Object msg) {
                // A null reply shows the connection-failure toast instead of parsing.
                if (msg != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.toString());
                        // A reply without "code" throws JSONException, which the catch below logs,
                        // leaving the old rows in place.
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            List<ResumeBean.DataBean.TrainingListBean> traList = GsonUtils.stringToList(jsonObject.getString("data"), ResumeBean.DataBean.TrainingListBean.class);

                            // Leaves the current rows alone when the converter yields null.
                            if (traList != null) {
                                updateView(traList);
                            }
                        } else {
                            // A code other than "200" shows the server's own "msg" text.
                            ToastDialog.showToast(mContext, jsonObject.getString("msg"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object msg) {

            }
        });

    }

    private void updateView(final List<ResumeBean.DataBean.TrainingListBean> traList) {
        workExp.removeAllViews();
        // An empty list leaves the container blank because all views were removed just above.
        if (traList.size() > 0) {
            for (int i = 0; i < traList.size(); i++) {
                final ResumeBean.DataBean.TrainingListBean bean = traList.get(i);
                View view = View.inflate(mContext, R.layout.exp_item, null);
                TextView tv_name = view.findViewById(R.id.tv_name);
                TextView tv_time = view.findViewById(R.id.tv_time);
                tv_name.setText(bean.getOrganization());
                // "2019-09-01" to "2020-06-30" is shown as "2019.09.01 - 2020.06.30".
                tv_time.setText(bean.getBeginDate().replaceAll("-", ".") + " - " + bean.getEndDate().replaceAll("-", "."));
                // The listener needs a final copy of i so each row opens its own entry.
                final int temp = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sticky, so the list and index are still available when
                        // TraItemEditActivity subscribes after it starts.
                        EventBus.getDefault().postSticky(new TraExpEvent.SelectTraEvent(traList, temp));
                        Intent intent = new Intent(mContext, TraItemEditActivity.class);
                        // "0" signals editing an existing entry; a plain add sends no type.
                        intent.putExtra("type", "0");
                        intent.putExtra("temp", temp);
                        startActivity(intent);
                    }
                });
                workExp.addView(view);
            }
        }
    }

    @OnClick({R.id.tv_back, R.id.add_work_view})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.add_work_view:
                startActivity(new Intent(mContext, TraItemEditActivity.class));
                break;
        }

    }


    @Override
    protected void initListener() {

    }


}
