/*
 * Builds the forum home screen with four sections: hot posts, latest posts, the forums the user
 * follows, and recommended forums. loadData posts to the handler, which runs loadBlockData. That
 * method starts a worker thread, which may first log into the forum through loginZhiyou (this
 * fetches the profile via getUserInfo). The worker then queries the forum list, refills the four
 * shared lists and sends a message code. On the main thread, handleMessage hides the progress bars
 * and either rebuilds every section through showData or shows no-data text. The handler must exist
 * before any load is requested, and onDestroyView clears it, which the worker checks before
 * sending.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.asntask.XmlParseUtil;
import telnonia.com.cn.bean.UserInfo;
import telnonia.com.cn.bean.ZhiyouBlockBean;
import telnonia.com.cn.bean.ZhiyouPostBean;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.newversion.AddBlockActivity;
import telnonia.com.cn.newversion.BlockDetailSearchActivity;
import telnonia.com.cn.newversion.DoctorLoginActivity;
import telnonia.com.cn.newversion.ZhiyouBlockDetail;
import telnonia.com.cn.newversion.ZhiyouBlockQuestionDetail;
import telnonia.com.cn.newversion.ZhiyouHotPostActivity;
import telnonia.com.cn.newversion.ZhiyouLatestPostActivity;
import telnonia.com.cn.newversion.ZhiyouMyCollectActivity;
import telnonia.com.cn.newversion.ZhiyouMyPostActivity;
import telnonia.com.cn.newversion.ZhiyouMyReplyActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseFragment;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.view.CircularImage;
import telnonia.com.cn.view.PullDownElasticImpl;
import telnonia.com.cn.view.PullDownScrollView;
import telnonia.com.cn.view.PullDownScrollView.RefreshListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 指有圈
 * 
 */
