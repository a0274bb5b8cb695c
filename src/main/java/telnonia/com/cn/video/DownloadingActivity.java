/*
 * Shows the app's unfinished video downloads as a list and lets the user pause or start all of
 * them, or select some and delete them. On each resume, refreshData restores tasks from OkDownload
 * using the downloads that DownloadManagers returns for AppConfig's video URL followed by "%". It
 * feeds those tasks to DownLoadAdapter and sets the header and pause/start labels from the tasks'
 * states. Edit mode is the selected state of tvEdit, and each row's editing and selected flags
 * live in the task's DownLoadModle extra1. selectNum counts the selected rows, and onItemClick,
 * toSelectAll, toEdit and the delete dialog must keep it in step with those flags. initData uses
 * views bound in initView, so initView has to run first.
 */
package telnonia.com.cn.video;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.video.adapter.DownLoadAdapter;
import telnonia.com.cn.video.base.AppConfig;
import telnonia.com.cn.video.download.DownloadManagers;
import telnonia.com.cn.video.model.DownLoadModle;
import telnonia.com.cn.video.model.VideoModle;
import telnonia.com.cn.view.NewResumeToastDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the adapter's item click listener and as OkDownload's all-tasks-end listener in
 * initData; the end listener is removed again in onDestroy.
 */
