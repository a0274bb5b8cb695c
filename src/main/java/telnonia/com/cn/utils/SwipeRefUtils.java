/*
 * Applies the app's spinner colour to a pull-to-refresh layout and stops a running refresh;
 * stopping ignores a null layout and a layout that is not refreshing.
 */
package telnonia.com.cn.utils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import telnonia.com.cn.R;

/**
 * Common settings of the pull-to-refresh layouts.
 */
public class SwipeRefUtils {
    public static void srlSetting(SwipeRefreshLayout layout) {
        layout.setColorSchemeResources(R.color.new_topic_color);
    }

    public static void setStopRefreshing(SwipeRefreshLayout layout) {
        if (layout != null && layout.isRefreshing()) {
            layout.setRefreshing(false);
        }
    }
}
