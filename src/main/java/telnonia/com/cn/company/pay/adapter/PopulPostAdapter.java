/*
 * Shows selectable options as text rows, drawing the one whose isClick flag is set with an accent
 * color and selected outline and the rest in plain style.
 */
package telnonia.com.cn.company.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.company.pay.model.VipBean;

public class PopulPostAdapter extends BaseRecyclerViewAdapter<VipBean, PopulPostAdapter.PopViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull PopViewHolder popViewHolder, int position) {
        VipBean vipBean = getItem(position);

        // Both branches set text color and background, so a reused row never keeps the highlight
        // of an earlier option.
        if (vipBean.isClick) {
            popViewHolder.view.setTextColor(Color.parseColor("#DA8049"));
            popViewHolder.view.setBackgroundResource(R.drawable.shape_line_vip_select);
        } else {
            popViewHolder.view.setTextColor(getResources().getColor(R.color.color33));
            popViewHolder.view.setBackgroundResource(R.drawable.shape_line_ea_2);
        }

        popViewHolder.view.setText(vipBean.dispayName);
    }

    @NonNull
    @Override
    public PopViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new PopViewHolder(viewGroup, R.layout.item_popul_post);
    }


    public PopulPostAdapter(Context context) {
        super(context);
    }

    class PopViewHolder extends ViewHolder {
        TextView view;

        public PopViewHolder(ViewGroup parent, int res) {
            super(parent, res);
            // The single text view is cached once per holder and reused on every bind.
            view = (TextView) findViewById(R.id.view);
        }
    }
}
