package telnonia.com.cn.my.resume.view;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.utils.UIUtils;

/**
 * Hosts a one-page ViewPager whose only page is a DeliveryRecordFragment created with argument 0,
 * under the apply-post title. initView inflates the layout and binds views, and initData attaches
 * the pager adapter; the back button closes the screen.
 */
public class DeliveryRecordActivity extends BaseActivity {


    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_tit)
    TextView tv_tit;
    public static final int ALL = 1;
    public static final int INTERVIEW = 4;
    public static final int LOOK = 2;
    public static final int LIKE = 3;
    public static final int UNSUITABLE = 5;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentAdapter);
        // Keeps at most one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);

    }

    @Override
    protected void initView() {
        setContentView(R.layout.who_see_me_ui);
        ButterKnife.bind(this);
        tv_tit.setText(UIUtils.getString(R.string.apply_post));
    }


    private class MyFragmentAdapter extends FragmentPagerAdapter {
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // A single page, so getItem always receives position 0.
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            // Every position maps to a new fragment built with argument 0.
            return DeliveryRecordFragment.newInstance(0);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Pages have empty titles.
            return "";

        }
    }

    @OnClick(R.id.tv_back)
    protected void click() {
        finish();
    }
}
