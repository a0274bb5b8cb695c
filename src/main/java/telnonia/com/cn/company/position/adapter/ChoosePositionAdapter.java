/*
 * Binds PositionModel items into choose_position_item rows for a RecyclerView in which a position
 * is picked. Each row shows the name, then the location, degree and work-year texts, plus the
 * salary. For location, degree and work year, the no_condition2 placeholder is swapped for the
 * matching "unlimited" string. The tag image marks which items have their isSelected flag set.
 * updateStatus only stores an edit flag in the adapter.
 */
package telnonia.com.cn.company.position.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.company.position.model.PositionModel;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import androidx.annotation.NonNull;

public class ChoosePositionAdapter extends BaseRecyclerViewAdapter<PositionModel, ChoosePositionAdapter.PosManageViewHolder> {
    private Context mContext;
    private boolean isEdit;
    private int mType;

    public ChoosePositionAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull PosManageViewHolder holder, int position) {
        PositionModel item = getItem(position);
        holder.tvPosName.setText(item.posName);

        // A field that Util.StringisNull reports as empty is skipped, and its view keeps whatever
        // text it already had.
        if (!Util.StringisNull(item.jobLocationName)) {
            if (UIUtils.getString(R.string.no_condition2).equals(item.jobLocationName)) {
                holder.position_tab_item_city.setText(UIUtils.getString(R.string.job_location_unlimit));
            } else {
                // Several locations arrive joined by '+', and each '+' becomes the Chinese
                // enumeration comma, so "A+B" shows as "A、B". String.replace matches literally, so
                // '+' needs no regex escaping here.
                String jobl = item.jobLocationName.replace("+", "、");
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
        if (!Util.StringisNull(item.salaryName)) {
            holder.position_tab_item_salary.setText(item.salaryName);
        }
        // The name color is set on every bind, so a row always starts from the standard dark text
        // color.
        holder.tvPosName.setTextColor(mContext.getResources().getColor(R.color.text_black_33));
        if (mType != 0) {
            holder.ivPosTag.setVisibility(View.GONE);
        }
        // The tag's final visibility is decided here from isSelected alone, because both branches
        // set it after the mType check.
        if (item.isSelected) {
            holder.ivPosTag.setVisibility(View.VISIBLE);
        } else {
            holder.ivPosTag.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public PosManageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        return new PosManageViewHolder(parent, R.layout.choose_position_item);
    }

    /**
     * Each holder looks up its child views once, in field initializers that run after the base
     * constructor returns.
     */
    class PosManageViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView tvPosName = (TextView) findViewById(R.id.company_position_tab_item_name);
        TextView tvPosDesc = (TextView) findViewById(R.id.company_position_tab_item_desc);
        ImageView ivPosTag = (ImageView) findViewById(R.id.company_position_tab_item_tag);
        TextView position_tab_item_city = (TextView) findViewById(R.id.position_tab_item_city);
        TextView position_tab_item_year = (TextView) findViewById(R.id.position_tab_item_year);
        TextView position_tab_item_salary = (TextView) findViewById(R.id.position_tab_item_salary);


        public PosManageViewHolder(ViewGroup parent, int layout) {
            super(parent, layout);
        }
    }

    /**
     * Only stores the flag and does not redraw any rows by itself.
     */
    public void updateStatus(boolean edit) {
        isEdit = edit;

    }
}
