/*
 * Shows one question's reply thread in a pull-to-refresh list and lets the signed-in doctor answer
 * with text, with photos and text, or with a recorded voice clip. Every network call runs on a
 * plain background thread and ends by posting a Message to `handler`. The handler dismisses the
 * progress dialog and updates the list on the UI thread. Replies are fetched 20 per page. Replies
 * the doctor sends are appended locally as temporary rows counted by addCount, and those rows are
 * removed again before the next fetched page is appended. QuestionDetailAdapter chooses a left or
 * right row layout per reply, drawing photos through addPhoto and GridAdapter and voice clips
 * through VoiceUtil and VoiceLoader.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import telnonia.com.cn.Constant.ConstData;
import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DoctorOnlineQuestion;
import telnonia.com.cn.bean.DoctorOnlineReplyDetail;
import telnonia.com.cn.bean.DoctorOnlineReplyUrl;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.OnSpeakTouchListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.FileLoadUtil;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.PhotoUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;
import telnonia.com.cn.util.VoiceLoader;
import telnonia.com.cn.util.VoiceUtil;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.view.PullToRefreshListView;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问题页,点击问题进来,查看问题详情并回复
 * 
 */
public class DoctorOnlineQuestionDetail extends Activity implements View.OnClickListener,PullToRefreshListView.OnRefreshListener,AbsListView.OnScrollListener{
	private Button backBtn = null; //返回按钮
	private Context mContext = null;
	private PullToRefreshListView answerLsv = null; //answer list view
	private Button replyBtn = null; //回复按钮
	private EditText replyEt = null; 
	private ImageView photoBtn = null; 
	private LinearLayout answerLay = null;
	private View footView ; //获取更多列表
	private TextView footMore; //获取更多文字显示
	private ProgressBar footPrg; //进度条
	/**
	 * Next page to request: starts at 1, is raised to at least 2 after a successful first load,
	 * refresh or reload, grows by one after each non-empty extra page, and is reset to 1 by
	 * onRefresh.
	 */
	private int pageIndex = 1; //页数
	private final static int PAGE_SIZE = 20; //页大小
	private DoctorOnlineQuestion question ; //问题
	private QuestionDetailAdapter answerAdapter = null; //回复列表适配器
	private List<DoctorOnlineReplyDetail> answerListData = null; //回复列表数据
	private ImageView inputBtn;
	private Button speakBtn; 
	private VoiceUtil voiceUtil; 
	private ImageLoader imageLoader; //图片加载器 
	private CustomDialog mCustomDialog;
	private int tabId;
	private String userName;
	private String doctorId;
	private String sendTxt;
	private String doctorName;
	private ImageView itemImg;
	private DisplayImageOptions options;//显示图片相关参数类
	private List<String> sendPhotoList;
	/**
	 * Holds upload states; uploadPhotoTxt creates it when null and clears it before each photo
	 * send.
	 */
	private List<Map<String,String>> uploadStateList;
	/**
	 * Comma-joined full-size and thumbnail URLs plus their count, built by the upload thread in
	 * uploadPhotoTxt and read by sendTxtMsg on that same thread before being reset.
	 */
	private String imgUrl="";
	private String imgMinUrl="";
	private int imgNum=0;
	/**
	 * Last visible list position recorded when a touch scroll starts, compared against the
	 * position where scrolling stops to decide whether the user moved downward.
	 */
	private int lastPosition=-1;
	private static final int REQUEST_PHOTO_SEND=1;
	/**
	 * Row built on a worker thread once the server accepts a reply; addNewReply appends it on the
	 * UI thread and then sets it back to null.
	 */
	private DoctorOnlineReplyDetail tempItem;
	/**
	 * Number of locally appended rows since the list was last synced with the server; MORE_DATA
	 * removes this many rows from the end before appending a fetched page.
	 */
	private int addCount = 0;
	private VoiceLoader voiceLoader;
	
	/**
	 * Values of Message.what sent to `handler` by the worker threads.
	 */
	private static final int SEND_REPLY_SUCCESS = 3;
	private static final int SEND_REPLY_FAIL = 4;
	private static final int NET_ERROR = 0;
	private static final int LOAD_DATA_SUCCESS = 1;
	private static final int LOAD_DATA_FAIL = 2;
	private static final int SEND_PHOTO_TXT_SUCCESS = 9;
	private static final int SEND_PHOTO_TXT_FAIL = 10;
	private static final int SEND_VOICE_SUCCESS = 11;
	private static final int SEND_VOICE_FAIL = 12;
	
	/**
	 * Load modes carried in the message bundle under "loadType", not as Message.what, and switched
	 * on in showAnswerList.
	 */
	private static final int LOAD_DATA = 5;
	private static final int FLUSH_DATA = 6;
	private static final int RELOAD_DATA = 7;
	private static final int MORE_DATA = 8;
	
