package telnonia.com.cn.bbs.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.request.h_2;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;

import e.j0;

import java.io.File;

public class PicListAdapter extends BaseRecyclerViewAdapter<String,PicListAdapter.ViewHolder> {
    public PicListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindViewHolder(@j0 ViewHolder holder, int position) {
        String url = getItem(position);
        // The same options apply to both branches. The placeholder also serves as the error image,
        // so a failed load looks the same as one still loading.
        h_2 op = new h_2()
                .centerCrop()
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .dontAnimate();
        // remote URLs load directly, anything else is treated as a local file path
        if(url.contains("http")){
        c_2.D(getContext())
                .load(url)
                .apply(op)
                .thumbnail(0.5f)
                .into(holder.picture);
        }else{
            File file = new File(url);
            c_2.D(getContext())
                    .load(file)
                    .apply(op)
                    .thumbnail(0.5f)
                    .into(holder.picture);
        }
    }

    @j0
    @Override
    public ViewHolder onCreateViewHolder(@j0 ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.layout_item_resume_pic);
    }

    class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder{
        ImageView picture = (ImageView) findViewById(R.id.picture);

        public ViewHolder(ViewGroup parent, int res) {
            super(parent, res);
        }
    }
}
