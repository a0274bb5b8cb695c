/*
 * Keeps one process-wide controller that manages seven tab fragments inside a container of the
 * activity first passed to getInstance. Construction creates the seven fragments and swaps in any
 * that the support FragmentManager already holds under the matching position tag. The rest are
 * added in one transaction. showFragment hides all listed fragments and shows the one at the given
 * index, committing with state loss allowed. reset clears the static instance so that the next
 * getInstance builds a controller for the activity it is given.
 */
package telnonia.com.cn.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import telnonia.com.cn.bbs.ui.BBSMainFragment;
import telnonia.com.cn.home.fragment.CommPosFragment;
import telnonia.com.cn.im.ui.ConversationListFragment;
import telnonia.com.cn.my.company.CompanyVedioListFragment;
import telnonia.com.cn.my.resume.UserCenterPageFragment;
import telnonia.com.cn.my.resume.view.PersonResumeFragment;
import telnonia.com.cn.video.fragment.VideoFragment;

import java.util.ArrayList;

/**
 * Fragment管理帮助类
 * <p>
 * 使用单例模式，对外提供获得单实例方法和初始化方法，实例化该对象需要两个属性：
 * Activity:控制器类需要在哪个Activity里使用。
 * containerViewId:ID号
 * 作用:
 * 可以对指定的布局结构内的多个Fragment对象进行管理。
 */
public class FragmentController {
    private ArrayList<Fragment> fragments;//Fragment容器列表
    private int containerId;//Fragment所在的容器R值
    private FragmentManager fm;//fragment管理类
    private static FragmentController controller;//单实例

    /**
     * 单例
     *
     * @return
     */
    public static FragmentController getInstance(FragmentActivity frgActivity,
                                                 int containerViewId) {
        // Later calls return the existing controller and ignore both arguments, so a different
        // activity or container has no effect until reset is called.
        if (controller == null) {
            //Activity:控制器类需要在哪个Activity里使用。
            //containerViewId:ID号
            controller = new FragmentController(frgActivity, containerViewId);
        }
        return controller;
    }

    /**
     * 构造方法私有化
     *
     * @param frgActivity
     * @param containerId
     */
    private FragmentController(FragmentActivity frgActivity, int containerId) {
        super();
        this.containerId = containerId;
        // The first activity's manager is kept for the controller's whole lifetime.
        fm = frgActivity.getSupportFragmentManager();
        initFragment();
    }

    /**
     * 初始化Fragment列表
     */
    private void initFragment() {
        //初始化fragment列表
        fragments = new ArrayList<Fragment>();
        // List order fixes the indexes, from 0 CommPosFragment to 6 CompanyVedioListFragment.
        fragments.add(new CommPosFragment());
        fragments.add(new PersonResumeFragment());
        fragments.add(new BBSMainFragment());
        fragments.add(new UserCenterPageFragment());
        fragments.add(new VideoFragment());
        fragments.add(new ConversationListFragment());
        fragments.add(new CompanyVedioListFragment());

        //添加到开启事务
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            // Fragments are added with a tag based on their position. A fragment already present
            // under that tag is reused instead of adding a new one.
            String tag = FragmentController.class.getName() + ":" + i;
            // For index 2 the tag is telnonia.com.cn.base.FragmentController:2; when a fragment is
            // found, it replaces the newly created one at that index, and the new one is never
            // added.
            Fragment existing = fm.findFragmentByTag(tag);
            if (existing != null) {
                fragments.set(i, existing);
            } else {
                ft.add(containerId, fragments.get(i), tag);
            }
        }
        //提交事务
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有Fragment
     */
    public void hideFragments() {
        //FragmentManager已保存状态时不再提交事务
        if (!fm.isStateSaved()) {
            FragmentTransaction transaction = fm.beginTransaction();

            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }

            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 根据position显示指定的Fragment
     *
     * @param position
     */
    public void showFragment(int position) {
        // The hide step is skipped while the manager's state is saved, but this show is still
        // committed with state loss allowed; a position outside 0 to 6 throws
        // IndexOutOfBoundsException.
        hideFragments();
        Fragment fragment = fragments.get(position);
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 根据position获取索引位置的fragment
     *
     * @param position
     * @return
     */
    public Fragment getFragment(int position) {
        // Indexes match showFragment; the result may be a fragment found in the manager rather
        // than the one created in initFragment.
        return fragments.get(position);
    }

    /**
     * 重置单例
     */
    public void reset(){
        // Clears only the static reference; this instance's fragments stay in the manager, and a
        // new controller on the same manager finds them by tag.
        controller = null;
    }
}
