/*
 * Lets a doctor view, add and delete phone-consultation fee items, each pairing a service length
 * in minutes with a charge in yuan. When the fragment is selected and has no rows, a worker thread
 * posts the doctor id to the server, and each returned item becomes a row in serviceCostLay. New
 * items come from a bottom popup, where a spinner picks the length and an edit text holds the
 * charge. Rows are deleted from their own delete icons. Each network call runs on its own thread
 * and reports only through mHandler, which hides the progress dialog and updates views on the main
 * thread.
 */
package telnonia.com.cn.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DoctorBilling;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 电话咨询---》界面
 */
public class AskServiceCostFragment extends Fragment implements OnClickListener, FragmentSelectedListener {
	
	/**
	 * Spinner labels, index-aligned with dur_time, so position 2 shows the third label and submits
	 * "30".
	 */
	private static final String[] dur_type = {"10分钟","20分钟","30分钟","40分钟","50分钟","60分钟"};
	/**
	 * Minute values actually sent as ServiceTime, picked by dur_time_index; must keep the same
	 * length and order as dur_type.
	 */
	private static final String[] dur_time = {"10","20","30","40","50","60"};
	
	/**
	 * Codes passed from worker threads to mHandler; handleMessage switches on them, so each must
	 * stay distinct.
	 */
	private static final int NET_ERROR = 200;        // 网络异常
	private static final int LOAD_DATA_SUCCESS = 201;       // 加载数据成功
	private static final int LOAD_DATA_FAIL = 202;          // 加载数据失败
	private static final int SUBMIT_DATA_SUCCESS = 203;     // 提交数据成功
	private static final int SUBMIT_DATA_FAILURE = 204;     // 提交数据失败
	private static final int DELETE_FEE_SUCCESS = 205;      // 删除费用成功
	private static final int DELETE_FEE_FAILURE = 206;      // 删除费用失败
	
	private Activity mainActivity;
	private LayoutInflater mainInflater;
	private View mainView;
	
	private ScrollView scrollView;
	
	private LinearLayout serviceCostLay,setCostLay;
	
	private String doctorId;
	/**
	 * Set by reloadDataInfo and cleared after showBillList scrolls down, so only a reload after
	 * saving jumps to the newest row.
	 */
	private boolean isReload = false;         // 是否需要重新加载费用项
	
	/**
	 * Scratch references used only while addBillItem builds one row, and nulled right after.
	 */
	private LinearLayout itemLay;
	private View itemView;
	
	private TextView itemBill;
	private ImageView itemImg;
	
	/**
	 * Replaced by the load thread with the parsed server list, then read on the main thread by
	 * showBillList.
	 */
	private List<DoctorBilling> billList;

	/**
	 * Each show creates a new dialog; hide dismisses it and clears this reference.
	 */
	private CustomDialog mCustomDialog;
	
	/**
     * popwindow 对象
     */
	private PopupWindow popWd;

	// popwindow items
	private TextView mRemarkText;
	
	private EditText mFeeNumEdit;

	private Button mFeeSaveBtn;

	private Spinner spinner;

	private ArrayAdapter<String> adapter;

