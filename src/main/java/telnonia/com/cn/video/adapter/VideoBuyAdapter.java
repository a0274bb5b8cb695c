/*
 * Shows purchase orders. Each row gets the order number, the paid or unpaid status, a price label
 * and the price, then either a series block or a single-course block, chosen by bind state 0. For
 * series orders, initView rebuilds the course list on every bind: two courses when collapsed, all
 * when expanded. The expand flag lives on the order model; tapping the toggle flips it and
 * refreshes the whole adapter so the row rebinds. Unpaid orders also start a countdown view from
 * the order's down date.
 */
package telnonia.com.cn.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.video.model.VideoBuyModle;
import telnonia.com.cn.video.model.VideoCourseModle;
import telnonia.com.cn.widget.TimeCutDownView;

public class VideoBuyAdapter extends BaseRecyclerViewAdapter<VideoBuyModle, VideoBuyAdapter.BuyHolder> {

    /**
     * Rebuilds the course rows of one order inside ll_root; count is the number of courses to
     * show and must not exceed the course list size.
     */
    private void initView(int count, LinearLayout ll_root, VideoBuyModle model) {
        // Rows are inflated fresh on each bind, so clearing first keeps a recycled holder from
        // stacking the previous order's courses under the new ones.
        ll_root.removeAllViews();
        View view;
        ImageView iv_img;
        TextView title;
        TextView tv_desc;
        TextView tv_tag1;
        TextView tv_tag2;


        for (int i = 0; i < count; i++) {
            VideoCourseModle modle = model.getCourseInfoList().get(i);
            // Inflated with a null parent, so the root's layout_ attributes are not applied;
            // addView below gives each row the LinearLayout's default params.
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_order_course, null);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            title = (TextView) view.findViewById(R.id.item_title);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_tag1 = (TextView) view.findViewById(R.id.tv_tag1);
            tv_tag2 = (TextView) view.findViewById(R.id.tv_tag2);


            title.setText(modle.getCourseName());
            ImageUtils.setImage(getContext(), modle.getFrontCoverPic(), iv_img, R.drawable.image_placeholder);
            tv_tag1.setText(modle.getTeacherValua());
            tv_tag2.setText(modle.getCourseBindValue());
            tv_desc.setText(modle.getCourseLabel());

            ll_root.addView(view);

        }

    }


    @Override
    public void onBindViewHolder(BuyHolder holder, int position) {
        final VideoBuyModle model = getItem(position);
        holder.tv_order_number.setText("订单编号：" + model.getOrderNo());

        // Order state 0 is unpaid and shows the pay area and countdown. Any other state is treated
        // as paid and hides the pay area.
        if (model.getOrderState() == 0) {
            holder.tv_order_status.setText("待支付");
            holder.lay_pay.setVisibility(View.VISIBLE);
            if(model.getBindState() == 0){
                // Series orders prefix the price with the course count; e.g. three courses give
                // "共3门，应付款：".
                holder.tv_price_lf.setText("共" + model.getCourseInfoList().size() + "门，应付款：");
            }else{
                holder.tv_price_lf.setText("应付款：");
            }
            // The cast binds before the division, so the down date is narrowed to int and then
            // integer-divided by 1000; e.g. 90500 gives 90.
            holder.tv_time.setTotalTime((int)model.getDownDate()/1000);
            // The countdown is started again with this order's total each time the row binds.
            holder.tv_time.start();
        } else {
            holder.tv_order_status.setText("已支付");
            holder.lay_pay.setVisibility(View.GONE);
            if(model.getBindState() == 0){
                holder.tv_price_lf.setText("共" + model.getCourseInfoList().size() + "门，实付款：");
            }else{
                holder.tv_price_lf.setText("实付款：");
            }

        }
        holder.tv_price.setText(model.getCoursePrice());

        if (model.getBindState() == 0) {//系列课
            holder.lay_series.setVisibility(View.VISIBLE);
            holder.lay_course.setVisibility(View.GONE);
            holder.item_title_series.setText(model.getCourseName());

            // Collapsed series show at most two courses. With two or fewer there is nothing to
            // expand, so the toggle is hidden and the count is clamped to the list size, which
            // keeps initView inside the list.
            int showAllSize = 2;
            if(model.getCourseInfoList().size() <= 2){
                showAllSize = model.getCourseInfoList().size();
                holder.tv_show_all.setVisibility(View.GONE);
            }else{
                holder.tv_show_all.setVisibility(View.VISIBLE);
            }
            // The toggle's selected state and label follow the model's clicked flag. The flag
            // survives recycling because it lives on the order, not on the view.
            holder.tv_show_all.setSelected(model.isClicked());
            if(model.isClicked()){
                holder.tv_show_all.setText("收起全部课程");
                initView(model.getCourseInfoList().size(),holder.lay_series_course, model);
            }else {
                initView(showAllSize,holder.lay_series_course, model);
                holder.tv_show_all.setText("展开全部课程");
            }

            // The listener captures this row's model, hence final, and flips its flag.
            // notifyDataSetChanged then rebinds every row, which rebuilds this order's course list
            // at the new length.
            holder.tv_show_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    model.setClicked(!model.isClicked());
                    notifyDataSetChanged();
                }
            });

        } else {
            // Single-course orders use the fixed course block, filled from the order's own name,
            // cover, tags and label.
            holder.lay_series.setVisibility(View.GONE);
            holder.lay_course.setVisibility(View.VISIBLE);
            holder.item_title.setText(model.getCourseName());
            ImageUtils.setImage(getContext(), model.getFrontCoverPic(), holder.iv_img, R.drawable.image_placeholder);
            holder.tv_tag1.setText(model.getTeacherValua());
            holder.tv_tag2.setText(model.getCourseBindValue());
            holder.tv_desc.setText(model.getCourseLabel());
        }


    }

    @Override
    public BuyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BuyHolder(parent, R.layout.item_video_buy_list);
    }

    public VideoBuyAdapter(Context context) {
        super(context);
    }


    /**
     * Views for both the series block and the single-course block are looked up for every holder
     * after the base constructor runs; binding decides which block is visible.
     */
    class BuyHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        TextView tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        View lay_course = findViewById(R.id.lay_course);
        ImageView iv_img = (ImageView) findViewById(R.id.iv_img);
        TextView item_title = (TextView) findViewById(R.id.item_title);
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        TextView tv_tag1 = (TextView) findViewById(R.id.tv_tag1);
        TextView tv_tag2 = (TextView) findViewById(R.id.tv_tag2);

        TextView item_title_series = (TextView) findViewById(R.id.item_title_series);
        LinearLayout lay_series_course = (LinearLayout) findViewById(R.id.lay_series_course);
        TextView tv_show_all = (TextView) findViewById(R.id.tv_show_all);
        TextView tv_price_lf = (TextView) findViewById(R.id.tv_price_lf);

        View lay_series = findViewById(R.id.lay_series);
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        View lay_pay = findViewById(R.id.lay_pay);
        TimeCutDownView tv_time = (TimeCutDownView) findViewById(R.id.tv_time);

        public BuyHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }


}
