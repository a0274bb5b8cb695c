/*
 * Adds no behaviour of its own: both constructors pass straight to CircleImageView, so its look is
 * entirely the parent's.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round head picture, as CircleImageView draws it.
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
