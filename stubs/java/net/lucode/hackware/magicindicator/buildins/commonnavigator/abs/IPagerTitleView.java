/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry here serves: only the members the app calls, written from its callers. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** One tab title: told when it becomes or stops being the current page, and how far the pager is between pages. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
