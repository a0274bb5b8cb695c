/*
 * Shows one forum post with its paged replies. The signed-in user can reply with text, emoji and
 * one photo, and can collect or praise the post; admins can also pin, feature, recommend or delete
 * it. Every network call runs on a new Thread: it builds a JSONObject, wraps it in DataForApi,
 * posts it with http.doPost, and reports back through a Message to the shared handler, which is
 * the only place that touches views afterwards. listData holds the post at index 0 followed by its
 * replies, and QuestionDetailAdapter renders index 0 as the header. onCreate must run initView
 * before initTextWatcher and initData, because both use the views initView looks up.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.adapter.FaceAdapter;
import telnonia.com.cn.adapter.FacePageAdeapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.ZhiyouPostBean;
import telnonia.com.cn.bean.ZhiyouPostDetail;
import telnonia.com.cn.bean.ZhiyouPostReply;
import telnonia.com.cn.bean.ZhiyouPostUrl;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.LocationActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.FileLoadUtil;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.CirclePageIndicator;
import telnonia.com.cn.view.PullToRefreshListView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also its own click, scroll and pull-to-refresh listener, so every button, popup
 * item and list event funnels into onClick, onScrollStateChanged and onRefresh. Worker threads
 * write the counter and post-flag fields below. The handler reads those fields when it renders.
 */
public class ZhiyouBlockQuestionDetail extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, PullToRefreshListView.OnRefreshListener {
	
	
	private Context mContext;
	
	private QuestionDetailAdapter adapter;
	
	/**
	 * Fallback title only; the first page load overwrites it with the server's ForumName, and
	 * showAnswerList always prefixes it before display.
	 */
	private String  titleText = "\u5e16\u5b50\u8be6\u60c5";
	private TextView title;// 标题
	private View titleBar;// 标题栏
	
	private RelativeLayout mainLay;//主布局
	
	private Button backBtn;// 返回按钮
	private TextView rightBtn;// 右上角按钮
	private ImageView selectPhoto;//照相机选择按钮
	
	private LinearLayout actionLay;//收藏、点赞、回复布局
	private TextView collectTv;
	private ImageView collectImg;
	private TextView praiseTv;
	private ImageView praiseImg;
	private TextView replyTv;
	
	private PullToRefreshListView answerLsv;// 评论listview
	private View footView;// listview的 foot view
	private TextView footMore;
	private ProgressBar footPrg;// foot view的进度条
	
	private LinearLayout replyLay;//点击回复后的布局
	private Button replyBtn;//发送按钮
	private EditText replyEt;// 回复输入框
	private TextWatcher replyWatcher;// 回复输入框监听
	private ImageView selectEmoji;// 选择表情按钮
	private PopupWindow photoPop = null;//选择照片的对话框
	private ViewPager mFaceViewPager;//表情布局
	private List<String> mFaceMapKeys;
	private LinearLayout emojiLay;//回复框下方的表情布局
	private CustomDialog dialog;
	
	 private PopupWindow menuPop;// 右上角按钮点击后弹出菜单
	
	/**
	 * Index 0 is the post itself (the first element of page 1) and the rest are replies. The
	 * adapter keeps a reference to this same list object, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	private List<ZhiyouPostDetail> listData;//详细信息
	private List<ZhiyouPostDetail> tempList;//临时传递变量
	
	private ZhiyouPostBean post; 
	
	private boolean isEnd = false;//是否到列表底部
	/**
	 * One-based page number sent to the server. onRefresh and a reply-to-someone reset set it back
	 * to 1; loadData(1001) advances it only when the list holds exactly pageIndex full pages plus
	 * the header row.
	 */
	private int pageIndex = 1;
	private final int PAGE_SIZE = 12;
	/**
	 * Last visible position captured when a touch scroll starts; onScrollStateChanged compares it
	 * with the position at rest to tell a downward scroll from an upward one.
	 */
	private int lastPosition = -1;// 在分页加载时标记上一次位置,以判断滚动时是上滑还是下滑
	
	/**
	 * True while the reply box is prefilled with a receiver name. The TextWatcher clears this and
	 * the three receive fields once the prefix is edited away; sendTextInfo uses receiveId and
	 * receiveFloor only when the reply type is 1.
	 */
	private boolean isReceiverSet = false;//回复给人的标记
	private String receiveId = "";
	private String receiveFloor = "";
	private String receiveName = "";
	
	/**
	 * Set by showPhoto once a picked or captured image is shown in the camera button. While true,
	 * the photo popup offers view/delete instead of take/select, and sendReply uploads
	 * selectPhotoPath before the text.
	 */
	private boolean isPhotoShow = false;// 是否有照片要发送的标记
	private String selectPhotoPath = ""; // 选中的图片路径
	private ImageView itemImg;//照片
	private int mCurrentPage = 0; // 当前表情
	private boolean isPicSet = false;// 该条回复是否已传过照片
	private boolean isLoadCrtPage = false;
	private int totalPage = 0;
	private int crtTextLen = 0; // 记录当前输入文本的长度
	private final String USER_TYPE = "2"; // 用户类型

	private AbsListView.OnScrollListener imgLoaderScrollListener; // 配合listview使imageloader滚动加载时暂停加载

	/**
	 * Row to mark as hidden after a successful operation of type 10 in showOperateResult; -1 means
	 * no row is pending.
	 */
	private int hidePos = -1; // 屏蔽回复时的位置
	private boolean isBackPressed = false;
	
