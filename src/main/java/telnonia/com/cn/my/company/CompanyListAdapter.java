/*
 * Renders grouped sections, where each row takes one PicBean: its title comes from getCodeValueStr
 * and its entries from getEnterpriseList. The first entry fills a featured card with a cover,
 * recommend badge, label, visit count, duration and title. The remaining entries go into a nested
 * two-column grid driven by a fresh CompanyListItemAdapter. Tapping the featured title, the cover
 * or any grid cell opens CompanyPlayVedioActivity with the member id and the entry when
 * getIsenterprise is 1, and PlayVedioDetailActivity with just the entry otherwise. Grid spacing
 * and the layout manager are set once per holder, while the inner adapter is rebuilt on every
 * bind.
 */
package telnonia.com.cn.my.company;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.common.glide.GlideApp;
import telnonia.com.cn.common.glide.GlideRoundTransform;
import telnonia.com.cn.home.fragment.CompanyPlayVedioActivity;
import telnonia.com.cn.home.fragment.PlayVedioDetailActivity;
import telnonia.com.cn.home.model.PicBean;
import telnonia.com.cn.utils.ScreenUtils;
import telnonia.com.cn.view.GridSpacingItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompanyListAdapter extends BaseRecyclerViewAdapter<PicBean,CompanyListAdapter.CompanyViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, final int position) {
        PicBean parentData = getItem(position);
        holder.tv_item_title.setText(parentData.getCodeValueStr());
        final List<PicBean> enterpriseList = parentData.getEnterpriseList();
        // A section with no entries stops after its title, so every get(0) below only runs on a
        // non-empty list.
        if(enterpriseList.size()==0){
            return;
        }

        // The badge shows only when the first entry's recommend flag is exactly 1; any other value
        // hides it, which also resets recycled rows.
        if(enterpriseList.get(0).getRecommend()==1){
            holder.tv_comm.setVisibility(View.VISIBLE);
        }else{
            holder.tv_comm.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(enterpriseList.get(0).getEnterpriseLable())) {
            holder.tv_comm_tag.setVisibility(View.GONE);
        } else {
            holder.tv_comm_tag.setVisibility(View.VISIBLE);
            holder.tv_comm_tag.setText(enterpriseList.get(0).getEnterpriseLable());
        }
        holder.tv_comm_record.setText(""+enterpriseList.get(0).getVisitCount());

        // The title and the cover share one rule, and the entry is read from the final list when
        // the click happens. Each entry is sent through a Serializable cast, so PicBean must
        // implement Serializable or the cast throws.
        holder.tv_comm_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enterpriseList.get(0).getIsenterprise() == 1){
                    Intent intent = new Intent(getContext(),
                            CompanyPlayVedioActivity.class);
                    intent.putExtra("memId",enterpriseList.get(0).getMember());
                    intent.putExtra("data", (Serializable)enterpriseList.get(0));
                    getContext().startActivity(intent);

                }else {
                    Intent intent = new Intent(getContext(),
                            PlayVedioDetailActivity.class);
                    intent.putExtra("data", (Serializable)enterpriseList.get(0));
                    getContext().startActivity(intent);

                }

            }
        });
        holder.iv_comm_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enterpriseList.get(0).getIsenterprise() == 1){
                    Intent intent = new Intent(getContext(),
                            CompanyPlayVedioActivity.class);
                    intent.putExtra("memId",enterpriseList.get(0).getMember());
                    intent.putExtra("data", (Serializable)enterpriseList.get(0));
                    getContext().startActivity(intent);

                }else {
                    Intent intent = new Intent(getContext(),
                            PlayVedioDetailActivity.class);
                    intent.putExtra("data", (Serializable)enterpriseList.get(0));
                    getContext().startActivity(intent);

                }

            }
        });
        // Uses the same seconds-to-mm:ss formatting as the other adapters, so 75 becomes 01:15.
        int minutes = (int) (enterpriseList.get(0).getDuration() / 60);
        int seconds = (int) Math
                .round((enterpriseList.get(0).getDuration() % 60));
        holder.tv_comm_time.setText((minutes < 10 ? ("0" + minutes) : minutes ) + ":" + (seconds < 10 ? ("0" + seconds) : seconds));
        holder.tv_comm_title.setText(enterpriseList.get(0).getTitle());
        GlideApp.with(getContext())
                .load(enterpriseList.get(0).getFrontCoverPic())
                .transform(new GlideRoundTransform(getContext(), 8))
                .into( holder.iv_comm_pic);

        // Copies entries from index 1 onward, so the featured entry never repeats in the grid. A
        // one-entry section yields an empty list, and the grid is then hidden.
        List<PicBean> priseList = new ArrayList<>();
        for (int i = 1; i < enterpriseList.size(); i++) {
            priseList.add(enterpriseList.get(i));
        }

        if(priseList.size()==0){
            holder.item_list.setVisibility(View.GONE);
        }else{
            holder.item_list.setVisibility(View.VISIBLE);
        }
        // A new inner adapter on each bind makes the grid show exactly this section's remaining
        // entries. Its click listener closes over this bind's priseList.
        final CompanyListItemAdapter adapter = new CompanyListItemAdapter(getContext());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int pos) {
                // The position is checked against the inner adapter's count before it is used to
                // index priseList, which is the same list handed to that adapter below.
                if (pos < 0 || pos >= adapter.getItemCount()) {
                    return;
                }
                if(priseList.get(pos).getIsenterprise()==1){
                    Intent intent = new Intent(getContext(), CompanyPlayVedioActivity.class);
                    intent.putExtra("memId",priseList.get(pos).getMember());
                    intent.putExtra("data", (Serializable)priseList.get(pos));
                    getContext().startActivity(intent);
                }else{
                    Intent intent = new Intent(getContext(), PlayVedioDetailActivity.class);
                    intent.putExtra("data", (Serializable)priseList.get(pos));
                    getContext().startActivity(intent);
                }
            }
        });
        holder.item_list.setAdapter(adapter);
        adapter.setData(priseList);


    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CompanyViewHolder(parent, R.layout.item_company_list);
    }



    class CompanyViewHolder extends ViewHolder {
        TextView tv_item_title = (TextView) findViewById(R.id.tv_item_title);
        TextView tv_more = (TextView) findViewById(R.id.tv_more);
        View lay_comm = findViewById(R.id.lay_comm);
        ImageView iv_comm_pic = (ImageView) findViewById(R.id.iv_comm_pic);
        TextView tv_comm_tag = (TextView) findViewById(R.id.tv_comm_tag);
        TextView tv_comm= (TextView) findViewById(R.id.tv_comm);
        TextView tv_comm_record = (TextView) findViewById(R.id.tv_comm_record);
        TextView tv_comm_time =(TextView) findViewById(R.id.tv_comm_time);
        TextView tv_comm_title = (TextView) findViewById(R.id.tv_comm_title);
        RecyclerView item_list;
        public CompanyViewHolder(ViewGroup parent, int viewType) {
            super(parent, viewType);
            item_list = (RecyclerView) findViewById(R.id.item_list);
            // Decoration and layout manager are added in the holder constructor rather than in
            // onBindViewHolder, because addItemDecoration accumulates and adding it on every bind
            // would stack the spacing. The 14 dip gap is converted to pixels for the current
            // screen.
            item_list.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.dip2px(CompanyListAdapter.this.getContext(), 14), false));
            item_list.setLayoutManager(new GridLayoutManager(CompanyListAdapter.this.getContext(), 2));

        }


    }
    public CompanyListAdapter(Context context) {
        super(context);

    }
}
