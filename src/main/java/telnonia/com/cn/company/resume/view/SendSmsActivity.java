/*
 * Lets a company user send an SMS about one resume, whose id arrives as the "resId" intent extra.
 * initData loads the user's SMS templates from the server. The template flagged "1" fills the name
 * label, editor and counters, and every template is cached in parallel lists. Picking another
 * template copies its content into the editor, where a text watcher keeps the character count, the
 * 70-character billing note and the send button background in step. Sending validates the form,
 * posts the trimmed text with the user id and resume id, and closes the screen when the server
 * answers code "200".
 */
package telnonia.com.cn.company.resume.view;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import adrian.util.pickerview.test.ADPicker;
import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.dao.CompanyInfoDao;
import telnonia.com.cn.company.my.model.SmsTempleteModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsActivity extends BaseActivity implements View.OnClickListener {
    EditText etTempleteContent;
    TextView tvSmsNum;
    TextView tvSmsDesc;
    TextView tvTempleteSms;
    /**
     * Resume id sent as the "resId" parameter; initView overwrites it with the intent extra, which
     * is null when the extra is absent.
     */
    private String resId="";

    @Override
    protected void initView() {
        setContentView(R.layout.company_position_send_sms_layout);
        resId=getIntent().getStringExtra("resId");
        etTempleteContent=(EditText)findViewById(R.id.et_content);
        tvSmsNum=findViewById(R.id.tv_sms_num);
        tvTempleteSms=findViewById(R.id.tv_templete_sms);
        tvSmsDesc=findViewById(R.id.tv_sms_desc);
        findViewById(R.id.company_position_send_msm_template).setOnClickListener(this);
        company_position_send_msm_send= (TextView) findViewById(R.id.company_position_send_msm_send);
        company_position_send_msm_send.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }
    /**
     * Shared picker instance used to show the template-name list anchored on tvTempleteSms.
     */
    private ADPicker mADPickre = ADPicker.getInstance();
    private TextView company_position_send_msm_send;
    private SmsTempleteModel mSmsTempleteModel;
    /**
     * smsDatas, smsContentDatas, smsIdDatas and smsIsSelectDatas are filled in the same loop, so
     * index i refers to the same template in each; the picker maps a chosen name back to its
     * content through that shared index.
     */
    private ArrayList<String>smsDatas = new ArrayList<>();
    private ArrayList<String>smsContentDatas = new ArrayList<>();
    private ArrayList<String>smsIdDatas = new ArrayList<>();
    private ArrayList<String>smsIsSelectDatas = new ArrayList<>();


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.company_position_send_msm_template://选择短信模版
                // The lists stay empty until requestSmsData succeeds, so before that a tap on the
                // template row does nothing.
                if(smsDatas.size() > 0) {
                    mADPickre.showPicker(tvTempleteSms, mContext, smsDatas, null, new ADPicker.OnResultListener() {
                        @Override
                        public void getResult(String templateName) {
                            // indexOf returns the first match, so if two templates share a name,
                            // the first one's content is used.
                            int indexOf = smsDatas.indexOf(templateName);
                            String tempContent = smsContentDatas.get(indexOf);
                            etTempleteContent.setText(tempContent);
                            etTempleteContent.requestFocus();
                            etTempleteContent.setSelection(tempContent.length());
                            tvTempleteSms.setText(templateName);
                            tvSmsNum.setText(tempContent.length()+"");
                        }
                    });
                }
                break;
            case R.id.company_position_send_msm_send:
                sendSms();
                break;
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the form may be sent; it toasts and returns false when the template label
     * or the content is empty after trimming, or still equals the "请选择" placeholder.
     */
    private boolean isInvilid() {
        if(TextUtils.isEmpty(tvTempleteSms.getText().toString().trim())||"请选择".equals(tvTempleteSms.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请选择模版");
            return false;
        }

        if(TextUtils.isEmpty(etTempleteContent.getText().toString().trim())||"请选择".equals(etTempleteContent.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请输入短信内容");
            return false;
        }
        return true;
    }

    /**
     * Shows the loading dialog, requests the templates for the user id stored under
     * "companyuserid" (empty string if unset), and dismisses the dialog in both callbacks.
     */
    private void requestSmsData() {
        showAlertDialog();
        HashMap<String,String> params=new HashMap<>();
        params.put("memId", SpUtil.getInstance().get("companyuserid","")+"");//登录人id
        CompanyInfoDao.getSmsTemplete(HttpNet.POST,"http://app.recruit.example/mem/msg/template/get",params, new BaseCallBack() {
            @Override
            public void failed(Object loadDataInfo) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object loadDataInfo) {
                dismissDialog();
                // isInstance is false for null too, so a missing or differently typed result falls
                // to the connection-failure toast.
                if(SmsTempleteModel.class.isInstance(loadDataInfo)){
                    mSmsTempleteModel= (SmsTempleteModel) loadDataInfo;
                    // With a null data list, nothing is shown and no toast appears.
                    if(mSmsTempleteModel!=null&&mSmsTempleteModel.getData()!=null){
                        if("200".equals(mSmsTempleteModel.getCode())){
                            for(int i=0;i<mSmsTempleteModel.getData().size();i++) {
                                // Each template flagged "1" overwrites the label and editor, so if
                                // several are flagged, the last one in the list stays displayed.
                                if("1".equals(mSmsTempleteModel.getData().get(i).getTempFlag()+"")){//系统默认模版展示
                                    tvTempleteSms.setText(mSmsTempleteModel.getData().get(i).getTempName());
                                    etTempleteContent.setText(mSmsTempleteModel.getData().get(i).getTempContent()+"");
                                    etTempleteContent.requestFocus();
                                    etTempleteContent.setSelection(mSmsTempleteModel.getData().get(i).getTempContent().length());
                                    tvSmsNum.setText(mSmsTempleteModel.getData().get(i).getTempContent().length()+"");
                                    int length=mSmsTempleteModel.getData().get(i).getTempContent().length();
                                    // Worked example: 150 characters gives retain = 150/70 + 1 = 3
                                    // and num = 80, so the note reports 80 characters over, 3
                                    // messages and a cost of 3/10 = 0.3.
                                    if(length>70){
                                        int retain=length/70+1;
                                        int num=length-70;
                                        String desc="注：短信内容已超过<font color='#fc623c'>"+num+"</font>"+"个字符！将作为<font color='#fc623c'>"+retain+"</font>条短信发送，共花费<font color='#fc623c'>"+(retain*1.0f)/10+"</font>元";
                                        tvSmsDesc.setText(Html.fromHtml(desc));
                                    }else {
                                        String des="短信内容长度最多支持<font color='#fc623c'>"+70+"</font>个字符，超出内容另外计费!";
                                        tvSmsDesc.setText(Html.fromHtml(des));

                                    }
                                }
                                // Every template is cached whatever its flag, so all of them
                                // appear in the picker.
                                smsDatas.add(mSmsTempleteModel.getData().get(i).getTempName());//短信模版名
                                smsIdDatas.add(mSmsTempleteModel.getData().get(i).getId()+"");//短信模版id
                                smsContentDatas.add(mSmsTempleteModel.getData().get(i).getTempContent()+"");//短信内容
                                smsIsSelectDatas.add(mSmsTempleteModel.getData().get(i).getTempFlag()+"");//模版标记

                            }
                        }else {
                            ToastDialog.showToast(mContext,mSmsTempleteModel.getMsg());
                        }
                    }
                }else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }
        });
    }

    /**
     * Sends only when isInvilid passes; the loading dialog stays up until one of the callbacks
     * dismisses it.
     */
    private void sendSms() {
        if(isInvilid()){
            showAlertDialog();
            HashMap<String,String> params=new HashMap<>();
            params.put("memId", SpUtil.getInstance().get("companyuserid","")+"");//登录人id
            params.put("resId", resId);//简历id
            // The content is trimmed before sending, matching the trimmed length the watcher
            // counts.
            params.put("tempContent", etTempleteContent.getText().toString().trim());//短信内容
            CompanyInfoDao.sendSms(HttpNet.POST,"http://app.recruit.example/mem/msg/send",params, new BaseCallBack() {
                @Override
                public void failed(Object loadDataInfo) {
                    dismissDialog();
                    ToastDialog.showToast(mContext, "连接服务器异常！");
                }

                @Override
                public void success(Object loadDataInfo) {
                    dismissDialog();
                    try {
                        JSONObject object = new JSONObject(loadDataInfo.toString());
                        // Only code "200" counts as success and closes the screen; any other code
                        // shows the server's msg and leaves the text in place for another try.
                        if("200".equals(object.opt("code").toString())){
                            ToastDialog.showToast(mContext, "短信发送成功！");
                            finish();
                        }else {
                            ToastDialog.showToast(mContext, object.opt("msg").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void initData() {
        requestSmsData();
    }

    @Override
    protected void initListener() {
       // Relies on etTempleteContent having been assigned in initView before this listener is
       // attached.
       etTempleteContent.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the trimmed text, so leading and trailing spaces do not count toward the
                // 70-character limit or the message count.
                tvSmsNum.setText(etTempleteContent.getText().toString().trim().length()+"");
               int length=etTempleteContent.getText().toString().trim().length();
               if(length>70){
                   // Same billing rule as the template load: 71 characters gives 71/70 + 1 = 2
                   // messages, 1 character over, cost 0.2.
                   int retain=length/70+1;
                   int num=length-70;
                   String desc="注：短信内容已超过<font color='#fc623c'>"+num+"</font>"+"个字符！将作为<font color='#fc623c'>"+retain+"</font>条短信发送，共花费<font color='#fc623c'>"+(retain*1.0f)/10+"</font>元";
                   tvSmsDesc.setText(Html.fromHtml(desc));
               }else {
                   String des="短信内容长度最多支持<font color='#fc623c'>"+70+"</font>个字符，超出内容另外计费!";
                   tvSmsDesc.setText(Html.fromHtml(des));
               }
                   // The button background only signals whether there is content; the click still
                   // goes through isInvilid either way.
                   if(etTempleteContent.getText().toString().trim().length()>0){
                   company_position_send_msm_send.setBackgroundResource(R.drawable.email_button_selector);
               }else {
                   company_position_send_msm_send.setBackgroundResource(R.drawable.shape_gray_btn);
               }
           }

           @Override
           public void afterTextChanged(Editable s) {

           }
       });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard tied to the content editor as the activity is destroyed.
        KeyBoardTool.HideKeyboard(etTempleteContent);
    }
}
