/*
 * Draws a horizontal line at a fixed y between the x positions of two thumbs. The stroke width is
 * converted from dp to pixels once, at construction.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * The inactive line separating thumbs.
 */
public class ConnectingLine {

    private final Paint mPaint;
    private final float mConnectingLineWeight;
    private final float mY;

    public ConnectingLine(Context context, float y, float connectingLineWeight, int color) {
        // The weight is in dp, so 2 dp on a screen of density 3 gives a 6 px stroke.
        mConnectingLineWeight = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, connectingLineWeight,
                        context.getResources().getDisplayMetrics());
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setStrokeWidth(mConnectingLineWeight);
        mPaint.setAntiAlias(true);
        mY = y;
    }

    /**
     * Only the thumbs' x positions are read at each draw, so the line follows them while y stays
     * fixed.
     */
    void draw(Canvas canvas, Thumb leftThumb, Thumb rightThumb) {
        canvas.drawLine(leftThumb.getX(), mY, rightThumb.getX(), mY, mPaint);
    }
}
