/*
 * Flows children left to right and wraps to a new row when the next child, with its margins, would
 * pass the available width. onMeasure sizes the group from the span between the bounds stored by
 * the last onLayout, or from the window width before the first layout. onLayout positions each
 * child and records those bounds. The generate overrides give every child MarginLayoutParams,
 * which the casts in both passes rely on.
 */
package telnonia.com.cn.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.List;

public class TabLayout extends ViewGroup {

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int mLeft = 0;

    private int mRight = 0;

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mLeft = l;
        mRight = r;
        int count = getChildCount();
        // cl is the x cursor in the current row, ct is the top of that row, and rowHt is the
        // tallest child plus vertical margins in it.
        int cl = 0, ct = 0;
        int rowHt = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWd = child.getMeasuredWidth();
            int childHt = child.getMeasuredHeight();
            // Example: in a width of 300, children 100 wide with 10 px side margins take 120 each.
            // The first two fit and leave cl at 240; the third would reach 360, so it starts a new
            // row at x 10.
            if (cl + childWd + params.leftMargin + params.rightMargin <= mRight - mLeft) {
                child.layout(cl + params.leftMargin, ct + params.topMargin, cl
                        + params.leftMargin + childWd, ct + params.topMargin + childHt);
                cl = cl + childWd + params.leftMargin + params.rightMargin;
                rowHt = Math.max(rowHt, params.topMargin + childHt + params.bottomMargin);
            } else {
                // 放不下时换到下一行
                ct = ct + rowHt;
                rowHt = params.topMargin + childHt + params.bottomMargin;
                child.layout(params.leftMargin, ct + params.topMargin, params.leftMargin + childWd,
                        ct + childHt + params.topMargin);
                cl = params.leftMargin + childWd + params.rightMargin;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int resultWidth = 0;
        int resultHeight = 0;

        int originTopPadding = getPaddingTop();
        resultWidth = getPaddingLeft();
        resultHeight = originTopPadding;
        // 当前行已占用的宽度
        int lineWidth = resultWidth;
        // Before the first layout mRight is still 0, so the window width stands in, with mLeft at
        // 0.
        if (mRight == 0) {
            mRight = getWindowWidth();
        }
        int count = getChildCount();
        int childHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                int childWidth = child.getMeasuredWidth() + marginLayoutParams.leftMargin
                        + marginLayoutParams.rightMargin;
                lineWidth += childWidth;

                // childHeight is the tallest child seen so far across all rows, and each wrap adds
                // it to resultHeight. Only a visible child at index 0 replaces the top-padding
                // start value.
                childHeight = Math.max(childHeight, child.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin);
                if (i == 0) {
                    resultHeight = childHeight;
                }
                if (lineWidth > mRight - mLeft) {
                    resultWidth = mRight - mLeft;
                    resultHeight += childHeight;
                    lineWidth = getPaddingLeft() + childWidth;
                }
            }
        }
        // The width is never less than the stored span. resolveSize then lets an exact or at-most
        // spec from the parent override these values.
        resultWidth = Math.max(mRight - mLeft, resultWidth);
        resultHeight = Math.max(resultHeight, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(resultWidth, widthMeasureSpec),
                resolveSize(resultHeight, heightMeasureSpec));
    }

    private void init() {

    }

    /**
     * Existing children are removed first; a null list only clears them.
     */
    public void addViews(List<View> views) {
        int count = getChildCount();
        if (count > 0) {
            removeAllViews();
        }
        if (views != null) {
            for (View v : views) {
                addView(v);
            }
            requestLayout();
        }
    }

    /**
     * Returns 0 when the context is not an Activity, which leaves onMeasure with a zero span until
     * onLayout stores real bounds.
     */
    private int getWindowWidth() {
        int windowWidth = 0;
        Context context = getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager w = activity.getWindowManager();
            DisplayMetrics metric = new DisplayMetrics();
            w.getDefaultDisplay().getMetrics(metric);
            windowWidth = metric.widthPixels;
        }
        return windowWidth;
    }
}
