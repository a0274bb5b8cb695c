/*
 * A NestedScrollView that adds nothing of its own: the three constructors pass straight to the
 * superclass, so inflating it from XML, with or without a default style, works as it does for
 * NestedScrollView.
 */
package telnonia.com.cn.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The scrolling page whose scroll position the screens watch (setOnScrollChangeListener) to fade
 * their title bars.
 */
public class ObservableScrollView extends NestedScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
