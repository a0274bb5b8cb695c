/*
 * Shows applied courses as cards with name, label and two tag texts, using negative vertical
 * margins so neighbouring cards overlap.
 */
package telnonia.com.cn.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.video.model.ApplyModle;

import androidx.annotation.NonNull;

public class MyApplyAdapter extends BaseRecyclerViewAdapter<ApplyModle, MyApplyAdapter.VideoCourseHolder> {

    public MyApplyAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public MyApplyAdapter.VideoCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoCourseHolder(parent, R.layout.item_my_not_apply);
    }

    @Override
    public void onBindViewHolder(@NonNull MyApplyAdapter.VideoCourseHolder holder, final int position) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are raw pixels: the first card gets only a -10 bottom margin, the last only
        // a -10 top margin, and middle cards both. With one item, position 0 wins, giving 0, 0, 0,
        // -10.
        if (position == 0) {
            layoutParams.setMargins(0, 0, 0, -10);
        } else if (position == (getItemCount() - 1)) {
            layoutParams.setMargins(0, -10, 0, 0);
        } else {
            layoutParams.setMargins(0, -10, 0, -10);
        }

        // New LayoutParams are built on each bind, so a recycled card never keeps the margins of
        // its former position.
        holder.lay.setLayoutParams(layoutParams);
        ApplyModle applyModle = getItem(position);
        holder.tv_tit.setText(applyModle.getCourseName());
        holder.tv_record.setText(applyModle.getCourseLabel());
        holder.tv_tag1.setText(applyModle.getTeacherValua());
        holder.tv_tag2.setText(applyModle.getCourseBindValue());


    }

    class VideoCourseHolder extends ViewHolder {
        /**
         * Field initializers run after super(parent, resId), so lay is found before the
         * constructor body passes it to Util.setShadow with 4 and 15.
         */
        View lay=findViewById(R.id.lay);
        TextView tv_tit,tv_record,tv_tag1,tv_tag2;
        public VideoCourseHolder(ViewGroup parent, int resId) {
            super(parent, resId);
            Util.setShadow(getContext(), lay, 4, 15);
            tv_tit=(TextView) findViewById(R.id.tv_tit);
            tv_record=(TextView) findViewById(R.id.tv_record);
            tv_tag1=(TextView) findViewById(R.id.tv_tag1);
            tv_tag2=(TextView) findViewById(R.id.tv_tag2);
        }
    }
}
