/*
 * Draws the same ring as RoundProgressBar, but the centre label is a caller-supplied string set
 * through setText instead of the percentage. The parent's measure helper and mRealSize are
 * private, so this class keeps its own copies. onMeasure produces a square size and sets
 * mRealSize, which onDraw then uses to centre the circle, the arc and the label.
 */
package telnonia.com.cn.company.my.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/*
* 圆环文字可以自定义
*
* */
public class RoundProgressBarExtend extends RoundProgressBar {

    private static final int DEFAULT_RADIUS = 30;

    /**
     * This class's own centre size, set in its onMeasure; the parent's field of the same name is
     * private.
     */
    private int mRealSize;

    /**
     * Starts empty, so no label is drawn until setText is called.
     */
    private String mText = "";

    public RoundProgressBarExtend(Context context) {
        this(context, null);
    }

    public RoundProgressBarExtend(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * get the measure size of view with string
     */
    private int measureHeight(int heightMeasureSpec) {
        // Same formula as the parent: padding plus diameter plus the thickest stroke or text
        // height, with no cap under AT_MOST.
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

        // The ring centre sits at (mRealSize/2, 0) after this translation.
        canvas.translate(getPaddingLeft(), mRealSize / 2 + getPaddingTop());

        // progress
        int sweepAngle = (int) (getProgress() * 1.0f / getMax() * 360);


        // draw unreach bar
        mPaint.setColor(mProgressUnReachBarColor);
        mPaint.setAntiAlias(true);
        // The style is reset to STROKE because the text step leaves the shared Paint in FILL.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mProgressUnBarReachHeight);

        canvas.drawCircle(mRealSize / 2, 0, mProgressRadius, mPaint);

        // draw reach bar
        mPaint.setStrokeWidth(mProgressBarReachHeight);
        mPaint.setColor(mProgressReachBarColor);

        RectF rectF = new RectF(mRealSize / 2 - mProgressRadius,
                -mProgressRadius,
                mRealSize / 2 + mProgressRadius,
                mProgressRadius
        );
        // The arc starts at -20 degrees and sweeps progress/max*360 degrees, over the same bounds
        // as the track circle.
        canvas.drawArc(rectF, -20, sweepAngle, false, mPaint);

        // draw text
        String text = mText;

        // The baseline offset centres the custom label vertically on the ring.
        int textHeight = (int) -((mPaint.descent() + mPaint.ascent()) / 2);

        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mProgressTextColor);
        float textWidth = mPaint.measureText(text);
        mPaint.setTextSize(mProgressTextSize);
        // The label is centred using its measured width, so labels of any length stay centred.
        canvas.drawText(text, mRealSize / 2 - (textWidth / 2), textHeight, mPaint);

        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // width, height also can be width:250dp(xml中的代码可以使用固定值)
        int measureWidth = measureHeight(heightMeasureSpec);

        // The height-derived size is used for both sides.
        setMeasuredDimension(measureWidth, measureWidth);

        // real size can used in draw process method to calculate center point
        mRealSize = measureWidth - getPaddingTop() - getPaddingBottom();
    }

    public void setText(String text) {
        // invalidate schedules a redraw so the new label appears.
        mText = text;
        invalidate();
    }
}
