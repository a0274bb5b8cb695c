/*
 * Holds one thumb's position and pressed state and paints it. RangeBar sets x and pressed before
 * each draw.
 */
package telnonia.com.cn.view;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One round thumb of the RangeBar: where it stands, and a white disc with a ring drawn there,
 * the ring filled while the thumb is held.
 */
class Thumb {

    private final float radius;
    /**
     * The vertical centre is fixed at construction, so a new Thumb is needed whenever the view
     * height changes.
     */
    private final float y;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x;
    private boolean pressed;

    Thumb(float y, float radius, int color, float ringWidth) {
        this.y = y;
        this.radius = radius;
        fill.setColor(0xFFFFFFFF);
        ring.setColor(color);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(ringWidth);
    }

    float getX() {
        return x;
    }

    void setX(float x) {
        this.x = x;
    }

    void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    void draw(Canvas canvas) {
        canvas.drawCircle(x, y, radius, pressed ? ring : fill);
        // The ring is painted second, so it always sits over the body.
        canvas.drawCircle(x, y, radius, ring);
    }
}
