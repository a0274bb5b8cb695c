package telnonia.com.cn.utils;

import android.content.Context;

/**
 * Unit conversions.
 */
public class ConvertUtils {
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
