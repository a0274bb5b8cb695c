/*
 * Builds the root view of an activity screen: a full-size frame that holds the caller's inflated
 * layout and a toolbar inflated above it. The constructor creates the frame first, because the two
 * later steps both add children to it. The user layout is pushed down by the theme's action bar
 * height, so it starts just below the toolbar. Callers take the frame and toolbar through the
 * getters.
 */
package telnonia.com.cn.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import telnonia.com.cn.R;

public class ToolBarHelper {

    private FrameLayout mContentView;
    private View mUserView;
    private Toolbar mToolBar;
    /**
     * 根据属性找到它的actionBarSize（默认actionBar的高度）
     */
    private static int[] ATTRS = {R.attr.windowActionBarOverlay,
            R.attr.actionBarSize};

    private Context mContext;
    private LayoutInflater mInflater;

    private int toolBarSize;
    public ToolBarHelper(Context context, int layoutId,boolean isSetStatusBarPaddingTop){
        mContext=context;
        mInflater=LayoutInflater.from(mContext);
        initContentView();
        initUserView(layoutId,isSetStatusBarPaddingTop);
        initToolBar();
    }

    private void initContentView() {
        mContentView = new FrameLayout(mContext);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);
    }

    /**
     * Inflating with a root attaches the toolbar to mContentView and returns that frame, so
     * findViewById searches it. Because the toolbar is added after the user view, the frame draws
     * it on top.
     */
    private void initToolBar() {
        View view = mInflater.inflate(R.layout.common_toolbar, mContentView);
        mToolBar = (Toolbar) view.findViewById(R.id.id_tool_bar);
    }

    private void initUserView(int layoutId,boolean isSetStatusBarPaddingTop) {
        // With a null parent, the layout params of the inflated root are dropped; the params below
        // replace them.
        mUserView = mInflater.inflate(layoutId, null);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        TypedArray array = mContext.getTheme().obtainStyledAttributes(ATTRS);
        // Falls back to the library default height when the theme has no actionBarSize. The float
        // in pixels is truncated, so 56dp at density 2.625 gives 147.
        toolBarSize = (int) array.getDimension(1,(int) mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        // Recycling returns the TypedArray to the system; it must not be read after this.
        array.recycle();
        params.topMargin=toolBarSize;
        mContentView.addView(mUserView,params);
    }

    public FrameLayout getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public void setToolBarNavigationIcon(){
        mToolBar.setNavigationIcon(R.drawable.icon_back);
    }
}
