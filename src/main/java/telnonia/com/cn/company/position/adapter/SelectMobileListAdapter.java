/*
 * Lists stored phone numbers as MobileDao rows, each showing the number next to a select icon. The
 * icon is drawn selected for entries whose defaultFlag is 1, which marks the default number.
 */
package telnonia.com.cn.company.position.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.company.position.dao.MobileDao;

import androidx.annotation.NonNull;

public class SelectMobileListAdapter extends BaseRecyclerViewAdapter<MobileDao, SelectMobileListAdapter.MobileViewHolder> {
    private Context mContext;

    public SelectMobileListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull MobileViewHolder holder, int position) {
        MobileDao item = getItem(position);
        holder.tvName.setText(item.mobileNum);
        // Any defaultFlag other than 1 leaves the icon unselected. Setting the state on every bind
        // also clears the state a recycled row carried from its previous item.
        holder.ic_select.setSelected(item.defaultFlag == 1 ? true : false);
    }

    @NonNull
    @Override
    public MobileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        return new MobileViewHolder(parent, R.layout.select_mobile_item);
    }

    class MobileViewHolder extends ViewHolder {
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        ImageView ic_select = (ImageView) findViewById(R.id.ic_select);


        public MobileViewHolder(ViewGroup parent, int layout) {
            super(parent, layout);
        }
    }
}
