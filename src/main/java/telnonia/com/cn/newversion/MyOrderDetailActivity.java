/*
 * Shows the detail screen for one order, whose id comes from the launching intent. It fetches the
 * order from the web service in the background, fills the views, and shows or hides the pay and
 * start controls according to the order state. The pay button opens a payment screen under request
 * code 1012; a non-cancelled return from it sets isPay and reloads the order. The start button
 * asks for confirmation, then posts an operation that moves the order to state "2". The phone-call
 * and start confirmations share one dialog and listener, and isClickStart tells them apart. Both
 * back paths report to the caller when a payment or a start happened here.
 */
package telnonia.com.cn.newversion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.OrderInforDetail;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.StringUtils;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.CircleImageView;
import telnonia.com.cn.view.ConfirmDialog;
import telnonia.com.cn.view.OrderStateView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Read from the "OrderId" extra in onCreate and sent with both the load request and the
	 * start-order request.
	 */
	private String orderid;
	private Context mBaseContext;
	private TextView order_username;
	private TextView phonecallnumber;
	private TextView orderinfo_type;
	private TextView orderinfo_agesex;
	private TextView orderinfo_time;
	private TextView orderinfo_pingjia;
	private TextView start_time;
	private TextView creattime_view;
	private TextView paystate;
	private TextView servicefree;
	private Button wantnuring_button;
	private Button start_order_button;
	private DisplayImageOptions loaderOptions;
	private ImageLoader imageLoader;
	private CircleImageView orderphoto_img;
	private OrderStateView mStateView;
	/**
	 * Result of the last successful load; it stays null until GetOrderInfoTask succeeds and is
	 * replaced on every reload.
	 */
	private OrderInforDetail orderinfo;
	private LinearLayout layout_pingjia;
	private static final int TO_PAY = 0x0000;
	/**
	 * Set when the payment screen (request 1012) returns any result other than RESULT_CANCELED;
	 * together with an IsPay of "1" it makes back navigation report "isPay".
	 */
	private boolean isPay = false;
	/**
	 * Tells the shared dialog listener which dialog is open: true for the start confirmation,
	 * false for the phone dialog.
	 */
	private boolean isClickStart = false;
	/**
	 * Set after a successful start operation; by itself it makes back navigation return the
	 * "isPay" extra.
	 */
	private boolean isRefresh = false;
	private RelativeLayout orderinfo_relativeLayout_submit;// 提交
	private RelativeLayout paylayout;

	private RelativeLayout orderinfo_relativeLayout_start_order;// 已到岗状态下是否开始
	private ConfirmDialog mConfirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// The launching intent must carry extras with "OrderId"; without extras this line throws.
		orderid=getIntent().getExtras().getString("OrderId");
		init();
		// Without a network connection the screen shows a toast and closes instead of loading; it
		// does not retry.
		if (DeviceInfo.isNetworkConnected(mBaseContext)) {
			GetOrderInfoTask mGetLoginNumTask = new GetOrderInfoTask();
			mGetLoginNumTask.execute();
		} else {
			Toast.makeText(mBaseContext, "网络连接错误，请检查网络", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
		// Runs after the task is started, but onPostExecute is posted to the main thread, which
		// onCreate still occupies, so the loader and options exist before the avatar is displayed.
		initImageLoader();

	}

	public void init() {
		// Must be set before the network check and the tasks in onCreate use it.
		mBaseContext = this;
		findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.activity_title))
				.setText(getString(R.string.order_detail));
		phonecallnumber = ((TextView) findViewById(R.id.order_phone));
		order_username = (TextView) findViewById(R.id.order_username);
		creattime_view = (TextView) findViewById(R.id.creat_time);
		orderinfo_type = (TextView) findViewById(R.id.orderinfo_type);
		orderinfo_agesex = (TextView) findViewById(R.id.orderinfo_agesex);
		orderinfo_time = (TextView) findViewById(R.id.peihu_durationtime);
		orderphoto_img = (CircleImageView) findViewById(R.id.orderphoto_img);
		start_time = (TextView) findViewById(R.id.start_time);
		servicefree = (TextView) findViewById(R.id.servicefree);
		paystate = (TextView) findViewById(R.id.paystate);
		paylayout = (RelativeLayout) findViewById(R.id.paylayout);
		orderinfo_pingjia = (TextView) findViewById(R.id.orderinfo_pingjia);
		orderinfo_relativeLayout_submit = (RelativeLayout) findViewById(R.id.orderinfo_relativeLayout_submit);
		orderinfo_relativeLayout_start_order = (RelativeLayout) findViewById(R.id.orderinfo_relativeLayout_start_order);
		wantnuring_button = (Button) findViewById(R.id.wantnuring_button);
		start_order_button = (Button) findViewById(R.id.start_order_button);
		layout_pingjia = (LinearLayout) findViewById(R.id.layout_pingjia);
		findViewById(R.id.phonecall).setOnClickListener(this);
		wantnuring_button.setOnClickListener(this);
		start_order_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wantnuring_button:
			if (DeviceInfo.isNetworkConnected(mBaseContext)) {
				// The pay screen opens only for state "3" with IsPay "0"; the whole order is
				// passed as a Serializable under "paybalance", and the result comes back to
				// onActivityResult as request 1012.
				if (orderinfo.getOrderState().equals("3")
						&& orderinfo.getIsPay().equals("0")) {
					Intent intent = new Intent(mBaseContext,
							InfoChargePayActivity.class);
					Bundle budle = new Bundle();
					budle.putSerializable("paybalance", orderinfo);
					intent.putExtras(budle);
					startActivityForResult(intent, 1012);
				}
			} else {
				Toast.makeText(mBaseContext, "网络连接错误,请检查网络",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// The dialog shows the text currently in phonecallnumber, but confirming dials orderinfo's
		// ContactPhone.
		case R.id.phonecall:
			isClickStart = false;
			mConfirmDialog = new ConfirmDialog(mBaseContext, R.style.MDialog);
			mConfirmDialog.showDialog(R.layout.zice_tag_dlg, 0, 0,
					R.style.mystyle2);
			mConfirmDialog
					.setContent("联系电话:" + phonecallnumber.getText());
			mConfirmDialog.setPosContent("拨打电话");
			mConfirmDialog.setDisContent("取消");
			mConfirmDialog.setmOnClickListener(clickEvent);

			break;
		case R.id.start_order_button:
			// Same dialog layout as the phone case; the true flag routes confirmation to
			// OperateOrderTask.
			isClickStart = true;
			mConfirmDialog = new ConfirmDialog(mBaseContext, R.style.MDialog);
			mConfirmDialog.showDialog(R.layout.zice_tag_dlg, 0, 0,
					R.style.mystyle2);
			mConfirmDialog.setContent("您是否确认正式开始护理?");
			mConfirmDialog.setPosContent("是");
			mConfirmDialog.setDisContent("否");
			mConfirmDialog.setmOnClickListener(clickEvent);

			break;
		case R.id.top_bar_back_btn:
			if (orderinfo != null) {
				// A result is set only when payment went through on this screen (IsPay "1" and
				// isPay) or a start succeeded (isRefresh); it is sent with RESULT_CANCELED, so the
				// caller has to read the "isPay" extra rather than the result code. The screen
				// finishes in every case.
				if ("1".equals(orderinfo.getIsPay()) && isPay || isRefresh) {
					Intent back_intent = new Intent(mBaseContext,
							MyCurrentOrderActivity.class);
					back_intent.putExtra("isPay", true);
					setResult(RESULT_CANCELED, back_intent);
				}
			}
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Shared by both dialogs; isClickStart picks what the confirm button does.
	 */
	View.OnClickListener clickEvent = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dlg_confirm:
				if (isClickStart) {
					OperateOrderTask mOperateOrderTask = new OperateOrderTask();
					mOperateOrderTask.execute();
				} else {
					// With no order loaded or a state of "0", confirming only closes the dialog;
					// otherwise ACTION_DIAL opens the dialer with the number filled in and does
					// not place the call itself.
					if (orderinfo == null || orderinfo.getOrderState().equals("0")) {
						mConfirmDialog.dismiss();
					} else {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:"
										+ orderinfo.getContactPhone()));
						startActivity(intent);

					}

				}

				// Closes the dialog after either branch of the confirm case.
				mConfirmDialog.dismiss();
				break;
			case R.id.dlg_cancel:
				mConfirmDialog.dismiss();
				break;
			default:
				break;
			}
			// Resets to phone mode; only the start button sets the flag again before its dialog
			// opens.
			isClickStart = false;

		}
	};

	/*
	 * 点击返回键触发
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same rule as the top-bar back button; because && binds tighter than ||, isRefresh
			// alone is enough even when orderinfo is null.
			if (orderinfo != null && orderinfo.getIsPay().equals("1") && isPay || isRefresh) {
				Intent back_intent = new Intent(mBaseContext,
						MyCurrentOrderActivity.class);
				back_intent.putExtra("isPay", true);
				setResult(RESULT_CANCELED, back_intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only non-cancelled results are handled. Request 1012 marks payment and reloads, so the
		// server's new IsPay value redraws the layout through MatchOrderSate.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 1012:
				isPay = true;

				GetOrderInfoTask mGetLoginNumTask = new GetOrderInfoTask();
				mGetLoginNumTask.execute();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void MatchOrderSate(String state) {
		// Each call builds a new state view and replaces the container's contents, so repeated
		// calls never stack views.
		mStateView = new OrderStateView(mBaseContext);
		((LinearLayout) findViewById(R.id.order_state_view_layout))
				.removeAllViews();
		((LinearLayout) findViewById(R.id.order_state_view_layout))
				.addView(mStateView);
		mStateView.SetInfo(getWindowManager().getDefaultDisplay(), state);
		// A non-numeric state throws NumberFormatException here; during a load, the surrounding
		// catch then skips every field that has not been filled yet.
		switch (Integer.parseInt(state)) {
		case 1:
			paylayout.setVisibility(View.GONE);
			wantnuring_button.setVisibility(View.GONE);// 待服务的时候只要点击开始无需付款，在确认完成以后需要付款
			// The start row appears only when IsStart is not "0"; it is the only way to reach
			// OperateOrderTask.
			if (orderinfo.getIsStart().equals("0")) {
				orderinfo_relativeLayout_start_order.setVisibility(View.GONE);
			} else {
				orderinfo_relativeLayout_start_order.setVisibility(View.VISIBLE);
			}
			break;
		case 2: // 服务中状态
			paylayout.setVisibility(View.GONE);
			wantnuring_button.setVisibility(View.GONE);
			orderinfo_relativeLayout_start_order.setVisibility(View.GONE);
			break;
		case 3: // 服务确认完成
			paylayout.setVisibility(View.VISIBLE);
			orderinfo_relativeLayout_start_order.setVisibility(View.GONE);
			// An unpaid state 3 shows the fee, marks it unpaid and offers the pay button along
			// with the submit row.
			if (orderinfo.getIsPay().equals("0")) {
				servicefree.setText("平台信息费：" + orderinfo.getServiceFee());
				paystate.setText("【未支付】");
				wantnuring_button.setVisibility(View.VISIBLE);
				wantnuring_button.setText("去支付");

				servicefree.setText("平台信息费：" + orderinfo.getServiceFee()); // 平台信息费
				paystate.setText("【未支付】");
				wantnuring_button.setText("去支付");
				wantnuring_button.setVisibility(View.VISIBLE);
				orderinfo_relativeLayout_submit.setVisibility(View.VISIBLE);

			} else {
				servicefree.setText("平台信息费：" + orderinfo.getServiceFee());
				paystate.setText("【已支付】");
				wantnuring_button.setVisibility(View.GONE);
				servicefree.setText("平台信息费：" + orderinfo.getServiceFee()); // 平台信息费
				paystate.setText("【已支付】");
				wantnuring_button.setVisibility(View.GONE);
				// Once paid, the state view is redrawn as "4" even though the switch stays on case
				// 3.
				mStateView.SetInfo(getWindowManager().getDefaultDisplay(), "4");
				orderinfo_relativeLayout_submit.setVisibility(View.GONE);
				// The evaluation appears only when it is non-empty; nothing here hides it again.
				if (!orderinfo.getUserEvaluateContent().equals("")) {
					layout_pingjia.setVisibility(View.VISIBLE);
					orderinfo_pingjia.setText(orderinfo
							.getUserEvaluateContent());
				}
			}

			break;
		case 4:
			// State 4 shows the pay section without changing its fee or status text.
			paylayout.setVisibility(View.VISIBLE);
			wantnuring_button.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/*
	 * 获取订单情况
	 */
	private class GetOrderInfoTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Closed again in onPostExecute whether or not the load succeeded.
			showProgressDialog("正在加载...");
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays null if building the JSON body fails, and onPostExecute then receives null.
			String strResult = null;
			try {
				JSONObject jsonObject2 = new JSONObject();

				jsonObject2.put("OrderId", orderid);
				DataForApi dataForApi = new DataForApi(mBaseContext,
						"NurseOrderInfo", jsonObject2);
				// The load sends unsigned name-value pairs for "NurseOrderInfo", while the start
				// operation sends signed ones.
				strResult = http.doPost("http://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
						dataForApi.getNameValuePairWithoutSign());

				Log.e("订单详情信息---", strResult.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return strResult;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressDialog();
			try {
				JSONObject jo3 = new JSONObject(result);
				String resultcode = jo3.getString("Code");
				// Code "0" means success; any other code leaves the screen and orderinfo
				// unchanged.
				if (resultcode.equals("0")) {
					orderinfo = GsonUtil.jsonToObject(jo3.getString("Data"),
							OrderInforDetail.class);
					try {
						// Visibility is set first, and any exception in this block stops the
						// remaining fields from being filled.
						MatchOrderSate(orderinfo.getOrderState());
						if (!orderinfo.getContactPhone().equals("")) {
							phonecallnumber
									.setText("联系方式："
											+ orderinfo.getContactPhone());
						}
						order_username.setText("下单客户："
								+ orderinfo.getUserName());
						orderinfo_type.setText(orderinfo.getNurseType());
						String faceURL = orderinfo.getUserPortraitUrl();
						// The default avatar is used when the URL ends with "portrait.gif" or is
						// empty; otherwise the loader shows it with the placeholders from
						// initImageLoader.
						if (faceURL.endsWith("portrait.gif")
								|| StringUtils.isEmpty(faceURL)) {
							orderphoto_img
									.setImageResource(R.drawable.user_default);
						} else {
							try {

								imageLoader.displayImage(faceURL,
										orderphoto_img, loaderOptions);

							} catch (Exception e) {
								L.e(e.toString());
							}
						}
						// An empty gender shows getSex(0) with no age; otherwise, for example,
						// gender "1" and age "30" gives getSex(1) + "，30岁".
						if (orderinfo.getPatientGender().equals("")) {
							orderinfo_agesex.setText(ConfigUtils
									.getSex(Integer.valueOf("0")));

						} else {
							orderinfo_agesex.setText(ConfigUtils
									.getSex(Integer.valueOf(orderinfo
											.getPatientGender()))
									+ "，"
									+ orderinfo.getPatientAge() + "岁");
						}
						start_time.setText(ConfigUtils
								.getDateFromtimeNodayTime(orderinfo
										.getStartTime()));
						creattime_view.setText(ConfigUtils
								.getDateFromtimeNodayTime(orderinfo
										.getCreateTime()));
						// ServiceTime is shown as a number of days, so "5" becomes "5天".
						orderinfo_time.setText(orderinfo.getServiceTime() + "天");

					} catch (Exception e) {

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}
			super.onPostExecute(result);
		}

	}

	/*
	 * 操作订单
	 */
	private class OperateOrderTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("开始中...");

		}

		@Override
		protected String doInBackground(String... params) {
			String strResult = null;
			try {
				JSONObject jsonObject2 = new JSONObject();

				jsonObject2.put("OrderId", orderid);
				// NurseId comes from the loaded order, so a start needs a completed load;
				// OrderState "2" asks the server to move the order to in service.
				jsonObject2.put("NurseId", orderinfo.getNurseId());
				jsonObject2.put("OrderState", "2");
				DataForApi dataForApi = new DataForApi(mBaseContext,
						"NurseOrderOperation", jsonObject2);
				strResult = http.doPost("http://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
						dataForApi.getNameValueWithSign());

				Log.e("订单详情信息---", strResult.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return strResult;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressDialog();
			try {
				JSONObject jo3 = new JSONObject(result);
				String resultcode = jo3.getString("Code");

				// Success requires both Code "0" and Msg "success".
				if (resultcode.equals("0") && jo3.getString("Msg").equals("success")) {

					orderinfo_relativeLayout_submit.setVisibility(View.GONE);
					// The local state is set to "2" and redrawn without reloading from the server;
					// isRefresh then makes back navigation report the change.
					orderinfo.setOrderState("2");
					MatchOrderSate("2");
					isRefresh = true;

				}
			} catch (JSONException e) {
				e.printStackTrace();

			}
			super.onPostExecute(result);
		}

	}

	private void initImageLoader() {
		try {
			// Initialises the shared ImageLoader singleton with a default configuration each time
			// the screen is created.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			// The default avatar stands in for an empty URI, a failed load and a load in progress;
			// images are cached in memory and on disk and decoded as RGB_565.
			loaderOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.user_default)
					.showImageOnFail(R.drawable.user_default)
					.showImageOnLoading(R.drawable.user_default)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

}
