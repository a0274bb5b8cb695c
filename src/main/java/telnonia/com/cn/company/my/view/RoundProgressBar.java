/*
 * Draws progress as a ring inside a square view: a full circle in the unreached color, an arc in
 * the reached color sized by progress, and the percentage centred inside. It inherits the parent's
 * styled colors, stroke widths, text settings and shared Paint, and adds a radius attribute.
 * onMeasure derives one size from the height spec and uses it for both sides, storing mRealSize
 * for onDraw to find the centre.
 */
package telnonia.com.cn.company.my.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import telnonia.com.cn.R;

public class RoundProgressBar extends HorizontalProgressBar {
    private static final int DEFAULT_RADIUS = 30;

    /**
     * Ring radius in pixels, taken from the radius attribute or defaulting to a raw 30.
     */
    protected int mProgressRadius;

    /**
     * Measured size minus the vertical padding; half of it is the centre x used by onDraw.
     */
    private int mRealSize;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        //get styled attrs
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.RoundProgressBar);
        mProgressRadius = (int) ta.getDimension(R.styleable.RoundProgressBar_radius, DEFAULT_RADIUS);

        ta.recycle();
    }

    /**
     * get the measure size of view
     */
    private int measureHeight(int heightMeasureSpec) {
        // Private and not an override: the parent's onMeasure keeps its own version. Example: zero
        // padding, radius 30, strokes 20 and 30 and text height 24 give 60 + 30 = 90. Under
        // AT_MOST the result is not capped by the spec.
        int result = 0;

        int specMode = MeasureSpec.getMode(heightMeasureSpec);//控件中的高度的模式
        int specSize = MeasureSpec.getSize(heightMeasureSpec);//控件中的高度值

        if (specMode != MeasureSpec.EXACTLY) { //对于控件的模式(XML中)
            // 需要保证 wrap_content 的高度值 要大于 文字的大小
            int textHeight = (int) (mPaint.descent() - mPaint.ascent());
            // 请求的高度:圆的直径(半径*2) +  当前内容上下间距的总和 + 内容的高度值
            result = getPaddingTop() + getPaddingBottom() + mProgressRadius * 2 + Math.max(Math.max(mProgressUnBarReachHeight, mProgressBarReachHeight), textHeight);
        } else {
            result = specSize;
        }
        return result;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();

        // After this translation the ring centre is at (mRealSize/2, 0).
        canvas.translate(getPaddingLeft(), mRealSize / 2 + getPaddingTop());

        // progress
        int sweepAngle = (int) (getProgress() * 1.0f / getMax() * 360);


        // draw unreach bar
        mPaint.setColor(mProgressUnReachBarColor);
        mPaint.setAntiAlias(true);
        // STROKE draws the circle as a ring; the shared Paint keeps FILL from the text step of the
        // previous frame, so the style is reset on every draw.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mProgressUnBarReachHeight);

        canvas.drawCircle(mRealSize / 2, 0, mProgressRadius, mPaint);

        // draw reach bar
        mPaint.setStrokeWidth(mProgressBarReachHeight);
        mPaint.setColor(mProgressReachBarColor);

        // The arc uses the track circle's bounds so it lies on the same radius.
        RectF rectF = new RectF(mRealSize / 2 - mProgressRadius,
                -mProgressRadius,
                mRealSize / 2 + mProgressRadius,
                mProgressRadius);
        // Android angles run clockwise from three o'clock, so the arc starts at -20 degrees. Sweep
        // is progress/max*360 truncated, so 25 of 100 sweeps 90 degrees to 70. With useCenter
        // false only the arc stroke is drawn.
        canvas.drawArc(rectF, -20, sweepAngle, false, mPaint);

        // draw text
        String text = getProgress() + "%";

        // Baseline offset that centres the label's glyphs on y=0, using the Paint's current text
        // size.
        int textHeight = (int) -((mPaint.descent() + mPaint.ascent()) / 2);

        // Text needs FILL and a thin stroke, unlike the ring strokes drawn before it.
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mProgressTextColor);
        float textWidth = mPaint.measureText(text);
        mPaint.setTextSize(mProgressTextSize);
        // Subtracting half the measured width centres the label horizontally on the ring.
        canvas.drawText(text, mRealSize / 2 - (textWidth / 2), textHeight, mPaint);

        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // width, height also can be width:250dp(xml中的代码可以使用固定值)
        int measureWidth = measureHeight(heightMeasureSpec);

        // The view is square, so its width spec is ignored.
        setMeasuredDimension(measureWidth, measureWidth);

        // real size can used in draw process method to calculate center point
        mRealSize = measureWidth - getPaddingTop() - getPaddingBottom();
    }
}
