/*
 * Round picture drawn exactly as CircleImageView draws it; both constructors pass straight through
 * and nothing is added.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round head picture, as CircleImageView draws it.
 */
public class MyImageView extends CircleImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
