/*
 * Thin wrappers: the dp-to-pixel conversion goes through ConvertUtils, and both width methods
 * return the display's full width in pixels from the context's resources.
 */
package telnonia.com.cn.utils;

import android.content.Context;

/**
 * Screen size and unit conversions.
 */
public class ScreenUtils {
    public static int dip2px(Context context, float dpValue) {
        return ConvertUtils.dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }
}
