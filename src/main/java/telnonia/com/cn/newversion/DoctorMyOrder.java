/*
 * A menu screen of order categories: phone consultations, the zz orders, and personal doctor
 * orders. It opens the matching order list for whichever row is tapped and forwards the
 * DoctorInfoDetail it received under "detail" to the first two.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.DoctorInfoDetail;

public class DoctorMyOrder extends Activity implements View.OnClickListener {

    private Button backBtn;
    private TextView titleTv;
    private LinearLayout phAskLay;
    private LinearLayout zzLay;
    private LinearLayout perDocLay;

    /**
     * Taken from the "detail" intent extra, and null if that extra is absent.
     */
    private DoctorInfoDetail doctorInfoDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_my_order_layout);
        init();
    }

    private void init() {
        backBtn = (Button) findViewById(R.id.top_bar_back_btn);
        titleTv = (TextView) findViewById(R.id.activity_title);
        phAskLay = (LinearLayout) findViewById(R.id.phone_ask_lay);
        zzLay = (LinearLayout) findViewById(R.id.zz_lay);
        perDocLay = (LinearLayout) findViewById(R.id.per_doc_lay);

        titleTv.setText(getString(R.string.my_order));
        backBtn.setOnClickListener(this);
        phAskLay.setOnClickListener(this);
        zzLay.setOnClickListener(this);
        perDocLay.setOnClickListener(this);

        // A missing or wrong-typed extra leaves doctorInfoDetail null. The screen still opens, and
        // a null detail is forwarded.
        try {
            doctorInfoDetail = (DoctorInfoDetail) getIntent().getSerializableExtra(
                    "detail");
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back_btn:
                finish();
                break;
            case R.id.phone_ask_lay:
                try {
                    Intent intent_p = new Intent(this, DoctorPhoneAskOrderActivity.class);
                    // The phone-consultation and zz screens receive the same "detail" object. The
                    // personal-doctor screen gets no extras.
                    intent_p.putExtra("detail", doctorInfoDetail);
                    startActivity(intent_p);
                } catch (Exception e) {

                }
                break;
            case R.id.zz_lay:
                try {
                    Intent intent_z = new Intent(this, DoctorZzOrderActivity.class);
                    intent_z.putExtra("detail", doctorInfoDetail);
                    startActivity(intent_z);
                } catch (Exception e) {

                }
                break;
            case R.id.per_doc_lay:
                try {
                    Intent intent_pd = new Intent(this, DoctorPersOrderActivity.class);
                    startActivity(intent_pd);
                } catch (Exception e) {

                }
                break;
        }
    }
}
