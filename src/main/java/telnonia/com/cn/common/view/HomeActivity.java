package telnonia.com.cn.common.view;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.HashMap;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.FragmentController;
import telnonia.com.cn.common.event.FragmentSelectedEvent;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.message.dao.MessageDao;
import telnonia.com.cn.message.event.AllNoUnreadNumberEvent;
import telnonia.com.cn.message.event.RefreshUnreadNumberEvent;
import telnonia.com.cn.message.event.UpdataAnAuditionNumberEvent;
import telnonia.com.cn.message.event.UpdataReadyMyNumberEvent;
import telnonia.com.cn.utils.SpUtil;

/**
 * The seeker's home: FragmentController's fragments under a bottom tab bar. The chat tab shows the
 * unread chat count, the mine tab the unread resume views and interview requests.
 */
public class HomeActivity extends BaseActivity {
    /** Tab buttons in the order of FragmentController's fragments. */
    private static final int[] TAB_IDS = {R.id.tab_position, R.id.tab_resume, R.id.tab_bbs,
            R.id.tab_mine, R.id.tab_video, R.id.tab_message, R.id.tab_company};
    public static final int TAB_MESSAGE = 5;

    private FragmentController mController;
    private RadioGroup mTabs;
    private TextView mUnreadLabel;
    private TextView mMineUnreadLabel;
    private int mCurrentTab = -1;
    private long mFirstBackTime;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_home);
        mTabs = findViewById(R.id.rg_home_tabs);
        mUnreadLabel = findViewById(R.id.tv_unread_msg_number);
        mMineUnreadLabel = findViewById(R.id.tv_unread_mine_number);
        mController = FragmentController.getInstance(this, R.id.fl_home_content);
        if (mController.getFragment(0).getActivity() != null && mController.getFragment(0).getActivity() != this) {
            // The home that this one replaces is not destroyed yet and still holds the controller.
            mController.reset();
            mController = FragmentController.getInstance(this, R.id.fl_home_content);
        }
    }

    @Override
    protected void initData() {
        // A system message from the push opens the chat tab; any other start opens positions.
        selectTab("true".equals(getIntent().getStringExtra("system")) ? TAB_MESSAGE : 0);
        updateUnreadLabel();
        loadUnreadNumber();
    }

    @Override
    protected void initListener() {
        EventBus.getDefault().register(this);
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        selectTab(i);
                        return;
                    }
                }
            }
        });
    }

    private void selectTab(int position) {
        if (position == mCurrentTab) {
            return;
        }
        mCurrentTab = position;
        mController.showFragment(position);
        RadioButton button = findViewById(TAB_IDS[position]);
        if (!button.isChecked()) {
            button.setChecked(true);
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /** Shows the unread chat messages on the chat tab. */
    public void updateUnreadLabel() {
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        showCount(mUnreadLabel, count);
    }

    private void showCount(TextView label, int count) {
        if (count > 0) {
            label.setText(count > 99 ? "99+" : String.valueOf(count));
            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.INVISIBLE);
        }
    }

    /** Asks the server how many resume views and interview requests are unread. */
    private void loadUnreadNumber() {
        String userId = "" + SpUtil.getInstance().get("myuserid", "");
        if (userId == null || userId.length() == 0) {
            showCount(mMineUnreadLabel, 0);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("myUserId", userId);
        MessageDao.getUnreadCountData(HttpNet.POST, "http://app.jobs.example/user/center/message/unreadcount", params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    JSONObject object = new JSONObject(data.toString());
                    if (object.getInt("code") == 200) {
                        JSONObject counts = object.getJSONObject("data");
                        int total = counts.optInt("resumeViewUnread") + counts.optInt("interviewUnread");
                        if (!isFinishing()) {
                            showCount(mMineUnreadLabel, total);
                        }
                        AllNoUnreadNumberEvent event = new AllNoUnreadNumberEvent();
                        event.setAllnounreadnumber(total);
                        EventBus.getDefault().post(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object data) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentSelected(FragmentSelectedEvent event) {
        selectTab(event.getPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUnread(RefreshUnreadNumberEvent event) {
        loadUnreadNumber();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadMyRead(UpdataReadyMyNumberEvent event) {
        loadUnreadNumber();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnAuditionRead(UpdataAnAuditionNumberEvent event) {
        loadUnreadNumber();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if ("true".equals(intent.getStringExtra("system"))) {
            selectTab(TAB_MESSAGE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadLabel();
    }

    @Override
    public void onBackPressed() {
        // A second back press within two seconds leaves the app.
        long now = System.currentTimeMillis();
        if (now - mFirstBackTime <= 2000) {
            finish();
        } else {
            mFirstBackTime = now;
            telnonia.com.cn.utils.ToastDialog.showToast(mContext, getString(R.string.app_message_pre_exit));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The controller holds this screen's fragment manager; the next home builds its own
        // (unless a newer home has already taken a new one).
        if (mController.getFragment(0).getActivity() == null || mController.getFragment(0).getActivity() == this) {
            mController.reset();
        }
        super.onDestroy();
    }
}
