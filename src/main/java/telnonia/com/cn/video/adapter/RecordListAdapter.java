/*
 * Shows viewing history: each row gives a course's code value, name and last update date, plus a
 * "watched up to" line built from chapter number, item number and item name.
 */
package telnonia.com.cn.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.video.model.VideoCourseModle;

import androidx.annotation.NonNull;

/**
 * 我的记录
 * */

public class RecordListAdapter extends BaseRecyclerViewAdapter<VideoCourseModle, RecordListAdapter.VideoCourseHolder> {
    @Override
    public void onBindViewHolder(@NonNull VideoCourseHolder holder, int position) {
        VideoCourseModle model = getItem(position);
        holder.tv_tag.setText(model.getCodeValue());
        holder.tv_tit.setText(model.getCourseName());
        // Builds the progress text; chapter "3", item 2 and name "X" give "观看至：3.2 X". Without a
        // chapter number the text is "观看至：2 X".
        StringBuilder sb = new StringBuilder();
        sb.append("观看至：");
        // An empty or null chapter number skips the chapter part and its dot, leaving only item
        // number and name after the prefix.
        if(TextUtils.isEmpty(model.getChapterNo())){//整课
            sb.append(model.getItemNo() + " ");
            sb.append(model.getItemName());
        }else{
            sb.append(model.getChapterNo());
            sb.append(".");
            sb.append(model.getItemNo() + " ");
            sb.append(model.getItemName());
        }


        holder.tv_record.setText(sb.toString());
        holder.tv_date.setText(model.getUpdateDate());
    }

    @NonNull
    @Override
    public VideoCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoCourseHolder(parent, R.layout.item_record_list);
    }

    public RecordListAdapter(Context context) {
        super(context);
    }


    /**
     * Field initializers run after the base constructor, so each view is looked up once per
     * holder.
     */
    class VideoCourseHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView tv_tag = (TextView) findViewById(R.id.tv_tag);
        TextView tv_tit = (TextView) findViewById(R.id.tv_tit);
        TextView tv_record = (TextView) findViewById(R.id.tv_record);
        TextView tv_date = (TextView) findViewById(R.id.tv_date);
        public VideoCourseHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }


}
