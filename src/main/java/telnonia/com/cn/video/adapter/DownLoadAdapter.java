/*
 * Shows OkDownload tasks as rows with cover, title, status text, size and a progress bar, and lets
 * a row start or pause its task. type picks which records updateData loads from DownloadManagers
 * (all, finished or in progress); they are restored into tasks and set as the data. Each bind
 * registers a ListDownloadListener keyed by a tag built from type and the task's progress tag.
 * That listener redraws the row on progress and reloads the list when a task finishes. unRegister
 * removes those listeners using the same tag rule, so it belongs where the screen holding the
 * adapter goes away.
 */
package telnonia.com.cn.video.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.video.base.AppConfig;
import telnonia.com.cn.video.download.DownloadManagers;
import telnonia.com.cn.video.download.LogDownloadListener;
import telnonia.com.cn.video.model.DownLoadModle;

import androidx.annotation.NonNull;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;

public class DownLoadAdapter extends BaseRecyclerViewAdapter<DownloadTask, DownLoadAdapter.DownViewHolder> {

    /**
     * Values for type, deciding which query updateData runs.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_FINISH = 1;
    public static final int TYPE_ING = 2;

    private int type;
    private NumberFormat numberFormat;

    public String tag;//自动生成，不用设置
    /**
     * task holds whichever item was bound last, so bind, remove and restart act on that task, not
     * on a chosen row; start takes the tapped row's own task.
     */
    public DownloadTask task;
    public List<DownloadTask> values;
    private Context context;


    public DownLoadAdapter(Context context, int type) {
        super(context);
        this.type = type;
        this.context = context;
    }

    public class DownViewHolder extends ViewHolder {

        ImageView iv_img;
        ImageView cb_select;
        TextView tv_title;
        ProgressBar pb_number;
        TextView tv_status;
        TextView tv_size;
        String tag;

        public DownViewHolder(ViewGroup parent, int resId) {
            super(parent, resId);
            iv_img = (ImageView) findViewById(R.id.iv_img);
            cb_select = (ImageView) findViewById(R.id.cb_select);
            tv_title = (TextView) findViewById(R.id.tv_title);
            pb_number = (ProgressBar) findViewById(R.id.pb_number);
            tv_status = (TextView) findViewById(R.id.tv_status);
            tv_size = (TextView) findViewById(R.id.tv_size);
        }

    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Reads the DownLoadModle stored in the task's progress extra1; when none is stored, the row
     * keeps whatever an earlier bind set. The checkbox shows only while editing, and its selected
     * state mirrors the model.
     */
    public void bind(DownViewHolder holder) {
        DownLoadModle item = (DownLoadModle) task.progress.extra1;
        if (item != null) {
            Glide.with(context) // 指定Context
                    .load(item.getCoverURL()) // 指定图片的URL
                    .into(holder.iv_img); // 指定图片控件

            holder.tv_title.setText(item.getSort() + " " + item.getItemName());
            if (item.isEditing()) {
                holder.cb_select.setVisibility(View.VISIBLE);
            } else {
                holder.cb_select.setVisibility(View.GONE);
            }
            if (item.isSelected()) {
                holder.cb_select.setSelected(true);
            } else {
                holder.cb_select.setSelected(false);
            }
        }
    }

    /**
     * Sets the total size plus a status text and colour for each progress status; only LOADING
     * shows speed, as a size formatted by Formatter.formatFileSize followed by /s.
     */
    public void refresh(DownViewHolder holder, Progress progress) {

        String currentSize = Formatter.formatFileSize(context, progress.currentSize);
        String totalSize = Formatter.formatFileSize(context, progress.totalSize);
        holder.tv_size.setText(totalSize);
        switch (progress.status) {
            case Progress.NONE:
                holder.tv_status.setText("停止");
                holder.tv_status.setTextColor(getColor(R.color.text_gray_99));

                break;
            case Progress.PAUSE:
                holder.tv_status.setText("已暂停");
                holder.tv_status.setTextColor(getColor(R.color.text_gray_99));

                break;
            case Progress.ERROR:
                holder.tv_status.setText("下载出错");
                holder.tv_status.setTextColor(getColor(R.color.red));

                break;
            case Progress.WAITING:
                holder.tv_status.setText("等待中");
                holder.tv_status.setTextColor(getColor(R.color.text_gray_99));

                break;
            case Progress.FINISH:
                holder.tv_status.setText("下载完成");
                holder.tv_status.setTextColor(getColor(R.color.text_gray_99));

                break;
            case Progress.LOADING:
                String rate = Formatter.formatFileSize(context, progress.speed);
                holder.tv_status.setText(String.format("%s/s", rate));
                holder.tv_status.setTextColor(getColor(R.color.tv_color));

                break;
        }

        // A max of 10000 keeps two decimals of a percent: fraction 0.4567 becomes 4567, i.e.
        // 45.67%, and the int cast drops the rest.
        holder.pb_number.setMax(10000);
        holder.pb_number.setProgress((int) (progress.fraction * 10000));
    }

