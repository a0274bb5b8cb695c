/*
 * Lists city search results and shows the typed search text in green when a city name begins with
 * it. The current query is held in start and set from outside; rows are rebuilt through Html
 * markup only when the name matches, otherwise the plain name is shown.
 */
package telnonia.com.cn.common.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.common.model.SelectyCityBean;

public class SearchCityItemAdapter extends BaseRecyclerViewAdapter<SelectyCityBean,SearchCityItemAdapter.ViewHolder> {
    private String start = "";
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SelectyCityBean  bean = getItem(position);
        String realData = "";
        // With start "Ch" and name "Chengdu" this builds the green "Ch" followed by "engdu". An
        // empty query also matches, because every string starts with "", so the whole name is then
        // passed through Html with an empty green span.
        if (bean.getCityName().startsWith(getStart())) {
            realData = "<font color='#00c873'>" +getStart()+ "</font>" + bean.getCityName().substring(bean.getCityName().indexOf(getStart()) + getStart().length());

            holder.text_left_title.setText(Html.fromHtml(realData));
        } else {
            holder.text_left_title.setText(bean.getCityName());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(viewGroup, R.layout.search_city_item_ui);
    }

    public SearchCityItemAdapter(Context context) {
        super(context);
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

    public String getStart() {
        // A null query is read as an empty string, so the binding code never calls startsWith or
        // indexOf with null.
        return start==null?"":start;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
