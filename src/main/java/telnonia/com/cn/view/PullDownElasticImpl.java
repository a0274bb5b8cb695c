/*
 * Builds the header in code: a horizontal row holding an arrow text, a small spinner, and a column
 * with the tip and last-update texts. changeElasticState is the single entry for state changes. It
 * sets the tip, then uses showArrow, showProgressBar and showLastUpdate to choose which pieces are
 * visible, and with changePadTop it also slides the whole row by its top padding. The pull views
 * call getElasticHeight to learn how far a pull must go, and they set the padding directly while
 * the finger moves.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header that a pull-down list or scroll view shows while pulled: an arrow, a spinner while
 * refreshing, the tip for the state and the last update time.
 */
public class PullDownElasticImpl implements IPullDownElastic {

    private final LinearLayout layout;
    private final TextView arrow;
    private final ProgressBar progressBar;
    private final TextView tips;
    private final TextView lastUpdate;

    public PullDownElasticImpl(Context context) {
        // The padding is 10dp, for example 30 px at density 3.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        arrow = new TextView(context);
        arrow.setText("↓");
        arrow.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(pad, pad, pad, pad);
        tips = new TextView(context);
        tips.setTextColor(Color.DKGRAY);
        lastUpdate = new TextView(context);
        lastUpdate.setTextColor(Color.GRAY);
        lastUpdate.setTextSize(12);
        lastUpdate.setVisibility(View.GONE);
        texts.addView(tips);
        texts.addView(lastUpdate);
        layout.addView(arrow);
        layout.addView(progressBar);
        layout.addView(texts);
        // Sets the first tip and visibilities without touching the padding; the owning list or
        // scroll view closes the header itself.
        changeElasticState(DONE, false);
    }

    @Override
    public View getElasticLayout() {
        return layout;
    }

    @Override
    public int getElasticHeight() {
        // Measured once with unbounded specs if no layout pass has given the row a size yet.
        if (layout.getMeasuredHeight() == 0) {
            layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        // Subtracting the top padding gives the content's height whatever the padding is. A 60 px
        // header closed at padding -60 measures 0, and 0 - (-60) = 60. Pulled to padding 15, it
        // measures 75, and 75 - 15 = 60.
        return layout.getMeasuredHeight() - layout.getPaddingTop();
    }

    @Override
    public void setTips(String tips) {
        this.tips.setText(tips);
    }

    @Override
    public void clearAnimation() {
        arrow.clearAnimation();
    }

    /** Shows the state; with changePadTop the header is also opened (refreshing) or closed (done). */
    @Override
    public void changeElasticState(int newState, boolean changePadTop) {
        // A state not listed here leaves the previous tip in place.
        switch (newState) {
            case RELEASE_To_REFRESH:
                setTips("松开刷新");
                break;
            case PULL_To_REFRESH:
            case DONE:
                setTips("下拉刷新");
                break;
            case REFRESHING:
                setTips("正在刷新...");
                break;
        }
        showArrow(newState);
        showProgressBar(newState);
        showLastUpdate(newState);
        if (changePadTop) {
            // DONE hides the row by moving it up its own height. Every other state, when
            // changePadTop is set, shows the row whole at padding 0.
            layout.setPadding(0, newState == DONE ? -getElasticHeight() : 0, 0, 0);
        }
    }

    @Override
    public void setLastUpdateText(String updateText) {
        lastUpdate.setText(updateText);
    }

    @Override
    public void startAnimation(Animation anim) {
        arrow.startAnimation(anim);
    }

    @Override
    public void showLastUpdate(int state) {
        // The line is visible whenever it has text, in every state.
        lastUpdate.setVisibility(TextUtils.isEmpty(lastUpdate.getText()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showArrow(int state) {
        // The arrow points up for release and down otherwise. It is hidden while refreshing and
        // when done.
        arrow.setText(state == RELEASE_To_REFRESH ? "↑" : "↓");
        arrow.setVisibility(state == PULL_To_REFRESH || state == RELEASE_To_REFRESH ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgressBar(int state) {
        progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
    }
}
