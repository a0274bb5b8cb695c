/*
 * Wraps one inflated row and caches its child views by id, so repeated binding skips findViewById.
 * For list adapters, get inflates a new row when convertView is null and tags the row with its
 * holder, then returns that tag for a recycled row. RecyclerView code can instead use the public
 * constructor on an existing view, which sets no tag.
 */
package telnonia.com.cn.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one row for list adapters (CommonAdapter) and RecyclerView headers; caches the views
 * it has looked up.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
    }

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
        mConvertView.setTag(this);
    }

    /** The holder of convertView, or a new one inflated from layoutId when there is none. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A recycled view must have come from get, since only that path sets the tag; otherwise
        // the cast finds null or some other object.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        return holder;
    }

    public static ViewHolder getViewHolder(Context context, View convertView, int layoutId, ViewGroup parent, int position) {
        return get(context, convertView, parent, layoutId, position);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // Cached per id for the holder's life, so a child swapped out of the row later would
            // still be returned from the cache.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
