/*
 * Base activity that wraps each subclass layout in a frame with a shared toolbar, then looks up
 * the title, right-hand buttons and two pairs of middle tabs inside that toolbar.
 * setContentView(int) must run before the setters, because it is the only place these views and
 * the toolbar are assigned. Each pair of tabs works like a two-way switch: a click selects one
 * view, deselects the other, and reports index 0 or 1 to its listener. A Handler sends posted
 * messages back to onResult, which subclasses can override. The toolbar colour is picked from the
 * stored login type.
 */
package telnonia.com.cn.base;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import telnonia.com.cn.R;
import telnonia.com.cn.utils.UIUtils;

public abstract class ToolBarActivity extends BaseActivity {

    /**
     * Row holding the personal tab pair; setOnTabSelectListener makes it visible.
     */
    private LinearLayout mLlMiddleTab;
    /**
     * 标题
     */
    private TextView mTvTitle;
    /**
     * 右边的文本按钮（文字）
     */
    protected TextView mTvRight1, mTvRight2;
    private TextView mTvRight4;
    /**
     * 右边的图片按钮
     */
    protected ImageView mIvRight3;
    /**
     * 中间tab
     */
    private TextView mTvMiddleContentFirst, mTvMiddleContentLast;
    private TextView mTvMiddleContentFirstCompany, mTvMiddleContentLastCompany;
    /**
     * Row holding the company tab pair; setOnTabSelectListenerCompany makes it visible.
     */
    private LinearLayout mLlMiddleTabCompany;
    /**
     * Set only in setContentView(int), so it is null before then; isEnterprise and the navigation
     * setter depend on it.
     */
    public Toolbar toolbar;
    /**
     * Built in setContentView(int) and used later to set the back icon.
     */
    private ToolBarHelper mToolBarHelper;

    private FrameLayout contentView;
    /**
     * May be null; the tabs still switch their selected state on click without it.
     */
    private OnTabSelectedListener mTabSelectedListener;
    private OnTabSelectedListenerCompany mTabSelectedListenerCompany;


    @Override
    protected void initListener() {

    }

