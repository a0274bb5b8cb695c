/*
 * Shows the interview-invitation list under a fixed title, reusing the who_see_me_ui layout: a
 * ViewPager holds a single AnAuditionRequestFragment page, and the back control finishes the
 * screen.
 */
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
import telnonia.com.cn.message.fragment.AnAuditionRequestFragment;

public class InterViewActivity extends BaseActivity {


    @BindView(R.id.tv_tit)
    TextView tv_tit;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The adapter is set on the bound ViewPager, so the bind in initView must already have
        // run.
        mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
        mViewPager.setOffscreenPageLimit(1);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.who_see_me_ui);
        ButterKnife.bind(this);
        tv_tit.setText("面试邀请");
    }


    @OnClick(R.id.tv_back)
    protected void click(){
        finish();
    }



    /**
     * One-page adapter: getItem builds a new fragment via newInstance for the single position, and
     * getPageTitle returns an empty string.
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

            return AnAuditionRequestFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";

            return title;
        }
    }

}
