/*
 * Adds nothing to RoundCornerImageView: its two constructors only pass their arguments up, so it
 * inherits the 6 dp corner clip.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A picture with rounded corners, as RoundCornerImageView draws it.
 */
public class RoundImageView2 extends RoundCornerImageView {

    public RoundImageView2(Context context) {
        super(context);
    }

    public RoundImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