	/**
	 * 医生服务时长
	 */
	private int dur_time_index = 0;
	private String mDur_time;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for resources, toasts and requests made from worker threads and the handler.
		mainActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainInflater = inflater;
		// Inflated without a parent, so the root's layout params are not resolved against
		// container.
		mainView = inflater.inflate(R.layout.ask_service_cost_frg, null);
		initView();
		// Only reads the doctor id; the list itself is loaded later, in fragmentSelected.
		initData();
		return mainView;
	}
	
	/**
	 * 初始化组件
	 */
	private void initView(){
		serviceCostLay = (LinearLayout) mainView.findViewById(R.id.service_cost_lay);
		setCostLay = (LinearLayout) mainView.findViewById(R.id.bottom_view);
		// Tapping the bottom bar opens the fee popup through onClick.
		setCostLay.setOnClickListener(this);
		
		scrollView = (ScrollView) mainView.findViewById(R.id.service_cost_scrollView);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		isReload = false;
		doctorId = SharedPreferencesclass.getDoctorId(mainActivity);
	}
	
	@Override
	public void onClick(View v) {
		// One listener serves the bottom bar, every row's delete icon and the popup's save button,
		// told apart by view id.
		switch (v.getId()) {
		case R.id.bottom_view:
			showCostSetView(v);           // 显示设置服务费用界面
			break;
		case R.id.service_delete_img:
			try {
				// Id and position come from tags set in addBillItem; if a tag is missing the
				// Integer cast throws, the exception is swallowed, and the click does nothing.
				deleteWorkFee(String.valueOf(v.getTag(R.id.ask_service_time_work_id)),(Integer)v.getTag(R.id.ask_service_time_work_pos));
			} catch (Exception e) {
			}
			break;
		case R.id.save_btn_fee:
			saveFeeAction();
			break;
		}
	}

	
	/**
	 * 加载数据
	 */
	private void loadDataInfo(){
		// Shown before the thread starts; the handler hides it when the result message arrives.
		showProgressDialog("正在加载...");
		new Thread(){
			
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				// Old items are dropped before the request; a successful response replaces the
				// whole list.
				if (billList != null) {
					billList.clear();
				}
				try {
					String url = https.url42;
					JSONObject json = new JSONObject();
					json.put("DoctorId", doctorId);
					DataForApi dataForApi = new DataForApi(mainActivity, https.cmd17, json);
					// The list request is posted unsigned, while save and delete use
					// getNameValueWithSign.
					String resultStr = http.doPost(url, dataForApi.getNameValuePairWithoutSign());
					// A body equal to "0" is treated as a network failure rather than parsed.
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject mJs = new JSONObject(resultStr);
						String resultCode = mJs.getString("Code");
						String resultMsg = mJs.getString("Msg");
						if ("0".equals(resultCode)) {
							msg.what = LOAD_DATA_SUCCESS;
							// Data arrives as a JSON string and is parsed again; its List field
							// holds the fee items.
							JSONObject jsDt = new JSONObject(mJs.getString("Data"));
							billList = GsonUtil.jsonArrayToList(jsDt.getString("List"), DoctorBilling.class);
						} else {
							msg.what = LOAD_DATA_FAIL;
							msg.obj = resultMsg;
						}
					}
				} catch (JSONException e) {
					// Parse errors and missing keys both end as LOAD_DATA_FAIL, which the handler
					// answers only by closing the dialog.
					msg.what = LOAD_DATA_FAIL;
					msg.obj = "产生异常";
				}
				// Sent on both the success and JSONException paths, so in those cases the dialog
				// is hidden.
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	
	@Override
	public void fragmentSelected(Bundle bundle) {
		// Loads only when there is no layout or it has no rows, so returning to this tab does not
		// duplicate rows.
		if (serviceCostLay == null||serviceCostLay.getChildCount()<=0) {
			loadDataInfo();
		}
	}
	
	
	/**
	 * 显示加载窗口
	 */
	private void showProgressDialog(String msg) {
		// The previous dialog reference is overwritten, not dismissed.
		mCustomDialog = new CustomDialog(mainActivity, msg);
		if (mCustomDialog != null) {
			mCustomDialog.show();
		}
	}

	/**
	 * 隐藏加载窗口
	 */
	private void hideProgressDialog() {
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}
	
	/**
	 * 显示列表数据
	 */
	private void showBillList(){
		// Items are appended in list order after any existing children.
		if (billList != null && billList.size() > 0) {
			for (int i = 0; i < billList.size(); i++) {
				addBillItem(billList.get(i));
			}
		}
		if (isReload) {
			// Posted so the scroll runs after the new rows are laid out; scrolling at once would
			// use the old content height.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					isReload = false;
				}
			});
		}
	}
	
	/**
	 * @param doctorBill 计费号
	 *            添加计费项
	 */
	private void addBillItem(DoctorBilling doctorBill) {
		if (doctorBill != null) {
			itemView = mainInflater.inflate(R.layout.ask_service_cost_frg_item, null);
			itemBill = (TextView) itemView.findViewById(R.id.service_bill_bill);
			itemImg = (ImageView) itemView.findViewById(R.id.service_delete_img);
			// Minutes first, then charge: time 30 and charge 50 give "30" + minute string + "/50"
			// + yuan string.
			itemBill.setText(doctorBill.getServiceTime() + mainActivity.getString(R.string.minute)
							+ "/" + doctorBill.getServiceCharge() + mainActivity.getString(R.string.yuan));
			itemLay = new LinearLayout(mainActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// 10dp converted to pixels through display metrics, e.g. 30px at density 3.
			params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mainActivity.getResources()
					.getDisplayMetrics());
			itemLay.setLayoutParams(params);
			itemLay.addView(itemView);
			// Each row sits in its own wrapper LinearLayout, so the handler finds the icon with
			// findViewById instead of taking the child directly.
			serviceCostLay.addView(itemLay);
			itemImg.setOnClickListener(this);
			int count =serviceCostLay.getChildCount();
			// Position is the child index at insertion (the third row gets 2); it is not
			// renumbered when earlier rows go, and deletion matches on this stored value.
			itemImg.setTag(R.id.ask_service_time_work_pos, count-1);
			// Server id of the item, later sent as Id by deleteWorkFee.
			itemImg.setTag(R.id.ask_service_time_work_id, doctorBill.getId());
			itemView = null;
			itemBill = null;
			itemLay = null;
			itemImg = null;
		}
	}
	
	/**
	 * @param view
	 *            显示设置服务费用窗口
	 */
	private void showCostSetView(View view) {
		// Any open popup is closed and a fresh one is built on each tap, so the popup fields
		// always point at the new views.
		if (popWd != null && popWd.isShowing()) {
			popWd.dismiss();
		}
		popWd = null;
		if (popWd == null) {
			View contentView = mainInflater.inflate(R.layout.ask_service_cost_set_layout, null);
			popWd = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popWd.setAnimationStyle(R.style.askServiceTimePopAnima);
			// A background is set so the focusable popup can close on an outside touch or the back
			// key.
			popWd.setBackgroundDrawable(new BitmapDrawable());
			popWd.setFocusable(true);
			initPopWdItems(contentView);
			// Resizes for the keyboard so the fee field stays visible while typing.
			popWd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popWd.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	

	/**
	 * popwindow 中的选择项
	 */
	private void initPopWdItems(View view) {
		mRemarkText = (TextView) view.findViewById(R.id.remark_txt);
		mFeeNumEdit = (EditText) view.findViewById(R.id.fee_num_edit);
		// Save goes through onClick to saveFeeAction.
		mFeeSaveBtn = (Button) view.findViewById(R.id.save_btn_fee);
		mFeeSaveBtn.setOnClickListener(this);
		
		spinner = (Spinner) view.findViewById(R.id.spinner_05);
		// The spinner starts at position 0, and its first onItemSelected call fills the remark
		// text.
		adapter = new ArrayAdapter<String>(mainActivity, R.layout.simple_spinner_dropdown_item, dur_type);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectListener());
	}
	
	private class SpinnerSelectListener implements OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Casts the selected view, so the item layout's root must be a TextView.
			TextView tv = (TextView) view;
			tv.setTextColor(getResources().getColor(R.color.black));
			if (parent == spinner) {
				dur_time_index = position;
				// The % placeholder takes the chosen label, e.g. position 1 puts "20分钟" into the
				// remark.
				String org = "（每次电话咨询，最长%）";
				mRemarkText.setText(org.replace("%", dur_type[position]));
				mDur_time = dur_type[position];
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
		
	}

	/**
	 * 保存费用设置信息
	 */
	private void saveFeeAction() {
		final String feeStr = mFeeNumEdit.getText().toString().trim();
		// Input is trimmed first, so a field of only spaces counts as empty and just shows a
		// toast.
		if ("".equals(feeStr)) {
			ToastDialog.showToast(mainActivity,"请输入收费金额");
		} else {
			// Minutes are taken from dur_time at the spinner index, e.g. index 3 sends "40".
			final String feeNum = dur_time[dur_time_index];
			showProgressDialog("正在保存...");
			new Thread(){
				@Override
				public void run() {
					Message msg = mHandler.obtainMessage();
					try {
						String url = https.url42;
						JSONObject json = new JSONObject();
						json.put("DoctorId", doctorId);
						// The charge is sent exactly as typed, as a string.
						json.put("ServiceCharge", feeStr);
						json.put("Desc", "");
						json.put("ServiceTime", feeNum);
						json.put("TimeUnit", "0");
						DataForApi dataForApi = new DataForApi(mainActivity, https.cmd7, json);
						// Writes are posted with a sign, unlike the unsigned list request.
						String resultStr = http.doPost(url, dataForApi.getNameValueWithSign());
						if ("0".equals(resultStr)) {
							msg.what = NET_ERROR;
						} else {
							JSONObject mJS = new JSONObject(resultStr);
							String resultCode = mJS.getString("Code");
							String resultMsg = mJS.getString("Msg");
							if ("0".equals(resultCode)) {
								msg.what = SUBMIT_DATA_SUCCESS;
								msg.obj = resultMsg;
							} else {
								msg.what = SUBMIT_DATA_FAILURE;
								msg.obj = resultMsg;
							}
						}
					} catch (JSONException e) {
						msg.what = SUBMIT_DATA_FAILURE;
						msg.obj = "产生异常";
					}
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Every message first hides the progress dialog started by the request.
			hideProgressDialog();
			switch (msg.what) {
			case NET_ERROR:
				ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.net_error));
				break;
				//			  显示费用列表
			case LOAD_DATA_SUCCESS:
				showBillList();
				break;
			case LOAD_DATA_FAIL:
				// Load failures only close the dialog; msg.obj is not shown.
				break;
				//			 费用保存成功后
			case SUBMIT_DATA_SUCCESS:
				ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.phone_ask_set_fee_success));
				// Closes the popup before reloading, so the refreshed list is visible.
				if (popWd != null && popWd.isShowing()) {
					popWd.dismiss();
					popWd = null;
				}
				reloadDataInfo();
				break;
			case SUBMIT_DATA_FAILURE:
				// On every failure path msg.obj holds a string, either the server Msg or a fixed
				// text.
				ToastDialog.showToast(mainActivity, msg.obj.toString());
				break;
				//			  删除费用成功
			case DELETE_FEE_SUCCESS:
				ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.phone_ask_delete_fee_success));
				if (serviceCostLay != null) {
					try {
						int count = serviceCostLay.getChildCount();
						int tag = (Integer)msg.obj;
						// The row is found by its stored tag, not by index, since tags are not
						// renumbered: with tags 0,1,2, removing 1 leaves tags 0,2 at indices 0,1,
						// so deleting tag 2 removes index 1.
						for (int i = 0; i < count ; i++) {
							View mv = serviceCostLay.getChildAt(i);
							int pos = (Integer)mv.findViewById(R.id.service_delete_img).getTag(R.id.ask_service_time_work_pos);
							if (tag == pos) {
								serviceCostLay.removeViewAt(i);
								break;
							}
						}
					} catch (Exception e) {
					}
				}
				break;
			case DELETE_FEE_FAILURE:
				ToastDialog.showToast(mainActivity, msg.obj.toString());
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 重新加载数据
	 */
	private void reloadDataInfo(){
		// Clears every row and reloads, so the list matches the server and scrolls to the newest
		// entry.
		if (serviceCostLay != null) {
			serviceCostLay.removeAllViews();
			serviceCostLay.invalidate();
			isReload = true;
			loadDataInfo();
		}
	}
	
	/**
	 * @param workFeeId 删除已设置 费用
	 */
	private void deleteWorkFee(final String workFeeId,final int feePos){
		showProgressDialog("正在删除...");
		new Thread(){
			@Override
			public void run() {
				Message msg = new Message();
				try{
					String url = https.url42;
					JSONObject json = new JSONObject();
					json.put("DoctorId", doctorId);
					// The id is sent as a string.
					json.put("Id",""+workFeeId);
					DataForApi dataForApi = new DataForApi(mainActivity, https.cmd21, json);
					String resultStr = http.doPost(url, dataForApi.getNameValueWithSign());
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject mJs = new JSONObject(resultStr);
						String resultCode = mJs.getString("Code");
						String resultMsg = mJs.getString("Msg");
						if ("0".equals(resultCode)) {
							msg.what = DELETE_FEE_SUCCESS;
							// The position goes back to the handler, which removes only that row
							// instead of reloading.
							msg.obj = feePos;
						}else{
							msg.what = DELETE_FEE_FAILURE;
							msg.obj = resultMsg;
						}
					}
				}catch(JSONException e){
					msg.what = DELETE_FEE_FAILURE;
					msg.obj = "产生异常";
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}
}
