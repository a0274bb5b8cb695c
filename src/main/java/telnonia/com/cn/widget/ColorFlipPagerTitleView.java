/*
 * Overrides the enter and leave callbacks so the colour switches at the 50% point instead of
 * blending; the two setters only forward to the parent's colour setters.
 */
package telnonia.com.cn.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title that flips from the normal to the selected colour halfway through a page change
 * (no blend).
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    private static final float CHANGE_PERCENT = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    public void setmNormalColor(int color) {
        setNormalColor(color);
    }

    public void setmSelectedColor(int color) {
        setSelectedColor(color);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // The leaving tab keeps the selected colour until the swipe is halfway: at leavePercent
        // 0.4 it is still selected, at 0.5 it turns normal.
        setTextColor(leavePercent >= CHANGE_PERCENT ? mNormalColor : mSelectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Mirror of onLeave: the entering tab turns selected once enterPercent reaches 0.5.
        setTextColor(enterPercent >= CHANGE_PERCENT ? mSelectedColor : mNormalColor);
    }
}
