/*
 * Sizes a FrameLayout from one side and a width-to-height ratio, reading the ratio and the
 * reference side from the AdapterRatioLayout styleable. When the reference side arrives with an
 * EXACTLY measure spec, onMeasure derives the other side, rounds it, and forces every child to the
 * inner box left after padding. In every other case the plain FrameLayout measurement runs and the
 * ratio has no effect.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import telnonia.com.cn.R;

/**
 * 自定义布局
 */

public class AdapterRatioLayout extends FrameLayout {
    public final static int RELATIVE_WIDTH = 0;//相对于宽度(WIDTH)计算
    public final static int RELATIVE_HEIGHT = 1;//相对于高度(HEIGHT)计算

    /**
     * Stays 0 when neither the XML attribute nor setPicRatio supplies a value.
     */
    private float mPicRatio = 0;//宽高比,宽度除以高度得到
    private int mRelative = RELATIVE_WIDTH;//计算的参照项

    public AdapterRatioLayout(Context context) {
        super(context);
    }

    public AdapterRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 holds the ratio and index 1 the reference side. recycle releases the array once
        // both values have been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AdapterRatioLayout);
        mPicRatio = ta.getFloat(0, 0);
        mRelative = ta.getInt(1,RELATIVE_WIDTH);
        ta.recycle();

    }

    public float getPicRatio() {
        return mPicRatio;
    }

    public int getRelative() {
        return mRelative;
    }

    /**
     * The setters only store the value, so a change takes effect on the next measure pass.
     */
    public void setPicRatio(float picRatio) {
        mPicRatio = picRatio;
    }

    public void setRelative(int relative) {
        mRelative = relative;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int ratioWeight = MeasureSpec.getMode(widthMeasureSpec);
        int ratioHeight = MeasureSpec.getMode(heightMeasureSpec);

        if (ratioWeight == MeasureSpec.EXACTLY && mRelative == RELATIVE_WIDTH) {
            int ratioWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Adding 0.5 before the int cast rounds the result. For example, width 1080 with ratio
            // 1.5 gives 720.5, which becomes 720; with padding 10 on every side, the children are
            // measured at exactly 1060 by 700.
            int ratioHeightHere = (int) (ratioWidth * 1f / mPicRatio + 0.5f);
            int childWidth = ratioWidth - getPaddingLeft() - getPaddingRight();
            int childHeight = ratioHeightHere - getPaddingBottom() - getPaddingTop();
            measureChildren(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(ratioWidth, ratioHeightHere);
        } else if (ratioHeight == MeasureSpec.EXACTLY && mRelative == RELATIVE_HEIGHT) {
            int ratioHeightHere = MeasureSpec.getSize(heightMeasureSpec);
            // For example, height 400 with ratio 0.75 gives 300.5, which the cast turns into a
            // width of 300.
            int ratioWidth = (int) (ratioHeightHere * mPicRatio + 0.5f);
            int childWidth = ratioWidth - getPaddingLeft() - getPaddingRight();
            int childHeight = ratioHeightHere - getPaddingBottom() - getPaddingTop();
            measureChildren(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(ratioWidth, ratioHeightHere);
        } else {
            // Reached when the reference side is not EXACTLY, such as wrap_content, or when
            // mRelative matches neither constant.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
