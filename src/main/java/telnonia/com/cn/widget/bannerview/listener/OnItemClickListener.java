/*
 * Implemented by banner users; the banner calls it from each page's click listener.
 */
package telnonia.com.cn.widget.bannerview.listener;

/**
 * A tap on a banner page; position is the page's index in the data list.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
