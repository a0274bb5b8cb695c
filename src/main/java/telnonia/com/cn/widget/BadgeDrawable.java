/*
 * Paints a rounded pill in the badge colour and centres the count text in it, sizing both from the
 * bounds it is given. Builder collects type and number, and build copies them into a drawable
 * whose fields never change, so a new count needs a new BadgeDrawable.
 */
package telnonia.com.cn.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A red badge with a white count, as the background of a small label. Type 1 (the only one the
 * screens use) is the number badge; a count over 99 shows "99+".
 */
public class BadgeDrawable extends Drawable {

    public static final int TYPE_NUMBER = 1;

    private final int type;
    private final int number;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BadgeDrawable(Builder b) {
        type = b.type;
        number = b.number;
        bgPaint.setColor(b.badgeColor);
        textPaint.setColor(b.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private String getText() {
        // Any other type shows the pill with no text; negative numbers are printed as they are.
        return type == TYPE_NUMBER ? (number > 99 ? "99+" : String.valueOf(number)) : "";
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        // A radius of half the shorter side turns a square bound into a circle and a wide one into
        // a capsule: 60 by 30 gives radius 15.
        float radius = Math.min(r.width(), r.height()) / 2f;
        canvas.drawRoundRect(new RectF(r), radius, radius, bgPaint);
        // Text height is 60% of the bound height, so the badge scales with whatever size the host
        // view sets.
        textPaint.setTextSize(r.height() * 0.6f);
        // Centres the glyphs vertically: with ascent -14 and descent 4, the baseline sits 5 px
        // below the centre.
        float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(getText(), r.exactCenterX(), y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        bgPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter reaches only the background, so the count keeps its own colour.
        bgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the area outside the rounded pill stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int type = TYPE_NUMBER;
        private int number;
        private int badgeColor = Color.parseColor("#FF4A4A");
        private int textColor = Color.WHITE;

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder number(int number) {
            this.number = number;
            return this;
        }

        public BadgeDrawable build() {
            return new BadgeDrawable(this);
        }
    }
}
