/*
 * Shows a finished order's id and service fee and pays that fee. pay builds an order string from
 * them and runs the blocking Alipay PayTask on a worker thread. handler, on the main thread, then
 * either closes with RESULT_OK or keeps the screen open with a toast. Back closes with
 * RESULT_CANCELED.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.OrderInforDetail;
import telnonia.com.cn.util.ToastDialog;

/**
 * Pays the service fee of a care order the nurse has finished (MyOrderDetailActivity opens it with
 * the order as "paybalance"). The order is paid through Alipay; RESULT_OK tells the detail page
 * to read the order again, a payment not completed leaves the page open.
 */
public class InfoChargePayActivity extends Activity implements View.OnClickListener {

	private static final int PAY_DONE = 1;
	private static final int PAY_NOT_DONE = 2;
	private OrderInforDetail orderinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_charge_pay);
		orderinfo = (OrderInforDetail) getIntent().getSerializableExtra("paybalance");
		// Without the order nothing can be shown or paid, so the screen closes at once.
		if (orderinfo == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.charge_order_id)).setText(orderinfo.getOrderId());
		((TextView) findViewById(R.id.charge_fee)).setText(orderinfo.getServiceFee());
		findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
		findViewById(R.id.charge_pay_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.charge_pay_btn:
			pay();
			break;
		}
	}

	private void pay() {
		// Each value is wrapped in quotes; for example, order 123 with fee 50 gives
		// out_trade_no="123"&total_fee="50"&subject="…".
		final String info = "out_trade_no=\"" + orderinfo.getOrderId() + "\"&total_fee=\"" + orderinfo.getServiceFee()
				+ "\"&subject=\"" + getString(R.string.info_charge_pay) + "\"";
		new Thread() {
			@Override
			public void run() {
				// pay blocks until the payment flow ends, so it must not run on the main thread.
				String result = new PayTask(InfoChargePayActivity.this).pay(info, true);
				// Only an answer containing resultStatus={9000} counts as paid; a null answer or
				// any other status keeps the page open.
				handler.sendEmptyMessage(result != null && result.contains("resultStatus={9000}") ? PAY_DONE : PAY_NOT_DONE);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == PAY_DONE) {
				setResult(RESULT_OK);
				finish();
			} else {
				ToastDialog.showToast(InfoChargePayActivity.this, getString(R.string.info_charge_unpaid));
			}
		}
	};
}
