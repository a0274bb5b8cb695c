/*
 * Adds a PullDownElasticImpl as a non-selectable first header, closed by moving it up its own
 * height, and registers the list as its own scroll listener. onTouchEvent tracks a drag that
 * starts at, or arrives at, the top of the list. It moves the header with the drag and steps state
 * through PULL_To_REFRESH and RELEASE_To_REFRESH. Letting go past the header's height calls
 * startRefresh, which holds REFRESHING until one of the onRefreshComplete overloads sets DONE.
 * While refreshing, no new pull is tracked and the list scrolls as usual.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.Date;

/**
 * A ListView with a pull-down header: pulled from the top past the header's height and let go, it
 * shows "refreshing" and calls the listener; onRefreshComplete closes the header. Screens that set
 * themselves as scroll listener pass onScroll/onScrollStateChanged on to it.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** A refresh listener that is also told when the refresh starts. */
    public interface OnRefreshsListener extends OnRefreshListener {
        void onRefreshStart();
    }

    /** The pull is divided by this so the header moves slower than the finger. */
    private static final int RATIO = 2;

    private PullDownElasticImpl header;
    /**
     * Taken once in init, before the header is closed, so it holds the header's full height.
     */
    private int headerHeight;
    private int state = IPullDownElastic.DONE;
    /**
     * True while the current gesture is driving the header.
     */
    private boolean tracking;
    private float startY;
    private OnRefreshListener refreshListener;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        header = new PullDownElasticImpl(context);
        // Read while the padding is still 0; changeElasticState then closes the header with
        // padding -headerHeight.
        headerHeight = header.getElasticHeight();
        header.changeElasticState(IPullDownElastic.DONE, true);
        addHeaderView(header.getElasticLayout(), null, false);
        // Called on super so that the list itself receives onScroll and onScrollStateChanged.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Empty; it runs on every scroll-state change because the list listens to itself.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Empty; it runs on every scroll for the same reason.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private boolean atTop() {
        // The list is at the top when the first item is showing and its top has not gone above the
        // top padding. An empty list counts as at the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pull can start on DOWN only at the top and only when no refresh is running.
                tracking = state != IPullDownElastic.REFRESHING && atTop();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The list was scrolled up to the top in the middle of the gesture. Tracking
                // begins here, and the pull is counted from this point, not from the DOWN.
                if (!tracking && state != IPullDownElastic.REFRESHING && atTop()) {
                    tracking = true;
                    startY = ev.getY();
                }
                if (tracking) {
                    // With a 60 px header, 150 px downward gives a pull of 75, so RELEASE with
                    // padding 15. 80 px gives a pull of 40, so PULL with padding -20.
                    int pull = (int) ((ev.getY() - startY) / RATIO);
                    if (pull > 0) {
                        int newState = pull >= headerHeight ? IPullDownElastic.RELEASE_To_REFRESH : IPullDownElastic.PULL_To_REFRESH;
                        if (newState != state) {
                            state = newState;
                            header.changeElasticState(state, false);
                        }
                        header.getElasticLayout().setPadding(0, pull - headerHeight, 0, 0);
                        // Keeps the list on its first row while the header grows.
                        setSelection(0);
                        // The list gets a CANCEL instead of the move, so it neither scrolls nor
                        // clicks a row while the header is being pulled.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    } else if (state != IPullDownElastic.DONE) {
                        state = IPullDownElastic.DONE;
                        header.changeElasticState(state, true);
                        // The pull cancelled the list's touch; it starts again here, so it scrolls.
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(down);
                        down.recycle();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    // Releasing past the height refreshes, and releasing short of it closes the
                    // header. DONE needs no action.
                    if (state == IPullDownElastic.RELEASE_To_REFRESH) {
                        startRefresh();
                    } else if (state == IPullDownElastic.PULL_To_REFRESH) {
                        state = IPullDownElastic.DONE;
                        header.changeElasticState(state, true);
                    }
                }
                break;
        }
        // Moves at the top that pull nothing, and all other events, go to the list as usual.
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        state = IPullDownElastic.REFRESHING;
        header.changeElasticState(state, true);
        // For listeners that implement onRefreshStart, it runs before onRefresh.
        if (refreshListener instanceof OnRefreshsListener) {
            ((OnRefreshsListener) refreshListener).onRefreshStart();
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** Closes the header. */
    public void onRefreshComplete() {
        state = IPullDownElastic.DONE;
        header.changeElasticState(state, true);
    }

    /** Closes the header; a successful refresh also shows the time as the last update. */
    public void onRefreshComplete(boolean success) {
        if (success) {
            // The time is formatted as year-month-day hour:minute.
            header.setLastUpdateText("最近更新:" + DateFormat.format("yyyy-MM-dd HH:mm", new Date()));
        }
        onRefreshComplete();
    }

    /** Closes the header and shows the given last-update text. */
    public void onRefreshComplete(CharSequence lastUpdated) {
        // A null text clears the line, and showLastUpdate then hides it.
        header.setLastUpdateText(lastUpdated == null ? null : lastUpdated.toString());
        onRefreshComplete();
    }
}
