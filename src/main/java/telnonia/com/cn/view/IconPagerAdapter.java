package telnonia.com.cn.view;

/**
 * Interface for a pager indicator.
 */
public interface IconPagerAdapter {

    int getIconResId(int index);

    // From PagerAdapter
    int getCount();

}
