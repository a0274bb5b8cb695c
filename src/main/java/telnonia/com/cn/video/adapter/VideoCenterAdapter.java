/*
 * Lists the user's own video courses. Series courses, marked by a true bind state, show a series
 * tag, two divider views and a 查看详情 action, with no review button. Single courses show a review
 * button labelled by whether a review exists, plus a 进入学习 action. Category, title, label, cover
 * image and both tags are filled for every row.
 */
package telnonia.com.cn.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.video.model.VideoCourseModle;

import androidx.annotation.NonNull;

/**
 * 个人中心视频课程列表
 * */

public class VideoCenterAdapter extends BaseRecyclerViewAdapter<VideoCourseModle, VideoCenterAdapter.VideoCourseHolder> {

    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it at 0, and
     * binding does not read it.
     */
    private int flag = 0;//课程列表信息

    public VideoCenterAdapter(Context context, int flag) {
        super(context);
        this.flag = flag;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoCourseHolder holder, int position) {
        VideoCourseModle model = getItem(position);

        //课程信息
        if (model.getBindState() == true) {
            // Series branch: shows the series tag and both dividers and hides the review button.
            holder.tv_series.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(model.getCourseName());
            holder.item_apply.setVisibility(View.GONE);
            holder.tv_see.setText("查看详情");
            holder.view1.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.VISIBLE);
        } else {
            // Both branches set the series tag, review button and dividers, so a recycled holder
            // never keeps the previous row's visibility.
            holder.tv_series.setVisibility(View.GONE);
            holder.tvTitle.setText(model.getCourseName());
            holder.item_apply.setVisibility(View.VISIBLE);
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
            if (model.isCheckComment() == true) {
                holder.item_apply.setText("查看评价");
            } else {
                holder.item_apply.setText("评价课程");
            }
            holder.tv_see.setText("进入学习");
        }

        // The title is written again after the branches, so every row gets it whatever its bind
        // state.
        holder.tv_type.setText(model.getCodeValue());
        holder.tvTitle.setText(model.getCourseName());
        holder.tv_desc.setText(model.getCourseLabel());

        //course image
        ImageUtils.setImage(PrintApplication.getInstance(), model.getFrontCoverPic(), holder.ivImg, R.drawable.image_placeholder);

        // Tag texts are set as given; empty values do not hide either tag.
        holder.tv_tag1.setText(model.getTeacherValua());
        holder.tv_tag2.setText(model.getCourseBindValue());
    }

    @NonNull
    @Override
    public VideoCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoCourseHolder(parent, R.layout.item_video_center);
    }

    public VideoCenterAdapter(Context context) {
        super(context);
    }


    /**
     * Field initializers run after the base constructor, so each view is looked up once per
     * holder.
     */
    class VideoCourseHolder extends BaseRecyclerViewAdapter.ViewHolder {
        ImageView ivImg = (ImageView) findViewById(R.id.iv_img);
        TextView tvTitle = (TextView) findViewById(R.id.item_title);
        TextView tv_see = (TextView) findViewById(R.id.tv_see);
        TextView tv_type = (TextView) findViewById(R.id.tv_type);
        TextView tv_series = (TextView) findViewById(R.id.tv_series);
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        TextView tv_tag1 = (TextView) findViewById(R.id.tv_tag1);
        TextView tv_tag2 = (TextView) findViewById(R.id.tv_tag2);
        TextView item_apply = (TextView) findViewById(R.id.item_apply);
        View view1 = findViewById(R.id.view1);
        View view2 = findViewById(R.id.view2);

        public VideoCourseHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }


}
