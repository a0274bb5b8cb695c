/*
 * Binds each purchasable package to a card in the horizontal package list, showing its packageName
 * and displayName. Card width is recomputed on every bind so two cards fit across the screen.
 * Styling follows the bean's isSelected flag, which the hosting activity sets before calling
 * notifyDataSetChanged.
 */
package telnonia.com.cn.my.pay.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.my.pay.model.PackageBean;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.utils.Util;

public class UserVipAdpter extends BaseRecyclerViewAdapter<PackageBean.PayPackageBean, UserVipAdpter.UserVipViewHolder> {

    /**
     * Kept for the DeviceInfo screen-width and dp conversions in onBindViewHolder.
     */
    private Activity activity;

    public UserVipAdpter(Activity context) {
        super(context);
        this.activity=context;
    }

    @Override
    public void onBindViewHolder(@NonNull UserVipViewHolder holder, int position) {
        PackageBean.PayPackageBean bean = getItem(position);

        holder.tvType.setText(bean.packageName);
        holder.tvMoney.setText(bean.displayName);
        ViewGroup.LayoutParams layoutParams = holder.rl_pay_detail.getLayoutParams();
        // Two cards share the screen width after 36dp of spacing: on a 1080-pixel screen where
        // dipToPx returns 108 for 36dp, each card is (1080 - 108) / 2 = 486 pixels.
        layoutParams.width = (DeviceInfo.getDisplayW(activity) - DeviceInfo.dipToPx(activity,36))/2;
        holder.rl_pay_detail.setLayoutParams(layoutParams);
        // Both branches set the same background, icon, colours and badge visibility, so a recycled
        // holder never keeps the previous item's styling.
        if (bean.isSelected) {
            holder.rl_pay_detail.setBackgroundResource(R.drawable.ic_user_vip_bg1);
            Util.setDrowableLeft(getContext(), holder.tvType, R.drawable.ic_vip_pic);
            holder.tvType.setTextColor(Color.parseColor("#FBDAC4"));
            holder.tvMoney.setTextColor(Color.parseColor("#FBDAC4"));
            holder.iv_show.setVisibility(View.VISIBLE);
        } else {
            holder.rl_pay_detail.setBackgroundResource(R.drawable.ic_user_vip_bg2);
            Util.setDrowableLeft(getContext(), holder.tvType, R.drawable.ic_vip_pic2);
            holder.tvType.setTextColor(Color.parseColor("#BFBFBF"));
            holder.tvMoney.setTextColor(Color.parseColor("#BFBFBF"));
            holder.iv_show.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public UserVipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserVipViewHolder(parent, R.layout.item_user_vip);
    }

    /**
     * Looks up its four views once when the holder is created; item_user_vip must contain all four
     * ids.
     */
    class UserVipViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView tvType;
        TextView tvMoney;
        ImageView iv_show;
        LinearLayout rl_pay_detail;

        public UserVipViewHolder(ViewGroup parent, int res) {
            super(parent, res);
            tvType = (TextView) findViewById(R.id.tv_pay_detail_type);
            tvMoney = (TextView) findViewById(R.id.tv_pay_detail_money);
            iv_show = (ImageView) findViewById(R.id.iv_show);
            rl_pay_detail = (LinearLayout) findViewById(R.id.rl_pay_detail);
        }
    }
}
