/*
 * Binds purchase records into list rows. Each record's type decides which of the position-name,
 * end-time and state views show, its creation and end timestamps are printed as dates, and its
 * valid flag picks the state label and text colors. The holder looks up its views once, and every
 * bind resets each view it toggles, so a reused row keeps nothing from an earlier record.
 */
package telnonia.com.cn.company.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.company.pay.model.BuyRecordBean;
import telnonia.com.cn.company.pay.view.BuyRecordFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BuyRecordAdapter extends BaseRecyclerViewAdapter<BuyRecordBean, BuyRecordAdapter.BuyRecordViewgolder> {
    @Override
    public void onBindViewHolder(@NonNull BuyRecordViewgolder viewgolder, int position) {
        BuyRecordBean displayBean = getItem(position);
        // Defaults for every bind: position name hidden, state shown, end-time row hidden; the
        // switch below turns views back on per type.
        viewgolder.tv_positon_name.setVisibility(View.GONE);
        viewgolder.tv_state.setVisibility(View.VISIBLE);

        viewgolder.tv_display_name.setText(displayBean.desPrefix);
        viewgolder.tv_display_name2.setText(displayBean.desSuffix);
        viewgolder.lay_end_time.setVisibility(View.GONE);

        // Position and resume records keep the defaults; VIP shows the end time and hides the
        // state; highlight and top show the position name and end time with the state still
        // visible; any other type keeps the defaults.
        switch (displayBean.type) {
            case BuyRecordFragment.CONDITION_POSITION:
            case BuyRecordFragment.CONDITION_RESUME:
                break;
            case BuyRecordFragment.CONDITION_VIP:
                viewgolder.lay_end_time.setVisibility(View.VISIBLE);
                // tv_state is hidden here; every bind first sets it back to visible.
                viewgolder.tv_state.setVisibility(View.GONE);
                break;
            case BuyRecordFragment.CONDITION_HIGH_LIGHT:
                viewgolder.tv_positon_name.setText("职位名称：" + displayBean.posName);
                viewgolder.tv_positon_name.setVisibility(View.VISIBLE);
                viewgolder.lay_end_time.setVisibility(View.VISIBLE);
                break;
            case BuyRecordFragment.CONDITION_TOP:
                viewgolder.tv_positon_name.setText("职位名称：" + displayBean.posName);
                viewgolder.tv_positon_name.setVisibility(View.VISIBLE);
                viewgolder.lay_end_time.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Both timestamps are read as epoch milliseconds and formatted in the device's default
        // time zone, so 86400000 prints as 1970-01-02 in UTC; the end date is set even when its
        // row is hidden.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String startTime = sdf.format(new Date(displayBean.createDate));
        String endTime = sdf.format(new Date(displayBean.endDate));
        viewgolder.id_resume_time.setText(startTime + "");
        viewgolder.tv_end_time.setText(endTime + "");
        // The yen sign is prefixed to the amount exactly as it is stored, with no rounding or
        // grouping.
        viewgolder.tv_price.setText("¥" + displayBean.totalAmount);

        // A flag of 1 shows the active label in green with dark text; every other value shows the
        // expired label and greys all recolored texts.
        if (displayBean.validFlag == 1) {
            viewgolder.tv_state.setText("生效中");
            viewgolder.tv_state.setTextColor(getResources().getColor(R.color.color1eb954));

            viewgolder.tv_display_name.setTextColor(getResources().getColor(R.color.text_black_33));
            viewgolder.id_resume_time.setTextColor(getResources().getColor(R.color.text_black_66));
            viewgolder.tv_end_time.setTextColor(getResources().getColor(R.color.text_black_66));
            viewgolder.tv_positon_name.setTextColor(getResources().getColor(R.color.text_black_66));
            viewgolder.tv_price.setTextColor(getResources().getColor(R.color.text_black_33));
        } else {
            viewgolder.tv_state.setText("已过期");
            // Both branches set the same set of colors, so a reused row never keeps the colors of
            // its earlier record.
            viewgolder.tv_state.setTextColor(getResources().getColor(R.color.aa));
            viewgolder.tv_display_name.setTextColor(getResources().getColor(R.color.aa));
            viewgolder.id_resume_time.setTextColor(getResources().getColor(R.color.aa));
            viewgolder.tv_end_time.setTextColor(getResources().getColor(R.color.aa));
            viewgolder.tv_positon_name.setTextColor(getResources().getColor(R.color.aa));
            viewgolder.tv_price.setTextColor(getResources().getColor(R.color.aa));
        }
    }

    @NonNull
    @Override
    public BuyRecordViewgolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The view type is ignored, so all rows share the single purchase record layout.
        return new BuyRecordViewgolder(viewGroup, R.layout.buy_record_item);
    }

    public BuyRecordAdapter(Context context) {
        super(context);
    }

    /**
     * Views are found by id once at creation so each bind only updates them.
     */
    class BuyRecordViewgolder extends ViewHolder {
        TextView tv_display_name2;
        View lay_end_time;
        TextView id_resume_time;
        TextView tv_end_time;
        TextView tv_positon_name;
        TextView tv_display_name;
        TextView tv_state;
        TextView tv_price;

        public BuyRecordViewgolder(ViewGroup parent, int res) {
            super(parent, res);
            id_resume_time = (TextView) findViewById(R.id.id_resume_time);
            tv_end_time = (TextView) findViewById(R.id.tv_end_time);
            tv_positon_name = (TextView) findViewById(R.id.tv_positon_name);
            tv_display_name = (TextView) findViewById(R.id.tv_display_name);
            tv_state = (TextView) findViewById(R.id.tv_state);
            tv_price = (TextView) findViewById(R.id.tv_price);
            tv_display_name2 = (TextView) findViewById(R.id.tv_display_name2);
            lay_end_time = findViewById(R.id.lay_end_time);
        }
    }
}
