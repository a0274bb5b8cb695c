/*
 * Runs a one-to-one chat screen between a candidate ("personal" login) and a company account,
 * choosing its flow from the login kind stored in SpUtil. On start, initDatas restores the
 * exchange flags and contact ids from the last message. It then chains network calls that fill the
 * header and a shared MessageBean: loadPosDesc or loadMemDesc for a candidate, and loadResume
 * followed by loadPosName or requestData for a company. When the conversation is still empty, each
 * chain ends by sending an automatic greeting. Every text message goes out through
 * sendTextMessage, which attaches the bean's fields as attributes. EventBus events carry accept or
 * refuse actions for phone and WeChat exchange back into this fragment.
 */
package telnonia.com.cn.im.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.modules.chat.interfaces.OnRecallMessageResultListener;
import com.hyphenate.easeui.modules.menu.EasePopupWindowHelper;
import com.hyphenate.easeui.modules.menu.MenuItemBean;

import telnonia.com.cn.R;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.company.dao.CompanyInfoDao;
import telnonia.com.cn.company.my.model.CompanyInfoModel;
import telnonia.com.cn.company.position.view.CompanyPositionDetailActivity;
import telnonia.com.cn.company.resume.view.SendEmailActivity;
import telnonia.com.cn.home.dao.HomeDao;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.home.model.CompanyDetailBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.im.domain.ChatEnity;
import telnonia.com.cn.im.domain.ChatPostDetailEnity;
import telnonia.com.cn.im.domain.ChatResumeEnity;
import telnonia.com.cn.im.livedatas.LiveDataBus;
import telnonia.com.cn.im.model.ItemEntity;
import telnonia.com.cn.im.model.MessageBean;
import telnonia.com.cn.im.widget.interfaces.IChatExtendMenu;
import telnonia.com.cn.my.resume.dao.CheckCodeDao;
import telnonia.com.cn.my.resume.view.PreviewResumeActivity;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.PermissonUtil;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.BottomView;
import telnonia.com.cn.view.CommonLoadingDialog;
import telnonia.com.cn.view.CommonToastDialog;
import telnonia.com.cn.view.LocationToastDialog;
import telnonia.com.cn.view.ResumeToastDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat page: shows the position or resume header of the conversation and handles
 * the exchange of phone numbers and WeChat ids.
 */
public class ChatFragment extends IMChatFragment implements OnRecallMessageResultListener {
    private static final String TAG = "ChatFragment";
    /**
     * Request code checked in onActivityResult; with RESULT_OK, the returned "username" extra is
     * inserted into the input as an @ mention.
     */
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;
    /**
     * Set in initView from the host activity; copyToClipboard looks up its own manager from the
     * context it is given instead of using this field.
     */
    protected ClipboardManager clipboard;
    private static final int REQUEST_CODE_SELECT_USER_CARD = 20;
    /**
     * Created lazily by recordTime and set back to null by the countdown task after it cancels the
     * timer, so the next verification code starts with a fresh Timer.
     */
    protected Timer timer;
    /**
     * Holds the last member-detail response from loadMemDesc; only its data block is copied into
     * the bean and header.
     */
    private CompanyDetailBean mCompanyDetailBean;
    /**
     * The most recent bottom sheet opened by showPhone or showWechat; the update tasks dismiss it
     * through this field when the server answers with code 200.
     */
    private BottomView bottomView;
    private TextView tv_post_time,pos_city,item_pos_name,item_pos_salary,item_resume_name,tv_item_position,tv_item_location,tv_item_state,item_salary,item_pos_name1;
    private ImageView item_resume_circle_img,iv_sex;
    private View headView,chat_pos,chat_user,pos_view;
    private LinearLayout work_exp_list,degree_exp_list;

    /**
     * boss* fields hold the company side and personal* fields the candidate side; several default
     * to "" because phoneClick and onUserEvent call equals("") on them directly.
     */
    private String bossName, bossPhoto, bossWechat = "",bossPhone = "",personalPhone = "", personalWechat = "", personalName, personalPhoto, bossPosName = "", postName = "", desc = "", jobFunctionName = "";
    private ChatActivity activity;
    /**
     * Restored from the last message's attributes in initDatas; wechatClick and phoneClick use
     * them to choose between showing or dialing a contact and asking to exchange one.
     */
    private boolean wechatIsChange = false, phoneIsChange = false;
    /**
     * Progress dialog shown while a recall runs; recallSuccess and recallFail both dismiss it.
     */
    private Dialog dialog;
    /**
     * pubId is set from the resume response; an empty value means there is no application record,
     * which changes the invite, preview and phone-button paths.
     */
    private String pubId = "",companyShortName = "";
    private int sex, sexId;
    private boolean phone_is_call = false;//企业账户是否拨打过候选人电话
    /**
     * Snapshot of both parties' details that setMessage copies onto every outgoing text; it is
     * created in initDatas, and the network callbacks and event handlers write into it.
     */
    private MessageBean bean;
    /**
     * Explanation dialog for camera or microphone access; it is shown before the system request,
     * and the permission callbacks dismiss it whatever the result.
     */
    private LocationToastDialog locationToastDialog;
    private CommonToastDialog commonToastDialog;
    /**
     * Bound to the "get code" button of the sheet opened by showPhone; countDownHandler writes to
     * it, so a countdown should only start after that sheet exists.
     */
    private TextView tvGetCode;
    /**
     * Single loading dialog shared by every request that calls showAlertDialog and dismissDialog.
     */
    private CommonLoadingDialog mDialog;
    /**
     * Built with the no-argument Handler during field initialisation, so it binds to the Looper of
     * the thread that constructs the fragment; the TimerTask in recordTime runs on the Timer's own
     * thread and hands each tick to this handler, which updates the button on that Looper's
     * thread.
     */
    Handler countDownHandler = new Handler() {
        public void handleMessage(Message msg) {
            // arg1 carries the seconds left; 0 ends the countdown, re-enables the button and
            // restores its normal background.
            if (msg.arg1 == 0) {
                tvGetCode.setText("获取验证码");
                tvGetCode.setEnabled(true);
                tvGetCode.setBackgroundResource(R.drawable.shape_yuanjiao_rect2);
            } else {
                // For example, arg1 = 42 shows "42s后重试" on a grey, disabled button, which stops
                // the user from requesting another code mid-countdown.
                tvGetCode.setText(msg.arg1 + "s后重试");
                tvGetCode.setEnabled(false);
                tvGetCode.setBackgroundResource(R.drawable.shape_bg_gray);
            }
        }
    };
    /**
     * Position state from loadPosDesc; only the value "2" lets a tap on the position card open its
     * detail page, and any other value shows the offline toast.
     */
    private String posState = "";
    /**
     * The candidate's own user id from the resume response; settingClick passes it on when the
     * company side opens chat settings.
     */
    private String  userId = "";
    private String companyUserPosition = "";
    private int posStatus = 0;
    private int workType = 1;
    /**
     * Quick-reply phrases shown in the input menu; loadWordMsg replaces them from the server, and
     * onAddEvent edits them in place.
     */
    private ArrayList<ItemEntity> wordList = new ArrayList<>();

