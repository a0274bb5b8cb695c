/*
 * A vertical LinearLayout that draws its time line in onDraw: first a grey line from the first
 * visible child's dot to the last one's, then a blue dot at each visible child. Positions come
 * from each child's top plus a fixed offset, so the line follows the children wherever layout has
 * put them.
 */
package telnonia.com.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical list of entries (work experience) with a time line down its left edge: a dot at the
 * top of each entry and a line joining the dots. The entries are indented past the line.
 */
public class TimelineLayout extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineX;
    private final float dotRadius;
    private final float dotTop;

    public TimelineLayout(Context context) {
        this(context, null);
    }

    public TimelineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // ViewGroups skip onDraw by default; without this call the line and dots would never be
        // drawn.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        lineX = 8 * density;
        dotRadius = 4 * density;
        dotTop = 10 * density;
        paint.setStrokeWidth(density);
        // A left padding of 24 dp leaves room for the line at 8 dp; it replaces any left padding
        // given in XML.
        setPadding((int) (24 * density), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw runs before the children are drawn, so the children are painted over the
        // line and dots.
        super.onDraw(canvas);
        float firstY = -1, lastY = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            float y = child.getTop() + dotTop;
            if (firstY < 0) firstY = y;
            lastY = y;
        }
        // With no visible child, nothing is drawn; with exactly one, the line has zero length and
        // only its dot shows.
        if (firstY < 0) return;
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(lineX, firstY, lineX, lastY, paint);
        paint.setColor(Color.parseColor("#1E90FF"));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            canvas.drawCircle(lineX, child.getTop() + dotTop, dotRadius, paint);
        }
    }
}
