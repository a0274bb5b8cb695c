/*
 * Runs the phone side of a QR-code web login. Scanned text arrives either as the launching
 * intent's "result" extra (initData, then loadadata) or from ScanLoginActivity through
 * onActivityResult. Both paths split the query string, take uuid and apiSign from the last two
 * params, and recompute a signature over the other params with HttpNetNew.getApiSign36. When the
 * signatures match, they POST the uuid to the scan login endpoint. A 200 reply sets flag to 1, so
 * the OK button sends a confirmation through BeSureOrCancel instead of opening the scanner again.
 */
package telnonia.com.cn.common.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;

import androidx.annotation.NonNull;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditScanActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.bt_ok)
    TextView btOk;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.ll_data_view)
    LinearLayout llDataView;
    @BindView(R.id.rl_not_data)
    RelativeLayout rlNotData;

    /**
     * Used both to start ScanLoginActivity (through getRequestCode) and to match its reply in
     * onActivityResult, so the two stay in step only while they read this same field.
     */
    private static int REQUEST_CODE = 100;
    private static int CODE_FOR_WRITE_PERMISSION = 100;
    private int type = 0;

    /**
     * Set to 0 until /scan/app/login returns code 200 and then to 1. It decides whether bt_ok and
     * rl_not_data open the camera scan or confirm the login.
     */
    private int flag = 0;
    private String baseUrl = "";

    /**
     * One shared generator supplies the nonce_str of every request this screen sends.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    @Override
    protected void initListener() {

    }

    /**
     * bt_ok and rl_not_data fall through to the same branch, so tapping the empty-state panel also
     * starts a new scan.
     */
    @OnClick({R.id.tv_back, R.id.bt_ok, R.id.rl_not_data, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.bt_ok:
            case R.id.rl_not_data:
                //登录操作

                if (flag == 0) {
                    // Opens the scanner only after CAMERA is granted, and the scanner's text comes
                    // back through onActivityResult.
                    XXPermissions.with(mContext)
                            .permission(Manifest.permission.CAMERA)

                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(@NonNull List<String> permissions, boolean all) {
                                    // `all` is true only when every requested permission was
                                    // granted; CAMERA is the only one requested here.
                                    if (all) {
                                        Intent intent_s = new Intent(mContext, ScanLoginActivity.class);
                                        startActivityForResult(intent_s, getRequestCode());
                                    } else {
                                        ToastDialog.showToast(mContext, "获取部分权限成功，但部分权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(@NonNull List<String> permissions, boolean never) {
                                    // `never` means the user chose not to be asked again, so the
                                    // system settings page is opened for a manual grant.
                                    if (never) {
                                        ToastDialog.showToast(mContext, "被永久拒绝授权，请手动授予相机权限");
                                        XXPermissions.startPermissionActivity(mContext, permissions);
                                    } else {
                                        ToastDialog.showToast(mContext, "获取相机权限失败");
                                    }
                                }
                            });

                } else {
                    //确认登录
                    BeSureOrCancel(1);
                }
                break;
            // btnCancel is made visible only after a 200 from the scan login call, so cancelling
            // always refers to a verified uuid.
            case R.id.btn_cancel:
                //取消登录
                BeSureOrCancel(2);
                break;
        }
    }

    /* 点击确认和取消按钮 请求 */
    /* confirmType
        1：确认登录
        2：取消登录
    */
    private String result = "";
    /**
     * Taken from the second-to-last query param of the scanned text and sent to both the login and
     * the confirm endpoints.
     */
    private String uuid = "";
    private String apiSign = "";

    /**
     * Sends confirmType 1 to confirm or 2 to cancel for the uuid held from the last verified scan.
     * It shows the dialog first and dismisses it in both callbacks.
     */
    private void BeSureOrCancel(final int confirmType) {
        showAlertDialog();
        final HashMap map = new HashMap();
        map.put("uuid", uuid);
        // nextInt(Integer.MAX_VALUE) yields 0 to 2147483646 and is sent as its decimal string.
        map.put("nonce_str", "" + NONCE_RANDOM.nextInt(Integer.MAX_VALUE)); //随机数

        // Only the stored loginway "personal" sends myuserid with userType 1. Any other value,
        // including the "" default, sends companyuserid with userType 2.
        if ("personal".equals(SpUtil.getInstance().get("loginway",""))) {
            map.put("userId", String.valueOf(mSpUtil.get("myuserid","")));
            map.put("userType", "1"); // N 用户类型 1：个人用户 2：公司用户
        } else {
            map.put("userId", String.valueOf(mSpUtil.get("companyuserid","")));
            map.put("userType", "2"); // N 用户类型 1：个人用户 2：公司用户
        }
        map.put("confirmType", ""+confirmType);

        HttpNetNew.doHttpRequestWith36(HttpNetNew.POST, "https://www.hiring-portal.example/scan/app/confirm/login",
                map,
                new BaseCallBack() {
                    @Override
                    public void success(Object o) {
                        dismissDialog();
                        try {
                            JSONObject object = new JSONObject(o.toString());
                            // Both confirm and cancel close the screen on code 200. Any other code
                            // shows the server's msg and leaves the screen open, so the user can
                            // retry.
                            if (object.getInt("code") == 200) {

                                if(confirmType == 1){
                                    ToastDialog.showToast(mContext,"登录成功");
                                    finish();
                                } else {
                                    ToastDialog.showToast(mContext,"取消登录成功");
                                    finish();
                                }

                            } else {
                                ToastDialog.showToast(mContext, object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed. The dialog was
                            // already dismissed above, so the screen stays as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(Object o) {
                        // On a request failure only the dialog is closed and no message is shown.
                        dismissDialog();
                    }
                });
    }

    /**
     * Validates the scanned text passed in the launching intent and, if its signature matches,
     * registers the scan with the server.
     */
    private void loadadata() {
        showAlertDialog();
        //首先进行判断


        Logger.v("=========result========", result);

        //判断是否有效
        String[] all = queryParams(result);
        // For example, "x?uuid=a&apiSign=b" gives all = ["uuid=a", "apiSign=b"] and passes. Text
        // with no "?" or only one param makes all null, and the no-data panel is shown.
        if (!result.contains("uuid") || !result.contains("apiSign") || all == null) {
            dismissDialog();
            rlNotData.setVisibility(View.VISIBLE);
            llDataView.setVisibility(View.GONE);
            return;
        }

        //验证签名 取出uuid

        uuid = paramValue(all[all.length - 2]);
        // The positions are fixed: the signature must be the last param and the uuid the one
        // before it. For example, "?host=h&uuid=u1&apiSign=s9" gives uuid "u1" and apiSign "s9".
        apiSign = paramValue(all[all.length - 1]);

        HashMap<String, String> map_sign = new HashMap<>();
        // Builds the map to sign from every param except apiSign. Each key is the text before the
        // first "=" and each value comes from paramValue, and a repeated key keeps its last value.
        for (int i = 0; i < all.length; i++) {
            if (all[i].contains("host")) {
                baseUrl = paramValue(all[i]);
            }

            // This is a substring test, so any param whose key or value contains "apiSign" is also
            // left out of the signed map.
            if (all[i].contains("apiSign")) {

            } else {
                map_sign.put(all[i].split("=", -1)[0], paramValue(all[i]));
            }
        }

        // Signs the map again locally. Any difference from the scanned apiSign shows the no-data
        // panel, and no request is sent.
        if (!HttpNetNew.getApiSign36(map_sign).equals(apiSign)) {
            dismissDialog();
            rlNotData.setVisibility(View.VISIBLE);
            llDataView.setVisibility(View.GONE);
            return;
        }

        final HashMap map = new HashMap();
        map.put("uuid", uuid);
        map.put("nonce_str", "" + NONCE_RANDOM.nextInt(Integer.MAX_VALUE)); //随机数

        HttpNetNew.doHttpRequestWith36(HttpNetNew.POST, "https://www.hiring-portal.example/scan/app/login",
                map,
                new BaseCallBack() {
                    @Override
                    public void success(Object o) {
                        dismissDialog();
                        try {
                            JSONObject object = new JSONObject(o.toString());
                            // Success switches the screen to the confirm view and sets flag to 1,
                            // which routes the next bt_ok tap to BeSureOrCancel(1).
                            if (object.getInt("code") == 200) {

                                llDataView.setVisibility(View.VISIBLE);
                                rlNotData.setVisibility(View.GONE);

                                flag = 1;
                                //展示是否匹配成功
                                tvContent.setText(Html.fromHtml("电脑端登录确认<br>为确保账号安全，请确认是您本人操作"));
                                btOk.setText("确认登录电脑端");
                                btnCancel.setVisibility(View.VISIBLE);

                            } else {
                                // A non-200 code hides the confirm view and shows the server's
                                // msg.
                                rlNotData.setVisibility(View.VISIBLE);
                                llDataView.setVisibility(View.GONE);
                                ToastDialog.showToast(mContext, object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(Object o) {
                        dismissDialog();
                    }
                });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_on_computer);
        ButterKnife.bind(this);

        type = getIntent().getIntExtra("type", 0);

        tvTit.setText("登录网页版");
    }

    @Override
    protected void initData() {
        // With no "result" extra nothing is loaded, and the layout keeps its initial visibility
        // until a scan is made.
        result = getIntent().getStringExtra("result");
        if (null == result) {
            return;
        }
        loadadata();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Repeats loadadata's checks and login call on the scanner's SCAN_RESULT extra. The local
        // `result` hides the field, so the field keeps the intent's text.
        if (requestCode == REQUEST_CODE) { //处理扫描结果（在界面上显示）
            if (resultCode == RESULT_OK) {
                if (null != data) {

                    showAlertDialog();
                    //首先进行判断
                    String result = data.getStringExtra("SCAN_RESULT");

                    //判断是否有效
                    String[] all = queryParams(result);
                    // Same validity rule as in loadadata: a "?", at least two params, and both
                    // "uuid" and "apiSign" present.
                    if (!result.contains("uuid") || !result.contains("apiSign") || all == null) {
                        dismissDialog();
                        rlNotData.setVisibility(View.VISIBLE);
                        llDataView.setVisibility(View.GONE);
                        return;
                    }

                    //验证签名 取出uuid

                    uuid = paramValue(all[all.length - 2]);
                    apiSign = paramValue(all[all.length - 1]);

                    HashMap<String, String> map_sign = new HashMap<>();
                    for (int i = 0; i < all.length; i++) {
                        if (all[i].contains("host")) {
                            baseUrl = paramValue(all[i]);
                        }

                        if (all[i].contains("apiSign")) {

                        } else {
                            map_sign.put(all[i].split("=", -1)[0], paramValue(all[i]));
                        }
                    }

                    // A signature mismatch shows the no-data panel and sends nothing.
                    if (!HttpNetNew.getApiSign36(map_sign).equals(apiSign)) {
                        dismissDialog();
                        rlNotData.setVisibility(View.VISIBLE);
                        llDataView.setVisibility(View.GONE);
                        return;
                    }

                    final HashMap map = new HashMap();
                    map.put("uuid", uuid);
                    map.put("nonce_str", "" + NONCE_RANDOM.nextInt(Integer.MAX_VALUE)); //随机数

                    HttpNetNew.doHttpRequestWith36(HttpNetNew.POST, "https://www.hiring-portal.example/scan/app/login",
                            map,
                            new BaseCallBack() {
                                @Override
                                public void success(Object o) {
                                    dismissDialog();
                                    try {
                                        JSONObject object = new JSONObject(o.toString());
                                        if (object.getInt("code") == 200) {

                                            llDataView.setVisibility(View.VISIBLE);
                                            rlNotData.setVisibility(View.GONE);

                                            // From here on, bt_ok confirms the login instead of
                                            // opening the scanner.
                                            flag = 1;
                                            //展示是否匹配成功
                                            tvContent.setText(Html.fromHtml("电脑端登录确认<br>为确保账号安全，请确认是您本人操作"));
                                            btOk.setText("确认登录电脑端");
                                            btnCancel.setVisibility(View.VISIBLE);

                                        } else {
                                            rlNotData.setVisibility(View.VISIBLE);
                                            llDataView.setVisibility(View.GONE);
                                            ToastDialog.showToast(mContext, object.getString("msg"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void failed(Object o) {
                                    dismissDialog();
                                }
                            });
                }
            }
        }


    }


    private static int getRequestCode() {
        return REQUEST_CODE;
    }

    /**
     * Returns the query params after the first "?", or null when fewer than two are present.
     */
    private static String[] queryParams(String result) {
        // The "?" is escaped because split takes a regex. Only the text between the first and
        // second "?" is used; for example, "a?b=1&c=2" gives ["b=1", "c=2"].
        String[] parts = result.split("\\?");
        if (parts.length < 2) {
            return null;
        }
        String[] all = parts[1].split("&");
        // A single param, such as "a?b=1", also returns null, which callers treat as invalid.
        return all.length < 2 ? null : all;
    }

    /**
     * Returns the value after the first "=" up to the next "=", or "" when there is none.
     */
    private static String paramValue(String param) {
        // Limit -1 keeps trailing empty strings, so "k=" gives "", "k" gives "", and "a=b=c" gives
        // "b".
        String[] kv = param.split("=", -1);
        return kv.length > 1 ? kv[1] : "";
    }
}
