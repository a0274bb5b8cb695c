/*
 * Shows the doctor's patients in three swipeable pages (phone consultations, zz appointments and
 * personal doctor), with a tab row and a sliding underline. Tab clicks only move the ViewPager.
 * onPageSelected then recolours the tab labels, slides the underline with a TranslateAnimation and
 * notifies the selected fragment, so tapping and swiping take the same path. crtTabIndex records
 * where the underline currently is, so that each animation starts from the right offset. Per-tab
 * patient counts come from the DoctorInfoDetail passed under "detail".
 */
package telnonia.com.cn.newversion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.OrderManageAdapter;
import telnonia.com.cn.bean.DoctorInfoDetail;
import telnonia.com.cn.fragment.PatientPersonalDoctorFragment;
import telnonia.com.cn.fragment.PatientPhoneAskFragment;
import telnonia.com.cn.fragment.PatientZzAppointmentFragment;
import telnonia.com.cn.listener.FragmentSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class DoctorMyPatient extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    // 头部返回
    private Button backBtn;    ///> 返回按钮
    private TextView titleTv;///> 标题文字

    // ViewPager
    private ViewPager viewPager;///> ViewPager
    private List<Fragment> fragments;///> 视图集合
    private OrderManageAdapter fragAdapter;///> 适配器
    private ImageView titleLine; ///> 移动光标
    private LinearLayout tab1, tab2, tab3;
    private TextView tabTx1, tabTx2, tabTx3;
    /**
     * The x offsets of the underline under the second and third tabs, set in initTitleLine.
     */
    private int posOne, posTwo;
    /**
     * The index of the tab the underline sits under. It is always 0, 1 or 2, and the selectTab
     * methods update it before animating.
     */
    private int lineWd, crtTabIndex = 0;

    private DoctorInfoDetail doctorInfoDetail;
    private TextView countTv1, countTv2, countTv3;///> 计数

    /**
     * 生命周期 _ 创建
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_my_patient_lay);

        // initView must run before initData, because initTitleLine looks up countTv1 to countTv3,
        // which initData then writes.
        initView();
        initData();
    }

    /**
     * 初始化相关的控件
     */
    private void initView() {
        backBtn = (Button) findViewById(R.id.top_bar_back_btn);
        titleTv = (TextView) findViewById(R.id.activity_title);
        viewPager = (ViewPager) findViewById(R.id.patient_pager);

        titleTv.setText(getString(R.string.my_patient));
        backBtn.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);

        /** 初始化title line **/
        initTitleLine();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        /** 视图集合 **/
        fragments = new ArrayList<>();
        // The list order fixes the page index: 0 phone consultation, 1 zz appointment, 2 personal
        // doctor. This matches tab1 to tab3 and the indexes used in the selectTab methods.
        fragments.add(new PatientPhoneAskFragment());
        fragments.add(new PatientZzAppointmentFragment());
        fragments.add(new PatientPersonalDoctorFragment());

        /** 适配器 **/
        fragAdapter = new OrderManageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps all three pages alive, so switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(2);

        try {
            doctorInfoDetail = (DoctorInfoDetail) getIntent().getSerializableExtra("detail");
        } catch (Exception ex) {

        }
        // The counts are filled only when the "detail" extra was supplied. Otherwise the layout's
        // own text stays.
        if (doctorInfoDetail != null) {
            countTv1.setText(doctorInfoDetail.getMyPatientTel());
            countTv2.setText(doctorInfoDetail.getMyPatientZz());
            countTv3.setText(doctorInfoDetail.getMyPatientFamily());
        }

    }

    /**
     * 点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /** 返回按钮 **/
            case R.id.top_bar_back_btn:
                finish();
                break;
            case R.id.tab1:
                // Changing the item fires onPageSelected, which does the tab styling and underline
                // move. Clicks need no extra work.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab3:
                viewPager.setCurrentItem(2);
                break;

        }
    }

    /**
     * ViewPager滑动状态改变
     *
     * @param state 当前状态
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * ViewPager滑动
     *
     * @param position             页面位置
     * @param positionOffset       偏移量 (0 - 1)
     * @param positionOffsetPixels 偏移像素
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * ViewPager显示翻转的页面,position从0开始
     *
     * @param position 页面位置
     */
    @Override
    public void onPageSelected(int position) {
        // Only positions 0 to 2 exist, matching the three fragments.
        switch (position) {
            case 0:
                selectTab1();
                break;
            case 1:
                selectTab2();
                break;
            case 2:
                selectTab3();
                break;

        }
    }


    /**
     * 初始化title line
     */
    private void initTitleLine() {
        /** 初始化宽度 **/
        titleLine = (ImageView) findViewById(R.id.zz_line);
        lineWd = titleLine.getLayoutParams().width;
        /** 获取屏幕宽度 **/
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        /** 重设置Line宽度 **/
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLine.getLayoutParams();
        // The underline is made one third of the screen wide. For example, a 1080 px screen gives
        // a width of 360, posOne 360 and posTwo 720.
        params.width = screenW / 3;
        titleLine.setLayoutParams(params);

        /** 计算两个位置的距离 **/
        posOne = screenW / 3;
        posTwo = posOne * 2;

        tab1 = (LinearLayout) findViewById(R.id.tab1);
        tab2 = (LinearLayout) findViewById(R.id.tab2);
        tab3 = (LinearLayout) findViewById(R.id.tab3);

        tabTx1 = (TextView) findViewById(R.id.tab1_txt);
        tabTx2 = (TextView) findViewById(R.id.tab2_txt);
        tabTx3 = (TextView) findViewById(R.id.tab3_txt);

        countTv1 = (TextView) findViewById(R.id.tab1_count);
        countTv2 = (TextView) findViewById(R.id.tab2_count);
        countTv3 = (TextView) findViewById(R.id.tab3_count);

        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
    }

    private void selectTab1() {
        tabTx1.setTextColor(getResources().getColor(R.color.black));
        tabTx2.setTextColor(getResources().getColor(R.color.gray));
        tabTx3.setTextColor(getResources().getColor(R.color.gray));

        Animation animation = null;
        // The underline slides only when it is not already under tab 1. It moves from its current
        // offset back to 0, and setFillAfter keeps it at the end position after the 300 ms
        // animation.
        if (crtTabIndex != 0) {
            switch (crtTabIndex) {
                case 1:
                    animation = new TranslateAnimation(posOne, 0, 0, 0);
                    break;
                case 2:
                    animation = new TranslateAnimation(posTwo, 0, 0, 0);
                    break;
            }

            crtTabIndex = 0;
            animation.setFillAfter(true);
            animation.setDuration(300);
            titleLine.startAnimation(animation);
        }

        // The fragment is told it was selected. A fragment that does not implement
        // FragmentSelectedListener throws on the cast, and the catch skips it.
        try {
            ((FragmentSelectedListener) fragments.get(0)).fragmentSelected(null);
        } catch (Exception e) {

        }
    }

    private void selectTab2() {
        tabTx1.setTextColor(getResources().getColor(R.color.gray));
        tabTx2.setTextColor(getResources().getColor(R.color.black));
        tabTx3.setTextColor(getResources().getColor(R.color.gray));

        Animation animation = null;
        // The underline slides from 0 or posTwo to posOne, depending on where it was.
        if (crtTabIndex != 1) {
            switch (crtTabIndex) {
                case 0:
                    animation = new TranslateAnimation(0, posOne, 0, 0);
                    break;
                case 2:
                    animation = new TranslateAnimation(posTwo, posOne, 0, 0);
                    break;
            }

            crtTabIndex = 1;
            animation.setFillAfter(true);
            animation.setDuration(300);
            titleLine.startAnimation(animation);
        }

        try {
            ((FragmentSelectedListener) fragments.get(1)).fragmentSelected(null);
        } catch (Exception e) {

        }
    }

    private void selectTab3() {
        tabTx1.setTextColor(getResources().getColor(R.color.gray));
        tabTx2.setTextColor(getResources().getColor(R.color.gray));
        tabTx3.setTextColor(getResources().getColor(R.color.black));

        Animation animation = null;
        // The underline slides from 0 or posOne to posTwo. The index is updated first, so the next
        // selection starts from this offset.
        if (crtTabIndex != 2) {
            switch (crtTabIndex) {
                case 0:
                    animation = new TranslateAnimation(0, posTwo, 0, 0);
                    break;
                case 1:
                    animation = new TranslateAnimation(posOne, posTwo, 0, 0);
                    break;
            }

            crtTabIndex = 2;
            animation.setFillAfter(true);
            animation.setDuration(300);
            titleLine.startAnimation(animation);
        }

        try {
            ((FragmentSelectedListener) fragments.get(2)).fragmentSelected(null);
        } catch (Exception e) {

        }
    }
}
