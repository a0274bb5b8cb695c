/*
 * Fills each item_apply row from an ApplyModle: the user's portrait is loaded through ImageUtils
 * with a placeholder drawable, then the name, creation date and content are set as text.
 */
package telnonia.com.cn.video.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.video.model.ApplyModle;

public class CourseApplyAdapter extends BaseRecyclerViewAdapter<ApplyModle, CourseApplyAdapter.VideoCourseHolder> {


    public CourseApplyAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoCourseHolder holder, int position) {
        ApplyModle bean = getItem(position);
        // The image load uses the application instance from PrintApplication rather than the
        // adapter's context, and passes image_placeholder as its placeholder.
        ImageUtils.setImage(PrintApplication.getInstance(), bean.getUserPortrait(), holder.iv_head, R.drawable.image_placeholder);
        holder.tv_name.setText(bean.getUserName());
        holder.tv_date.setText(bean.getCreateDate());
        holder.tv_desc.setText(bean.getContent());
    }

    @NonNull
    @Override
    public telnonia.com.cn.video.adapter.CourseApplyAdapter.VideoCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same item_apply layout; viewType is ignored.
        return new VideoCourseHolder(parent, R.layout.item_apply);
    }

    class VideoCourseHolder extends ViewHolder {
        ImageView iv_head;
        TextView tv_name, tv_date, tv_desc;

        /**
         * Looks up the four views once, when the holder is created, so binding only has to set
         * their content.
         */
        public VideoCourseHolder(ViewGroup parent, int resId) {
            super(parent, resId);
            iv_head = (ImageView) findViewById(R.id.iv_head);
            tv_name = (TextView) findViewById(R.id.tv_name);
            tv_date = (TextView) findViewById(R.id.tv_date);
            tv_desc = (TextView) findViewById(R.id.tv_desc);

        }
    }
}
