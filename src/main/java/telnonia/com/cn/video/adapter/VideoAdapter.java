/*
 * Lists VideoModle items in the item_video_course layout, binding only each item's title; there is
 * one view type and one holder class.
 */
package telnonia.com.cn.video.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.video.model.VideoModle;

public class VideoAdapter extends BaseRecyclerViewAdapter<VideoModle, VideoAdapter.VideoHolder> {
    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        VideoModle model = getItem(position);
        holder.tvTitle.setText(model.getTitle());
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(parent, R.layout.item_video_course);
    }

    public VideoAdapter(Context context) {
        super(context);
    }


    /**
     * Holds the title and status views; only the title is written on bind.
     */
    class VideoHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView tvTitle = (TextView) findViewById(R.id.item_title);
        TextView tvStatu = (TextView) findViewById(R.id.item_statu);

        public VideoHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }


}
