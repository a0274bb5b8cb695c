package telnonia.com.cn.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Unit conversions.
 */
public class ConvertUtils {
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** The same with the screen's density, for callers without a context. */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
