/*
 * Shows a list of picture sources, where each string is either a remote URL or a local file path,
 * in rows from layout_item_resume_pic. Both kinds go through Glide with the same options: center
 * crop, a placeholder while loading and on error, no fade animation, and a half-size thumbnail
 * loaded first. For example, "/sdcard/a.jpg" takes the File branch.
 */
package telnonia.com.cn.bbs.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;

import androidx.annotation.NonNull;

import java.io.File;

public class PicListAdapter extends BaseRecyclerViewAdapter<String,PicListAdapter.ViewHolder> {
    public PicListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String url = getItem(position);
        // One options object is built per bind and shared by both load branches, so remote and
        // local images look the same.
        RequestOptions op = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .dontAnimate();
        // remote URLs load directly, anything else is treated as a local file path
        if(url.contains("http")){
        Glide.with(getContext())
                .load(url)
                .apply(op)
                .thumbnail(0.5f)
                .into(holder.picture);
        }else{
            // Wrapping the path in a File makes Glide read it from disk rather than treat it as a
            // URL string.
            File file = new File(url);
            Glide.with(getContext())
                    .load(file)
                    .apply(op)
                    .thumbnail(0.5f)
                    .into(holder.picture);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.layout_item_resume_pic);
    }

    class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder{
        /**
         * The view is looked up after the super constructor has inflated the layout.
         */
        ImageView picture = (ImageView) findViewById(R.id.picture);

        public ViewHolder(ViewGroup parent, int res) {
            super(parent, res);
        }
    }
}
