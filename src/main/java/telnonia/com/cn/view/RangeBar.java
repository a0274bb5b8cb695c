/*
 * Draws a horizontal track with two thumbs that sit on evenly spaced ticks, and lets one drag move
 * one of them. Indices are stored raw in mLeftIndex and mRightIndex and are always read back
 * through getLeftIndex and getRightIndex. Those clamp the values to the tick range and keep left
 * no greater than right, so the setters may pass any value. Tick positions come from the view's
 * width and padding through xOf and indexAt, and onSizeChanged builds the Thumb and ConnectingLine
 * objects that onDraw needs. A touch picks a thumb on ACTION_DOWN, moves it on each ACTION_MOVE
 * and releases it on ACTION_UP or ACTION_CANCEL.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of tickCount ticks with two thumbs (a range such as an age band). A drag moves the thumb
 * nearer the touch and snaps it to the nearest tick; the left thumb never passes the right one.
 * Each change of an index is reported to the listener; the setters only place the thumbs.
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    private static final int THEME = 0xFF1E90FF;

    private int tickCount = 5;
    private int mLeftIndex = 0;
    /**
     * Integer.MAX_VALUE stands for the last tick until a setter runs: getRightIndex clamps it to
     * tickCount - 1, so the bar starts fully open.
     */
    private int mRightIndex = Integer.MAX_VALUE;
    private OnRangeBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float thumbRadius;
    private Thumb leftThumb;
    private Thumb rightThumb;
    private ConnectingLine connectingLine;
    /** 0 no thumb held, 1 left, 2 right. */
    private int pressed;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
    }

    public void setTickCount(int tickCount) {
        // At least two ticks, because tickGap divides by tickCount - 1; stored indices are not
        // touched here and are simply re-clamped on the next read.
        this.tickCount = Math.max(2, tickCount);
        invalidate();
    }

    public void setmLeftIndex(int index) {
        // Stored unclamped; a left index above the right one is absorbed when getLeftIndex takes
        // the minimum.
        mLeftIndex = index;
        invalidate();
    }

    public void setmRightIndex(int index) {
        mRightIndex = index;
        invalidate();
    }

    private int getLeftIndex() {
        // Taking the minimum with the right index means a left index set above the right one puts
        // both thumbs on the right tick rather than crossing them.
        return clamp(Math.min(mLeftIndex, mRightIndex));
    }

    private int getRightIndex() {
        return clamp(mRightIndex);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(tickCount - 1, index));
    }

    private float barLeft() {
        // The track is inset by thumbRadius on each side so that a thumb on the first or last tick
        // is drawn fully inside the padding.
        return getPaddingLeft() + thumbRadius;
    }

    private float tickGap() {
        float barRight = getWidth() - getPaddingRight() - thumbRadius;
        // Example: width 400, no padding, thumbRadius 36 and 5 ticks give (364 - 36) / 4 = 82 px
        // between ticks; before layout the width is 0 and the gap comes out negative.
        return (barRight - barLeft()) / (tickCount - 1);
    }

    private float xOf(int index) {
        return barLeft() + index * tickGap();
    }

    private int indexAt(float x) {
        float gap = tickGap();
        // Rounds to the nearest tick: with barLeft 36 and gap 82, x = 160 gives round(1.51) = 2. A
        // gap of zero or less maps every x to tick 0 and avoids dividing by it.
        return clamp(gap <= 0 ? 0 : Math.round((x - barLeft()) / gap));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits a thumb's diameter plus 8 dp and the vertical padding; the width takes
        // whatever the parent offers.
        int h = (int) (2 * thumbRadius + 8 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - xOf(getLeftIndex()));
                float dr = Math.abs(x - xOf(getRightIndex()));
                // The nearer thumb wins. On a tie, with both thumbs on one tick, a touch left of
                // them takes the left thumb and any other touch takes the right one, so the pair
                // can be pulled apart in either direction.
                pressed = dl < dr || (dl == dr && x < xOf(getLeftIndex())) ? 1 : 2;
                // Stops a scrolling parent from claiming the drag once a thumb is held.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // Moving on DOWN as well lets a tap jump the chosen thumb straight to the touched
                // tick.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing pressed and redrawing returns both thumbs to their idle look.
                pressed = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        int left = getLeftIndex(), right = getRightIndex();
        int index = indexAt(x);
        if (pressed == 1) {
            // Each thumb stops at the other one, so a drag past the other thumb pins it there
            // instead of swapping the pair.
            left = Math.min(index, right);
        } else if (pressed == 2) {
            right = Math.max(index, left);
        }
        // The listener fires only when a clamped index actually changes, so moves within one tick
        // are silent; the new values also replace any out-of-range raw values.
        if (left != getLeftIndex() || right != getRightIndex()) {
            mLeftIndex = left;
            mRightIndex = right;
            invalidate();
            if (listener != null) listener.onIndexChangeListener(this, left, right);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The vertical centre is fixed here because Thumb keeps y final, which is why the thumbs
        // are rebuilt on every size change.
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        // Drawn one density unit smaller than the touch radius, with a ring one density unit wide.
        leftThumb = new Thumb(cy, thumbRadius - density, THEME, density);
        rightThumb = new Thumb(cy, thumbRadius - density, THEME, density);
        connectingLine = new ConnectingLine(getContext(), cy, 3, THEME);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing can be drawn until onSizeChanged has created the thumbs.
        if (leftThumb == null) return;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.parseColor("#DDDDDD"));
        // The grey track runs from the first tick to the last; the connecting line and then the
        // thumbs are painted over it, so the thumbs end up on top.
        canvas.drawLine(barLeft(), cy, xOf(tickCount - 1), cy, paint);
        // Positions are recomputed from the indices on every frame, so a resize or a setter needs
        // only invalidate.
        leftThumb.setX(xOf(getLeftIndex()));
        rightThumb.setX(xOf(getRightIndex()));
        leftThumb.setPressed(pressed == 1);
        rightThumb.setPressed(pressed == 2);
        connectingLine.draw(canvas, leftThumb, rightThumb);
        leftThumb.draw(canvas);
        rightThumb.draw(canvas);
    }
}
