/*
 * Shows the finished video downloads of one offline course and lets the user play them, fold
 * chapters, select rows and delete them. start passes an OfflineCourseBean through the intent;
 * initView builds the adapter and views, and initData reads the course id, folder and chapter
 * state from the bean. loaddDownFinish rebuilds the rows on every resume from sorted OkDownload
 * tasks, using each task's extra1 as the row object. beanList, taskList and selectNum are shared
 * state that edit mode, select-all and deletion keep in step, and queryDownloadingNum refreshes
 * the badge and count line after each selection change.
 */
package telnonia.com.cn.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.video.adapter.OfflineCoursedetailAdapter;
import telnonia.com.cn.video.base.AppConfig;
import telnonia.com.cn.video.download.DownloadManagers;
import telnonia.com.cn.video.model.DownLoadModle;
import telnonia.com.cn.video.model.OfflineCourseBean;
import telnonia.com.cn.video.model.VideoCourseModle;
import telnonia.com.cn.view.NewResumeToastDialog;
import telnonia.com.cn.widget.BadgeDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfflineCourseDetailActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener, BaseRecyclerViewAdapter.OnChildClickListener{

    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_down_desc)
    TextView tvDownDesc;
    @BindView(R.id.tv_downloading_num)
    TextView tvDownloadingNum;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.lay_course)
    RelativeLayout layCourse;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.tv_del)
    TextView tvDel;

    private OfflineCoursedetailAdapter mAdapter;
    /**
     * Rows given to the adapter; these are the same DownLoadModle objects the tasks in taskList
     * hold as extra1.
     */
    private List<DownLoadModle> beanList;
    /**
     * Finished tasks for the folder in sorted order; replaced on each load and trimmed by toDel.
     */
    private List<DownloadTask> taskList;
    private String title;

    /**
     * Overwritten by each task in the load loop, so it ends as the last task's extra2; it keeps
     * its earlier value (initially null) when there are no tasks, and is passed to
     * DownListActivity from the course header.
     */
    private VideoCourseModle courseModle;
    private OfflineCourseBean bean;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_del_num)
    TextView tvDelNum;
    /**
     * Copied from the bean and handed to the adapter; onChildClick reads bean.getChapterState()
     * directly instead.
     */
    private int chapterState = 0;

    /**
     * Joined with AppConfig.getVideoUrl() to look up this course's in-progress downloads, while
     * folder keys the finished ones.
     */
    public String courseId;
    public String folder;

    /**
     * Number of selected rows; onItemClick changes it by one, toSelectAll sets it to 0 or
     * beanList.size(), and each load or leaving edit mode resets it to 0.
     */
    int selectNum = 0;

    /**
     * With 3 rows and selectNum 3 the select-all toggle shows selected; with 2 it does not; at 0
     * the counter hides and delete is disabled. Every path ends by refreshing the download counts.
     */
    private void setDelNum() {
        if (selectNum > 0) {
            tvDelNum.setVisibility(View.VISIBLE);
            tvDelNum.setText("已选"+selectNum+"个课程");
            if (selectNum == beanList.size()) {
                tvSelectAll.setSelected(true);
            } else {
                tvSelectAll.setSelected(false);
            }
            tvDel.setEnabled(true);
        } else {
            tvDel.setEnabled(false);
            tvDelNum.setVisibility(View.GONE);
            tvSelectAll.setSelected(false);
        }

        queryDownloadingNum();

    }

    public static void start(Context context, OfflineCourseBean bean) {
        Intent intent = new Intent(context, OfflineCourseDetailActivity.class);
        // Passed as a Serializable extra under "bean", which initData reads back with the same
        // key.
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        bean = (OfflineCourseBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            // Without a bean, courseId, folder and title stay null and the adapter keeps its
            // default chapter state.
            return;
        }
        courseId = bean.getCourseId();
        folder = bean.getFolder();
        title = bean.getCourseName();

        chapterState = bean.getChapterState();
        // Needs mAdapter, which initView creates, so initView must run before this.
        mAdapter.setChapterState(chapterState);

        tvCourseName.setText(title);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_offline_course_detail);
        // Binding must happen before any bound view is touched below.
        ButterKnife.bind(this);

        mAdapter = new OfflineCoursedetailAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnChildClickListener(R.id.layout_chapter, this);
        recyclerview.setAdapter(mAdapter);
        // Delete stays disabled until setDelNum sees a selection.
        tvDel.setEnabled(false);
    }

    @Override
    protected void initListener() {

    }

    public void loaddDownFinish() {
        // new beans: the old selection goes, and they follow the edit mode
        beanList = new ArrayList<>();
        // Old rows are discarded here, so any earlier selection count no longer applies.
        selectNum = 0;
        taskList = OkDownload.restore(DownloadManagers.getInstance().getFinished(folder));

        if (taskList != null && taskList.size() > 0) {
            //排序
            Collections.sort(taskList, new Comparator<DownloadTask>() {
                @Override
                public int compare(DownloadTask o1, DownloadTask o2) {
                    DownLoadModle downLoadBean1 = (DownLoadModle) o1.progress.extra1;
                    DownLoadModle downLoadBean2 = (DownLoadModle) o2.progress.extra1;
                    int chapterNo1 = 0;
                    int chapterNo2 = 0;
                    try {
                        chapterNo1 = Integer.valueOf(downLoadBean1.getChapterNo());
                        chapterNo2 = Integer.valueOf(downLoadBean2.getChapterNo());
                        if (chapterNo1 > chapterNo2) {
                            return 1;
                        } else if (chapterNo1 == chapterNo2) {
                            int sort1 = Integer.valueOf(downLoadBean1.getSort());
                            int sort2 = Integer.valueOf(downLoadBean2.getSort());
                            if (sort1 > sort2) {
                                return 1;
                            } else if (downLoadBean1.getSort() == downLoadBean2.getSort()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        } else {
                            return -1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return -1;
                }
            });

            // beanList gets one entry per task with non-null extra1, in sorted order; toDel
            // finds each bean's task in taskList by its extra1.
            for (DownloadTask task : taskList) {
                courseModle = (VideoCourseModle) task.progress.extra2;
                DownLoadModle downLoadBean = (DownLoadModle) task.progress.extra1;

                if (downLoadBean != null) {
                    // Each row takes the course's chapter state plus the task's folder and file
                    // path; editing follows the current edit toggle so rows loaded during edit
                    // mode appear in edit mode.
                    downLoadBean.setChapterState(bean.getChapterState());
                    downLoadBean.setFolder(task.progress.folder);
                    downLoadBean.setFilePath(task.progress.filePath);
                    downLoadBean.setShow(true);
                    downLoadBean.setEditing(tvEdit.isSelected());
                    beanList.add(downLoadBean);
                }
            }
            if (beanList.size() > 0) {
                mAdapter.setData(beanList);
            }
        } else {
            // No finished tasks for this folder, so the empty state is shown and the adapter is
            // not given data.
            showEmpty();
        }
    }

    @Override
    public void onChildClick(RecyclerView parent, View view, int position) {
        // With chapter state 0, tapping a chapter header toggles isShow on every row from that
        // position downward that shares its chapterId; in any other state the tap plays the item.
        if (bean.getChapterState() == 0) {
            DownLoadModle bean = mAdapter.getItem(position);
            // Rows above the tapped position are never visited, so only the header and the rows
            // after it change.
            for (int i = position; i < mAdapter.getData().size(); i++) {
                DownLoadModle itemtBean = mAdapter.getItem(i);
                if (bean.getChapterId().equals(itemtBean.getChapterId())) {
                    if (itemtBean.isShow()) {
                        itemtBean.setShow(false);
                    } else {
                        itemtBean.setShow(true);
                    }

                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            VideoPlayFullActivity.start(mContext, mAdapter.getItem(position));
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        Logger.e("========点击了==========" + position);
        DownLoadModle downLoadModle = (DownLoadModle) mAdapter.getData().get(position);
        // The edit toggle's selected state is the edit-mode flag: a tap then flips the row's
        // selection and moves selectNum by one, for example from 2 to 1 when deselecting, instead
        // of opening the video.
        if (tvEdit.isSelected()) {
            if (downLoadModle.isSelected()) {
                downLoadModle.setSelected(false);
                selectNum--;
            } else {
                downLoadModle.setSelected(true);
                selectNum++;
            }
            mAdapter.notifyItemChanged(position);
            setDelNum();
            return;
        }
        // Outside edit mode the tapped row opens in VideoPlayFullActivity.
        if (downLoadModle.getChapterState()==0){
            VideoPlayFullActivity.start(mContext, mAdapter.getItem(position));
        } else {
            VideoPlayFullActivity.start(mContext, mAdapter.getItem(position));
        }

    }

    /**
     * Entering edit mode marks every item as editing; leaving it also clears all selections
     * and resets selectNum to 0.
     */
    private void toEdit() {
        // Nothing has been loaded yet, so there are no rows to switch.
        if (beanList == null) {
            return;
        }

        // Leaving edit mode restores the back button, hides the bottom bar and clears every
        // selection; entering it only marks rows as editing.
        if (tvEdit.isSelected()) {
            tvEdit.setSelected(false);
            tvEdit.setText("编辑");
            bottom.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);

            for (DownLoadModle downLoadModle : beanList) {
                downLoadModle.setEditing(false);
                downLoadModle.setSelected(false);
            }
            tvSelectAll.setSelected(false);
            tvDelNum.setVisibility(View.GONE);
            selectNum = 0;
        } else {
            tvEdit.setSelected(true);
            tvEdit.setText("取消");
            bottom.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.GONE);
            for (DownLoadModle downLoadModle : beanList) {
                downLoadModle.setEditing(true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void toSelectAll() {
        // The toggle's own selected state decides the branch; setDelNum keeps that state true
        // exactly when every row is selected.
        if (!tvSelectAll.isSelected()) {
            for (DownLoadModle downLoadModle : beanList) {
                downLoadModle.setSelected(true);
            }
            selectNum = beanList.size();
        } else {
            for (DownLoadModle downLoadModle : beanList) {
                downLoadModle.setSelected(false);
            }
            selectNum = 0;
        }
        mAdapter.notifyDataSetChanged();
        setDelNum();
    }

    /**
     * The list is rebuilt on every resume so that downloads finished elsewhere show up;
     * setDelNum shows the cleared selection and ends in queryDownloadingNum, which relies on
     * taskList having just been set by loaddDownFinish.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loaddDownFinish();
        setDelNum();
    }

    @OnClick({R.id.tv_edit, R.id.lay_course, R.id.tv_select_all, R.id.tv_del, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_edit:
                toEdit();
                break;
            case R.id.tv_select_all:
                toSelectAll();
                break;
            case R.id.tv_del:
                toDelDialog();
                break;
            case R.id.lay_course:
                DownListActivity.start(mContext, courseModle);
                break;
        }
    }


    public void queryDownloadingNum() {
        // In-progress tasks are keyed by the video URL plus courseId, and the badge shows how many
        // there are.
        List<DownloadTask> doingTaskList = OkDownload.restore(DownloadManagers.getInstance().getDownloading(AppConfig.getVideoUrl() + courseId));
        if (doingTaskList.size() > 0) {
            tvDownloadingNum.setVisibility(View.VISIBLE);
            BadgeDrawable badgeDrawable = new BadgeDrawable.Builder()
                    .type(1)
                    .number(doingTaskList.size())
                    .build();
            tvDownloadingNum.setBackground(badgeDrawable);
        } else {
            tvDownloadingNum.setVisibility(View.GONE);
        }
        // The loop ends with count equal to taskList's size, the finished tasks left after any
        // deletions; the total comes from bean.getCount().
        int count = 0;
        for (DownloadTask task : taskList) {
            count++;
        }
        // Html.fromHtml renders the downloaded count in orange inside the sentence.
        String content = "已下载<font color='#ff7400' >" + count + "</font>个视频 · 共"+bean.getCount()+"个视频";
        tvDownDesc.setText(Html.fromHtml(content));
    }


    /**
     * Switches to the empty state once every row has been deleted; the edit button is hidden and
     * the back button, hidden by edit mode, is shown again.
     */
    public void removeAll() {
        showEmpty();
        mAdapter.clearData();

        tvBack.setVisibility(View.VISIBLE);
        tvEdit.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);

    }

    public void toDel() {
        // Walking from the end means beanList.remove(i) only shifts rows that have already been
        // checked.
        for (int i = beanList.size() - 1; i >= 0; i--) {
            DownLoadModle bean = beanList.get(i);
            Logger.e("============bean=============" + i);
            if (bean.isSelected()) {
                DownloadTask task = null;
                for (DownloadTask t : taskList) {
                    // Compared by reference, which works because each row object is the task's own
                    // extra1.
                    if (t.progress.extra1 == bean) {
                        task = t;
                        break;
                    }
                }
                Logger.e("============task=============" + task);
                if (null != task) {
                    // Passing true makes OkDownload delete the downloaded file as well as the task
                    // record; the row leaves both lists only when its task was found.
                    task.remove(true);
                    taskList.remove(task);
                    beanList.remove(i);
                }
            }
        }
    }

    public void toDelDialog() {
        if (selectNum > 0) {
            Logger.e("=========删除数量=========" + selectNum);
            Logger.e("=========删除数量=========" + beanList.size());
            NewResumeToastDialog dialog = new NewResumeToastDialog(mContext, "确定要删除选中的视频吗？", "确定", "取消", 1);
            if (!isFinishing()) {
                dialog.show();
            }
            // The listener is attached after show, and both callbacks act only while the dialog is
            // still showing.
            dialog.setClickListenerInterface(new NewResumeToastDialog.ClickListenerInterface() {
                @Override
                public void doCancel() {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void doConfirm() {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();

                        // When every row is selected, removeAll also runs after the deletion to
                        // switch to the empty state.
                        if (selectNum == beanList.size()) {
                            toDel();
                            removeAll();
                        } else {
                            toDel();
                        }
                        // Forcing the toggle to selected makes toSelectAll take its clearing
                        // branch, which deselects the remaining rows, sets selectNum to 0 and lets
                        // setDelNum hide the counter and disable delete while edit mode stays on.
                        tvSelectAll.setSelected(true);
                        toSelectAll();

                    }
                }
            });
        } else {
            // With nothing selected, a toast asks the user to choose items and no dialog opens.
            ToastDialog.showToast(mContext, "请选择删除项");
        }
    }

}