public class ZhiyouFragment extends BaseFragment implements OnClickListener,
		FragmentSelectedListener, RefreshListener {

	/**
	 * Sent as the "Platform" field of the forum login request in loginZhiyou.
	 */
	private static final String PLAT_TYPE = "1";

	/** 用户类型 普通用户 */
	private final String USER_TYPE = "2";

	/**
	 * Message codes that handleMessage switches on. A Message from obtainMessage starts with what
	 * 0, so any path that never assigns what ends up as NET_ERROR.
	 */
	private final static int LOAD_DATA_FAIL = 1;
	private final static int LOAD_DATA_SUCCESS = 2;
	private final static int NET_ERROR = 0;
	private final static int LOAD_DYNAMIC_COUNT = 3;

	/**
	 * Kept from onCreateView and reused by initRightMenu and the item builders to inflate their
	 * layouts.
	 */
	private LayoutInflater mainInflater;
	private Activity mainActivity;
	private Handler handler;
	private PopupWindow menuPop;
	private View mainView;
	private TextView hotNoDataTv, latestNoDataTv,myNoDatatv, recoNoDataTv,
			myCountTv ,titleTv,contTv;
	private ProgressBar hotPrg, latestPrg, myPrg, recoPrg;
	private CircularImage blockHeadImg;
	private ImageView headImg,unreadImg;
	private LinearLayout hotLay, latestLay, myBlockLay, recomBlockLay;
	private CustomDialog mCustomDialog;
	private PullDownScrollView pullDownScrollView;
	/**
	 * The same list instances live for the whole fragment; the worker clears and refills them, and
	 * showData reads them after the success message arrives.
	 */
	private List<ZhiyouBlockBean> myBlockList, recoBlockList;
	private List<ZhiyouPostBean> hotPostList, latestPostList;
	/**
	 * isToLogin makes the next worker run call loginZhiyou first; isLoadingCount stops
	 * loadDynamicCount from starting a second thread while one is running.
	 */
	private boolean isToLogin, isLoadingCount;
	private ImageLoader imageLoader;
	private DisplayImageOptions loaderOptions;

	/**
	 * onActivityResult dispatches on these codes; REQUEST_MY_POST and REQUEST_MY_REPLY have no
	 * case of their own, so they reach the default branch, which refreshes the unread counts.
	 */
	private final int REQUEST_ADD_BLOCK = 101;
	private final int REQUEST_TO_DETAIL = 102;
	private final int REQUEST_MY_POST = 103;
	private final int REQUEST_MY_REPLY = 104;
	private final int REQUEST_LOGIN = 105;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity serves as the Context for intents, preferences, dimension conversion
		// and new row layouts throughout the fragment.
		mainActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainInflater = inflater;
		mainView = inflater.inflate(R.layout.zhiyou_fragment2, null);
		// The handler is created before the views are wired, so every later loadData or worker
		// message has a target.
		initHandler();
		init();
		return mainView;
	}
	
	@Override
	public void onDestroyView() {
		// Dropping queued work removes pending loadData runnables and the delayed runnable from
		// fragmentSelected, so none of them touch views that are gone. Nulling the field lets the
		// worker skip sending its result.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// A reload happens only when the stored update flag reads exactly "1"; any other value,
		// including null, leaves the sections as they are.
		if ("1".equals(SharedPreferencesclass.getNeedUpdate(null))) {
			loadData();
			new SharedPreferencesclass(42, "");
		}
		super.onResume();
	}

	/**
	 * Binds the section views, wires the listeners and creates the four empty lists, so the worker
	 * and showData never meet a null list.
	 */
	private void init() {
		hotNoDataTv = (TextView) mainView.findViewById(R.id.hot_no_data);
		latestNoDataTv = (TextView) mainView.findViewById(R.id.latest_no_data);
		myNoDatatv = (TextView) mainView.findViewById(R.id.attention_no_data);
		recoNoDataTv = (TextView) mainView.findViewById(R.id.no_attention_no_data);
		unreadImg = (ImageView)mainView.findViewById(R.id.unread_img);
		hotPrg = (ProgressBar) mainView.findViewById(R.id.hot_prg);
		latestPrg = (ProgressBar) mainView.findViewById(R.id.latest_prg);
		myPrg = (ProgressBar) mainView.findViewById(R.id.attention_prg);
		recoPrg = (ProgressBar) mainView.findViewById(R.id.no_attention_prg);
		myCountTv = (TextView) mainView.findViewById(R.id.attention_count);

		hotLay = (LinearLayout) mainView.findViewById(R.id.hot_post_lay);
		latestLay = (LinearLayout) mainView.findViewById(R.id.latest_post_lay);
		myBlockLay = (LinearLayout) mainView
				.findViewById(R.id.attention_lay);
		recomBlockLay = (LinearLayout) mainView
				.findViewById(R.id.no_attention_lay);

		pullDownScrollView = (PullDownScrollView) mainView
				.findViewById(R.id.fresh_lay);

		Button leftMenu = (Button) mainView.findViewById(R.id.top_bar_back_btn);
		ImageView rightMenu = (ImageView) mainView
				.findViewById(R.id.top_bar_right_btn);

		// Opens the side menu on the initial press rather than on release, and returns true so the
		// press is consumed. A host other than NewMainActivity consumes the press with no effect.
		leftMenu.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				// 手指按下时显示菜单
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (mainActivity instanceof NewMainActivity) {
						((NewMainActivity) mainActivity).showMenu();
					}
					result = true;
				}
				return result;
			}
		});

		rightMenu.setOnClickListener(this);
		mainView.findViewById(R.id.add_block_btn).setOnClickListener(this);
		mainView.findViewById(R.id.more_hot).setOnClickListener(this);
		mainView.findViewById(R.id.more_latest).setOnClickListener(this);
		mainView.findViewById(R.id.search_lay).setOnClickListener(this);
		// A pull-down gesture calls onRefresh, which reloads the data; handleMessage later ends
		// the refresh animation.
		pullDownScrollView.setRefreshListener(this);
		pullDownScrollView.setPullDownElastic(new PullDownElasticImpl(
				mainActivity));
		// The popup is built once here; showPopMenu rebuilds it only if the field is null.
		initRightMenu();

		myBlockList = new ArrayList<ZhiyouBlockBean>();
		recoBlockList = new ArrayList<ZhiyouBlockBean>();
		hotPostList = new ArrayList<ZhiyouPostBean>();
		latestPostList = new ArrayList<ZhiyouPostBean>();
	}

	/**
	 * 初始化右菜单
	 */
	private void initRightMenu() {
		// The menu content is inflated without a parent, and the PopupWindow wraps it at its own
		// content size.
		View view = mainInflater.inflate(R.layout.zhiyou_right_menu, null);
		menuPop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		view.findViewById(R.id.add_block).setOnClickListener(this);
		view.findViewById(R.id.my_post).setOnClickListener(this);
		view.findViewById(R.id.my_collect).setOnClickListener(this);
		view.findViewById(R.id.my_reply).setOnClickListener(this);

		// A focusable popup that has a background drawable takes key focus and closes on outside
		// touches or back.
		menuPop.setFocusable(true);
		menuPop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popup_white_bg));
		menuPop.setAnimationStyle(R.style.zhiyouQuestionPopAnima);
	}

	/**
	 * 加载信息
	 */
	private void loadData() {
		// Posting instead of calling directly keeps loadBlockData, which changes views, on the
		// handler's thread. Any exception raised while preparing the load is logged rather than
		// thrown.
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					loadBlockData();
				} catch (Exception e) {
					L.e(e.toString());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each popup entry and the add button check login first; when logged out they show a toast
		// and open the login screen instead.
		switch (v.getId()) {
		case R.id.top_bar_back_btn:// 左菜单
			try {
				InputMethodManager imm = (InputMethodManager) mainActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// getCurrentFocus may return null; the catch absorbs the resulting exception, and
				// the side menu still opens below.
				imm.hideSoftInputFromWindow(mainActivity.getCurrentFocus()
						.getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			((NewMainActivity) mainActivity).showMenu();
			break;
		case R.id.top_bar_right_btn:// 右菜单
			showPopMenu(v);
			break;
		case R.id.search_lay:
			gotoSearch();
			break;
		case R.id.more_hot:// 更多热帖
			gotoHotPost();
			break;
		case R.id.more_latest:// 更多最新
			gotoLatestPost();
			break;
		// This listener is attached to the followed-forums area only while logged out (see
		// loadBlockData), so a tap there leads to login.
		case R.id.attention_lay:// 我的关注
			if (!isLogined()) {
				gotoLogin();
			}
			break;
		case R.id.add_block_btn:// 添加版块
			if (!isLogined()) {
				ToastDialog.showToast(mainActivity, getTheString(
						R.string.no_login));
				gotoLogin();
			} else {
				gotoAddBlock();
			}
			break;
		case R.id.add_block:// 添加版块
			if (!isLogined()) {
				ToastDialog.showToast(mainActivity,getTheString(
						R.string.no_login));
				gotoLogin();
			} else {
				gotoAddBlock();
			}
			break;
		case R.id.my_post:// 我的话题
			if (!isLogined()) {
				ToastDialog.showToast(mainActivity,getTheString(
						R.string.no_login));
				gotoLogin();
			} else {
				gotoMyPost();
			}
			break;
		case R.id.my_reply:// 我的回复
			if (!isLogined()) {
				ToastDialog.showToast(mainActivity, getTheString(
						R.string.no_login));
				gotoLogin();
			} else {
				gotoMyReply();
			}
			break;
		case R.id.my_collect:// 我的收藏
			if (!isLogined()) {
				ToastDialog.showToast(mainActivity, getTheString(
						R.string.no_login));
				gotoLogin();
			} else {
				gotoMyCollect();
			}
			break;
		}
	}

	/**
	 * 显示右侧菜单
	 */
	private void showPopMenu(View v) {
		if (menuPop == null) {
			initRightMenu();
		}
		// The same button toggles the popup: it dismisses the menu when open and shows it
		// otherwise.
		if (menuPop.isShowing()) {
			menuPop.dismiss();
		} else {
			View view = mainView.findViewById(R.id.top_bar);
			Rect frame = new Rect();
            // The top of the window's visible frame is taken as the status bar height. Example: a
            // 48px top bar under a 24px status bar places the popup 72px from the top, against the
            // right edge, just below the bar.
            mainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            menuPop.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 0, view.getHeight()+statusBarHeight);
			// Unread counts are fetched only for a logged-in user, and only when the menu is being
			// opened.
			if (isLogined()) {
				loadDynamicCount();
			}
		}
	}

	/**
	 * 跳转到添加板块页面
	 */
	private void gotoAddBlock() {
		// The popup is closed before leaving, so it is not still showing when the user returns.
		if (menuPop != null && menuPop.isShowing()) {
			menuPop.dismiss();
		}
		try {
			Intent intent = new Intent(mainActivity, AddBlockActivity.class);
			// Started for a result so that onActivityResult can reload when a forum was added.
			startActivityForResult(intent, REQUEST_ADD_BLOCK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转到我的话题页面
	 */
	private void gotoMyPost() {
		if (menuPop != null && menuPop.isShowing()) {
			menuPop.dismiss();
		}
		Intent intent = new Intent(mainActivity, ZhiyouMyPostActivity.class);
		startActivityForResult(intent, REQUEST_MY_POST);
	}

	/**
	 * 跳转到我的回复页面
	 */
	private void gotoMyReply() {
		if (menuPop != null && menuPop.isShowing()) {
			menuPop.dismiss();
		}
		Intent intent = new Intent(mainActivity, ZhiyouMyReplyActivity.class);
		startActivityForResult(intent, REQUEST_MY_REPLY);
	}

	/**
	 * 跳转到我的收藏页面
	 */
	private void gotoMyCollect() {
		if (menuPop != null && menuPop.isShowing()) {
			menuPop.dismiss();
		}
		Intent intent = new Intent(mainActivity, ZhiyouMyCollectActivity.class);
		// Started without a result code, so returning from collections does not reach
		// onActivityResult through this path.
		startActivity(intent);
	}

	/**
	 * 转到登录页面
	 */
	private void gotoLogin() {
		try {
			if (menuPop != null && menuPop.isShowing()) {
				menuPop.dismiss();
			}
			Intent intent = new Intent(mainActivity, DoctorLoginActivity.class);
			// A RESULT_OK reply to REQUEST_LOGIN makes onActivityResult reload all sections.
			startActivityForResult(intent, REQUEST_LOGIN);
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

	/**
	 * 刷新数据
	 * 
	 */
	@Override
	public void fragmentSelected(Bundle bundle) {
		// Requests a forum login on the next worker run. The delayed runnable is dropped by
		// onDestroyView if the view goes away first.
		isToLogin = true;
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadData();
				if (isLogined()) {
					loadDynamicCount();
				}
			}
		}, 100);
	}

	/**
	 * 加载圈主数据
	 */
	private void loadBlockData() {
		// The user id is chosen on the main thread before the worker starts. It is "0" when logged
		// out of the app or not yet logged into the forum, and the stored user id otherwise.
		final String userId;
		if (!isLogined()) {
			userId = "0";
			myNoDatatv.setVisibility(View.VISIBLE);
			myNoDatatv.setText(getTheString(
					R.string.login_immediately));
			myBlockLay.setOnClickListener(this);
			// Logged-out users skip the forum login in the worker, because the flag is cleared
			// here before the thread starts.
			isToLogin = false;
		} else {
			myNoDatatv.setText(getTheString(
					R.string.you_have_no_block));
			myBlockLay.setOnClickListener(null);
			// The followed-forums progress shows only when logged in; hideProgressBar applies the
			// same condition when hiding it.
			showProgressbar(2, true);
			if (!"1".equals((SharedPreferencesclass
					.getIsBBSLogin(mainActivity)))) {
				userId = "0";
			} else {
				userId = SharedPreferencesclass.getUserID(mainActivity);
			}
		}
		showProgressbar(0, true);
		showProgressbar(1, true);
		showProgressbar(3, true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String uId = userId;
				Message msg = handler.obtainMessage();
				boolean isSuccess = false;
				// loginZhiyou returns the server's State value on success and "-10" on any
				// failure. Codes "0" to "3" switch the query to the stored user id and record the
				// forum login as "1", so later loads pick that id up directly.
				if (isToLogin) {
					String resultCode = loginZhiyou();
					if ("0".equals(resultCode) || "1".equals(resultCode)
							|| "2".equals(resultCode) || "3".equals(resultCode)) {
						uId = SharedPreferencesclass
								.getUserID(mainActivity);
						SharedPreferencesclass.saveIsBBSLogin(
								mainActivity, "1");
					}
				}
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("UserId", uId);
					jsonObject.put("UserType", USER_TYPE);

					// Queries the forum list with the chosen user id and user type "2".
					String strResult = http.doPost(
								"http://svrapi.forum.example/WebServiceMobileClientApi.asmx/Excute",
							new DataForApi(mainActivity, "QueryForumListNew",
									jsonObject).getNameValuePairWithoutSign());
					if ("0".equals(strResult)) {// 网络或服务器错误
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(strResult);
						// A Code other than "0" leaves what unassigned, which is 0, so
						// handleMessage treats it as NET_ERROR and shows the network toast.
						if ("0".equals(jsRt.getString("Code"))) {
							JSONObject jsDt = jsRt.getJSONObject("Data");
							List<ZhiyouBlockBean> myList = GsonUtil
									.jsonArrayToList(
											jsDt.getString("AttentionedForum"),
											ZhiyouBlockBean.class);
							List<ZhiyouBlockBean> recList = GsonUtil
									.jsonArrayToList(
											jsDt.getString("RecommendForum"),
											ZhiyouBlockBean.class);
							List<ZhiyouPostBean> hotList = GsonUtil
									.jsonArrayToList(jsDt.getString("HotPost"),
											ZhiyouPostBean.class);
							List<ZhiyouPostBean> latestList = GsonUtil
									.jsonArrayToList(
											jsDt.getString("LatestPost"),
											ZhiyouPostBean.class);
							// 清除数据
							myBlockList.clear();
							recoBlockList.clear();
							hotPostList.clear();
							latestPostList.clear();

							// One non-empty section is enough for success; if all four come back
							// empty, LOAD_DATA_FAIL shows no-data text in every section.
							if (hotList != null && hotList.size() > 0) {
								hotPostList.addAll(hotList);
								isSuccess = true;
							}
							if (latestList != null && latestList.size() > 0) {
								latestPostList.addAll(latestList);
								isSuccess = true;
							}
							if (myList != null && myList.size() > 0) {
								myBlockList.addAll(myList);
								isSuccess = true;
							}
							if (recList != null && recList.size() > 0) {
								recoBlockList.addAll(recList);
								isSuccess = true;
							}
							if (isSuccess) {
								msg.what = LOAD_DATA_SUCCESS;
							} else {
								msg.what = LOAD_DATA_FAIL;
							}
						}
					}
				} catch (Exception e) {
					msg.what = LOAD_DATA_FAIL;
				}
				// The handler is null once onDestroyView has run, and the result is then only
				// logged.
				if (handler != null) {
					handler.sendMessage(msg);
				} else {
					L.e("--handler is null--");
				}
			}
		}).start();
	}

	/**
	 * 添加帖子条目
	 * 
	 * @param post
	 */
	private void addPostItem(LinearLayout lay, final ZhiyouPostBean post,
			boolean showLine) {
		// The item is inflated without a parent, so its layout params are set here explicitly,
		// with a top margin from Util.typedValueApplyDimension of 1.5.
		View view = mainInflater.inflate(R.layout.zhiyou_post_list_item, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.topMargin = (int) Util.typedValueApplyDimension(mainActivity,
				1.5f);
		view.setLayoutParams(params);
		// The headImg field only holds the view while this item is built, and it is cleared at the
		// end of the method.
		headImg = (ImageView) view.findViewById(R.id.post_head);
		((TextView) view.findViewById(R.id.post_name)).setText(post
				.getNickName());
		((TextView) view.findViewById(R.id.post_content)).setText(Util
				.convertNormalStringToSpannableString(mainActivity,
						post.getContent(), true));
		((TextView) view.findViewById(R.id.post_time)).setText(Util
				.getTimeOfDouble(post.getUpdateTime()));
		((TextView) view.findViewById(R.id.post_count)).setText(post
				.getReplyNum());
		ImgLoader.getInstance().displayImg(post.getImgUrl(),
				headImg, R.drawable.bbs_user_default, 5);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mainActivity,
						ZhiyouBlockQuestionDetail.class);
				// The whole post bean travels as an extra, so ZhiyouPostBean has to be
				// Serializable or Parcelable for this call to compile.
				intent.putExtra("post", post);
				startActivity(intent);
			}
		});
		lay.addView(view);
		headImg = null;
	}

	/**
	 * 我的圈主
	 * 
	 * @param block
	 */
	private void addMyItem(LinearLayout lay, final ZhiyouBlockBean block) {
		// Zero width with weight 1 makes the two items in a row share its width equally; a lone
		// item in the last row fills the row.
		View view = mainInflater.inflate(R.layout.zhiyou_recom_list_item, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT);
		params.weight = 1f;
		params.leftMargin = (int) Util.typedValueApplyDimension(mainActivity,
				1f);
		params.rightMargin = (int) Util.typedValueApplyDimension(mainActivity,
				1f);
		view.setLayoutParams(params);
		blockHeadImg = (CircularImage) view.findViewById(R.id.block_img);
		((TextView) view.findViewById(R.id.block_name)).setText(block
				.getForumName());
		((TextView) view.findViewById(R.id.block_count))
				.setText("今日: "
						+ ("".equals(block.getPostNum()) ? "0" : block
								.getPostNum()));
		ImgLoader.getInstance().displayImg(block.getForumUrl(),
				blockHeadImg, R.drawable.block_default, 5);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mainActivity,
						ZhiyouBlockDetail.class);
				// Marked as one of the user's forums before it goes to the detail screen; the
				// result comes back under REQUEST_TO_DETAIL.
				block.setIsMyForum("1");
				intent.putExtra("block", block);
				startActivityForResult(intent, REQUEST_TO_DETAIL);
			}
		});
		lay.addView(view);
		blockHeadImg = null;
	}

	/**
	 * 推荐圈主
	 * 
	 * @param block
	 */
	private void addRecomItem(LinearLayout lay, final ZhiyouBlockBean block) {
		View view = mainInflater.inflate(R.layout.zhiyou_recom_list_item, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT);
		params.weight = 1f;
		params.leftMargin = (int) Util.typedValueApplyDimension(mainActivity,
				1f);
		params.rightMargin = (int) Util.typedValueApplyDimension(mainActivity,
				1f);
		view.setLayoutParams(params);
		blockHeadImg = (CircularImage) view.findViewById(R.id.block_img);
		((TextView) view.findViewById(R.id.block_name)).setText(block
				.getForumName());
		((TextView) view.findViewById(R.id.block_count))
				.setText("今日: "
						+ ("".equals(block.getPostNum()) ? "0" : block
								.getPostNum()));
		ImgLoader.getInstance().displayImg(block.getForumUrl(),
				blockHeadImg, R.drawable.block_default, 5);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mainActivity,
						ZhiyouBlockDetail.class);
				// Marked as not the user's forum, the opposite of addMyItem; the view building is
				// otherwise the same.
				block.setIsMyForum("0");
				intent.putExtra("block", block);
				startActivityForResult(intent, REQUEST_TO_DETAIL);
			}
		});
		lay.addView(view);
		blockHeadImg = null;
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh(PullDownScrollView view) {
		// Pull-to-refresh reloads every section and, for a logged-in user, the unread counts.
		loadData();
		if (isLogined()) {
			loadDynamicCount();
		}
	}

	/**
	 * 显示数据
	 */
	private void showData() {
		int myCount = myBlockList.size();
		// The followed-forum count is shown in parentheses, for example 3 forums gives "( 3 )".
		myCountTv.setText("( " + myCount + " )");
		showMyBlock(myBlockList);
		showRecoBlock(recoBlockList);
		showHot(hotPostList);
		showLatest(latestPostList);
	}

	/**
	 * 显示我加入的圈子
	 * 
	 * @param list
	 */
	private void showMyBlock(List<ZhiyouBlockBean> list) {
		// When logged out, the section is left untouched so the login prompt from loadBlockData
		// stays visible.
		if (!isLogined()) {
			return;
		}
		try {
			// The first two children belong to the layout and are kept; only the rows added
			// earlier are removed, from the end. With 5 children, indices 4, 3 and 2 are removed.
			int count = myBlockLay.getChildCount();
			if (count > 2) {
				for (int i = count - 1; i > 1; i--) {
					myBlockLay.removeViewAt(i);
				}
			}
			if (list == null || list.size() < 1) {// 无数据
				showNoData(2, true);
			} else {
				showNoData(2, false);
				int size = list.size();
				int row;
				// Gives the number of rows as size divided by two, rounded up: 5 forums give 3
				// rows, the last with one item.
				if (size % 2 == 0) {
					row = size / 2;
				} else {
					row = size / 2 + 1;
				}
				LinearLayout itemLay;
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				itemParams.topMargin = (int) Util
						.typedValueApplyDimension(mainActivity, 1.5f);
				for (int i = 0; i < row; i++) {
					itemLay = new LinearLayout(mainActivity);
					itemLay.setLayoutParams(itemParams);
					itemLay.setGravity(Gravity.CENTER_VERTICAL);
					for (int j = 0; j < 2; j++) {
						// Guards the index. With size 5, row i=2 adds index 4 at j=0, then j=1
						// needs 6 <= 5, which fails and ends the row.
						if (i * 2 + j + 1 <= size) {
							ZhiyouBlockBean block = list.get(i * 2 + j);
							// Every followed forum is flagged as attentioned "1" before its item
							// is built.
							block.setIs_attentioned("1");
							addMyItem(itemLay, block);
						} else {
							break;
						}
					}
					myBlockLay.addView(itemLay);
				}
			}
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

	/**
	 * 显示推荐的圈子
	 * 
	 * @param list
	 */
	private void showRecoBlock(List<ZhiyouBlockBean> list) {

		try {
			int count = recomBlockLay.getChildCount();
			if (count > 2) {
				for (int i = count - 1; i > 1; i--) {
					recomBlockLay.removeViewAt(i);
				}
			}
			if (list == null || list.size() < 1) {// 无数据
				showNoData(3, true);
			} else {
				showNoData(3, false);
				int size = list.size();
				int row;
				if (size % 2 == 0) {
					row = size / 2;
				} else {
					row = size / 2 + 1;
				}
				LinearLayout itemLay;
				// Recommended rows have a fixed height of 80, converted through
				// Util.typedValueApplyDimension, unlike the wrap-content rows of the followed
				// section.
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						(int) Util.typedValueApplyDimension(mainActivity, 80f));
				itemParams.topMargin = (int) Util
						.typedValueApplyDimension(mainActivity, 1.5f);
				for (int i = 0; i < row; i++) {
					itemLay = new LinearLayout(mainActivity);
					itemLay.setLayoutParams(itemParams);
					itemLay.setGravity(Gravity.CENTER_VERTICAL);
					for (int j = 0; j < 2; j++) {
						if (i * 2 + j + 1 <= size) {
							ZhiyouBlockBean block = list.get(i * 2 + j);
							// Recommended forums are flagged as not attentioned, "0".
							block.setIs_attentioned("0");
							addRecomItem(itemLay, block);
						} else {
							break;
						}
					}
					recomBlockLay.addView(itemLay);
				}
			}
		} catch (Exception e) {
			L.e(e.toString());
		}

	}

	/**
	 * 处理请求登录的返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_ADD_BLOCK:// 添加板块返回
		case REQUEST_TO_DETAIL:// 圈主详情返回
			// The stored update flag takes priority; only when it is not "1" does a RESULT_OK
			// reply with isAdded set to true trigger a reload.
			if ("1".equals(SharedPreferencesclass.getNeedUpdate(mainActivity))) {
				loadData();
				new SharedPreferencesclass(42, "0",mainActivity);
			} else if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					if (data.getBooleanExtra("isAdded", false)) {
						loadData();
					}
				}
			}
			break;
		case REQUEST_LOGIN:// 登录
			if (resultCode == Activity.RESULT_OK) {
				loadData();
			}
			break;
		// Covers REQUEST_MY_POST, REQUEST_MY_REPLY and any unknown code: the unread counts are
		// refreshed for a logged-in user.
		default:
			if (isLogined()) {
				loadDynamicCount();
			}
			break;
		}
	}

	/**
	 * 判断圈子是否登录
	 * 
	 * @return
	 */
	private boolean isZhiyouLogined() {
		// True only when the app login value is not "-1" and the stored forum-login flag is
		// exactly "1".
		return !"-1".equals(SharedPreferencesclass.getLogin(mainActivity))
				&& "1".equals(SharedPreferencesclass
						.getIsBBSLogin(mainActivity));
	}

	/**
	 * 圈子登录
	 * 
	 * @return
	 */
	private String loginZhiyou() {
		String resultCode;
		// getUserInfo makes a network call, so this method runs only from the worker thread in
		// loadBlockData.
		UserInfo userInfo = getUserInfo();
		try {
			JSONObject loginJson = new JSONObject();
			loginJson.put("UserId",
					SharedPreferencesclass.getUserID(mainActivity));
			// The name and the combined province-plus-city address are URL-encoded as UTF-8; the
			// other fields are sent unencoded.
			loginJson.put("DoctorName",
					URLEncoder.encode(userInfo.getUserName(), "utf-8"));
			loginJson.put("Password",
					SharedPreferencesclass.getPassword(mainActivity));
			loginJson.put("Sex", userInfo.getSex());
			loginJson.put("Email", userInfo.getEmail());
			loginJson.put("Hospital", userInfo.getHospital());
			loginJson.put("TelFix", userInfo.getTelFix());
			loginJson.put("Tel", userInfo.getTel());
			loginJson.put("TelExt", userInfo.getTelExt());
			loginJson.put("Phone", userInfo.getMobile());

			// The stored city and province names are converted to ids through XmlParseUtil before
			// being sent.
			String cityId = XmlParseUtil.getCityId(mainActivity,
					SharedPreferencesclass.getCityName(mainActivity));
			String proId = XmlParseUtil.getProvinceId(mainActivity,
					SharedPreferencesclass.getProvinceName(mainActivity));
			loginJson.put("ProvinceId", proId);
			loginJson.put("CityId", cityId);
			loginJson.put("HospitalAddress", userInfo.getHospitalAddress());
			loginJson.put("Longitude", String.valueOf(DoctorApplication
					.getInstance().getLon()));
			loginJson.put("Latitude", String.valueOf(DoctorApplication
					.getInstance().getLat()));

			loginJson.put(
					"Address",
					URLEncoder.encode((SharedPreferencesclass
							.getProvinceName(mainActivity)
							+ SharedPreferencesclass.getCityName(mainActivity)),
							"utf-8"));

			loginJson.put("Platform", PLAT_TYPE);
			loginJson.put("Token",
					ConfigUtils.getDevice_tokens(mainActivity));

			String result = http.doPost(
					"https://svrapi.forum.example/WebServiceMobileClientApi.asmx/Excute",
					new DataForApi(mainActivity, "TelnoNiaLoginBBS",
							loginJson).getNameValuePairWithoutSign());

			JSONObject jo3 = new JSONObject(result);

			resultCode = jo3.getString("Code");

			// On Code "0", the returned DoctorId, photo and both new-post counters are stored, and
			// the server's State becomes the result that the caller checks against "0" to "3".
			if ("0".equals(resultCode)) {
				JSONObject mJs = jo3.getJSONObject("Data");
				new SharedPreferencesclass(38, mJs.getString("DoctorId"),
						mainActivity);
				SharedPreferencesclass.saveDocPhoto(mainActivity,
						mJs.getString("Photo"));
				SharedPreferencesclass.saveValue("bbs_new",
						mJs.getString("BBS_New"));
				SharedPreferencesclass.saveValue("bbs_total_new",
						mJs.getString("BBS_Total_New"));
				resultCode = mJs.getString("State");
			} else {
				// "-10" lies outside the accepted range, so the caller keeps its original user id.
				resultCode = "-10";
			}

		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "-10";
		}
		return resultCode;
	}

	/** 获取用户信息 */
	private UserInfo getUserInfo() {
		UserInfo userInfo = new UserInfo();
		// The user id comes from the "search" preferences, with an empty string when it is absent.
		SharedPreferences share = mainActivity.getSharedPreferences("search",
				Context.MODE_PRIVATE);

		String userID = share.getString("userID", "");

		String url = https.url10;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("perParam.myUserID", userID));
		try {
			// Authenticates the profile request with the stored email and password.
			String response = http.doPostEx(url, params,
					SharedPreferencesclass.getEmail(mainActivity),
					SharedPreferencesclass.getPassword(mainActivity), mainActivity);

			JSONObject jsRt = new JSONObject(response);
			JSONObject jsInfo = jsRt.getJSONObject("perInfo");

			userInfo.setUserName(jsInfo.getString("userName"));// 名字
			userInfo.setSex(jsInfo.getString("sex"));// 性别
			userInfo.setEmail(jsInfo.getString("email"));// 邮箱
			// Hospital and phone fields are sent blank rather than taken from the response.
			userInfo.setHospital("");// 医院
			userInfo.setTelFix("");// 固定电话
			userInfo.setTel("");// 座机
			userInfo.setTelExt("");// 座机分机
			userInfo.setMobile(jsInfo.getString("mobileNum"));
			userInfo.setHospitalAddress("");// 医院地址

			String birthday = jsRt.getJSONObject("perInfo").getString(
					"birthday");// 生日

			// 把时间解析至天
			birthday = birthday.substring(0, birthday.indexOf(" "));
			userInfo.setBirthday(birthday);// 生日
			userInfo.setDomicile_Name(jsRt.getJSONObject("perInfo").getString(
					"domicile_Name"));
			userInfo.setDegreeScript(jsRt.getJSONObject("perInfo").getString(
					"degreeScript"));// 学历
			userInfo.setLocation_P(jsRt.getJSONObject("perInfo").getString(
					"location_P"));// 现居住地所在省ID
			userInfo.setLocation(jsRt.getJSONObject("perInfo").getString(
					"location"));// 现居住地所在市ID
			SharedPreferencesclass.saveUserName(mainActivity, jsRt
					.getJSONObject("perInfo").getString("userName"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After a failure this returns a partly filled UserInfo rather than null.
		return userInfo;
	}

	/**
	 * Hides the progress for sections 0, 1 and 3 always, and for section 2 only when logged in,
	 * mirroring loadBlockData.
	 */
	private void hideProgressBar() {
		showProgressbar(0, false);
		showProgressbar(1, false);
		showProgressbar(3, false);
		if (isLogined()) {
			showProgressbar(2, false);
		}
	}

	/**
	 * 初始化handler
	 */
	private void initHandler() {
		// Created in onCreateView, so it is bound to the main looper, and handleMessage can update
		// views.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Every message, including the count message, ends a pull-to-refresh in progress.
				if (pullDownScrollView != null) {
					pullDownScrollView.finishRefresh();
				}
				switch (msg.what) {
				case NET_ERROR:
					hideProgressBar();
					// The toast is shown only while the fragment is attached; the no-data text
					// below is set either way.
					if (isAdded()) {// 判断是否依附于Activity
						ToastDialog.showToast(mainActivity,
								getTheString(R.string.net_error));
					}
					showNoData(0, true);
					showNoData(1, true);
					showNoData(3, true);
					if (isLogined()) {
						showNoData(2, true);
					}
					break;
				case LOAD_DATA_FAIL:
					hideProgressBar();
					showNoData(0, true);
					showNoData(1, true);
					showNoData(3, true);
					if (isLogined()) {
						showNoData(2, true);
					}
					break;
				case LOAD_DATA_SUCCESS:
					hideProgressBar();
					showData();
					break;
				case LOAD_DYNAMIC_COUNT:
					// The post and reply unread counts arrive in arg1 and arg2.
					showDynamicCount(msg.arg1, msg.arg2);
					break;
				default:
					hideProgressBar();
					break;
				}
			}
		};
	}

	/**
	 * 显示容器里的进度条
	 * 
	 * @param pos
	 */
	private void showProgressbar(int pos, boolean isShow) {
		// pos 0 is hot posts, 1 is latest, 2 is followed forums and 3 is recommended. Showing also
		// puts the loading text in that section's no-data view; hiding only clears the text, and
		// showNoData(false) hides the view later.
		if (isShow) {
			switch (pos) {
			case 0:
				hotPrg.setVisibility(View.VISIBLE);
				hotNoDataTv.setVisibility(View.VISIBLE);
				hotNoDataTv.setText("正在加载...");
				break;
			case 1:
				latestPrg.setVisibility(View.VISIBLE);
				latestNoDataTv.setVisibility(View.VISIBLE);
				latestNoDataTv.setText("正在加载...");
				break;
			case 2:
				myPrg.setVisibility(View.VISIBLE);
				myNoDatatv.setVisibility(View.VISIBLE);
				myNoDatatv.setText("正在加载...");
				break;
			case 3:
				recoPrg.setVisibility(View.VISIBLE);
				recoNoDataTv.setVisibility(View.VISIBLE);
				recoNoDataTv.setText("正在加载...");
				break;
			default:
				break;
			}
		} else {
			switch (pos) {
			case 0:
				hotPrg.setVisibility(View.GONE);
				hotNoDataTv.setText("");
				break;
			case 1:
				latestPrg.setVisibility(View.GONE);
				latestNoDataTv.setText("");
				break;
			case 2:
				myPrg.setVisibility(View.GONE);
				myNoDatatv.setText("");
				break;
			case 3:
				recoPrg.setVisibility(View.GONE);
				recoNoDataTv.setText("");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 无数据
	 * 
	 * @param pos
	 * @param isShow
	 */
	private void showNoData(int pos, boolean isShow) {
		if (isShow) {
			switch (pos) {
			case 0:
				hotNoDataTv.setVisibility(View.VISIBLE);
				hotNoDataTv.setText("没有相关内容");
				break;
			case 1:
				latestNoDataTv.setVisibility(View.VISIBLE);
				latestNoDataTv.setText("没有相关内容");
				break;
			case 2:
				myNoDatatv.setVisibility(View.VISIBLE);
				// The followed section uses its own empty message; the other three share the same
				// one.
				myNoDatatv.setText("你还没有任何关注哦");
				break;
			case 3:
				recoNoDataTv.setVisibility(View.VISIBLE);
				recoNoDataTv.setText("没有相关内容");
				break;
			default:
				break;
			}
		} else {
			switch (pos) {
			case 0:
				hotNoDataTv.setVisibility(View.GONE);
				break;
			case 1:
				latestNoDataTv.setVisibility(View.GONE);
				break;
			case 2:
				myNoDatatv.setVisibility(View.GONE);
				break;
			case 3:
				recoNoDataTv.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 判断用户是否登陆
	 * 
	 * @return true已经登录，false未登录
	 */
	private boolean isLogined() {
		boolean isLogined;
		// Any stored value other than "-1", null included, counts as logged in.
		String result = SharedPreferencesclass.getLogin(null);
		if ("-1".equals(result)) {// 未登录
			isLogined = false;
		} else {
			isLogined = true;
		}
		return isLogined;
	}

	/**
	 * 显示动态数量
	 */
	private void showDynamicCount(int postDynamic, int replyDynamic) {
		// The unread dot shows when either count is positive.
		if(postDynamic > 0 || replyDynamic > 0) {
			unreadImg.setVisibility(View.VISIBLE);
		} else {
			unreadImg.setVisibility(View.GONE);
		}
		// The menu labels are updated only while the popup is visible. For example, 3 posts give
		// "(3)", and 0 gives an empty label.
		if (menuPop != null&&menuPop.isShowing()) {
			try {
				((TextView) menuPop.getContentView().findViewById(
						R.id.post_count)).setText(postDynamic > 0 ? "("
								+ postDynamic + ")" : "");
				((TextView) menuPop.getContentView().findViewById(
						R.id.reply_count)).setText(replyDynamic > 0 ? "("
								+ replyDynamic + ")" : "");
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 前往热帖
	 */
	private void gotoHotPost() {
		Intent intent = new Intent(mainActivity,
				ZhiyouHotPostActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 前往最新
	 */
	private void gotoLatestPost() {
		Intent intent = new Intent(mainActivity,
				ZhiyouLatestPostActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 前往搜索
	 */
	private void gotoSearch() {
		Intent intent = new Intent(mainActivity, BlockDetailSearchActivity.class);
		// The search screen receives a new block whose forum id is "0", not a forum from the
		// lists.
		ZhiyouBlockBean block = new ZhiyouBlockBean();
		block.setForumId("0");
		intent.putExtra("block", block);
		startActivity(intent);
	}
	
	/**
	 * 获取动态数量
	 */
	private void loadDynamicCount() {
		// While the flag is true, further calls start no thread; the worker clears it after
		// sending the counts.
		if(!isLoadingCount) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					isLoadingCount = true;
					Message msg = handler.obtainMessage();
					msg.what = LOAD_DYNAMIC_COUNT;
					msg.arg1 = loadPostDynamic();
					msg.arg2 = loadReplyDynamic();
					handler.sendMessage(msg);
					isLoadingCount = false;
				}
			}).start();
		}
	}

	/**
	 * 加载话题动态数量
	 */
	private int loadPostDynamic() {
		return 0;
	}
	
	/**
	 * 加载回复动态数量
	 */
	private int loadReplyDynamic() {
		return 0;
	}
	
	/**
	 * 加载热帖
	 * 
	 * @param list
	 */
	private void showHot(List<ZhiyouPostBean> list) {
		try {
			// Clears the rows from the last load in the same way as showMyBlock, keeping the first
			// two children.
			int count = hotLay.getChildCount();
			if (count > 2) {
				for (int i = count - 1; i > 1; i--) {
					hotLay.removeViewAt(i);
				}
			}
			if (list == null || list.size() < 1) {// 无数据
				showNoData(0, true);
			} else {
				showNoData(0, false);
				int size = list.size();
				for (int i = 0; i < size; i++) {
					ZhiyouPostBean post = list.get(i);
					// The last post is passed false for showLine, and every other post true.
					if (i == size - 1) {
						addPostItem(hotLay, post, false);
					} else {
						addPostItem(hotLay, post, true);
					}
				}
			}
		} catch (Exception e) {
			L.e(e.toString());
		}

	}

	/**
	 * 加载最新
	 * 
	 * @param list
	 */
	private void showLatest(List<ZhiyouPostBean> list) {
		try {
			// Same trimming and rebuilding as showHot, applied to the latest-posts section.
			int count = latestLay.getChildCount();
			if (count > 2) {
				for (int i = count - 1; i > 1; i--) {
					latestLay.removeViewAt(i);
				}
			}
			if (list == null || list.size() < 1) {// 无数据
				showNoData(1, true);
			} else {
				showNoData(1, false);
				int size = list.size();
				for (int i = 0; i < size; i++) {
					ZhiyouPostBean post = list.get(i);
					if (i == size - 1) {
						addPostItem(latestLay, post, false);
					} else {
						addPostItem(latestLay, post, true);
					}
				}
			}
		} catch (Exception e) {
			L.e(e.toString());
		}
	}
}
