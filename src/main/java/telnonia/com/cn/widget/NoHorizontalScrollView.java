/*
 * Records where each gesture starts and, on each move, declines to intercept while horizontal
 * travel exceeds vertical travel.
 */
package telnonia.com.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A vertical scroll view that leaves mostly-horizontal drags to its children (a sideways list of
 * videos inside the page), taking only the vertical ones.
 */
public class NoHorizontalScrollView extends NestedScrollView {

    private float downX;
    private float downY;

    public NoHorizontalScrollView(Context context) {
        super(context);
    }

    public NoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not from the last move: a drag 30 px sideways and
                // 10 px down stays with the child, while 10 px sideways and 30 px down goes to
                // super, which may start scrolling.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
                break;
        }
        // Down events still go to super so that it can track the gesture from its start.
        return super.onInterceptTouchEvent(ev);
    }
}
