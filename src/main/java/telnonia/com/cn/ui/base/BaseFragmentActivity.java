package telnonia.com.cn.ui.base;

/**
 * The base of the older screens made of fragments (pages of a ViewPager): BaseActivity's context
 * and waiting dialog on a support FragmentActivity.
 */
public class BaseFragmentActivity extends BaseActivity {
}
