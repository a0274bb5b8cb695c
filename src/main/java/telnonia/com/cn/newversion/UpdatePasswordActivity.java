/*
 * Lets a signed-in user change their password. The submit button checks that neither field is
 * blank, shows a progress dialog and starts an AsyncTask. The task posts the stored user id with
 * the old and new passwords and, on a success code, closes the screen. The dialog reference is
 * shared between the click path that opens it and the task completion that dismisses it.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;

import org.json.JSONObject;

public class UpdatePasswordActivity extends Activity  implements View.OnClickListener{
    private Button comm_top_bar_left_btn;
    private TextView comm_top_bar_mid_text;
    private TextView comm_top_bar_right_btn;
    private Button fbtn_submit;
    private EditText update_pwd_original_edit,update_pwd_new_edit;
    private CustomDialog mCustomDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        setupView();
    }


    /**
     * Must run after setContentView, because every view is looked up from that layout; both
     * buttons route their clicks to this activity's onClick.
     */
    public void setupView() {
        this.comm_top_bar_left_btn = ((Button) findViewById(R.id.top_bar_back_btn));
        this.comm_top_bar_left_btn.setOnClickListener(this);
        this.comm_top_bar_mid_text = ((TextView) findViewById(R.id.activity_title));
        this.comm_top_bar_mid_text.setText("修改密码");

        update_pwd_original_edit =(EditText)findViewById(R.id.update_pwd_original_edit);
        update_pwd_new_edit =(EditText)findViewById(R.id.update_pwd_new_edit);
        fbtn_submit = (Button)findViewById(R.id.fbtn_submit);
        fbtn_submit.setOnClickListener(this);

    }

    public void onClick(View v) {
        switch(v.getId()){
            case R.id.top_bar_back_btn:
                this.finish();
                break;
            case R.id.fbtn_submit:
                // The dialog is opened before execute so that onPostExecute always has one to
                // dismiss; nothing is sent when validation fails.
                if(checkInputLegal()) {
                    showProgressDialog("提交中...");
                    new UpdatePasswordTask().execute();
                }
                break;

        }
    }

    /**
     * The original field is checked first, so if both are blank only the original-password toast
     * appears. Values are trimmed, so a field holding only spaces counts as empty.
     */
    public boolean checkInputLegal(){
        boolean jg = false;
        if(update_pwd_original_edit.getText().toString().trim().equals("")){
            ToastDialog.showToast(this,"原始密码为空");
        }else if(update_pwd_new_edit.getText().toString().trim().equals("")){
            ToastDialog.showToast(this,"新密码为空");
        }else{
            jg=true;
        }
        return jg;
    }

    private void showProgressDialog(String tips) {
        mCustomDialog = new CustomDialog(UpdatePasswordActivity.this, tips);
        if (mCustomDialog != null)
            mCustomDialog.show();
    }

    /**
     * The field is cleared after dismissing, so a second call finds null and does nothing.
     */
    private void hideProgressDialog() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
            mCustomDialog = null;
        }
    }

    private class UpdatePasswordTask extends AsyncTask<Void,Void,String> {
        @Override
        protected String doInBackground(Void... params) {
            // json stays null if building or posting the request throws; onPostExecute then only
            // hides the dialog and shows no message.
            String json = null;
            try {
                JSONObject sourceData = new JSONObject();
                sourceData.put("NurseId",ConfigUtils.getUserId(UpdatePasswordActivity.this));
                // The same trimmed values that passed checkInputLegal are sent.
                sourceData.put("OldPassword",update_pwd_original_edit.getText().toString().trim());
                sourceData.put("NewPassword" , update_pwd_new_edit.getText().toString().trim());
                // DataForApi wraps the JSON under the action name NurseUpdatePassword and produces
                // signed name/value pairs for the post.
                json = http.doPost("https://svrapi.service.example/WebServiceMobileClientApi.asmx/ExecuteNurseService", new DataForApi(UpdatePasswordActivity.this, "NurseUpdatePassword", sourceData).getNameValueWithSign());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }



        @Override
        protected void onPostExecute(String json) {
            hideProgressDialog();
            if (null != json) {
                try {
                    JSONObject j = new JSONObject(json);
                    // A Code of "0" closes the screen. Any other code shows the server's Msg text
                    // and leaves the form open for another try. A response that is not valid JSON
                    // is only printed.
                    if (j.getString("Code").equals("0")) {
                           UpdatePasswordActivity.this.finish();
                    } else {
                        ToastDialog.showToast(UpdatePasswordActivity.this, j.getString("Msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
