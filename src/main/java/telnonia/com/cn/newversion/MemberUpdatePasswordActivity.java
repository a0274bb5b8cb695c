/*
 * Lets a signed-in nurse change their password. The submit button first checks the three fields
 * locally, then shows a progress dialog and starts a background task that posts the stored user id
 * with the old and new password. The task's result comes back on the UI thread, which closes the
 * dialog. The screen finishes when the reply's Code is "0"; otherwise the reply's Msg is shown as
 * a toast. The back button just finishes the screen.
 */
package telnonia.com.cn.newversion;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;

import org.json.JSONObject;

/**
 * The activity is its own click listener: setupView registers it on the back and submit buttons,
 * and onClick dispatches by view id.
 */
public class MemberUpdatePasswordActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Holds the activity itself; it is used for toasts and as the context for the signed request.
     */
    private Context mBaseContext;
    private Button comm_top_bar_left_btn;// 返回
    private TextView comm_top_bar_mid_text;//修改密码
    private TextView comm_top_bar_right_btn;
    private EditText update_pwd_original_edit;// 原始密码
    private EditText update_pwd_new_edit;// 新密码
    private EditText update_pwd_again_edit;// 再次输入
    private Button fbtn_submit;//确认

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        // Must be set before any click, since checkInputLegal and the task both toast through it.
        this.mBaseContext = this;

        // Runs after setContentView so that findViewById can find the layout's views.
        setupView();
    }

    public void setupView() {
        comm_top_bar_left_btn = (Button) findViewById(R.id.top_bar_back_btn);
        comm_top_bar_left_btn.setOnClickListener(this);
        comm_top_bar_mid_text =(TextView) findViewById(R.id.activity_title);
        comm_top_bar_mid_text.setText("修改密码");
        update_pwd_original_edit = (EditText)findViewById(R.id.update_pwd_original_edit);
        update_pwd_new_edit = (EditText)findViewById(R.id.update_pwd_new_edit);
        update_pwd_again_edit = (EditText)findViewById(R.id.update_pwd_again_edit);
        fbtn_submit = (Button)findViewById(R.id.fbtn_submit);
        fbtn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fbtn_submit:
                // 检查数据的合法性
                boolean isInputLegal = checkInputLegal();
                // Returns before the dialog is shown, so a failed check leaves no dialog open.
                if (!isInputLegal) {
                    return;
                }
                // This dialog is dismissed only in onPostExecute.
                showProgressDialog("提交中...");

                new UpdatePasswordTask().execute();

                break;

            case R.id.top_bar_back_btn:
                finish();
                break;

            default:
                break;
        }
    }

    //检查输入的数据
    public boolean checkInputLegal(){
        // The checks run in order and only the first failing one shows a toast. Values are
        // trimmed, so a field of only spaces counts as empty, and " abc " matches "abc" in the
        // comparison.
        boolean flag = false;
        if(update_pwd_original_edit.getText().toString().trim().equals("")){
            ToastDialog.showToast(mBaseContext,"原始密码为空");
        }else if(update_pwd_new_edit.getText().toString().trim().equals("")){
            ToastDialog.showToast(mBaseContext,"新密码为空");
        }else if(update_pwd_again_edit.getText().toString().trim().equals("")){
            ToastDialog.showToast(mBaseContext,"确认密码为空");
        }else if(!update_pwd_again_edit.getText().toString().trim().equals(update_pwd_new_edit.getText().toString().trim())){
            ToastDialog.showToast(mBaseContext,"两次输入的密码不一致");
        }else{
            flag = true;
        }
        return flag;
    }

    /**
     * Runs the request off the main thread and returns the raw reply string, or null when building
     * or posting the request throws.
     */
    private class UpdatePasswordTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String strResult = null;
            try {
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("NurseId", ConfigUtils.getUserId(MemberUpdatePasswordActivity.this));
                // These trimmed values are the same ones compared in checkInputLegal.
                jsonBody.put("OldPassword", update_pwd_original_edit.getText().toString().trim());
                jsonBody.put("NewPassword", update_pwd_new_edit.getText().toString().trim());
                // DataForApi wraps the service method name and the JSON body; getNameValueWithSign
                // supplies the form fields that are posted.
                DataForApi dataForApi = new DataForApi(mBaseContext, "NurseUpdatePassword", jsonBody);
                strResult = http.doPost("https://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService", dataForApi.getNameValueWithSign());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return strResult;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressDialog();
            // A null result from doInBackground only closes the dialog and shows no message.
            if(result != null){
                try {
                    JSONObject jsonResult = new JSONObject(result);
                    // getString throws if Code or Msg is missing; that falls into the catch, which
                    // shows the generic network error toast.
                    if(jsonResult.getString("Code").equals("0")){
                        finish();
                    }else{
                        ToastDialog.showToast(mBaseContext, jsonResult.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mBaseContext, "网络连接错误,无法更改密码");
                }
            }


        }

    }


}
