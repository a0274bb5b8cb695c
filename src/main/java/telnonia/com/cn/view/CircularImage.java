/*
 * Round head picture drawn exactly as CircleImageView draws it; both constructors pass straight
 * through and no state is added.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round head picture, as CircleImageView draws it.
 */
public class CircularImage extends CircleImageView {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