	private static final int PHOTO_SEND_FAIL = 0;
	private static final int TXT_SEND_FAIL = 1;
	/**
	 * Sent as the "Type" field of each photo upload request in uploadSinglePhoto.
	 */
	private static final String FILE_TYPE = "7"; //上传文件类型
	/**
	 * Sent as the text content of every voice reply and used as the content of the local voice
	 * row.
	 */
	private static final String VOICE_TEXT_TIPS = "这是音频文件，请到手机客户端收听";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData hides answerLay and attaches the
		// adapter to views found in initView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_online_question_detail);
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPause releases and nulls voiceUtil, so it is rebuilt here whenever the screen returns
		// to the foreground.
		if(voiceUtil == null){
			voiceUtil = new VoiceUtil(this);
		}
	}

	@Override
	protected void onPause() {
		// Stops any recording or playback while the screen is hidden; nulling the field makes
		// onResume or playRecordVoice create a fresh instance.
		if(voiceUtil != null){
			voiceUtil.stopRecordVoice();
			voiceUtil.releasePlayer();
			voiceUtil = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops pending voice downloads before the static VoiceUtil state is torn down.
		if (voiceLoader != null) {
			voiceLoader.stopLoad();
			voiceLoader = null;
		}
		VoiceUtil.destroy();
		super.onDestroy();
	}

	private void initView(){
		mContext = this;
		backBtn = (Button)findViewById(R.id.top_bar_back_btn);
		TextView actTxt = (TextView)findViewById(R.id.activity_title);
		actTxt.setText(getString(R.string.question_detail));
		answerLay = (LinearLayout) findViewById(R.id.bottom_send_answer_layout); 
		answerLsv = (PullToRefreshListView)findViewById(R.id.answer_listview);
		footView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
		footMore = (TextView) footView.findViewById(R.id.listview_foot_more);
		footPrg = (ProgressBar) footView.findViewById(R.id.listview_foot_progress);
		// The footer is added before initData calls setAdapter, which ListView requires on older
		// Android versions; it shows "载入中..." and a spinner while an extra page loads.
		answerLsv.addFooterView(footView);
		replyBtn = (Button)findViewById(R.id.huanyou_answer_send_btn);
		replyEt = (EditText)findViewById(R.id.huanyou_answer_edit_text);
		photoBtn = (ImageView)findViewById(R.id.answer_photo_btn);
		speakBtn = (Button)findViewById(R.id.speak_btn);
		inputBtn = (ImageView)findViewById(R.id.answer_input_btn);
		backBtn.setOnClickListener(this);
		answerLsv.setOnScrollListener(this);
		answerLsv.setOnRefreshListener(this);
		replyBtn.setOnClickListener(this);
		photoBtn.setOnClickListener(this);
		inputBtn.setOnClickListener(this);
		// sendVoiceListener is a field initialised at construction, so it is already set when this
		// listener is created here.
		speakBtn.setOnTouchListener(new OnSpeakTouchListener(this, speakBtn, sendVoiceListener));
	}
	
	private void initData(){
		getIntentData();
		uploadStateList = new ArrayList<Map<String,String>>();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		voiceLoader = VoiceLoader.getInstance();
		// Without a question nothing is loaded. Example: a normal launch with no "tabId" extra
		// leaves tabId at -1 and returns here with no adapter. The "um" launch path never sets
		// tabId, so it stays 0 and passes this check.
		if(question ==null||tabId<0){
			return;
		}
		try {
			// Hides the reply bar when the question already has replies and "IsMe" is "0"; a reply
			// count that does not parse as an integer is ignored and leaves the bar visible.
			if(Integer.parseInt(question.getReplyNum())>0 && "0".equals(question.getIsMe())){
				answerLay.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		doctorId = SharedPreferencesclass.getDoctorId(this);
		answerListData = new ArrayList<DoctorOnlineReplyDetail>();
		answerAdapter = new QuestionDetailAdapter(this,question,answerListData);
		answerLsv.setAdapter(answerAdapter); 
		// The first page is loaded asynchronously; its rows reach the adapter in showAnswerList
		// under LOAD_DATA.
		loadAnswerList(LOAD_DATA);
		addCount = 0;
	}
	
	private void getIntentData() {
		Intent intent = getIntent();
		try {
			// A launch with the boolean "um" set carries only a question id, so the question is
			// built from that id alone and the "question" and "tabId" extras are not read.
			if(intent.getBooleanExtra("um", false)){
				question = new DoctorOnlineQuestion();
				question.setQuestionId(intent.getStringExtra("id"));
				return;
			}
		} catch (Exception e) {
		}
		try{
			question = (DoctorOnlineQuestion)getIntent().getSerializableExtra("question");
			tabId = getIntent().getIntExtra("tabId", -1);
		}catch(Exception e){}
	}

	/**
	 * 加载回复列表
	 * @param loadType 表示加载方式: 5-首次加载;6-刷新;7-重载;8-加载更多
	 */
	private void loadAnswerList(final int loadType){
		// Runs the page query off the UI thread. The message always carries "count" and
		// "loadType", and carries "list" only on success, so showAnswerList can tell which mode to
		// apply. pageIndex is read here at send time.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				Bundle b = new Bundle();
				int count = 0;
				try {
					JSONObject json = new JSONObject();
					json.put("QuestionId", question.getQuestionId());
					json.put("PageSize", String.valueOf(PAGE_SIZE));
					json.put("PageIndex", String.valueOf(pageIndex));
					DataForApi dataForApi = new DataForApi(mContext, "QueryReplyList", json);
					String resultStr = http.doPost(https.url42, dataForApi.getNameValuePairWithoutSign());
					// A raw result of "0" from http.doPost is treated as a network failure, before
					// any attempt to parse JSON.
					if("0".equals(resultStr)){
						msg.what = NET_ERROR; 
					}else{
						JSONObject jsRt = new JSONObject(resultStr);
						// A "Code" of "0" means success; a missing key or malformed body throws
						// and is reported as LOAD_DATA_FAIL by the catch below.
						if("0".equals(jsRt.getString("Code"))){
							msg.what = LOAD_DATA_SUCCESS;
							JSONObject jsDt = jsRt.getJSONObject("Data");
							count = jsDt.getInt("Count");
							b.putSerializable("list", (Serializable)json2List(jsDt.getString("List")));
						}else{
							msg.what = LOAD_DATA_FAIL;
						}
					}
				} catch (Exception e) {
					msg.what = LOAD_DATA_FAIL;
				}
				b.putInt("count", count);
				b.putInt("loadType", loadType);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_bar_back_btn:
			finish();
			break;
		case R.id.answer_photo_btn:
			gotoPhotoSend();
			break;
		case R.id.answer_input_btn:
			// Toggles between text mode (edit box and send button) and voice mode (hold-to-speak
			// button); switching to voice also discards any typed text.
			if(replyEt.getVisibility() == View.VISIBLE){
				replyBtn.setVisibility(View.GONE);
				inputBtn.setImageResource(R.drawable.chatting_setmode_voice_btn_normal);
				replyEt.setText("");
				replyEt.setVisibility(View.GONE);
				speakBtn.setVisibility(View.VISIBLE);
			}else{
				replyBtn.setVisibility(View.VISIBLE);
				inputBtn.setImageResource(R.drawable.chatting_setmode_msg_btn_selector);
				replyEt.setVisibility(View.VISIBLE);
				speakBtn.setVisibility(View.GONE);
			}
			break;
		case R.id.huanyou_answer_send_btn: //发送文字
			String content = replyEt.getText().toString().trim(); //回复内容
			// Input that is only whitespace is rejected after trimming, and no request is sent.
			if("".equals(content)){
				Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// The text is URL-encoded before sending and decoded again in sendReply for the
				// local row; if UTF-8 were unsupported the raw text would be sent unchanged.
				content = URLEncoder.encode(content, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
			sendReply(content); 
			break;
		default:	
			break;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The pull-to-refresh list needs the scroll events to track its header, so they are
		// forwarded before this class does its own handling.
		answerLsv.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		answerLsv.onScrollStateChanged(view, scrollState);
		// crtPostion is set only when scrolling stops, so the block below runs only on IDLE after
		// the last visible position has moved past where the touch began. Example: touch starts
		// with position 19 last visible, scrolling stops at 21, and 21 > 19 passes.
		int crtPostion = -1;
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING: //滚动做惯性滑动
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://滚动停止
			crtPostion = view.getLastVisiblePosition();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://触摸滚动
			lastPosition = view.getLastVisiblePosition();
			break;
		default:
			break;
		}
		if (crtPostion>lastPosition) { //结束滚动
			boolean scrollEnd = false; 
			try {
				// The footer is on screen when its position equals the last visible one; each such
				// stop starts one MORE_DATA load for pageIndex.
				if(view.getPositionForView(footView) == view.getLastVisiblePosition()){
					scrollEnd = true;
				}
			} catch (Exception e) {
				scrollEnd = false;
			}
			if(scrollEnd){ //获取更多 pageIndex++,page_size默认为20
				footMore.setText("载入中...");
				footPrg.setVisibility(View.VISIBLE);
				footView.setVisibility(View.VISIBLE);
				loadAnswerList(MORE_DATA);
			}
			switch(scrollState){
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://滚动停止
				try {
					if(imageLoader!=null){
						imageLoader.resume();
					}
					if(voiceLoader!=null){
						voiceLoader.resumeLoad();
					}
				} catch (Exception e) {
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://触摸滚动
				try {
					if(imageLoader!=null){
						imageLoader.pause();
					}
					if(voiceLoader!=null){
						voiceLoader.pauseLoad();
					}
				} catch (Exception e) {
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING://滚动做惯性滑动
				try {
					if(imageLoader!=null){
						imageLoader.pause();
					}
					if(voiceLoader!=null){
						voiceLoader.pauseLoad();
					}
				} catch (Exception e) {
				}
				break;
			}
		}
	}
	
	@Override
	public void onRefresh() { //下拉刷新
		// Resets to page 1 so the refresh fetches the first page; FLUSH_DATA then moves pageIndex
		// to 2 when that page is non-empty.
		pageIndex = 1;
		footView.setVisibility(View.GONE);
		loadAnswerList(FLUSH_DATA);
	}
	
	//异步发送回复
	private void sendReply(final String content){
		// The dialog is dismissed by `handler` when the result message arrives, whatever the
		// outcome.
		showProgressDialog(getString(R.string.send_reply));;
		new Thread(new Runnable(){
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					JSONObject json = new JSONObject();
					json.put("DoctorId", doctorId);
					// The reply request carries empty image fields and is sent with
					// getNameValueWithSign, whereas the list query uses the unsigned pair list.
					json.put("QuestionId", question.getQuestionId());
					json.put("Content", content);
					json.put("ImgUrl", "");
					json.put("ImgMinUrl", "");
					json.put("ImgNum", "");
					DataForApi dataForApi = new DataForApi(mContext, "AddQuestionReply", json);
					String resultStr = http.doPost(https.url42, dataForApi.getNameValueWithSign());
					if("0".equals(resultStr)){
						msg.what = NET_ERROR; 
					}else{
						JSONObject jsRt = new JSONObject(resultStr);
						if("0".equals(jsRt.getString("Code"))){
							msg.what = SEND_REPLY_SUCCESS;
							// IsDoctor "0" makes the adapter draw this row with the right-hand
							// layout; AudioTime 0 makes it a text row rather than a voice row.
							tempItem = new DoctorOnlineReplyDetail();
							tempItem.setIsDoctor("0");
							tempItem.setAudioTime(0);
							tempItem.setContent(URLDecoder.decode(content, "utf-8"));
							tempItem.setDoctorName(SharedPreferencesclass.getUserName(null));
							tempItem.setDoctorPhoto(SharedPreferencesclass.getDocPhoto(null));
						}else{
							msg.what = SEND_REPLY_FAIL;
						}
					}
				} catch (Exception e) {
					msg.what = SEND_REPLY_FAIL;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	private OnSpeakTouchListener.SendVoiceListener sendVoiceListener = new OnSpeakTouchListener.SendVoiceListener() {
		@Override
		public void sendVoice(String voicePath, int time) {
			sendVoiceMsg(voicePath, time);
		}
	};
	
	//异步发送语音消息
	private void sendVoiceMsg(final String voicePath, final int time){
		showProgressDialog(getString(R.string.send_reply));;
		new Thread(new Runnable(){
			@Override
			public void run() {
				boolean isSuccess = false;
				try {
					// The recorded file is uploaded first, and its first returned URL becomes
					// AudioUrl. A failed upload or any later exception leaves isSuccess false, so
					// the handler receives SEND_VOICE_FAIL.
					String[] urls = FileLoadUtil.uploadFile(mContext, https.url42, voicePath, 10);
					JSONObject json = new JSONObject();
					json.put("DoctorId", doctorId);
					json.put("QuestionId", question.getQuestionId());
					json.put("Content", URLEncoder.encode(VOICE_TEXT_TIPS,"utf-8"));
					json.put("ImgUrl", "");
					json.put("ImgMinUrl", "");
					json.put("ImgNum", "0");
					json.put("AudioUrl", urls[0]);
					json.put("AudioTime", String.valueOf(time));
					DataForApi dataForApi = new DataForApi(mContext, "AddQuestionReply", json);
					String resultStr = http.doPost(https.url42, dataForApi.getNameValueWithSign());
					// A "0" result or a non-zero Code both leave isSuccess false.
					if("0".equals(resultStr)){ 
					}else{
						JSONObject jsRt = new JSONObject(resultStr);
						if("0".equals(jsRt.getString("Code"))){
							tempItem = new DoctorOnlineReplyDetail();
							tempItem.setIsDoctor("0");
							tempItem.setAudioTime(time);
							tempItem.setContent(VOICE_TEXT_TIPS);
							tempItem.setDoctorName(SharedPreferencesclass.getUserName(null));
							tempItem.setDoctorPhoto(SharedPreferencesclass.getDocPhoto(null));
							tempItem.setAudioUrl(urls[0]);
							isSuccess = true;
						}
					}
				} catch (Exception e) {
					L.e(e.toString());
				}
				if(isSuccess){
					handler.sendEmptyMessage(SEND_VOICE_SUCCESS);
				}else{
					handler.sendEmptyMessage(SEND_VOICE_FAIL);
				}
			}
		}).start();
	}
	
	// 刷新回复列表
	private void showAnswerList(Message msg){
		List<DoctorOnlineReplyDetail> list = null;
		int count = 0;
		// Falls back to LOAD_DATA (5) if the bundle cannot be read.
		int type = 5; //默认首次加载
		try {
			list = (List<DoctorOnlineReplyDetail>)msg.getData().getSerializable("list");
			count = msg.getData().getInt("count");
			type = msg.getData().getInt("loadType");
		} catch (Exception e) {
		}
		switch(type){
		case LOAD_DATA: //首次加载数据
			// An empty first page leaves the list empty and pageIndex at 1.
			if(list!=null&&list.size()>0){
				answerListData.addAll(list);
				answerAdapter.notifyDataSetChanged();
				if(pageIndex<2){
					pageIndex = 2;
				}
			}
			footView.setVisibility(View.GONE);
			break;
		case FLUSH_DATA: //刷新数据
			// A non-empty refresh replaces every row and drops the locally added ones; an empty
			// refresh keeps the current rows and tells the list the refresh failed.
			if(list!=null&&list.size()>0){
				answerListData.clear();
				answerListData.addAll(list);
				answerAdapter.notifyDataSetChanged();
				answerLsv.onRefreshComplete(true); //下拉刷新成功,设置刷新时间
				if(pageIndex<2){
					pageIndex = 2;
				}
				addCount = 0;
			}else{
				answerLsv.onRefreshComplete(false);  
			}
			footView.setVisibility(View.GONE);
			break;
		case RELOAD_DATA:
			// Reload clears the rows even if the new page is empty.
			answerListData.clear();
			answerAdapter.notifyDataSetChanged();
			addCount = 0;
			if(list!=null&&list.size()>0){
				answerListData.addAll(list);
				answerAdapter.notifyDataSetChanged();
				if(pageIndex<2){
					pageIndex = 2;
				}
			}
			footView.setVisibility(View.GONE);
			break;
		case MORE_DATA: //加载更多数据
			if(list!=null&&list.size()>0){
				// Removes the rows added locally since the last sync before appending the page,
				// since the fetched page may repeat them. Example: 25 rows with addCount 2 removes
				// the rows at indices 24 and 23, leaving 23, then appends. An empty page removes
				// nothing and leaves pageIndex unchanged.
				int sz = answerListData.size();
				int a = addCount;
				while(a>0&&sz>0){
					answerListData.remove(sz-1);
					a--;
					sz = answerListData.size();
				}
				addCount = 0;
				answerListData.addAll(list);
				answerAdapter.notifyDataSetChanged();
				pageIndex++;
			}
			footView.setVisibility(View.GONE);
			break;
		}
	}
	
	// myHandler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed for every message, including list loads that never showed a dialog, where
			// it does nothing.
			hideProgressDialog();
			switch (msg.what) {
			case NET_ERROR:
				ToastDialog.showToast(mContext,getString(R.string.net_error));
				// Ends the pull-to-refresh animation so a failed refresh does not keep spinning.
				answerLsv.onRefreshComplete();
				if(footView.getVisibility()==View.VISIBLE){
					footView.setVisibility(View.GONE);
				}
				break;
			case LOAD_DATA_FAIL:
				footView.setVisibility(View.GONE);
				answerLsv.onRefreshComplete();
				break;
			case LOAD_DATA_SUCCESS:
				showAnswerList(msg);
				break;
			case SEND_REPLY_SUCCESS: 
				ToastDialog.showToast(mContext,getString(R.string.reply_success));
				replyEt.setText("");
				hideSoftKeyboard();
				// Appends the tempItem that the worker thread prepared before posting this
				// message.
				addNewReply();
				break;
			case SEND_REPLY_FAIL:
				ToastDialog.showToast(mContext,getString(R.string.reply_fail)); 
				break;
			case SEND_PHOTO_TXT_SUCCESS:
				addNewReply();
				break;
			case SEND_PHOTO_TXT_FAIL:
				ToastDialog.showToast(mContext, getString(R.string.photo_msg_send_fail));
				break;
			case SEND_VOICE_FAIL:
				ToastDialog.showToast(mContext, getString(R.string.send_voice_fail));
				break;
			case SEND_VOICE_SUCCESS:
				addNewReply();
				break;
			}
		}
	};
	
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(replyEt.getWindowToken(), 0);
	}
	
	private void showProgressDialog(String msg){
		// Each call builds a new dialog and stores it in mCustomDialog, which hideProgressDialog
		// dismisses and clears.
		mCustomDialog = new CustomDialog(mContext, msg);
		if (mCustomDialog != null) {
			mCustomDialog.show();
		}
	}
	
	private void hideProgressDialog(){
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}
	/**
	 * 图文布局的图片处理
	 */
	private void addPhoto(LinearLayout lay1,GridView lay2 , int pos) {
		// Fills a reply row's image area: a single thumbnail goes into lay1, and two or more go
		// into the grid lay2.
		if(answerListData==null||answerListData.get(pos)==null||answerListData.get(pos).getImgList()==null){
			return;
		}
		int count = answerListData.get(pos).getImgList().size();
		// Stored in the shared options field, which GridAdapter also uses when it loads
		// thumbnails.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.photo_txt_default) // 空图片的时候显示图片
		.showImageOnFail(R.drawable.photo_txt_default)// 加载图片失败时显示图片
		.showImageOnLoading(R.drawable.photo_txt_default) // 正在加载图片时显示的图片
		.cacheInMemory(true) 
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
	    if(count==1){ //只有一张图片时整个设为有图片
	    	String minPath = answerListData.get(pos).getImgList().get(0).getPhotoPathMin();
	    	String path = answerListData.get(pos).getImgList().get(0).getPhotoPath();
			// Thumbnail paths that are empty or the literal text "null" are skipped.
			if(!"".equals(minPath)&&!"null".equals(minPath)){
				lay1.setVisibility(View.VISIBLE);
				lay2.setVisibility(View.GONE);
				addPhotoItem(lay1,count,minPath,path);
			}
	    }else if(count>1){ //有多张图片时设置gridview
			List<DoctorOnlineReplyUrl> pathList = new ArrayList<DoctorOnlineReplyUrl>();
			for (int i = 0; i < count; i++) {
				String minPath = answerListData.get(pos).getImgList().get(i).getPhotoPathMin();
				String path = answerListData.get(pos).getImgList().get(i).getPhotoPath();
				DoctorOnlineReplyUrl urlDetail = new DoctorOnlineReplyUrl();
				if(!"".equals(minPath)&&!"null".equals(minPath)){
					urlDetail.setPhotoPathMin(minPath);
					urlDetail.setPhotoPath(path);
					pathList.add(urlDetail);
				}
			}
			int size = pathList.size();
			if(size>0){
				// Grid size in 60-unit cells with 5-unit gaps, passed through
				// Util.typedValueApplyDimension. Example: 2 images give 60*2+5 = 125 by 60.
				// Example: 5 images need 2 lines, giving a height of 60*2+5 = 125 and the fixed
				// width of 190, which fits 3 cells.
				float width = 190;
				float height;
				if(size<=3){
					width = 60*size+5*(size-1);
					height = 60;
				}else{
					int line = size%3==0 ? size/3 : size/3+1;
					height = 60*line+5*(line-1);
				}
				lay1.setVisibility(View.GONE);
				lay2.setVisibility(View.VISIBLE);
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) Util.typedValueApplyDimension(this,width), (int) Util.typedValueApplyDimension(this,height));
		        lay2.setLayoutParams(params);
		        lay2.setAdapter(new GridAdapter(this,pathList));
			}
	    }
	}
	
	//添加一张图片
	private void addPhotoItem(LinearLayout lay,int size,String minPath,String path) {
		// itemImg is only a temporary holder; it is cleared after the view is added to the layout.
		itemImg = new ImageView(this);
		itemImg.setId(R.id.online_photo_id);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemImg.setScaleType(ImageView.ScaleType.FIT_START);
		itemImg.setLayoutParams(params);
		final String minPa = minPath;
		final String pa = path;
		// Tapping the single thumbnail opens the preview with a one-item list starting at index 0.
		itemImg.setOnClickListener(new View.OnClickListener() { //预览
			@Override
			public void onClick(View v) {
				List<DoctorOnlineReplyUrl> pathList = new ArrayList<DoctorOnlineReplyUrl>();
				DoctorOnlineReplyUrl urlDetail = new DoctorOnlineReplyUrl();
				urlDetail.setPhotoPath(pa);
				urlDetail.setPhotoPathMin(minPa);
				pathList.add(urlDetail);
				gotoPhotoPreview(pathList, 0);
			}
		});
		try {
			imageLoader.displayImage(minPath,itemImg, options);
		} catch (Exception e) {
		}
		lay.addView(itemImg);
		itemImg = null;
	}
	
	/**
	 * 打开图片发送界面,选择图片,输入文字
	 */
	private void gotoPhotoSend() {
		Intent intent = new Intent(this,DoctorPhotoSendActivity.class);
		startActivityForResult(intent,REQUEST_PHOTO_SEND);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case REQUEST_PHOTO_SEND://返回值处理
			// The picker returns the text under "txt" and local file paths under "pathList"; both
			// are kept in fields and handed to the upload.
			if(resultCode==RESULT_OK){
				sendTxt = data.getStringExtra("txt");
				sendPhotoList = data.getStringArrayListExtra("pathList");
				uploadPhotoTxt(sendTxt,sendPhotoList);
			}
			break;
		}
	}
	/*
	 * 显示一条刚刚发送的图文回复
	 */
	private void showNewReply(String txt, List<String> pathList) {
		DoctorOnlineReplyDetail detail = new DoctorOnlineReplyDetail();
		boolean isSend = false;
		// A reply counts as sendable if it has non-empty text or at least one photo path;
		// otherwise a load-failure toast is shown.
		if(txt!=null&&!"".equals(txt)){
			isSend = true;
		}
		if(pathList!=null&&pathList.size()>0)isSend=true;
		if(isSend){
			detail.setContent(txt);
			detail.setDoctorName(SharedPreferencesclass.getUserName(this));
			detail.setDoctorPhoto(SharedPreferencesclass.getDoctorPicUri(this));
			detail.setIsDoctor("0");
			detail.setReplyTime("test");
			List<DoctorOnlineReplyUrl> imgList = new ArrayList<DoctorOnlineReplyUrl>();
			detail.setImgList(imgList);
		}else{
			ToastDialog.showToast(DoctorOnlineQuestionDetail.this, getString(R.string.photo_msg_load_fail));
		}
	}

	/*
	 * 异步任务：上传图片和文字到服务器
	 */
	private void uploadPhotoTxt(final String txt,final List<String> pathList) {
		doctorId = SharedPreferencesclass.getDoctorId(this);
		if (uploadStateList == null) {
			uploadStateList = new ArrayList<Map<String, String>>();
		}
		uploadStateList.clear();
		showProgressDialog(getString(R.string.send_reply));
		// Nothing is sent when there are neither photos nor text, and only the toast appears.
		if((pathList==null||pathList.size()<1)&&(txt==null||"".equals(txt))){
			ToastDialog.showToast(DoctorOnlineQuestionDetail.this, getString(R.string.photo_msg_load_fail));
		}else{	
			imgUrl="";
			imgMinUrl="";
			imgNum=0;
			new Thread(){
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					boolean isSuccess = false;
					// Uploads the photos one at a time and stops at the first one with no
					// thumbnail URL. URLs are joined with commas, for example "a" and then "a,b".
					for (int i = 0; i < pathList.size(); i++) {
						String[] urlStr = uploadSinglePhoto(pathList.get(i));
						if(urlStr==null||urlStr[1] == null||"".equals(urlStr[1])){
							break;
						}
						imgNum++;
						if(imgUrl.equals("")){
							imgUrl += urlStr[0];
							imgMinUrl += urlStr[1];
						}else{
							imgUrl += ","+urlStr[0];
							imgMinUrl += ","+urlStr[1];
						}
					}
					// The text reply is sent only if every photo uploaded. Example: with 3 paths,
					// if the second fails then imgNum is 1, not 3, so the send is reported as
					// failed.
					if(pathList.size()==imgNum){
						isSuccess = sendTxtMsg(txt);
					}
					if(!isSuccess){
						msg.what = SEND_PHOTO_TXT_FAIL;
					}else{
						msg.what = SEND_PHOTO_TXT_SUCCESS;
						try {
							tempItem = new DoctorOnlineReplyDetail();
							tempItem.setIsDoctor("0");
							tempItem.setAudioTime(0);
							tempItem.setContent(URLDecoder.decode(txt, "utf-8"));
							tempItem.setDoctorName(SharedPreferencesclass.getUserName(null));
							tempItem.setDoctorPhoto(SharedPreferencesclass.getDocPhoto(null));
							if(pathList!=null&&pathList.size()>0){
								List<DoctorOnlineReplyUrl> urls = new ArrayList<DoctorOnlineReplyUrl>();
								for(String path : pathList){
									DoctorOnlineReplyUrl replyUrl = new DoctorOnlineReplyUrl();
									replyUrl.setPhotoPath("file://"+path);
									replyUrl.setPhotoPathMin("file://"+path);
									urls.add(replyUrl);
								}
								tempItem.setImgList(urls);
							}
						} catch (Exception e) {
							L.e(e.toString());
						}
					}
					imgUrl="";
					imgMinUrl="";
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**上传问题的单个图片
	 * @param filePath 图片的绝对路径
	 * @return 原图地址和缩略图地址
	 */
	private String[] uploadSinglePhoto(String filePath) {
		// On any failure the result stays {"",""}, so the caller's empty check on index 1 detects
		// it.
		String[] urlStr = {"",""};
		try {
			File file = new File(filePath);
			if (file != null && file.exists()) {
				String fileName = file.getName();
				try {
					fileName = URLEncoder.encode(fileName, "utf-8");
				} catch (UnsupportedEncodingException e) { }
				// The image is sent inline as a Base64 string together with the URL-encoded file
				// name, under the uploader's doctorId.
				String fileByteStr = PhotoUtil.decodePhoto2Base64Str(filePath);
				String url = https.url42;
				JSONObject json = new JSONObject();
				json.put("UserId", doctorId);
				json.put("FileBytes", fileByteStr);
				json.put("FileName", fileName);
				json.put("Type", FILE_TYPE);
				DataForApi dataForApi = new DataForApi(mContext, https.cmd12, json);
				String resultStr = http.doPost(url, dataForApi.getNameValueWithSign());
				if(!"0".equals(resultStr)){
					JSONObject mJs = new JSONObject(resultStr);
					String resultCode = mJs.getString("Code");
					mJs.getString("Msg");
					if ("0".equals(resultCode)) { 
						urlStr[0] = mJs.getJSONObject("Data").getString("ImgUrl");
						urlStr[1] = mJs.getJSONObject("Data").getString("ImgUrlMin");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return urlStr;
	}

	/**
	 * Sends the reply that links the uploaded images, using imgUrl, imgMinUrl and imgNum as left
	 * by the upload loop on the same thread.
	 */
	private boolean sendTxtMsg(String txt) {
		boolean isSuccess = false;
		try
		{
			txt = URLEncoder.encode(txt, "utf-8");
		} catch (UnsupportedEncodingException e) { }
		// Empty text skips the request and leaves isSuccess false, so uploadPhotoTxt reports
		// SEND_PHOTO_TXT_FAIL for a reply with photos and no text.
		if(txt == null || "".equals(txt)){ //纯图片消息
		}else{
			try {
				JSONObject json = new JSONObject();
				json.put("DoctorId", doctorId);
				json.put("QuestionId", question.getQuestionId());
				json.put("Content", txt);
				json.put("ImgUrl", imgUrl);
				json.put("ImgMinUrl", imgMinUrl);
				json.put("ImgNum", imgNum+"");
				DataForApi dataForApi = new DataForApi(mContext, "AddQuestionReply", json);
				String resultStr = http.doPost(https.url42, dataForApi.getNameValueWithSign());
				if("0".equals(resultStr)){
				}else{
					JSONObject jsRt = new JSONObject(resultStr);
					if("0".equals(jsRt.getString("Code"))){
						isSuccess = true;
					}
				}
			} catch (Exception e) {
			}
		}
		return isSuccess;
	}
	
	/**
	 * Builds a row from sendTxt and sendPhotoList stamped with the current time and appends it
	 * directly; unlike addNewReply it does not increase addCount.
	 */
	private void showNewReply() {
		DoctorOnlineReplyDetail detail = new DoctorOnlineReplyDetail();
		detail.setContent(sendTxt);
		detail.setDoctorName(SharedPreferencesclass.getUserName(this));
		detail.setDoctorPhoto(SharedPreferencesclass.getDoctorPicUri(this));
		detail.setIsDoctor("0");
		detail.setReplyTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		List<DoctorOnlineReplyUrl> list = new ArrayList<DoctorOnlineReplyUrl>();
		if(sendPhotoList!=null){	
			for (int i = 0; i < sendPhotoList.size(); i++) {
				DoctorOnlineReplyUrl urlDetail = new DoctorOnlineReplyUrl();
				urlDetail.setPhotoPath("file://"+sendPhotoList.get(i));
				urlDetail.setPhotoPathMin("file://"+sendPhotoList.get(i));
				list.add(urlDetail);
			}
		}
		detail.setImgList(list);
		answerListData.add(detail);
		answerAdapter.notifyDataSetChanged();
	}
	
	private List<DoctorOnlineReplyDetail> json2List(String str){
		List<DoctorOnlineReplyDetail> list = new ArrayList<DoctorOnlineReplyDetail>();
		// A null or empty string gives an empty list.
		if(str==null||"".equals(str)){
			return list;
		}
		// A missing key in any element throws, and the rows parsed before that element are
		// returned.
		try {
			JSONArray jsList = new JSONArray(str);
			if(jsList!=null&&jsList.length()>0){
				for(int i=0;i<jsList.length();i++){
					DoctorOnlineReplyDetail replyDetail = new DoctorOnlineReplyDetail();
					JSONObject json = jsList.getJSONObject(i);
					replyDetail.setContent(json.getString("Content"));
					replyDetail.setIsDoctor(json.getString("IsDoctor"));
					replyDetail.setUserName(json.getString("UserName"));
					replyDetail.setNickName(json.getString("NickName"));
					replyDetail.setUserPhoto(json.getString("UserPhoto"));
					replyDetail.setDoctorName(json.getString("DoctorName"));
					replyDetail.setDoctorPhoto(json.getString("DoctorPhoto"));
					replyDetail.setReplyTime(json.getString("ReplyTime"));
					replyDetail.setAudioTime(json.getInt("AudioTime"));
					replyDetail.setAudioUrl(json.getString("AudioUrl"));
					// The image list of each reply is a nested JSON array converted through
					// GsonUtil into DoctorOnlineReplyUrl objects.
					List<DoctorOnlineReplyUrl> urlList = GsonUtil.jsonArrayToList(json.getString("ImgList"), DoctorOnlineReplyUrl.class);
					replyDetail.setImgList(urlList);
					list.add(replyDetail);
				}
				return list;
			}
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * @param pathList 图片路径
	 * @param pos 点击位置
	 */
	private void gotoPhotoPreview(List<DoctorOnlineReplyUrl> pathList,int pos){
		// Only full-size paths are passed on; "pos" selects the image the preview opens on.
		if(pathList==null||pathList.get(pos)==null)return;
		ArrayList<String> list = new ArrayList<String>();
		for(int i=0;i<pathList.size();i++){
			list.add(pathList.get(i).getPhotoPath());
		}
		Intent intent = new Intent(this,DoctorPhotoPreview.class);
		intent.putExtra("pos", pos);
		intent.putExtra("type", 0); //纯网络路径
		intent.putStringArrayListExtra("pathList", list);
		startActivity(intent);
	}
	
	private void playRecordVoice(ImageView voiceImg,int type, int pos) {
		if(voiceUtil == null){
			voiceUtil = new VoiceUtil(DoctorOnlineQuestionDetail.this);
		}
		try {
			String url = answerListData.get(pos).getAudioUrl();
			if(url == null || "".equals(url)){
				L.e("--url is null--play--fail--");
				return;
			}
			// The local file name comes from the URL's hashCode plus ".amr", so the same URL
			// always maps to the same file; getView calls voiceLoader.loadVoice with this same
			// URL.
			String path = ConstData.VOICE_FILE_PATH + url.hashCode() + ".amr";
			voiceUtil.playRecordVoice(path, voiceImg, type, pos);
		} catch (Exception e) {
			L.e(e.toString());
		}
	}
	
	private void addNewReply(){
		// Does nothing when tempItem is null. Otherwise the row is counted in addCount so the next
		// MORE_DATA page can remove it.
		if(tempItem!=null){
			answerListData.add(tempItem);
			answerAdapter.notifyDataSetChanged();
			tempItem = null;
			addCount ++;
		}
	}
	
	/**
	 * 类描述：回答适配器
	 * 
	 */
	class QuestionDetailAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		private DoctorOnlineQuestion question;
		private List<DoctorOnlineReplyDetail> list = null;
		private Context context;
		private final static int TYPE_COUNT = 2;
		private final static int TYPE_RIGHT = 1;
		private final static int TYPE_LEFT = 0;

		public QuestionDetailAdapter(Context context,DoctorOnlineQuestion ques,List<DoctorOnlineReplyDetail> list) {
			this.context = context;
			this.question = ques;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return list!=null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list!=null ? list.get(position) : null;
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
			return position==0 ? TYPE_LEFT : ("0".equals(list.get(position).getIsDoctor())?TYPE_RIGHT : TYPE_LEFT); 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(list == null || question == null){
				return null;
			}
			// Uses the same rule as getItemViewType, so recycled views are only rebuilt when the
			// layout kind differs.
			int type = getItemViewType(position); //得到布局类型:0 或者 1,分别代表回复的左右布局
			if (convertView == null) { 
				holder = new ViewHolder();
				switch(type){
				case TYPE_LEFT:
					convertView = inflater.inflate(R.layout.doctor_question_reply_left_lay, null);
					holder.type = TYPE_LEFT;
					break;
				case TYPE_RIGHT:
					convertView = inflater.inflate(R.layout.doctor_question_reply_right_lay, null);
					holder.type = TYPE_RIGHT;
					break;
				}
				holder.timeTv = (TextView) convertView.findViewById(R.id.answer_time);
				holder.headImg = (ImageView) convertView.findViewById(R.id.answer_head);
				holder.nameTv = (TextView) convertView.findViewById(R.id.answer_name);
				holder.txtTv = (TextView) convertView.findViewById(R.id.answer_txt);
				holder.photoLay1 = (LinearLayout) convertView.findViewById(R.id.answer_photo_lay1);
				holder.photolay2 = (GridView) convertView.findViewById(R.id.answer_photo_lay2);
				holder.voiceLay = (LinearLayout) convertView.findViewById(R.id.voice_lay);
				holder.voiceTimeTv = (TextView) convertView.findViewById(R.id.voice_time);
				holder.voiceImg = (ImageView) convertView.findViewById(R.id.voice_img);
				holder.voicePrg = (ProgressBar) convertView.findViewById(R.id.voice_prg);
				holder.photoTxtLay = (LinearLayout) convertView.findViewById(R.id.photo_txt_lay);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled view whose layout kind differs from the one needed is replaced by a
				// newly inflated layout with its own holder.
				if(holder.type!=type){
					holder = new ViewHolder();
					switch(type){
					case TYPE_LEFT:
						convertView = inflater.inflate(R.layout.doctor_question_reply_left_lay, null);
						holder.type = TYPE_LEFT;
						break;
					case TYPE_RIGHT:
						convertView = inflater.inflate(R.layout.doctor_question_reply_right_lay, null);
						holder.type = TYPE_RIGHT;
						break;
					}
					holder.timeTv = (TextView) convertView.findViewById(R.id.answer_time);
					holder.headImg = (ImageView) convertView.findViewById(R.id.answer_head);
					holder.nameTv = (TextView) convertView.findViewById(R.id.answer_name);
					holder.txtTv = (TextView) convertView.findViewById(R.id.answer_txt);
					holder.photoLay1 = (LinearLayout) convertView.findViewById(R.id.answer_photo_lay1);
					holder.photolay2 = (GridView) convertView.findViewById(R.id.answer_photo_lay2);
					holder.voiceLay = (LinearLayout) convertView.findViewById(R.id.voice_lay);
					holder.voiceTimeTv = (TextView) convertView.findViewById(R.id.voice_time);
					holder.voiceImg = (ImageView) convertView.findViewById(R.id.voice_img);
					holder.voicePrg = (ProgressBar) convertView.findViewById(R.id.voice_prg);
					holder.photoTxtLay = (LinearLayout) convertView.findViewById(R.id.photo_txt_lay);
					convertView.setTag(holder);
				}
				try {
					// Resets a recycled row to the text layout with no photos, because the
					// branches below only switch on the parts each reply uses.
					holder.voiceLay.setVisibility(View.GONE);
					holder.voiceTimeTv.setVisibility(View.GONE);
					holder.photoTxtLay.setVisibility(View.VISIBLE);
					holder.photoLay1.setVisibility(View.GONE);
					holder.photolay2.setVisibility(View.GONE);
					if(type == TYPE_LEFT){
						holder.voiceImg.setImageResource(R.drawable.voice_left_3);
					}else if(type == TYPE_RIGHT){
						holder.voiceImg.setImageResource(R.drawable.voice_right_3);
					}
					holder.photoLay1.removeAllViews();
					((GridAdapter)holder.photolay2.getAdapter()).clearData();
				} catch (Exception e) {
				}
			}
			
			DoctorOnlineReplyDetail detail = list.get(position);
			if(detail==null){
				return null;
			}
			switch (type){
			case TYPE_LEFT:
				try {
					// The left layout shows NickName, or UserName when NickName is empty, with the
					// user avatar; the right layout shows the doctor's name and photo.
					holder.nameTv.setText("".equals(detail.getNickName())?detail.getUserName():detail.getNickName());
					options = new DisplayImageOptions.Builder() 
					.showImageForEmptyUri(R.drawable.user_default) // 空图片的时候显示图片
					.showImageOnFail(R.drawable.user_default)// 加载图片失败时显示图片
					.cacheInMemory(true) 
					.displayer(new RoundedBitmapDisplayer(6))
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
					imageLoader.displayImage(detail.getUserPhoto(), (ImageView)convertView.findViewById(R.id.answer_head), options);
				} catch (Exception e) {
				}
				break;
			case TYPE_RIGHT:
				try {
					holder.nameTv.setText(detail.getDoctorName());
					options = new DisplayImageOptions.Builder() 
					.showImageForEmptyUri(R.drawable.doc_default) // 空图片的时候显示图片
					.showImageOnFail(R.drawable.doc_default)// 加载图片失败时显示图片
					.cacheInMemory(true) 
					.displayer(new RoundedBitmapDisplayer(6))
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
					imageLoader.displayImage(detail.getDoctorPhoto(), (ImageView)convertView.findViewById(R.id.answer_head), options);
				} catch (Exception e) {
				}
				break;
			}
			
			holder.timeTv.setText(Util.getTimeOfDouble(detail.getReplyTime()));
			final int pos = position;
			final ImageView voiceImg = holder.voiceImg;
			int time = detail.getAudioTime();
			// A positive AudioTime makes this a voice row: the text and photo area is hidden and a
			// bar sized to the clip length is shown.
			if(time>0){
				holder.photoTxtLay.setVisibility(View.GONE);
				holder.voiceLay.setVisibility(View.VISIBLE);
				holder.voiceTimeTv.setVisibility(View.VISIBLE);
				holder.voiceTimeTv.setText(time+"''");
				holder.voicePrg.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.voiceLay.getLayoutParams();
				// Bar width grows with the clip length: 40 + 1.5 units per second, so a 10-second
				// clip gives 55.
				params.width = (int) Util.typedValueApplyDimension(context, (40+1.5f*time));
				holder.voiceLay.setLayoutParams(params);
				holder.voiceLay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playRecordVoice(voiceImg, type, pos);
					}
				});
				// Restarts the playing animation when VoiceUtil reports this position as playing,
				// so the animation survives view recycling.
				if(VoiceUtil.getAnimaState(pos)){
					if(type == TYPE_LEFT){
						holder.voiceImg.setImageResource(R.drawable.voice_right_animation);
					}else if(type == TYPE_RIGHT){
						holder.voiceImg.setImageResource(R.drawable.voice_right_animation);
					}
					AnimationDrawable anima = (AnimationDrawable) holder.voiceImg.getDrawable();
					voiceUtil.setAnima(anima);
					anima.start();
				}
				try {
					voiceLoader.loadVoice(detail.getAudioUrl(),holder.voicePrg);
				} catch (Exception e) {
					L.e(e.toString());
				}
			}else{
				holder.txtTv.setText(detail.getContent());
				try {
					addPhoto(holder.photoLay1, holder.photolay2,position);
				} catch (Exception e) {
					L.e(e.toString());
				}
			}
			return convertView;
		}
		
		/**
		 * `type` records which layout was inflated, so getView can tell whether a recycled view
		 * matches the row kind it needs.
		 */
		public class ViewHolder{
			public TextView timeTv;
			public ImageView headImg;
			public TextView nameTv;
			public TextView txtTv;
			public LinearLayout photoLay1;
			public GridView photolay2;
			public int type;
			public LinearLayout voiceLay;
			public ImageView voiceImg;
			public TextView voiceTimeTv;
			public ProgressBar voicePrg;
			public LinearLayout photoTxtLay;
		}
	}
	
	/**图片列表
	 * 
	 */
	public class GridAdapter extends BaseAdapter {
		private Context context;
		private List<DoctorOnlineReplyUrl> pathList;
		
		public GridAdapter(Context context,List<DoctorOnlineReplyUrl> pathList) {
			this.context = context;
			this.pathList = pathList;
		}

		@Override
		public int getCount() {
			return pathList.size();
		}

		@Override
		public Object getItem(int position) {
			return pathList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageView img = null;
			if(pathList==null||pathList.get(position)==null||context==null){
				return img; 
			}
			img = new ImageView(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams((int)Util.typedValueApplyDimension(context,60), (int)Util.typedValueApplyDimension(context,60));
			img.setLayoutParams(params);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			//加载缩略图
			try {
				imageLoader.displayImage(pathList.get(position).getPhotoPathMin(),img, options);
			} catch (Exception e) {
			}
			//点击预览大图
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoPhotoPreview(pathList,position);
				}
			});
			return img;
		}
		/**
		 * Empties the list passed in by addPhoto, so a recycled row's grid is blank until addPhoto
		 * sets a new adapter.
		 */
		public void clearData(){
			if(pathList!=null){
				pathList.clear();
			}
			this.notifyDataSetChanged();
		}
	}
}
