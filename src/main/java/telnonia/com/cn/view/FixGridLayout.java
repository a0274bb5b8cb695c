/*
 * Wrapping tag row laid out exactly as AutomaticWrapLayout lays it out; this subclass only
 * forwards both constructors and adds nothing.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older screens' name for the wrapping tag row: lays out like AutomaticWrapLayout.
 */
public class FixGridLayout extends AutomaticWrapLayout {

    public FixGridLayout(Context context) {
        super(context);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
