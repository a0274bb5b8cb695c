/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry here serves: only the members the app calls, written from its callers. */
package net.lucode.hackware.magicindicator.abs;

/** What MagicIndicator shows: told of the pager's page changes. */
public interface IPagerNavigator {
    /**
     * The library's interface also has attach, detach and data-change hooks.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
