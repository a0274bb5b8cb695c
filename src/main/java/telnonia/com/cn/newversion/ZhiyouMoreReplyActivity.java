/*
 * Shows one forum floor (a reply to a question) as the first row of a list with its sub-replies
 * below it, and lets the user post a new sub-reply with emoji and a photo picker. onCreate reads a
 * post id and a serialized detail from the Intent. Only when both are present does it build the
 * list and start loadReplyInf on a worker thread. Worker threads never touch views: they store
 * results in tempList or set a message code, then post to handler, which updates the list or shows
 * a toast on the main thread. Tapping the header or a comment row fills the input with "name: "
 * and sets receiveId; sendReply strips that prefix, doSendReply posts the text, and a success
 * resets the input and may reload the list.
 */
package telnonia.com.cn.newversion;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.adapter.FaceAdapter;
import telnonia.com.cn.adapter.FacePageAdeapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.ZhiyouPostDetail;
import telnonia.com.cn.bean.ZhiyouPostReply;
import telnonia.com.cn.bean.ZhiyouPostUrl;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.CirclePageIndicator;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class ZhiyouMoreReplyActivity extends BaseActivity {
	/**
	 * Request codes that onActivityResult switches on; together with SEND_PHOTO_PREVIEW (0) they
	 * must stay distinct from each other.
	 */
	private static final int CAMERA_WITH_DATA = 1;
	private static final int PHOTO_PICKED_WITH_DATA = 2;
	
	private LinearLayout moreContent;
	private ViewPager mFaceViewPager;
	private RelativeLayout mainLay;
	private ListView listView;
	private MoreAdapter adapter;
	private Button backBtn;
	private TextView commentItem;
	private RelativeLayout bottomBack;
	private LinearLayout bottomReply;
	private ImageView selectEmoji;
	private LinearLayout emojiLay;
	private Context mContext;
	private PopupWindow photoPop;
	private EditText replyEt;
	private Button sendBtn;
	private Uri photoFromCamaraUri;
	/**
	 * When true, the photo popup offers view and delete instead of take and select, and onClick
	 * takes the matching branches. It is cleared by delete, by a preview result and by
	 * resetReplyInfo.
	 */
	private boolean isPhotoShow = false;
	/**
	 * Filesystem path resolved in onActivityResult from the camera or gallery result; empty when
	 * nothing is picked.
	 */
	private String selectPhotoPath = "";
	/**
	 * Page of the emoji pager last selected, kept by the indicator listener; the emoji click
	 * handler uses it to turn a grid position into an index into the face map.
	 */
	private int mCurrentPage = 0;
	/**
	 * Scratch buffer and span string for initOther, rebuilt for every comment row that is bound.
	 */
	private StringBuffer sbBuffer;
	private SpannableString ss;
	/**
	 * Face map keys copied into a list so an emoji can be looked up by index; the click handler
	 * expects index i here to match index i of getFaceMap().values().toArray().
	 */
	private List<String> mFaceMapKeys;
	/**
	 * Prefix "name: " written into the input when a reply target is chosen; sendReply compares the
	 * input against it to find and strip the prefix.
	 */
	private String receiveName = "";
	/**
	 * Sent as ParentId: the floor's reply id when the header is targeted, a sub-reply id when a
	 * row is targeted, and the floor's id again when the user erased the prefix.
	 */
	private String receiveId;
	/**
	 * Set by replyQuest and checked by resetReplyInfo to decide whether the list is reloaded after
	 * a successful send.
	 */
	private boolean isReceiverSet = false;
	private int crtTextLen = 0;
	private TextWatcher replyWatcher;
	private String postId = "";
	private ZhiyouPostReply postReply;
	/**
	 * Backs MoreAdapter; index 0 is always a placeholder object for the header row, so sub-replies
	 * start at index 1.
	 */
	private List<ZhiyouPostReply> listData;
	/**
	 * Written by the loadReplyInf worker thread and read on the main thread by showReplyInf after
	 * message 1001; the handler message orders the write before the read.
	 */
	private List<ZhiyouPostReply> tempList;
	private ZhiyouPostDetail detail;
	
	//分页
	private int pageIndex = 1;
	/**
	 * The load request always sends PageIndex "1" with this page size, so only the first page of
	 * up to 50 sub-replies is requested.
	 */
	private final String PAGE_SIZE = "50";
	private int is_edit_sub_bbs = 1;

	/**
	 * SEND_PHOTO_PREVIEW is a request code; the other three are handler message codes, alongside
	 * 1000 to 1002 used by loadReplyInf.
	 */
	private static final int SEND_PHOTO_PREVIEW = 0;
	private static final int SEND_REPLY_SUCCESS = 3;
	private static final int SEND_REPLY_FAIL = 4;
	private static final int NO_LOGIN_ERROR = 5;
	/**
	 * Created as a field of the activity on the main thread, so handleMessage runs there. Every
	 * message first dismisses the progress dialog, because both loadReplyInf and doSendReply show
	 * one before starting their thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
				case SEND_REPLY_SUCCESS:
					ToastDialog.showToast(mContext, getString(R.string.reply_success));
					resetReplyInfo();
					break;
				case SEND_REPLY_FAIL:
					ToastDialog.showToast(mContext, getString(R.string.reply_fail));
					break;
				case NO_LOGIN_ERROR:
					ToastDialog.showToast(mContext, getString(R.string.no_login));
					break;
					
				// http.doPost returned "0", which loadReplyInf treats as a network failure.
				case 1000:
					ToastDialog.showToast(mContext, getString(R.string.networ_er_back));
					break;
					
				// tempList has been parsed; showReplyInf copies it into the adapter's list.
				case 1001:
					showReplyInf();
					break;
					
				// The server answered with a Code other than "0", or parsing threw.
				case 1002:
					ToastDialog.showToast(mContext, getString(R.string.load_data_fail));
					break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhiyou_more_reply_layout);
		init();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


		/**
		 * 初始化
		 */
		private void init(){
			// Must run before the final check in init, which needs postId and detail.
			getIntentData();
			// mContext is used by toasts and by the worker threads to read the user id and build
			// requests.
			mContext = this;
			isReceiverSet = false;
			((TextView) findViewById(R.id.activity_title)).setText(getString(R.string.more_reply));
			
			sendBtn = (Button)findViewById(R.id.huanyou_answer_send_btn);
			backBtn = (Button)findViewById(R.id.top_bar_back_btn);
			backBtn.setOnClickListener(this);
			
			bottomBack = (RelativeLayout)findViewById(R.id.back_lay);
			bottomBack.setOnClickListener(this);
			bottomReply = (LinearLayout)findViewById(R.id.reply_lay);
			selectEmoji = (ImageView)findViewById(R.id.select_emoji);
			emojiLay = (LinearLayout)findViewById(R.id.emojiLayout);
			
			mFaceViewPager = (ViewPager)findViewById(R.id.vp_contains);
			
			replyEt = (EditText)findViewById(R.id.huanyou_answer_edit_text);
			
			mainLay = (RelativeLayout)findViewById(R.id.root);
			
			listView = (ListView)findViewById(R.id.listview);
			// On every touch-down the keyboard is hidden, then an open emoji panel is closed, or
			// else an open reply bar is collapsed back to the back bar. Returning false lets the
			// list still scroll and deliver clicks.
			listView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN://点击时触发，关闭键盘
							hideSoftKeyboard();
							if(emojiLay.getVisibility()==View.VISIBLE){
								emojiLay.setVisibility(View.GONE);
								
							}else{
								if(bottomReply.getVisibility()==View.VISIBLE){//直接返回bottomBar
									showBottomBackLay();
								}
							}
							break;

						default:
							break;
					}
					return false;
				}
			});
			
			selectEmoji.setOnClickListener(this);
			sendBtn.setOnClickListener(this);
			
			//初始化表情控件
			initFacePage();
			
			//获取回复数据
			if(postId!=null && !"".equals(postId) && detail!=null){
				listData = new ArrayList<ZhiyouPostReply>();
				// Non-null placeholder so MoreAdapter renders the header at position 0; getView
				// returns null for a null entry.
				listData.add(new ZhiyouPostReply());
				adapter = new MoreAdapter(this, listData);
				listView.setAdapter(adapter);
				
				loadReplyInf();
			}
		}
		
		
		
		
		/**
		 * 获取数据
		 */
		private void getIntentData(){
			try {
				// getStringExtra gives null when the extra is missing, which init checks; a failed
				// cast of detail is caught here and leaves detail null.
				postId = getIntent().getStringExtra("postId");
				detail = (ZhiyouPostDetail) getIntent().getSerializableExtra("detail");
			} catch (Exception e) {
				L.e(e.toString());
			}
		}

		
		/**
		 * 重写父类的onClick事件
		 */
		@Override
		public void onClick(View v) {
			// The base class sees the click first; then ids from this layout and from the photo
			// popup are dispatched here.
			super.onClick(v);
			switch (v.getId()) {
				// The popup is dismissed and dropped before acting, so selectPhoto builds a fresh
				// one next time.
				case R.id.take_photo_btn:
					if(photoPop!=null){
						photoPop.dismiss();
						photoPop = null;
					}
					if(isPhotoShow){
						//查看
						gotoPhotoPreview(selectPhotoPath);
					}else{
						//拍照
						toPaiZhao();
					}
					break;
					
				// This button doubles as delete: while a photo is held it only clears isPhotoShow,
				// leaving selectPhotoPath as it was.
				case R.id.select_galery_btn:
					if(photoPop!=null){
						photoPop.dismiss();
						photoPop = null;
					}
					if(isPhotoShow){
						isPhotoShow = false;
					}else{
						//从相册选择
						toGetPic();
					}
		    		break;
		    		
				case R.id.head_cancel_btn:
					if(photoPop!=null){
						photoPop.dismiss();
						photoPop = null;
					}
					break;
					
				case R.id.top_bar_back_btn:
					finish();
					break;
					
				case R.id.huanyou_answer_send_btn:
					sendReply();
					break;
					
				// Toggles the emoji panel and swaps the button icon to a keyboard icon while the
				// panel is open; opening it hides the soft keyboard so the two do not overlap.
				case R.id.select_emoji:
					if(emojiLay.getVisibility()==View.GONE){
						emojiLay.setVisibility(View.VISIBLE);
						selectEmoji.setImageResource(R.drawable.apk_all_keyboard_selector);
						hideSoftKeyboard();
					}else{
						emojiLay.setVisibility(View.GONE);
						selectEmoji.setImageResource(R.drawable.btn_emoji_selector);
					}
					break;
					
				case R.id.select_photo:
					hideSoftKeyboard();
					selectPhoto();
					break;
					
				case R.id.back_lay:
					finish();
					break;
					
				// Reply button in the header row opens the reply bar and keyboard without setting
				// a reply target.
				case R.id.more_reply:
					showBottomReplyLay();
					showSoftKeyBoard();
					break;
			}
		}
		
		
		/**
		 * 底部布局选择
		 */
		private void showBottomReplyLay(){
			// Runs only when the reply bar is hidden, so repeated taps do not replay the
			// animation. The back bar slides out and the reply bar slides in 100 ms later.
			if(bottomReply.getVisibility()!=View.VISIBLE){
				bottomBack.setVisibility(View.GONE);
				Animation anim=AnimationUtils.loadAnimation(this, R.anim.up_to_down_hide);
				bottomBack.startAnimation(anim);
				anim=AnimationUtils.loadAnimation(this, R.anim.down_to_up_show);
				anim.setStartOffset(100);
				bottomReply.startAnimation(anim);
				bottomReply.setVisibility(View.VISIBLE);
				
				replyEt.requestFocus();
			}
		}
		/**
		 * Clears the input first so a half-typed reply and its "name: " prefix do not show again;
		 * receiveName and receiveId are left as they are.
		 */
		private void showBottomBackLay(){
		    //清除复用
		    replyEt.setText("");
			
			bottomReply.setVisibility(View.GONE);
			Animation anim=AnimationUtils.loadAnimation(this, R.anim.up_to_down_hide);
			bottomReply.startAnimation(anim);
			anim=AnimationUtils.loadAnimation(this, R.anim.down_to_up_show);
			anim.setStartOffset(100);
			bottomBack.startAnimation(anim);
			bottomBack.setVisibility(View.VISIBLE);
		}
		
		
		/**
		 * 隐藏软键盘
		 */
		private void hideSoftKeyboard(){  
			// Uses the input's window token, so the keyboard of this window is closed whichever
			// view holds focus.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(replyEt.getWindowToken(), 0); 
		}
		/**
		 * 显示键盘
		 */
		private void showSoftKeyBoard(){
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(replyEt, 0); 
		}
		
		
		
		/**
		 * 选择照片
		 */
		private void selectPhoto(){
			
	    	// An open popup is closed before a new one is built, so two never stack.
	    	if(photoPop != null && photoPop.isShowing()){
	    		photoPop.dismiss();
	    	}
			View contentView = LayoutInflater.from(this).inflate(R.layout.basic_inf_head_pop_lay, null);
			photoPop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			photoPop.setAnimationStyle(R.style.askServiceTimePopAnima);
			// A background drawable together with setFocusable(true) lets the popup close on an
			// outside touch or the back key.
			photoPop.setBackgroundDrawable(new BitmapDrawable());
			photoPop.setFocusable(true);
			
			TextView photoTv = (TextView)contentView.findViewById(R.id.take_photo_txt);
			TextView galleryTv = (TextView)contentView.findViewById(R.id.select_gallery_txt);
			
			contentView.findViewById(R.id.take_photo_btn).setOnClickListener(this);
			contentView.findViewById(R.id.select_galery_btn).setOnClickListener(this);
			contentView.findViewById(R.id.head_cancel_btn).setOnClickListener(this);
			
			// Labels follow isPhotoShow so they match the branches onClick takes for the same
			// buttons.
			if(isPhotoShow){
				photoTv.setText(getString(R.string.view_photo));
				galleryTv.setText(getString(R.string.delete_photo));
			}else{
				photoTv.setText(getString(R.string.take_photo));
				galleryTv.setText(getString(R.string.select_gallery));
			}
			photoPop.showAtLocation(mainLay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		
		
		
		/**
		 * 图片预览
		 * @param pathList
		 * @param pos
		 */
		private void gotoPhotoPreview(ArrayList<String> pathList, int pos){
			// Used for server images: starts the preview with type 0 and expects no result, unlike
			// the single-path variant below.
			if(pathList==null || pathList.size()<1){
				return;
			}else{
				Intent intent = new Intent(this, DoctorPhotoPreview.class);
				intent.putExtra("pos", pos);
				intent.putExtra("type", 0);
				intent.putStringArrayListExtra("pathList", pathList);
				startActivity(intent);
			}
		}
		/**
		 * Used for the locally picked photo: type 1, and started for a result under
		 * SEND_PHOTO_PREVIEW so onActivityResult can clear isPhotoShow.
		 */
		private void gotoPhotoPreview(String path){
			if(path==null || "".equals(path)){
				return;
			}else{
				ArrayList<String> list = new ArrayList<String>();
				list.add(path);
				
				Intent intent = new Intent(this, DoctorPhotoPreview.class);
				intent.putExtra("pos", 0);
				intent.putExtra("type", 1);
				intent.putStringArrayListExtra("pathList", list);
				startActivityForResult(intent, SEND_PHOTO_PREVIEW);
			}
		}
		
		
		
		/** 拍作照片 */
		private void toPaiZhao() {
			if(photoPop != null && photoPop.isShowing()){
				photoPop.dismiss();
			}
		    // The camera writes into a MediaStore row created here, titled with the current time,
		    // whose Uri is passed as EXTRA_OUTPUT.
		    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
		            "yyyy-MM-dd HH:mm:ss");
		    String date = mSimpleDateFormat.format(new Date());

		    ContentValues values = new ContentValues();
		    values.put(Media.TITLE, date);
		    try {
		         // The Uri is also saved through SharedPreferencesclass under key 43;
		         // onActivityResult reads it back from there rather than from the field. If insert
		         // throws or returns null, the catch shows the storage toast and the camera is not
		         // started.
		         photoFromCamaraUri = getContentResolver().insert(
		                Media.EXTERNAL_CONTENT_URI, values);
		    	
			    String tempUri = photoFromCamaraUri.toString();
			    new SharedPreferencesclass(43,tempUri,this);
			    
			    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFromCamaraUri);
			    startActivityForResult(intent, CAMERA_WITH_DATA);
		    } catch (Exception e) {
		        // 防止因SD卡的原因出现自动退出
				ToastDialog.showToast(this, "请检查SD卡是否存在");
		        return;
		    }
		}
		





		/** 从图库选择照片 */
		private void toGetPic() {
			if(photoPop != null && photoPop.isShowing()){
				photoPop.dismiss();
			}
		    Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);

		    String IMAGE_UNSPECIFIED = "image/*";/* 设置为Image */

		    innerIntent.setType(IMAGE_UNSPECIFIED); /* 使用Intent.ACTION_GET_CONTENT这个Action */

		    Intent wrapperIntent = Intent.createChooser(innerIntent, null);

		    /** 以请求码PHOTO_PICKED_WITH_DATA作为回调请求onActivityResult的判断条件 */
		        startActivityForResult(wrapperIntent, PHOTO_PICKED_WITH_DATA);
		}
		
    	/** 获取图片URI对应的path */
    	public String getRealPathFromURI(Uri contentUri, ContentResolver resolver) {
    	        // Looks up the DATA column for the Uri. Any exception, including a null cursor or
    	        // an empty result where getString fails, is swallowed and "" is returned, which
    	        // callers treat as a failed load.
    	        String result = "";
    	        try {
    		    String[] proj = { MediaStore.Images.Media.DATA };
    		    Cursor cursor = resolver.query(contentUri, proj, null, null, null);
    		    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    		    cursor.moveToFirst();
    		    result = cursor.getString(column_index);
    		    cursor.close();
    	        } catch (Exception e) {
    	        	
    	        }
    		
    		return result;
    	}		
    	
    	
		
		
    	/**
    	 * viewpage初始化
    	 */
    	private void initFacePage(){
    		// Keys are copied once here; getGridView pairs each key with the value at the same
    		// index of the map's values array.
    		Set<String> keySet = DoctorApplication.getInstance().getFaceMap().keySet();
    		mFaceMapKeys = new ArrayList<String>();
    		mFaceMapKeys.addAll(keySet);
    		List<View> pageViews = new ArrayList<View>();
    		// The emoji panel always has exactly two pages, numbered 0 and 1.
    		for(int i = 0 ; i < 2 ; ++i) {
    			pageViews.add(getGridView(i));
    		}
    		FacePageAdeapter adapter = new FacePageAdeapter(pageViews);
    		mFaceViewPager.setAdapter(adapter);
    		mFaceViewPager.setCurrentItem(mCurrentPage);
    		
    		final CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
    		indicator.setViewPager(mFaceViewPager);
    		adapter.notifyDataSetChanged();
    		emojiLay.setVisibility(View.GONE);
    		// mCurrentPage is updated through the indicator's listener; getGridView uses it to
    		// offset the grid position.
    		indicator.setOnPageChangeListener(new OnPageChangeListener() {
    			@Override
    			public void onPageScrolled(int arg0, float arg1, int arg2) {
    			}
    			@Override
    			public void onPageSelected(int index) {
    				mCurrentPage = index;
    			}
    			@Override
    			public void onPageScrollStateChanged(int arg0) {
    			}
    		});
    		
    	}
    	
    	
    	/**
    	 * 将每个表情转化为图片并填充gridview
    	 * @param page
    	 * @return
    	 */
    	private GridView getGridView(final int page) {
    		final GridView gv = new GridView(this);
    		// Six columns per page; with the index scheme below, page 0 holds emoji at positions 0
    		// to 16 and its delete key at 17.
    		gv.setNumColumns(6);
    		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
    		gv.setBackgroundColor(Color.TRANSPARENT);
    		gv.setCacheColorHint(Color.TRANSPARENT);
    		gv.setHorizontalSpacing((int)Util.typedValueApplyDimension(this, 10));
    		gv.setVerticalSpacing((int)Util.typedValueApplyDimension(this, 10));
    		gv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    		gv.setAdapter(new FaceAdapter(this, page));
    		// Swallows move events so dragging on a page does not scroll the grid.
    		gv.setOnTouchListener(forbidenScroll());
    		gv.setOnItemClickListener(new OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
    				// The delete key sits at position 17 on page 0 and at position 16 on page 1;
    				// every other cell inserts an emoji.
    				if((page + 1 == 2 && position == 16) || (page + 1 < 2 && position == 17)) {
    					int selection = replyEt.getSelectionStart();
    					String text = replyEt.getText().toString();
    					// If the character before the cursor is ':' it is taken as the end of an
    					// emoji code and everything back to the previous ':' goes. For "hi:x:"
    					// with the cursor at 5, text3 is "hi:x", start is 2, and "hi" remains.
    					// With no earlier ':' start is -1, delete throws and the catch leaves the
    					// text unchanged.
    					if(selection > 0) {
    						String text2 = text.substring(selection - 1, selection);
    						if(":".equals(text2)) {
    							String text3 = text.substring(0, selection - 1);
    							int start = text3.lastIndexOf(":");
    							int end = selection;
    							try{
    								replyEt.getText().delete(start, end);
    							}catch(Exception e){
    								e.printStackTrace();
    							}
    						} else {
    							// Otherwise a single character before the cursor is removed; at
    							// position 0 nothing happens.
    							replyEt.getText().delete(selection - 1, selection);
    						}
    					}	
    				} else {
    					// Index into the face map: page 1 position 3 gives 1 * 17 + 3 = 20, the
    					// 21st entry. mCurrentPage is used rather than the grid's own page.
    					int count = mCurrentPage * 17 + position;
    					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), (Integer)DoctorApplication.getInstance().getFaceMap().values().toArray()[count]); 
    					if(bitmap != null) {	
    						int rawHeigh = bitmap.getHeight(); 
    						int rawWidth = bitmap.getWidth();
    						// The emoji is scaled to 30 x 30 pixels whatever its source size; a 60
    						// x 60 image gets a scale of 0.5 on both axes.
    						int newHeight = 30;
    						int newWidth = 30;
    						float heightScale = ((float) newHeight) / rawHeigh;
    						float widthScale = ((float) newWidth) / rawWidth;
    						Matrix matrix = new Matrix();
    						matrix.postScale(widthScale, heightScale);
    						Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeigh, matrix, true);
    						ImageSpan imageSpan = new ImageSpan(mContext, newBitmap);
    						String emojiStr = mFaceMapKeys.get(count);
    						SpannableString spannableString = new SpannableString(emojiStr);
    						// The image span covers from the first to the last ':' of the code, so
    						// the box shows a picture while the text, and so the sent content,
    						// keeps the code.
    						spannableString.setSpan(imageSpan, emojiStr.indexOf(':'), emojiStr.lastIndexOf(":") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
    						// The emoji is always appended at the end, not at the cursor, and the
    						// cursor is then moved to the end.
    						replyEt.append(spannableString);
    						replyEt.setSelection(replyEt.getText().length());
    					}else {
    						// When decoding fails, the plain code is inserted at the cursor and
    						// the whole text is replaced by a plain string, so image spans already
    						// in the box are dropped.
    						String ori = replyEt.getText().toString();
    						int index = replyEt.getSelectionStart();
    						StringBuilder stringBuilder = new StringBuilder(ori);
    						stringBuilder.insert(index, mFaceMapKeys.get(count));
    						replyEt.setText(stringBuilder.toString());
    						replyEt.setSelection(index + mFaceMapKeys.get(count).length());
    					}
    				}
    			}
    		});
    		return gv;
    	}
    	
    	/**
    	 * 禁止翻转
    	 * @return
    	 */
    	private OnTouchListener forbidenScroll(){
    		return new OnTouchListener() {
    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
    				// Only move events are consumed; down and up pass through so item clicks still
    				// fire.
    				if(event.getAction() == MotionEvent.ACTION_MOVE) {
    					return true;
    				}
    				return false;
    			}
    		};
    	}
    	
    	
    	
    	/**
    	 * activity 回调事件
    	 */
    	@Override
    	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    		super.onActivityResult(requestCode, resultCode, data);
    		
    		switch (requestCode) {
    			// A non-empty posStr extra in an OK result clears isPhotoShow; any other result
    			// leaves it unchanged.
    			case SEND_PHOTO_PREVIEW:
    				if(resultCode==RESULT_OK){
    					if(data!=null && data.getStringExtra("posStr")!=null && !"".equals(data.getStringExtra("posStr"))){
    						isPhotoShow = false;
    					}
    				}
    				break;
    				
    			// 如果是调用相机拍照时
    			case CAMERA_WITH_DATA:
    			    // The Uri comes back from preferences and its path is resolved before
    			    // resultCode is checked, so a cancelled capture still finds the inserted row
    			    // and deletes it. An empty path only shows the load-failure toast.
    			    photoFromCamaraUri = Uri.parse(SharedPreferencesclass.getSavedPictureUri(this));
    			    selectPhotoPath = getRealPathFromURI(photoFromCamaraUri, getContentResolver());
    			    
    			    if (selectPhotoPath != null && !selectPhotoPath.trim().equals("")) {
    			        if (resultCode == RESULT_OK) {
    			            showPhoto(selectPhotoPath);
    			        } else {
    			            getContentResolver().delete(photoFromCamaraUri, null, null);
    			        }
    			    }else{
    			    	ToastDialog.showToast(this, "图片加载失败");
    			    }
    			    break;
    			    
    			// A null Intent, as on cancel, does nothing. The cursor comes from managedQuery,
    			// so the activity manages it; if the query throws, selectPhotoPath keeps its
    			// previous value.
    			case PHOTO_PICKED_WITH_DATA:
    				if (data != null) {
    					Uri originalUri = data.getData();
    					try {
    						String[] proj = { MediaStore.Images.Media.DATA };
    						Cursor cursor = managedQuery(originalUri, proj, null, null, null);
    						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    						cursor.moveToFirst();
    						selectPhotoPath = cursor.getString(column_index);
    					} catch (Exception e) {
    					}
    					
    					if (selectPhotoPath != null && !selectPhotoPath.equals("")) {
    						showPhoto(selectPhotoPath);
    					}else{
    						ToastDialog.showToast(this, "图片加载失败");
    					}
    				}
    				break;
    				
    				default:
    					break;
    		}
    	}
    	
    	
    	
    	private void showPhoto(String path){
    	}
    	
    	
    	
    	/**
    	 * 获取回复信息
    	 */
    	private void loadReplyInf(){
    		// The progress dialog is shown on the main thread; the handler dismisses it whatever
    		// message the worker sends.
    		showProgressDialog(getString(R.string.now_load));
    		new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					
					try {
						JSONObject params = new JSONObject();
						// Question and floor ids come from the Intent's detail; UserType "2"
						// matches ReplyUserType in sendTextInfo.
						params.put("QuestionId", detail.getQuestionId());
						params.put("UserId", SharedPreferencesclass.getUserID(mContext));
						params.put("UserType",  "2");
						params.put("ReplyId", detail.getReplyId());
						params.put("PageIndex", "1");
						params.put("PageSize", PAGE_SIZE);
						
						// Uses unsigned name-value pairs, while sendTextInfo uses the signed
						// variant. A raw "0" return is read as no network.
						String rtStr = http.doPost("http://bbs-api.example/WebServiceMobileClientApi.asmx/Excute", 
								new DataForApi(mContext, "QueryMoreReplyList", params).getNameValuePairWithoutSign());
						if("0".equals(rtStr)){
							msg.what = 1000;
						}else{
							JSONObject jsRt = new JSONObject(rtStr);
							// Code "0" means success, and Data.List is parsed into tempList; any
							// other Code, or any exception, becomes message 1002.
							if("0".equals(jsRt.getString("Code"))){
								JSONObject jsDt = jsRt.getJSONObject("Data");
								tempList = (List<ZhiyouPostReply>) GsonUtil.jsonArrayToList(jsDt.getString("List"), ZhiyouPostReply.class);
								
								msg.what = 1001;
							}else{
								msg.what = 1002;
							}
						}
					} catch (Exception e) {
						L.e(e.toString());
						msg.what = 1002;
					}
					
					// Exactly one message is sent on every path, so the progress dialog is always
					// dismissed.
					handler.sendMessage(msg);
				}
			}).start();
    	}
    	
    	
    	private void showReplyInf(){
    		// A null or empty result leaves the current rows on screen. Otherwise the list is
    		// rebuilt with the header placeholder at index 0 followed by the new sub-replies.
    		if(tempList!=null && tempList.size()>0){
    			listData.clear();
    			listData.add(new ZhiyouPostReply());
    			listData.addAll(tempList);
    			adapter.notifyDataSetChanged();
    		}
    	}
    	
    	
    	
    	
    	/**
    	 * Two view types: row 0 is the header built from the activity's detail, not from its list
    	 * item; the other rows are plain TextViews filled by initOther.
    	 */
    	class MoreAdapter extends BaseAdapter{
    		private Context context;
    		private List<ZhiyouPostReply> list;
    		private LayoutInflater inflater;
    		private final int TYPE_COUNT =2 ;
    		private final int TYPE_HEAD = 0;
    		private final int TYPE_OTHER = 1;
    		
    		public MoreAdapter(Context context,List<ZhiyouPostReply> list){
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
    		public int getItemViewType(int position) {
    			// Any negative position yields -1, which getView's switch ignores.
    			return position== 0 ? TYPE_HEAD : position > 0 ? TYPE_OTHER : -1;
    		}
    		@Override
    		public int getViewTypeCount() {
    			return TYPE_COUNT;
    		}
    		
    		@Override
    		public View getView(int position, View convertView, ViewGroup parent) {
    			View view = null;
    			// A null list or null entry yields a null view, which is why init seeds index 0
    			// with a real object.
    			if(list==null ||list.get(position)==null){
    				return view;
    			}
    			
    			int type = getItemViewType(position);
    			
    			switch (type) {
    				case TYPE_HEAD:
    					// The header is inflated anew on every call instead of reusing
    					// convertView, and initHead fills it and wires its clicks each time.
    					convertView = inflater.inflate(R.layout.zhiyou_more_reply_list_head, null);
    					initHead(convertView);
    					
    					break;
    					
    				case TYPE_OTHER:
    					// A recycled view handed back for this type is a TextView built here, so
    					// the cast in initOther holds.
    					if(convertView==null){
    						convertView = new TextView(context);
    					}
    					initOther(convertView, position);
    					break;
    					
    				default:
    					break;
    			}
    			
    			view = convertView;
    			return view;
    		}
    	}
    	
    	
    	/**
    	 * 加载头部
    	 * @param view
    	 */
    	private void initHead(View view){
    		// Fills the header from detail: avatar, first image, name, level badge, floor label,
    		// time and content.
    		if(view==null){
    			return;
    		}
    		
    		//head
    		ImgLoader.getInstance().displayImg(detail.getReplyImgUrl(), (ImageView) view.findViewById(R.id.more_head), R.drawable.bbs_user_default, 5);
    		
    		//img
    		List<ZhiyouPostUrl> imgList = detail.getImgList();
    		// Only the first image is shown, as a thumbnail; tapping it previews the full-size
    		// path.
    		if(imgList!=null && imgList.size()>0){
    			ImageView img = (ImageView) view.findViewById(R.id.more_img);
    			ImgLoader.getInstance().displayImg(imgList.get(0).getPhotoPathMin(), img, R.drawable.photo_txt_default_big);
    			final String urlBig = imgList.get(0).getPhotoPath();
    			img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> pathList = new ArrayList<String>();
						pathList.add(urlBig);
						
						gotoPhotoPreview(pathList, 0);
					}
				});
    		}
    		
    		
    		//name
    		((TextView) view.findViewById(R.id.more_name)).setText("".equals(detail.getNickName())?detail.getReplyUserName():detail.getNickName());
    		//level
    		((ImageView) view.findViewById(R.id.more_level)).setImageResource(getPermitLevelImg(detail.getReplyUserLevel()));
			//floor
    		((TextView) view.findViewById(R.id.more_floor)).setText("".equals(detail.getFloor())?"":("第"+detail.getFloor()+"楼"));
			//time
    		((TextView) view.findViewById(R.id.more_time)).setText(Util.getTimeOfDouble(detail.getAddTime()));
    		//reply content
    		TextView contentTv = (TextView) view.findViewById(R.id.more_content1);
    		// Emoji codes in the content become image spans and URLs become links;
    		// LinkMovementMethod makes the links clickable.
    		contentTv.setText(Util.urlToLink(Util.convertNormalStringToSpannableString(this, detail.getContent(), false)));
    		contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    		// Position 0 makes replyQuest target the floor itself.
    		view.findViewById(R.id.more_reply).setOnClickListener(new ItemClickListener(0));
    	}
    	
    	/**
    	 * 加载其他
    	 * @param view
    	 */
    	private void initOther(View view,int position){
    		
    		// Row views are recycled, so styling is reapplied on every bind: 10 dp horizontal
    		// padding, dark text at 15 sp.
    		commentItem = (TextView) view;
    		int pad = (int) Util.typedValueApplyDimension(this, 5);
    		commentItem.setPadding(pad*2, 0, pad*2, 0);
    		commentItem.setTextColor(getResources().getColor(R.color.text_black_33));
    		commentItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    		
    		
    		
    		// Reads the activity's listData directly, which is the same list the adapter holds.
    		postReply = listData.get(position);
    		sbBuffer = new StringBuffer();
    		String fromName ;
    		if("".equals(postReply.getSubNickName())){
    			fromName = postReply.getSubUserName();
    		}else{
    			fromName = postReply.getSubNickName();
    		}
    		
    		int pos1,pos2,pos3,pos4;
    		
    		// A reply whose parent is the floor's author renders as "from: content time"; any
    		// other renders as "from 回复 to: content time".
    		if(postReply.getParentUserId().equals(detail.getReplyUserId())){
    			//直接回复
    			sbBuffer.append(fromName+": ");
    			// Example: fromName "A" and content "hi" give "A: " with pos1 = 3 and pos2 = 5, so
    			// 0..3 is green and 5..end, the time, is gray.
    			pos1 = sbBuffer.length();
    			
    			sbBuffer.append(postReply.getSubContent());
    			pos2 = sbBuffer.length();
    			
				sbBuffer.append(" " + Util.getTimeOfDouble(postReply.getSubAddTime()));
				ss = new SpannableString(sbBuffer.toString());
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_green)), 0, pos1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray_c2)), pos2,sbBuffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		}else{
    			//回复其他人
    			String toName = postReply.getParentName();
    			// Here the offsets mark the sender (0..pos1) and the target name with colon
    			// (pos2..pos3) for green, and the time (pos4..end) for gray.
    			sbBuffer.append(fromName);
    			pos1 = sbBuffer.length();
    			
    			sbBuffer.append(" 回复 ");
    			pos2 = sbBuffer.length();
    			
    			sbBuffer.append(toName+": ");
    			pos3 = sbBuffer.length();
    			
    			sbBuffer.append(postReply.getSubContent());
    			pos4 = sbBuffer.length();
    			
    			sbBuffer.append(" " + Util.getTimeOfDouble(postReply.getSubAddTime()));
    			ss = new SpannableString(sbBuffer.toString());
    			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_green)), 0, pos1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_green)), pos2, pos3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray_c2)), pos4,sbBuffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		}
    		
    		//表情处理
			Util.convertNormalStringToSpannableString(this, ss, true);
			// The row's text is wrapped by urlToLink, and tapping the row targets this sub-reply.
			commentItem.setText(Util.urlToLink(ss));
			commentItem.setMovementMethod(LinkMovementMethod.getInstance());
			
			commentItem.setOnClickListener(new ItemClickListener(position));
    	}
    	
    	
    	
    	/**
    	 * Carries a list position to replyQuest; 0 stands for the floor header, anything else for
    	 * a sub-reply in listData.
    	 */
    	class ItemClickListener implements OnClickListener{
    		private int pos;
    		
    		public ItemClickListener(int pos){
    			this.pos = pos;
    		}
    		@Override
    		public void onClick(View v) {
    			replyQuest(pos);
    		}
    	}
    	
    	
    	
    	
    	
		//====================================回复===================================
		/**
		 * 回复帖子
		 * @param
		 */
		private void replyQuest(int pos){
			// While the reply bar is open, any header or row tap closes it and clears the text
			// instead of switching the target.
			if(bottomReply.getVisibility()==View.VISIBLE){
				showBottomBackLay();
				hideSoftKeyboard();
			}else{
				showBottomReplyLay();
				//设置被回复人
				if(pos==0){
					receiveId = detail.getReplyId();
					
		        	receiveName = "".equals(detail.getNickName())?
		        			detail.getReplyUserName():detail.getNickName();
		        		receiveName += ": ";
		        }else{
		            receiveId = listData.get(pos).getSubId();
		            String s = "".equals(listData.get(pos).getSubNickName())?
		            		listData.get(pos).getSubUserName():listData.get(pos).getSubNickName();
		            
		            receiveName = s + ": ";
		        }
				
				isReceiverSet = true;
				// The prefix is placed in the box with the cursor after it, so the user types
				// after the name.
				replyEt.setText(receiveName);
				replyEt.setSelection(receiveName.length());
				crtTextLen = 0;
				showSoftKeyBoard();
			}
		}
		
		
    	/**
    	 * 发送回复
    	 */
    	private void sendReply(){
    		// Only a stored login value of "-1" counts as logged out; the login screen is opened
    		// and nothing is sent.
    		if(!isLogined()){
    			ToastDialog.showToast(mContext, getString(R.string.no_login));
    			gotoLogin();
    			return;
    		}
    		String content = replyEt.getText().toString().trim();
    		if("".equals(content)){
    			Toast.makeText(mContext, "输入内容不能为空", Toast.LENGTH_SHORT).show();
    		}else{
    			
    			// With the prefix present, everything after the first ':' is sent. "Tom: hello"
    			// becomes " hello", keeping the space, since trim ran before the cut.
    			if(!"".equals(receiveName) && content.startsWith(receiveName)){
    				content = content.substring(content.indexOf(":")+1);
    				
    				if("".equals(content)){
    					Toast.makeText(mContext, "输入内容不能为空", Toast.LENGTH_SHORT).show();
    	    			return;
    				}
    			}else{
    				// Without the prefix, the reply goes to the floor even if a row was targeted
    				// earlier.
    				receiveId = detail.getReplyId();
    			}
    			
    			doSendReply(content);
    		}
    	}
    	
    	
    	/**
    	 * 发送回复
    	 * @param content
    	 */
    	private void doSendReply(final String content){
    		// The dialog is shown here and dismissed by the handler on whichever message the
    		// thread sends.
    		showProgressDialog(getString(R.string.send_reply));
    		new Thread(new Runnable() {
    			public void run() {
    				Message msg = handler.obtainMessage();
    				boolean isSuccess = false;
    				try {
    					String result = sendTextInfo(content);
    					String rtStr = "";
    					try {
    						// An empty or non-JSON result leaves rtStr "", which counts as
    						// failure.
    						rtStr = (new JSONObject(result)).getString("Code");
    					} catch (Exception e) {
    						L.e(e.toString());
    					}
    					
    					// "-2" means the server rejected the login; that message is sent at once
    					// and the thread returns before the success or failure message.
    					if("-2".equals(rtStr)){
    						msg.what = NO_LOGIN_ERROR;
    						handler.sendMessage(msg);
    						return;
    					}else{
    						isSuccess = "0".equals(rtStr)?true:false;
    					}
    				} catch (Exception e) {
    					L.e("---send--reply--error---", "---error:"+e.toString());
    				}
    				
    				if(isSuccess){
    					msg.what = SEND_REPLY_SUCCESS;
    				}else{
    					msg.what = SEND_REPLY_FAIL;
    				}
    				handler.sendMessage(msg);
    			};
    		}).start();
    	}
    	
    	
    	/**
    	 * 是否登陆
    	 */
    	private boolean isLogined(){
    		// Any value other than "-1", including null, counts as logged in.
    		boolean isLogined = true;
    		String result = SharedPreferencesclass.getLogin(mContext);
    		if("-1".equals(result)){	//未登陆
    			isLogined = false;
    		}
    		return isLogined;
    	}
    	
    	/**
    	 * 到登陆界面
    	 */
    	private void gotoLogin(){
    		Intent intent = new Intent(this, DoctorLoginActivity.class);
    		startActivity(intent);
    	}
    	
    	
    	/**
    	 * 发送回复文本
    	 * @param content
    	 * @return
    	 */
    	private String sendTextInfo(String content){
    		String result = "";
    		
    		try {
    			// The content is URL-encoded as UTF-8 before it goes into the JSON. ParentId is
    			// the chosen target, and FloorId is always the floor being shown.
    			String mContent = URLEncoder.encode(content, "utf-8");
    			
    			JSONObject jsonObject = new JSONObject(); 
    			jsonObject.put("QuestionId", detail.getQuestionId());
    			jsonObject.put("Content", mContent);
    			jsonObject.put("ReplyUserId", SharedPreferencesclass.getUserID(mContext));
    			jsonObject.put("ReplyUserType", "2");
                jsonObject.put("ParentId", receiveId);
                jsonObject.put("FloorId", detail.getReplyId());
    			
    			// Any exception returns "", which doSendReply reports as a failed send.
    			result = http.doPost("http://bbs-api.example/WebServiceMobileClientApi.asmx/Excute", new DataForApi(mContext, "AddBBSReply", jsonObject).getNameValueWithSign());
    		} catch (Exception e) {
    		}
    		
    		return result;
    	}
    	
    	
    	/**
    	 * 重置回复
    	 */
    	private void resetReplyInfo(){
    		// Runs only after a successful send: it clears the input and the reply target, hides
    		// the keyboard, and reloads the list when a target had been chosen through replyQuest.
    		replyEt.setText("");
    		crtTextLen = 0;
    		isPhotoShow = false;
    		receiveId = "";
    		receiveName = "";
    		selectPhotoPath = "";
    		hideSoftKeyboard();
    		if(isReceiverSet){
    			loadReplyInf();
    		}
    		isReceiverSet = false;
    	}
    	
    	

    	
    	
		

		/**
		 * Maps a level string "1" to "7" to its badge drawable; a parse failure leaves lv at 0,
		 * and like any other value it yields resource id 0.
		 */
		private int getPermitLevelImg(String level) {
			int lv = 0;
			int resId = 0;
			try {
				lv = Integer.parseInt(level);
			} catch (Exception e) {
				L.e(e.toString());
			}
			
			switch (lv) {
				case 1:
					resId = R.drawable.icon_bbs_perm1;
					break;
					
				case 2:
					resId = R.drawable.icon_bbs_perm2;
					break;
					
				case 3:
					resId = R.drawable.icon_bbs_perm3;
					break;
					
				case 4:
					resId = R.drawable.icon_bbs_perm4;
					break;
					
				case 5:
					resId = R.drawable.icon_bbs_perm5;
					break;
					
				case 6:
					resId = R.drawable.icon_bbs_perm6;
					break;
					
				case 7:
					resId = R.drawable.icon_bbs_perm7;
					break;

			default:
				break;
			}
			
			return resId;
		}
		
		
		
		/**
		 * Sizes an image to the screen width minus 20 dp (addType 0) or 85 dp (other values),
		 * keeping its aspect ratio. On a 1080 px screen at density 3 with addType 0, the width is
		 * 1080 - 60 = 1020, and a 400 x 300 image gets height 1020 * 300 / 400 = 765.
		 */
		private void setLayoutParam(LayoutParams params, int width, int height, int addType){
			if(params==null || width<1 || height<1){
				return;
			}
			
			int padding = 0;
			if(addType==0){
				padding = 20;
			}else{
				padding = 85;
			}
			
	        if (width > 0 && height > 0) {
	        	int windowWidth = getWindowWidth();
	        	
	        	params.width = windowWidth - dip2px(this, padding);
	        	params.height = (windowWidth - dip2px(this, padding)) * height / width;
	        }
		}
		
		/**
		 * 获取屏幕宽度
		 */
		private int getWindowWidth() {
		    // Width in pixels of the default display, read from its DisplayMetrics.
		    DisplayMetrics dm = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(dm);
		    return dm.widthPixels;
		}
		
		/**
		 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
		 */
		private int dip2px(Context context, float dipValue) {
			// Adding 0.5 before truncation rounds to the nearest pixel: 85 dp at density 1.5 is
			// 127.5 + 0.5 = 128 px.
			float scale = context.getResources().getDisplayMetrics().density;
			return (int) (dipValue * scale + 0.5f);
		}
    	
    	
    	
}
