/*
 * Draws a horizontal progress bar along the view's vertical centre: a line in the reached color,
 * then the percentage label, then a line in the unreached color for the rest. The constructor
 * reads styled attributes into protected fields and sets the text size on one shared Paint.
 * onMeasure accepts the given width, computes the height through measureHeight, and stores
 * mRealWidth, which onDraw uses to scale progress into pixels. The Paint is reconfigured before
 * each line and before the text, so each drawing step must set its own color and stroke width
 * first. Subclasses reuse these fields and the Paint.
 */
package telnonia.com.cn.company.my.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import telnonia.com.cn.R;

public class HorizontalProgressBar extends ProgressBar {

    // attr and default value
    protected static final int DEFAULT_COLOR_REACH = 0xFFFC00D1;//draw progress color
    /**
     * getDimension returns these defaults unscaled, so a default height or size is used as raw
     * pixels when its attribute is absent.
     */
    protected static final int DEFAULT_HEIGHT_REACH = 20;// reached hight
    protected static final int DEFAULT_COLOR_UNREACH = 0xFFD3D6DA;//default color
    protected static final int DEFAULT_HEIGHT_UNREACH = 30;//default Background
    protected static final int DEFAULT_TEXT_COLOR = 0xFFFC00D1;
    protected static final int DEFAULT_TEXT_SIZE = 20;
    protected static final int DEFAULT_TEXT_OFFSET = 10;

    //attr member variable
    protected int mProgressReachBarColor;
    protected int mProgressBarReachHeight; //reached hight
    protected int mProgressUnReachBarColor;//default color
    protected int mProgressUnBarReachHeight;//default Background
    protected int mProgressTextColor;
    protected int mProgressTextSize;
    protected int mProgressTextOffset;

