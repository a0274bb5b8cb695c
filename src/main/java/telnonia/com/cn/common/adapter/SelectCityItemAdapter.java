package telnonia.com.cn.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.common.model.SelectyCityBean;

/**
 * The city grid of the city picker: a checked city is shown framed in the highlight colour.
 */
public class SelectCityItemAdapter extends BaseRecyclerViewAdapter<SelectyCityBean, SelectCityItemAdapter.ViewHolder> {

    public SelectCityItemAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(viewGroup, R.layout.city_item_ui2);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SelectyCityBean bean = getItem(position);
        holder.text_left_title.setText(bean.getCityName());
        if (bean.isCheck()) {
            holder.text_left_title.setTextColor(ContextCompat.getColor(getContext(), R.color.new_topic_color));
            holder.lay.setBackgroundResource(R.drawable.part_shape_select2);
        } else {
            holder.text_left_title.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_33));
            holder.lay.setBackgroundResource(R.drawable.part_shape_normal);
        }
    }

    class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView text_left_title;
        View lay;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            text_left_title = (TextView) findViewById(R.id.text_left_title);
            lay = findViewById(R.id.lay);
        }
    }
}
