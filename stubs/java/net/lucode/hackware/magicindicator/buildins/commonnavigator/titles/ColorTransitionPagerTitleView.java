/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry here serves: only the members the app calls, written from its callers. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;

/** A text tab title whose colour blends between normal and selected as the pager moves. */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    /**
     * Unlike the library's class, whose onSelected and onDeselected do nothing, this one keeps
     * SimplePagerTitleView's, which set the colour outright.
     */
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    protected static int blend(float fraction, int from, int to) {
        float f = Math.max(0f, Math.min(1f, fraction));
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(blend(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(blend(enterPercent, mNormalColor, mSelectedColor));
    }
}