    /**
     * Removes the task together with its downloaded file (argument true), then reloads the list so
     * the row disappears.
     */
    public void remove() {
        task.remove(true);
        updateData();
    }

    public void restart() {
        task.restart();
    }

    public void start(DownViewHolder holder) {
        // the tapped row's own task (the field holds the row bound last)
        DownloadTask task = getItem(holder.getAdapterPosition());
        Progress progress = task.progress;
        // Paused, idle or failed tasks start; a loading task pauses; a finished one is only
        // logged; a waiting task matches no case and is left alone. The row is then redrawn from
        // the same progress object.
        switch (progress.status) {
            case Progress.PAUSE:
            case Progress.NONE:
            case Progress.ERROR:
                task.start();
                break;
            case Progress.LOADING:
                task.pause();
                break;
            case Progress.FINISH:
                Logger.e("============FINISH============" + progress.status);
                break;
        }
        refresh(holder, progress);
    }

    /**
     * For every task OkDownload holds, removes the listener tagged by createTag, matching what
     * onBindViewHolder registered for this adapter's type.
     */
    public void unRegister() {
        for (DownloadTask task : OkDownload.getInstance().getTaskMap().values()) {
            task.unRegister(createTag(task));
        }
    }

    /**
     * A listener tied to one row holder: progress redraws that row, errors print their stack
     * trace, and finish reloads the whole list; start and remove do nothing.
     */
    private class ListDownloadListener extends DownloadListener {

        private DownViewHolder holder;

        ListDownloadListener(Object tag, DownViewHolder holder) {
            super(tag);
            this.holder = holder;
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // Compares with the tag the row was last bound with, so a recycled row only shows
            // progress for the task it currently holds.
            if (tag.equals(holder.tag)) {
                refresh(holder, progress);
            }
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            if (throwable != null)
                throwable.printStackTrace();
        }

        /**
         * Reloading rereads this adapter's type of task list, so the rows reflect the finished
         * task's new state.
         */
        @Override
        public void onFinish(File file, Progress progress) {
            updateData();
        }

        @Override
        public void onRemove(Progress progress) {
        }
    }

    /**
     * Each type picks one DownloadManagers query; the finished and in-progress queries receive the
     * video base URL followed by %, and the results become tasks through OkDownload.restore. With
     * any other type, values keeps its previous content. setData and notifyDataSetChanged then
     * redraw every row.
     */
    public void updateData() {
        Logger.e("========下载完成开始刷新===========" + type);
        if (type == TYPE_ALL)
            values = OkDownload.restore(DownloadManagers.getInstance().getAll());
        if (type == TYPE_FINISH)
            values = OkDownload.restore(DownloadManagers.getInstance().getFinished(AppConfig.getVideoUrl()+"%"));
        if (type == TYPE_ING)
            values = OkDownload.restore(DownloadManagers.getInstance().getDownloading(AppConfig.getVideoUrl()+"%"));

        setData(values);
        Logger.e("==========正在下载中==========="+values.toString());
        notifyDataSetChanged();
    }

    /**
     * The tag is type plus the task's progress tag, e.g. type 2 and tag abc give "2_abc", so
     * adapters of different types register separate listeners on the same task.
     */
    private String createTag(DownloadTask task) {
        return type + "_" + task.progress.tag;
    }

    @Override
    public void onBindViewHolder(@NonNull DownViewHolder holder, int position) {
        task = getItem(position);
        numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);
        // Registers this row's listener and a logging listener on every bind; the tag is then
        // stored on the holder and on the adapter before the row is drawn.
        String tag = createTag(task);
        task.register(new ListDownloadListener(tag, holder)).register(new LogDownloadListener());
        // Each row keeps its own tag, which onProgress checks against; the adapter keeps the last.
        holder.tag = tag;
        setTag(tag);
        bind(holder);
        refresh(holder, task.progress);

    }

    @Override
    @NonNull
    public DownViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownViewHolder(parent, R.layout.item_down_loading);
    }
}
