/*
 * Lists job-position search results, showing each position's name with the first occurrence of the
 * search text in green, and a second line with its two parent categories. The query is held in
 * start and set from outside; each bind sets the plain name first, then overwrites it with Html
 * markup when the query is found.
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
import telnonia.com.cn.search.model.PostLevelBean;

public class SearchPosItemAdapter extends BaseRecyclerViewAdapter<PostLevelBean,SearchPosItemAdapter.ViewHolder> {
    private String start = "";
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PostLevelBean bean = getItem(position);

        holder.text_left_title.setText(bean.sortName);
        // indexOf finds only the first occurrence; the branches below handle a match at the very
        // start and a match further in, and -1 keeps the plain name set above.
        int startIndex = bean.sortName.indexOf(getStart());
        if(startIndex==0){
            String realData =  "<font color='#00c873'>" +getStart()+ "</font>" + bean.sortName.substring(bean.sortName.indexOf(getStart()) + getStart().length());

            holder.text_left_title.setText(Html.fromHtml(realData));
        }else if(startIndex>0){
            // Text before the match is kept unstyled; with name "Java Engineer" and query "Eng"
            // the index is 5, giving "Java " then green "Eng" then "ineer".
            String startData = bean.sortName.substring(0,startIndex);
            startData+= "<font color='#00c873'>" +getStart()+ "</font>" + bean.sortName.substring(bean.sortName.indexOf(getStart()) + getStart().length());
            holder.text_left_title.setText(Html.fromHtml(startData));
        }

        // A name without the query goes back to plain text; an empty query is always contained and
        // found at index 0, so it takes the Html path instead.
        if(!bean.sortName.contains(getStart())){
            holder.text_left_title.setText(bean.sortName);
        }
        // The description shows the grandparent category, then the parent, separated by " > ".
        holder.text_desc.setText(bean.supSupName+ " > "+bean.supName);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(viewGroup, R.layout.search_pos_item_ui);
    }

    public SearchPosItemAdapter(Context context) {
        super(context);
    }
    class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView text_left_title,text_desc;
        View lay;
        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            text_left_title = (TextView) findViewById(R.id.text_left_title);
            lay = findViewById(R.id.lay);
            text_desc = (TextView) findViewById(R.id.text_desc);
        }
    }

    public String getStart() {
        // A null query is read as an empty string so indexOf and contains never receive null.
        return start==null?"":start;
    }

    public void setStart(String start) {
        this.start = start;
    }

}
