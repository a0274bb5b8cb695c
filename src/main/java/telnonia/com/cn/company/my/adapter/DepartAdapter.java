/*
 * Binds department items to rows that show either an arrow or a checkbox beside the name, chosen
 * by type. refresh sets the mode for every row and clears oldView, so each rebound row slides its
 * control in. update forces checkbox mode with oldView set, so it rebinds one row without
 * animation.
 */
package telnonia.com.cn.company.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.company.my.AnimationUtil;
import telnonia.com.cn.company.my.model.DeptModel;

public class DepartAdapter extends BaseRecyclerViewAdapter<DeptModel, DepartAdapter.ViewHolder> {
    /**
     * 0 means arrow rows, and any other value means checkbox rows. Defaults to 0.
     */
    private int type;

    /**
     * Stays false after refresh until update runs, so rows bound while scrolling also animate.
     */
    public boolean oldView = true;

    private AnimationUtil animationUtil = new AnimationUtil();

    public void refresh(int type) {
        this.type = type;
        oldView = false;
        notifyDataSetChanged();
    }

    public void update(int pos) {
        // Forces checkbox mode even when the adapter was in arrow mode.
        this.type = 1;
        oldView = true;
        notifyItemChanged(pos);
    }

    class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder {

        CheckBox checkBox;
        TextView arrow;
        TextView posname;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);

            checkBox = (CheckBox) findViewById(R.id.checkbox);
            arrow = (TextView) findViewById(R.id.arrow);
            posname = (TextView) findViewById(R.id.item_tvname);

        }

    }

    public DepartAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        DeptModel deptModel = getItem(position);

        if (type == 0) {
            //单选
            holder.checkBox.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);


            if (!oldView) {
                animationUtil.showUI(holder.arrow);
            }

        } else {
            //多选
            holder.arrow.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);


            // Set from the model on every bind, because holders are recycled.
            holder.checkBox.setChecked(deptModel.isSelected);

            if (!oldView) {
                animationUtil.showUI(holder.checkBox);
            }
        }

        holder.posname.setText(deptModel.deptName);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_departmen);
    }
}
