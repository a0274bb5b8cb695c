/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry here serves: only the members the app calls, written from its callers. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Makes the tab titles and the indicator of a CommonNavigator. */
public abstract class CommonNavigatorAdapter {

    /**
     * The library's adapter also has data-change observers and per-title weights.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
