/*
 * Shows a four-page onboarding pager with a dot indicator. Both the next button and the image on
 * the last page hand off to LoginUtil.loginNext, and the back key ends the process. initView
 * inflates the layout, binds the views and keeps the activity reference. initData then builds the
 * adapter that is attached to the pager and indicator.
 */
package telnonia.com.cn.common.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.utils.LoginUtil;
import telnonia.com.cn.view.CirclePageIndicatorForGuide;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.indicator)
    CirclePageIndicatorForGuide indicator;
    @BindView(R.id.next_btn)
    TextView nextBtn;

    private WelcomePagerAdapter mAdapter;
    /**
     * Set in initView and read through getHostActivity, so it is null before initView runs.
     */
    private Activity activity;

    @Override
    protected void initData() {
        mAdapter = new WelcomePagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
        // With a limit of 3 on each side of the current page, all four guide pages stay alive once
        // created.
        viewpager.setOffscreenPageLimit(3);
        indicator.setViewPager(viewpager);
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        activity = this;

        mAdapter = new WelcomePagerAdapter(getSupportFragmentManager());

    }

    @Override
    protected void initListener() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUtil loginUtil = new LoginUtil(getHostActivity(GuideActivity.this));
                loginUtil.loginNext();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * getCount returns 4, matching cases 0 to 3 in getItem, so any other position would yield
     * null.
     */
    class WelcomePagerAdapter extends FragmentPagerAdapter {

        public WelcomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new GuideOneFragment();
                    break;
                case 1:
                    fragment = new GuideTwoFragment();
                    break;
                case 2:
                    fragment = new GuideThreeFragment();
                    break;
                case 3:
                    fragment = new GuideFourFragment();
                    break;
            }
            return fragment;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Ends the whole process, so the super call below is not reached for the back key.
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    static Activity getHostActivity(GuideActivity guideActivity) {
        return guideActivity.activity;
    }
}
