/*
 * Only forces vertical orientation in both constructors, after super has read the attributes, so
 * children always stack top to bottom.
 */
package telnonia.com.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The vertical block that holds a list and its hint; the screen shows or hides it as a whole.
 */
public class HintLayout extends LinearLayout {

    public HintLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public HintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
