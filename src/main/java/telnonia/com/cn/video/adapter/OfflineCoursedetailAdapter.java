/*
 * Binds a flat list of DownLoadModle items into rows that each use one layout, which has a chapter
 * header part and a content part. For items whose own chapter state is 0, the header shows only on
 * the first row of each run of equal chapter ids, so a chapter's items must sit next to each other
 * in the list. The content part shows only when the item's show flag is set. Other items render as
 * a single header line whose status image is a play icon, or a checkbox image while editing. Every
 * visual state is read from the item's flags at bind time, so a flag change appears only after the
 * row is bound again.
 */
package telnonia.com.cn.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.video.model.DownLoadModle;

import androidx.annotation.NonNull;

/**
 * 课程详情列表
 * */
public class OfflineCoursedetailAdapter extends BaseRecyclerViewAdapter<DownLoadModle, OfflineCoursedetailAdapter.VideoCourseHolder> {
    /**
     * Exposed only through its getter and setter; binding reads each item's own chapter state
     * instead.
     */
    private int chapterState;

    public int getChapterState() {
        return chapterState;
    }

    public void setChapterState(int chapterState) {
        this.chapterState = chapterState;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoCourseHolder holder, int position) {
        DownLoadModle model = getItem(position);

        // Chapter state 0 groups rows under chapter headers; any other value draws the item as a
        // standalone line.
        if (model.getChapterState() == 0) {
            if(position == 0){
                holder.layout_chapter.setVisibility(View.VISIBLE);
            }else{
                // The header shows only where the chapter id changes from the previous row; e.g.
                // ids "a","a","b" give visible, gone, visible. TextUtils.equals treats two nulls
                // as equal.
                String lastId = getItem(position - 1).getChapterId();
                String Id = model.getChapterId();
                if (TextUtils.equals(lastId, Id)) {
                    holder.layout_chapter.setVisibility(View.GONE);
                } else {
                    holder.layout_chapter.setVisibility(View.VISIBLE);
                }
            }
            // Chapter number 2 with name "Intro" gives "2. Intro"; the item line below, with sort
            // 3, reads "2.3 " followed by the item name.
            holder.tv_title.setText(model.getChapterNo() + ". " + model.getChapterName());
            holder.tv_title1.setText(model.getChapterNo() + "." + model.getSort() + " " + model.getItemName());

            // Editing swaps the play icon for the selection box, and the selected flag below
            // drives the box's drawable state.
            if (model.isEditing()) {
                holder.cb_select.setVisibility(View.VISIBLE);
                holder.ic_play.setVisibility(View.GONE);
            } else {
                holder.cb_select.setVisibility(View.GONE);
                holder.ic_play.setVisibility(View.VISIBLE);
            }
            // The status image's selected state follows the same show flag that expands or
            // collapses the content part.
            holder.iv_statu1.setSelected(model.isShow());
            holder.cb_select.setSelected(model.isSelected());

            if (model.isShow()) {
                holder.layout_content.setVisibility(View.VISIBLE);
            } else {
                holder.layout_content.setVisibility(View.GONE);
            }
        } else {
            // Standalone items show only the header, titled "sort. itemName"; e.g. sort 4 gives
            // "4. " followed by the name.
            holder.layout_chapter.setVisibility(View.VISIBLE);
            holder.layout_content.setVisibility(View.GONE);
            holder.tv_title1.setVisibility(View.GONE);
            holder.iv_statu1.setVisibility(View.VISIBLE);
            holder.tv_title.setText(model.getSort() + ". " + model.getItemName());
            // The status image is a checked or unchecked box by the item's selected flag while
            // editing, and a play icon otherwise.
            if (model.isEditing()) {//编辑模式
                if (model.isSelected()) {
                    holder.iv_statu1.setImageResource(R.drawable.ic_checkbox_checked);
                } else {
                    holder.iv_statu1.setImageResource(R.drawable.ic_checkbox_disable);
                }
            } else {
                holder.iv_statu1.setImageResource(R.drawable.ic_play_2);
            }
        }
    }

    @NonNull
    @Override
    public VideoCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OfflineCoursedetailAdapter.VideoCourseHolder(parent, R.layout.item_offline_course_details);
    }

    public OfflineCoursedetailAdapter(Context context) {
        super(context);
    }


    /**
     * Field initializers run after the base constructor returns, so each view is looked up once
     * per holder, after super(parent, layoutId).
     */
    class VideoCourseHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_title1 = (TextView) findViewById(R.id.tv_title1);
        ImageView iv_statu1 = (ImageView) findViewById(R.id.iv_statu1);
        TextView tv_statu = (TextView) findViewById(R.id.tv_statu);
        RelativeLayout layout_chapter = (RelativeLayout) findViewById(R.id.layout_chapter);
        RelativeLayout layout_content = (RelativeLayout) findViewById(R.id.layout_content);
        ImageView ic_play = (ImageView) findViewById(R.id.ic_play);
        ImageView cb_select = (ImageView) findViewById(R.id.cb_select);

        public VideoCourseHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }


}
