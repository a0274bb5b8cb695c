/*
 * Hosts the company's position management screen: a ViewPager holding a single
 * PositionManagerFragment. initView inflates and binds the layout, then initData attaches the
 * adapter.
 */
package telnonia.com.cn.company.position.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;

/**
 * 企业端职位管理
 */

public class CompanyPositionManagerActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @Override
    protected void initData() {
        mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
        // With only one page, the offscreen limit has no neighbouring page to keep alive.
        mViewPager.setOffscreenPageLimit(1);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.company_position_manage_ui);
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Always reports one page. FragmentPagerAdapter calls getItem only when the FragmentManager
     * has no fragment for that position yet, so a new instance is created only then.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            return PositionManagerFragment.newInstance();
        }
    }
}
