/*
 * Adds scaling on top of the colour blending of ColorTransitionPagerTitleView: each callback first
 * lets the superclass change the colour, then sets both scale axes to the same factor.
 */
package telnonia.com.cn.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A tab title that blends its colour and grows to full size as its page becomes current; other
 * titles are drawn at MIN_SCALE.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    private void scale(float s) {
        setScaleX(s);
        setScaleY(s);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        scale(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        scale(MIN_SCALE);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Goes from 1 down to MIN_SCALE as the page leaves; at leavePercent 0.5 the factor is 1 −
        // 0.25 × 0.5 = 0.875.
        scale(1f + (MIN_SCALE - 1f) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // The mirror of onLeave, going from MIN_SCALE up to 1; at enterPercent 0.5 it is also
        // 0.875, so two titles crossing each other meet at the same size.
        scale(MIN_SCALE + (1f - MIN_SCALE) * enterPercent);
    }
}
