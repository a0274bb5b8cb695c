/*
 * Screen showing one ReadMyFragment inside a single-page ViewPager, with a back button that closes
 * it.
 */
package telnonia.com.cn.my.resume.view;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.message.fragment.ReadMyFragment;

public class WhoSeeMeActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @OnClick(R.id.tv_back)
    protected void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        // mViewPager must already be bound by initView; the adapter then supplies the only page.
        mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
        mViewPager.setOffscreenPageLimit(1);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.who_see_me_ui);
        ButterKnife.bind(this);
    }

    private class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Page count is fixed at one, so getItem is asked only for position 0 and builds a new
            // ReadMyFragment; titles are blank.
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            return ReadMyFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

    }
}
