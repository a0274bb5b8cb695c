/*
 * Shows courses the user has commented on as overlapping cards with a cover image, the user's
 * avatar, course name, comment text, date and two tag texts. The margin scheme matches the
 * applied-course list but is converted through Util.dip2px instead of using raw pixels.
 */
package telnonia.com.cn.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.video.model.ApplyModle;

import androidx.annotation.NonNull;

public class MyHadApplyAdapter extends BaseRecyclerViewAdapter<ApplyModle, MyHadApplyAdapter.VideoCourseHolder> {

    public MyHadApplyAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public MyHadApplyAdapter.VideoCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoCourseHolder(parent, R.layout.item_my_had_apply);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHadApplyAdapter.VideoCourseHolder holder, final int position) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The overlap is -5 passed through Util.dip2px; the first card keeps no top margin and the
        // last no bottom margin, and a single card takes the first branch.
        if (position == 0) {
            layoutParams.setMargins(0, 0, 0, Util.dip2px(getContext(),-5));
        } else if (position == (getItemCount() - 1)) {
            layoutParams.setMargins(0, Util.dip2px(getContext(),-5), 0, 0);
        } else {
            layoutParams.setMargins(0, Util.dip2px(getContext(),-5), 0, Util.dip2px(getContext(),-5));
        }
        holder.lay.setLayoutParams(layoutParams);
        ApplyModle applyModle = getItem(position);

        holder.tv_tit.setText(applyModle.getCourseName());
        holder.tv_content.setText(applyModle.getContent());
        // Appends the fixed text meaning "you posted a comment" to the creation date as the model
        // returns it.
        holder.tv_date.setText(applyModle.getCreateDate()+"您发表了评论");
        holder.tv_tag1.setText(applyModle.getTeacherValua());
        holder.tv_tag2.setText(applyModle.getCourseBindValue());
        // The cover comes from the course; the avatar URL is read from SpUtil under "imageurl"
        // with an empty default, and + "" turns the stored value into a String. Both images use
        // image_placeholder through ImageUtils.setImage.
        ImageUtils.setImage(PrintApplication.getInstance(), applyModle.getFrontCoverPic(),holder.iv_img,R.drawable.image_placeholder);
        ImageUtils.setImage(PrintApplication.getInstance(), SpUtil.getInstance().get("imageurl","")+"",holder.iv_head,R.drawable.image_placeholder);

    }

    class VideoCourseHolder extends ViewHolder {
        /**
         * Initialized before the constructor body runs, so Util.setShadow there receives the found
         * view.
         */
        View lay=findViewById(R.id.lay);
        ImageView iv_head,iv_img;
        TextView tv_date,tv_content,tv_tit,tv_tag1,tv_tag2;
        public VideoCourseHolder(ViewGroup parent, int resId) {
            super(parent, resId);
            Util.setShadow(getContext(), lay, 4, 15);
            iv_head=(ImageView) findViewById(R.id.iv_head);
            tv_date=(TextView) findViewById(R.id.tv_date);
            tv_content=(TextView) findViewById(R.id.tv_content);
            iv_img=(ImageView) findViewById(R.id.iv_img);
            tv_tit=(TextView) findViewById(R.id.tv_tit);
            tv_tag1=(TextView) findViewById(R.id.tv_tag1);
            tv_tag2=(TextView) findViewById(R.id.tv_tag2);
        }
    }
}
