/*
 * Shows the contact text for the entry picked in ContactedUsMenuFragment: initData registers with
 * EventBus, each ContactEvent's text is written into mtvPhone, and onDestroy unregisters.
 */
package telnonia.com.cn.my.setting.view;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.my.setting.SettingEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactedUsContentsFragment extends BaseFragment {

    private View mView;
    @BindView(R.id.tv_phone)
    TextView mtvPhone;

    @Override
    protected View initView() {
        mView = View.inflate(mActivity, R.layout.layout_contacteduscontents_fragment, null);
        ButterKnife.bind(this, mView);
        return mView;
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread; the menu posts from
     * its click handler on the main thread, so the TextView can be set directly.
     */
    @Subscribe
    public void onAddNameGet(SettingEvent.ContactEvent event) {
        String addName = event.getAddName();
        mtvPhone.setText(addName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {

    }
}
