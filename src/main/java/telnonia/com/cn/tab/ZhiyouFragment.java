/*
 * Shows the forum home tab: a pull-to-refresh page with four sections (followed forums,
 * recommended forums, hot posts, latest posts) and a top-right popup menu leading to personal
 * pages. loadData posts loadBlockData to the main handler, which shows loading states and then
 * starts a worker thread. That thread may first log the user into the forum, then posts one query,
 * refills the four shared lists and sends a result message back. handleMessage ends the pull
 * refresh and either rebuilds the sections through showData or shows empty texts. The receiver,
 * onResume, the refresh gesture and returns from started activities all lead to loadData; once
 * onDestroyView nulls handler, loadData does nothing and a finishing worker skips sending.
 */
package telnonia.com.cn.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import telnonia.com.cn.fragment.NewMainActivity;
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

public class ZhiyouFragment extends BaseFragment implements OnClickListener, FragmentSelectedListener, RefreshListener{

	/**
	 * Message codes read by handleMessage. A Message's what defaults to 0, so a message sent
	 * without setting it is handled as NET_ERROR.
	 */
	private static final int NET_ERROR = 0;
	private static final int LOAD_DATA_FAIL = 1;
	private static final int LOAD_DATA_SUCCESS = 2;
	private static final int LOAD_DYNAMIC_COUNT = 3;
	/**
	 * Sent as the Platform field of the forum login request, while USER_TYPE below is sent as
	 * UserType in the list query.
	 */
	private static final String PLAT_TYPE = "1";
	private final String USER_TYPE = "2";

	private Activity mainActivity;
	private Handler handler;
	private LayoutInflater mainInflater;
	private View mainView;

	private PullDownScrollView pullDownScrollView;
	private PopupWindow menuPop;
	private LinearLayout myBlockLay;
	private TextView myCountTv;
	private LinearLayout recomBlockLay;
	private LinearLayout hotLay;
	private LinearLayout latestLay;

	private TextView myNoDatatv;
	private TextView hotNoDataTv;
	private TextView latestNoDataTv;
	private TextView recoNoDataTv;
	private ProgressBar myPrg;
	private ImageView headImg;
	private CircularImage blockHeadImg;
	private TextView countTv;
	private TextView contTv;
	private ProgressBar hotPrg;
	private ProgressBar latestPrg;
	private ProgressBar recoPrg;
	private ImageView unreadImg;

	/**
	 * Registered in onCreateView and unregistered in onDestroy; it forwards each broadcast to
	 * freshHandler.
	 */
	protected UpdateWareInfoReceiver updateReceiver;

	/**
	 * The four lists are created once in init and cleared and refilled by the worker thread in
	 * loadBlockData. showData then reads them on the main thread.
	 */
	private List<ZhiyouBlockBean> myBlockList;

	private List<ZhiyouBlockBean> recoBlockList;

	private List<ZhiyouPostBean> hotPostList;

	private List<ZhiyouPostBean> latestPostList;

	private DisplayImageOptions loaderOptions;
	private ImageLoader imageLoader;

	/**
	 * Set by loadBlockData on the main thread to whether the user is logged in. The worker reads
	 * it to decide whether to call loginZhiyou before querying.
	 */
	private boolean isToLogin;
	/**
	 * Keeps loadDynamicCount from starting another counting thread while one is still running; the
	 * thread itself sets and clears it.
	 */
	private boolean isLoadingCount = false;

	/**
	 * Request codes matched in onActivityResult. REQUEST_MY_POST and REQUEST_MY_REPLY have no case
	 * there and fall into its default branch, which refreshes the unread count.
	 */
	private final int REQUEST_ADD_BLOCK = 101;
	private final int REQUEST_TO_DETAIL = 102;
	private final int REQUEST_MY_POST = 103;
	private final int REQUEST_MY_REPLY = 104;
	private final int REQUEST_LOGIN = 105;

	private CustomDialog mCustomDialog;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the Context for intents, preferences, toasts and new views throughout the
		// fragment.
		mainActivity = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainInflater = inflater;
		mainView = inflater.inflate(R.layout.bbs_fragment, null);
		// The handler must exist before the delayed first load below and before any refresh or
		// broadcast reaches loadData; init must run before any load because every show/hide method
		// uses the views it looks up.
		initHandler();
		init();

		updateReceiver = new UpdateWareInfoReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("telnonia.cn.UPDATEBBSRECEIVER");
		// Any broadcast with this action makes the receiver send an empty message to freshHandler,
		// which calls loadData.
		getActivity().registerReceiver(updateReceiver, filter);

