/*
 * Shows the detail page for one phone-consultation order, built from an order object and a tab
 * index passed in through the launching Intent. onCreate inflates the layout, then initView wires
 * the top bar, then initData reads the Intent extras and picks one of four fill methods by tabId.
 * Each fill method writes the same seven order and patient fields and differs only in the status
 * text it puts in the state field. The back button is the only click source, and it closes the
 * page.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.DocOrderTelBean;
import telnonia.com.cn.util.Util;

/**
 * 电话咨询订单详情界面
 */
public class DocPhoneAskOrderDetail extends Activity implements View.OnClickListener{
    private Button backBtn;//返回
    private TextView titleTv;//页面标题
    private DocOrderTelBean detail;//订单详情
    /**
     * Read from the "tabId" extra with a default of 0, so a launch without that extra is treated
     * as the awaiting-payment case.
     */
    private int tabId; // 0:等待支付 1:等待通话 2:完成通话 3:取消咨询

    /**
     * The order matters: setContentView must run before initView and initData, because both look
     * up views by id in the inflated layout and would get null otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_phone_ask_order_detail);
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        backBtn = (Button) findViewById(R.id.top_bar_back_btn);
        titleTv = (TextView) findViewById(R.id.activity_title);
        backBtn.setOnClickListener(this);
        titleTv.setText(getString(R.string.order_detail));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // If the extra is not a DocOrderTelBean the cast throws and the exception is swallowed,
        // leaving detail null, so the check below shows an empty page instead of crashing.
        try {
            detail = (DocOrderTelBean) getIntent().getSerializableExtra("detail");
            tabId = getIntent().getIntExtra("tabId",0);
        }catch (Exception e){}

        // Every fill method dereferences detail, so with a null order only the title and back
        // button appear and the detail fields keep their layout defaults.
        if(detail != null){
            // All four branches fill the fields the same way. The name uses the nickname unless it
            // is exactly "", in which case it uses the user name. Sex "0" shows the female string
            // and any other value shows male. The card line joins duration and fee, so duration 10
            // and fee 20 give "10" + minute string + "/20" + yuan string.
            switch (tabId){// 0:等待支付 1:等待通话 2:完成通话 3:取消咨询
                case 0://患者已经约诊、还未付款
                    showWaitPayInf();
                    break;
                case 1://付款等待通话
                    showWaitTelInf();
                    break;
                case 2://付款已经完成通话
                    showTelFinishInf();
                    break;
                case 3://约诊已取消
                    showTelCancelInf();
                    break;
                // Any tabId outside 0..3, such as 4 or -1, fills no field, so the page looks the
                // same as when the order is missing.
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // initView registers this listener only on the back button, so every other id falls
        // through to the default branch.
        switch (v.getId()){
            case R.id.top_bar_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 患者已约诊电话咨询，还未付款
     */
    private void showWaitPayInf(){
        ((TextView)findViewById(R.id.detail_id)).setText(detail.getOrderId());
        ((TextView)findViewById(R.id.detail_date)).setText(Util.timeStamp2DateStr(detail.getAddTime()));
        ((TextView)findViewById(R.id.detail_card)).setText(detail.getDuration() + getString(R.string.minute) + "/" + detail.getServerFee() + getString(R.string.yuan));
        ((TextView)findViewById(R.id.detail_name)).setText("".equals(detail.getNickName())?detail.getUserName(): detail.getNickName());
        ((TextView)findViewById(R.id.detail_sex)).setText("0".equals(detail.getSex())? getString(R.string.female): getString(R.string.male));
        ((TextView)findViewById(R.id.detail_age)).setText(detail.getAge() + getString(R.string.age));
        ((TextView)findViewById(R.id.detail_desc)).setText(detail.getDiseaseDesc());
        ((TextView)findViewById(R.id.detail_state)).setText(getString(R.string.doctor_wait_pay));
    }
    /**
     * 付款等待通话
     */
    private void showWaitTelInf(){
        ((TextView)findViewById(R.id.detail_id)).setText(detail.getOrderId());
        ((TextView)findViewById(R.id.detail_date)).setText(Util.timeStamp2DateStr(detail.getAddTime()));
        ((TextView)findViewById(R.id.detail_card)).setText(detail.getDuration() + getString(R.string.minute) + "/" + detail.getServerFee() + getString(R.string.yuan));
        ((TextView)findViewById(R.id.detail_name)).setText("".equals(detail.getNickName())?detail.getUserName(): detail.getNickName());
        ((TextView)findViewById(R.id.detail_sex)).setText("0".equals(detail.getSex())? getString(R.string.female): getString(R.string.male));
        ((TextView)findViewById(R.id.detail_age)).setText(detail.getAge() + getString(R.string.age));
        ((TextView)findViewById(R.id.detail_desc)).setText(detail.getDiseaseDesc());
        ((TextView)findViewById(R.id.detail_state)).setText(getString(R.string.doctor_wait_talk));
    }

    /**
     * 付款已经完成通话
     */
    private void showTelFinishInf(){
        ((TextView)findViewById(R.id.detail_id)).setText(detail.getOrderId());
        ((TextView)findViewById(R.id.detail_date)).setText(Util.timeStamp2DateStr(detail.getAddTime()));
        ((TextView)findViewById(R.id.detail_card)).setText(detail.getDuration() + getString(R.string.minute) + "/" + detail.getServerFee() + getString(R.string.yuan));
        ((TextView)findViewById(R.id.detail_name)).setText("".equals(detail.getNickName())?detail.getUserName(): detail.getNickName());
        ((TextView)findViewById(R.id.detail_sex)).setText("0".equals(detail.getSex())? getString(R.string.female): getString(R.string.male));
        ((TextView)findViewById(R.id.detail_age)).setText(detail.getAge() + getString(R.string.age));
        ((TextView)findViewById(R.id.detail_desc)).setText(detail.getDiseaseDesc());
        ((TextView)findViewById(R.id.detail_state)).setText(getString(R.string.doctor_talk_finish));
    }
    /**
     * 约诊已取消
     */
    private void showTelCancelInf(){
        ((TextView)findViewById(R.id.detail_id)).setText(detail.getOrderId());
        ((TextView)findViewById(R.id.detail_date)).setText(Util.timeStamp2DateStr(detail.getAddTime()));
        ((TextView)findViewById(R.id.detail_card)).setText(detail.getDuration() + getString(R.string.minute) + "/" + detail.getServerFee() + getString(R.string.yuan));
        ((TextView)findViewById(R.id.detail_name)).setText("".equals(detail.getNickName())?detail.getUserName(): detail.getNickName());
        ((TextView)findViewById(R.id.detail_sex)).setText("0".equals(detail.getSex())? getString(R.string.female): getString(R.string.male));
        ((TextView)findViewById(R.id.detail_age)).setText(detail.getAge() + getString(R.string.age));
        ((TextView)findViewById(R.id.detail_desc)).setText(detail.getDiseaseDesc());
        ((TextView)findViewById(R.id.detail_state)).setText(getString(R.string.doctor_cancel));
    }

}
