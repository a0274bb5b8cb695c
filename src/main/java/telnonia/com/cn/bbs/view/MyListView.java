/*
 * A list view that measures to the full height of its content, so it can sit inside a scrolling
 * parent and show every row instead of scrolling itself.
 */
package telnonia.com.cn.bbs.view;

import android.content.Context;
import android.util.AttributeSet;

import telnonia.com.cn.view.CustomListView;

public class MyListView extends CustomListView {

    public MyListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets every child be measured; the value is shifted right
        // by 2 because a measure spec keeps its mode in the top two bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
