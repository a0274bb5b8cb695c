/*
 * Shows the detail page for one referral order, driven by an order object and a tab index from the
 * launching Intent. onCreate inflates the layout, initView sets up the top bar, and initData
 * chooses one of three fill methods by tabId. Those methods write the same six order and patient
 * fields and change only the review-status text. Pressing back finishes the activity.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.DocOrderZzBean;
import telnonia.com.cn.util.Util;

/**
 * 转诊订单详情界面
 */
public class DocZzOrderDetail extends Activity implements View.OnClickListener{
    private Button backBtn;//返回
    private TextView titleTv;//页面标题
    private DocOrderZzBean detail;//订单详情
    /**
     * The field starts at 0 and the Intent read also defaults to 0, so a missing extra shows the
     * order as awaiting review.
     */
    private int tabId = 0;// 0:等待审核 1:审核未通过 2:审核完成

    /**
     * setContentView has to come first, because initView and initData both find their views in
     * this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_zz_order_detail);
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
        // A failed cast or Intent read is caught silently, which leaves detail null and skips all
        // field filling below.
        try {
            detail = (DocOrderZzBean) getIntent().getSerializableExtra("detail");
            tabId = getIntent().getIntExtra("tabId",0);
        }catch (Exception e){}

        // The fill methods read detail without checking it, so this null test is the only thing
        // that stops a crash when the extra is absent.
        if(detail != null){
            // Unlike the phone-order page, the date comes from the creation time and a purpose
            // field replaces the fee and description. Sex is shown as the raw string rather than
            // mapped to a label. The name falls back to the user name only when the nickname is
            // exactly "".
            switch (tabId){// 0:等待审核 1:审核未通过 2:审核完成
                case 0://等待审核
                    showWaitExamineInf();
                    break;
                case 1://审核未通过
                    showNoPassInf();
                    break;
                case 2://审核完成
                    showExamineOverInf();
                    break;
                // A tabId other than 0, 1 or 2 leaves every detail field at its layout default.
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener attached, so any other id reaches the default
        // branch and does nothing.
        switch (v.getId()){
            case R.id.top_bar_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 等待审核订单
     */
    private void showWaitExamineInf(){
        ((TextView)findViewById(R.id.detail_id)).setText(detail.getOrderId());
        ((TextView)findViewById(R.id.detail_date)).setText(Util.timeStamp2DateStr(detail.getCreateTime()));
        ((TextView)findViewById(R.id.detail_purpose)).setText(detail.getPurpose());
        ((TextView)findViewById(R.id.detail_name)).setText("".equals(detail.getNickName())?detail.getUserName(): detail.getNickName());
        ((TextView)findViewById(R.id.detail_sex)).setText(detail.getSex());
        ((TextView)findViewById(R.id.detail_age)).setText(detail.getAge() + getString(R.string.age));
        ((TextView)findViewById(R.id.detail_state)).setText(getString(R.string.doctor_wait_examine));
    }
    /**
     * 审核未通过
     */
    private void showNoPassInf(){
        ((TextView)findViewById(R.id.detail_id)).setText(detail.getOrderId());
        ((TextView)findViewById(R.id.detail_date)).setText(Util.timeStamp2DateStr(detail.getCreateTime()));
        ((TextView)findViewById(R.id.detail_purpose)).setText(detail.getPurpose());
        ((TextView)findViewById(R.id.detail_name)).setText("".equals(detail.getNickName())?detail.getUserName(): detail.getNickName());
        ((TextView)findViewById(R.id.detail_sex)).setText(detail.getSex());
        ((TextView)findViewById(R.id.detail_age)).setText(detail.getAge() + getString(R.string.age));
        ((TextView)findViewById(R.id.detail_state)).setText(getString(R.string.doctor_no_past));
    }
    /**
     * 审核完成
     */
    private void showExamineOverInf(){
        ((TextView)findViewById(R.id.detail_id)).setText(detail.getOrderId());
        ((TextView)findViewById(R.id.detail_date)).setText(Util.timeStamp2DateStr(detail.getCreateTime()));
        ((TextView)findViewById(R.id.detail_purpose)).setText(detail.getPurpose());
        ((TextView)findViewById(R.id.detail_name)).setText("".equals(detail.getNickName())?detail.getUserName(): detail.getNickName());
        ((TextView)findViewById(R.id.detail_sex)).setText(detail.getSex());
        ((TextView)findViewById(R.id.detail_age)).setText(detail.getAge() + getString(R.string.age));
        ((TextView)findViewById(R.id.detail_state)).setText(getString(R.string.doctor_examine_over));
    }

}
