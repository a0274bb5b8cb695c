/*
 * Lists application records. Each row shows the position, member name, salary label and status
 * label, plus one date chosen by the current application status. Rows whose position status is not
 * 2 are greyed and relabelled as expired. The record's isClick flag decides whether the expandable
 * content area is shown. Inside that area the record's status history is rebuilt as a vertical
 * timeline of inflated rows on every bind, and a button opens PostDetailActivity for the position.
 */
package telnonia.com.cn.my.resume.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.my.resume.model.ApplyHistory;
import telnonia.com.cn.my.resume.model.ApplyStatusBean;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.view.TimeLineView;

import androidx.annotation.NonNull;

public class DeliveryRecordAdapter extends BaseRecyclerViewAdapter<ApplyHistory, DeliveryRecordAdapter.DeliveryViewHolder> {
    private Context mContext;

    public DeliveryRecordAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull DeliveryViewHolder holder, int position) {
        ApplyHistory applyHistory = getItem(position);
        holder.tv_pos_name.setText(applyHistory.getPosName());
        holder.tv_enterprise.setText(applyHistory.getMemName());
        holder.tv_salary.setText(applyHistory.getSalaryLabel());
        holder.tv_status.setText(applyHistory.getApplyStatusLabel());
        // The date shown follows the application status. Statuses 1 to 5 map to the apply, view,
        // interest, invite and refuse date labels, and any other value falls back to the apply
        // date. For example, status 4 shows getMemInviteDateLabel.
        String date;
        switch (applyHistory.getApplyStatus()) {
            case 1:
                date = applyHistory.getApplyDateLabel();
                break;
            case 2:
                date = applyHistory.getMemViewDateLabel();
                break;
            case 3:
                date = applyHistory.getMemInterestDateLabel();
                break;
            case 4:
                date = applyHistory.getMemInviteDateLabel();
                break;
            case 5:
                date = applyHistory.getMemRefuseDateLabel();
                break;
            default: date = applyHistory.getApplyDateLabel();
                break;
        }
        // 处理过期状态
        if (applyHistory.getPosStatus() != 2){
            // Any posStatus other than 2 counts as expired. The status text is replaced with
            // "position expired" and all five texts turn colour aa. The else branch restores the
            // normal colours so a recycled row loses the grey.
            holder.tv_status.setText("职位已过期");
            holder.tv_pos_name.setTextColor(UIUtils.getColor(R.color.aa));
            holder.tv_apply_date_and_location.setTextColor(UIUtils.getColor(R.color.aa));
            holder.tv_enterprise.setTextColor(UIUtils.getColor(R.color.aa));
            holder.tv_salary.setTextColor(UIUtils.getColor(R.color.aa));
            holder.tv_status.setTextColor(UIUtils.getColor(R.color.aa));
        } else {
            holder.tv_pos_name.setTextColor(UIUtils.getColor(R.color.text_black_33));
            holder.tv_apply_date_and_location.setTextColor(UIUtils.getColor(R.color.text_gray_99));
            holder.tv_enterprise.setTextColor(UIUtils.getColor(R.color.text_black_66));
            holder.tv_salary.setTextColor(UIUtils.getColor(R.color.tv_red));
            holder.tv_status.setTextColor(UIUtils.getColor(R.color.text_black_66));
        }
        // The text is written only when the chosen date label is non-empty, and the applied suffix
        // is appended.
        if (!TextUtils.isEmpty(date)) holder.tv_apply_date_and_location.setText(date + " 投递");
        // The expanded state is read from the data item, not the holder, so it follows the record
        // through scrolling and recycling.
        if (applyHistory.isClick()) {
            holder.lay_content.setVisibility(View.VISIBLE);
        } else {
            holder.lay_content.setVisibility(View.GONE);
        }

        /**
         * 职位详情
         */
        holder.btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both ids are sent as strings: posId by concatenating with "" and memId through
                // String.valueOf.
                Intent intent = new Intent(mContext, PostDetailActivity.class);
                intent.putExtra("posId",""+applyHistory.getPosId());
                intent.putExtra("memId",String.valueOf(applyHistory.getMemId()));
                mContext.startActivity(intent);
            }
        });
        // Clearing first is required because a recycled holder still contains the previous
        // record's timeline rows. Without it, rows would pile up on each bind.
        holder.lay_desc.removeAllViews();
        for (int i = 0; i < applyHistory.getApplyStatusTextList().size(); i++) {
            ApplyStatusBean bean = applyHistory.getApplyStatusTextList().get(i);
            // Each status entry gets its own inflated row with a title, optional content, a date
            // and a TimeLineView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_deliver_feedback_timeline_layout, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(bean.getTitle());
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            // Empty or null content hides its view, so an entry shows only its title and date.
            if (TextUtils.isEmpty(bean.getContent())) {
                tv_content.setVisibility(View.GONE);
            } else {
                tv_content.setText(bean.getContent());
                tv_content.setVisibility(View.VISIBLE);
            }
            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_date.setText(bean.getDateLabel());
            TimeLineView timeLineView = (TimeLineView) view.findViewById(R.id.timeLineView);
            // The first entry gets a theme-coloured marker and no line above it. If it is also the
            // only entry, the line below is dropped too, leaving a single theme-coloured dot.
            if (i == 0) {
                timeLineView.setTimeLineMarker(mContext.getResources().getDrawable(R.drawable.shape_cicle_theme_color));
                timeLineView.setTimeLineMarkerSize(UIUtils.dip2Px(10));
                timeLineView.setBeginLine(null);
                if (applyHistory.getApplyStatusTextList().size() == 1) timeLineView.setEndLine(null);
            } else {
                timeLineView.setTimeLineMarker(mContext.getResources().getDrawable(R.drawable.shape_cicle_theme_color));
                timeLineView.setTimeLineMarkerSize(UIUtils.dip2Px(10));
                // With at least two entries, the last one loses its line below and its marker is
                // switched to grey. With three entries, index 0 has a theme marker and no top
                // line, index 1 a theme marker with both lines, and index 2 a grey marker with no
                // bottom line.
                if (i == applyHistory.getApplyStatusTextList().size() - 1) {
                    timeLineView.setEndLine(null);
                    timeLineView.setTimeLineMarker(mContext.getResources().getDrawable(R.drawable.shape_cicle_gray_color));
                }
            }


            holder.lay_desc.addView(view);
        }
    }


    @NonNull
    @Override
    public DeliveryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeliveryViewHolder(parent, R.layout.item_delivery_record_layout);
    }


    /**
     * Field initializers run after super(parent, layoutRes) returns, so the lookups, including the
     * lay_desc container that holds the timeline rows, act on the view the base holder built from
     * layoutRes.
     */
    class DeliveryViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView tv_pos_name = (TextView) findViewById(R.id.tv_pos_name);
        TextView tv_enterprise = (TextView) findViewById(R.id.tv_enterprise);
        TextView tv_status = (TextView) findViewById(R.id.tv_status);
        TextView tv_salary = (TextView) findViewById(R.id.tv_salary);
        TextView tv_apply_date_and_location = (TextView) findViewById(R.id.tv_apply_date_and_location);

        View lay_content = (View) findViewById(R.id.lay_content);
        TextView btn_pos = (TextView) findViewById(R.id.btn_pos);
        LinearLayout lay_desc = (LinearLayout) findViewById(R.id.lay_desc);

        public DeliveryViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);

        }

    }
}
