package telnonia.com.cn.common.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.common.model.SelectyCityBean;

/**
 * The province column of the city picker: the clicked province is shown on white in the
 * highlight colour, the others on grey.
 */
public class SelectProviceItemAdapter extends BaseRecyclerViewAdapter<SelectyCityBean, SelectProviceItemAdapter.ViewHolder> {

    public SelectProviceItemAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(viewGroup, R.layout.provice_item_ui);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SelectyCityBean bean = getItem(position);
        holder.text_left_title.setText(bean.getCityName());
        if (bean.isClick()) {
            holder.text_left_title.setTextColor(ContextCompat.getColor(getContext(), R.color.new_topic_color));
            holder.itemView.setBackgroundResource(R.color.white);
        } else {
            holder.text_left_title.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_33));
            holder.itemView.setBackgroundResource(R.color.bg_gray_f5);
        }
    }

    class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView text_left_title;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            text_left_title = (TextView) findViewById(R.id.text_left_title);
        }
    }
}