    /**
     * Requests the camera permission and opens the camera picker only when every requested
     * permission is granted.
     */
    private void getCamara() {
        XXPermissions.with(mContext)
                .permission(Permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant only shows a toast, so the camera is not opened.
                        if (all) {
                            selectPicFromCamera();
                        } else {
                            ToastDialog.showToast(mContext,"获取部分权限成功，但部分权限未正常授予");
                        }
                        if (locationToastDialog != null) {
                            locationToastDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the permission is permanently denied; the system
                        // settings page is then opened, since another dialog cannot be shown.
                        if (never) {
                            ToastDialog.showToast(mContext,"被永久拒绝授权，请手动授予相机权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        } else {
                            ToastDialog.showToast(mContext,"获取相机权限失败");
                        }
                        // The explanation dialog from onChatExtendMenuItemClick is closed on both
                        // grant and denial, so it never stays on screen behind the system result.
                        if (locationToastDialog != null) {
                            locationToastDialog.dismiss();
                        }
                    }
                });
    }
    /**
     * Asks the server to send a verification code to the number the candidate typed; on code 200
     * it starts the 60-second countdown on the sheet's button.
     */
    private void getCode(String number) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobileNum", number);
        // The candidate's own user id goes with the number; the company path in getCompanyCode
        // sends its member id instead.
        map.put("myUserId", SpUtil.getInstance().get("myuserid", "").toString());
        CheckCodeDao.getCode(HttpNet.POST, "https://app.hiring.example/common/code", map, new BaseCallBack() {
            @Override
            public void success(Object response) {
                String json = response.toString();
                JSONObject jo;
                try {
                    jo = new JSONObject(json);
                    // The code is compared as an int here, whereas most other handlers compare it
                    // as the string "200".
                    if (jo.getInt("code") == 200) {
                        ToastDialog.showToast(mContext, "验证码发送成功");
                        recordTime();
                    } else {
                        ToastDialog.showToast(mContext, jo.getString("msg"));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void failed(Object errorResponse) {
            }
        });
    }

    /**
     * Same flow as getCamara, but for the storage permission and the local image picker; no
     * explanation dialog is dismissed here, because the confirm button of commonToastDialog
     * already closes it.
     */
    private void getImg() {
        XXPermissions.with(mContext)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            selectPicFromLocal();
                        } else {
                            ToastDialog.showToast(mContext,"获取部分权限成功，但部分权限未正常授予");
                        }
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastDialog.showToast(mContext,"被永久拒绝授权，请手动授予存储权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        } else {
                            ToastDialog.showToast(mContext,"获取存储权限失败");
                        }
                    }
                });
    }

    /**
     * Requests the microphone permission before starting voice input, and closes the explanation
     * dialog whatever the outcome.
     */
    private void getVoice() {
        XXPermissions.with(mContext)
                .permission(Permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            selectVioce();
                        } else {
                            ToastDialog.showToast(mContext,"获取部分权限成功，但部分权限未正常授予");
                        }
                        if (locationToastDialog != null) {
                            locationToastDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastDialog.showToast(mContext,"被永久拒绝授权，请手动授予录音权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        } else {
                            ToastDialog.showToast(mContext,"获取录音权限失败");
                        }
                        if (locationToastDialog != null) {
                            locationToastDialog.dismiss();
                        }
                    }
                });
    }


    /**
     * Restores exchange state from the conversation, builds the bean, and then starts the
     * role-specific request chain that fills the header.
     */
    private void initDatas() {
        if (chatLayout.getChatMessageListLayout().getCurrentConversation() != null) {
            try {
                // If there is no last message, the calls below throw, the outer catch takes over,
                // and the flags keep their false or "" defaults.
                EMMessage msg = chatLayout.getChatMessageListLayout().getCurrentConversation().getLastMessage();
                try {
                    // Each attribute has its own try because a message may lack any of them; a
                    // missing one falls back to false or "" without skipping the others.
                    wechatIsChange = msg.getBooleanAttribute("wechatIsChange");
                } catch (Exception e) {
                    wechatIsChange = false;
                }
                try {
                    phoneIsChange = msg.getBooleanAttribute("phoneIsChange");
                } catch (Exception e) {
                    phoneIsChange = false;
                }
                try {
                    bossWechat = msg.getStringAttribute("bossWechat");
                } catch (Exception e) {
                    bossWechat = "";
                }
                try {
                    personalWechat = msg.getStringAttribute("personalWechat");
                } catch (Exception e) {
                    personalWechat = "";
                }
                // These two reads are not individually guarded, so a missing bossPosName leaves
                // desc unchanged; both fall into the outer catch.
                bossPosName = msg.getStringAttribute("bossPosName");
                desc = msg.getStringAttribute("desc");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Re-applies the button labels in the host activity so a reopened chat shows an exchange
        // that already happened.
        if (wechatIsChange) {
            activity.updateWechat();
        }
        if (phoneIsChange) {
            activity.updateMobile("拨打电话");
        }
        bean = new MessageBean();
        bean.setWechatIsChange(wechatIsChange);
        bean.setPhoneIsChange(phoneIsChange);
        bean.setPersonalWechat(personalWechat);
        bean.setBossWechat(bossWechat);
        bean.setBossPosId(bossPosId);
        // Candidate flow: fills candidate fields from local storage and loads the company side;
        // the else branch is the company flow, which loads the candidate's resume.
        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            // An empty greeting switch is set to "2", so the automatic greeting is on by default;
            // the sending code checks only for "2".
            if("".equals(""+SpUtil.getInstance().get("CHAT_USER_WENHOU_OPEN", ""))){
                SpUtil.getInstance().put("CHAT_USER_WENHOU_OPEN","2");
            }
            // resid is parsed only when present; otherwise personalUserid keeps the value it
            // already had.
            if(!"".equals(""+SpUtil.getInstance().get("resid", ""))){
                personalUserid = Integer.parseInt(""+SpUtil.getInstance().get("resid", ""));
            }
            personalPhoto = ""+SpUtil.getInstance().get("imageurl", "");
            personalName = ""+SpUtil.getInstance().get("pername", "");
            personalPhone = ""+SpUtil.getInstance().get("chat_user_phone", "");
            personalWechat = ""+SpUtil.getInstance().get("chat_user_im", "");
            jobFunctionName = "" + SpUtil.getInstance().get("jobFunctionName", "");
            // The header views must be bound before loadPosDesc, because its callback writes to
            // them directly.
            initPosHeadView();
            // A bossPosId of 0 means the chat is not tied to a position, so only the company's
            // member details are fetched.
            if (bossPosId != 0) {
                loadPosDesc();
            } else {
                loadMemDesc();
            }
        } else {
            if("".equals(""+SpUtil.getInstance().get("CHAT_COMPANY_WENHOU_OPEN", ""))){
                SpUtil.getInstance().put("CHAT_COMPANY_WENHOU_OPEN","2");
            }
            // Binds the resume header views and their click handlers before loadResume fills them.
            initUSerResume();
            loadResume();
        }

    }

    /**
     * Binds the position card in the candidate's header; the click opens the position detail only
     * while posState is "2".
     */
    private void initPosHeadView(){
        item_pos_name = headView.findViewById(R.id.item_pos_name);
        item_salary = headView.findViewById(R.id.item_salary);
        pos_city = headView.findViewById(R.id.pos_city);
        tv_post_time = headView.findViewById(R.id.tv_post_time);
        chat_pos = headView.findViewById(R.id.chat_pos);
        chat_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (posState.equals("2")){
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    // The ids are passed as strings, whereas initUSerResume passes bossPosId to
                    // its detail page as an int extra.
                    intent.putExtra("posId", ""+bossPosId);
                    intent.putExtra("memId", ""+bossUserId);
                    startActivity(intent);
                }else {
                    ToastDialog.showToast(mContext,"该职位已下线");
                }

            }
        });
    }
    /**
     * Binds the candidate-resume header seen by company accounts, and wires the position card and
     * the resume card to their detail pages.
     */
    private void initUSerResume() {
        pos_view = headView.findViewById(R.id.pos_view);
        item_pos_name1 = headView.findViewById(R.id.item_pos_name1);
        item_pos_salary = headView.findViewById(R.id.item_pos_salary);
        item_resume_name = headView.findViewById(R.id.item_resume_name);
        tv_item_position = headView.findViewById(R.id.tv_item_position);
        item_resume_circle_img = headView.findViewById(R.id.item_resume_circle_img);
        tv_item_location = headView.findViewById(R.id.tv_item_location);
        tv_item_state = headView.findViewById(R.id.tv_item_state);
        iv_sex = headView.findViewById(R.id.iv_sex);
        chat_user = headView.findViewById(R.id.chat_user);
        degree_exp_list = headView.findViewById(R.id.degree_exp_list);
        work_exp_list = headView.findViewById(R.id.work_exp_list);
        // pos_view is hidden by loadResume when there is no position, so this click only happens
        // when bossPosId is set.
        pos_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CompanyPositionDetailActivity.class);
                intent.putExtra("pos_id", bossPosId);
                startActivity(intent);
            }
        });
        chat_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUserDetail();
            }

        });
    }

    /**
     * Candidate flow without a position: fetches the company's member details, fills the bean,
     * sets the title, and may send the greeting.
     */
    private void loadMemDesc() {
        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", "" + bossUserId);
        // The loading dialog is already showing at this point, so the offline path has to dismiss
        // it before returning.
        if (!Util.checkNet(mContext)) {
            dismissDialog();
            return;
        }
        HomeDao.companydetailData(HttpNet.GET, "https://app.hiring.example/getmeminfobymemid/by/memId", map, new BaseCallBack() {
            @Override
            public void success(Object response) {
                // The DAO may hand back something other than the parsed bean; anything else is
                // ignored, and only the dialog is closed.
                if (CompanyDetailBean.class.isInstance(response)) {
                    mCompanyDetailBean = (CompanyDetailBean) response;
                    if (null != mCompanyDetailBean && "200".equals(mCompanyDetailBean.getCode())) {
                        if (null != mCompanyDetailBean.getData()) {
                            CompanyDetailBean.CompanyDataBean data = mCompanyDetailBean.getData();
                            String memName = data.getMemName();
                            bossName = data.getContactPerson();
                            bossPhoto = data.getLogoFileName();
                            bean.setBossName(bossName);
                            bean.setMemName(memName);
                            // bossPhone is not part of this response, so the bean gets whatever
                            // the field already holds, "" by default.
                            bean.setBossPhone(bossPhone);
                            bean.setBossPosName(postName);
                            bean.setBossPhoto(bossPhoto);
                            bean.setBossPosId(bossPosId);
                            bean.setBossUserId(bossUserId);
                            bean.setBossWechat(bossWechat);
                            // When no display name is stored, the candidate's resid is used as the
                            // name in outgoing message attributes.
                            if (!TextUtils.isEmpty(personalName)) {
                                bean.setPersonalName(personalName);
                            } else {
                                bean.setPersonalName("" + SpUtil.getInstance().get("resid", "").toString());
                            }
                            bean.setPersonalPhone(personalPhone);
                            bean.setPersonalWechat(personalWechat);
                            bean.setPersonalPhoto(personalPhoto);
                            bean.setPersonalUserid(personalUserid);
                            bean.setJobFunctionName(jobFunctionName);
                            // The layout receives the bean only after every field is set, so rows
                            // rendered from it see the complete data.
                            chatLayout.setData(bean);
                            activity.setHead(bossName, memName);
                            // The greeting goes out only for a conversation with no messages and
                            // the switch set to "2"; an empty stored greeting is first replaced by
                            // a default text.
                            if (chatLayout.getChatMessageListLayout().getCurrentConversation() != null && chatLayout.getChatMessageListLayout ().getCurrentConversation ().getAllMessages ().size () == 0&&"2".equals(SpUtil.getInstance().get("CHAT_USER_WENHOU_OPEN", ""))) {
                                if(TextUtils.isEmpty(""+SpUtil.getInstance().get("chat_greet_value",""))){
                                    SpUtil.getInstance().put("chat_greet_value","你好，可以聊聊吗？");
                                }
                                String msgText = (""+SpUtil.getInstance().get("chat_greet_value",""));
                                // Both bracketed emoji labels are rewritten into the bracketed
                                // codes that are sent in the message text; a greeting without them
                                // is sent unchanged.
                                if (msgText.contains("[微笑]") || msgText.contains("[愉快]")) {
                                    msgText = msgText.replace("[愉快]", "[:D]");
                                    msgText = msgText.replace("[微笑]", "[):]");
                                }
                                sendTextMessage(msgText);
                            }
                        }
                    }
                }
                dismissDialog();
            }

            @Override
            public void failed(Object errorResponse) {
                dismissDialog();
            }
        });
    }

    // 请求职位文案
    private void loadPosDesc() {
        // Candidate flow with a position: a single request returns the company contact (memInfo)
        // and the position (memPos). Together they fill the bean, the title and the position card.
        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("posId", "" + bossPosId);
        // memId is sent only when known; 0 means the position alone identifies the company.
        if (bossUserId != 0) map.put("memId", "" + bossUserId);
        if (!Util.checkNet(mContext)) {
            dismissDialog();
            return;
        }
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.hiring.example/user/chat/meminfo/get", map, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    // Gson parsing and the view updates share this try, so any exception skips the
                    // rest of the block; the dialog is still dismissed after the catch.
                    ChatPostDetailEnity positionDetailEnity = new Gson().fromJson(response.toString(), ChatPostDetailEnity.class);
                    if (positionDetailEnity != null && "200".equals(positionDetailEnity.getCode())) {
                        if (positionDetailEnity.getData() != null) {
                            ChatPostDetailEnity.MemPos memPos = positionDetailEnity.getData().getMemPos();
                            ChatPostDetailEnity.MemInfo memInfo = positionDetailEnity.getData().getMemInfo();
                            // The candidate flow takes the phone from getPhoneNumber, while
                            // loadPosName reads getMobileNum from the same response type.
                            bossPhone = memInfo.getPhoneNumber();
                            if (!TextUtils.isEmpty(memInfo.getImNum())) {
                                bossWechat = memInfo.getImNum();
                            }
                            bossName = memInfo.getContactPerson();
                            bossPhoto = memInfo.getLogoFileName();
                            String memName = memInfo.getMemName();
                            bean.setBossName(bossName);
                            bean.setBossPhone(bossPhone);
                            bean.setBossPhoto(bossPhoto);
                            bean.setBossPosId(bossPosId);
                            bean.setBossUserId(bossUserId);
                            bean.setBossWechat(bossWechat);
                            if (!TextUtils.isEmpty(personalName)) {
                                bean.setPersonalName(personalName);
                            } else {
                                bean.setPersonalName("" + SpUtil.getInstance().get("resid", "").toString());
                            }
                            bean.setPersonalPhone(personalPhone);
                            bean.setPersonalWechat(personalWechat);
                            bean.setPersonalPhoto(personalPhoto);
                            bean.setPersonalUserid(personalUserid);
                            bean.setJobFunctionName(jobFunctionName);
                            bean.setMemName(memName);
                            activity.setHead(bossName, memName);
                            // Without position data the card is hidden, and the greeting is sent
                            // without any position substitution.
                            if (memPos == null) {
                                chat_pos.setVisibility(View.GONE);
                                if (chatLayout.getChatMessageListLayout().getCurrentConversation() != null && chatLayout.getChatMessageListLayout ().getCurrentConversation ().getAllMessages ().size () == 0&&"2".equals(SpUtil.getInstance().get("CHAT_USER_WENHOU_OPEN", ""))) {
                                    if(TextUtils.isEmpty(""+SpUtil.getInstance().get("chat_greet_value",""))){
                                        SpUtil.getInstance().put("chat_greet_value","你好，可以聊聊吗？");
                                    }
                                    String msgText = (""+SpUtil.getInstance().get("chat_greet_value",""));
                                    if (msgText.contains("[微笑]") || msgText.contains("[愉快]")) {
                                        msgText = msgText.replace("[愉快]", "[:D]");
                                        msgText = msgText.replace("[微笑]", "[):]");
                                    }
                                    sendTextMessage(msgText);
                                }
                            } else {
                                chat_pos.setVisibility(View.VISIBLE);
                                posState = memPos.getPosState();
                                if (!Util.StringisNull(memPos.getSalaryName())) {
                                    item_salary.setText(memPos.getSalaryName());
                                } else {
                                    item_salary.setText(UIUtils.getString(R.string.negotiable));
                                }
                                postName = memPos.getPosName();
                                item_pos_name.setText(postName);
                                StringBuilder sb = new StringBuilder();
                                // A location equal to the "no condition" text becomes the "any
                                // location" label; otherwise inner spaces become dots, so "A B" is
                                // shown as "A·B".
                                if (UIUtils.getString(R.string.no_condition2).equals(memPos.getJobLocationName().trim())) {
                                    sb.append(UIUtils.getString(R.string.job_location_unlimit));
                                } else {
                                    sb.append(memPos.getJobLocationName().trim().replaceAll(" ", "·"));
                                }
                                String degree;
                                if (UIUtils.getString(R.string.no_condition2).equals(memPos.getReqDegreeName().trim())) {
                                    degree = UIUtils.getString(R.string.degree_unlimit);
                                } else {
                                    degree = memPos.getReqDegreeName();
                                }
                                // Each part is joined with a " | " wrapped in a light-grey font
                                // tag, and Html.fromHtml renders it; for example "A·B | degree |
                                // years" shows greyed separators.
                                sb.append("<font color='#eeeeee'>" + " | " + "</font>" + degree);//设置内容
                                String workExp;
                                if (UIUtils.getString(R.string.no_condition2).equals(memPos.getReqWorkyearName().trim())) {
                                    workExp = UIUtils.getString(R.string.exp_unlimit);
                                } else {
                                    workExp = memPos.getReqWorkyearName();
                                }
                                sb.append("<font color='#eeeeee'>" + " | " + "</font>" + workExp);//设置内容
                                pos_city.setText(Html.fromHtml(sb.toString()));
                                if (chatLayout.getChatMessageListLayout().getCurrentConversation() != null && chatLayout.getChatMessageListLayout ().getCurrentConversation ().getAllMessages ().size () == 0&&"2".equals(SpUtil.getInstance().get("CHAT_USER_WENHOU_OPEN", ""))) {
                                    if(TextUtils.isEmpty(""+SpUtil.getInstance().get("chat_greet_value",""))){
                                        SpUtil.getInstance().put("chat_greet_value","你好，可以聊聊吗？");
                                    }
                                    String msgText = (""+SpUtil.getInstance().get("chat_greet_value",""));
                                    // The position placeholder in the greeting template is
                                    // replaced with the real position name; the emoji labels are
                                    // rewritten in both branches.
                                    if (msgText.contains("产品经理职位（示例职位）")||msgText.contains("[愉快]")||msgText.contains("[微笑]")) {
                                        // A position name that is null or the literal text "null"
                                        // leaves the placeholder in place and only the emoji are
                                        // rewritten.
                                        if (null == postName || "null".equals(postName)) {
                                            msgText = msgText.replace("[愉快]", "[:D]");
                                            msgText = msgText.replace("[微笑]", "[):]");
                                        } else {
                                            msgText = msgText.replace("产品经理职位（示例职位）", "" + postName);
                                            msgText = msgText.replace("[愉快]", "[:D]");
                                            msgText = msgText.replace("[微笑]", "[):]");
                                        }
                                    }
                                    sendTextMessage(msgText);
                                }
                            }
                        }
                    }
                    // These two lines run whenever parsing succeeds, even for a non-200 code, so
                    // the bean is still pushed to the layout with whatever postName holds.
                    bean.setBossPosName(postName);
                    chatLayout.setData(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }

            @Override
            public void failed(Object errorResponse) {
                dismissDialog();
            }

        });
    }
    // 请求企业简短名称


    private void loadPosName() {
        // Company flow with a position, called once the resume has loaded so personalName is known
        // for the greeting. It reuses the candidate-side endpoint with this company's own member
        // id.
        HashMap<String, String> map = new HashMap<>();
        map.put("posId", "" + bossPosId);
        map.put("memId", "" + SpUtil.getInstance().get("companyuserid", ""));
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.hiring.example/user/chat/meminfo/get", map, new BaseCallBack() {
            @Override
            public void success(Object response) {
                ChatPostDetailEnity positionDetailEnity = new Gson().fromJson(response.toString(), ChatPostDetailEnity.class);
                if (positionDetailEnity != null && "200".equals(positionDetailEnity.getCode())) {
                    if (positionDetailEnity.getData() != null) {
                        ChatPostDetailEnity.MemPos memPos = positionDetailEnity.getData().getMemPos();
                        ChatPostDetailEnity.MemInfo memInfo = positionDetailEnity.getData().getMemInfo();
                        // The phone comes from getMobileNum here, not from getPhoneNumber as in
                        // loadPosDesc.
                        bossPhone = memInfo.getMobileNum();
                        if (!TextUtils.isEmpty(memInfo.getImNum())) {
                            bossWechat = memInfo.getImNum();
                        }
                        bossName = memInfo.getContactPerson();
                        bossPhoto = memInfo.getLogoFileName();
                        companyShortName = memInfo.getMemName();
                        bean.setMemName(companyShortName);
                        bean.setBossName(bossName);
                        bean.setBossPhoto(bossPhoto);
                        bean.setBossPhone(bossPhone);
                        bean.setBossWechat(bossWechat);
                        // The contact fields are pushed to the layout before the position card is
                        // filled.
                        chatLayout.setData(bean);
                        if (memPos != null) {
                            postName = memPos.getPosName();
                            pos_view.setVisibility(View.VISIBLE);
                            item_pos_name1.setText(postName);
                            if (!Util.StringisNull(memPos.getSalaryName())) {
                                item_pos_salary.setText(memPos.getSalaryName());
                            } else {
                                item_pos_salary.setText(UIUtils.getString(R.string.negotiable));
                            }
                            if (chatLayout.getChatMessageListLayout().getCurrentConversation() != null && chatLayout.getChatMessageListLayout ().getCurrentConversation ().getAllMessages ().size () == 0&&"2".equals("" + SpUtil.getInstance().get("CHAT_COMPANY_WENHOU_OPEN", ""))) {
                                if(TextUtils.isEmpty(""+SpUtil.getInstance().get("chat_greet_value_company", ""))){
                                    SpUtil.getInstance().put("chat_greet_value_company","你好，看了你的简历，方便聊聊吗？");
                                }
                                String msgText = ("" + SpUtil.getInstance().get("chat_greet_value_company", ""));
                                // The name, company and position placeholders in the greeting
                                // template are replaced; a null value becomes an empty string, so
                                // the template text never ends up with "null".
                                if (msgText.contains("小明（示例姓名）") || msgText.contains("万泉河（示例公司）") || msgText.contains("产品经理（示例职位）")) {
                                    msgText = msgText.replace("小明（示例姓名）", personalName == null ? "" : personalName);
                                    msgText = msgText.replace("万泉河（示例公司）", companyShortName == null ? "" : companyShortName);
                                    msgText = msgText.replace("产品经理（示例职位）", postName == null ? "" : postName);
                                }
                                // A greeting that ends up empty is not sent.
                                if(!msgText.equals("")) sendTextMessage(msgText);
                            }
                        } else {
                            if (chatLayout.getChatMessageListLayout().getCurrentConversation ()!= null && chatLayout.getChatMessageListLayout ().getCurrentConversation ().getAllMessages ().size () == 0&&"2".equals("" + SpUtil.getInstance().get("CHAT_COMPANY_WENHOU_OPEN", ""))) {
                                if(TextUtils.isEmpty(""+SpUtil.getInstance().get("chat_greet_value_company", ""))){
                                    SpUtil.getInstance().put("chat_greet_value_company","你好，看了你的简历，方便聊聊吗？");
                                }
                                String msgText = ("" + SpUtil.getInstance().get("chat_greet_value_company", ""));
                                if (msgText.contains("小明（示例姓名）") || msgText.contains("万泉河（示例公司）")) {
                                    msgText = msgText.replace("小明（示例姓名）", personalName);
                                    msgText = msgText.replace("万泉河（示例公司）", companyShortName);
                                }
                                if(!msgText.equals(""))sendTextMessage(msgText);
                            }
                        }
                    }
                }
            }

            @Override
            public void failed(Object errorResponse) {

            }

        });
    }

    /**
     * Company flow: loads the candidate's resume for this chat, fills the resume header and the
     * bean, and then chains loadPosName or requestData for the company's own details.
     */
    private void loadResume() {
        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        // personalUserid and bossUserId must already be set when initDatas calls this, because
        // they identify the resume and the company.
        map.put("resId", "" + personalUserid);
        map.put("memId", "" + bossUserId);
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.hiring.example/mem/chat/resume/get", map, new BaseCallBack() {

            @Override
            public void success(Object response) {
                try {
                    ChatResumeEnity resumeEnity = new Gson().fromJson(response.toString(), ChatResumeEnity.class);
                    // Only the presence of data is checked, not the response code.
                    if (resumeEnity != null &&  resumeEnity.getData() != null) {
                        ChatResumeEnity.Resume resume = resumeEnity.getData().getResume();
                        chat_user.setVisibility(View.VISIBLE);
                        userId = resume.getMyUserId();
                        pubId = resumeEnity.getData().getPubId();
                        // A non-empty pubId means the candidate has applied, so the company may
                        // call directly and the button reads "拨打电话"; otherwise it reads "交换电话"
                        // unless the numbers were already exchanged.
                        if (!pubId.equals("")) {//投递过
                            activity.updateMobile("拨打电话");
                            phone_is_call = true;
                        } else {
                            if(phoneIsChange){
                                //已交换
                            }else {
                                activity.updateMobile("交换电话");
                                phone_is_call = false;
                            }
                        }
                        personalPhone = resume.getMobileNum();
                        personalWechat = resume.getImNum();
                        personalName = resume.getPerName();
                        // The job title shown in invitations comes from the most recent work entry
                        // when there is one, and otherwise from the resume's intended job
                        // function.
                        if(resume.getWorkExpList().size()>0){
                            jobFunctionName = resume.getWorkExpList().get(0).otherPosition;
                        }else {
                            jobFunctionName = resume.getJobFunctionName();
                        }
                        // Multiple intended functions arrive joined by "+" and are shown with
                        // dots; an empty value shows "暂无".
                        tv_item_position.setText(TextUtils.isEmpty(resume.getJobFunctionName())?"暂无":resume.getJobFunctionName().replaceAll("\\+", "·"));
                        String jobIntentionJobName = TextUtils.isEmpty(resume.getJobFunctionName()) ? "暂无" : resume.getJobFunctionName().replaceAll("\\+", "·");
                        String salaryName = resume.getSalary();
                        String jobDate = resume.getWorkedYear();
                        String jobLocationName = resume.getJobLocationName();
                        String degreeName = resume.getDegreeScript();
                        String selfDesc = resume.getSelfDescription();
                        sex = resume.getSex();
                        iv_sex.setVisibility(View.VISIBLE);
                        // 1 selects the male icon and any other value the female icon; the check
                        // below then hides the icon entirely when sex is 0 (unknown).
                        if(1 == sex){
                            iv_sex.setImageResource(R.drawable.ic_sex_man);
                        }else{
                            iv_sex.setImageResource(R.drawable.ic_sex_woman);
                        }
                        if (sex == 0) {
                            iv_sex.setVisibility(View.GONE);
                        } else {
                            iv_sex.setVisibility(View.VISIBLE);
                        }
                        StringBuilder sb = new StringBuilder();
                        // Builds a line like "location | 28岁 | degree | 工作3年", adding each part
                        // only when present; parts after the first carry the grey separator.
                        if (!Util.StringisNull(jobLocationName)) {
                            if (UIUtils.getString(R.string.no_condition2).equals(jobLocationName)) {
                                sb.append(UIUtils.getString(R.string.job_location_unlimit));
                            } else {
                                sb.append(jobLocationName.replaceAll("\\+", "·"));
                            }

                        }
                        String age = resume.getAge();
                        // A null age or "0" is left out entirely, separator included.
                        if (age != null && ! "0".equals(age)) {
                            sb.append("<font color='#eeeeee'>" + " | " + "</font>");
                            sb.append(age + "岁");
                        }
                        if (!Util.StringisNull(degreeName)) {
                            // The degree code is turned into display text through DicManager; an
                            // empty result is skipped.
                            degreeName = DicManager.getDegreeName(degreeName, 0);
                            if (!TextUtils.isEmpty(degreeName)) {
                                sb.append("<font color='#eeeeee'>" + " | " + "</font>");
                                sb.append(degreeName);
                            }
                        }
                        if (!Util.StringisNull(jobDate)) {
                            // Work years equal to the "no condition" text, or "0", are shown as
                            // "experience not required"; otherwise as "工作" plus the number plus
                            // the year unit.
                            if (UIUtils.getString(R.string.no_condition2).equals(jobDate) || "0".equals(jobDate)) {
                                sb.append("<font color='#eeeeee'>" + " | " + "</font>");
                                sb.append(UIUtils.getString(R.string.exp_unlimit));
                            } else {
                                sb.append("<font color='#eeeeee'>" + " | " + "</font>");
                                sb.append("工作" + jobDate + UIUtils.getString(R.string.util_year));
                            }

                        }
                        tv_item_location.setText(Html.fromHtml(sb.toString()));
                        tv_item_state.setText(resume.getJobStatus());
                        personalPhoto = resume.getPhotoName();
                        String resId = resume.getResId();
                        if (TextUtils.isEmpty(personalName)) {
                            bean.setPersonalName(resId);
                            activity.setHead(resId, jobIntentionJobName);
                            item_resume_name.setText(resId);
                        } else {
                            bean.setPersonalName(personalName);
                            activity.setHead(resume.getPerName(), jobIntentionJobName);
                            item_resume_name.setText(resume.getPerName());
                        }
                        bean.setPersonalPhone(personalPhone);
                        bean.setPersonalWechat(personalWechat);
                        bean.setPersonalPhoto(personalPhoto);
                        bean.setPersonalUserid(personalUserid);
                        bean.setBossUserId(bossUserId);
                        bean.setJobFunctionName(jobFunctionName);

                        ImageUtils.setImage(mContext, resume.getPhotoName(), item_resume_circle_img, PrintApplication.getInstance().getDefaultDrawableId(sex + ""));
                        // An empty work list hides the section; otherwise it is cleared before
                        // refilling, so a repeated load does not duplicate rows.
                        if (resume.getWorkExpList().size() == 0) {
                            work_exp_list.setVisibility(View.GONE);
                        } else {
                            work_exp_list.setVisibility(View.VISIBLE);
                            work_exp_list.removeAllViews();
                            // At most two entries are shown: min(size, 2).
                            for (int i = 0; i < (resume.getWorkExpList().size() > 2 ? 2 : resume.getWorkExpList().size()); i++) {
                                View view = LayoutInflater.from(mContext).inflate(R.layout.item_resume_workexp, null);
                                TextView tv_company = view.findViewById(R.id.tv_company);
                                TextView tv_job = view.findViewById(R.id.tv_job);
                                ImageView iv = view.findViewById(R.id.iv);
                                // Only the first row shows the timeline icon; the others use
                                // INVISIBLE rather than GONE, so the text stays aligned.
                                if(i == 0){
                                    iv.setVisibility(View.VISIBLE);
                                }else{
                                    iv.setVisibility(View.INVISIBLE);
                                }
                                // Dates are parsed at month precision, and the day is ignored.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                                try {
                                    Calendar aCalendar = Calendar.getInstance();
                                    aCalendar.setTime(sdf.parse(resume.getWorkExpList().get(i).beginDate));
                                    Calendar endCalendar = Calendar.getInstance();
                                    // An end date of "至今" or "" counts up to the current month;
                                    // formatting then re-parsing today truncates it to the month
                                    // start, like the begin date.
                                    if (resume.getWorkExpList().get(i).endDate.equals("至今") || resume.getWorkExpList().get(i).endDate.equals("")) {
                                        endCalendar.setTime(sdf.parse(sdf.format(new Date())));
                                    } else {
                                        endCalendar.setTime(sdf.parse(resume.getWorkExpList().get(i).endDate));
                                    }
                                    String startMsg = "";

                                    // Company names longer than 18 characters are cut to their
                                    // first 18 plus "...".
                                    startMsg = resume.getWorkExpList().get(i).memName.length() > 18 ? resume.getWorkExpList().get(i).memName.substring(0, 18) + "..." : resume.getWorkExpList().get(i).memName;

                                    // Calendar months are zero-based, but only their difference is
                                    // used. For example, begin 2019-03 and end 2021-01 give
                                    // (2021-2019)*12 + 0 - 2 = 22 months, which is 1 year and 10
                                    // months.
                                    int month = (endCalendar.get(Calendar.YEAR) - aCalendar.get(Calendar.YEAR)) * 12 + endCalendar.get(Calendar.MONTH) - aCalendar.get(Calendar.MONTH);
                                    int year = month / 12;
                                    int gmonth = month % 12;

                                    // The branches print years and months, months only, years
                                    // only, or the name alone for 0/0; a negative span matches
                                    // none of them, so the row keeps its inflated text.
                                    if (year > 0 && gmonth > 0) {
                                        tv_company.setText(startMsg + " · " + year + "年" + gmonth + "个月");
                                    } else if (year == 0 && gmonth == 0) {
                                        tv_company.setText(startMsg);
                                    } else if (year == 0 && gmonth > 0) {
                                        tv_company.setText(startMsg + " · " + gmonth + "个月");
                                    } else if (year > 0 && gmonth == 0) {
                                        tv_company.setText(startMsg + " · " + year + "年");
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The job line is hidden when the entry has no position text.
                                if (resume.getWorkExpList().get(i).otherPosition.equals("")) {
                                    tv_job.setVisibility(View.GONE);
                                } else {
                                    tv_job.setVisibility(View.VISIBLE);
                                    tv_job.setText(resume.getWorkExpList().get(i).otherPosition);
                                }


                                work_exp_list.addView(view);
                            }
                        }
                        // Only the first education entry is shown, reusing the work-row layout
                        // with a degree icon.
                        if (resume.getEducationList().size() == 0) {
                            degree_exp_list.setVisibility(View.GONE);
                        } else {
                            degree_exp_list.setVisibility(View.VISIBLE);
                            degree_exp_list.removeAllViews();
                            View view = LayoutInflater.from(mContext).inflate(R.layout.item_resume_workexp, null);
                            TextView tv_company = view.findViewById(R.id.tv_company);
                            TextView tv_job = view.findViewById(R.id.tv_job);
                            ImageView iv = view.findViewById(R.id.iv);
                            iv.setImageResource(R.drawable.ic_degree_exp);
                            String companyName = resume.getEducationList().get(0).schoolName.length() > 18 ? resume.getEducationList().get(0).schoolName.substring(0, 18) + "..." : resume.getEducationList().get(0).schoolName;
                            // Dates are cut to their first four characters, so "2015-09" to
                            // "2019-06" is shown as "2015-2019".
                            tv_company.setText(companyName + " · " + (resume.getEducationList().get(0).beginDate.length() > 4 ? resume.getEducationList().get(0).beginDate.substring(0, 4) : resume.getEducationList().get(0).beginDate) + "-" + (resume.getEducationList().get(0).endDate.length() > 4 ? resume.getEducationList().get(0).endDate.substring(0, 4) : resume.getEducationList().get(0).endDate));
                            tv_job.setText(resume.getEducationList().get(0).speciality);
                            degree_exp_list.addView(view);
                        }

                        // The company details are loaded only after the resume, so personalName is
                        // already available for the greeting placeholders.
                        if (bossPosId != 0) {
                            loadPosName();
                        } else {
                            pos_view.setVisibility(View.GONE);
                            requestData();
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }

            @Override
            public void failed(Object errorResponse) {
                dismissDialog();
            }
        });
    }
    /**
     * Fetches the quick-reply phrases for the logged-in role and pushes them into the input menu;
     * the role decides both the endpoint and the id that is sent.
     */
    private void loadWordMsg() {
        HashMap<String, String> map = new HashMap<>();
        String url;
        if ( "personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            map.put("myUserId",""+SpUtil.getInstance().get("myuserid", ""));
            url = "https://app.hiring.example/user/chat/quick/reply/list";
        } else {
            map.put("memId",""+SpUtil.getInstance().get("companyuserid", ""));
            url = "https://app.hiring.example/mem/chat/quick/reply/list";
        } HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, url, map, new BaseCallBack() {

            @Override
            public void success(Object response) {

                try {
                    JSONObject jo = new JSONObject(response.toString());
                    if (jo.getString("code").equals("200")) {
                        // When "data" is the text "null", the list is not cleared, and the
                        // existing phrases are pushed again unchanged.
                        if(!jo.getString("data").equals("null")) {
                            JSONArray ja = jo.getJSONArray("data");
                            wordList.clear();
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject json = ja.getJSONObject(i);
                                ItemEntity entity = new ItemEntity(json.getString("id"), json.getString("replyContent"));
                                wordList.add(entity);
                            }
                        }
                        // Parse errors in this callback are swallowed, so a malformed response
                        // just leaves the phrases as they were.
                        chatLayout.getChatInputMenu().setWords(wordList);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failed(Object errorResponse) {

            }

        });
    }

    /**
     * Company flow without a position: loads the company's own profile to fill the boss fields,
     * then may send the greeting.
     */
    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", "" + SpUtil.getInstance().get("companyuserid", ""));
        CompanyInfoDao.companyInfo(HttpNet.GET, "https://app.hiring.example/mem/center/view", map, new BaseCallBack() {
            @Override
            public void success(Object response) {
                if (CompanyInfoModel.class.isInstance(response)) {
                    CompanyInfoModel info = (CompanyInfoModel) response;
                    CompanyInfoModel.DataBean data = info.getData();
                    // data is read before this check but only used after it, so a null data block
                    // ends the callback without touching the bean.
                    if (null != info.getData() && "200".equals(info.getCode())) {
                        bossPhone = data.getMobileNum();
                        bossName = data.getContactPerson();
                        bossPhoto = data.getLogoFileName();
                        companyShortName = data.getMemName();
                        if (!TextUtils.isEmpty(data.getImNum())) {
                            bossWechat = data.getImNum();
                            Logger.v("====bossWechat======" + bossWechat);
                        }
                        bean.setMemName(companyShortName);
                        bean.setBossName(bossName);
                        bean.setBossPhoto(bossPhoto);
                        bean.setBossPhone(bossPhone);
                        bean.setBossWechat(bossWechat);
                        chatLayout.setData(bean);
                        // Same greeting rule as loadPosName, but the template has no position
                        // placeholder to fill here.
                        if (chatLayout.getChatMessageListLayout().getCurrentConversation() != null && chatLayout.getChatMessageListLayout().getCurrentConversation().getAllMessages().size() == 0&&"2".equals("" + SpUtil.getInstance().get("CHAT_COMPANY_WENHOU_OPEN", ""))) {
                            if(TextUtils.isEmpty(""+SpUtil.getInstance().get("chat_greet_value_company", ""))){
                                SpUtil.getInstance().put("chat_greet_value_company","你好，看了你的简历，方便聊聊吗？");
                            }
                            String msgText = ("" + SpUtil.getInstance().get("chat_greet_value_company", ""));
                            if (msgText.contains("小明（示例姓名）") || msgText.contains("万泉河（示例公司）")) {
                                msgText = msgText.replace("小明（示例姓名）", personalName == null ? "" : personalName);
                                msgText = msgText.replace("万泉河（示例公司）", companyShortName == null ? "" : companyShortName);
                            }
                            sendTextMessage(msgText);
                        }
                    }
                }
            }

            @Override
            public void failed(Object errorResponse) {

            }
        });
    }

    /**
     * Replaces the library's default extension menu with exactly three entries, whose ids are
     * handled in onChatExtendMenuItemClick.
     */
    private void resetChatExtendMenu() {
        IChatExtendMenu chatExtendMenu = chatLayout.getChatInputMenu().getChatExtendMenu();
        chatExtendMenu.clear();
        chatExtendMenu.registerMenuItem(R.string.attach_voice, R.drawable.ic_voice, R.id.extend_item_voice);
        chatExtendMenu.registerMenuItem(R.string.attach_picture, R.drawable.ic_take_photo, R.id.extend_item_picture);
        chatExtendMenu.registerMenuItem(R.string.attach_take_pic, R.drawable.ic_picture, R.id.extend_item_take_picture);
    }

    /**
     * Opens the interview-invitation screen in "search" mode with contact details hidden
     * ("showContact" "0"); showDialog calls it after the user confirms.
     */
    private void sendEmail() {
        Intent intent = new Intent(mContext, SendEmailActivity.class);
        intent.putExtra("resId", "" + personalUserid);
        intent.putExtra("posid", "" + bossPosId);
        intent.putExtra("from", 1);
        intent.putExtra("way", "search");
        intent.putExtra("pubId", pubId);
        intent.putExtra("showContact","0");
        startActivity(intent);
    }
    

    /**
     * send user card message
     */
    private void sendUserCardMessage(EaseUser user) {
        // Builds a custom "userCard" message carrying the user's id, nickname and avatar; unlike
        // sendTextMessage, it does not attach the bean's attributes.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        EMCustomMessageBody body = new EMCustomMessageBody("userCard");
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUsername());
        params.put("nickname", user.getNickname());
        params.put("avatar", user.getAvatar());
        body.setParams(params);
        message.setBody(body);
        message.setTo(conversationId);
        chatLayout.sendMessage(message);
    }

    /**
     * Copies every bean field onto the message as attributes, so the receiver gets both parties'
     * details and flags; initDatas later reads several of them back from the last message.
     */
    private EMMessage setMessage(EMMessage message) {
        message.setAttribute("personalName", bean.getPersonalName());
        message.setAttribute("personalPhoto", bean.getPersonalPhoto());
        message.setAttribute("personalUserid", bean.getPersonalUserid());
        message.setAttribute("bossPosId", bean.getBossPosId());
        message.setAttribute("bossPhoto", bean.getBossPhoto());
        message.setAttribute("bossName", bean.getBossName());
        message.setAttribute("bossUserId", bean.getBossUserId());
        message.setAttribute("personalPhone", bean.getPersonalPhone());
        message.setAttribute("bossPhone", bean.getBossPhone());
        message.setAttribute("bossWechat", bean.getBossWechat());
        message.setAttribute("personalWechat", bean.getPersonalWechat());
        message.setAttribute("bossPosName", bean.getBossPosName());
        message.setAttribute("desc", bean.getDesc());
        message.setAttribute("wechatIsChange", bean.isWechatIsChange());
        message.setAttribute("phoneIsChange", bean.isPhoneIsChange());
        message.setAttribute("salary", bean.getSalary());
        message.setAttribute("degree", bean.getDegree());
        message.setAttribute("jobLocationName", bean.getJobLocationName());
        message.setAttribute("reqWorkyearName", bean.getReqWorkyearName());
        message.setAttribute("jobFunctionName", bean.getJobFunctionName());
        message.setAttribute("memName", bean.getMemName());
        return message;
    }

    /**
     * Used when no application exists: warns that sending an invitation reveals contact details,
     * and on confirm opens the invitation screen.
     */
    private void showDialog() {
        ResumeToastDialog dialog = new ResumeToastDialog(mContext, "发送面试邀请会默认查看联系方式", "确定", "取消");
        dialog.show();
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                // sendEmail runs only if the dialog was still showing, so a second confirm tap
                // after dismissal does nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    sendEmail();
                }
            }
        });
    }

    /**
     * Opens the phone-entry sheet. which 1 means this side is asking for an exchange and 2 means
     * it is agreeing; the value is passed through to updatePhoneTask.
     */
    private void showPhone(int which) {
        View mPopupview = LayoutInflater.from(mContext).inflate(R.layout.chat_phone_ui, null);
        bottomView = new BottomView(mContext, mPopupview);
        bottomView.getView().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomView.dismiss();
            }
        });
        final EditText edit_view = bottomView.getView().findViewById(R.id.et_phone);
        final EditText et_code = bottomView.getView().findViewById(R.id.et_code);
        // Stored in the field so the countdown from getCode or getCompanyCode updates this sheet's
        // button.
        tvGetCode = bottomView.getView().findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role decides which code endpoint is used; an empty number only shows a
                // toast.
                if ("".equals(edit_view.getText().toString().trim())){
                    ToastDialog.showToast(mContext, "请输入手机号");
                }else{
                    if ( "personal".equals(SpUtil.getInstance().get("loginway", ""))) {//个人
                        getCode(edit_view.getText().toString().trim());
                    }else {//企业
                        getCompanyCode(edit_view.getText().toString().trim());
                    }
                }
            }
        });
        TextView btnSure = bottomView.getView().findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(edit_view.getText().toString().trim())){
                    ToastDialog.showToast(mContext, "请输入手机号");
                }else if ("".equals(et_code.getText().toString().trim())){
                    ToastDialog.showToast(mContext, "请输入验证码");
                }else{
                    // Both the number and the code must be non-empty before the update request is
                    // sent.
                    updatePhoneTask(edit_view.getText().toString().trim(),et_code.getText().toString().trim(),which);
                }
            }
        });
        bottomView.showAtMidOfScreen();
    }

    /**
     * Modal progress shown during a message recall; back press cannot cancel it, but a tap outside
     * can.
     */
    private void showProgressBar() {
        View view = View.inflate(mContext, R.layout.layout_progress_recall, null);
        dialog = new Dialog(mContext, R.style.dialog_recall);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);// 点击dialog以外区域，会取消dialog
        dialog.show();
    }


    /**
     * Opens the WeChat-entry sheet prefilled with this side's current id; which has the same
     * meaning as in showPhone.
     */
    private void showWechat(int which) {
        View mPopupview = LayoutInflater.from(mContext).inflate(R.layout.chat_wechat_ui, null);
        bottomView = new BottomView(mContext, mPopupview);
        bottomView.getView().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomView.dismiss();
            }
        });
        final EditText chat = bottomView.getView().findViewById(R.id.edit_view);
        if ( "personal".equals(SpUtil.getInstance().get("loginway", ""))) {//个人
            chat.setText(personalWechat);
        }else {//企业
            chat.setText(bossWechat);
        }
        TextView btnSure = bottomView.getView().findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(chat.getText().toString().trim())) {
                    ToastDialog.showToast(mContext, "请输入微信号");
                } else {
                    // The sheet closes immediately; the request continues in the background, and
                    // any failure is silent.
                    upDateWechtTask(which, chat.getText().toString().trim());
                    bottomView.dismiss();
                }
            }
        });
        bottomView.showAtMidOfScreen();
    }

    /**
     * Saves this side's WeChat id on the server; on code 200 it updates the local field and the
     * bean, then sends the request text (which 1) or the agreement text (which 2).
     */
    private void upDateWechtTask(int which, String constact) {
        HashMap<String, String> map = new HashMap<>();
        String url;
        // Company accounts update their member record and candidates update their resume, each
        // keyed by its own id.
        if ( !"personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            map.put("memId",""+bossUserId);
            url = "https://app.hiring.example/mem/meminfo/imnum/update";
        } else {
            map.put("resId",""+personalUserid);
            url = "https://app.hiring.example/user/resume/imnum/update";
        }
        map.put("imNum",constact);
        HttpNetNew.doHttpRequest(HttpNetNew.POST, url, map, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    JSONObject jo = new JSONObject(response.toString());
                    // Non-200 codes and failures change nothing.
                    if (jo.getString("code").equals("200")) {
                        if (bottomView != null) {
                            bottomView.dismiss();
                        }
                            if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                                personalWechat = constact;
                                bean.setPersonalWechat(personalWechat);
                            } else {
                                bossWechat = constact;
                                bean.setBossWechat(bossWechat);
                            }
                        // Only the agreement path updates the host's WeChat button; wechatIsChange
                        // is set earlier by onUserEvent before it opens this sheet with which 2.
                        if (which == 1) {
                            sendTextMessage("我想和您交换微信，您是否同意");
                        } else {
                            sendTextMessage("同意与您交换微信");
                            activity.updateWechat();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failed(Object response) {
            }
        });

    }

    /**
     * Saves this side's verified phone number, then sends the request or agreement text depending
     * on which.
     */
    private void updatePhoneTask(String phone, String msg,int which) {
        HashMap<String, String> map = new HashMap<>();
        String url;
        // Company accounts are keyed by accId with "verifyCode"; candidates by resId with
        // "checkCode".
        if ( !"personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            map.put("mobileNum",phone);
            map.put("accId",""+ SpUtil.getInstance().get("accId",""));
            map.put("verifyCode",msg);
            url = "https://app.hiring.example/mem/account/mobileNum/update";
        } else {
            map.put("resId",""+personalUserid);
            map.put("mobileNum",phone);
            map.put("checkCode",msg);
            url = "https://app.hiring.example/user/resume/mobilenum/update";
        }
        HttpNetNew.doHttpRequest(HttpNetNew.POST, url, map, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    JSONObject jo = new JSONObject(response.toString());
                    if (jo.getString("code").equals("200")) {
                        if (bottomView != null) {
                            bottomView.dismiss();
                        }
                        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                            personalPhone = phone;
                            bean.setPersonalPhone(personalPhone);
                        } else {
                            bossPhone = phone;
                            bean.setBossPhone(bossPhone);
                        }
                        // Requesting only sends the question text; agreeing also marks the
                        // exchange as done, so phoneClick will dial from then on.
                        if (which == 1) {
                            sendTextMessage("我想和您交换电话，您是否同意");
                        } else {
                            phoneIsChange = true;
                            sendTextMessage("同意与您交换电话");
                            activity.updateMobile("拨打电话");
                        }

                    }else {
                        ToastDialog.showToast(mContext,jo.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failed(Object errorResponse) {
            }
        });
    }

    /**
     * 复制文本到剪切板
     *
     * @param text    文本信息
     */
    public void copyToClipboard(Context context, CharSequence text) {
        // Puts the text on the system clipboard as plain text with no label; nothing happens if
        // the service is unavailable.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(null, text);
            clipboard.setPrimaryClip(clip);
            if (clipboard.hasPrimaryClip()) {
                clipboard.getPrimaryClip().getItemAt(0).getText();
            }
        }
    }


    /**
     * Hides the shared loading dialog when it is showing, so any request that finishes hides it
     * for all pending ones.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Company-side verification code request; the loading dialog is shown and is closed on both
     * success and failure.
     */
    public void getCompanyCode(final String mobileNum) {
        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobileNum", mobileNum);
        map.put("memId", "" + SpUtil.getInstance().get("companyuserid", ""));
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "https://app.hiring.example/mem/account/mobileNum/verifyCode", map, new BaseCallBack() {
            @Override
            public void success(Object response) {
                dismissDialog();
                String json = response.toString();
                JSONObject jo;
                try {
                    jo = new JSONObject(json);
                    if (jo.getInt("code") == 200) {
                        ToastDialog.showToast(mContext, "验证码发送成功");
                        recordTime();
                    } else {
                        ToastDialog.showToast(mContext, jo.getString("msg"));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void failed(Object errorResponse) {
                dismissDialog();
                ToastDialog.showToast(mContext, "请稍后重试");
            }
        });
    }
    /**
     * init view
     */
    @Override
    public void initView() {
        // Must run before initData: it sets activity, which many callbacks use, registers for
        // EventBus, and attaches the header view to the message list.
        super.initView();
        activity = (ChatActivity) getActivity();
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Paired with the unregister call in onDestroy, so the events are handled only while this
        // fragment exists.
        EventBus.getDefault().register(this);
        chatLayout.setTargetLanguageCode(DemoHelper.getInstance().getModel().getTargetLanguage());
        chatLayout.getChatMessageListLayout().setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_background));
        headView = LayoutInflater.from(mContext).inflate(R.layout.chat_head_ui, null);
        chat_user = headView.findViewById(R.id.chat_user);
        chat_pos = headView.findViewById(R.id.chat_pos);
        // The header is attached here, while its child views are bound later by initPosHeadView or
        // initUSerResume depending on the role.
        chatLayout.getChatMessageListLayout().getHeadView().addView(headView);
    }

    /**
     * Without an application this goes through the confirmation dialog; with one, it opens the
     * invitation in "resume" mode with contact shown and the candidate's details passed along.
     */
    public void inviteClick() {
        if (pubId.equals("")) {
            showDialog();
        } else {
            Intent intent = new Intent(mContext, SendEmailActivity.class);
            intent.putExtra("resId", "" + personalUserid);
            intent.putExtra("posid", "" + bossPosId);
            intent.putExtra("from", 1);
            intent.putExtra("way", "resume");
            intent.putExtra("pubId", pubId);
            intent.putExtra("showContact","1");
            intent.putExtra("userName", personalName);
            intent.putExtra("sex", sex);
            intent.putExtra("photo", personalPhoto);
            intent.putExtra("jobIntention", jobFunctionName);
            startActivity(intent);
        }
    }

    /**
     * After an exchange the other side's id is shown for copying; before it, the entry sheet opens
     * to start an exchange request.
     */
    public void wechatClick() {
        if (wechatIsChange) {
            showCopyWechat();
        } else {
            showWechat(1);
        }
    }

    /**
     * Candidate side: after an exchange, dials the company number when it is known; otherwise asks
     * for an exchange, first collecting this side's number if it is empty.
     */
    public void phoneClick() {
        if ( "personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            if (phoneIsChange) {
                try {
                    // An empty company number makes the tap do nothing.
                    if (!"".equals(bossPhone)){
                        PermissonUtil permissonUtil = new PermissonUtil(mContext,bossPhone);
                        permissonUtil.showTelAsk();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (personalPhone.equals("")) {
                    showPhone(1);
                } else {
                    sendTextMessage("我想和您交换电话，您是否同意");
                }
            }
        } else {
            // Company side: an application (phone_is_call) or a finished exchange both allow
            // dialing the candidate directly.
            if (phone_is_call || phoneIsChange) {
                PermissonUtil permissonUtil = new PermissonUtil(mContext,personalPhone);
                permissonUtil.showTelAsk();
            } else {
                if (bossPhone.equals("")) {
                    showPhone(1);
                } else {
                    sendTextMessage("我想和您交换电话，您是否同意");
                }
            }
        }

    }

    /**
     * Creates the loading dialog once and reuses it; a dialog already showing is dismissed and
     * shown again rather than stacked.
     */
    public void showAlertDialog() {
        if (mDialog == null) {
            mDialog = new CommonLoadingDialog(getActivity());
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.show();
    }

    @Override
    public void initListener() {
        // Routes recall results to recallSuccess and recallFail, which close the progress dialog.
        super.initListener();
        chatLayout.setOnRecallMessageResultListener(this);
    }

    @Override
    public void initData() {
        // The extension menu is reset before initDatas starts the requests; the saved draft for
        // this conversation is then put back into the input.
        super.initData();
        resetChatExtendMenu();
        initDatas();
        loadWordMsg();
        // Restores the text saved by onStop when the activity last finished.
        chatLayout.getChatInputMenu().getPrimaryMenu().getEditText().setText(getUnSendMsg());
        chatLayout.turnOnTypingMonitor(DemoHelper.getInstance().getModel().isShowMsgTyping());
        LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed;
        // a delete refreshes the whole list, while a message change scrolls to the latest.
        LiveDataBus.get().with("conversation_delete", EaseEvent.class).observe(getViewLifecycleOwner(), event -> {
            if (event == null) {
                return;
            }
            if (event.isMessageChange()) {
                chatLayout.getChatMessageListLayout().refreshMessages();
            }
        });
        LiveDataBus.get().with("message_change", EaseEvent.class).observe(getViewLifecycleOwner(), event -> {
            if (event == null) {
                return;
            }
            if (event.isMessageChange()) {
                chatLayout.getChatMessageListLayout().refreshToLatest();
            }
        });

    }

    /**
     * Returning false leaves bubble clicks unhandled here.
     */
    @Override
    public boolean onBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public boolean onBubbleLongClick(View v, EMMessage message) {
        return false;
    }

    @Override
    public void onUserAvatarClick(String username) {

    }

    @Override
    public void onUserAvatarLongClick(String username) {

    }

    /**
     * Shows the other side's WeChat id after an exchange: the company's for a candidate and the
     * candidate's for a company.
     */
    public void showCopyWechat(){
        View mPopupview = LayoutInflater.from(mContext).inflate(R.layout.show_wechat_layout, null);
        final BottomView bottomView = new BottomView(mContext, mPopupview);
        TextView tvTitle = bottomView.getView().findViewById(R.id.tvTitle);
        final TextView wechat_content = bottomView.getView().findViewById(R.id.wechat_content);
        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            tvTitle.setText("您成功获取"+bossName+"的微信号");
            wechat_content.setText(bossWechat);
        } else {
            tvTitle.setText("您成功获取"+personalName+"的微信号");
            wechat_content.setText(personalWechat);
        }
        bottomView.getView().findViewById(R.id.wechat_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"已经复制到剪贴板",Toast.LENGTH_SHORT).show();
                // Copies the shown text, which is the same id that was set on the view above.
                copyToClipboard(mContext,wechat_content.getText().toString());
                bottomView.dismiss();
            }
        });
        bottomView.showAtMidOfScreen();
    }

    @Override
    public void recallSuccess(EMMessage message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void recallFail(int code, String errorMsg) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * Host-supplied receiver for chat errors and typing notices; both forwarding methods do
     * nothing while it is null.
     */
    private OnFragmentInfoListener infoListener;

    /**
     * set listener
     */
    public void setOnFragmentInfoListener(OnFragmentInfoListener listener) {
        this.infoListener = listener;
    }

    public interface OnFragmentInfoListener {
        void onChatError(int code, String errorMsg);

        void onOtherTyping(String text);
    }

    @Override
    public void onChatError(int code, String errorMsg) {
        if (infoListener != null) {
            infoListener.onChatError(code, errorMsg);
        }
    }

    @Override
    public void onOtherTyping(String action) {
        if (infoListener != null) {
            infoListener.onOtherTyping(action);
        }
    }

    /**
     * item click listener
     */
    @Override
    public void onChatExtendMenuItemClick(View view, int itemId) {
        // Dispatches the three entries from resetChatExtendMenu; each first checks the matching
        // permission.
        switch (itemId) {
            case R.id.extend_item_picture: //图库
                // For storage, the explanation dialog must be confirmed before the system request;
                // cancelling never asks.
                if(!XXPermissions.isGranted(activity, Permission.MANAGE_EXTERNAL_STORAGE)) {
                    commonToastDialog = new CommonToastDialog(activity, "温馨提示", "存储权限使用说明:用于选取图片发送图片信息", "去授权", "取消");
                    commonToastDialog.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
                        @Override
                        public void doCancel() {
                            if (commonToastDialog != null) {
                                commonToastDialog.dismiss();
                            }
                        }

                        @Override
                        public void doConfirm() {
                            if (commonToastDialog != null) {
                                commonToastDialog.dismiss();
                            }
                            getImg();
                        }
                    });
                    commonToastDialog.show();
                }else {
                    getImg();
                }
                break;
            case R.id.extend_item_take_picture: //相机
                // For camera and microphone, the explanation dialog is shown alongside the request
                // rather than before it, and the permission callbacks dismiss it.
                if(!XXPermissions.isGranted(activity, Permission.CAMERA)) {
                    locationToastDialog = new LocationToastDialog(activity, "相机权限使用说明", "用于拍照发送图片信息");
                    locationToastDialog.show();
                }
                getCamara();

                break;
            case R.id.extend_item_voice: //语音
                if(!XXPermissions.isGranted(activity, Permission.RECORD_AUDIO)) {
                    locationToastDialog = new LocationToastDialog(activity, "语音权限使用说明", "用于录音发送语音信息");
                    locationToastDialog.show();
                }
                getVoice();
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and closes any dialogs still showing, so none outlive the
        // fragment.
        EventBus.getDefault().unregister(this);
        dismissDialog();
        if (locationToastDialog != null) {
            locationToastDialog.dismiss();
            locationToastDialog = null;
        }
        if (commonToastDialog != null) {
            commonToastDialog.dismiss();
            commonToastDialog = null;
        }
    }

    /**
     * Handles chat actions posted on the main thread, keyed by isAccept: 5 and 6 refresh the list,
     * 1 fills the input, 0 records a sent invitation, 7 and 8 accept or refuse a phone exchange,
     * and 9 and 10 do the same for WeChat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(ChatEnity event) {
        if (event.isAccept == 5) {
            chatLayout.getChatMessageListLayout().refreshToLatest();
        } else if (event.isAccept == 6) {
            chatLayout.getChatMessageListLayout().refreshMessages();
        } else if (event.isAccept == 1) {
            String text = event.desc;
            chatLayout.getChatInputMenu().setText(text);
        } else if (event.isAccept == 0) {
            bossPosId = event.posId;
            bossPosName = event.posName;
            desc = event.desc;
            bean.setBossPosId(bossPosId);
            bean.setBossPosName(bossPosName);
            bean.setDesc(desc);
            sendTextMessage("邀约面试请求已发送");
            activity.updateInvite();
        } else if (event.isAccept == 7) {//手机
            phoneIsChange = true;
            bean.setPhoneIsChange(true);
            if ( "personal".equals(SpUtil.getInstance().get("loginway", ""))) {//个人
                if (TextUtils.isEmpty(bossPhone)) {
                    bossPhone = event.phone;
                }
                bean.setBossPhone(bossPhone);
                // If this side has no number yet, the sheet opens with which 2, so the agreement
                // is sent only after the number is saved.
                if (personalPhone.equals("")) {
                    showPhone(2);
                } else {
                    sendTextMessage("同意与您交换电话");
                    activity.updateMobile("拨打电话");
                }
            } else {//企业
                if (TextUtils.isEmpty(personalPhone)) {
                    personalPhone = event.phone;
                }
                bean.setPersonalPhone(personalPhone);
                if (bossPhone.equals("")) {
                    showPhone(2);
                } else {
                    sendTextMessage("同意与您交换电话");
                    activity.updateMobile("拨打电话");
                }
            }
        } else if (event.isAccept == 8) {
            bean.setPhoneIsChange(false);
            sendTextMessage("拒绝与您交换电话");
        } else if (event.isAccept == 9) {//微信
            wechatIsChange = true;
            bean.setWechatIsChange(true);
            if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {//个人
                if (TextUtils.isEmpty(bossWechat)) {
                    bossWechat = event.wechat;
                }
                bean.setBossWechat(bossWechat);
                if (personalWechat.equals("")) {
                    showWechat(2);
                } else {
                    sendTextMessage("同意与您交换微信");
                    activity.updateWechat();
                }
            } else {//企业
                if (TextUtils.isEmpty(personalWechat)) {
                    personalWechat = event.wechat;
                }
                bean.setPersonalWechat(personalWechat);
                if (bossWechat.equals("")) {
                    showWechat(2);
                } else {
                    sendTextMessage("同意与您交换微信");
                    activity.updateWechat();
                }
            }
        } else if (event.isAccept == 10) {
            bean.setWechatIsChange(false);
            sendTextMessage("拒绝与您交换微信");
        }
    }

    /**
     * Only RESULT_OK results are handled; anything else is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_SELECT_AT_USER:
                    if (data != null) {
                        String username = data.getStringExtra("username");
                        chatLayout.inputAtUsername(username,false);
                    }
                    break;
                // A returned phone replaces the candidate's number in the field only; the bean is
                // not updated here.
                case 10001:
                    if (data != null) {
                        String phone = data.getStringExtra("phone");
                        personalPhone = phone;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * record the message of input
     */
    @Override
    public void onStop() {
        super.onStop();
        // The draft is saved only when the activity is finishing, not on every stop, and is keyed
        // by conversationId.
        if (mContext != null && mContext.isFinishing()) {
            if (chatLayout.getChatInputMenu() != null) {
                saveUnSendMsg(chatLayout.getInputContent());
                LiveDataBus.get().with("message_not_send").postValue(true);
            }
        }
    }

    private String getUnSendMsg() {
        return DemoHelper.getInstance().getModel().getUnSendMsg(conversationId);
    }

    private void saveUnSendMsg(String content) {
        DemoHelper.getInstance().getModel().saveUnSendMsg(conversationId, content);
    }

    @Override
    public boolean onMenuItemClick(MenuItemBean item, EMMessage message) {
        // Recall shows the blocking progress dialog first; the result callbacks close it.
        int itemId = item.getItemId();
        if (itemId == R.id.action_chat_recall) {
            showProgressBar();
            chatLayout.recallMessage(message);
            return true;
        }
        return false;
    }

    /**
     * Starts the resend countdown; an existing Timer is reused, and a new one is created only
     * after the last countdown has cleared it.
     */
    public void recordTime() {
        if (timer == null) {
            timer = new Timer();
        }
        // counts down from 60 seconds, posting the remaining seconds to countDownHandler
        TimerTask task = new TimerTask() {
            private int in = 60;

            @Override
            public void run() {
                // The first run happens at once with in = 59, and each later run drops one per
                // second; the run that reaches 0 re-enables the button, and the next one (-1)
                // cancels the timer.
                in--;
                if (in < 0) {
                    timer.cancel();
                    timer = null;
                    return;
                }
                countDownHandler.obtainMessage(0, in, 0).sendToTarget();
            }
        };
        // The task fires with no delay, then every 1000 ms.
        timer.schedule(task, 0L, 1000L);
    }

    /**
     * Every text sent from this fragment gets the bean's attributes through setMessage, so the
     * bean must be current before calling.
     */
    public void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, conversationId);
        setMessage(message);
        chatLayout.sendMessage(message);
    }

    /**
     * The user id passed on depends on the role: the company's id for a candidate, and the
     * candidate's own user id for a company.
     */
    public void settingClick() {
        Intent intent = new Intent(mContext, ChatSettingActivity.class);
        intent.putExtra("toChatUsername", conversationId);
        intent.putExtra("posId", bossPosId);
        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            intent.putExtra("userId", "" + bossUserId);
        } else {
            intent.putExtra("userId", userId);
        }
        startActivity(intent);
    }

    @Override
    public void translateMessageFail(EMMessage message, int code, String errorMsg) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!chatLayout.getChatMessageListLayout().isGroupChat()) {
            return;
        }
        if (count == 1) {
            String inputContent = String.valueOf(s.charAt(start));
            if("@".equals(inputContent)) {
            }
        }
    }

    /**
     * Without an application the resume opens in "search" mode by resId; with one, it opens in
     * "resume" mode with pubId and the position.
     */
    public void toUserDetail() {
        Intent intent = new Intent(mContext, PreviewResumeActivity.class);
        if (pubId.equals("")) {
            intent.putExtra("way", "search");
            intent.putExtra("resId", "" + personalUserid);
        } else {
            intent.putExtra("way", "resume");
            intent.putExtra("pubId", pubId);
            intent.putExtra("posId", "" + bossPosId);
            intent.putExtra("resId", "" + personalUserid);
            intent.putExtra("posName", postName);
        }
        startActivity(intent);
    }

    /**
     * Updates only the position fields of the bean; the change shows in the attributes of the next
     * message sent, not in ones already sent.
     */
    public void upadteBean(String degree, String salary, int posId, String posName,String jobLocationName,String reqWorkyearName) {
        bean.setDegree(degree);
        bean.setSalary(salary);
        bean.setBossPosId(posId);
        bean.setJobLocationName(jobLocationName);
        bean.setReqWorkyearName(reqWorkyearName);
        bean.setBossPosName(posName);
    }

    /**
     * Keeps the quick-reply list in step with edits made elsewhere: type 0 adds, type 1 renames,
     * and any other type reloads from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddEvent(ItemEntity entity) {
        if(entity.getType()==0){
            // New phrases go to the front, so the newest appears first.
            wordList.add(0,entity);
            chatLayout.getChatInputMenu().setWords(wordList);
        }else if(entity.getType()==1){
            for(ItemEntity i:wordList){
                // Only the first entry with a matching id is renamed; if none matches, the list is
                // pushed back unchanged.
                if(i.getId().equals(entity.getId())){
                    i.setName(entity.getName());
                    break;
                }
            }
            chatLayout.getChatInputMenu().setWords(wordList);
        }else{
            loadWordMsg();
        }
    }
    @Override
    public void onPreMenu(EasePopupWindowHelper helper, EMMessage message, View v) {
        // Hides recall for messages older than 1000*60*2 = 120000 ms (two minutes); newer messages
        // keep the option.
        if(System.currentTimeMillis() - message.getMsgTime() > 1000*60*2) {
            helper.findItemVisible(R.id.action_chat_recall, false);
        }
    }
}
