/*
 * Sizes itself to the marker plus padding and draws three things, centred horizontally: a thin
 * vertical line from the top edge to the marker, the marker, and a line from the marker to the
 * bottom edge. Both lines start as light grey ColorDrawables, and the setters can replace them or
 * null them out. setTimeLineMarkerSize also requests a new layout, because the measured size
 * depends on it. The marker has no default and is drawn only once one is set.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * One step of a vertical time line: a marker in the middle, a line above it (beginLine) and one
 * below it (endLine). A null line is not drawn, which ends the time line at that step.
 */
public class TimeLineView extends View {

    private Drawable beginLine;
    private Drawable endLine;
    private Drawable marker;
    private int markerSize;
    private final int lineWidth;

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // At least 1 px wide; the int cast truncates, so density 1.5 gives 1 px and density 3
        // gives 3 px.
        lineWidth = Math.max(1, (int) density);
        markerSize = (int) (10 * density);
        beginLine = new ColorDrawable(Color.parseColor("#DDDDDD"));
        endLine = new ColorDrawable(Color.parseColor("#DDDDDD"));
    }

    public void setBeginLine(Drawable beginLine) {
        this.beginLine = beginLine;
        invalidate();
    }

    public void setEndLine(Drawable endLine) {
        this.endLine = endLine;
        invalidate();
    }

    public void setTimeLineMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    public void setTimeLineMarkerSize(int markerSize) {
        this.markerSize = markerSize;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = markerSize + getPaddingLeft() + getPaddingRight();
        int h = markerSize + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most parent size win over the size the marker asks for.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        // Unlike cx, the vertical centre ignores padding.
        int cy = getHeight() / 2;
        int half = markerSize / 2;
        if (beginLine != null) {
            // On an odd width the extra pixel goes to the left: lineWidth 3 at cx 20 spans 18 to
            // 21, and lineWidth 2 spans 19 to 21. The line stops at the marker's top edge.
            beginLine.setBounds(cx - lineWidth / 2 - lineWidth % 2, 0, cx + lineWidth / 2, cy - half);
            beginLine.draw(canvas);
        }
        if (endLine != null) {
            endLine.setBounds(cx - lineWidth / 2 - lineWidth % 2, cy + half, cx + lineWidth / 2, getHeight());
            endLine.draw(canvas);
        }
        if (marker != null) {
            // The marker is a square of side 2 * half, which is markerSize rounded down to an even
            // number.
            marker.setBounds(cx - half, cy - half, cx + half, cy + half);
            marker.draw(canvas);
        }
    }
}