    /**
     * 实现自定义的title bar
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        // toolbar.setContentInsetsAbsolute(0, 0) is called on every toolbar passed to this default hook.
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    /**
     * An id of -1 only makes the view visible and leaves its compound drawables as they are. For
     * any other id, bounds are set from the drawable's minimum size, for example 0,0,24,24 for a
     * 24 by 24 icon. setCompoundDrawables draws using those bounds, so without them the icon would
     * have no size.
     */
    private void setTextViewDrawablw(TextView textView, int id) {
        textView.setVisibility(View.VISIBLE);
        if(id!=-1){
            Drawable drawable = getResources().getDrawable(id);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }
    /**
     * Only the toolbar colour depends on the flag; the first right button gets the same background
     * in both cases.
     */
    protected  void isEnterprise (boolean is){
        if(is){
            toolbar.setBackgroundColor(UIUtils.getColor(R.color.new_enterprise_bg_color));
        }else{
            toolbar.setBackgroundColor(UIUtils.getColor(R.color.new_topic_color));
        }
        mTvRight1.setBackgroundResource(R.drawable.shape_company_titlebar_save);
    }

    /**
     * The home item closes the activity and consumes the event; every other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Message.obtain takes a message from the shared pool instead of allocating one; it is
     * delivered later through handler to onResult.
     */
    protected void sendMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds the
     * activity, and onResult runs on that thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onResult(msg);
        }
    };

    /**
     * Does nothing here; subclasses override it to act on messages sent through sendMessage.
     */
    protected void onResult(Message msg) {
        int what = msg.what;
    }


    /**
     * A null or empty title is ignored, so the current title and its visibility stay as they are.
     */
    protected void setContentTitleViewText(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The helper builds a frame with the layout below and the toolbar on top.
        mToolBarHelper = new ToolBarHelper(this, layoutResID, mIsSetStatusBarPaddingTop);
        toolbar = mToolBarHelper.getToolBar();
        contentView = mToolBarHelper.getContentView();
        // Passing a View calls the View overload, not this method, so there is no recursion.
        setContentView(contentView);
        setSupportActionBar(toolbar);
        // Inflates the title, buttons and tabs into the toolbar, after it has become the action
        // bar.
        getLayoutInflater().inflate(R.layout.common_toobar_content, toolbar);
        onCreateCustomToolBar(toolbar);
        // These lookups find toolbar children because the toolbar sits inside contentView.
        mTvTitle = (TextView) contentView.findViewById(R.id.common_toolbar_title);
        mTvRight1 = (TextView) contentView.findViewById(R.id.common_toolbarright_btn1);
        mTvRight2 = (TextView) contentView.findViewById(R.id.common_toolbarright_btn2);
        mIvRight3 = (ImageView) contentView.findViewById(R.id.common_toolbarright_btn3);
        mTvRight4 = (TextView) contentView.findViewById(R.id.common_toolbarright_btn4);
        mLlMiddleTab = (LinearLayout) contentView.findViewById(R.id.ll_toolbar_middle_tab);
        mTvMiddleContentFirst = (TextView) contentView.findViewById(R.id.tv_toolbar_middle_content_first);
        mTvMiddleContentLast = (TextView) contentView.findViewById(R.id.tv_toolbar_middle_content_last);
        mLlMiddleTabCompany = (LinearLayout) contentView.findViewById(R.id.ll_toolbar_middle_tab_company);
        mTvMiddleContentFirstCompany = (TextView) contentView.findViewById(R.id.tv_toolbar_middle_content_first_company);
        mTvMiddleContentLastCompany = (TextView) contentView.findViewById(R.id.tv_toolbar_middle_content_last_company);
        // Clicking a tab that is already selected returns early, so its listener is not called
        // twice. If the first tab is selected, a click on the second deselects the first and calls
        // select(1).
        mTvMiddleContentFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvMiddleContentFirst.isSelected())
                    return;
                mTvMiddleContentFirst.setSelected(true);
                mTvMiddleContentLast.setSelected(false);
                if (mTabSelectedListener != null) {
                    mTabSelectedListener.select(0);
                }
            }
        });
        mTvMiddleContentLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvMiddleContentLast.isSelected())
                    return;
                mTvMiddleContentFirst.setSelected(false);
                mTvMiddleContentLast.setSelected(true);
                if (mTabSelectedListener != null) {
                    mTabSelectedListener.select(1);
                }
            }
        });
        mTvMiddleContentFirstCompany.setOnClickListener(firstClickListener);
        mTvMiddleContentLastCompany.setOnClickListener(lastClickListener);

        // If no login type is stored, the default "personal" applies; any other stored value uses
        // the enterprise colour. This runs last because it needs toolbar and mTvRight1 to be
        // assigned.
        if ("personal".equals(mSpUtil.get("loginway", "personal").toString())) {//个人
            isEnterprise(false);
        } else {
            isEnterprise(true);
        }
    }

    /**
     * Kept as fields, unlike the personal tab listeners, so setSelectedTab can call them directly.
     */
    View.OnClickListener firstClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTvMiddleContentFirstCompany.isSelected())
                return;
            mTvMiddleContentFirstCompany.setSelected(true);
            mTvMiddleContentLastCompany.setSelected(false);
            if (mTabSelectedListenerCompany != null) {
                mTabSelectedListenerCompany.selectCompany(0);
            }
        }
    };
    View.OnClickListener lastClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTvMiddleContentLastCompany.isSelected())
                return;
            mTvMiddleContentFirstCompany.setSelected(false);
            mTvMiddleContentLastCompany.setSelected(true);
            if (mTabSelectedListenerCompany != null) {
                mTabSelectedListenerCompany.selectCompany(1);
            }
        }
    };


    /**
     * Changes only the selected state; mTabSelectedListener is not called.
     */
    protected void setLastTabSelect() {
        mTvMiddleContentFirst.setSelected(false);
        mTvMiddleContentLast.setSelected(true);
    }

    /**
     * A null listener is ignored, and the back icon is shown only when a listener is set.
     */
    protected void setNavigavationBackClickListener(View.OnClickListener listener) {
        if (listener != null) {
            toolbar.setNavigationOnClickListener(listener);
            mToolBarHelper.setToolBarNavigationIcon();
        }
    }

    /**
     * The listener is stored even before setContentView(int), but the row is shown and the first
     * tab preselected only once the views exist.
     */
    public void setOnTabSelectListener(OnTabSelectedListener listener) {
        this.mTabSelectedListener = listener;
        if (mLlMiddleTab != null) {
            mLlMiddleTab.setVisibility(View.VISIBLE);
            mTvMiddleContentFirst.setSelected(true);
        }
    }

    public void setOnTabSelectListenerCompany(OnTabSelectedListenerCompany listenerCompany) {
        this.mTabSelectedListenerCompany = listenerCompany;
        if (mLlMiddleTabCompany != null) {
            mLlMiddleTabCompany.setVisibility(View.VISIBLE);
            mTvMiddleContentFirstCompany.setSelected(true);
        }
    }

    /**
     * Acts as a click on a company tab, so the listener fires unless that tab is already selected;
     * any position other than 0 or 1 does nothing.
     */
    public void setSelectedTab(int position) {
        if (position==0){
            firstClickListener.onClick(mTvMiddleContentFirstCompany);
        }else if (position==1){
            lastClickListener.onClick(mTvMiddleContentLastCompany);
        }
    }

    protected void setTabContentText(String first, String last) {
        mTvMiddleContentFirst.setText(first);
        mTvMiddleContentLast.setText(last);
    }

    protected void setTabContentTextCompany(String first, String last) {
        mTvMiddleContentFirstCompany.setText(first);
        mTvMiddleContentLastCompany.setText(last);
    }

    /**
     * Passing -1 makes the button visible while keeping its current icon.
     */
    protected void setmTvRight1ViewText(String text) {
        mTvRight1.setText(text);
        setTextViewDrawablw(mTvRight1,-1);
    }

    protected void setTvRight4ViewText(String text) {
        mTvRight4.setText(text);
    }

    protected void setmTvRight2ViewText(String text) {
        mTvRight2.setText(text);
        setTextViewDrawablw(mTvRight2,-1);
    }
    /**
     * drawableRid is placed to the left of the text; -1 keeps the existing icon.
     */
    protected void setmTvRight1ViewText(String text,int drawableRid) {
        mTvRight1.setText(text);
        setTextViewDrawablw(mTvRight1,drawableRid);
    }

    protected void setmTvRight2ViewText(String text,int drawableRid) {
        mTvRight2.setText(text);
        setTextViewDrawablw(mTvRight2,drawableRid);
    }

    protected TextView getTextRight1() {
        return mTvRight1;
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }

    public TextView getTvRight4() {
        return mTvRight4;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    /**
     * Receives 0 for the first personal tab and 1 for the last one.
     */
    public interface OnTabSelectedListener {
        void select(int position);
    }

    /**
     * Receives 0 for the first company tab and 1 for the last one.
     */
    public interface OnTabSelectedListenerCompany {
        void selectCompany(int position);
    }
}
