/*
 * Hosts the company side. initView binds six tabs, gets the CompanyFragmentController for the
 * content frame and shows the first tab. Tab clicks and sticky ChangeFragmentEvents both end in
 * showTab, which takes a controller position, not a tab index. The activity stays registered on
 * EventBus from initData until onDestroy, and the unread badge is recomputed on every onResume.
 */
package telnonia.com.cn.company;

import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.CompanyFragmentController;
import telnonia.com.cn.company.my.event.CompanyHomeEvent;
import telnonia.com.cn.company.position.event.ChangeFragmentEvent;

/**
 * 企业版首页: the bottom tabs switch the fragments of CompanyFragmentController; the message tab
 * carries the count of unread chat messages.
 */
public class CompanyHomeActivity extends BaseActivity {
    @BindView(R.id.tv_unread_count)
    TextView tvUnreadCount;
    @BindView(R.id.tab_company_find)
    TextView tabFind;
    @BindView(R.id.tab_company_search)
    TextView tabSearch;
    @BindView(R.id.tab_company_position)
    TextView tabPosition;
    @BindView(R.id.tab_company_message)
    TextView tabMessage;
    @BindView(R.id.tab_company_bbs)
    TextView tabBbs;
    @BindView(R.id.tab_company_mine)
    TextView tabMine;

    private CompanyFragmentController controller;
    /** The controller's position of each tab, in the order of the tabs on screen. */
    private static final int[] POSITIONS = {3, 0, 1, 5, 4, 2};
    private TextView[] tabs;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_home);
        ButterKnife.bind(this);
        // The order must match POSITIONS: entry i of each array describes the same tab.
        tabs = new TextView[]{tabFind, tabSearch, tabPosition, tabMessage, tabBbs, tabMine};
        controller = CompanyFragmentController.getInstance(this, R.id.fl_company_content);
        // POSITIONS[0] is 3, so the find tab's fragment, at controller position 3, shows first.
        showTab(POSITIONS[0]);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.tab_company_find, R.id.tab_company_search, R.id.tab_company_position,
            R.id.tab_company_message, R.id.tab_company_bbs, R.id.tab_company_mine})
    public void onTabClick(View view) {
        for (int i = 0; i < tabs.length; i++) {
            // Example: a click on tab_company_message matches index 3 and shows controller
            // position 5.
            if (tabs[i].getId() == view.getId()) {
                showTab(POSITIONS[i]);
            }
        }
    }

    /**
     * Shows the controller's fragment at position and marks its tab.
     */
    private void showTab(int position) {
        controller.showFragment(position);
        for (int i = 0; i < tabs.length; i++) {
            // A position missing from POSITIONS still reaches the controller but leaves every tab
            // unselected.
            tabs[i].setSelected(POSITIONS[i] == position);
        }
    }

    /**
     * 刷新未读消息数
     */
    public void updateUnreadLabel() {
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        if (count > 0) {
            // Example: 150 unread shows "99+"; 0 hides the badge.
            tvUnreadCount.setText(count > 99 ? "99+" : String.valueOf(count));
            tvUnreadCount.setVisibility(View.VISIBLE);
        } else {
            tvUnreadCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadLabel();
    }

    /**
     * A screen that sends the user back here names the tab (the controller's position) to show.
     */
    @Subscribe(sticky = true)
    public void onChangeFragment(ChangeFragmentEvent event) {
        // Removed so the same event is not delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event);
        showTab(event.getNum());
    }

    @Subscribe
    public void onLogout(CompanyHomeEvent.OnLogoutEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
