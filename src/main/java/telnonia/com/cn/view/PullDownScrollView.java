/*
 * Linear layout whose first child becomes the elastic header once setPullDownElastic is called,
 * with the scrolling content as the next child. onInterceptTouchEvent takes a downward drag away
 * from the content only while the content cannot scroll up. onTouchEvent then turns the drag into
 * header padding and states, and on release either starts a refresh or closes the header. Both
 * handlers share state, and while it is REFRESHING every touch goes through to the children until
 * finishRefresh sets DONE.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Date;

/**
 * A vertical layout around a scrolling child: pulled down while the child is at its top, it shows
 * the elastic header; let go past the header's height it refreshes and calls the listener until
 * finishRefresh closes the header.
 */
public class PullDownScrollView extends LinearLayout {

    public interface RefreshListener {
        void onRefresh(PullDownScrollView view);
    }

    /**
     * The pull is half the finger's travel, so the header trails behind the finger.
     */
    private static final int RATIO = 2;

    private IPullDownElastic elastic;
    private RefreshListener refreshListener;
    private int state = IPullDownElastic.DONE;
    private float startY;

    public PullDownScrollView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PullDownScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setPullDownElastic(IPullDownElastic elastic) {
        this.elastic = elastic;
        // The header is inserted at index 0, above the content, and closed at once.
        addView(elastic.getElasticLayout(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        elastic.changeElasticState(IPullDownElastic.DONE, true);
    }

    private boolean contentAtTop() {
        // With a header the content is child 1, otherwise child 0. Having no content counts as
        // being at the top.
        View content = getChildAt(elastic == null ? 0 : 1);
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (elastic == null || state == IPullDownElastic.REFRESHING) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here because once a child has taken the DOWN, onTouchEvent first sees
                // this gesture at the intercepted MOVE and measures the pull from this point.
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move (a positive change in y) is taken.
                if (ev.getY() - startY > 0 && contentAtTop()) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (elastic == null || state == IPullDownElastic.REFRESHING) return super.onTouchEvent(ev);
        int height = elastic.getElasticHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // With a 60 px header, 150 px of finger travel gives a pull of 75, which is past
                // 60, so the state is RELEASE with padding 15. 100 px gives a pull of 50, so PULL
                // with padding -10.
                int pull = (int) ((ev.getY() - startY) / RATIO);
                // Dragging back above the starting point closes the header and returns to DONE.
                if (pull <= 0) {
                    state = IPullDownElastic.DONE;
                    elastic.changeElasticState(state, true);
                    return true;
                }
                int newState = pull >= height ? IPullDownElastic.RELEASE_To_REFRESH : IPullDownElastic.PULL_To_REFRESH;
                // The tip and icons change only when the state changes; the padding follows every
                // move.
                if (newState != state) {
                    state = newState;
                    elastic.changeElasticState(state, false);
                }
                elastic.getElasticLayout().setPadding(0, pull - height, 0, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Letting go past the header's height opens the header whole and tells the
                // listener; letting go short of it closes the header.
                if (state == IPullDownElastic.RELEASE_To_REFRESH) {
                    state = IPullDownElastic.REFRESHING;
                    elastic.changeElasticState(state, true);
                    if (refreshListener != null) refreshListener.onRefresh(this);
                } else {
                    state = IPullDownElastic.DONE;
                    elastic.changeElasticState(state, true);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Closes the header and shows the time of this refresh as the last update. */
    public void finishRefresh() {
        state = IPullDownElastic.DONE;
        if (elastic != null) {
            elastic.setLastUpdateText("最近更新:" + DateFormat.format("yyyy-MM-dd HH:mm", new Date()));
            elastic.changeElasticState(state, true);
        }
    }
}
