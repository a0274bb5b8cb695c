/*
 * Shows one forum section, passed in the launching intent as "block", under three tabs (all,
 * latest, essence) that swap fragments in a single container. The top-right button needs a stored
 * login. If the section has not been joined, it opens a confirm dialog whose confirm button sends
 * an AddForum request on a worker thread; otherwise it opens the post screen for a result. Worker
 * results come back through a main-thread Handler, which closes the progress dialog, shows a toast
 * and reloads the current tab's fragment. Leaving by the back button or the back key returns
 * whether a section was joined as the "isAdded" extra.
 */
package telnonia.com.cn.newversion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.ZhiyouBlockBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.fragment.BlockDetailAllFragment;
import telnonia.com.cn.fragment.BlockDetailEssenceFragment;
import telnonia.com.cn.fragment.BlockDetailLatestFragment;
import telnonia.com.cn.listener.FragmentReloadListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.ConfirmDialog;

import org.json.JSONObject;

/**
 * 版块详情
 */
public class ZhiyouBlockDetail extends FragmentActivity implements View.OnClickListener {

	/**
	 * Message codes for the join request. They share the Handler's what values with NET_ERROR and
	 * the send-post codes below, so each value must stay distinct.
	 */
	private static final int NO_LOGIN_ERROR = 7;
	private static final int ADD_BLOCK_FAIL = 6;
	private static final int ADD_BLOCK_SUCCESS = 5;

	/**
	 * Set in initData and read by the worker thread in addTheBlock to get the user ID and build
	 * the request.
	 */
	private Context mainContext;
	private CustomDialog dialog;

	/**
	 * Section from the launching intent. It stays null if the extra is missing or of another type,
	 * and the post button then shows a missing-info toast.
	 */
	private ZhiyouBlockBean block;

	private Button backBtn;
	private TextView allBtn, latestBtn, essenceBtn;
	private ImageView questBtn;// 提问、编辑

	/**
	 * Join prompt. It is kept so that onClick can dismiss it when its dlg_cancel or dlg_confirm
	 * buttons are clicked, and so that onDestroy can close it.
	 */
	private ConfirmDialog mConfirmDialog;

	// 当前为第几页
	private int crtPage = 0;

	/**
	 * One fragment per tab. Each is created on the first visit and reused afterwards, so the
	 * back-stack entry named after its tab index can be restored.
	 */
	private Fragment allFragment;
	private Fragment latestFragment;
	private Fragment essenceFragment;

	/**
	 * Set to true once a join succeeds and sent back to the caller as "isAdded" when the screen
	 * closes; other code can also set it through setIsEdit.
	 */
	private boolean isEdit = false;// 是否有变化

	private final String FILE_TYPE = "2";
	/**
	 * Request code for SendPostActivity; onActivityResult reloads the current tab only for this
	 * code.
	 */
	private final int REQUEST_PHOTO_SEND = 1;

	private final int NET_ERROR = 0;// 网络错误
	private final int SEND_POST_FAIL = 1;
	private final int SEND_POST_SUCCESS = 2;

