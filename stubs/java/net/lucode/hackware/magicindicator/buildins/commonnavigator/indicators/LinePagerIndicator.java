/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry here serves: only the members the app calls, written from its callers. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A rounded line at the bottom, under the current tab; it slides to the next tab as the pager
 * moves. MODE_MATCH_EDGE spans the whole tab, MODE_EXACTLY is lineWidth wide, centred.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Rect> places = new ArrayList<>();
    private final RectF line = new RectF();
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    public void setColors(Integer... colors) {
        // The library blends through all the colours as the pager moves; this stub keeps only the
        // first.
        if (colors.length > 0) paint.setColor(colors[0]);
    }

    private float left(Rect r) {
        // The library fits MODE_WRAP_CONTENT to the title's content; this stub gives it the whole
        // title width, as in MODE_MATCH_EDGE.
        return mode == MODE_EXACTLY ? r.left + (r.width() - lineWidth) / 2f : r.left;
    }

    private float right(Rect r) {
        return mode == MODE_EXACTLY ? r.left + (r.width() + lineWidth) / 2f : r.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (places.isEmpty()) return;
        Rect cur = places.get(Math.min(position, places.size() - 1));
        Rect next = places.get(Math.min(position + 1, places.size() - 1));
        float l = left(cur) + (left(next) - left(cur)) * startInterpolator.getInterpolation(offset);
        float r = right(cur) + (right(next) - right(cur)) * endInterpolator.getInterpolation(offset);
        line.set(l, getHeight() - lineHeight, r, getHeight());
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> dataList) {
        places = dataList;
        invalidate();
    }
}
