/*
 * Purchase-record screen: a tab strip over a ViewPager, with one BuyRecordFragment page per record
 * condition. initData builds the Item list of condition ids, installs the fragment adapter and
 * then calls initMagicIndicator, which builds the tabs from the same list and binds them to the
 * pager. The list must exist before the adapter or the navigator reads it, which this order
 * ensures. The back button finishes the screen.
 */
package telnonia.com.cn.company.my.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import telnonia.com.cn.company.pay.view.BuyRecordFragment;
import telnonia.com.cn.widget.ColorFlipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 购买简历记录
 */
public class BuyResumeRecordActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    private PopupWindow popupWindow;
    @BindView(R.id.magic_tablayout)
    MagicIndicator magicTablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;


    /**
     * Pairs a BuyRecordFragment condition id with the label shown on its tab.
     */
    class Item {
        public int id;
        public String name;

        public Item(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }


    /**
     * Shared source for the page count, the page fragments and the tab titles, so all three stay
     * aligned by index.
     */
    private List<Item> mSearchModeData;
    private int mSelectType = -1;

    @Override
    protected void initView() {
        setContentView(R.layout.buy_resume_layout);
        ButterKnife.bind(this);
        tvTit.setText("");
    }

    @Override
    protected void initData() {
        mSearchModeData = new ArrayList<>();
        // The add order is the tab and page order: index 0 all, then resume, position, top,
        // highlight, and VIP at index 5.
        mSearchModeData.add(new Item(BuyRecordFragment.CONDITION_ALL, ""));
        mSearchModeData.add(new Item(BuyRecordFragment.CONDITION_RESUME, ""));
        mSearchModeData.add(new Item(BuyRecordFragment.CONDITION_POSITION, ""));
        mSearchModeData.add(new Item(BuyRecordFragment.CONDITION_TOP, ""));
        mSearchModeData.add(new Item(BuyRecordFragment.CONDITION_HIGH_LIGHT, ""));
        mSearchModeData.add(new Item(BuyRecordFragment.CONDITION_VIP, ""));
        viewpager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
        // Keeps up to three pages on each side of the current one alive; from page 0, pages 1 to 3
        // stay created.
        viewpager.setOffscreenPageLimit(3);
        initMagicIndicator();
    }

    @Override
    protected void initListener() {

    }


    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }


    private class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mSearchModeData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment built from its item's condition id;
            // FragmentPagerAdapter calls this only when it has no fragment for that position yet.
            return BuyRecordFragment.newInstance(mSearchModeData.get(position).id);
        }
    }


    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when the list is null so the navigator can build with no tabs.
                return mSearchModeData == null ? 0 : mSearchModeData.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView titleView = new ColorFlipPagerTitleView(context);
                titleView.setText(mSearchModeData.get(index).name);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                titleView.setmNormalColor(getResources().getColor(R.color.text_gray_99));
                titleView.setmSelectedColor(getResources().getColor(R.color.text_black_33));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager; the reverse sync comes from
                        // ViewPagerHelper.bind below.
                        viewpager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#00c873"));
                return indicator;
            }
        });
        magicTablayout.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection callbacks to the indicator so it follows
        // swipes.
        ViewPagerHelper.bind(magicTablayout, viewpager);
        // Opens on the first tab, the all-records page.
        viewpager.setCurrentItem(0);
    }

}