	/**
	 * Value sent as "UserType" in the AddForum request.
	 */
	private final String USER_TYPE = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhiyou_block_detail_layout);
		// initView must run before initData, because showCurrentPage(0) in initData recolours the
		// tab views that initView looks up.
		initView();
		initData();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the prompt if it is still open, so it does not outlive the activity.
		if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
			mConfirmDialog.dismiss();
		}
		mConfirmDialog = null;
	}

	/**
	 * 初始化控件资源
	 */
	private void initView() {

		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		questBtn = (ImageView) findViewById(R.id.top_bar_right_btn);
		allBtn = (TextView) findViewById(R.id.block_all_btn);
		latestBtn = (TextView) findViewById(R.id.block_latest_btn);
		essenceBtn = (TextView) findViewById(R.id.block_essence_btn);

		backBtn.setOnClickListener(this);
		questBtn.setOnClickListener(this);
		allBtn.setOnClickListener(this);
		latestBtn.setOnClickListener(this);
		essenceBtn.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mainContext = this;
		try {
			// Any failure here leaves block null instead of stopping the screen.
			block = (ZhiyouBlockBean) getIntent().getSerializableExtra("block");
		} catch (Exception e) {
		}
		// Opens the all tab. block must already be read here, because it goes into the fragment
		// arguments.
		showCurrentPage(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			// Closing returns the join flag to the caller; onBackPressed does the same for the
			// back key.
			Intent intent = new Intent();
			intent.putExtra("isAdded", isEdit);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.top_bar_right_btn:
			// 判断已经登录
			if (!isLogined()) {
				ToastDialog.showToast(this, getString(R.string.no_login));
				gotoLogin();
				return;
			}

			// Logged in: either ask the user to join the section or open the post screen.
			gotoQuestionOrExamine();
			break;
		case R.id.block_all_btn:
			showCurrentPage(0);
			break;
		case R.id.block_latest_btn:
			showCurrentPage(1);
			break;
		case R.id.block_essence_btn:
			showCurrentPage(2);
			break;
		// The join prompt's buttons reach this listener because gotoQuestionOrExamine registers
		// this activity on the ConfirmDialog.
		case R.id.dlg_cancel:
			if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
				mConfirmDialog.dismiss();
			}
			mConfirmDialog = null;
			break;

		case R.id.dlg_confirm:
			if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
				mConfirmDialog.dismiss();
			}

			mConfirmDialog = null;
			// The prompt is dismissed and cleared before the request starts, so no dialog
			// reference is left over whatever the result.
			addTheBlock();
			break;
		default:
			break;
		}
	}

	/**
	 * 转到我要提问或上传 如果是未添加版块，提示先添加版块
	 */
	private void gotoQuestionOrExamine() {
		// "0" marks a section the user has not joined. Any other value, including null, goes
		// straight to the post screen.
		if (block != null && "0".equals(block.getIsMyForum())) {
			// 提示未添加版块
			mConfirmDialog = new ConfirmDialog(ZhiyouBlockDetail.this,
					R.style.MyDialog);
			mConfirmDialog.showDialog(0, 0, 0, R.style.mystyle2);
			mConfirmDialog.setMTitle("提示");
			mConfirmDialog.setContent("只有加入版块才能发布新帖哦");
			mConfirmDialog.setPosContent("加入版块");
			mConfirmDialog.setTouchOutside(true);
			mConfirmDialog.setmOnClickListener(this);
		} else {
			// 提问、上传
			gotoMyQuestion();
		}
	}

	/**
	 * 转到发帖界面
	 */
	private void gotoMyQuestion() {
		// An empty forum ID gets a toast instead of the post screen.
		if (block == null || "".equals(block.getForumId())) {
			ToastDialog.showToast(this, getString(R.string.block_info_lack));
			return;
		}
		Intent mIntent = new Intent(ZhiyouBlockDetail.this,
				SendPostActivity.class);
		mIntent.putExtra("forumId", block.getForumId());
		mIntent.putExtra("forumName", block.getForumName());
		// The result returns to onActivityResult under REQUEST_PHOTO_SEND.
		startActivityForResult(mIntent, REQUEST_PHOTO_SEND);
	}

	/**
	 * 显示当前页
	 * 
	 * @param pos
	 */
	private void showCurrentPage(int pos) {
		// crtPage decides which fragment refreshCrtPage and reloadData reload.
		crtPage = pos;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		// Every tab follows the same pattern. The first visit creates the fragment with block as
		// its "block" argument and commits a replace under a back-stack entry named after the tab
		// index. Later visits pop back to that entry.
		switch (pos) {
		case 0:
			selectTab(0);
			if (allFragment == null) {
				allFragment = new BlockDetailAllFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("block", block);
				allFragment.setArguments(bundle);
				transaction.replace(R.id.block_detail_container, allFragment);
				transaction.addToBackStack("0");
				transaction.commit();
			} else {
				// With flags 0, the pop removes every entry above the named one and leaves it on
				// top. For example, after visiting all, latest and essence the entries are
				// "0","1","2"; tapping all pops "2" and "1". If nothing is popped (the name is
				// absent, or its entry is already on top), it returns false and a new replace
				// entry is added instead.
				if (!fm.popBackStackImmediate("0", 0)) {
					transaction.replace(R.id.block_detail_container, allFragment);
					transaction.addToBackStack("0");
					transaction.commit();
				}
			}
			break;
		case 1:
			selectTab(1);
			if (latestFragment == null) {
				latestFragment = new BlockDetailLatestFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("block", block);
				latestFragment.setArguments(bundle);
				transaction.replace(R.id.block_detail_container, latestFragment);
				transaction.addToBackStack("1");
				transaction.commit();
			} else {
				if (!fm.popBackStackImmediate("1", 0)) {
					transaction.replace(R.id.block_detail_container, latestFragment);
					transaction.addToBackStack("1");
					transaction.commit();
				}
			}
			break;
		case 2:
			selectTab(2);
			if (essenceFragment == null) {
				essenceFragment = new BlockDetailEssenceFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("block", block);
				essenceFragment.setArguments(bundle);
				transaction.replace(R.id.block_detail_container, essenceFragment);
				transaction.addToBackStack("2");
				transaction.commit();
			} else {

				if (!fm.popBackStackImmediate("2", 0)) {
					transaction.replace(R.id.block_detail_container, essenceFragment);
					transaction.addToBackStack("2");
					transaction.commit();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 重新加载当前页面数据
	 */
	private void refreshCrtPage() {
		// Refreshes whichever tab is showing. A null fragment, or one that is not a
		// FragmentReloadListener, is skipped by the empty catch.
		switch (crtPage) {
		case 0:

			try {
				((FragmentReloadListener) allFragment)
				.reload(null);
			} catch (Exception e) {
			}

			break;
		case 1:
			try {
				((FragmentReloadListener) latestFragment)
				.reload(null);
			} catch (Exception e) {
			}
			break;
		case 2:
			try {
				((FragmentReloadListener) essenceFragment)
				.reload(null);
			} catch (Exception e) {
			}
			break;

		default:
			break;
		}


	}

	/**
	 * 选择当前的Tab
	 * 
	 * @param pos
	 */
	private void selectTab(int pos) {
		// The selected tab gets a white background and green text; the other two get a green
		// background and white text.
		switch (pos) {
		case 0:
			allBtn.setBackgroundColor(getResources().getColor(R.color.white));
			latestBtn
			.setBackgroundColor(getResources().getColor(R.color.bg_green));
			essenceBtn.setBackgroundColor(getResources()
					.getColor(R.color.bg_green));
			allBtn.setTextColor(getResources().getColor(R.color.text_green));
			latestBtn.setTextColor(getResources().getColor(R.color.white));
			essenceBtn.setTextColor(getResources().getColor(R.color.white));
			break;

		case 1:
			allBtn.setBackgroundColor(getResources().getColor(R.color.bg_green));
			latestBtn.setBackgroundColor(getResources().getColor(R.color.white));
			essenceBtn.setBackgroundColor(getResources()
					.getColor(R.color.bg_green));
			allBtn.setTextColor(getResources().getColor(R.color.white));
			latestBtn
			.setTextColor(getResources().getColor(R.color.text_green));
			essenceBtn.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			allBtn.setBackgroundColor(getResources().getColor(R.color.bg_green));
			latestBtn
			.setBackgroundColor(getResources().getColor(R.color.bg_green));
			essenceBtn.setBackgroundColor(getResources().getColor(R.color.white));
			allBtn.setTextColor(getResources().getColor(R.color.white));
			latestBtn.setTextColor(getResources().getColor(R.color.white));
			essenceBtn
			.setTextColor(getResources().getColor(R.color.text_green));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_PHOTO_SEND:
			// Reloads only when the post screen returned OK with the extra "success" set to true.
			if (resultCode == RESULT_OK && data != null
					&& data.getBooleanExtra("success", false)) {
				// 重新加载数据
				reloadData();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 显示进度条
	 * 
	 * @param msg
	 */
	private void showProgressDialog(String msg) {
		// Replaces any earlier dialog reference, so dismissProgressDialog closes only the latest
		// one.
		dialog = new CustomDialog(ZhiyouBlockDetail.this, 180, 180,
				R.layout.layout_dialog, R.style.Theme_dialog);
		dialog.show();
		TextView mMessage = (TextView) dialog.findViewById(R.id.message);
		mMessage.setText(msg);
	}

	/**
	 * 关闭进度条
	 */
	private void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/**
	 * Created on the main thread, so messages sent from addTheBlock's worker are handled here on
	 * the UI thread. Each message first closes the progress dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case NET_ERROR:
				ToastDialog.showToast(ZhiyouBlockDetail.this,
						getString(R.string.net_error));
				break;
			case SEND_POST_FAIL:
				ToastDialog.showToast(ZhiyouBlockDetail.this,
						getString(R.string.send_post_fail));
				break;
			case SEND_POST_SUCCESS:
				ToastDialog.showToast(ZhiyouBlockDetail.this,
						getString(R.string.send_post_success));
				// 重新加载数据
				reloadData();
				break;
			case ADD_BLOCK_SUCCESS:
				ToastDialog.showToast(ZhiyouBlockDetail.this,
						getString(R.string.add_block_success));
				// block is non-null here, because the prompt that leads to addTheBlock only opens
				// when block is non-null. Setting "1" makes the next tap on the post button skip
				// the prompt.
				isEdit = true;
				block.setIsMyForum("1");
				refreshCrtPage();
				break;
			case NO_LOGIN_ERROR:
				ToastDialog.showToast(ZhiyouBlockDetail.this,
						getString(R.string.no_login));
				break;
			case ADD_BLOCK_FAIL:
				ToastDialog.showToast(ZhiyouBlockDetail.this,
						getString(R.string.add_block_fail));
				break;
			default:
				break;
			}
		}
	};



	/**
	 * 重新加载数据
	 */
	private void reloadData() {
		// Reloads the all or latest tab when one of them is current; refreshCrtPage covers all
		// three tabs.
		if (crtPage == 0) {
			try {
				((FragmentReloadListener) allFragment)
				.reload(null);
			} catch (Exception e) {
			}
		} else if (crtPage == 1) {
			try {
				((FragmentReloadListener) latestFragment)
				.reload(null);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The back key finishes with the join flag instead of popping the fragment back stack, so
		// the per-tab entries are used only by showCurrentPage.
		Intent intent = new Intent();
		intent.putExtra("isAdded", isEdit);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}


	/**
	 * 添加到我的版块
	 */
	private void addTheBlock() {
		// Shown before the thread starts. The handler closes it for every result code, since each
		// path through run ends in sendMessage.
		showProgressDialog(getString(R.string.now_request));
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					JSONObject jsonObject = new JSONObject();
					// The body holds the user ID from stored preferences, the fixed user type and
					// the section's forum ID, sent through DataForApi as a signed AddForum call.
					jsonObject.put("UserId",
							SharedPreferencesclass.getUserID(mainContext));
					jsonObject.put("UserType", USER_TYPE);
					jsonObject.put("ForumId", block.getForumId());
					DataForApi dataForApi = new DataForApi(mainContext,
							"AddForum", jsonObject);
					String str = http.doPost("https://api.example/WebServiceMobileClientApi.asmx/Excute",
							dataForApi.getNameValueWithSign());
					// A reply of "0" from http.doPost counts as a network failure. Otherwise the
					// reply is JSON, and a "Code" of "0" means the section was joined.
					if ("0".equals(str)) {
						msg.what = NET_ERROR;// 网络错误
					} else {
						JSONObject jsonAll = new JSONObject(str);
						String code = jsonAll.getString("Code");
						if ("0".equals(code)) {
							msg.what = ADD_BLOCK_SUCCESS;
						} else {
							msg.what = ADD_BLOCK_FAIL;
						}
					}

				} catch (Exception e) {
					// Bad JSON, a missing Code or a null block all end here as a join failure.
					msg.what = ADD_BLOCK_FAIL;
				}

				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 判断是否已经登录， 从本地获取
	 * 
	 * @return
	 */
	private boolean isLogined() {
		boolean isLogined = false;
		SharedPreferences sharedPreferences = getSharedPreferences("search",
				Context.MODE_PRIVATE);
		// With no "result" entry the default "-1" is returned, which counts as logged out; any
		// stored value counts as logged in.
		String resultString = sharedPreferences.getString("result", "-1");
		if ("-1".equals(resultString)) {
			isLogined = false;
		} else {
			isLogined = true;
		}
		return isLogined;
	}

	/**
	 * 若是还没有登录，转到登录界面
	 */
	private void gotoLogin() {
		// Started without requesting a result, so coming back from login does not restart the post
		// flow.
		Intent mIntent = new Intent(this, DoctorLoginActivity.class);
		startActivity(mIntent);
	}

}