		// loadBlockData overwrites this on the main thread before the worker reads it, so the
		// value set here is always replaced.
		isToLogin = true;
		// The first load runs 100 ms later on the main thread. The unread count is fetched only
		// for a logged-in user.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadData();
				if(isLogined()){
					loadDynamicCount();
				}
			}
		}, 100);
		return mainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//将广播接收器注销掉
		if(updateReceiver!= null){
			// Uses getActivity, which is still set in onDestroy; the receiver is always non-null
			// here once onCreateView has run.
			getActivity().unregisterReceiver(updateReceiver);
		}
	}

	@Override
	public void onDestroyView() {
		// Drops pending runnables, including the delayed first load, and any queued result
		// messages. Nulling the field is what loadData and the worker thread check before using
		// it.
		handler.removeCallbacksAndMessages(null);
		handler = null;

		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// When the stored update flag is "1" the page reloads before the preference helper call
		// that follows.
		if("1".equals(SharedPreferencesclass.getNeedUpdate(null))){
			loadData();
			new SharedPreferencesclass(42, "");
		}
		super.onResume();
	}

	private void init(){
		hotNoDataTv = (TextView) mainView.findViewById(R.id.hot_no_data);
		latestNoDataTv = (TextView) mainView.findViewById(R.id.latest_no_data);
		myNoDatatv = (TextView) mainView.findViewById(R.id.attention_no_data);
		recoNoDataTv = (TextView) mainView.findViewById(R.id.no_attention_no_data);
		unreadImg = (ImageView) mainView.findViewById(R.id.unread_img);
		hotPrg = (ProgressBar) mainView.findViewById(R.id.hot_prg);
		latestPrg = (ProgressBar) mainView.findViewById(R.id.latest_prg);
		myPrg = (ProgressBar) mainView.findViewById(R.id.attention_prg);
		recoPrg = (ProgressBar) mainView.findViewById(R.id.no_attention_prg);

		myCountTv = (TextView) mainView.findViewById(R.id.attention_count);
		hotLay = (LinearLayout) mainView.findViewById(R.id.hot_post_lay);
		latestLay = (LinearLayout) mainView.findViewById(R.id.latest_post_lay);
		myBlockLay = (LinearLayout) mainView.findViewById(R.id.attention_lay);
		recomBlockLay = (LinearLayout) mainView.findViewById(R.id.no_attention_lay);
		pullDownScrollView = (PullDownScrollView) mainView.findViewById(R.id.fresh_lay);
		Button leftMenu = (Button) mainView.findViewById(R.id.top_bar_back_btn);
		ImageView rightMenu = (ImageView) mainView.findViewById(R.id.top_bar_right_btn);

		// The left button reacts on touch-down rather than on click. Returning true for
		// ACTION_DOWN consumes the gesture; other actions return false. The main menu opens only
		// when the host is a NewMainActivity.
		leftMenu.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(mainActivity instanceof NewMainActivity){
						((NewMainActivity)mainActivity).showMenu();
					}
					flag = true;
				}
				return flag;
			}
		});
		
		// These views and the popup items all route to onClick, which switches on the view id.
		rightMenu.setOnClickListener(this);
		mainView.findViewById(R.id.add_block_btn).setOnClickListener(this);
		mainView.findViewById(R.id.more_hot).setOnClickListener(this);
		mainView.findViewById(R.id.more_latest).setOnClickListener(this);
		mainView.findViewById(R.id.search_lay).setOnClickListener(this);

		pullDownScrollView.setRefreshListener(this);
		pullDownScrollView.setPullDownElastic(new PullDownElasticImpl(mainActivity));

		// The popup is built once here; showPopMenu rebuilds it if it is null.
		initRightMenu();
		// Lists start empty so showData never receives null even before the first successful load.
		myBlockList = new ArrayList<ZhiyouBlockBean>();
		recoBlockList = new ArrayList<ZhiyouBlockBean>();
		hotPostList = new ArrayList<ZhiyouPostBean>();
		latestPostList = new ArrayList<ZhiyouPostBean>();
	}

	private void initRightMenu(){
		View menuView = mainInflater.inflate(R.layout.zhiyou_right_menu, null);

		// The popup wraps its content. Being focusable with a background drawable lets a tap
		// outside or the back key dismiss it.
		menuPop = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		menuView.findViewById(R.id.add_block).setOnClickListener(this);;
		menuView.findViewById(R.id.my_post).setOnClickListener(this);;
		menuView.findViewById(R.id.my_collect).setOnClickListener(this);;
		menuView.findViewById(R.id.my_reply).setOnClickListener(this);;
		menuPop.setFocusable(true);
		menuPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_white_bg));
		menuPop.setAnimationStyle(R.style.zhiyouQuestionPopAnima);
	}
	/**
	 * Always hops through handler so the view changes at the start of loadBlockData run on the
	 * main thread, even when called from a result or the receiver. Exceptions there are only
	 * logged.
	 */
	private void loadData(){
		if(handler == null){
			return;
		}
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				try{
					loadBlockData();
				}catch(Exception ex){
					L.e(ex.toString());
				}
			}
		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_bar_back_btn:
			try{
				// A null current focus makes getWindowToken throw; the catch lets the main menu
				// still open.
				InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mainActivity.getCurrentFocus().getWindowToken(), 0);
			}catch(Exception e){
				e.printStackTrace();
			}
			((NewMainActivity)mainActivity).showMenu();
			break;
		case R.id.top_bar_right_btn:
			showPopMenu(view);
			break;
		case R.id.search_lay:
			gotoSearch();
			break;
		case R.id.more_hot:
			gotoHotPost();
			break;
		case R.id.more_latest:
			gotoLatestPost();
			break;
		// This layout only has a click listener while logged out, as set in loadBlockData, so a
		// click here always leads to login.
		case R.id.attention_lay:
			if(!isLogined()){
				gotoLogin();
			}
			break;
		// The page's add button and the popup item behave the same: a logged-out user gets a toast
		// and the login screen, and a logged-in user goes to AddBlockActivity.
		case R.id.add_block_btn:
			if(!isLogined()){
				ToastDialog.showToast(mainActivity, getTheString(R.string.no_login));
				gotoLogin();
			}else{
				gotoAddBlock();
			}
			break;
		case R.id.add_block:
			if(!isLogined()){
				ToastDialog.showToast(mainActivity, getTheString(R.string.no_login));
				gotoLogin();
			}else{
				gotoAddBlock();
			}
			break;
		case R.id.my_post:
			if(!isLogined()){
				ToastDialog.showToast(mainActivity, getTheString(R.string.no_login));
				gotoLogin();
			}else{
				gotoMyPost();
			}
			break;
		case R.id.my_reply:
			if(!isLogined()){
				ToastDialog.showToast(mainActivity, getTheString(R.string.no_login));
				gotoLogin();
			}else{
				gotoMyReply();
			}
			break;
		case R.id.my_collect:
			if(!isLogined()){
				ToastDialog.showToast(mainActivity, getTheString(R.string.no_login));
				gotoLogin();
			}else{
				gotoMyCollect();
			}
			break;
		default:
			break;
		}
	}

	private void showPopMenu(View view){
		if(menuPop == null){
			initRightMenu();
		}
		// Toggles the popup: a second tap on the right button dismisses it.
		if(menuPop.isShowing()){
			menuPop.dismiss();
		}else{
			View parent = mainView.findViewById(R.id.top_bar);
			Rect frame = new Rect();
			mainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// The popup is placed below the top bar, measured from the window's visible top. For
			// example, a 50 px status bar and a 96 px top bar give a y offset of 146 px from the
			// top right.
			int statusBarHeight = frame.top;
			menuPop.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 0, statusBarHeight + parent.getHeight());
			// Unread counts are refreshed each time the menu opens, and showDynamicCount writes
			// them into it while it is showing.
			if(isLogined()){
				loadDynamicCount();
			}
		}
	}

	private void gotoAddBlock(){
		// Each navigation dismisses the popup first so it is not left over the new screen.
		if(menuPop != null && menuPop.isShowing()){
			menuPop.dismiss();
		}
		try{
			Intent intent = new Intent(mainActivity, AddBlockActivity.class);
			startActivityForResult(intent, REQUEST_ADD_BLOCK);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void gotoMyPost(){
		if(menuPop != null && menuPop.isShowing()){
			menuPop.dismiss();
		}
		Intent intent = new Intent(mainActivity, ZhiyouMyPostActivity.class);
		startActivityForResult(intent, REQUEST_MY_POST);
	}

	private void gotoMyReply(){
		if(menuPop != null && menuPop.isShowing()){
			menuPop.dismiss();
		}
		Intent intent = new Intent(mainActivity, ZhiyouMyReplyActivity.class);
		startActivityForResult(intent, REQUEST_MY_REPLY);
	}

	private void gotoMyCollect(){
		if(menuPop != null && menuPop.isShowing()){
			menuPop.dismiss();
		}		
		Intent intent = new Intent(mainActivity, ZhiyouMyCollectActivity.class);
		// Started without a request code, so returning from the collect page triggers nothing in
		// onActivityResult.
		startActivity(intent);
	}

	private void gotoLogin(){
		try{
			if(menuPop != null && menuPop.isShowing()){
				menuPop.dismiss();
			}
			Intent it = new Intent(mainActivity, DoctorLoginActivity.class);
			// A RESULT_OK return for REQUEST_LOGIN reloads the page.
			startActivityForResult(it, REQUEST_LOGIN);
		}catch (Exception e) {
			L.e(e.toString());
		}
	}

	@Override
	public void fragmentSelected(Bundle bundle) {
	}

	private void loadBlockData(){
		String userId = "0";
		// Logged out: the followed section shows a login prompt and becomes clickable, and the
		// worker skips the forum login and queries with user id "0".
		if(!isLogined()){
			myNoDatatv.setVisibility(View.VISIBLE);
			myNoDatatv.setText(getTheString(R.string.login_immediately));
			myBlockLay.setOnClickListener(this);
			isToLogin = false;

		}else{
			// Logged in: the section loses its click listener. The stored user id is used only if
			// the forum login flag is already "1"; otherwise the query starts from "0" and the
			// worker may replace it after logging in.
			myNoDatatv.setText(getTheString(R.string.you_have_no_block));
			myBlockLay.setOnClickListener(null);
			isToLogin = true;
			showProgressbar(2, true);
			if(!"1".equals(SharedPreferencesclass.getIsBBSLogin(mainActivity))){
				userId = "0";
			}else{
				userId = SharedPreferencesclass.getUserID(mainActivity);
			}
		}
		// The other three sections always show loading. Section 2 is shown loading only in the
		// logged-in branch, matching hideProgressBar.
		showProgressbar(0, true);
		showProgressbar(1, true);
		showProgressbar(3, true);

		final String blusterId = userId;
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				boolean isSuccess = false;
				String uId = blusterId;
				// For a logged-in user the forum login is attempted on every load. A returned
				// state of "0" to "3" counts as success, switches to the stored user id and sets
				// the forum login flag; "-10" keeps blusterId.
				if(isToLogin){
					String resultCode = loginZhiyou();
					if("0".equals(resultCode)
							|| "1".equals(resultCode)
							|| "2".equals(resultCode)
							|| "3".equals(resultCode)){
						uId = SharedPreferencesclass.getUserID(mainActivity);
						SharedPreferencesclass.saveIsBBSLogin(mainActivity, "1");

					}
				}
				try{
					JSONObject obj = new JSONObject();
					obj.put("UserId", uId);
					obj.put("UserType", USER_TYPE);
					String apiUrl = "http://service.example/WebServiceMobileClientApi.asmx/Excute";
					String strResult = http.doPost(apiUrl, 
							new DataForApi(mainActivity, "QueryForumListNew", obj).getNameValuePairWithoutSign());
					// http.doPost returning "0" is treated as a network failure.
					if("0".equals(strResult)){
						msg.what = NET_ERROR;
					}else{
						JSONObject jsRt = new JSONObject(strResult);
						final String resultCode = jsRt.getString("Code");

						// If Code is not "0", msg.what keeps its default 0 and the result is
						// handled as NET_ERROR.
						if("0".equals(resultCode)){
							final JSONObject jsDt = jsRt.getJSONObject("Data");
							List<ZhiyouBlockBean> myList = GsonUtil.jsonArrayToList(jsDt.getString("AttentionedForum"), ZhiyouBlockBean.class);
							List<ZhiyouBlockBean> recList = GsonUtil.jsonArrayToList(jsDt.getString("RecommendForum"), ZhiyouBlockBean.class);
							List<ZhiyouPostBean> hotList = GsonUtil.jsonArrayToList(jsDt.getString("HotPost"), ZhiyouPostBean.class);
							List<ZhiyouPostBean> latestList = GsonUtil.jsonArrayToList(jsDt.getString("LatestPost"), ZhiyouPostBean.class);
							// The lists are cleared only after all four arrays parse, so a parse
							// failure leaves the previous contents for the next showData.
							myBlockList.clear();
							recoBlockList.clear();
							hotPostList.clear();
							latestPostList.clear();

							// Success means at least one section has items. For example, three hot
							// posts and nothing else still gives LOAD_DATA_SUCCESS, and showData
							// shows empty texts for the other sections. All four empty gives
							// LOAD_DATA_FAIL.
							if(hotList != null && hotList.size() > 0){
								hotPostList.addAll(hotList);
								isSuccess = true;
							}
							if(latestList != null && latestList.size() > 0){
								latestPostList.addAll(latestList);
								isSuccess = true;
							}
							if(myList!= null && myList.size() > 0){
								myBlockList.addAll(myList);
								isSuccess = true;
							}
							if(recList != null && recList.size() > 0){
								recoBlockList.addAll(recList);
								isSuccess = true;
							}

							if(isSuccess){
								msg.what = LOAD_DATA_SUCCESS;
							}else{
								msg.what = LOAD_DATA_FAIL;
							}
						}
					}
				}catch(Exception e){
					// Any exception, including missing JSON keys, turns the result into
					// LOAD_DATA_FAIL.
					msg.what = LOAD_DATA_FAIL;
				}

				// handler is null after onDestroyView, so a worker that finishes late only logs
				// instead of sending.
				if(handler != null){
					handler.sendMessage(msg);
				}else{
					L.e("--handler is null--");
				}
			}
		}).start();
	}
	/**
	 * Inflates one post row, fills name, content (converted by Util to a spannable), time and
	 * reply count, and loads the avatar. A click opens the question detail with the post as an
	 * extra. The headImg field is used only during this call and cleared at the end.
	 */
	private void addPostItem(LinearLayout itemLay, final ZhiyouPostBean post, boolean showBottom){
		View contView = mainInflater.inflate(R.layout.zhiyou_post_list_item, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.topMargin = (int) Util.typedValueApplyDimension(mainActivity, 1.5f);
		contView.setLayoutParams(lp);;
		headImg = (ImageView) contView.findViewById(R.id.post_head);
		TextView nameTv = (TextView) contView.findViewById(R.id.post_name);
		TextView contTv = (TextView) contView.findViewById(R.id.post_content);
		TextView timeTv = (TextView) contView.findViewById(R.id.post_time);
		TextView countTv = (TextView) contView.findViewById(R.id.post_count);
		nameTv.setText(post.getNickName());
		contTv.setText(Util.convertNormalStringToSpannableString(mainActivity, post.getContent(), true));
		timeTv.setText(Util.getTimeOfDouble(post.getUpdateTime()));
		countTv.setText(post.getReplyNum());
		ImgLoader.getInstance().displayImg(post.getImgUrl(), headImg, R.drawable.bbs_user_default, 5);
		contView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mainActivity, ZhiyouBlockQuestionDetail.class);
				intent.putExtra("post", post);
				startActivity(intent);
			}
		});
		itemLay.addView(contView);
		headImg = null;
	}

	/**
	 * Builds one followed-forum card. Width 0 with weight 1 makes the two cards in a row share its
	 * width equally. An empty post count is shown as 0.
	 */
	private void addMyItem(LinearLayout itemLay, final ZhiyouBlockBean block){
		View contView = mainInflater.inflate(R.layout.zhiyou_recom_list_item, null);
		LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		lp.leftMargin = (int) Util.typedValueApplyDimension(mainActivity, 1);
		lp.rightMargin = (int) Util.typedValueApplyDimension(mainActivity, 1);
		contView.setLayoutParams(lp);;
		blockHeadImg = (CircularImage) contView.findViewById(R.id.block_img);
		TextView nameTv = (TextView) contView.findViewById(R.id.block_name);
		TextView countTv = (TextView) contView.findViewById(R.id.block_count);
		nameTv.setText(block.getForumName());
		countTv.setText("今日: " + ("".equals(block.getPostNum()) ? "0" : block.getPostNum()));
		ImgLoader.getInstance().displayImg(block.getForumUrl(), blockHeadImg, R.drawable.block_default, 5);
		contView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mainActivity, ZhiyouBlockDetail.class);
				// Marks the block as the user's own forum before handing it to the detail screen.
				// The return is handled under REQUEST_TO_DETAIL.
				block.setIsMyForum("1");
				intent.putExtra("block", block);
				startActivityForResult(intent, REQUEST_TO_DETAIL);
			}
		});
		itemLay.addView(contView);
		blockHeadImg = null;
	}
	/**
	 * Same card as addMyItem, but the block is marked as not the user's own forum ("0") before
	 * opening the detail.
	 */
	private void addRecomItem(LinearLayout itemLay, final ZhiyouBlockBean block){
		View contView = mainInflater.inflate(R.layout.zhiyou_recom_list_item, null);
		LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		lp.leftMargin = (int) Util.typedValueApplyDimension(mainActivity, 1);
		lp.rightMargin = (int) Util.typedValueApplyDimension(mainActivity, 1);
		contView.setLayoutParams(lp);;
		blockHeadImg = (CircularImage) contView.findViewById(R.id.block_img);
		TextView nameTv = (TextView) contView.findViewById(R.id.block_name);
		TextView countTv = (TextView) contView.findViewById(R.id.block_count);
		nameTv.setText(block.getForumName());
		countTv.setText("今日: " + ("".equals(block.getPostNum()) ? "0" : block.getPostNum()));
		ImgLoader.getInstance().displayImg(block.getForumUrl(), blockHeadImg, R.drawable.block_default, 5);
		contView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mainActivity, ZhiyouBlockDetail.class);
				block.setIsMyForum("0");
				intent.putExtra("block", block);
				startActivityForResult(intent, REQUEST_TO_DETAIL);
			}
		});
		itemLay.addView(contView);
		blockHeadImg = null;
	}
	@Override
	public void onRefresh(PullDownScrollView view) {
		// The pull gesture reloads everything. finishRefresh is called when the next handler
		// message arrives.
		loadData();
		if(isLogined()){
			loadDynamicCount();
		}
	}
	private void showData(){
		int myCount = myBlockList.size();
		// The followed count is shown in the header even when the list is empty, for example "( 0
		// )".
		myCountTv.setText("( " + myCount + " )");
		showMyBlock(myBlockList);
		showRecoBlock(recoBlockList);
		showHot(hotPostList);
		showLatest(latestPostList);
	}

	private void showMyBlock(List<ZhiyouBlockBean> list){
		// Logged out, the section is left untouched so the login prompt set in loadBlockData
		// stays.
		if(isLogined()){
			try{
				// The first two children (indexes 0 and 1) are fixed and kept. Rows are removed
				// from the end so the remaining indexes stay valid.
				int count = myBlockLay.getChildCount();
				if(count > 2){
					for(int i = count - 1; i > 1; i--){
						myBlockLay.removeViewAt(i);
					}
				}
				if(list == null || list.size() < 1){
					showNoData(2, true);
				}else{
					showNoData(2, false);
					int size = list.size();
					int itemNeed;
					// Two cards per row, rounding up: 5 forums give 3 rows, 4 forums give 2.
					if(size % 2 == 0){
						itemNeed = size/2;
					}else{
						itemNeed = size/2 + 1;
					}
					LayoutParams itemLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					itemLp.topMargin = (int) Util.typedValueApplyDimension(mainActivity, 1.5f);
					for(int i = 0; i < itemNeed; i++){
						LinearLayout itemLay = new LinearLayout(mainActivity);
						itemLay.setLayoutParams(itemLp);
						itemLay.setGravity(Gravity.CENTER_VERTICAL);
						for(int j = 0; j < 2; j++){
							// This check stops the last row of an odd list from reading past the
							// end. With size 5, row 2 adds index 4 only, since 2*2+1+1 = 6 > 5.
							if(i*2 + j + 1 <= size){
								ZhiyouBlockBean block = list.get(i*2 + j);
								// Every forum in this list is flagged as followed; showRecoBlock
								// flags its own forums "0".
								block.setIs_attentioned("1");
								addMyItem(itemLay, block);
							}
						}
						myBlockLay.addView(itemLay);
					}
				}
			}catch(Exception ex){
				L.e(ex.toString());
			}
		}
	}

	private void showRecoBlock(List<ZhiyouBlockBean> list){
		try{
			int count = recomBlockLay.getChildCount();
			if(count > 2){
				for(int i = count - 1; i > 1; i--){
					recomBlockLay.removeViewAt(i);
				}
			}
			if(list == null || list.size() < 1){
				showNoData(3, true);
			}else{
				showNoData(3, false);
				int size = list.size();
				int itemNeed;
				if(size % 2 == 0){
					itemNeed = size/2;
				}else{
					itemNeed = size/2 + 1;
				}
				// Recommended rows have a fixed height of 80 converted through Util, while
				// followed rows wrap their content; otherwise the pairing logic is the same as
				// showMyBlock.
				LayoutParams itemLp = new LayoutParams(LayoutParams.MATCH_PARENT, (int)Util.typedValueApplyDimension(mainActivity, 80));
				itemLp.topMargin = (int) Util.typedValueApplyDimension(mainActivity, 1.5f);
				for(int i = 0; i < itemNeed; i++){
					LinearLayout itemLay = new LinearLayout(mainActivity);
					itemLay.setLayoutParams(itemLp);
					itemLay.setGravity(Gravity.CENTER_VERTICAL);
					for(int j = 0; j < 2; j++){
						if(i*2 + j + 1 <= size){
							ZhiyouBlockBean block = list.get(i*2 + j);
							block.setIs_attentioned("0");
							addRecomItem(itemLay, block);
						}
					}
					recomBlockLay.addView(itemLay);
				}
			}
		}catch(Exception ex){
			L.e(ex.toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_ADD_BLOCK:
		case REQUEST_TO_DETAIL:
			// A set update flag takes priority: reload, then the preference helper is called with
			// "0". Without it, the page reloads only on RESULT_OK with an isAdded extra of true.
			if("1".equals(SharedPreferencesclass.getNeedUpdate(mainActivity))){
				loadData();
				new SharedPreferencesclass(42, "0", mainActivity);
			}
			else{
				if(resultCode == Activity.RESULT_OK){
					if(data != null && data.getBooleanExtra("isAdded", false)){
						loadData();
					}
				}
			}
			break;
		case REQUEST_LOGIN:
			if(resultCode == Activity.RESULT_OK){
				loadData();
			}
			break;
		default:
			// Covers REQUEST_MY_POST, REQUEST_MY_REPLY and any other code: only the unread count
			// is refreshed, and only when logged in.
			if(isLogined()){
				loadDynamicCount();
			}
			break;
		}
	}

	/**
	 * True only when the login preference is not "-1" and the forum login flag is "1".
	 */
	private boolean isZhiyouLogined(){
		boolean flag = false;
		if((!"-1".equals(SharedPreferencesclass.getLogin(mainActivity)))
				&& "1".equals(SharedPreferencesclass.getIsBBSLogin(mainActivity))){
			flag = true;
		}
		return flag;
	}

	/**
	 * Runs on the worker thread because it makes two blocking requests: getUserInfo fetches the
	 * profile, then the forum login is posted. It returns the login State on Code "0", or "-10"
	 * for any other Code or any exception.
	 */
	private String loginZhiyou(){
		UserInfo userInfo = getUserInfo();
		String resultCode = "-10";
		try{
			JSONObject loginObj = new JSONObject();
			loginObj.put("UserId", SharedPreferencesclass.getUserID(mainActivity));
			// The user name and the combined province and city address are URL-encoded as UTF-8
			// before going into the JSON.
			loginObj.put("DoctorName", URLEncoder.encode(userInfo.getUserName(),"utf-8"));
			loginObj.put("Password", SharedPreferencesclass.getPassword(mainActivity));
			loginObj.put("Sex", userInfo.getSex());
			loginObj.put("Email", userInfo.getEmail());
			loginObj.put("Hospital", userInfo.getHospital());
			loginObj.put("TelFix", userInfo.getTelFix());
			loginObj.put("Tel", userInfo.getTel());
			loginObj.put("TelExt", userInfo.getTelExt());
			loginObj.put("Phone", userInfo.getMobile());
			// Province and city ids are looked up by the stored names through XmlParseUtil.
			String cityid=XmlParseUtil.getCityId(mainActivity,SharedPreferencesclass.getCityName(mainActivity));
			String proid=XmlParseUtil.getProvinceId(mainActivity,SharedPreferencesclass.getProvinceName(mainActivity));
			loginObj.put("ProvinceId", proid);
			loginObj.put("CityId", cityid);
			loginObj.put("HospitalAddress", userInfo.getHospitalAddress());
			loginObj.put("Longitude", String.valueOf(DoctorApplication.getInstance().getLon()));
			loginObj.put("Latitude", String.valueOf(DoctorApplication.getInstance().getLat()));
			loginObj.put("Address", URLEncoder.encode(SharedPreferencesclass.getProvinceName(mainActivity)+SharedPreferencesclass.getCityName(mainActivity), "utf-8"));
			loginObj.put("Platform", PLAT_TYPE);
			loginObj.put("Token", ConfigUtils.getDevice_tokens(mainActivity));
			String apiUrl = "https://service.example/WebServiceMobileClientApi.asmx/Excute";
			String strResult = http.doPost(apiUrl, 
					new DataForApi(mainActivity, "TelnoNiaLoginBBS", loginObj).getNameValuePairWithoutSign());
			JSONObject loginRt = new JSONObject(strResult);
			resultCode = loginRt.getString("Code");
			// On Code "0" the doctor id, photo and the two new-post counters are stored first. A
			// missing key throws, and the catch turns the result into "-10".
			if("0".equals(resultCode)){
				JSONObject loginData = loginRt.getJSONObject("Data");
				new SharedPreferencesclass(38, loginData.getString("DoctorId"), mainActivity);
				SharedPreferencesclass.saveDocPhoto(mainActivity, loginData.getString("Photo"));
				SharedPreferencesclass.saveValue("bbs_new", loginData.getString("BBS_New"));
				SharedPreferencesclass.saveValue("bbs_total_new", loginData.getString("BBS_Total_New"));

				resultCode = loginData.getString("State");
			}else{
				resultCode = "-10";
			}
		}catch(Exception ex){
			ex.printStackTrace();
			resultCode = "-10";
		}
		return resultCode;
	}


	/**
	 * Posts the stored user id with the saved email and password credentials and copies profile
	 * fields in order. Any exception is printed and the partly filled UserInfo is still returned.
	 * Hospital and phone fields are always set to empty strings.
	 */
	private UserInfo getUserInfo() {
		UserInfo ui = new UserInfo();

		String userid = mainActivity.getSharedPreferences("search", Context.MODE_PRIVATE).getString("userID", "");
		String url = https.url10;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("perParam.myUserID", userid));
		try {
			String infoResult = http.doPostEx(url, params, SharedPreferencesclass.getEmail(mainActivity),
					SharedPreferencesclass.getPassword(mainActivity), mainActivity);
			JSONObject jsRt = new JSONObject(infoResult);
			JSONObject jsInfo = jsRt.getJSONObject("perInfo");
			ui.setUserName(jsInfo.getString("userName"));
			ui.setSex(jsInfo.getString("sex"));
			ui.setEmail(jsInfo.getString("email"));
			ui.setHospital("");
			ui.setTelFix("");
			ui.setTel("");
			ui.setTelExt("");
			ui.setMobile(jsInfo.getString("mobileNum"));
			ui.setHospitalAddress("");

			String birthDate = jsRt.getJSONObject("perInfo").getString(
					"birthday");
			// The birthday is cut at its first space. A value without a space makes substring
			// throw, so the remaining fields are not set and the user name is not saved.
			birthDate = birthDate.substring(0, birthDate.indexOf(" "));
			ui.setBirthday(birthDate);
			ui.setDomicile_Name(jsRt.getJSONObject("perInfo").getString("domicile_Name")); 
			ui.setDegreeScript(jsRt.getJSONObject("perInfo").getString("degreeScript")); 
			ui.setLocation_P(jsRt.getJSONObject("perInfo").getString("location_P")); 
			ui.setLocation(jsRt.getJSONObject("perInfo").getString("location")); 
			SharedPreferencesclass.saveUserName(mainActivity, jsRt.getJSONObject("perInfo").getString("userName") );
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return ui;
	}

	/**
	 * 隐藏各个模块的进度条
	 */
	private void hideProgressBar(){
		// Mirrors loadBlockData: section 2 is touched only when logged in, so a logged-out login
		// prompt is not cleared.
		showProgressbar(0, false);
		showProgressbar(1, false);
		showProgressbar(3, false);
		if(isLogined()){
			showProgressbar(2, false);
		}
	}
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Every message ends the pull refresh, including unread-count messages.
				if(pullDownScrollView!=null){
					pullDownScrollView.finishRefresh();
				}
				switch (msg.what) {
				case NET_ERROR:
					hideProgressBar();
					// The toast is skipped when the fragment is no longer added, because
					// getTheString needs its resources.
					if(isAdded()){
						ToastDialog.showToast(mainActivity, getTheString(R.string.net_error));
					}
					showNoData(0, true);
					showNoData(1, true);
					showNoData(3, true);
					if(isLogined()){
						showNoData(2, true);
					}
					break;
				case LOAD_DATA_FAIL:
					hideProgressBar();
					showNoData(0, true);
					showNoData(1, true);
					showNoData(3, true);
					if(isLogined()){
						showNoData(2, true);
					}
					break;
				case LOAD_DATA_SUCCESS:
					hideProgressBar();
					showData();
					break;
				case LOAD_DYNAMIC_COUNT:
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
	 * Section codes are 0 hot, 1 latest, 2 followed and 3 recommended. Hiding removes the bar and
	 * clears the text but leaves the text view visible.
	 */
	private void showProgressbar(int type, boolean flag){
		if(flag){
			switch (type) {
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
		}else{
			switch (type) {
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
	 * Uses the same section codes. Showing sets an empty-state text; hiding only hides the text
	 * view and keeps its text.
	 */
	private void showNoData(int type, boolean flag){
		if(flag){
			switch (type) {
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
				myNoDatatv.setText("你还没有任何关注哦");
				break;
			case 3:
				recoNoDataTv.setVisibility(View.VISIBLE);
				recoNoDataTv.setText("没有相关内容");
				break;
			default:
				break;
			}
		}else{
			switch (type) {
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

	private boolean isLogined(){
		// Any stored value other than "-1", including null, counts as logged in.
		String login = SharedPreferencesclass.getLogin(null);
		boolean result = false;
		if("-1".equals(login)){
			result = false;
		}else{
			result = true;
		}
		return result;
	}

	private void showDynamicCount(int postCount, int replyCount){
		// The unread badge shows if either count is positive. While the popup is open, counts of 3
		// and 0 write "(3)" and an empty string; failures writing them are ignored.
		if(postCount <= 0 && replyCount <= 0){
			unreadImg.setVisibility(View.GONE);
		}else{
			unreadImg.setVisibility(View.VISIBLE);
		}
		if(menuPop != null && menuPop.isShowing()){
			try{
				((TextView) menuPop.getContentView().findViewById(R.id.post_count)).setText(postCount > 0 ? "(" + postCount + ")": "");
				((TextView) menuPop.getContentView().findViewById(R.id.reply_count)).setText(replyCount > 0 ? "(" + replyCount + ")" : "");
			}catch(Exception ex){}	
		}
	}
	private void gotoHotPost(){
		Intent intent = new Intent(mainActivity, ZhiyouHotPostActivity.class);
		startActivity(intent);
	}
	private void gotoLatestPost(){
		Intent intent = new Intent(mainActivity, ZhiyouLatestPostActivity.class);
		startActivity(intent);
	}
	private void gotoSearch(){
		Intent intent = new Intent(mainActivity, BlockDetailSearchActivity.class);
		// The search screen receives a block with forum id "0" rather than a specific forum.
		ZhiyouBlockBean block = new ZhiyouBlockBean();
		block.setForumId("0");
		intent.putExtra("block", block);
		startActivity(intent);
	}
	private void loadDynamicCount(){
		if(!isLoadingCount){
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The flag is set inside the thread, and the counts come from loadPostDynamic
					// and loadReplyDynamic and travel in arg1 and arg2 of a LOAD_DYNAMIC_COUNT
					// message.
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
	private int loadPostDynamic(){
		return 0;
	}
	private int loadReplyDynamic(){
		return 0;
	}

	private void showHot(List<ZhiyouPostBean> list){
		try{
			// Keeps the first two children, then adds one row per post; the last row is passed
			// false for showBottom.
			int count = hotLay.getChildCount();
			if(count > 2){
				for(int i = count -1; i > 1; i--){
					hotLay.removeViewAt(i);
				}
			}
			if(list == null || list.size() < 1){
				showNoData(0, true);
			}else{
				showNoData(0, false);
				int size = list.size();
				for(int i = 0; i < size; i++){
					ZhiyouPostBean post = list.get(i);
					if(i == size - 1){
						addPostItem(hotLay, post, false);
					}else{
						addPostItem(hotLay, post, true);
					}
				}
			}
		}catch(Exception ex){
			L.e(ex.toString());
		}
	}

	private void showLatest(List<ZhiyouPostBean> list){
		try{
			// Same rebuild as showHot, applied to the latest-post section and its empty text.
			int count = latestLay.getChildCount();
			if(count > 2){
				for(int i = count -1; i > 1; i--){
					latestLay.removeViewAt(i);
				}
			}
			if(list == null || list.size() < 1){
				showNoData(1, true);
			}else{
				showNoData(1, false);
				int size = list.size();
				for(int i = 0; i < size; i++){
					ZhiyouPostBean post = list.get(i);
					if(i == size - 1){
						addPostItem(latestLay, post, false);
					}else{
						addPostItem(latestLay, post, true);
					}
				}
			}
		}catch(Exception ex){
			L.e(ex.toString());
		}
	}
	/**
	 * Registered in onCreateView for the update action; each broadcast results in one loadData
	 * call.
	 */
	public class UpdateWareInfoReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			//通知handler重新加载数据
			freshHandler.obtainMessage().sendToTarget();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler freshHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			loadData();
		}
	};
	
}
