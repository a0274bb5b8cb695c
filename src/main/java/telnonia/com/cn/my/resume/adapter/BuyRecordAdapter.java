/*
 * Shows package purchase records. Each row gets the package name, its length in days, the purchase
 * and expiry dates cut to their first ten characters, and the price paid. onBindViewHolder first
 * resets every text colour to the normal palette. It then picks a status label by comparing the
 * creation and begin dates and checking the end date, turned into a Date by strToDate, against the
 * current time. Expired records are labelled as expired and greyed out with colour aa.
 */
package telnonia.com.cn.my.resume.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.my.pay.model.PayHistoryListBean;

import androidx.annotation.NonNull;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BuyRecordAdapter extends BaseRecyclerViewAdapter<PayHistoryListBean.DataBean.ResumeOrderListBean, BuyRecordAdapter.RecordViewHolder> {
    private Context mContext;

    public BuyRecordAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        PayHistoryListBean.DataBean.ResumeOrderListBean record = getItem(position);
        holder.tv_tit.setText(record.getPayPackage().getPackageName());
        // The package's day count is shown with the "days" suffix.
        holder.tv_desc.setText(record.getPayPackage().getDay() + "天");
        // substring(0, 10) keeps only a leading yyyy-MM-dd part and drops any time that follows.
        holder.tv_start_date.setText("购买时间：" + record.getBeginDate().substring(0, 10));
        holder.tv_end_date.setText("有效期限：" + record.getEndDate().substring(0, 10));
        holder.tv_price.setText("已付款：￥" + record.getPayPackage().getPrice());
        // Only a string longer than ten characters is cut, so a bare date string is passed to
        // strToDate unchanged.
        String endDate =record.getEndDate().length()>10?record.getEndDate().substring(0, 10):record.getEndDate();
        // Colours are reset on every bind because holders are recycled. Without this, a row that
        // once showed an expired record would stay grey.
        holder.tv_desc.setTextColor(mContext.getResources().getColor(R.color.second_clor));
        holder.tv_tit.setTextColor(mContext.getResources().getColor(R.color.text_black_33));
        holder.tv_end_date.setTextColor(mContext.getResources().getColor(R.color.text_black_66));
        holder.tv_start_date.setTextColor(mContext.getResources().getColor(R.color.text_black_66));
        holder.tv_statue.setTextColor(mContext.getResources().getColor(R.color.new_topic_color));
        holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.text_black_33));
        // When the creation and begin dates are equal and the end date is still ahead, the record
        // is labelled as in effect.
        if (record.getCreateDate().equals(record.getBeginDate())&& strToDate(endDate).after(new Date(System.currentTimeMillis()))) {
            holder.tv_statue.setText("生效中");
        }
        // When the begin date differs from the creation date and the end date is still ahead, the
        // record is labelled as waiting.
        if (!record.getCreateDate().equals(record.getBeginDate())&& strToDate(endDate).after(new Date(System.currentTimeMillis()))) {
            holder.tv_statue.setText("等待中");
        }

        // The end date parses to midnight at the start of that day, so before() is already true
        // during the end day itself and the record counts as expired. This test cannot hold
        // together with the two above, and its grey colours replace the ones just reset.
        if (strToDate(endDate).before(new Date(System.currentTimeMillis()))) {
            holder.tv_statue.setText("已过期");
            holder.tv_tit.setTextColor(mContext.getResources().getColor(R.color.aa));
            holder.tv_end_date.setTextColor(mContext.getResources().getColor(R.color.aa));
            holder.tv_start_date.setTextColor(mContext.getResources().getColor(R.color.aa));
            holder.tv_statue.setTextColor(mContext.getResources().getColor(R.color.aa));
            holder.tv_desc.setTextColor(mContext.getResources().getColor(R.color.aa));
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.aa));
        }
    }

    /**
     * Parses only a leading yyyy-MM-dd. The ParsePosition overload stops where the pattern ends,
     * so trailing text is ignored, and it returns null instead of throwing when the text does not
     * start with a date. A new formatter is built on each call.
     */
    public static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(parent, R.layout.buy_record_resume_item);
    }

    class RecordViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        TextView tv_tit = (TextView) findViewById(R.id.tv_tit);
        TextView tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        TextView tv_statue = (TextView) findViewById(R.id.tv_statue);
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        TextView tv_end_date = (TextView) findViewById(R.id.tv_end_date);

        public RecordViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
        }
    }
}
