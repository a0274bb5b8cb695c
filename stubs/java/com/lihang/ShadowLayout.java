/* Stand-in for ShadowLayout (com.lihang), which no registry here serves: a FrameLayout that draws its rounded card and soft shadow behind its children; the app only shows, hides and clicks it. */
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float shadow;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Corners of 6 dp, a 3 dp shadow and a white card are fixed here; the XML attributes that
        // ShadowLayout reads for these are ignored by this stub.
        radius = 6 * density;
        shadow = 3 * density;
        setWillNotDraw(false);
        setPadding((int) shadow, (int) shadow, (int) shadow, (int) shadow);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadow, 0, shadow / 2, 0x22000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(new RectF(shadow, shadow, getWidth() - shadow, getHeight() - shadow), radius, radius, paint);
        super.onDraw(canvas);
    }
}
