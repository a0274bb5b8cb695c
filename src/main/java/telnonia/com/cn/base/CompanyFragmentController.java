/*
 * Manages six fixed tab fragments inside one container of a FragmentActivity and switches which
 * one is visible. Construction looks each fragment up in the activity's support FragmentManager by
 * its index tag. It creates and adds only the missing ones, then records all six in a list whose
 * index matches the tag. showFragment hides every listed fragment and shows the one at the given
 * index, and getFragment reads from the same list. Each getInstance call builds a fresh controller
 * and overwrites the static reference.
 */
package telnonia.com.cn.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import telnonia.com.cn.bbs.ui.BBSMainFragment;
import telnonia.com.cn.company.find.CommResumeFragment;
import telnonia.com.cn.company.my.view.CompanyMineFragment;
import telnonia.com.cn.company.my.view.SearchResumeFragment;
import telnonia.com.cn.company.position.view.PositionManagerFragment;
import telnonia.com.cn.im.ui.CompanyConversationListFragment;

import java.util.ArrayList;

/**
 * Fragment管理帮助类
 * <p>
 * 每次调用getInstance都会创建新的实例，实例化该对象需要两个属性：
 * Activity:控制器类需要在哪个Activity里使用。
 * containerViewId:ID号
 * 作用:
 * 可以对指定的布局结构内的多个Fragment对象进行管理。
 */
public class CompanyFragmentController {
    private ArrayList<Fragment> fragments;//Fragment容器列表
    private int containerId;//Fragment所在的容器R值
    private FragmentManager fm;//fragment管理类
    /**
     * Holds only the latest controller; an earlier one keeps working on its own list and manager.
     */
    private static CompanyFragmentController controller;//最近创建的实例
    private Fragment mFragmentResume; //搜索简历
    private Fragment mFragmentPosition; //岗位
    private Fragment mFragmentMine; //我
    private Fragment mFragmentFind; //发现
    private Fragment mFragmentBBs; //论坛
    private Fragment mFragmentIM; //消息
    /**
     * Reached only through getInstance; the FragmentManager must be set before initFragment,
     * because every lookup and transaction there uses it.
     */
    private CompanyFragmentController(FragmentActivity frgActivity,
                                      int containerId) {
        super();
        this.containerId = containerId;
        fm = frgActivity.getSupportFragmentManager();
        initFragment();
    }

    /**
     * 初始化Fragment列表
     */
    private void initFragment() {
        // One transaction collects every add, so the fragments missing from the manager are added
        // together when it commits.
        FragmentTransaction transaction = fm.beginTransaction();
        //初始化fragment列表
        fragments = new ArrayList<Fragment>();


        // Tags "0" to "5" equal the list indexes used by showFragment and getFragment, so a
        // fragment the manager already holds under a tag is reused here instead of being created
        // again.
        mFragmentResume = fm.findFragmentByTag("0");
        mFragmentPosition=fm.findFragmentByTag("1");
        mFragmentMine=fm.findFragmentByTag("2");
        mFragmentFind=fm.findFragmentByTag("3");
        mFragmentBBs=fm.findFragmentByTag("4");
        mFragmentIM=fm.findFragmentByTag("5");


        // 这里不用重新new Fragment，因为有可能在fm会根据tag找到它，根据找到的fragment进行判断add   避免多次new fragment调用oncreate流程  优化内存
        if (mFragmentResume == null) {
            mFragmentResume = new SearchResumeFragment();
            // Added under the same tag it was looked up by, so a later controller built on this
            // activity's manager finds it.
            transaction.add(containerId, mFragmentResume,"0");
        }
        //添加到列表中  方便进行统一更新操作
        fragments.add(mFragmentResume);

        if (mFragmentPosition == null) {
            mFragmentPosition = new PositionManagerFragment();
            transaction.add(containerId, mFragmentPosition,"1");
        }
        //添加到列表中  方便进行统一更新操作
        fragments.add(mFragmentPosition);

        if (mFragmentMine == null) {
            mFragmentMine = new CompanyMineFragment();
            transaction.add(containerId, mFragmentMine,"2");
        }
        //添加到列表中  方便进行统一更新操作
        fragments.add(mFragmentMine);

        if (mFragmentFind == null) {
            mFragmentFind = new CommResumeFragment();
            transaction.add(containerId, mFragmentFind,"3");
        }
        //添加到列表中  方便进行统一更新操作
        fragments.add(mFragmentFind);

        if (mFragmentBBs == null) {
            mFragmentBBs = new BBSMainFragment();
            transaction.add(containerId, mFragmentBBs,"4");
        }
        //添加到列表中  方便进行统一更新操作
        fragments.add(mFragmentBBs);

        if (mFragmentIM == null) {
            mFragmentIM = new CompanyConversationListFragment();
            transaction.add(containerId, mFragmentIM,"5");
        }
        //添加到列表中  方便进行统一更新操作
        fragments.add(mFragmentIM);

        // The hiding runs in its own transaction, which is committed before the add transaction
        // below.
        hideFragments();
        transaction.commit();
    }

    /**
     * 隐藏所有Fragment
     */
    public void hideFragments() {
        FragmentTransaction transaction = fm.beginTransaction();
        // Hides all six whatever is currently shown, so the controller does not need to track the
        // visible tab.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * 根据position显示指定的Fragment
     *
     * @param position
     */
    public void showFragment(int position) {
        // Positions map to 0 SearchResumeFragment, 1 PositionManagerFragment, 2
        // CompanyMineFragment, 3 CommResumeFragment, 4 BBSMainFragment and 5
        // CompanyConversationListFragment; any other value throws IndexOutOfBoundsException from
        // the list.
        hideFragments();
        Fragment fragment = fragments.get(position);
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(fragment);
        ft.commit();
    }

    /**
     * 创建并获得新实例
     *
     * @return
     */
    public static CompanyFragmentController getInstance(
            FragmentActivity frgActivity, int containerViewId) {
        // There is no reuse check, so each call builds a new controller; its lookups return any
        // fragments the manager already holds under tags "0" to "5".
        controller = new CompanyFragmentController(frgActivity, containerViewId);
        return controller;
    }

    /**
     * 根据position获取索引位置的fragment
     *
     * @param position
     * @return
     */
    public Fragment getFragment(int position) {
        // Same indexing as showFragment; reading a fragment does not change its visibility.
        return fragments.get(position);
    }


}