public class DownloadingActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener, XExecutor.OnAllTaskEndListener {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_edit)
    TextView tvEdit;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_pause_or_start)
    TextView tvPauseOrStart;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.layout_start)
    LinearLayout layoutStart;
    @BindView(R.id.lay_all_select)
    LinearLayout layAllSelect;
    private DownLoadAdapter mAdapter;
    /**
     * Replaced on each refreshData and onAllTaskEnd; toDel removes deleted entries from this list
     * in place.
     */
    List<DownloadTask> taskList;
    /**
     * Set together with the selected state of tvPauseOrStart: true while the button offers
     * pause-all, false while it offers start-all.
     */
    public boolean downStatus;

    /**
     * Number of tasks whose DownLoadModle is marked selected; compared with taskList.size() to
     * decide the select-all state and whether a delete clears the whole list.
     */
    private int selectNum = 0;


    @Override
    protected void initData() {
        // Assigns the okDownload field declared further down, which pauseAll, startAll and
        // onDestroy use.
        okDownload = OkDownload.getInstance();
        mAdapter = new DownLoadAdapter(this, DownLoadAdapter.TYPE_ING);
        mAdapter.setOnItemClickListener(this);
        recyclerview.setAdapter(mAdapter);
        okDownload.addOnAllTaskEndListener(this);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, because binding looks up each @BindView
        // id in the inflated views.
        setContentView(R.layout.activity_downloading_list);
        ButterKnife.bind(this);
    }

    @Override
    public void onAllTaskEnd() {
        Logger.e("===============================所有下载任务已结束");
        downStatus = false;
        tvPauseOrStart.setSelected(false);
        tvPauseOrStart.setText("全部开始");
        tvTit.setText("下载列表");
        // Reloads the task list after every task has stopped, so tasks removed during the run drop
        // out.
        taskList = OkDownload.restore(DownloadManagers.getInstance().getDownloading(AppConfig.getVideoUrl() + "%"));
        Logger.e("=======下载列表=======" + taskList.toString());
        // Only the empty case changes the layout here; with tasks left, the rows already shown are
        // kept.
        if (taskList.size() <= 0) {
            showEmpty();
            ivBack.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);

        }
        // Posts an empty VideoModle on the default EventBus so other screens subscribed to it can
        // react to the end of downloading.
        EventBus.getDefault().post(new VideoModle());

    }

    private OkDownload okDownload;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.e("===========销毁了========");
        // Removing the listener stops OkDownload from calling onAllTaskEnd on a destroyed activity
        // and its views.
        okDownload.removeOnAllTaskEndListener(this);
        mAdapter.unRegister();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {

        // In edit mode a tap toggles selection; otherwise it hands the row to the adapter to start
        // its download.
        if (tvEdit.isSelected()) {

            DownloadTask dataItem = (DownloadTask) mAdapter.getItem(position);
            // Tasks without a DownLoadModle cannot be marked, so taps on them change nothing, and
            // selectNum stays unchanged.
            DownLoadModle extra1 = (DownLoadModle) dataItem.progress.extra1;
            if (extra1 != null) {
                if (extra1.isSelected()) {
                    //不选中
                    extra1.setSelected(false);
                    // For example, with three tasks and two selected, tapping a selected row
                    // leaves selectNum at 1 and turns the select-all indicator off.
                    selectNum = selectNum - 1;

                } else {
                    //选中
                    extra1.setSelected(true);
                    selectNum = selectNum + 1;
                }
                //  提醒刷新
                Logger.e("===========改变后===========" + extra1.isSelected());
                Logger.e("===========改变后===========" + selectNum);

                mAdapter.notifyItemChanged(position);
                setDelNum();
            }


        } else {
            DownLoadAdapter.DownViewHolder childViewHolder = (DownLoadAdapter.DownViewHolder) parent.getChildViewHolder(view);
            mAdapter.start(childViewHolder);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows states that changed while the screen was hidden.
        refreshData();

    }

    public void refreshData() {

        // The empty list is replaced at once by the result of OkDownload.restore.
        taskList = new ArrayList<>();
        taskList = OkDownload.restore(DownloadManagers.getInstance().getDownloading(AppConfig.getVideoUrl() + "%"));
        Logger.e("=======下载列表=======" + taskList.toString());
        mAdapter.setData(taskList);
        // With at least one task, the pause/start button shows "pause all" if any task is in
        // Progress.LOADING, and "start all" otherwise.
        if (taskList.size() > 0) {
            showComplete();
            tvEdit.setVisibility(View.VISIBLE);
            layoutStart.setVisibility(View.VISIBLE);
            // any task currently downloading (Progress.LOADING)
            boolean anyMatch = false;
            for (DownloadTask item : taskList) {
                if (item.progress.status == Progress.LOADING) {
                    anyMatch = true;
                    break;
                }
            }
            if (anyMatch) {
                downStatus = true;
                tvPauseOrStart.setSelected(true);
                tvPauseOrStart.setText("全部暂停");
                tvTit.setText("正在下载");
            } else {
                downStatus = false;
                tvPauseOrStart.setSelected(false);
                tvPauseOrStart.setText("全部开始");
                tvTit.setText("下载列表");
            }

        } else {
            showEmpty();
            tvEdit.setVisibility(View.GONE);
            layoutStart.setVisibility(View.GONE);

        }
        // Clears every row's editing and selected flags, so a refreshed list starts outside edit
        // mode with nothing selected.
        for (DownloadTask item : taskList) {
            DownLoadModle extra1 = (DownLoadModle) item.progress.extra1;
            if (extra1 != null) {
                extra1.setEditing(false);
                extra1.setSelected(false);
            }
        }
        // Still in edit mode from before, so toEdit takes its leave branch, resetting selectNum,
        // the buttons and the edit label to match the cleared flags.
        if (tvEdit.isSelected()) {
            toEdit();
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_edit, R.id.tv_pause_or_start, R.id.lay_all_select, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                toEdit();
                break;
            case R.id.tv_pause_or_start:
                toPauseOrStartAll();
                break;
            case R.id.lay_all_select:
                toSelectAll();
                break;
            case R.id.tv_delete:
                toDelDialog();
                break;
        }
    }

    /**
     * Only updates the select-all indicator: with three tasks, selectNum 3 turns it on, while 2 or
     * 0 turns it off.
     */
    private void setDelNum() {
        if (selectNum > 0) {

            if (selectNum == taskList.size()) {
                tvSelectAll.setSelected(true);
            } else {
                tvSelectAll.setSelected(false);
            }
        } else {
            tvSelectAll.setSelected(false);
        }
    }

    private void toDelDialog() {
        // With nothing selected, only a toast is shown and no dialog is built.
        if (selectNum > 0) {
            Dialog dialog = new NewResumeToastDialog(mContext, "确定删除吗？", "确定", "取消", 1);
            // The listener is attached even when the dialog is not shown because the activity is
            // finishing.
            if (!isFinishing())
                dialog.show();
            ((NewResumeToastDialog) dialog).setClickListenerInterface(new NewResumeToastDialog.ClickListenerInterface() {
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
                        // When every task is selected, removeAll also clears the adapter and
                        // switches to the empty state; otherwise only the selected tasks are
                        // removed.
                        if (selectNum == taskList.size()) {
                            toDel();
                            removeAll();
                        } else {
                            toDel();
                        }
                        //更新全选
                        tvSelectAll.setSelected(true);
                        toSelectAll();
                    }

                }
            });
        } else {
            ToastDialog.showToast(mContext, "请选择删除项");
        }


    }

    private void toEdit() {

        // Toggles edit mode: leaving resets selection and re-enables pause/start; entering shows
        // the delete bar and marks each row as editing.
        if (tvEdit.isSelected()) {
            tvEdit.setSelected(false);
            tvEdit.setText("编辑");
            bottom.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            tvPauseOrStart.setAlpha(1f);
            tvPauseOrStart.setClickable(true);
            selectNum = 0;
            tvSelectAll.setSelected(false);
            for (DownloadTask item : taskList) {
                DownLoadModle extra1 = (DownLoadModle) item.progress.extra1;
                if (extra1 != null) {
                    extra1.setEditing(false);
                    extra1.setSelected(false);
                }
            }
        } else {
            tvEdit.setSelected(true);
            tvEdit.setText("取消");
            bottom.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            tvPauseOrStart.setAlpha(0.5f);
            // Pause/start is dimmed and made unclickable while editing, so bulk starts cannot
            // happen during selection.
            tvPauseOrStart.setClickable(false);
            for (DownloadTask item : taskList) {
                DownLoadModle extra1 = (DownLoadModle) item.progress.extra1;
                if (extra1 != null) {
                    extra1.setEditing(true);
                }
            }


        }
        // Every row's editing or selected flag may have changed, so the whole list is redrawn.
        mAdapter.notifyDataSetChanged();


    }

    private void toSelectAll() {

        Logger.e("========全选==========");
        if (tvSelectAll.isSelected()) {
            //取消
            tvSelectAll.setSelected(false);
            selectNum = 0;
            for (DownloadTask item : taskList) {
                DownLoadModle extra1 = (DownLoadModle) item.progress.extra1;
                if (extra1 != null) {
                    extra1.setSelected(false);
                }
            }

        } else {
            tvSelectAll.setSelected(true);
            // Counts every task, matching the later check selectNum == taskList.size() in the
            // delete dialog.
            selectNum = taskList.size();
            for (DownloadTask item : taskList) {
                DownLoadModle extra1 = (DownLoadModle) item.progress.extra1;
                if (extra1 != null) {
                    extra1.setSelected(true);
                }
            }
            Logger.e("========全选====2======");

        }
        mAdapter.notifyDataSetChanged();

    }

    public void pauseAll() {
        Logger.e("==================全部暂停");
        okDownload.pauseAll();
    }

    public void removeAll() {

        // Only clears the display; the tasks themselves are removed earlier by toDel.
        mAdapter.clearData();
        ivBack.setVisibility(View.VISIBLE);
        tvEdit.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        layoutStart.setVisibility(View.GONE);
        showEmpty();
    }

    public void startAll() {
        Logger.e("==================全部开始");
        okDownload.startAll();
    }

    public void toDel() {

        // Walks backwards so removing index i does not shift entries not yet visited; with three
        // tasks and indices 0 and 2 selected, index 2 goes first, then 0.
        for (int i = taskList.size() - 1; i >= 0; i--) {
            DownloadTask task = taskList.get(i);
            DownLoadModle entity = (DownLoadModle) task.progress.extra1;

            if (entity != null) {
                if (entity.isSelected()) {
                    // remove the selected task together with its file
                    task.remove(true);
                    taskList.remove(i);
                }

            }
        }

    }


    public void toPauseOrStartAll() {

        // The button's selected state means downloads were started from here, so a click pauses
        // all; otherwise it starts all.
        if (tvPauseOrStart.isSelected()) {
            //暂停下载
            downStatus = false;
            tvPauseOrStart.setSelected(false);
            tvPauseOrStart.setText("全部开始");
            tvTit.setText("下载列表");
            pauseAll();

        } else {
            tvTit.setText("正在下载");
            downStatus = true;
            tvPauseOrStart.setSelected(true);
            tvPauseOrStart.setText("全部暂停");
            startAll();
        }
    }

}
