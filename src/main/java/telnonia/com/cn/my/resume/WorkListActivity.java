/*
 * Lists the user's work-experience entries without any network call; all data arrives through
 * EventBus. A sticky list delivered on registration seeds mworkList and the view. Later events
 * either redraw straight from the event's list, replace mworkList with a copy (delete) or append
 * to it (addEvent2). Registration in initView and unregistration in onDestroy bracket all of this.
 * Tapping a row posts the list it was drawn from, plus the index, as a sticky event and opens
 * WorkExpEditActivity.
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
import telnonia.com.cn.my.resume.event.AddWorkExpEvent;
import telnonia.com.cn.my.resume.event.AddWorkExpEvent2;
import telnonia.com.cn.my.resume.event.AddWorkExpEvent3;
import telnonia.com.cn.my.resume.event.WorkExpEvent7;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.my.resume.view.WorkExpEditActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WorkListActivity extends BaseActivity {


    @BindView(R.id.work_exp)
    LinearLayout workExp;
    @BindView(R.id.tv_tit)
    TextView tv_tit;

    /**
     * Running copy of the entries; clickEvent, delEvent and addEvent2 change it, while addEvent
     * redraws without touching it.
     */
    List<ResumeBean.DataBean.WorkExpListBean> mworkList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_worklist);
        ButterKnife.bind(this);
        // Registration comes after binding because a pending sticky list is handed to clickEvent
        // during register, and that handler needs workExp bound.
        EventBus.getDefault().register(this);

        tv_tit.setText("工作经历");

    }

    @Override
    protected void initData() {


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    //黏性
    @Subscribe(sticky = true)
    public void clickEvent(List<ResumeBean.DataBean.WorkExpListBean> list) {
        if (list != null) {
            // Appends rather than replaces, so entries already held in mworkList stay ahead of the
            // delivered ones.
            mworkList.addAll(list);
            updateView(list);
        }

    }

    // 新添加
    @Subscribe
    public void addEvent(AddWorkExpEvent.WorkEventAdd event) {
        if (event != null) {
            // Draws the event's own list, so mworkList keeps its previous contents.
            updateView(event.mWorkExpBeanList);
        }
    }

    // 删除
    @Subscribe
    public void delEvent(AddWorkExpEvent3.WorkEventAdd3 event) {
        if (event != null) {
            // Takes a copy so later appends in addEvent2 change mworkList and not the event's
            // list.
            mworkList = new ArrayList<>(event.mWorkExpBeanList);
            updateView(event.mWorkExpBeanList);
        }
    }

    @Subscribe
    public void addEvent2(AddWorkExpEvent2.WorkEventAdd2 event) {
        if (event != null) {
            // Appends and redraws everything, e.g. two held entries plus one new one give three
            // rows.
            mworkList.addAll(event.mWorkExpBeanList);
            updateView(mworkList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and keep calling
        // its handlers.
        EventBus.getDefault().unregister(this);
    }


    public void updateView(final List<ResumeBean.DataBean.WorkExpListBean> mWorkExpBeanList) {
        workExp.removeAllViews();
        if (mWorkExpBeanList.size() > 0) {
            for (int i = 0; i < mWorkExpBeanList.size(); i++) {
                final ResumeBean.DataBean.WorkExpListBean bean = mWorkExpBeanList.get(i);
                View view = View.inflate(mContext, R.layout.exp_item, null);
                TextView tv_name = view.findViewById(R.id.tv_name);
                TextView tv_time = view.findViewById(R.id.tv_time);
                tv_name.setText(bean.getMemName());
                // Dashes become dots, e.g. "2018-07-01" and "2021-02-28" read "2018.07.01 -
                // 2021.02.28".
                tv_time.setText(bean.getBeginDate().replaceAll("-", ".") + " - " + bean.getEndDate().replaceAll("-", "."));
                final int temp = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Posts whichever list updateView was given, which is the event's list
                        // after addEvent and delEvent and mworkList after addEvent2.
                        EventBus.getDefault().postSticky(new WorkExpEvent7.SelectWorkEvent7(mWorkExpBeanList, temp));
                        Intent intent = new Intent(mContext, WorkExpEditActivity.class);
                        // "0" with the index marks an edit; the add button opens the editor with
                        // no extras.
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
                startActivity(new Intent(mContext, WorkExpEditActivity.class));
                break;
        }

    }


    @Override
    protected void initListener() {

    }


}
