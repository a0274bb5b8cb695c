/*
 * Shows and edits a doctor's wallet: bank account holder, bank name, account number and remaining
 * balance, and lets the doctor request a cash withdrawal. Each server call (load, save, withdraw)
 * runs on its own worker thread, posts to https.url42 through DataForApi and http.doPost, and
 * reports back to the main thread only through a Message with one of the result codes below.
 * mHandler dismisses the progress dialog and then shows a toast or refreshes the fields. The bank
 * and balance fields are shared between the worker threads and the main thread, and the handoff
 * between them is the handler message.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包中心
 *
 */
public class DoctorMoneyCenterActivity extends Activity {

    private Context mContext = this;
    private Button mLeftBtn;
    private TextView mTitle;
    private EditText mUserNameEdit, mBankNameEdit, mAccountEdit;
    private TextView mSaveBtn;
    private TextView mRemainTxt;
    /**
     * Last loaded bank details and balance. Worker threads write them and the main thread reads
     * them in updateMainUI and getMoney. After a save they hold the URL-encoded form of the user's
     * input.
     */
    private String mBankUserName = "";
    private String mBankName = "";
    private String mBankAccount = "";
    private String mRemainingSum = "";
    private TextView getMonTv;
    private LinearLayout recordLay, monDetailLay;
    private EditText getMonEt;

    private CustomDialog mCustomDialog;
    private String mDoctorId = "";

    /**
     * Result codes sent from the worker threads to mHandler. Each value selects the toast or UI
     * refresh that handleMessage performs.
     */
    private static final int LOAD_DATA_SUCCESS = 0;
    private static final int SUBMIT_DATA_SUCCESS = 1;
    private static final int SUBMIT_DATA_FAILURE = -2;
    private static final int LOAD_DATA_FAILURE = -1;
    private static final int LOAD_DATA_FAILURE_BECAUSE_SERVER = -3;
    private static final int GET_MONEY_SUCCESS = 4;
    private static final int GET_MONEY_FAIL = 5;

    /**
     * Sent when doPost returns "0", and when the load response cannot be parsed as JSON.
     */
    private static final int NET_ERROR = -100;

