/*
 * Binds course rows for a general course list and for the personal course list, chosen by the flag
 * given to the two-argument constructor. Every row gets title, series marker, category, cover,
 * description, tags and purchase count. Flag 1 only relabels the action as 查看详情. Any other flag
 * works out the price text and action text from enrollment state, free flag and original price.
 * The one-argument constructor leaves flag at 0.
 */
package telnonia.com.cn.video.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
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

public class VideoCourseAdapter extends BaseRecyclerViewAdapter<VideoCourseModle, VideoCourseAdapter.VideoCourseHolder> {

    /**
     * Only 1 skips the price logic; any other value, including the default 0, takes the
     * general-list path.
     */
    private int flag = 0;//课程列表信息

    /**
     * @param flag 0  普通列表信息
     * 1 个人中心的 我的视频课程列表信息
     */
    public VideoCourseAdapter(Context context, int flag) {
        super(context);
        this.flag = flag;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoCourseHolder holder, int position) {
        VideoCourseModle model = getItem(position);
        //课程信息的course name
        holder.tvTitle.setText(model.getCourseName());

        // A true bind state marks a series course. Both branches set the series tag and both
        // dividers, so a recycled row never keeps the previous state.
        if (model.getBindState() == true) {
            holder.tv_series.setVisibility(View.VISIBLE);
            holder.view1.setVisibility(View.VISIBLE);
            holder.view2.setVisibility(View.VISIBLE);
        } else {
            holder.tv_series.setVisibility(View.GONE);
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
        }

        holder.tv_type.setText(model.getCodeValue());


        //course image
        ImageUtils.setImage(PrintApplication.getInstance(), model.getFrontCoverPic(), holder.ivImg, R.drawable.image_placeholder);

        // In personal-list mode the price views are not touched; only the action text changes.
        if (flag == 1) {
            holder.tv_see.setText("查看详情");
        } else {
            // Purchased courses replace the price with 已购买 and hide the price label and the
            // original price.
            if (model.getEnrollState() == 1) {//已订购
                holder.tv_see.setText("去学习");
                holder.tvPrice.setText("已购买");
                holder.item_price_lf.setVisibility(View.GONE);
                holder.item_disc_price.setVisibility(View.GONE);
            } else {
                holder.tv_see.setText("立即购买");
                // A free course overrides the buy label set just above with 立即学习 and hides both
                // price extras.
                if (model.getIsFree() == 0) {//免费
                    holder.tvPrice.setText("免费");
                    holder.tv_see.setText("立即学习");
                    holder.item_price_lf.setVisibility(View.GONE);
                    holder.item_disc_price.setVisibility(View.GONE);
                } else {
                    // Prefixing an empty string turns the course price into text through
                    // concatenation.
                    holder.tvPrice.setText("" + model.getCoursePrice());
                    // The struck-through original price shows only when it is non-empty and not
                    // exactly "0.00" or "0"; e.g. "99.00" shows "¥99.00".
                    if(TextUtils.isEmpty(model.getPrimaryPrice()) || model.getPrimaryPrice().equals("0.00") || model.getPrimaryPrice().equals("0")){
                        holder.item_disc_price.setVisibility(View.GONE);
                    }else{
                        holder.item_disc_price.setVisibility(View.VISIBLE);
                        holder.item_disc_price.setText("¥" + model.getPrimaryPrice());
                        //添加删除线
                        holder.item_disc_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    // The price label shows for every paid, unenrolled course, whether or not an
                    // original price is shown.
                    holder.item_price_lf.setVisibility(View.VISIBLE);
                }
            }
        }

        holder.tv_desc.setText(model.getCourseLabel());
        holder.tv_tag1.setText(model.getTeacherValua());
        // An empty or null series value hides the second tag; its text is set either way.
        if (TextUtils.isEmpty(model.getCourseBindValue())) {
            holder.tv_tag2.setVisibility(View.GONE);
        } else {
            holder.tv_tag2.setVisibility(View.VISIBLE);
        }
        holder.tv_tag2.setText(model.getCourseBindValue());

        // The purchase count is shown for every row, in both modes.
        holder.item_buy_num.setText(model.getCourseBuyValue());

    }

    @NonNull
    @Override
    public VideoCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoCourseHolder(parent, R.layout.item_video);
    }

    public VideoCourseAdapter(Context context) {
        super(context);
    }


    /**
     * Field initializers run after the base constructor, so each view is looked up once per
     * holder, after super(parent, layoutId).
     */
    class VideoCourseHolder extends BaseRecyclerViewAdapter.ViewHolder {
        ImageView ivImg = (ImageView) findViewById(R.id.iv_img);
        TextView tvTitle = (TextView) findViewById(R.id.item_title);
        TextView tvPrice = (TextView) findViewById(R.id.item_price);
        TextView tv_see = (TextView) findViewById(R.id.tv_see);
        TextView tv_type = (TextView) findViewById(R.id.tv_type);
        TextView tv_series = (TextView) findViewById(R.id.tv_series);
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        TextView tv_tag1 = (TextView) findViewById(R.id.tv_tag1);
        TextView tv_tag2 = (TextView) findViewById(R.id.tv_tag2);
        TextView item_price_lf = (TextView) findViewById(R.id.item_price_lf);
        TextView item_buy_num = (TextView) findViewById(R.id.item_buy_num);
        View view1 = findViewById(R.id.view1);
        View view2 = findViewById(R.id.view2);
        TextView item_disc_price = (TextView) findViewById(R.id.item_disc_price);

        public VideoCourseHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }


}