    protected Paint mPaint; //draw paint
    /**
     * Drawable width between the left and right padding, set in onMeasure; it stays zero until the
     * first measure pass.
     */
    protected int mRealWidth; // real width

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        //get styled attrs
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.HorizontalProgressBar);

        // Each attribute falls back to its default, and each dimension is truncated to whole
        // pixels.
        mProgressReachBarColor = ta.getColor(R.styleable.HorizontalProgressBar_hpb_progress_reach_bar_color, DEFAULT_COLOR_REACH);
        mProgressBarReachHeight = (int) ta.getDimension(R.styleable.HorizontalProgressBar_hpb_progress_reach_bar_height, DEFAULT_HEIGHT_REACH);

        mProgressUnReachBarColor = ta.getColor(R.styleable.HorizontalProgressBar_hpb_progress_unreach_bar_color, DEFAULT_COLOR_UNREACH);
        mProgressUnBarReachHeight = (int) ta.getDimension(R.styleable.HorizontalProgressBar_hpb_progress_unreach_bar_height, DEFAULT_HEIGHT_UNREACH);

        mProgressTextColor = ta.getColor(R.styleable.HorizontalProgressBar_hpb_progress_text_color, DEFAULT_TEXT_COLOR);
        mProgressTextSize = (int) ta.getDimension(R.styleable.HorizontalProgressBar_hpb_progress_text_size, DEFAULT_TEXT_SIZE);

        mProgressTextOffset = (int) ta.getDimension(R.styleable.HorizontalProgressBar_hpb_progress_text_offset, DEFAULT_TEXT_OFFSET);

        // Recycle only after every read, because the TypedArray must not be used once it is
        // returned.
        ta.recycle();

        mPaint = new Paint();
        // The text size is set here so that measureHeight, which runs before any draw, measures
        // text at the styled size.
        mPaint.setTextSize(mProgressTextSize);
    }

    /*
     *  获得控件的高度
     *  参数:当前控件的测量规格
     * */
    private int measureHeight(int targetHeight) {
        int result = 0;

        int specMode = MeasureSpec.getMode(targetHeight);// 控件高度的模式

        int specSize = MeasureSpec.getSize(targetHeight);//控件的高度值

        // Any mode other than EXACTLY, meaning AT_MOST (wrap_content) or UNSPECIFIED, computes a
        // height from the content.
        if (specMode != MeasureSpec.EXACTLY) { //当模式不是精确值的时候

            // 需要保证 wrap_content 的高度值 要大于 文字的大小
            int textHeight = (int) (mPaint.descent() - mPaint.ascent());

            // Example: text height 24, reached 20 and unreached 30 give 30, plus padding 8 and 8
            // gives 46; under AT_MOST 40 the result is 40.
            int requestHeight = Math.abs(textHeight);

            // 在文字高度、已绘制区域高度、未绘制区域高度 中取最高的值
            requestHeight = Math.max(Math.max(mProgressUnBarReachHeight, mProgressBarReachHeight), requestHeight);

            // 请求的高度:当前内容上下间距的总和 + 内容的高度值
            requestHeight += getPaddingTop() + getPaddingBottom();

            // 通过模式来指定最终从控件返回给父容器的高度
            if (MeasureSpec.AT_MOST == specMode) {
                result = Math.min(specSize, requestHeight);
            } else {
                result = requestHeight;
            }
        } else {
            result = specSize; // 精确值的时候
        }

        return result;
    }


    // Draw progress with text view
    @Override
    protected synchronized void onDraw(Canvas canvas) {

        canvas.save();// Save the current translate

        // Moving the origin to the left padding and half the height lets every line be drawn at
        // y=0, with its stroke spreading evenly above and below.
        canvas.translate(getPaddingLeft(), getHeight() / 2);// Move the start position

        boolean noNeedBg = false;

        // percent :  getProgress() / getMax()

        String text = getProgress() + "%";

        int textWidth = (int) mPaint.measureText(text); // get text width

        // Float division gives the filled fraction, so progress 45 of max 100 gives 0.45.
        float radio = getProgress() * 1.0f / getMax();

        mPaint.setStrokeWidth(mProgressBarReachHeight);
        mPaint.setColor(mProgressReachBarColor);

        // reached bar
        int progressX = (int) (radio * mRealWidth);

        // If the reached end passes the bar width, it is clamped and the unreached track is
        // skipped.
        if (progressX > mRealWidth) {
            progressX = mRealWidth;
            noNeedBg = true;
        }

        // draw progress bar
        float endX = progressX - mProgressTextOffset - textWidth;

        // Example: mRealWidth 500 at 45% gives progressX 225; with offset 10 and a 30px label,
        // endX is 185. At low progress endX is zero or less, and neither the reached line nor the
        // label is drawn.
        if (endX > 0) {

            // 绘制已绘制的区域
            canvas.drawLine(0, 0, endX, 0, mPaint);

            // draw text
            mPaint.setColor(mProgressTextColor);

            // Half the offset separates the line's end from the label, which starts at 190 in the
            // example.
            int x = (int) endX + mProgressTextOffset / 2;

            // Ascent is negative, so this baseline places the middle of the glyphs on y=0.
            int y = (int) -((mPaint.descent() + mPaint.ascent()) / 2);

            canvas.drawText(text, x, y, mPaint);
        }


        if (!noNeedBg) {

            float startX = 0;

            // if draw text, change start position of unreach bar
            if (endX > 0) {  //绘制进度
                // This equals progressX, so the unreached line starts right after the label and
                // its second half-offset gap (225 in the example).
                startX = endX + mProgressTextOffset + textWidth;
            } else {
                startX = 0;
            }

            mPaint.setColor(mProgressUnReachBarColor);
            mPaint.setStrokeWidth(mProgressUnBarReachHeight);

            // draw unreach bar
            canvas.drawLine(startX, 0, mRealWidth, 0, mPaint);
        }

        // Restoring removes the translation so that later drawing is not shifted.
        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);

        // Computed after setMeasuredDimension because it reads the measured width.
        mRealWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }
}
