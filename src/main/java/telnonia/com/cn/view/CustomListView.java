/*
 * Pull-to-refresh list with an added non-selectable footer row that is visible only while loadEnd
 * is true. Every constructor builds the footer, and setIsLoadEnd, onLoadMoreComplete and
 * initListState all set its visibility from that one flag.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The older screens' pull-down list: refreshes as PullToRefreshListView does and has a footer that
 * tells when every page is loaded (setIsLoadEnd).
 */
public class CustomListView extends PullToRefreshListView {

    private TextView footer;
    private boolean loadEnd;

    public CustomListView(Context context) {
        super(context);
        initFooter(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    private void initFooter(Context context) {
        footer = new TextView(context);
        // The padding is 10dp, for example 20 px at density 2.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setText("已加载全部");
        footer.setVisibility(View.GONE);
        // Adding it with isSelectable false means taps on it are not item clicks. Because it
        // starts GONE, it takes no space until the last page is reached.
        addFooterView(footer, null, false);
    }

    /** true: the last page is in, the footer says so; false: more pages may follow. */
    public void setIsLoadEnd(boolean loadEnd) {
        this.loadEnd = loadEnd;
        footer.setVisibility(loadEnd ? View.VISIBLE : View.GONE);
    }

    /** A page has been appended. */
    public void onLoadMoreComplete() {
        // Re-applies the stored flag, so the footer stays as the last setIsLoadEnd call left it.
        footer.setVisibility(loadEnd ? View.VISIBLE : View.GONE);
    }

    /** Back to the first state: header closed, more pages may follow. */
    public void initListState() {
        onRefreshComplete();
        setIsLoadEnd(false);
    }
}
