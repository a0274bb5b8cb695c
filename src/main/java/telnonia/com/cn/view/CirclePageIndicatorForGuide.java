/*
 * Draws one dot per page in a centred row and fills the current page's dot with the highlight
 * colour. setViewPager reads the page count and the current item once, and its page-change
 * listener then keeps currentPage in step. onMeasure and onDraw both size the row from pageCount,
 * radius and gap, so any change to one of them must be matched in the other.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager, one per page, the current page's dot filled.
 */
public class CirclePageIndicatorForGuide extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int pageCount;
    private int currentPage;

    public CirclePageIndicatorForGuide(Context context) {
        this(context, null);
    }

    public CirclePageIndicatorForGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4dp and the gap 8dp, converted to pixels: at density 2 they are 8 and 16
        // px.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 8 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        // A pager with no adapter gives zero dots. The count is read only here, so an adapter that
        // changes size later needs another setPageCount.
        setPageCount(viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount());
        setCurrentPage(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position);
            }
        });
    }

    protected void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // A new count changes the row's width, so a layout pass is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    protected void setCurrentPage(int page) {
        currentPage = page;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row's width plus padding: at density 2 with 3 pages it is 3*16 + 2*16 = 80 px. The
        // max keeps zero pages from giving a negative gap.
        int w = (int) (pageCount * 2 * radius + Math.max(0, pageCount - 1) * gap) + getPaddingLeft() + getPaddingRight() + 2;
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 2;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount == 0) return;
        float total = pageCount * 2 * radius + (pageCount - 1) * gap;
        // The first centre is the left padding, plus half the spare width, plus the radius, which
        // centres the row in the view.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < pageCount; i++) {
            // A currentPage outside 0..pageCount-1 leaves every dot unfilled.
            paint.setColor(i == currentPage ? Color.parseColor("#1E90FF") : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(x, cy, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