	private Uri photoFromCamaraUri;
	/**
	 * Handler message codes. Their values overlap the request codes below (1 to 4), but the two
	 * sets never meet: one is read in handleMessage, the other in onActivityResult.
	 */
	private static final int POST_HAS_SAVED = 9;
	private static final int SAVE_POST_FAIL = 7;//保存到搜藏失败
	private static final int SAVE_POST_SUCCESS = 8;//保存到搜藏成功
	private static final int SEND_REPLY_SUCCESS = 1;//发送成功
	private static final int SEND_REPLY_FAIL = 2;//发送失败
	private static final int REQUEST_PHOTO_SEND = 1;// 发图请求码
	private static final int CAMERA_WITH_DATA = 2;// 拍照请求码
	private static final int PHOTO_PICKED_WITH_DATA = 3;// 选择图片请求码
	private static final int SEND_PHOTO_PREVIEW = 4;//照片预览

	
	/**
	 * Counters and flags filled from the page-1 response in loadData and then adjusted locally by
	 * the collect and praise results in the handler. The flags are "1" or "0" strings, as the
	 * server sends them.
	 */
	private int collectCt = 0;//帖子收藏数
	private int praiseCt = 0;//帖子点赞数
	private String praiseName = "";//点赞人姓名
	private int commCt = 0;//帖子回复数
	private String isCollect = "0";//是否收藏
	private String isPraise = "0";//是否点赞
	private static final int PRAISE_SUCCESS = 10;
	private static final int PRAISE_FAIL = 11;
	private static final int PRAISE_HAS_DONE = 12;
	private static final int DELETE_POST_SUCCESS = 13;
	private static final int DELETE_POST_FAIL = 14;
	private static final int NO_LOGIN_ERROR = 15;
	private static final int OPERATE_SUCCESS = 16;
	private static final int OPERATE_FAIL = 17;
	private static final int CANCEL_PRAISE_SUCCESS = 18;
	private static final int CANCEL_PRAISE_FAIL = 19;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView finds the views, initTextWatcher attaches to replyEt, and
		// initData starts the first load, whose result is rendered into those views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhiyou_block_question_detail);
		mContext = this;
		initView();
		initTextWatcher();
		initData();
	}

	@Override
	protected void onDestroy() {
		// The menu popup is dismissed and dropped so it is not left attached to the window of a
		// destroyed activity; the image loader's scroll hook is released at the same time.
		if(menuPop != null){
			menuPop.dismiss();
			menuPop = null;
		}
		imgLoaderScrollListener = null;
		ImgLoader.unregistOnScrollListener();
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		// The image loader's memory cache is cleared only when isBackPressed is set, and the flag
		// is reset so a later stop does not clear it again.
		if (isBackPressed) {
			ImgLoader.getInstance().clearMemory();
			isBackPressed = false;
		}
		super.onStop();
	}
	
	/**
	 * Builds the admin menu once. Being focusable with a background drawable lets the popup close
	 * on outside touches. initPopBtn re-binds the same four items and sets their labels each time
	 * the menu is shown.
	 */
	private void initRightTopMenu() {
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.block_quest_right_menu, null);
		menuPop = new PopupWindow(mView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mView.findViewById(R.id.bbs_set_top).setOnClickListener(this);
		mView.findViewById(R.id.bbs_set_jinghua).setOnClickListener(this);
		mView.findViewById(R.id.bbs_set_recommend).setOnClickListener(this);
		mView.findViewById(R.id.bbs_delete).setOnClickListener(this);
		menuPop.setFocusable(true);
		menuPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_white_bg));
		menuPop.setAnimationStyle(R.style.zhiyouQuestionPopAnima);
	}

	/**
	 * 初始化各个控件
	 */
	private void initView() {
		
		mainLay = (RelativeLayout) findViewById(R.id.root);
		
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		
		titleBar = findViewById(R.id.title_view);
		title = (TextView) findViewById(R.id.activity_title);
		
		rightBtn = (TextView) findViewById(R.id.top_bar_right_img);
		rightBtn.setOnClickListener(this);
		
		actionLay = (LinearLayout) findViewById(R.id.action_lay);
		replyLay = (LinearLayout) findViewById(R.id.reply_lay);
		
		collectTv = (TextView) findViewById(R.id.post_collect);
		collectImg = (ImageView) findViewById(R.id.post_collect_img);
		praiseTv = (TextView) findViewById(R.id.post_praise);
		praiseImg = (ImageView) findViewById(R.id.post_praise_img);
		replyTv = (TextView) findViewById(R.id.post_reply);
		
		answerLsv = (PullToRefreshListView) findViewById(R.id.answer_listview);
		
		footView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
		footMore = (TextView) footView.findViewById(R.id.listview_foot_more);
		footPrg = (ProgressBar) footView.findViewById(R.id.listview_foot_progress);
		
		// Converts 3 and 44 units through Util.typedValueApplyDimension; the footer gets the
		// larger value as bottom padding.
		int padParam = (int) Util.typedValueApplyDimension(this, 3f);
		int paddingB = (int) Util.typedValueApplyDimension(this, 44f);
		footView.setPadding(padParam, padParam, padParam, paddingB);
		answerLsv.addFooterView(footView);
		
		replyBtn = (Button) findViewById(R.id.huanyou_answer_send_btn);
		replyEt = (EditText) findViewById(R.id.huanyou_answer_edit_text);
		selectEmoji = (ImageView) findViewById(R.id.select_emoji);
		selectPhoto = (ImageView) findViewById(R.id.select_photo);
		emojiLay = (LinearLayout) findViewById(R.id.emojiLayout);
		mFaceViewPager = (ViewPager) findViewById(R.id.vp_contains);
		
		initRightTopMenu();
		
		backBtn.setOnClickListener(this);
		answerLsv.setOnScrollListener(this);
		answerLsv.setOnRefreshListener(this);
		replyBtn.setOnClickListener(this);
		selectEmoji.setOnClickListener(this);
		selectPhoto.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		findViewById(R.id.post_collect_lay).setOnClickListener(this);
		findViewById(R.id.post_praise_lay).setOnClickListener(this);
		findViewById(R.id.post_reply_lay).setOnClickListener(this);
		
		//listview点击事件
		answerLsv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					hideSoftKeyboard();
					if(emojiLay.getVisibility() == View.VISIBLE){
						emojiLay.setVisibility(View.GONE);
						selectEmoji.setImageResource(R.drawable.apk_sent_emotion_up);
					} else if(replyLay.getVisibility() == View.VISIBLE){
						//隐藏回复布局，显示菜单布局
						showBottomActionLay();
					}
				}
				return false;
			}
		});
	}

	/**
	 * Does nothing when the intent carried no post, so the adapter, face pages and scroll hook
	 * exist only for a valid post. The first request uses load type 1000, which showAnswerList
	 * treats as a plain append.
	 */
	private void initData(){
		Intent intent = getIntent();
		getIntentData(intent);
		if(post != null){
			listData = new ArrayList<ZhiyouPostDetail>();
			adapter = new QuestionDetailAdapter(this, listData);
			answerLsv.setAdapter(adapter);
			pageIndex = 1;
			loadData(1000);
			initFacePage();
			imgLoaderScrollListener = ImgLoader.registOnScrollListener();
		}	
	}
	
	/**
	 * 
	 * <p>
	 * Description:获取intent传过来的帖子信息<br>
	 * </p>
	 */
	private void getIntentData(Intent intent){
		// Two intent shapes are accepted. When the boolean extra "um" is true, only the question
		// id from the "id" extra is kept in a fresh bean. Otherwise the whole bean comes from the
		// "post" extra. A failure in either branch leaves post null.
		try {
			String flag = "um";
			if(intent.getBooleanExtra(flag, false)){
				post = new ZhiyouPostBean();
				post.setQuestionId(intent.getStringExtra("id"));
				return;
			}
		} catch (Exception e) {
		}
		try {
			post = (ZhiyouPostBean) intent.getSerializableExtra("post");			
		} catch (Exception e) {
		}
	}
	
	/**
	 * <p>
	 * Description:监听回复框内容变化,接收人被删除时恢复回复状态<br>
	 * </p>
	 */
	private void initTextWatcher() {
		replyWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Runs after every edit. If the box was prefilled for a receiver and the text no
			// longer starts with "name：", the reply falls back to the post author and the camera
			// button, hidden by replyQuest, comes back. An empty receiveName skips the check, so
			// resetting the fields before clearing the text causes no second reset.
			@Override
			public void afterTextChanged(Editable s) {
				//判断回复布局是否已显示接收人信息
				if(isReceiverSet){//显示,判断用户是否更改了已设置的接收人
					String txt = replyEt.getText().toString().trim();

					if(!"".equals(receiveName) && !txt.startsWith(receiveName)){//用户清空了接收人的信息，恢复设置
						isReceiverSet = false;
						receiveId = "";
						receiveFloor = "";
						receiveName = "";
						if(selectPhoto.getVisibility() == View.GONE){
							selectPhoto.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		};
		replyEt.addTextChangedListener(replyWatcher);
	}

	/**
	 * Fetches one page of replies. loadType 1000 is the first load, 1001 loads more, 1002 is
	 * pull-to-refresh and 1003 is the reload after replying to someone; it travels back in the
	 * message data and picks the branch in showAnswerList. Logged-out users are sent as user id
	 * "0".
	 */
	private void loadData(final int loadType){
		String userId = "";
		if(isLogined()){
			userId = SharedPreferencesclass.getUserID(mContext);
		} else{
			userId = "0";
		}
		//判断是否是第一页数据
		if (loadType == 1001) {
			int pageSize = PAGE_SIZE;
			int nextPageStart = (listData.size()-1);
			
			if(nextPageStart>0){
				if(nextPageStart == pageIndex*pageSize){
					pageIndex++;
				}
			}
		}
		// Copies are taken on the UI thread so the worker sends the values that were current at
		// call time, even if pageIndex changes before the thread runs.
		final String finalUserId = userId;
		final int page = pageIndex;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				Bundle params = new Bundle();
				params.putInt("loadType", loadType);
				params.putInt("pageIndex", page);
				String urlStr = "http://api.example/WebServiceMobileClientApi.asmx/Excute";
				List<ZhiyouPostDetail> rtList = null;
				
				try {
					//====接口提交部分
					JSONObject j1 = new JSONObject();
					j1.put("QuestionId", post.getQuestionId());
					j1.put("UserId", finalUserId);
					j1.put("UserType", USER_TYPE);
					j1.put("PageIndex", String.valueOf(page));
					j1.put("IsRead", "1");
					j1.put("PageSize", String.valueOf(PAGE_SIZE));
					DataForApi o = new DataForApi(mContext, "QueryBBSReplyList2", j1);
					
					String rtStr = http.doPost(urlStr, o.getNameValuePairWithoutSign());

					// A bare "0" body is treated as a network failure (what 1000). A JSON reply
					// with Code "0" yields 1001. Any other code, or a parse error, yields 1002.
					if ("0".equals(rtStr)) {
						msg.what = 1000;
					} else{
						JSONObject jsRt = new JSONObject(rtStr);
						if("0".equals(jsRt.getString("Code"))){
							JSONObject jsDt = jsRt.getJSONObject("Data");
							int count = jsDt.getInt("Count");
							rtList = getDataObjectList(jsDt.getString("List"));
							// The post's admin, good, recommend and top flags are refreshed from
							// every page, so the admin menu labels follow the latest response.
							post.setIsGood(jsDt.getString("IsGood"));
							post.setIsAdmin(jsDt.getString("IsAdmin"));
							post.setIsRecommend(jsDt.getString("IsRecommend"));
							post.setIsTop(jsDt.getString("IsTop"));
							// Only the first page carries the post header, so only then are the
							// collect, praise and reply counters, the viewer's own flags and the
							// forum name copied into fields for showAnswerList.
							if(page == 1 && rtList.size() > 0){
								ZhiyouPostDetail temp = rtList.get(0);
								temp.setFavCount(String.valueOf(count));
								temp.setIsFav(jsDt.getString("IsFavorite"));
								collectCt = jsDt.getInt("FavoriteCount");
								praiseCt = jsDt.getInt("PraiseCount");
								praiseName = jsDt.getString("PraiseName");
								commCt = count;
								isCollect = jsDt.getString("IsFavorite");
								isPraise = jsDt.getString("IsPraise");
								titleText = jsDt.getString("ForumName");
							}
							params.putInt("count", count);
							msg.what = 1001;
						} else{
							msg.what = 1002;
						}
					}
				} catch (Exception e) {
					msg.what = 1002;
				}
				// Load type and page travel in every outcome; msg.obj stays null unless Code was
				// "0".
				msg.setData(params);
				msg.obj = rtList;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		// One dispatcher for every clickable view, including the photo popup and admin menu items
		// that were bound to this listener when those popups were built.
		switch (v.getId()) {	
		case R.id.take_photo_btn://拍照或发照片
			if (photoPop != null) {
				photoPop.dismiss();
				photoPop = null;
			}
			if(isPhotoShow){//查看照片
				gotoPhotoPreview(selectPhotoPath);
			} else{
				toPaiZhao();				
			} 
			break;
		case R.id.select_galery_btn://选择照片或删除照片
			if (photoPop != null) {
				photoPop.dismiss();
				photoPop = null;
			}
			if(isPhotoShow){//删除照片
				selectPhoto.setImageResource(R.drawable.btn_camera_selector);
				isPhotoShow = false;
			} else{
				toGetPic();
			}
			break;
		case R.id.head_cancel_btn://隐藏照片选择框
			if (photoPop != null) {
				photoPop.dismiss();
				photoPop = null;
			}
			break;
		case R.id.top_bar_back_btn:
			finish();
			break;
		case R.id.bbs_set_top://置顶/取消置顶
			if(post != null){
				if("1".equals(post.getIsTop())){//已置顶
					postOperate(1, post.getQuestionId());
				} else{
					postOperate(0, post.getQuestionId());
				}
			}
			break;
		case R.id.bbs_set_jinghua://精华/取消精华
			if(post != null){
				if("1".equals(post.getIsGood())){//已加精
					postOperate(5, post.getQuestionId());
				} else{
					postOperate(4, post.getQuestionId());
				}
			}
			break;
		case R.id.bbs_set_recommend://推荐/取消推荐
			if(post != null){
				if("1".equals(post.getIsRecommend())){//已推荐
					postOperate(7, post.getQuestionId());
				} else{
					postOperate(6, post.getQuestionId());
				}
			}
			break;
		case R.id.bbs_delete://删除帖子
			postOperate(8, post.getQuestionId());
			break;
		case R.id.huanyou_answer_send_btn:// 文本输入框发送
			if(isLogined()){
				String txt = replyEt.getText().toString().trim();
				if("".equals(txt)){
					Toast.makeText(mContext, "输入内容不能为空", Toast.LENGTH_SHORT).show();
				} else{
					// When a receiver is set, everything up to the first full-width colon is
					// dropped, leaving the typed text. Example: "Li：thanks" sends "thanks". Text
					// that is only the prefix becomes empty and is rejected. If the colon is gone,
					// indexOf gives -1 and the whole text is kept.
					int type;//标记回复给楼层用户还是发表用户
					if(isReceiverSet){//回复给某人
						type = 1;
						try {
							txt = txt.substring(txt.indexOf("：")+1);
						} catch (Exception e) {}
						if("".equals(txt)){
							Toast.makeText(mContext, "输入内容不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
					} else{//回复给发表的人
						type = 0;
					}
					sendReply(txt, type);
				}			
			} else{
				ToastDialog.showToast(mContext, getString(R.string.no_login));
				gotoLogin();
			}
			break;
		case R.id.select_emoji://选择表情
			int isVisi = emojiLay.getVisibility();
			if (isVisi == View.GONE) {
				emojiLay.setVisibility(View.VISIBLE);
				selectEmoji.setImageResource(R.drawable.apk_all_keyboard_selector);
				hideSoftKeyboard();
			} else{
				emojiLay.setVisibility(View.GONE);
				selectEmoji.setImageResource(R.drawable.btn_emoji_selector);
			}
			break;
		case R.id.select_photo://发照片
			hideSoftKeyboard();
			addPhoto();
			break;
		case R.id.top_bar_right_img://右上角按钮，显示popwindow
			showPopMenu(v);
			break;	
		case R.id.post_collect_lay://收藏/取消收藏帖子
			saveThePost();
			break;
		case R.id.post_praise_lay://点赞/取消点赞
			praiseThePost();
			break;
		case R.id.post_reply_lay://回复发表人
			if(isLogined()){
				showBottomReplyLay();
				replyEt.requestFocus();
			} else{
				ToastDialog.showToast(this, getString(R.string.no_login));
				gotoLogin();
			}
		}
	}
	
	/**
	 * 执行照相功能
	 */
	private void toPaiZhao() {
		if (photoPop != null) {
			if (photoPop.isShowing()) {
				photoPop.dismiss(); 
			}
		}
		// Inserts an empty MediaStore image row titled with the current timestamp, to get a URI
		// the camera app writes into. The URI string is handed to SharedPreferencesclass, and the
		// CAMERA_WITH_DATA branch of onActivityResult rebuilds the URI from getSavedPictureUri. A
		// failed insert shows the SD-card toast.
		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String filename = timeStampFormat.format(new Date());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, filename);
		try {
			photoFromCamaraUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			String tempUri = photoFromCamaraUri.toString();
			new SharedPreferencesclass(43, tempUri, this);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFromCamaraUri);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			ToastDialog.showToast(this, "请检查SD卡是否存在");
		}
	}
	
	/**
	 * 执行选取图片功能
	 */
	private void toGetPic() {
		if (photoPop != null) {
			if (photoPop.isShowing()) {
				photoPop.dismiss();
			}
		}
		// Wraps the image pick request in a chooser; the result comes back under
		// PHOTO_PICKED_WITH_DATA.
		Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); 
		innerIntent.setType("image/*"); 
		Intent wrapperIntent = Intent.createChooser(innerIntent, null); 
		startActivityForResult(wrapperIntent, PHOTO_PICKED_WITH_DATA);
	}
	
	/**
	 * 通过URI得到路径
	 */
	public String getRealPathFromURI(Uri contentUri, ContentResolver resolver) {
		// Looks up the file path in the MediaStore DATA column of the first row. Any failure, such
		// as a null cursor or a missing column, returns the empty string, which callers treat as
		// "load failed".
		String res = "";
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = resolver.query(contentUri, proj, null, null,
					null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
			cursor.close();
		} catch (Exception e) {}

		return res;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Forwarded so the pull-to-refresh list can track its own header state.
		answerLsv.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The list needs the event first for its refresh header, then the image loader's
		// pause-on-scroll hook gets it, then the bottom check runs.
		answerLsv.onScrollStateChanged(view, scrollState);
		if (imgLoaderScrollListener != null) {
			imgLoaderScrollListener.onScrollStateChanged(view, scrollState);
		}
		// 判断是否滚动到底部
		if (!isEnd) {
			int crtPosition = -1;
			switch (scrollState) {// 滚动状态改变
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 不滚动
				// 判断滚动到底部
				crtPosition = view.getLastVisiblePosition();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 正在滚动

				// 判断滚动到顶部
				lastPosition = view.getLastVisiblePosition();

				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滚动快时(惯性滚动)
				break;
			}
			// Example: a touch scroll begins with item 8 last visible and the list comes to rest
			// with the footer (position 13) last visible; 13 > 8 and the footer is last, so the
			// next page is requested.
			if (crtPosition > lastPosition) {
				boolean isBottom = false;// 当前是否在底部
				try {
					if (view.getPositionForView(footView) == view
							.getLastVisiblePosition()) {// footview在最后显示的状态下为底部
						isBottom = true;
					}
				} catch (Exception e) {}

				if (isBottom) {
					footMore.setText("载入中...");
					footPrg.setVisibility(View.VISIBLE);
					footView.setVisibility(View.VISIBLE);
					loadData(1001);
				} 
			}
		}
	}
	
	@Override
	public void onRefresh() {
		// Resets paging to page 1 and hides the footer; the 1002 branch of showAnswerList replaces
		// the list and recomputes isEnd.
		pageIndex = 1;
		footView.setVisibility(View.GONE);
		loadData(1002);
	}

	/**
	 * <p>
	 * Description:发送回复的内容到服务器<br>
	 * </p>
	 * 
	 * @param content
	 *            回复内容
	 * @param type
	 *            类型: 0:回复发表帖子的人, 1:其他
	 */
	private void sendReply(final String content, final int type) {

		// Posts a reply in up to two requests. When a photo is attached, it is uploaded first and
		// the returned large and small URLs go into the text request. If the upload fails, txtStr
		// stays empty, parsing it throws, and SEND_REPLY_FAIL is sent. On success the handler
		// calls resetReplyInfo.
		showProgressDialog(getString(R.string.send_reply));
		final String imgUrl = "http://api.example/WebServiceMobileClientApi.asmx/Excute";
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				String txtStr = "";
				boolean isSuccess = false;
				try {

					if (isPhotoShow) {
						try {
							String imgRt = FileLoadUtil.uploadPhotoByBytes(mContext, imgUrl, selectPhotoPath);
							JSONObject j1 = new JSONObject(imgRt);
							if ("0".equals(j1.getString("Code"))) {
								// These locals hide the outer upload endpoint variable; from here
								// on the names refer to the uploaded image's URLs.
								String imgUrl = j1.getJSONObject("Data").getString("ImgUrl");// 大图
								String imgMinUrl = j1.getJSONObject("Data").getString("ImgUrlMin");// 小图URL
								txtStr = sendTextInfo(content, type, imgUrl, imgMinUrl);
							}
						} catch (Exception e) {}
					} else{//无照片的回复
						txtStr = sendTextInfo(content, type, "", "");
					}
					// Success is reported only when the reply request itself returns Code "0".
					if ("0".equals(new JSONObject(txtStr).getString("Code"))) {
						isSuccess = true;
					} 
				} catch (Exception e) {
					Log.e("---send--reply--error---", "---error:" + e.toString());
				}

				if (isSuccess) {
					msg.what = SEND_REPLY_SUCCESS;
				} else {
					msg.what = SEND_REPLY_FAIL;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * <p>
	 * Description:发送 文本消息<br>
	 * </p>
	 * 
	 * @param content
	 * @param type
	 * @param imgUrl
	 * @param imgMinUrl
	 * @return
	 */
	private String sendTextInfo(String content, int type, String imgUrl, String imgMinUrl) {
		// Builds the AddBBSReply request and returns the raw response, or "" when building or
		// posting throws. Type 0 sends ParentId and FloorId "0"; type 1 sends the receiver's ids.
		// Content is URL-encoded as UTF-8. The image fields are added only while isPhotoShow is
		// set.
		String rt = "";
		try {
			JSONObject j1 = new JSONObject();
			j1.put("QuestionId", post.getQuestionId());
			j1.put("ReplyUserId", SharedPreferencesclass.getUserID(mContext));
			j1.put("ReplyUserType", USER_TYPE);
			j1.put("Content", URLEncoder.encode(content, "utf-8"));
			j1.put("ParentId", type == 0 ? "0" : receiveId);
			j1.put("FloorId", type == 0 ? "0" : receiveFloor);
			if (isPhotoShow) {// 有照片
				j1.put("ImgUrl", imgUrl);
				j1.put("ImgMinUrl", imgMinUrl);
				j1.put("ImgNum", "1");
			}
			DataForApi o = new DataForApi(mContext, "AddBBSReply", j1);
			// Uses the signed name-value pairs, unlike the unsigned list query in loadData.
			rt = http.doPost("http://api.example/WebServiceMobileClientApi.asmx/Excute", o.getNameValueWithSign());
		} catch (Exception e) {}
		return rt;
	}
	
	/**
	 * Renders a successful page load. It first refreshes the counters, title and selected states
	 * from the fields loadData filled, then merges msg.obj into listData according to the load
	 * type carried in the message data.
	 */
	private void showAnswerList(Message msg){
		collectTv.setText(String.valueOf(collectCt));
		praiseTv.setText(String.valueOf(praiseCt));
		replyTv.setText(String.valueOf(commCt));
		title.setText("版块-"+titleText);
		if("1".equals(isCollect)){
			collectImg.setSelected(true);
		}
		if("1".equals(isPraise)){
			praiseImg.setSelected(true);
		}
		// These defaults stand if the message data cannot be read; page falls back to the current
		// pageIndex.
		int count = 0;
		int type = 1000;
		int page = pageIndex;
		try {
			count = msg.getData().getInt("count");
			type = msg.getData().getInt("loadType");
			page = msg.getData().getInt("pageIndex", pageIndex);
		} catch (Exception e) {}
		tempList = (List<ZhiyouPostDetail>) msg.obj;
		
		// The admin menu button is shown only when the latest response marks the viewer as admin.
		if("1".equals(post.getIsAdmin())){
			rightBtn.setVisibility(View.VISIBLE);
		} else{
			rightBtn.setVisibility(View.GONE);
		}
		
		switch (type) {
		case 1000:// 首次加载
			if (tempList != null && tempList.size() > 0) {
				listData.addAll(tempList);
				adapter.notifyDataSetChanged();
			} 
			footView.setVisibility(View.GONE);
			break;
		case 1001:// 上拉加载
			if (tempList != null && tempList.size() > 0) {
				// Trims rows from a partly loaded page before appending the refetched page.
				// Example: page 2 with 18 rows gives size 17 and 17-(2-1)*12 = 5, so the last 5
				// rows go, leaving 13 (header plus 12), and page 2 is appended. Page 1 clears the
				// list first, because it includes the header again.
				int size = listData.size()-1;
				int pageSize = PAGE_SIZE;
				if(page == 1){//当前为首页
					listData.clear();
				} else if(page > 1){//次页
					if(!((page-1)*pageSize == size)){//判断次页序号和列表数量是否一致
						int subCt = (page-1)*pageSize;
						subCt = size - subCt;
						for (int i = subCt; i > 0; --i) {
							listData.remove(listData.size()-1);
						}
					}
				}
				listData.addAll(tempList);
				adapter.notifyDataSetChanged();
			} 
			footView.setVisibility(View.GONE);
			break;
		case 1002:// 下拉刷新
			// Replaces the list. isEnd becomes true once the rows cover the server's Count; for
			// example 13 rows against a count of 30 keep paging on. An empty result ends paging
			// and hides the footer.
			if (tempList != null && tempList.size() > 0) {
				listData.clear();
				listData.addAll(tempList);
				adapter.notifyDataSetChanged();
				answerLsv.onRefreshComplete(true);
				if (count > 0) {
					if (listData.size() >= count) {
						isEnd = true;
					} else {
						isEnd = false;
					}
				} else {
					isEnd = false;
				}
				if (isEnd && footView != null) {
					footView.setVisibility(View.GONE);
				}
			} else {
				isEnd = true;
				footView.setVisibility(View.GONE);
				answerLsv.onRefreshComplete();
			}
			break;
		case 1003:// 回复人后刷新
			// Same replacement as pull-to-refresh; used after replying to a specific person, so
			// the new sub-reply shows in the refetched first page.
			if (tempList != null && tempList.size() > 0) {
				listData.clear();
				listData.addAll(tempList);
				adapter.notifyDataSetChanged();
				answerLsv.onRefreshComplete(true);
				if (count > 0) {
					if (listData.size() >= count) {
						isEnd = true;
					} else {
						isEnd = false;
					}
				} else {
					isEnd = false;
				}
				if (isEnd && footView != null) {
					footView.setVisibility(View.GONE);
				}
			} else {
				isEnd = true;
				footView.setVisibility(View.GONE);
				answerLsv.onRefreshComplete();
			}
			break;
		}
	}
	

	/**
	 * <p>
	 * Description:回复用户<br>
	 * </p>
	 * 
	 * @param strName
	 *            用户名字
	 * @param personId
	 *            用户ID
	 * @param floorId
	 */
	private void replyQuest(String strName, String personId, String floorId) {
		// Prefills the reply box with "name：" and places the cursor after the full-width colon;
		// for a 2-character name, the selection is 3. The camera button is hidden, so replies to a
		// person carry no photo. Missing name or id only shows a toast.
		if (strName != null && !"".equals(strName) && personId != null
				&& !"".equals(personId)) {
			selectPhoto.setVisibility(View.GONE);
			showBottomReplyLay();
			receiveId = personId;
			receiveFloor = floorId;
			receiveName = strName + "：";
			replyEt.setText(receiveName);
			replyEt.setSelection(strName.length() + 1);
			replyEt.requestFocus();
			isReceiverSet = true;
			crtTextLen = 0;
			showSoftKeyBoard();
		} else {
			ToastDialog.showToast(this,
					getString(R.string.replyed_person_inf_miss));
		}
	}
	
	/**
	 * 
	 * <p>
	 * Description:点赞<br>
	 * </p>
	 */
	private void sendPraise(){
		// Sends ActionType "1" for BBSPostPraise. A bare "0" body maps to the network-error code.
		// When the request throws, msg.what is left at its initial value, which handleMessage
		// matches to no case; only the progress dialog closes.
		showProgressDialog(getString(R.string.send_reply));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				String urlStr = "http://api.example/WebServiceMobileClientApi.asmx/Excute";
				try {
					//====接口提交部分
					JSONObject j1 = new JSONObject();
					j1.put("QuestionId", post.getQuestionId());
					j1.put("UserId", SharedPreferencesclass.getUserID(mContext));
					j1.put("UserType", USER_TYPE);
					j1.put("ActionType", "1");
					DataForApi o = new DataForApi(mContext, "BBSPostPraise", j1);
					String rtStr = http.doPost(urlStr, o.getNameValueWithSign());
					if ("0".equals(rtStr)) {
						msg.what = 1000;
					} else{
						JSONObject jsRt = new JSONObject(rtStr);
						if("0".equals(jsRt.getString("Code"))){
							msg.what = PRAISE_SUCCESS;
						} else{
							msg.what = PRAISE_FAIL;
						}
					}
				} catch (Exception e) {}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * <p>
	 * Description:收藏帖子<br>
	 * </p>
	 */
	private void savePost(){
		// Sends IsFavorite "1" for EditBBSFavorite. Any exception reports SAVE_POST_FAIL; the
		// handler then increments collectCt and marks the post collected.
		showProgressDialog(getString(R.string.now_request));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				String urlStr = "http://api.example/WebServiceMobileClientApi.asmx/Excute";
				try {
					//====报文部分
					
					JSONObject j1 = new JSONObject();
					j1.put("UserId", SharedPreferencesclass.getUserID(mContext));
					j1.put("UserType", 2+"");
					j1.put("QuestionId",post.getQuestionId());
					j1.put("IsFavorite",1+"");
					
					DataForApi o = new DataForApi(mContext, "EditBBSFavorite", j1);
					String rtStr = http.doPost(urlStr, o.getNameValueWithSign());
					if ("0".equals(rtStr)) {
						msg.what = 1000;
					} else{
						JSONObject jsRt = new JSONObject(rtStr);
						if("0".equals(jsRt.getString("Code"))){
							msg.what = SAVE_POST_SUCCESS;
						} else{
							msg.what = SAVE_POST_FAIL;
						}
					}
				} catch (Exception e) {
					msg.what = SAVE_POST_FAIL;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * <p>
	 * Description:点赞后更新数据<br>
	 * </p>
	 * 
	 * @param object
	 */
	private void refreshPraise(Object object){
		// Treats object as a row index, adds one to that row's PraiseNum and shows the result in
		// praiseTv. If the cast or the parse fails, pos stays -1 or count stays 0, so the label
		// reads 1 and no row is changed.
		if(praiseTv != null){
			int count = 0;
			int pos = -1;
			try {
				pos = (Integer)object;
				count = Integer.parseInt(listData.get(pos).getPraiseNum());
			} catch (Exception e) {}
			 count++;
			 praiseTv.setText(new StringBuilder().append(getString(R.string.praise))
			 .append("( ").append(count).append(" )").toString());
			 if(pos > -1){
				 listData.get(pos).setIsPraise("1");
				 listData.get(pos).setPraiseNum(String.valueOf(count));
			 }
		}
	}
	
	/**
	 * 
	 * <p>
	 * Description:初始化头部布局<br>
	 * </p>
	 * 
	 * @param view
	 * @param pos
	 */
	private void initHead(View view, final int pos){
		
		// Fills the header row from listData[0] and the post bean. The nick name wins unless it is
		// empty, in which case the user name is used. The whole body sits in one try, so a failure
		// part-way logs the error and leaves later parts unset.
		ZhiyouPostDetail detail = listData.get(pos);		
		if(view != null && detail != null){
			try {
				//发表人信息
				TextView nameTv = (TextView) view.findViewById(R.id.detail_name);
				nameTv.setText("".equals(detail.getNickName()) ? detail.getReplyUserName() : detail.getNickName());
				ImageView levelImg = (ImageView) view.findViewById(R.id.detail_perm);
				levelImg.setImageResource(getPermitLevelImg(detail.getReplyUserLevel()));
				TextView time = (TextView) view.findViewById(R.id.detail_time);
				time.setText(Util.getTimeOfDouble(detail.getAddTime()));
				//发表内容
				TextView postTv = (TextView) view.findViewById(R.id.detail_content);
				SpannableString ss = Util.convertNormalStringToSpannableString(this, detail.getContent(), false);
				ss = Util.urlToLink(ss);
				postTv.setText(ss);
				postTv.setMovementMethod(LinkMovementMethod.getInstance());
				
				//添加头像
				ImageView imgView = (ImageView) view.findViewById(R.id.detail_head);
				ImgLoader.getInstance().displayImg(detail.getReplyImgUrl(), imgView, R.drawable.bbs_user_default, 5);
				
				//添加照片
				addPhoto((LinearLayout)view.findViewById(R.id.detail_photoLay), (GridView)view.findViewById(R.id.detail_photoLay2), pos, 0);
				
				//添加位置信息
				if(!"".equals(post.getLocationCity()) && !"".equals(post.getLocationName())){
					TextView locationTv = (TextView) view.findViewById(R.id.detail_addr);
					locationTv.setVisibility(View.VISIBLE);
					locationTv.setText(new StringBuilder().append(post.getLocationCity()).append("-").append(post.getLocationName()).toString());
					locationTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							gotoMap(post.getLocationCity(), post.getLocationName());
						}
					});
				}
				
				// The praise strip needs both a positive count and a non-empty name; both labels
				// open the list of users who praised the post.
				if(praiseCt > 0 && !"".equals(praiseName)){
					view.findViewById(R.id.praiseLay).setVisibility(View.VISIBLE);
					TextView praiseNameTv = (TextView) view.findViewById(R.id.detail_praise_name);
					TextView praiseCountTv = (TextView) view.findViewById(R.id.detail_praise_count);
					praiseNameTv.setText(praiseName);
					praiseCountTv.setText(new StringBuilder().
							append("等").append(praiseCt).append("人觉得很赞").toString());
					praiseNameTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							gotoPraise();
						}
					});
					praiseCountTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							gotoPraise();
						}
					});
				}
				
				final String personId = detail.getReplyUserId();
				final String personType = detail.getReplyUserType();
				final String name = "".equals(detail.getNickName()) ? detail.getReplyUserName() : detail.getNickName();
				final String headUrl = detail.getReplyImgUrl();
				view.findViewById(R.id.detail_head).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoUserDetail(personId, personType, name, headUrl);
					}
				});
				view.findViewById(R.id.detail_name).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoUserDetail(personId, personType, name, headUrl);
					}
				});
			} catch (Exception e) {
				L.e(e.toString());
			}
		}
	}
	
	/**
	 * <p>
	 * Description:添加评论列表<br>
	 * </p>
	 * 
	 * @param lay
	 * @param pos
	 */
	private void addComments(LinearLayout lay, int pos) {
		// Appends one TextView per sub-reply to lay. Callers must clear lay first, because
		// recycled rows keep their old children. The list is read without a null check, so getView
		// calls this only when SubReplyCount is above 0.
		List<ZhiyouPostReply> list = listData.get(pos).getReplyList();
		int size = list.size();
		// 设置布局参数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int pad = (int) Util.typedValueApplyDimension(this, 5f);
		for (int i = 0; i < size; i++) {
			TextView commentItem = new TextView(this);
			commentItem.setPadding(0, pad, 0, pad);
			commentItem.setTextColor(getResources().getColor(R.color.text_black));
			commentItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			
			ZhiyouPostReply postReply = list.get(i);
			StringBuffer sbBuffer = new StringBuffer();
			String fromName;
			if("".equals(postReply.getSubNickName())){
				fromName = postReply.getSubUserName();
			} else{
				fromName = postReply.getSubNickName();
			}
			SpannableString ss = null;
			// Direct floor replies read "name: content time". The sender's name and colon are
			// green, and the trailing time is grey.
			if("1".equals(postReply.getIsReplyFloor())){//直接回复楼层
				sbBuffer.append(fromName).append(": ");
				int pos1 = sbBuffer.length();
				sbBuffer.append(postReply.getSubContent());
				int pos2 = sbBuffer.length();
				sbBuffer.append(" "+Util.getTimeOfDouble(postReply.getSubAddTime()));
				ss = new SpannableString(sbBuffer.toString());
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_green)), 0, pos1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				//时间内容变色
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray_c2)), pos2, sbBuffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else{//回复别人
				// Replies to another user read "from 回复 to: content time"; the span offsets are
				// taken while building. Example: "Li" and "Wang" give pos1=2, pos2=6 (the
				// connector is four characters), pos3=12; the two names are green and the time
				// after pos4 is grey.
				String toName = postReply.getParentName();
				sbBuffer.append(fromName);
				int pos1 = sbBuffer.length();
				sbBuffer.append(" 回复 ");
				int pos2 = sbBuffer.length();
				sbBuffer.append(toName).append(": ");
				int pos3 = sbBuffer.length();
				sbBuffer.append(postReply.getSubContent());
				int pos4 = sbBuffer.length();
				sbBuffer.append(" "+Util.getTimeOfDouble(postReply.getSubAddTime()));
				ss = new SpannableString(sbBuffer.toString());
				//人名颜色变更
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_green)), 0, pos1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_green)), pos2, pos3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				//时间内容变色
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray_c2)), pos4, sbBuffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			Util.convertNormalStringToSpannableString(this, ss, true);
			commentItem.setMovementMethod(LinkMovementMethod.getInstance());
			commentItem.setText(Util.urlToLink(ss));
			final String name = fromName;
			final String id = postReply.getSubId();
			// The floor is the parent row's ReplyId, so a reply to a comment stays on that floor.
			final String floorId = listData.get(pos).getReplyId();
			commentItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					replyQuest(name, id, floorId);
				}
			});
			lay.addView(commentItem, params);
		}
	}
	
	/**
	 * 
	 * <p>
	 * Description:获取楼层显示文字<br>
	 * </p>
	 * 
	 * @param floor
	 * @param pos
	 */
	private String setFloorStr(String floor, int pos) {
		// Turns a floor number into its label. An empty floor falls back to pos, where -1 gives
		// "", while 1, 2 and 3 get their own words; any other number n gives "n楼".
		if ("".equals(floor)) {
			if (pos == -1) {
				return "";
			} else if (pos == 1) {
				return "沙发";
			} else if (pos == 2) {
				return "板凳";
			} else if (pos == 3) {
				return "地板";
			} else {
				return pos + "楼";
			}
		} else {
			if ("1".equals(floor)) {
				return "沙发";
			} else if ("2".equals(floor)) {
				return "板凳";
			} else if ("3".equals(floor)) {
				return "地板";
			} else {
				return floor + "楼";
			}
		}
	}
	
	/**
	 * <p>
	 * Description:隐藏虚拟键盘<br>
	 * </p>
	 */
	private void hideSoftKeyboard(){
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(replyEt.getWindowToken(), 0);
	}
	
	private void showSoftKeyBoard(){
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(replyEt, 0);
	}

	/**
	 * <p>
	 * Description:加载帖子里面的照片<br>
	 * </p>
	 * 
	 * @param lay1
	 *            单张照片布局
	 * @param lay2
	 *            多张照片的九宫格
	 * @param pos
	 * @param addType
	 *            加载类型，0：帖子里，1：回复列表里
	 */
	private void addPhoto(LinearLayout lay1, GridView lay2, int pos, int addType) {
		// One image shows in lay1 only if its small path is neither empty nor the text "null".
		// Several images go down lay1 as full-width items when no grid is passed (reply rows), or
		// into the three-column grid (the header).
		if (listData != null && listData.get(pos) != null && listData.get(pos).getImgList() != null) {
			List<ZhiyouPostUrl> urlList = listData.get(pos).getImgList();
			int count = urlList.size();
			if (count == 1) {
				String minPath = urlList.get(0).getPhotoPathMin();
				String path = urlList.get(0).getPhotoPath();
				String tWidth = urlList.get(0).getPhotowidth();
				String tHeight = urlList.get(0).getPhotoheight();
				if (!"".equals(minPath) && !"null".equals(minPath)) {
					lay1.setVisibility(View.VISIBLE);
					addPhotoItem(lay1, minPath, path, tWidth, tHeight, addType);
				}
			} else if(count > 1 && lay2 == null){
				lay1.setVisibility(View.VISIBLE);
				for (int i = 0; i < count; i++) {
					addPhotoItem(lay1, i, urlList, addType);
				}
			} else if(count > 1){
				//添加九宫格图片
				lay2.setVisibility(View.VISIBLE);
				lay2.setAdapter(new PhotoGridAdapter(this, urlList));
				// Grid height is set by hand. Example: a 1080 px screen at density 3 gives a
				// margin of 45 and a column of (1080-90)/3 = 330. Five photos need ceil(5/3) = 2
				// rows, so the height is 330*2 + 1*15 = 675 px.
				final int diff = Util.dip2px(this, 15);
				int coloumnWidth = (Util.getWindowWidth(this) - diff*2)/3;
				lay2.setColumnWidth(coloumnWidth);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lay2.getLayoutParams();
				int line = (count/3) + (count%3 == 0 ? 0 : 1);
				int midHeight = 5;
				params.height = coloumnWidth * line + (line-1)*Util.dip2px(this, midHeight);
				lay2.setLayoutParams(params);
			}
		} 
	}

	/**
	 * <p>
	 * Description:添加照片列表<br>
	 * </p>
	 * 
	 * @param lay
	 * @param minPath
	 * @param path
	 * @param tWidth
	 * @param tHeight
	 * @param addType
	 *            加载类型, 0: 帖子里, 1：回复列表里
	 */
	private void addPhotoItem(LinearLayout lay, String minPath, String path,
			String tWidth, String tHeight, final int addType) {
		// itemImg is used only while building this one view and is set back to null after being
		// added. The click opens the preview with a one-element list built from the captured
		// paths.
		itemImg = new ImageView(this);
		itemImg.setId(R.id.zhiyou_post_pic);
		LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		itemImg.setLayoutParams(itemParam);
		itemImg.setImageResource(R.drawable.photo_txt_default_big);
		final String minPa = minPath;// 用于点击事件
		final String pa = path;
		itemImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<ZhiyouPostUrl> pathList = new ArrayList<ZhiyouPostUrl>();
				ZhiyouPostUrl urlDetail = new ZhiyouPostUrl();
				urlDetail.setPhotoPath(pa);
				urlDetail.setPhotoPathMin(minPa);
				pathList.add(urlDetail);
				gotoPhotoPreview(pathList, 0);
			}
		});
		try {
			ImgLoader.getInstance().displayImg(minPath, itemImg, R.drawable.photo_txt_default_big);
		} catch (Exception e) {}
		lay.addView(itemImg);
		itemImg = null;
	}
	/**
	 * 
	 * <p>
	 * Description:按列表下标添加照片<br>
	 * </p>
	 * 
	 * @param lay
	 * @param index
	 * @param pathList
	 * @param addType
	 *            加载类型, 0：帖子里, 1:回复里
	 */
	private void addPhotoItem(LinearLayout lay, final int index,
			final List<ZhiyouPostUrl> pathList, final int addType) {
		// Multi-photo variant. Each image fills the width with 2-unit top and bottom margins and
		// is stretched exactly to its bounds. A click opens the preview on the shared list at this
		// index, so the user can swipe through the rest.
		itemImg = new ImageView(this);
		itemImg.setId(R.id.zhiyou_post_pic);
		LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int pad = (int) Util.typedValueApplyDimension(this, 2f);
		itemParam.bottomMargin = pad;
		itemParam.topMargin = pad;
		itemImg.setLayoutParams(itemParam);
		itemImg.setImageResource(R.drawable.photo_txt_default_big);
		itemImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPhotoPreview(pathList, index);
			}
		});
		try {
			ImgLoader.getInstance().displayImg(pathList.get(index).getPhotoPathMin(), itemImg,
					R.drawable.photo_txt_default_big, false, true, 0, ImageScaleType.EXACTLY_STRETCHED);
		} catch (Exception e) {}
		lay.addView(itemImg);
		itemImg = null;
	}

	private void setLayoutParam(LinearLayout.LayoutParams itemParam, int addType) {
	}

	/*
	 * 去发送照片页
	 */
	private void gotoPhotoSend() {
		Intent intent = new Intent(this,
				DoctorPhotoSendActivity.class);
		startActivityForResult(intent, REQUEST_PHOTO_SEND);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CAMERA_WITH_DATA:// 发拍照
			// The URI is read back from SharedPreferencesclass, not from the field set in
			// toPaiZhao.
			photoFromCamaraUri = Uri.parse(SharedPreferencesclass.getSavedPictureUri(this));
			selectPhotoPath = this.getRealPathFromURI(
					photoFromCamaraUri, getContentResolver());
			if (selectPhotoPath == null || selectPhotoPath.trim().equals("")) {
				ToastDialog.showToast(this, "图片加载失败");
			} else if (resultCode == RESULT_OK) {
				showPhoto(selectPhotoPath);
			} else {
				// A cancelled capture with a resolvable path removes the placeholder MediaStore
				// row made in toPaiZhao.
				getContentResolver().delete(photoFromCamaraUri, null, null);
			}
			break;
		case PHOTO_PICKED_WITH_DATA:// 发送选择图片
			// Backing out of the picker returns a null intent, which is skipped here.
			if(data != null){//防止未选照片返回时崩溃
				Uri originalUri = data.getData();
				selectPhotoPath = "";

				try {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = this.managedQuery(originalUri, proj, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					selectPhotoPath = cursor.getString(column_index);
				} catch (Exception e) {
				}
				
				if (selectPhotoPath != null && !selectPhotoPath.equals("")) {
					showPhoto(selectPhotoPath);
				} else {
					ToastDialog.showToast(this, "图片加载失败");
				}
			}			
			break;
		case SEND_PHOTO_PREVIEW:
			if(resultCode == RESULT_OK){
				if(data != null){
					// The preview returns a non-empty "deletePos" only when the user deleted the
					// image; the camera icon is then restored and the photo is no longer sent.
					String deletePos = data.getStringExtra("deletePos");
					if(deletePos == null || "".equals(deletePos)){
						return;
					} else{//要删除所选图片
						selectPhoto.setImageResource(R.drawable.btn_camera_selector);
						isPhotoShow = false;
					}
				} 
			}
			break;
		}
	}
	
	/**
	 * 
	 * <p>
	 * Description:用于回复框显示可发送的照片<br>
	 * </p>
	 * 
	 * @param path
	 *            照片路径
	 */
	private void showPhoto(String path) {
		// Shows the chosen file as the camera button's image and opens the reply bar. isPhotoShow
		// is set only if display did not throw.
		try {
			replyLay.setVisibility(View.VISIBLE);
			ImgLoader.getInstance().displayImg("file://"+path, selectPhoto, R.drawable.photo_txt_default, true);
			isPhotoShow = true;
		} catch (Exception e) {
		}

	}

	/**
	 * 
	 * <p>
	 * Description:去图片预览<br>
	 * </p>
	 * 
	 * @param pathList
	 * @param pos
	 */
	private void gotoPhotoPreview(List<ZhiyouPostUrl> pathList, int pos) {
		// Passes every full-size path with pos as the starting page and type 0; the reply-box
		// variant below uses type 1 and waits for a result.
		if(pathList != null && pathList.get(pos) != null){
			ArrayList<String> list = new ArrayList<String>();
			for (int i=0; i<pathList.size(); i++) {
				list.add(pathList.get(i).getPhotoPath());
			}
			Intent intent = new Intent(this, DoctorPhotoPreview.class);
			intent.putExtra("pos", pos);
			intent.putExtra("type", 0);
			intent.putStringArrayListExtra("pathList", list);
			startActivity(intent);
		} 
	}

	/**
	 * <p>
	 * Description:去图片预览,用于回复框回收所选照片<br>
	 * </p>
	 * 
	 * @param path
	 */
	private void gotoPhotoPreview(String path) {
		// Previews the single photo waiting in the reply box; the result comes back under
		// SEND_PHOTO_PREVIEW and may remove it.
		if(path != null && !"".equals(path)){
			ArrayList<String> list = new ArrayList<String>();
			list.add(path);
			Intent intent = new Intent(this,DoctorPhotoPreview.class);
			intent.putExtra("pos", 0);
			intent.putExtra("type", 1);//用于回复框
			intent.putStringArrayListExtra("pathList", list);
			startActivityForResult(intent, SEND_PHOTO_PREVIEW);
		}
	}

	/**
	 * <p>
	 * Description:选择照片<br>
	 * </p>
	 * 
	 */
	private void addPhoto() {
		// A new popup is built on each call, after dismissing any showing one. Both labels depend
		// on isPhotoShow, matching the branches in onClick, so one layout serves either
		// take/select or view/delete.
		if (photoPop != null) {
			if (photoPop.isShowing()) {
				photoPop.dismiss();
			}
		}
		View contentView = LayoutInflater.from(this).inflate(R.layout.bottom_photo_pop_lay, null);
		photoPop = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		photoPop.setAnimationStyle(R.style.askServiceTimePopAnima);
		photoPop.setBackgroundDrawable(new BitmapDrawable());
		photoPop.setFocusable(true);
		
		TextView photoTv = (TextView) contentView.findViewById(R.id.take_photo_txt);
		TextView galleryTv = (TextView) contentView.findViewById(R.id.select_gallery_txt);
		
		contentView.findViewById(R.id.take_photo_btn).setOnClickListener(this);
		contentView.findViewById(R.id.select_galery_btn).setOnClickListener(this);
		contentView.findViewById(R.id.head_cancel_btn).setOnClickListener(this);
		
		if(isPhotoShow){
			photoTv.setText(getString(R.string.view_photo));
			galleryTv.setText(getString(R.string.delete_photo));
		} else{
			photoTv.setText(getString(R.string.take_photo));
			galleryTv.setText(getString(R.string.select_gallery));
		}
		photoPop.showAtLocation(mainLay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 
	 * <p>
	 * Description:初始化表情页数据<br>
	 * </p>
	 */
	private void initFacePage() {
		// Builds the emoji pager from the application's face map; mFaceMapKeys fixes the key order
		// that the grid pages index into.
		Set<String> keySet = DoctorApplication.getInstance().getFaceMap().keySet();
		mFaceMapKeys = new ArrayList<String>();
		mFaceMapKeys.addAll(keySet);
		List<View> lv = new ArrayList<View>();
		// The pager has exactly two grid pages, created by getGridView(0) and getGridView(1).
		for (int i = 0; i < 2; i++) {
			lv.add(getGridView(i));
		}
		FacePageAdeapter adapter = new FacePageAdeapter(lv);
		mFaceViewPager.setAdapter(adapter);
		mFaceViewPager.setCurrentItem(mCurrentPage);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mFaceViewPager);

		adapter.notifyDataSetChanged();
		emojiLay.setVisibility(View.GONE);
		
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentPage = position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	/**
	 * 
	 * <p>
	 * Description:表情页填充<br>
	 * </p>
	 * 
	 * @param i
	 *            标识第几页
	 */
	private GridView getGridView(int i) {
		// Six-column emoji grid for page i. A tap either deletes backwards or inserts the emoji at
		// index mCurrentPage*17 + pos of mFaceMapKeys.
		GridView gv = new GridView(this);
		gv.setNumColumns(6);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing((int) Util.typedValueApplyDimension(this, 10f));
		gv.setVerticalSpacing((int) Util.typedValueApplyDimension(this, 10f));
		gv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		gv.setAdapter(new FaceAdapter(this, i));
		gv.setOnTouchListener(forbidenScroll());
		final int page = i;
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				// Position 17 is the delete cell. On the last page the cell just after the final
				// emoji also deletes; for example, 30 keys on page 1 match when (pos+1)+17 = 31,
				// that is pos 13.
				if ((pos + 1) + (page * 17) == mFaceMapKeys.size() + 1
						|| pos == 17) {// 删除
					int selection = replyEt.getSelectionStart();
					String text = replyEt.getText().toString();
					// An emoji token ends in ':', so a ':' before the cursor deletes back to the
					// previous ':'. Example: "hi:smile:" with the cursor at 9 deletes 2..9,
					// leaving "hi". Any other character deletes one char; a failed delete is
					// caught.
					if (selection > 0) {
						String text2 = text.substring(selection - 1,
								selection);
						if (":".equals(text2)) {
							String text3 = text.substring(0, selection - 1);
							int start = text3.lastIndexOf(":");
							int end = selection;

							try {
								replyEt.getText().delete(start, end);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							replyEt.getText().delete(selection - 1, selection);
						}
					}
				} else {

					// Example: page 1, cell 4 gives key and image index 21.
					int count = mCurrentPage * 17 + pos;

					// The image is the value at the same index as the key in mFaceMapKeys; both
					// come from one map's keySet and values views.
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(),
							DoctorApplication.getInstance().getFaceMap()
									.values().toArray(new Integer[0])[count]);

					if (bitmap != null) {
						int rawHeigh = bitmap.getHeight();
						int rawWidth = bitmap.getHeight();
						int newHeight = 30;
						int newWidth = 30;
						// 计算缩放因子
						float heightScale = ((float) newHeight) / rawHeigh;
						float widthScale = ((float) newWidth) / rawWidth;
						// 新建立矩阵
						Matrix matrix = new Matrix();
						matrix.postScale(heightScale, widthScale);
						Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
								rawWidth, rawHeigh, matrix, true);
						ImageSpan imageSpan = new ImageSpan(mContext, newBitmap);
						String emojiStr = mFaceMapKeys.get(count);
						SpannableString spannableString = new SpannableString(
								emojiStr);
						// The image covers the key from its first to its last ':' inclusive, so
						// the text keeps the key while showing the picture. It is always appended
						// and the cursor moved to the end.
						spannableString.setSpan(imageSpan,
								emojiStr.indexOf(':'),
								emojiStr.lastIndexOf(":") + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						replyEt.append(spannableString);
						replyEt.setSelection(replyEt.getText().length());

					} else {

						// If the drawable cannot be decoded, the plain key text is inserted at the
						// cursor, and the cursor is moved past it.
						final String ori = replyEt.getText().toString();
						final int index = replyEt.getSelectionStart();
						StringBuilder stringBuilder = new StringBuilder(ori);
						stringBuilder.insert(index, mFaceMapKeys.get(count));
						replyEt.setText(stringBuilder.toString());
						replyEt.setSelection(index
								+ mFaceMapKeys.get(count).length());
					}
				}

			}
		});

		return gv;
	}

	/**
	 * Consumes move events so the emoji grid itself never scrolls.
	 */
	private View.OnTouchListener forbidenScroll() {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}

	private int getWindowWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Rounds to the nearest integer: 100 px at density 3 gives 33.8, then 33.
	 */
	private int px2dip(float pxValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Rounds to the nearest integer: 15 at density 3 gives 45.5, then 45 px.
	 */
	private int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	/**
	 * <p>
	 * Description:恢复回复框里的状态<br>
	 * </p>
	 */
	private void resetReplyInfo(){
		// Runs after a reply succeeds. The list reload must come before isReceiverSet is cleared,
		// because the branch reads it. Clearing receiveName before setText("") keeps the
		// TextWatcher from resetting a second time.
		selectPhoto.setImageResource(R.drawable.btn_camera_selector);//照相机恢复默认图片
		crtTextLen = 0;//恢复回复框内容长度
		isPhotoShow = false;//隐藏照片标识
		receiveId = "";//回复ID
		receiveName = "";//回复人名字
		selectPhotoPath = "";//照片路径
		hideSoftKeyboard();//隐藏输入法
		// After replying to a person, page 1 is refetched and replaces the list; otherwise load
		// type 1001 refetches the current tail page.
		if(isReceiverSet){//根据当前所处状态刷新页面
			pageIndex = 1;
			loadData(1003);
		} else{
			loadData(1001);
		}
		replyEt.setText("");//恢复回复框内容
		isReceiverSet = false;//恢复回复人状态
	}
	
	/**
	 * Login is judged only by the "result" entry in the "search" preferences; the default "-1"
	 * means not logged in.
	 */
	private boolean isLogined(){
		boolean isLogined = true;
		String info = getSharedPreferences("search", MODE_PRIVATE).getString("result", "-1");
		if("-1".equals(info)){
			isLogined = false;
		}
		return isLogined;
	}
	
	/**
	 * <p>
	 * Description:去登录<br>
	 * </p>
	 */
	private void gotoLogin(){
		Intent intent = new Intent(this, DoctorLoginActivity.class);
		startActivity(intent);		
	}
	
	/**
	 * <p>
	 * Description:JSONArry转对象<br>
	 * </p>
	 * 
	 * @param json
	 * @return
	 */
	private List<ZhiyouPostDetail> getDataObjectList(String json){
		// Maps each element of the JSON array to a ZhiyouPostDetail. A missing field throws out of
		// the loop, so the list keeps only the items parsed before it. SubReplyList is parsed only
		// when SubReplyCount is above 0, and a missing count counts as 0.
		List<ZhiyouPostDetail> list = new ArrayList<ZhiyouPostDetail>();
		try {
			JSONArray jsList = new JSONArray(json);
			for(int i=0; i<jsList.length(); ++i){
				ZhiyouPostDetail detail = new ZhiyouPostDetail();
				JSONObject jsDe = jsList.getJSONObject(i);
				detail.setReplyUserId(jsDe.getString("ReplyUserId"));
				detail.setPraiseNum(jsDe.getString("PraiseNum"));
				detail.setReplyUserType(jsDe.getString("ReplyUserType"));
				detail.setNickName(jsDe.getString("NickName"));
				detail.setReplyId(jsDe.getString("ReplyId"));
				detail.setQuestionId(jsDe.getString("QuestionId"));
				detail.setReplyImgUrl(jsDe.getString("ReplyImgUrl"));
				detail.setContent(jsDe.getString("Content"));
				detail.setIsPraise(jsDe.getString("IsPraise"));
				detail.setFloor(jsDe.getString("Floor"));
				detail.setReplyUserName(jsDe.getString("ReplyUserName"));
				detail.setAddTime(jsDe.getString("AddTime"));
				detail.setState(jsDe.getString("State"));
				detail.setReplyUserLevel(jsDe.getString("ReplyUserLevel"));
				
				detail.setImgList(GsonUtil.jsonArrayToList(jsDe.getString("ImgList"), ZhiyouPostUrl.class));

				int subCt = 0;
				try {
					subCt = jsDe.getInt("SubReplyCount");
				} catch (Exception e) {
					L.e(e.toString());
				}
				detail.setSubReplyCount(subCt);
				if(subCt > 0){
					detail.setReplyList(GsonUtil.jsonArrayToList(jsDe.getString("SubReplyList"),
							ZhiyouPostReply.class));
				}
				list.add(detail);
			}			
		} catch (JSONException e) {
			L.e(e.toString());
		}
		
		return list;
	}
	
	/**
	 * Toggles the admin menu. Before showing, the labels are refreshed from the current post
	 * flags.
	 */
	private void showPopMenu(View v){
		if(menuPop == null){
			initRightTopMenu();
		}
		if(menuPop.isShowing()){
			menuPop.dismiss();
		} else{
			initPopBtn(menuPop.getContentView());
			View view = findViewById(R.id.title_view);
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// The popup sits just below the title bar. Example: a 72 px status bar and a 144 px
			// title give a y offset of 216 from the top right.
			int statusBarHeight = frame.top;
			menuPop.showAtLocation(view, Gravity.TOP|Gravity.RIGHT, 0, view.getHeight()+statusBarHeight);
		}
	}
	//置顶 精华 推荐 删除
	private void initPopBtn(View view){
		if(view != null){
			TextView topTv = (TextView) view.findViewById(R.id.bbs_set_top);
			TextView essenceTv = (TextView) view.findViewById(R.id.bbs_set_jinghua);
			TextView recomTv = (TextView) view.findViewById(R.id.bbs_set_recommend);
			TextView deleteTv = (TextView) view.findViewById(R.id.bbs_delete);
			View line1 = view.findViewById(R.id.line1);
			View line2 = view.findViewById(R.id.line2);
			
			topTv.setOnClickListener(this);
			essenceTv.setOnClickListener(this);
			recomTv.setOnClickListener(this);
			deleteTv.setOnClickListener(this);
			
			if(post != null){
				// A pinned post offers only "unpin" and delete; the essence and recommend items
				// and their separators are hidden. Otherwise each label offers the opposite of the
				// post's current flag.
				if("1".equals(post.getIsTop())){//显示取消置顶
					topTv.setText(getString(R.string.cancel_set_top));
					essenceTv.setVisibility(View.GONE);
					line1.setVisibility(View.GONE);
					line2.setVisibility(View.GONE);
					recomTv.setVisibility(View.GONE);
				}  else{//显示设置置顶
					topTv.setText(getString(R.string.set_top));
					line1.setVisibility(View.VISIBLE);
					essenceTv.setVisibility(View.VISIBLE);
					line2.setVisibility(View.VISIBLE);
					recomTv.setVisibility(View.VISIBLE);
					//设置精华、推荐字体
					if("1".equals(post.getIsGood())){//已加精
						essenceTv.setText(getString(R.string.cancel_essence));
					} else{
						essenceTv.setText(getString(R.string.set_essence));
					}
					if("1".equals(post.getIsRecommend())){
						recomTv.setText(getString(R.string.cancel_recom));
					} else{
						recomTv.setText(getString(R.string.set_recom));
					}
				}
			}
		}
	}
	
	/**
	 * 
	 * <p>
	 * Description:帖子相关操作<br>
	 * </p>
	 * 
	 * @param type 0:设置置顶，1:取消置顶，4:设置精华，5:取消精华，6:设置推荐，
	 *        7:取消推荐，8:删除
	 * @param id
	 */
	private void postOperate(final int type, final String id){
		// Sends an AdminBBS request with the given Type code and post id. msg.arg1 carries the
		// type so showOperateResult can pick the matching toast and flag. A bare "0" body maps to
		// the network-error code, and exceptions to OPERATE_FAIL.
		if(menuPop != null){
		   if(menuPop.isShowing()){
			   menuPop.dismiss();
		   }
		}
		showProgressDialog(getString(R.string.now_request));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				JSONObject params = new JSONObject();
				try {
					params.put("UserId", SharedPreferencesclass.getUserID(mContext));
					params.put("UserType", "2");
					params.put("Type", String.valueOf(type));
					params.put("Id", id);
					String result = http.doPost("http://api.example/WebServiceMobileClientApi.asmx/Excute", 
							new DataForApi(mContext, "AdminBBS", params).getNameValueWithSign());
					if("0".equals(result)){
						msg.what = 1000;
					} else{
						JSONObject j1 = new JSONObject(result);
						if("0".equals(j1.getString("Code"))){
							msg.what = OPERATE_SUCCESS;
						} else{
							msg.what = OPERATE_FAIL;
						}
					}
				} catch (Exception e) {
					e.printStackTrace(); 
					msg.what = OPERATE_FAIL;
				}
				msg.arg1 = type;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * <p>
	 * Description:显示帖子操作过程返回结果<br>
	 * </p>
	 * 
	 * @param type 远程接口字段，对应不同的功能
	 * @param isSuccess 主要功能成功或失败的状态标识
	 */
	private void showOperateResult(int type, boolean isSuccess){
		//判断操作结果
		if(!isSuccess){
			switch (type) {
			case 0:ToastDialog.showToast(this, getString(R.string.set_top_fail));
				break;
			case 1://取消置顶
				ToastDialog.showToast(this, getString(R.string.cancel_set_top_fail));
				break;
			case 4://设置精华
				ToastDialog.showToast(this, getString(R.string.set_essence_fail));
				break;
			case 5://取消精华
				ToastDialog.showToast(this, getString(R.string.cancel_essence_fail));
				break;
			case 6://设置推荐
				ToastDialog.showToast(this, getString(R.string.set_recom_fail));
				break;
			case 7://取消推荐
				ToastDialog.showToast(this, getString(R.string.cancel_recom_fail));
				break;
			case 8://删除帖子
				ToastDialog.showToast(this, getString(R.string.delete_post_fail));
				break;
			case 10://屏蔽回复内容
				ToastDialog.showToast(this, getString(R.string.hide_reply_fail));
				break;	
			}
		} else{
			// Every successful operation records a flag through SharedPreferencesclass before the
			// per-type handling.
			new SharedPreferencesclass(44, "1", this);
			switch (type) {
			case 0:// 置顶
				ToastDialog.showToast(this, getString(R.string.set_top_success));
				post.setIsTop("1");
				break;
			case 1://取消置顶
				ToastDialog.showToast(this, getString(R.string.cancel_set_top_success));
				post.setIsTop("0");
				break;
			case 4://设置精华
				ToastDialog.showToast(this, getString(R.string.set_essence_success));
				post.setIsGood("1");
				break;
			case 5://取消精华
				ToastDialog.showToast(this, getString(R.string.cancel_essence_success));
				post.setIsGood("0");
				break;
			case 6://设置推荐
				ToastDialog.showToast(this, getString(R.string.set_recom_success));
				post.setIsRecommend("1");
				break;
			case 7://取消推荐
				ToastDialog.showToast(this, getString(R.string.cancel_recom_success));
				post.setIsRecommend("0");
				break;
			case 8://删除帖子
				ToastDialog.showToast(this, getString(R.string.delete_post_success));
				finish();
				break;
			case 10://屏蔽回复内容
				ToastDialog.showToast(this, getString(R.string.hide_reply_success));
				if(hidePos > -1){
					listData.get(hidePos).setState("1");
					listData.get(hidePos).setContent(getString(R.string.content_has_hiden));
					adapter.notifyDataSetChanged();
					hidePos = -1;
				}
				break;
			}
		}
	}
	
	/**
	 * <p>
	 * Description:显示回复布局,隐藏菜单布局<br>
	 * </p>
	 */
	private void showBottomReplyLay(){
		// Runs only while the reply bar is hidden. The action bar slides away and the reply bar
		// slides in 100 ms later; the keyboard is requested 300 ms after that through the handler.
		if(replyLay.getVisibility() != View.VISIBLE){
			actionLay.setVisibility(View.GONE);	
			Animation upHideAnima = AnimationUtils.loadAnimation(this, R.anim.up_to_down_hide);
			actionLay.startAnimation(upHideAnima);
			Animation replyUpAnima = AnimationUtils.loadAnimation(this, R.anim.down_to_up_show);
			replyUpAnima.setStartOffset(100);			
			replyLay.startAnimation(replyUpAnima);
			replyLay.setVisibility(View.VISIBLE);
			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showSoftKeyBoard();
				}
			}, 300);
		}
	}
	
	/**
	 * <p>
	 * Description:显示菜单布局，隐藏回复布局<br>
	 * </p>
	 */
	private void showBottomActionLay(){
		// Clearing the text first lets the TextWatcher drop any receiver, and the camera button is
		// restored before the action bar slides back in.
		replyEt.setText("");
		replyLay.setVisibility(View.GONE);
		selectPhoto.setVisibility(View.VISIBLE);
		Animation downHideAnima = AnimationUtils.loadAnimation(this, R.anim.up_to_down_hide);
		replyLay.startAnimation(downHideAnima);
		Animation actionLayShowAnima = AnimationUtils.loadAnimation(this, R.anim.down_to_up_show);
		actionLayShowAnima.setStartOffset(100);
		actionLay.startAnimation(actionLayShowAnima);
		actionLay.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Requires login and a non-empty question id, then toggles collection according to isCollect.
	 */
	private void saveThePost(){
		if(isLogined()){
			if(post != null && !"".equals(post.getQuestionId())){
				if("1".equals(isCollect)){
					cancelCollectPost();
				} else{
					savePost();
				}
			} else{
				L.w("--lack of post id--");
			}
		} else{
			ToastDialog.showToast(this, getString(R.string.no_login));
			gotoLogin();
		}
	}
	
	/**
	 * Same guard as collecting; toggles the praise according to isPraise.
	 */
	private void praiseThePost(){
		if(isLogined()){
			if(post != null && !"".equals(post.getQuestionId())){
				if("1".equals(isPraise)){
					cancelPraise();
				} else{
					sendPraise();
				}
			} else{
				L.w("--lack of post id--");
			}
		} else{
			ToastDialog.showToast(this, getString(R.string.no_login));
			gotoLogin();
		}
	}
	
	/**
	 * <p>
	 * Description:去更多回复界面<br>
	 * </p>
	 * 
	 * @param postId
	 */
	private void gotoSeeMore(String postId, ZhiyouPostDetail postDetail){
		// Opens the full sub-reply list for one floor, passing the post id and the whole row.
		if(postId != null && !"".equals(postId) && postDetail != null){
			Intent intent = new Intent(this, ZhiyouMoreReplyActivity.class);
			intent.putExtra("postId", postId);
			intent.putExtra("detail", postDetail);
			startActivity(intent);
		} else{
			L.w("--lack of info--");
		}
	}
	
	private void gotoPraise(){
		Intent intent = new Intent(this, ZhiyouPostDetailPraiseActivity.class);
		intent.putExtra("postId", post.getQuestionId());
		startActivity(intent);
	}
	
	/**
	 * <p>
	 * Description:根据用户等级获取等级图标<br>
	 * </p>
	 * 
	 * @param level 等级数字
	 * @return
	 */
	private int getPermitLevelImg(String level){
		// Levels 1 to 7 map to their badge drawables; any other value, including text that fails
		// to parse (read as 0), returns 0.
		int resId = 0;
		int lv = 0;
		try {
			lv = Integer.parseInt(level);
		} catch (Exception e) {
			L.e(e.toString());
		}
		switch (lv) {
		case 1://1级
			resId = R.drawable.icon_bbs_perm1;
			break;
		case 2://2级
			resId = R.drawable.icon_bbs_perm2;
			break;
		case 3://3级 
			resId = R.drawable.icon_bbs_perm3;
			break;
		case 4://4级 
			resId = R.drawable.icon_bbs_perm4;
			break;
		case 5://5级 
			resId = R.drawable.icon_bbs_perm5;
			break;
		case 6://6级 
			resId = R.drawable.icon_bbs_perm6;
			break;
		case 7://7级 
			resId = R.drawable.icon_bbs_perm7;
			break;
		}
		return resId;
	}
	
	/**
	 * <p>
	 * Description:去个人信息页<br>
	 * </p>
	 * 
	 * @param personId
	 * @param personType
	 */
	private void gotoUserDetail(String personId, String personType, String name, String headUrl){
		Intent intent = new Intent(this, ZhiyouPersonalInfoActivity.class);
		intent.putExtra("personId", personId);
		intent.putExtra("personType", personType);
		intent.putExtra("name", name);
		intent.putExtra("head", headUrl);
		startActivity(intent);
	}
	
	/**
	 * Same request as sendPraise with ActionType "0". The handler lowers praiseCt, but not below
	 * 0.
	 */
	private void cancelPraise(){
		//取消赞
		showProgressDialog(getString(R.string.now_request));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					//====报文部分
					JSONObject j1 = new JSONObject();
					j1.put("QuestionId", post.getQuestionId());
					j1.put("UserId", SharedPreferencesclass.getUserID(mContext));
					j1.put("UserType", "2");
					j1.put("ActionType", "0");			
					//====接口提交部分
					DataForApi o = new DataForApi(mContext, "BBSPostPraise", j1);
					String rtStr = http.doPost("http://api.example/WebServiceMobileClientApi.asmx/Excute",
							o.getNameValueWithSign());
					if ("0".equals(rtStr)) {
						msg.what = 1000;
					} else{
						JSONObject jsRt = new JSONObject(rtStr);
						if("0".equals(jsRt.getString("Code"))){
							msg.what = CANCEL_PRAISE_SUCCESS;
						} else{
							msg.what = CANCEL_PRAISE_FAIL;
						}
					}
				} catch (Exception e) {}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 
	 * <p>
	 * Description:去地图页面<br>
	 * </p>
	 * 
	 * @param city
	 * @param locationName
	 */
	private void gotoMap(String city, String locationName){
		// Refuses to open the map unless both city and location name are non-empty.
		if("".equals(city) || "".equals(locationName)){
			ToastDialog.showToast(this, "信息不完整");
			return;
		}
		Intent intent = new Intent(this, LocationActivity.class);
		Bundle params = new Bundle();
		params.putInt("type", 1);
		params.putString("city", city);
		params.putString("location", locationName);
		intent.putExtras(params);
		startActivity(intent);
	}
	
	/**
	 * 取消收藏
	 */
	private void cancelCollectPost(){
		// Sends IsFavorite "0". Results come back as DELETE_POST_SUCCESS/FAIL, which the handler
		// treats as un-collecting, not as deleting the post.
		showProgressDialog(getString(R.string.now_request));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				String urlStr = "http://api.example/WebServiceMobileClientApi.asmx/Excute";
				try {
					//====报文部分
					JSONObject j1 = new JSONObject();
					j1.put("UserId", SharedPreferencesclass.getUserID(mContext));
					j1.put("UserType", 2+"");
					j1.put("QuestionId",post.getQuestionId());
					j1.put("IsFavorite",0+"");				
					//====接口提交部分
					DataForApi o = new DataForApi(mContext, "EditBBSFavorite", j1);
					String resultStr = http.doPost(urlStr,
							o.getNameValueWithSign());
					if ("0".equals(resultStr)) {
						msg.what = 1000;
					} else{
						JSONObject jsRt = new JSONObject(resultStr);
						if("0".equals(jsRt.getString("Code"))){
							msg.what = DELETE_POST_SUCCESS;
						} else{
							msg.what = DELETE_POST_FAIL;
						}
					}
				} catch (Exception e) {
					msg.what = DELETE_POST_FAIL;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * <p>
	 * Description:获取帖子评论列表适配器<br>
	 * </p>
	 * 
	 */
	class QuestionDetailAdapter extends BaseAdapter{
		/**
		 * Two row types: position 0 is the post header and every later position is a reply row.
		 */
		private static final int TYPE_HEAD = 0;//帖子头部
		private static final int TYPE_OTHER = 1;//回复列表部分
		private static final int TYPE_COUNT = 2;//类型总数
		private Context context;
		private List<ZhiyouPostDetail> list;
		private LayoutInflater inflater;
		
		/**
		 * 
		 * @param context
		 * @param list  回复列表信息
		 */
		public QuestionDetailAdapter(Context context, List<ZhiyouPostDetail> list){
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Adapter positions are never negative, so only the two declared types come back.
			return position == 0 ? TYPE_HEAD : (position > 0 ?TYPE_OTHER : -1); 
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A null entry yields a null view; callers must keep listData free of null entries.
			if (list == null || list.get(position) == null) {
				return null;
			}
			ViewHolder holder = null;//回复列表的item控件
			switch (getItemViewType(position)) {
			// The header is inflated anew on every call, so state set by initHead never leaks into
			// a recycled reply row.
			case TYPE_HEAD://头部不复用convertView
				convertView = inflater.inflate(R.layout.block_detail_question_list_head, null);
				initHead(convertView, position);
				break;
			case TYPE_OTHER:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.block_detail_question_list_other, null);
					holder = new ViewHolder();
					holder.headImg = (ImageView) convertView.findViewById(R.id.detail_head);
					holder.nameTv = (TextView) convertView.findViewById(R.id.detail_name);
					holder.levelImg = (ImageView) convertView.findViewById(R.id.detail_level);
					holder.replyTv = (TextView) convertView.findViewById(R.id.detail_reply_ans);
					holder.floorTv = (TextView) convertView.findViewById(R.id.detail_floor);
					holder.timeTv = (TextView) convertView.findViewById(R.id.detail_time);
					holder.txtTv = (TextView) convertView.findViewById(R.id.detail_content);
					holder.line1 = convertView.findViewById(R.id.detail_line1);
					holder.seeMoreTv = (TextView) convertView.findViewById(R.id.detail_see_more);
					holder.commentLay = (LinearLayout) convertView.findViewById(R.id.detail_comment_lay);
					holder.photoLay1 = (LinearLayout) convertView.findViewById(R.id.detail_photoLay1);
					convertView.setTag(holder);
				} else{
					// Recycled rows are reset: the optional parts are hidden and their dynamic
					// children removed, because addPhoto and addComments append views instead of
					// replacing them.
					holder = (ViewHolder)convertView.getTag();
					holder.seeMoreTv.setVisibility(View.GONE);
					holder.commentLay.setVisibility(View.GONE);
					holder.line1.setVisibility(View.GONE);
					holder.photoLay1.setVisibility(View.GONE);
					holder.seeMoreTv.setVisibility(View.GONE);
					try {
						holder.photoLay1.removeAllViews();
						holder.commentLay.removeAllViews();
					} catch (Exception e) {
						L.e(e.toString());
					}
				}			
				ZhiyouPostDetail detail = list.get(position);
				
				ImgLoader.getInstance().displayImg(detail.getReplyImgUrl(), holder.headImg,
						R.drawable.bbs_user_default, 5);
				holder.nameTv.setText("".equals(detail.getNickName()) ? detail.getReplyUserName() : detail.getNickName());
				holder.levelImg.setImageResource(getPermitLevelImg(detail.getReplyUserLevel()));
				// The server's Floor is used when present; otherwise the adapter position is
				// shown, which counts the header as 0.
				holder.floorTv.setText(new StringBuilder().append("第").append("".equals(detail.getFloor()) ? position : detail.getFloor()).append("楼").toString());
				holder.timeTv.setText(Util.getTimeOfDouble(detail.getAddTime()));
				// State "1" means the reply is hidden: placeholder text, no reply button, and no
				// photos or comments.
				if("1".equals(detail.getState())){
					holder.txtTv.setText(getString(R.string.content_has_hiden));
					holder.replyTv.setVisibility(View.GONE);
				} else{
					holder.txtTv.setText(Util.urlToLink(Util.convertNormalStringToSpannableString(context, detail.getContent(), false)));
					holder.txtTv.setMovementMethod(LinkMovementMethod.getInstance());
					
					//添加照片
					addPhoto(holder.photoLay1, null, position, 1);
					if(detail.getSubReplyCount() > 0){
						holder.line1.setVisibility(View.VISIBLE);
						holder.commentLay.setVisibility(View.VISIBLE);
						addComments(holder.commentLay, position);
						// More than three sub-replies adds a "see more" link to the full floor
						// list.
						if(detail.getSubReplyCount() > 3){
							holder.seeMoreTv.setVisibility(View.VISIBLE);
							holder.seeMoreTv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									gotoSeeMore(list.get(position).getQuestionId(), list.get(position));
								}
							});
						}
					}
					holder.replyTv.setVisibility(View.VISIBLE);
					final String s = "".equals(detail.getNickName()) ? detail.getReplyUserName() : detail.getNickName();
					final String id = detail.getReplyId();
					holder.replyTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Replying to a floor uses its ReplyId both as receiver id and as
							// floor id.
							replyQuest(s, id, id);
						}
					});
				}		
				
				final String personId = detail.getReplyUserId();
				final String personType = detail.getReplyUserType();
				final String name = "".equals(detail.getNickName()) ? detail.getReplyUserName() : detail.getNickName();
				final String headUrl = detail.getReplyImgUrl();
				holder.headImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoUserDetail(personId, personType, name, headUrl);
					}
				});
				holder.nameTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoUserDetail(personId, personType, name, headUrl);
					}
				});
			
				break;
			}
			return convertView;
		}

		/**
		 * Caches the child views of one reply row, stored as the convertView tag.
		 */
		public class ViewHolder{
			public ImageView headImg;
			public TextView nameTv;
			public ImageView levelImg;
			public TextView floorTv;
			public TextView timeTv;
			public TextView txtTv;
			public TextView replyTv;
			public TextView seeMoreTv;
			public LinearLayout photoLay1;
			public LinearLayout commentLay;
			public View line1;
		}
	}
	
	/**
	 * <p>
	 * Description:处理各请求结果的handler<br>
	 * </p>
	 */
	private Handler handler = new Handler(){
		
		// Runs on the UI thread for every worker result and closes the progress dialog first.
		// Codes 1000 to 1002 come from loadData; 1000 is also used by the other requests for a
		// bare "0" response.
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			// Ends any pull-to-refresh in progress and hides the loading footer.
			case 1000://网络错误
				ToastDialog.showToast(mContext, getString(R.string.net_error));
				answerLsv.onRefreshComplete();
				if (footView.getVisibility() == View.VISIBLE) {
					footView.setVisibility(View.GONE);
				}
				break;
			case 1001:
				showAnswerList(msg);
				break;
			case 1002:
				footView.setVisibility(View.GONE);
				answerLsv.onRefreshComplete();
				break;			
			case SEND_REPLY_SUCCESS:
				ToastDialog.showToast(mContext, getString(R.string.reply_success));
				resetReplyInfo();
				break;
			case SEND_REPLY_FAIL:
				ToastDialog.showToast(mContext, getString(R.string.reply_fail));
				break;
			case SAVE_POST_FAIL:
				ToastDialog.showToast(mContext, getString(R.string.save_post_fail));
				break;
			case SAVE_POST_SUCCESS:
				ToastDialog.showToast(mContext, getString(R.string.save_post_success));
				// Collect and praise counters change locally by one, with no reload; the selected
				// icons and flags decide the next toggle.
				collectTv.setText(String.valueOf(++collectCt));
				collectImg.setSelected(true);
				isCollect = "1";
				break;
			case POST_HAS_SAVED:
				ToastDialog.showToast(mContext, getString(R.string.post_has_saved));
				break;
			case PRAISE_SUCCESS:
				ToastDialog.showToast(mContext, getString(R.string.praise_success));
				praiseTv.setText(String.valueOf(++praiseCt));
				praiseImg.setSelected(true);
				isPraise = "1";
				break;
			case PRAISE_FAIL:
				ToastDialog.showToast(mContext, getString(R.string.praise_fail));
				break;
			case PRAISE_HAS_DONE:
				ToastDialog.showToast(mContext, getString(R.string.praise_has_done));
				break;
			case DELETE_POST_SUCCESS:
				ToastDialog.showToast(mContext, getString(R.string.cancel_collect_success));
				// Never goes below zero, so a stale count of 0 stays 0.
				collectTv.setText(String.valueOf(collectCt > 0 ? --collectCt : 0));
				collectImg.setSelected(false);
				isCollect = "0";
				break;
			case DELETE_POST_FAIL:
				ToastDialog.showToast(mContext, getString(R.string.cancel_collect_fail));
				break;
			case NO_LOGIN_ERROR:
				ToastDialog.showToast(mContext, getString(R.string.no_login));
				break;
			case OPERATE_SUCCESS:
				showOperateResult(msg.arg1, true);
				break;
			case OPERATE_FAIL:
				showOperateResult(msg.arg1, false);
				break;
			case CANCEL_PRAISE_SUCCESS:
				ToastDialog.showToast(mContext, getString(R.string.cancel_praise_success));
				praiseTv.setText(String.valueOf(praiseCt>0 ? --praiseCt : 0));
				praiseImg.setSelected(false);
				isPraise ="0";
				break;
			case CANCEL_PRAISE_FAIL:
				ToastDialog.showToast(mContext, getString(R.string.cancel_praise_fail));
				break;
			}

		}
	};
	
	/**
	 * Grid adapter for multi-photo posts. Each cell is built fresh, sized to match the column
	 * width set in addPhoto, and opens the preview at its own index.
	 */
	class PhotoGridAdapter extends BaseAdapter{
		private List<ZhiyouPostUrl> urls;
		private Activity context;
		private ImageView photoImg;
		private int itemWidth;
		
		public PhotoGridAdapter(Activity context, List<ZhiyouPostUrl> urls){
			this.urls = urls;
			this.context = context;
			final int diff = Util.dip2px(context, 15);
			// Same column width as in addPhoto. Example: 1080 px at density 3 gives 330 px; each
			// square cell is 2 units smaller, 324 px.
			itemWidth = (Util.getWindowWidth(context) - diff*2)/3;
		}

		@Override
		public int getCount() {
			return urls != null ? urls.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return urls != null ? urls.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A null entry returns a null view, and photoImg is set to null in that case.
			if(urls != null && urls.get(position) != null){
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth-Util.dip2px(context, 2), itemWidth-Util.dip2px(context, 2));
				photoImg = new ImageView(context);
				photoImg.setLayoutParams(params);
				photoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				photoImg.setImageResource(R.drawable.photo_txt_default_big);
				final int pos = position;
				photoImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoPhotoPreview(urls, pos);
					}
				});
				try {
					ImgLoader.getInstance().displayImg(urls.get(pos).getPhotoPathMin(), photoImg,
							R.drawable.photo_txt_default_big);
				} catch (Exception e1) {}
			} else{
				photoImg = null;
			}
			return photoImg;
		}
	}
}
