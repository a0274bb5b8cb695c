/*
 * Lets the user switch push notices on the server and turn vibrate and sound for pushes on or off
 * locally. initData picks a status request by the "loginway" preference and sets tvMessage's
 * selected state and tv1's text from the reply's closeFlag. Clicking the message switch sends the
 * opposite flag to the matching set request, and the view changes only after a code 200 reply. The
 * vibrate and sound switch never calls the server: it writes "0" or "1" under the preference key
 * "0" and sets PushAgent play values, and initData reads that key back to restore the switch.
 */
package telnonia.com.cn.my.setting.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.message.PushAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.user.dao.LoginDao;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;

import java.util.HashMap;

/**
 * 通知页
 */

public class NoticeSettingActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.iv_message_open_close)
    TextView tvMessage;
    @BindView(R.id.iv_message_voice_open_close)
    TextView ivMessageVoiceOpenClose;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.rl_message_voice)
    RelativeLayout rlMessageVoice;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    /**
     * Obtained in initView; the vibrate and sound click uses it, so that click depends on initView
     * having run.
     */
    private PushAgent mPushAgent;

    /**
     * Reads the company account's push status using the stored "companyuserid". closeFlag 0 means
     * notices are on, so the switch is selected; for example a reply whose data holds closeFlag 1
     * clears the selection and shows the "off" hint. On failure nothing changes, and the switch
     * keeps its layout state.
     */
    private void loadCompany() {
        HashMap maps = new HashMap<>();
        maps.put("userId", "" + SpUtil.getInstance().get("companyuserid", ""));
        LoginDao.logout(HttpNet.POST, "https://app.recruit.example/mem/push/status", maps, new BaseCallBack() {
            @Override
            public void success(Object o) {
                int closeFlag = JsonUitl.getJsonForInt(JsonUitl.getJson(o.toString(), "data"), "closeFlag");
                if (closeFlag == 0) {
                    tvMessage.setSelected(true);
                    tv1.setText("开启后将会收到系统提示通知");
                } else {
                    tvMessage.setSelected(false);
                    tv1.setText("关闭后将不会收到系统提示通知");
                }
            }

            @Override
            public void failed(Object o) {

            }
        });
    }

    /**
     * The personal-account version of loadCompany: it sends "myuserid" to the personal status
     * request, and the closeFlag mapping is the same.
     */
    private void loadUser() {
        HashMap maps = new HashMap<>();
        maps.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        LoginDao.logout(HttpNet.POST, "https://app.recruit.example/personal/push/status", maps, new BaseCallBack() {
            @Override
            public void success(Object o) {
                int closeFlag = JsonUitl.getJsonForInt(JsonUitl.getJson(o.toString(), "data"), "closeFlag");
                if (closeFlag == 0) {
                    tvMessage.setSelected(true);
                    tv1.setText("开启后将会收到系统提示通知");
                } else {
                    tvMessage.setSelected(false);
                    tv1.setText("关闭后将不会收到系统提示通知");
                }
            }

            @Override
            public void failed(Object o) {

            }
        });
    }

    /**
     * Saves the personal push flag, where 1 turns notices off and 0 turns them on. The dialog is
     * dismissed in both callbacks. The switch and text are updated only when the top-level code is
     * 200, so a failed or rejected save leaves the previous state shown.
     */
    private void setPush(final int closeFlag) {
        showAlertDialog();
        HashMap maps = new HashMap<>();
        maps.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        maps.put("closeFlag", "" + closeFlag);
        LoginDao.logout(HttpNet.POST, "https://app.recruit.example/personal/push/set", maps, new BaseCallBack() {
            @Override
            public void failed(Object o) {
                dismissDialog();
                ToastDialog.showToast(mContext, "网络连接失败");
            }

            @Override
            public void success(Object o) {
                dismissDialog();
                int code = JsonUitl.getJsonForInt(o.toString(), "code");
                if (code == 200) {
                    try {
                        if (closeFlag == 0) {
                            tvMessage.setSelected(true);
                            tv1.setText("开启后将会收到系统提示通知");
                        } else {
                            tvMessage.setSelected(false);
                            tv1.setText("关闭后将不会收到系统提示通知");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastDialog.showToast(mContext, "网络连接失败");
                }
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.notice_setting_ui);
        // Must run before any bound view field is touched, or those fields are still null.
        ButterKnife.bind(this);
        tvTit.setText("个性化推送");
        mPushAgent = PushAgent.getInstance(this);
    }

    @OnClick({R.id.tv_back, R.id.iv_message_open_close, R.id.iv_message_voice_open_close})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_message_open_close:
                // A selected switch means notices are on, so a click requests the opposite flag.
                // For example, selected sends 1. Personal accounts go through setPush, and every
                // other login way goes through toggleMsgNotificationData.
                if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                    if (tvMessage.isSelected()) {
                        setPush(1);

                        //个人注销推送
                    } else {
                        setPush(0);//个人开启推送

                    }
                } else {
                    if (tvMessage.isSelected()) {
                        toggleMsgNotificationData(1);
                    } else {
                        toggleMsgNotificationData(0);
                    }
                }
                break;
            case R.id.iv_message_voice_open_close:
                // Selected means vibrate and sound are on. Turning them off stores "1" and passes
                // 2 to both PushAgent setters, and turning them on stores "0" and passes 1. The
                // view flips at once.
                if (ivMessageVoiceOpenClose.isSelected()) {
                    SpUtil.getInstance().put("0", "1");
                    ivMessageVoiceOpenClose.setSelected(false);
                    mPushAgent.setNotificationPlayVibrate(2);
                    mPushAgent.setNotificationPlaySound(2);
                    tv2.setText("关闭后收到信息不会震动与铃声提示");
                } else {

                    ivMessageVoiceOpenClose.setSelected(true);
                    SpUtil.getInstance().put("0", "0");
                    mPushAgent.setNotificationPlayVibrate(1);
                    mPushAgent.setNotificationPlaySound(1);
                    tv2.setText("开启后收到信息会震动与铃声提示");
                }
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Only the exact value "personal" loads the personal status. Any other value, including
        // the empty default, loads the company status.
        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            loadUser();
        } else {
            loadCompany();
        }

        // The default is "0", so a user who has never touched this switch sees it selected with
        // the "on" hint.
        if ("0".equals(SpUtil.getInstance().get("0", "0"))) {
            ivMessageVoiceOpenClose.setSelected(true);
            tv2.setText("开启后收到信息会震动与铃声提示");
        } else {
            ivMessageVoiceOpenClose.setSelected(false);
            tv2.setText("关闭后收到信息不会震动与铃声提示");
        }
    }

    //企业设置消息通知是否关闭
    public void toggleMsgNotificationData(int closeFlag) {
        // The company counterpart of setPush. It sends "companyuserid" to the company set request
        // and follows the same dialog handling, code 200 check and closeFlag-to-view mapping.
        showAlertDialog();
        HashMap maps = new HashMap<>();
        maps.put("userId", "" + SpUtil.getInstance().get("companyuserid", ""));
        maps.put("closeFlag", "" + closeFlag);
        LoginDao.logout(HttpNet.POST, "https://app.recruit.example/mem/push/set", maps, new BaseCallBack() {
            @Override
            public void failed(Object o) {
                dismissDialog();
                ToastDialog.showToast(mContext, "网络连接失败");
            }

            @Override
            public void success(Object o) {
                dismissDialog();
                int code = JsonUitl.getJsonForInt(o.toString(), "code");
                if (code == 200) {
                    try {
                        if (closeFlag == 0) {
                            tvMessage.setSelected(true);
                            tv1.setText("开启后将会收到系统提示通知");
                        } else {
                            tvMessage.setSelected(false);
                            tv1.setText("关闭后将不会收到系统提示通知");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastDialog.showToast(mContext, "网络连接失败");
                }
            }
        });
    }
}
