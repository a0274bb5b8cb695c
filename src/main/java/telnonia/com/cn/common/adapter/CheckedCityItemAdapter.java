/*
 * Shows a read-only list of city names: each row inflates city_item_ui3 and its title is set from
 * the city bean at that position. The adapter keeps no state of its own beyond what its base class
 * holds, so callers supply the data and the click handling.
 */
package telnonia.com.cn.common.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.common.model.SelectyCityBean;

public class CheckedCityItemAdapter extends BaseRecyclerViewAdapter<SelectyCityBean,CheckedCityItemAdapter.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull CheckedCityItemAdapter.ViewHolder holder, int position) {
        final SelectyCityBean  bean = getItem(position);
        holder.text_left_title.setText(bean.getCityName());
    }

    @NonNull
    @Override
    public CheckedCityItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every row uses the same layout, so viewType is ignored and each holder gets the title
        // view that onBindViewHolder fills.
        return new ViewHolder(viewGroup, R.layout.city_item_ui3);
    }

    public CheckedCityItemAdapter(Context context) {
        super(context);
    }
    class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView text_left_title;
        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            text_left_title = (TextView) findViewById(R.id.text_left_title);
        }
    }
}
