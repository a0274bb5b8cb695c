/*
 * Shows and saves two privacy choices: whether the resume is hidden from recruiters and whether
 * the phone number is shown. onResume calls loadData each time the screen comes to the front, and
 * loadData fills resumeStatus, relationFlag and partComName and updates the views and stored
 * preferences. Each switch click flips its local field, updates its view at once and calls
 * submitData, which posts all current fields together. Both requests return early when
 * Util.checkNet reports no network, and submitData shows a dialog that both of its callbacks
 * dismiss.
 */
package telnonia.com.cn.my.setting.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.resume.SecretCompanysActivity;
import telnonia.com.cn.my.setting.dao.SecretSettingDao;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 隐私设置页面
 */
public class SecretSettingActivity extends BaseActivity {


    /**
     * Shows icon_selected_not_square when selectOpenTel is true and relationFlag is "0", and
     * icon_selected_square otherwise.
     */
    @BindView(R.id.iv_open_tel)
    ImageView mIvOpenTel;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.iv_open_close)
    ImageView iv_open_close;
    //是否允许电话显示
    private boolean selectOpenTel = false;
    //电话显示标识
    private String relationFlag = "1";
    //简历状态 0 公开 1 隐藏 2 带公司名单
    private String resumeStatus = "0";
    //可允许可屏蔽的公司列表
    private String partComName = "";
    //简历是否隐藏
    private boolean isOpen;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.layout_secretsetting_activity);
        ButterKnife.bind(this);
    }

    /**
     * Reloading here means the screen shows fresh server data on every return, including after
     * coming back from SecretCompanysActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @OnClick({R.id.lay_list, R.id.tv_back, R.id.iv_open_close, R.id.ll_open_tel})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                //返回页面
                finish();
                break;
            case R.id.iv_open_close:
                //简历隐藏开关
                isOpen = !isOpen;
                // Hiding sets resumeStatus to "1" and showing sets it to "0". submitData may still
                // replace "0" with "2" when a company list is held.
                iv_open_close.setSelected(isOpen);
                if (isOpen) {
                    resumeStatus = "1";
                    tv_state.setText("简历已隐藏，企业与猎头无法看到你的简历");
                } else {
                    resumeStatus = "0";
                    tv_state.setText("隐藏后，企业与猎头无法看到你的简历");
                }
                submitData();
                break;
            // selectOpenTel true pairs with relationFlag "0", and false pairs with "1". A click
            // flips both values and the image, then saves.
            case R.id.ll_open_tel:
                //显示电话
                if (selectOpenTel) {
                    selectOpenTel = false;
                    relationFlag = "1";
                    mIvOpenTel.setImageResource(R.drawable.icon_selected_square);
                } else {
                    relationFlag = "0";
                    selectOpenTel = true;
                    mIvOpenTel.setImageResource(R.drawable.icon_selected_not_square);
                }
                submitData();
                break;
            case R.id.lay_list:
                //列表页面
                Intent intent = new Intent(mContext, SecretCompanysActivity.class);
                // Passes the list from the last successful loadData, or an empty string if none
                // has loaded.
                intent.putExtra("partComName", partComName);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Only 1 counts as hidden. Both 0 and 2 leave the resume shown, so status 2 from the server
     * clears the switch.
     */
    public void selectopenresume(int num) {
        if (num == 1) {
            iv_open_close.setSelected(true);
            isOpen = true;
            tv_state.setText("简历已隐藏，企业与猎头无法看到你的简历");
        } else  {
            iv_open_close.setSelected(false);
            isOpen = false;
            tv_state.setText("隐藏后，企业与猎头无法看到你的简历");
        }
    }

    /**
     * 网络获取隐私数据
     */
    private void loadData() {
        //无网络时直接返回
        if (!Util.checkNet(mContext)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("myUserId", String.valueOf(mSpUtil.get("myuserid", "")));
        SecretSettingDao.getSecretData(HttpNet.POST, "https://app.recruit.example/getsecurityformobile", params, new BaseCallBack() {
            @Override
            public void success(Object o) {
                try {
                    // "data" is parsed before the code is checked. Any parsing exception is
                    // printed and leaves the fields and views as they were.
                    JSONObject object = new JSONObject(o.toString());
                    //获取结果code
                    String code = String.valueOf(object.get("code"));
                    //获取数据正文
                    JSONObject mJSONObject = new JSONObject(object.get("data").toString());
                    if ("200".equals(code)) {
                        resumeStatus = String.valueOf(mJSONObject.getInt("resumeStatus"));
                        relationFlag = String.valueOf(mJSONObject.getInt("relationFlag"));
                        partComName = mJSONObject.getString("partComName");
                        selectopenresume(mJSONObject.getInt("resumeStatus"));
                        // These values are cached in preferences, but partComName is stored only
                        // when the status is "2".
                        mSpUtil.put("resumeStatus", resumeStatus);
                        mSpUtil.put("relationFlag", relationFlag);
                        if ("2".equals(resumeStatus)) {
                            mSpUtil.put("partComName", partComName);
                        }
                        int mRelationFlag = mJSONObject.getInt("relationFlag");
                        // relationFlag values other than 0 and 1 leave selectOpenTel and the image
                        // unchanged.
                        switch (mRelationFlag) {
                            case 0:
                                selectOpenTel = true;
                                mIvOpenTel.setImageResource(R.drawable.icon_selected_not_square);
                                break;
                            case 1:
                                selectOpenTel = false;
                                mIvOpenTel.setImageResource(R.drawable.icon_selected_square);
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object o) {

            }
        });
    }

    /**
     * Posts relationFlag, resumeStatus and the user id from the current field values.
     */
    private void submitData() {
        //无网络时直接返回
        if (!Util.checkNet(mContext)) return;
        showAlertDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("relationFlag", relationFlag);
        // Worked cases: shown with partComName "A,B" sends resumeStatus "2" plus the list; shown
        // with an empty list sends "0"; hidden sends "1" with no list.
        if (!isOpen) {
            if (!TextUtils.isEmpty(partComName)) {
                resumeStatus = "2";
                params.put("partComName", partComName);
            }
        }
        params.put("resumeStatus", resumeStatus);
        params.put("myUserId", String.valueOf(mSpUtil.get("myuserid", "")));
        SecretSettingDao.saveSecretData(HttpNet.POST, "https://app.recruit.example/editsecurityformobile", params, new BaseCallBack() {
            @Override
            public void success(Object o) {
                dismissDialog();
                if (o != null) {
                    try {
                        JSONObject object = new JSONObject(o.toString());
                        //获取结果code
                        String code = String.valueOf(object.get("code"));
                        if (!"200".equals(code)) {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.save_failed));
                            return;
                        }
                        // After a successful save the cached resumeStatus is cleared to an empty
                        // string, and the next loadData writes it again.
                        mSpUtil.put("resumeStatus", "");
                        // Only "1" gives the hidden message; "0" and "2" give the restored
                        // message, including when only the phone switch changed.
                        if (resumeStatus.equals("1")) {
                            ToastDialog.showToast(mContext, "对招聘方隐藏简历成功");
                        } else {
                            ToastDialog.showToast(mContext, "您的在线简历已恢复展示");
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void failed(Object o) {
                // The local fields and views keep the clicked values even though the server did
                // not save them, until the next loadData.
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.save_failed));
            }
        });
    }

}
