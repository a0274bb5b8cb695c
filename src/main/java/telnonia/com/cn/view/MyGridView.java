/*
 * Calendar grid that measures all its rows as NoScrollGridView does; only the two constructors are
 * forwarded.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The calendar's grid: shows every row, as NoScrollGridView does.
 */
public class MyGridView extends NoScrollGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
