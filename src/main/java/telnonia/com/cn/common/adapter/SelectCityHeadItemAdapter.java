/*
 * Shows cities as selectable chips: a checked city gets the highlight text color and the selected
 * background, an unchecked one the normal background. The flag given at construction picks the
 * unchecked style: with flag 1 the unchecked text is black and each row's icon is hidden; with any
 * other value, including the default 0, unchecked text keeps the highlight color. The check state
 * itself comes from the city beans and is changed elsewhere.
 */
package telnonia.com.cn.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.common.model.SelectyCityBean;

public class SelectCityHeadItemAdapter extends BaseRecyclerViewAdapter<SelectyCityBean,SelectCityHeadItemAdapter.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SelectyCityBean  bean = getItem(position);
        holder.text_left_title.setText(bean.getCityName());
        // Both the text color and the background are set on every bind, because a recycled row may
        // still show the other state.
        if(bean.isCheck()){
            holder.text_left_title.setTextColor(getColor(R.color.new_topic_color));
            holder.lay.setBackgroundResource(R.drawable.part_shape_select2);
        }else{
            if(flag ==1){
                holder.text_left_title.setTextColor(getColor(R.color.text_black_33));
            }else{
                holder.text_left_title.setTextColor(getColor(R.color.new_topic_color));
            }
            holder.lay.setBackgroundResource(R.drawable.part_shape_normal);
        }
    }

    @NonNull
    @Override
    public SelectCityHeadItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(viewGroup, R.layout.city_item_ui);
    }
    /**
     * Read when holders are created and on every bind; it is set only through the constructor, so
     * it is already fixed before any holder exists.
     */
    private int flag = 0;
    public SelectCityHeadItemAdapter(Context context) {
        super(context);
    }
    public SelectCityHeadItemAdapter(Context context,int flag) {
        super(context);
        this.flag = flag;
    }
    class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView text_left_title;
        ImageView iv;
        View lay;
        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            text_left_title = (TextView) findViewById(R.id.text_left_title);
            iv = (ImageView) findViewById(R.id.iv);
            lay = findViewById(R.id.lay);
            // With flag 1 the icon is hidden for the life of the holder and black is set as the
            // starting text color; onBindViewHolder still sets the color again for each city.
            if(flag ==1){
                iv.setVisibility(View.GONE);
                text_left_title.setTextColor(SelectCityHeadItemAdapter.this.getColor(R.color.text_black_33));
            }
        }
    }
}
