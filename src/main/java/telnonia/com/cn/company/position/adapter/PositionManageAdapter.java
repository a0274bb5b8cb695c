/*
 * Binds PositionModel items into company_position_tab_item4 rows for the position management list.
 * Each bind sets the name, location, degree, experience, salary and update time, then colors the
 * row by posState. Last, it picks the tag image and the selection circle from the edit flag that
 * updateStatus stores. In normal mode the tag reflects the redFlag and upFlag counters. In edit
 * mode the circle shows and its selected state follows isChecked. Rows whose posState is not "2"
 * never show the tag.
 */
package telnonia.com.cn.company.position.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.company.position.model.PositionModel;
import telnonia.com.cn.utils.DateUtils;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import androidx.annotation.NonNull;

public class PositionManageAdapter extends BaseRecyclerViewAdapter<PositionModel, PositionManageAdapter.PosManageViewHolder> {
    private Context mContext;
    private boolean isEdit;

    public PositionManageAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull PosManageViewHolder holder, int position) {
        PositionModel item = getItem(position);
        holder.tvPosName.setText(item.posName);
        if (!Util.StringisNull(item.jobLocationName)) {
            if (UIUtils.getString(R.string.no_condition2).equals(item.jobLocationName)) {
                holder.position_tab_item_city.setText(UIUtils.getString(R.string.job_location_unlimit));
            } else {
                // replaceAll takes a regex, so the '+' must be escaped. Every '+' between
                // locations becomes a middle dot, so "A+B" shows as "A·B".
                String jobl = item.jobLocationName.replaceAll("\\+", "\u00b7");
                holder.position_tab_item_city.setText(jobl);
            }

        }
        if (!Util.StringisNull(item.reqDegreeName)) {
            if (UIUtils.getString(R.string.no_condition2).equals(item.reqDegreeName)) {
                holder.tvPosDesc.setText(UIUtils.getString(R.string.degree_unlimit));
            } else {
                holder.tvPosDesc.setText(item.reqDegreeName);
            }

        }
        if (!Util.StringisNull(item.reqWorkyearName)) {
            if (UIUtils.getString(R.string.no_condition2).equals(item.reqWorkyearName)) {
                holder.position_tab_item_year.setText(UIUtils.getString(R.string.exp_unlimit));
            } else {
                holder.position_tab_item_year.setText(item.reqWorkyearName);
            }
        }
        //岗位更新时间
        if(!(TextUtils.isEmpty(item.updateDateTime+""))&&item.updateDateTime!=0){
            // updateDateTime is numeric and is turned into a string for DateUtils.getTime. A value
            // of 0 hides the date view instead.
            holder.tvUpdateDate.setText(DateUtils.getTime(item.updateDateTime+""));
            holder.tvUpdateDate.setVisibility(View.VISIBLE);
        }else {
            holder.tvUpdateDate.setVisibility(View.GONE);
        }

        if (!Util.StringisNull(item.salaryName)) {
            holder.position_tab_item_salary.setText(item.salaryName);
        }
        //状态不是1或2的岗位设为灰色
        holder.tvPosName.setTextColor(mContext.getResources().getColor(R.color.text_black_33));
        // States "1" and "2" keep the normal colors and leave the date visible. Any other state
        // turns every text to color aa and hides the date, overriding the visibility chosen just
        // above.
        if(item.posState.equals("2")||item.posState.equals("1")){
            holder.tvPosName.setTextColor(getResources().getColor(R.color.text_black_33));
            holder.position_tab_item_city.setTextColor(getResources().getColor(R.color.color66));
            holder.position_tab_item_year.setTextColor(getResources().getColor(R.color.color66));
            holder.position_tab_item_salary.setTextColor(getResources().getColor(R.color.color66));
            holder.tvPosDesc.setTextColor(getResources().getColor(R.color.color66));
            holder.tvUpdateDate.setVisibility(View.VISIBLE);
        }else{
            holder.tvPosName.setTextColor(getResources().getColor(R.color.aa));
            holder.position_tab_item_city.setTextColor(getResources().getColor(R.color.aa));
            holder.position_tab_item_year.setTextColor(getResources().getColor(R.color.aa));
            holder.position_tab_item_salary.setTextColor(getResources().getColor(R.color.aa));
            holder.tvPosDesc.setTextColor(getResources().getColor(R.color.aa));
            holder.tvUpdateDate.setVisibility(View.GONE);
        }
        // Outside edit mode, the flags decide the tag and name color. Both flags positive shows
        // the top icon and highlights the name. Only redFlag highlights the name with no icon.
        // Only upFlag shows the top icon. Neither hides the tag. For example, redFlag 3 and upFlag
        // 0 give a highlighted name and no tag.
        if (!isEdit) {
            holder.ivPosTag.setVisibility(View.VISIBLE);
            if(item.redFlag>0||item.upFlag>0){
                holder.ivPosTag.setVisibility(View.VISIBLE);
                if(item.redFlag>0&&item.upFlag>0){
                    holder.ivPosTag.setImageResource(R.mipmap.top);
                    holder.tvPosName.setTextColor(mContext.getResources().getColor(R.color.new_topic_color));
                }else if (item.redFlag>0){//红点为真，置顶为假
                    holder.ivPosTag.setVisibility(View.GONE);
                    holder.tvPosName.setTextColor(mContext.getResources().getColor(R.color.new_topic_color));
                }else if(item.upFlag>0){//仅置顶
                    holder.ivPosTag.setImageResource(R.mipmap.top);
                }
            }else {
                holder.ivPosTag.setVisibility(View.GONE);
            }

            holder.ivPosCicle.setVisibility(View.GONE);
        } else {
            // In edit mode the tag is hidden and the circle's selected state mirrors isChecked,
            // set on every bind so a recycled row takes the current item's state.
            holder.ivPosCicle.setVisibility(View.VISIBLE);
            holder.ivPosTag.setVisibility(View.GONE);
            if (item.isChecked) {
                holder.ivPosCicle.setSelected(true);
            } else {
                holder.ivPosCicle.setSelected(false);
            }
        }

        //状态不是2时隐藏置顶标记
        if(!item.posState.equals("2")){
            // This runs last, so it overrides whatever tag visibility either mode branch chose
            // above.
            holder.ivPosTag.setVisibility(View.GONE);
        }


    }

    @NonNull
    @Override
    public PosManageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        return new PosManageViewHolder(parent, R.layout.company_position_tab_item4);
    }

    /**
     * Child views are looked up once per holder, in field initializers that run after the base
     * constructor has built the item view.
     */
    class PosManageViewHolder extends ViewHolder {
        TextView tvPosName = (TextView) findViewById(R.id.company_position_tab_item_name);
        TextView tvPosDesc = (TextView) findViewById(R.id.company_position_tab_item_desc);
        TextView tvUpdateDate = (TextView) findViewById(R.id.company_position_tab_item_updatedate);
        ImageView ivPosTag = (ImageView) findViewById(R.id.company_position_tab_item_tag);
        ImageView ivPosCicle = (ImageView) findViewById(R.id.company_position_cicle);
        TextView position_tab_item_city = (TextView) findViewById(R.id.position_tab_item_city);
        TextView position_tab_item_year = (TextView) findViewById(R.id.position_tab_item_year);
        TextView position_tab_item_salary = (TextView) findViewById(R.id.position_tab_item_salary);

        public PosManageViewHolder(ViewGroup parent, int layout) {
            super(parent, layout);
        }
    }

    /**
     * Rows read this flag only when they are bound, so rows already on screen keep their old mode
     * until the list is refreshed.
     */
    public void updateStatus(boolean edit) {
        isEdit = edit;

    }
}
