/* Stand-in for zxing-lite 1.x (com.king.zxing), whose 1.x line no registry here serves: the frame drawn over the camera preview. */
package com.king.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Darkens the preview outside a centred square and marks the square's corners: hold the code there. */
public class ViewfinderView extends View {

    private final Paint mask = new Paint();
    private final Paint corner = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours, frame size and corner length are fixed here and attrs only reach View, unlike
        // zxing-lite's ViewfinderView, which reads them from XML attributes and also animates a
        // laser line.
        mask.setColor(0x60000000);
        corner.setColor(0xFF1FB3E2);
        corner.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        int side = Math.min(w, h) * 5 / 8;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        canvas.drawRect(0, 0, w, frame.top, mask);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mask);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, mask);
        canvas.drawRect(0, frame.bottom, w, h, mask);
        int len = side / 8;
        canvas.drawLine(frame.left, frame.top, frame.left + len, frame.top, corner);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + len, corner);
        canvas.drawLine(frame.right, frame.top, frame.right - len, frame.top, corner);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + len, corner);
        canvas.drawLine(frame.left, frame.bottom, frame.left + len, frame.bottom, corner);
        canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - len, corner);
        canvas.drawLine(frame.right, frame.bottom, frame.right - len, frame.bottom, corner);
        canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - len, corner);
    }
}