    /**
     * The handler is created while the activity is built, so handleMessage runs on the main
     * thread, where views can be touched.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed before the switch, so every result code, including unknown
            // ones, closes the spinner.
            hideProgressDialog();
            switch (msg.what) {
                case LOAD_DATA_SUCCESS:
                    updateMainUI();
                    break;
                case LOAD_DATA_FAILURE_BECAUSE_SERVER:
                    // For this code, msg.obj carries the server's own Msg text. The other cases
                    // show fixed string resources.
                    ToastDialog.showToast(mContext,
                            msg.obj.toString());
                    break;
                case SUBMIT_DATA_SUCCESS:
                    ToastDialog.showToast(mContext,
                            mContext.getString(R.string.save_data_success));
                    break;
                case SUBMIT_DATA_FAILURE:
                    ToastDialog.showToast(mContext,
                            mContext.getString(R.string.save_data_fail));
                    break;
                case GET_MONEY_SUCCESS:
                    ToastDialog.showToast(mContext,
                            mContext.getString(R.string.get_money_success));
                    break;
                case GET_MONEY_FAIL:
                    ToastDialog.showToast(mContext,
                            mContext.getString(R.string.get_money_fail));
                    break;
                case NET_ERROR:
                    ToastDialog.showToast(mContext, "网络错误，请稍候重试");
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookup must come first, because the listener setup dereferences getMonTv,
        // recordLay and monDetailLay without null checks.
        initMainUI();
        initMainUIListener();

        // Loading starts only after the views exist, so the success path in updateMainUI has
        // fields to fill.
        loadBankCardInfo();
    }

    private void initMainUI() {
        setContentView(R.layout.doctor_money_center2);

        // The doctor id is read once here, and the load, save and withdraw requests all send it.
        mDoctorId = SharedPreferencesclass.getDoctorId(mContext);

        mLeftBtn = (Button) findViewById(R.id.top_bar_back_btn);

        mTitle = (TextView) findViewById(R.id.activity_title);
        mTitle.setText(R.string.my_account);

        mUserNameEdit = (EditText) findViewById(R.id.bank_user_name_edit);
        mBankNameEdit = (EditText) findViewById(R.id.bank_name_edit);
        mAccountEdit = (EditText) findViewById(R.id.bank_account_edit);

        mSaveBtn = (TextView) findViewById(R.id.update_btn);

        mRemainTxt = (TextView) findViewById(R.id.remain_money);

        mUserNameEdit.setText("");
        mBankNameEdit.setText("");
        mAccountEdit.setText("");

        mRemainTxt.setText("0.0");

        getMonTv = (TextView) findViewById(R.id.get_money);
        recordLay = (LinearLayout) findViewById(R.id.get_money_record_lay);
        monDetailLay = (LinearLayout) findViewById(R.id.in_and_out_detail_lay);
        getMonEt = (EditText) findViewById(R.id.get_money_et);

    }

    private View.OnClickListener myClick;

    private void initMainUIListener() {
        // A single listener serves every clickable view and dispatches on the view id.
        myClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.top_bar_back_btn:
                        finish();
                        break;
                    case R.id.in_and_out_detail_lay:
                        gotoDetail();
                        break;
                    case R.id.get_money_record_lay:
                        gotoRecord();
                        break;
                    case R.id.get_money:
                        getMoney();
                        break;
                    case R.id.update_btn:
                        saveMyBankCardInfo();
                        break;
                    default:
                        break;

                }

            }

        };

        if (mLeftBtn != null) {
            mLeftBtn.setOnClickListener(myClick);
        }

        if (mSaveBtn != null) {
            mSaveBtn.setOnClickListener(myClick);
        }

        getMonTv.setOnClickListener(myClick);
        recordLay.setOnClickListener(myClick);
        monDetailLay.setOnClickListener(myClick);

    }

    /**
     * 上传服务器保存
     */
    private void saveMyBankCardInfo() {

        // The inputs are trimmed and then checked in order: name, bank, account. Only the first
        // empty one is reported, and nothing is sent until all three are filled.
        mBankUserName = mUserNameEdit.getText().toString().trim();
        mBankName = mBankNameEdit.getText().toString().trim();
        mBankAccount = mAccountEdit.getText().toString().trim();

        if ("".equals(mBankUserName)) {
            ToastDialog.showToast(mContext, "请输入开户名");
        } else if ("".equals(mBankName)) {
            ToastDialog.showToast(mContext, "请输入开户行");
        } else if ("".equals(mBankAccount)) {
            ToastDialog.showToast(mContext, "请输入银行账户");
        } else {
            // The spinner opens before the worker starts, and mHandler closes it when the result
            // message arrives.
            showProgressDialog("正在保存...");
            try {
                // The encoding overwrites the member fields themselves. For example, a Chinese
                // name becomes a run of %XX UTF-8 escapes, and that encoded text is what goes into
                // the JSON below.
                mBankUserName = URLEncoder.encode(mBankUserName, "utf-8");
                mBankName = URLEncoder.encode(mBankName, "utf-8");
                mBankAccount = URLEncoder.encode(mBankAccount, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            new Thread() {
                @Override
                public void run() {
                    Message msg = new Message();
                    try {
                        String url = https.url42;
                        JSONObject json = new JSONObject();
                        json.put("DoctorId", mDoctorId);
                        json.put("BankUserName", mBankUserName);
                        json.put("BankAccount", mBankAccount);
                        json.put("BankName", mBankName);
                        DataForApi dataForApi = new DataForApi(
                                DoctorMoneyCenterActivity.this, https.cmd4, json);

                        String strResult = http.doPost(url,
                                dataForApi.getNameValueWithSign());

                        // doPost returning "0" is treated as no usable response and reported as a
                        // network error, not a save failure.
                        if("0".equals(strResult)) {
                            msg.what = NET_ERROR;
                        } else {
                            JSONObject mJs = new JSONObject(strResult);
                            String resultCode = mJs.getString("Code");
                            String resultMsg = mJs.getString("Msg");

                            // Code "0" from the server means the save succeeded. Msg is attached,
                            // but the handler shows fixed strings for both outcomes.
                            if ("0".equals(resultCode)) {
                                msg.what = SUBMIT_DATA_SUCCESS;
                                msg.obj = resultMsg;
                            } else {
                                msg.what = SUBMIT_DATA_FAILURE;
                                msg.obj = resultMsg;
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed save response is reported as a save failure. A malformed
                        // load response is reported as a network error instead.
                        msg.what = SUBMIT_DATA_FAILURE;
                    }
                    mHandler.sendMessage(msg);
                }
            }.start();

        }
    }

    private void showProgressDialog(String msg) {
        // A new dialog is built on each call and replaces the field. Only the most recent dialog
        // can be dismissed by hideProgressDialog.
        mCustomDialog = new CustomDialog(mContext, msg);
        if (mCustomDialog != null) {
            mCustomDialog.show();
        }
    }

    private void hideProgressDialog() {
        // The field is cleared after dismissal, so a second result message finds nothing to hide.
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
            mCustomDialog = null;
        }
    }

    private void loadBankCardInfo() {
        showProgressDialog("正在加载...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();
                try {
                    String url = https.url42;
                    JSONObject json = new JSONObject();
                    json.put("DoctorId", mDoctorId);
                    DataForApi dataForApi = new DataForApi(
                            DoctorMoneyCenterActivity.this, https
                            .cmd2, json);

                    // Loading sends the unsigned name-value pairs and passes the context. Save and
                    // withdraw send the signed pairs without a context.
                    String strResult = http.doPost(url,
                            dataForApi.getNameValuePairWithoutSign(), mContext);

                    if("0".equals(strResult)) {
                        msg.what = NET_ERROR;
                    } else {
                        JSONObject mJson = new JSONObject(strResult);
                        String resultCode = mJson.getString("Code");

                        // On success the fields are filled on the worker thread before
                        // sendMessage, so updateMainUI reads the new values.
                        if ("0".equals(resultCode)) {
                            msg.what = LOAD_DATA_SUCCESS;

                            JSONObject js = mJson.getJSONObject("Data");

                            mBankUserName = js.getString("BankUserName");
                            mBankAccount = js.getString("BankAccount");
                            mBankName = js.getString("BankName");

                            // The balance is kept as the server's string. getMoney parses it, and
                            // updateMainUI shows it as is.
                            mRemainingSum = js.getString("RemainingSum");
                        } else {
                            String resultMsg = mJson.getString("Msg");
                            msg.what = LOAD_DATA_FAILURE_BECAUSE_SERVER;
                            msg.obj = resultMsg;
                        }

                    }
                } catch (JSONException e) {
                    msg.what = NET_ERROR;
                }
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Called only for LOAD_DATA_SUCCESS, on the main thread.
     */
    private void updateMainUI() {
        mUserNameEdit.setText(mBankUserName);
        mBankNameEdit.setText(mBankName);
        mAccountEdit.setText(mBankAccount);

        mRemainTxt.setText(mRemainingSum);

    }

    private void getMoney() {
        double remainM = 0.0;
        double getM = 0.0;
        String getMoney = getMonEt.getText().toString().trim();
        try {
            // If either parse throws, getM stays 0.0 and the "must be greater than 0" toast
            // appears, because the balance is parsed first. Example: with balance "120.5", input
            // "50" passes, input "200" exceeds the balance, and input "abc" is treated as 0.
            remainM = Double.parseDouble(mRemainingSum);
            getM = Double.parseDouble(getMoney);
        } catch (Exception e) {
        }

        if (getM <= 0.0) {
            ToastDialog.showToast(this, getString(R.string.money_should_big_than_0));
        } else if (getM > remainM) {
            ToastDialog.showToast(this, getString(R.string.money_beyond_the_remain));
        } else {
            // A final copy is taken so the worker thread can use the validated amount.
            final double money = getM;
            showProgressDialog("正在请求...");
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    try {
                        JSONObject json = new JSONObject();
                        json.put("DoctorId", mDoctorId);
                        // The amount is sent as String.valueOf(double), so an input of 50 is sent
                        // as "50.0".
                        json.put("Money", String.valueOf(money));
                        DataForApi dataForApi = new DataForApi(
                                DoctorMoneyCenterActivity.this, "DoctorGetCash",
                                json);
                        String rtStr = http.doPost(https.url42,
                                dataForApi.getNameValueWithSign());

                        if("0".equals(rtStr)) {
                            msg.what = NET_ERROR;
                        } else {
                            JSONObject jsRt = new JSONObject(rtStr);
                            // Success requires both Code "0" and a Msg equal to "Success" ignoring
                            // case. Any other reply counts as a failed withdrawal.
                            if ("0".equals(jsRt.getString("Code"))
                                    && "Success".equalsIgnoreCase(jsRt
                                            .getString("Msg"))) {
                                msg.what = GET_MONEY_SUCCESS;
                            } else {
                                msg.what = GET_MONEY_FAIL;
                            }
                        }

                    } catch (Exception e) {
                        msg.what = GET_MONEY_FAIL;
                    }

                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    private void gotoRecord() {
        // Both navigation targets start without extras.
        Intent intent = new Intent(this, DoctorExpenseInfActivity.class);
        startActivity(intent);
    }

    private void gotoDetail() {
        Intent intent = new Intent(this, DoctorPaymentInfActivity.class);
        startActivity(intent);
    }
}
