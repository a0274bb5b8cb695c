/*
 * Lists courses whose videos have finished downloading, with a banner for downloads still in
 * progress, and lets the user select and delete whole courses in an edit mode. onResume and the
 * OkDownload all-tasks-end callback both re-run queryDownloadingNum and queryDownloadChche, which
 * rebuild the banner and beanList from stored task records matched by the video URL prefix.
 * Finished tasks are collapsed to one per folder, and each becomes an OfflineCourseBean whose
 * download count comes from the finished tasks sharing its course id. selectNum tracks how many
 * beans are selected and, through setDelNum, drives the selected-count label and the select-all
 * toggle. toDel deletes the tasks of the selected beans.
 */
package telnonia.com.cn.video;

import android.content.Intent;
import android.os.Bundle;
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
import telnonia.com.cn.video.adapter.OfflineCourseListAdapter;
import telnonia.com.cn.video.base.AppConfig;
import telnonia.com.cn.video.download.DownloadManagers;
import telnonia.com.cn.video.model.DownLoadModle;
import telnonia.com.cn.video.model.OfflineCourseBean;
import telnonia.com.cn.video.model.VideoCourseModle;
import telnonia.com.cn.view.NewResumeToastDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 已下载课程  列表
 */

public class OffLineCourseListActivity extends BaseActivity implements XExecutor.OnAllTaskEndListener, BaseRecyclerViewAdapter.OnItemClickListener {


    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.course_list)
    RecyclerView courseList;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_del_num)
    TextView tvDelNum;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.layout_downloading)
    LinearLayout layoutDownloading;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_downloading_num)
    TextView tvDownloadingNum;
    @BindView(R.id.tv_del)
    TextView tvDel;

    /**
     * Obtained in initData and used by initListener and onDestroy, so initData has to run before
     * either of them.
     */
    private OkDownload okDownload;
    OfflineCourseListAdapter mAdapter;
    /**
     * Finished tasks after removeDuplicatePlan, holding one task per distinct folder.
     */
    private List<DownloadTask> taskTypeList;
    /**
     * Backing list for the adapter. It is rebuilt by every query and shrunk in place by toDel, and
     * it stays null until the first query runs.
     */
    List<OfflineCourseBean> beanList;
    /**
     * Number of beans in beanList whose selected flag is set. Toggling an item, select-all,
     * leaving edit mode and each query keep it in step.
     */
    int selectNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        okDownload = OkDownload.getInstance();
    }

    @Override
    protected void initListener() {

        // 添加任务的监听
        okDownload.addOnAllTaskEndListener(this);


    }

    /**
     * Runs when every OkDownload task has ended, so the banner and the finished list both reflect
     * the new state.
     */
    @Override
    public void onAllTaskEnd() {
        queryDownloadingNum();
        queryDownloadChche();
    }

    @Override
    protected void onResume() {
        super.onResume();
        queryDownloadingNum();
        queryDownloadChche();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        okDownload.removeOnAllTaskEndListener(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_offline_course_list);
        ButterKnife.bind(this);
        // Item taps arrive at onItemClick, which either toggles a selection or opens the course
        // detail.
        mAdapter = new OfflineCourseListAdapter(mContext);
        mAdapter.setOnItemClickListener(this);

        courseList.setAdapter(mAdapter);
    }


    public void queryDownloadingNum() {
        // Restores the unfinished tasks whose stored records match the video URL prefix followed
        // by "%".
        List<DownloadTask> downloadTaskList = OkDownload.restore(DownloadManagers.getInstance().getDownloading(AppConfig.getVideoUrl() + "%"));
        if (downloadTaskList.size() > 0) {
            layoutDownloading.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tvDownloadingNum.setText("正在下载(" + downloadTaskList.size() + ")");
            boolean isDownloading = false;
            for (DownloadTask task : downloadTaskList) {
                // One loading task is enough to show "下载中". For example, three tasks that are all
                // paused show "正在下载(3)" and "已暂停".
                if (task.progress.status == Progress.LOADING) {
                    isDownloading = true;
                    break;
                }
            }
            if (isDownloading) {
                tvStatus.setText("下载中");
                tvStatus.setSelected(true);
            } else {
                tvStatus.setText("已暂停");
                tvStatus.setSelected(false);

            }

        } else {
            layoutDownloading.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }


    // 获取已下载缓存，并展示在列表中
    public void queryDownloadChche() {

        // beanList is replaced on every query, including from onResume and onAllTaskEnd. Selection
        // flags on the old beans are lost, so selectNum is reset and new beans follow the edit mode.
        beanList = new ArrayList<>();
        selectNum = 0;
        setDelNum();
        // Same prefix match as the banner, but this one reads the finished records.
        List<DownloadTask> taskList = OkDownload.restore(DownloadManagers.getInstance().getFinished(AppConfig.getVideoUrl() + "%"));
        Logger.e("======数量====" + taskList.size());

        if (taskList.size() > 0) {
            showComplete();
            tvEdit.setVisibility(View.VISIBLE);

            Logger.e("=========titleList==========" + taskList.toString());

            // Several videos of one course share a folder. For example, five finished videos in
            // two course folders leave two tasks here.
            taskTypeList = removeDuplicatePlan(taskList);

            Logger.e("=======去重复======="+taskTypeList.size());
            int num;
            for (DownloadTask task : taskTypeList) {

                OfflineCourseBean bean = new OfflineCourseBean();
                // The course model is carried in extra2. Tasks without it produce no bean.
                VideoCourseModle model = (VideoCourseModle) task.progress.extra2;


                if (model != null) {

                    bean.setCount(model.getCourseItemNum() + "");
                    bean.setCourseId(model.getCourseId());
                    bean.setCourseName(model.getCourseName());
                    bean.setFrontCoverPic(model.getFrontCoverPic());
                    bean.setCodeValue(model.getCodeValue());
                    bean.setCourseLabel(model.getCourseLabel());
                    bean.setTeacherValua(model.getTeacherValua());
                    bean.setCourseBindValue(model.getCourseBindValue());
                    bean.setChapterState(model.getChapterState());

                    bean.setFolder(task.progress.folder);
                    // New beans follow the current edit mode, which tvEdit's selected state holds.
                    bean.setEditing(tvEdit.isSelected());

                    num = 0;

                    // Counts over the full taskList, not the deduplicated list. Each video's
                    // extra1 course id is compared with the model's getId(). If three finished
                    // videos match, the count is "3".
                    for (DownloadTask downloadTask : taskList) {

                        DownLoadModle bean1 = (DownLoadModle) downloadTask.progress.extra1;

                        if (bean1.getCourseId().equals(model.getId())) {
                            num++;
                        }
                    }

                    bean.setDownNum(num + "");

                    beanList.add(bean);
                }

            }

            // When no task carried a course model, setData is not called and the adapter keeps
            // whatever it showed before.
            if (beanList.size() > 0) {
                mAdapter.setData(beanList);
            }

        } else {
            showEmpty();
            tvEdit.setVisibility(View.GONE);
        }


    }

    /**
     * The TreeSet treats tasks with equal folder strings as one element and keeps the first one
     * added. The returned list is therefore ordered by folder string, not by the order of the
     * input.
     */
    public static List<DownloadTask> removeDuplicatePlan(List<DownloadTask> taskList) {
        Set<DownloadTask> set = new TreeSet<DownloadTask>(new Comparator<DownloadTask>() {
            @Override
            public int compare(DownloadTask a, DownloadTask b) {
                Logger.e("========aaaaaaaaaaaaaaa========" + a.progress.folder);
                Logger.e("========bbbbbbbbbbbbbbb========" + b.progress.folder);

               return a.progress.folder.compareTo(b.progress.folder);

            }
        });

        set.addAll(taskList);
        Logger.e("========================" + set.size());
        return new ArrayList<>(set);
    }


    @OnClick({R.id.layout_downloading, R.id.tv_back, R.id.tv_select_all, R.id.tv_del, R.id.tv_edit})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.layout_downloading:

                startActivity(new Intent(mContext, DownloadingActivity.class));

                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_select_all://全选
                toSelectAll();

                break;
            case R.id.tv_del:
                toDelDialog();

                break;

            case R.id.tv_edit:// 编辑
                toEdit();

                break;
        }
    }

    /**
     * The current select-all state decides the direction. With four beans and select-all off, all
     * four become selected and selectNum becomes 4. setDelNum then switches select-all on, so the
     * next tap clears everything.
     */
    private void toSelectAll() {
        if (!tvSelectAll.isSelected()) {
            for (OfflineCourseBean bean : beanList) {
                bean.setSelected(true);
            }
            selectNum = beanList.size();
        } else {
            for (OfflineCourseBean bean : beanList) {
                bean.setSelected(false);
            }

            selectNum = 0;
        }

        mAdapter.notifyDataSetChanged();
        setDelNum();
    }


    private void toEdit() {

        // Edit mode is unavailable until queryDownloadChche has built the list at least once.
        if (beanList == null) {
            return;
        }
        // tvEdit's selected state is the edit-mode flag that queryDownloadChche and onItemClick
        // also read.
        if (tvEdit.isSelected()) {
            tvEdit.setSelected(false);
            tvEdit.setText("编辑");
            bottom.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);

            // Leaving edit mode clears every selection flag and the select-all state, and resets
            // selectNum.
            for (OfflineCourseBean bean : beanList) {
                bean.setEditing(false);
                bean.setSelected(false);
            }
            selectNum = 0;
            tvSelectAll.setSelected(false);
            tvDelNum.setVisibility(View.GONE);
        } else {
            tvEdit.setSelected(true);
            tvEdit.setText("取消");

            bottom.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.GONE);

            // Entering edit mode leaves the selected flags alone. They are already clear, because
            // leaving edit mode and each query clear them.
            for (OfflineCourseBean bean : beanList) {
                bean.setEditing(true);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        Logger.e("========点击了==========" + position);
        // The bean is taken from the adapter's data, so the position matches what was drawn.
        OfflineCourseBean bean = mAdapter.getData().get(position);

        // In edit mode a tap toggles the item and adjusts selectNum by one. Outside edit mode it
        // opens the course's detail screen.
        if (tvEdit.isSelected()) {
            Logger.e("===========改变前===========" + bean.isSelected());

            if (bean.isSelected()) {
                bean.setSelected(false);
                selectNum--;
            } else {
                bean.setSelected(true);
                selectNum++;
            }

            mAdapter.notifyItemChanged(position);
            setDelNum();

        } else {
            OfflineCourseDetailActivity.start(this, bean);
        }

    }

    /**
     * Shows the count and syncs the select-all toggle. With 2 of 5 selected the label reads
     * "已选2个课程" and select-all is off. At 5 of 5, select-all is on. At 0, the label is hidden.
     */
    private void setDelNum() {
        if (selectNum > 0) {
            tvDelNum.setVisibility(View.VISIBLE);
            tvDelNum.setText("已选" + selectNum + "个课程");

            if (selectNum == beanList.size()) {
                tvSelectAll.setSelected(true);
            } else {
                tvSelectAll.setSelected(false);
            }

        } else {
            tvDelNum.setVisibility(View.GONE);
            tvSelectAll.setSelected(false);
        }
    }




    /**
     * 删除
     */
    public void toDelDialog() {
        // The confirmation dialog appears only when at least one course is selected. Otherwise a
        // toast asks for a selection.
        if (selectNum > 0) {
            Logger.e("=========删除数量========="+selectNum);
            Logger.e("=========删除数量========="+beanList.size());
            NewResumeToastDialog dialog = new NewResumeToastDialog(mContext, "确定要删除选中的视频吗？", "确定", "取消", 1);
            if (!isFinishing())
                dialog.show();
            dialog.setClickListenerInterface(new NewResumeToastDialog.ClickListenerInterface() {
                @Override
                public void doCancel() {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void doConfirm() {

                    // Deletion runs only if the dialog was still showing, so it happens once per
                    // confirmation.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();

                        // When every course is selected, removeAll also empties the adapter and
                        // hides the edit controls, because no beans remain to show.
                        if(selectNum==beanList.size()){
                            toDel();
                            removeAll();
                        } else {
                            toDel();
                        }

                        // Forcing select-all on makes toSelectAll take its clearing branch. That
                        // unselects the remaining beans, sets selectNum to 0, refreshes the
                        // adapter and hides the counter.
                        tvSelectAll.setSelected(true);
                        toSelectAll();



                    }
                }
            });
        } else {
            ToastDialog.showToast(mContext, "请选择删除项");
        }

    }

    /**
     * Switches the screen to its empty state and leaves edit mode visually: the back button
     * returns, and the edit button and bottom bar are hidden.
     */
    public void removeAll() {
        showEmpty();
        mAdapter.clearData();
        tvBack.setVisibility(View.VISIBLE);
        tvEdit.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
    }

    /**
     * Walks backwards so that removing index i does not shift the beans still to be visited. For
     * each selected bean, the finished tasks recorded under its folder are restored and removed
     * with remove(true), which in OkDownload also deletes the downloaded files.
     */
    public void toDel() {

        for (int i = beanList.size() - 1; i >= 0; i--) {
            OfflineCourseBean bean = beanList.get(i);
            if (bean.isSelected()) {
                List<DownloadTask> finishTaskList = OkDownload.restore(DownloadManagers.getInstance().getFinished(bean.getFolder()));
                for (DownloadTask task : finishTaskList) {
                    task.remove(true);
                }
                beanList.remove(i);
            }
        }
    }
}
