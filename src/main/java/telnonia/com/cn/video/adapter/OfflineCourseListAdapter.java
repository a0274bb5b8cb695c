/*
 * Lists downloaded courses with cover, name, type, label, tags and a download count. In editing
 * mode each row shows a selection box whose state mirrors the course's selected flag. The count
 * line is HTML, so the downloaded number stands out in colour.
 */
package telnonia.com.cn.video.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.video.model.OfflineCourseBean;

import androidx.annotation.NonNull;

public class OfflineCourseListAdapter extends BaseRecyclerViewAdapter<OfflineCourseBean, OfflineCourseListAdapter.VideoCourseHolder> {

    public OfflineCourseListAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public OfflineCourseListAdapter.VideoCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoCourseHolder(parent, R.layout.item_offline_course);
    }

    @Override
    public void onBindViewHolder(@NonNull OfflineCourseListAdapter.VideoCourseHolder holder, final int position) {
        OfflineCourseBean myCourse = getItem(position);
        holder.tvTitle.setText(myCourse.getCourseName());
        holder.tv_type.setText(myCourse.getCodeValue());
        // The box shows only while editing; both branches here and below set its state explicitly,
        // so a recycled row drops the previous course's state.
        if (myCourse.isEditing()) {
            holder.cb_select.setVisibility(View.VISIBLE);
        } else {
            holder.cb_select.setVisibility(View.GONE);
        }
        if (myCourse.isSelected()) {
            holder.cb_select.setSelected(true);
        } else {
            holder.cb_select.setSelected(false);
        }

        // The cover loads through ImageUtils with image_placeholder.
        ImageUtils.setImage(PrintApplication.getInstance(), myCourse.getFrontCoverPic(),holder.ivImg,R.drawable.image_placeholder);

        holder.tv_desc.setText(myCourse.getCourseLabel());
        holder.tv_tag1.setText(myCourse.getTeacherValua());
        holder.tv_tag2.setText(myCourse.getCourseBindValue());
        // E.g. 3 downloaded out of 10 gives "已下载3个视频 · 共10个视频", with the 3 drawn in #ff7400 once
        // Html.fromHtml parses the font tag.
        String count="已下载<font color='#ff7400'>"+myCourse.getDownNum()+"</font>个视频 · 共"+myCourse.getCount()+"个视频";
        holder.tv_count.setText(Html.fromHtml(count));


    }

    class VideoCourseHolder extends ViewHolder {
        ImageView ivImg,cb_select;
        TextView tvTitle, tvPrice, tv_see,tv_type,tv_desc,tv_tag1,tv_tag2,tv_count;

        /**
         * Each view is looked up once per holder and reused across binds; the title is found under
         * item_title rather than a tv_ id.
         */
        public VideoCourseHolder(ViewGroup parent, int resId) {
            super(parent, resId);
            ivImg = (ImageView) findViewById(R.id.iv_img);
            tvTitle = (TextView) findViewById(R.id.item_title);
            tvPrice = (TextView) findViewById(R.id.item_price);
            tv_see = (TextView) findViewById(R.id.tv_see);
            tv_type=(TextView) findViewById(R.id.tv_type);
            tv_desc=(TextView) findViewById(R.id.tv_desc);
            tv_tag1=(TextView) findViewById(R.id.tv_tag1);
            tv_tag2=(TextView) findViewById(R.id.tv_tag2);
            tv_count=(TextView) findViewById(R.id.tv_count);
            cb_select = (ImageView) findViewById(R.id.cb_select);

        }
    }


}
