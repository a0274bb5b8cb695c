/*
 * Runs a screen for writing and publishing a forum post made of text, emoji, up to three local
 * photos and an optional nearby location. Photos come from the camera or a gallery picker and are
 * kept as file paths in pathList, which the grid adapter shares and displays. Publishing runs on a
 * worker thread: it uploads each photo, then posts the text with the joined image URLs, and
 * reports back through the main-thread handler, which closes the screen on success. Location
 * lookup starts in onCreate; either the loadNearBy callback or a timer timeout ends it and makes
 * the address row clickable.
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.adapter.FaceAdapter;
import telnonia.com.cn.adapter.FacePageAdeapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.BbsAddrBean;
import telnonia.com.cn.listener.LoadNearbyPositionListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.FileLoadUtil;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.LocationSet;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.CirclePageIndicator;
import telnonia.com.cn.view.ConfirmDialog;

import java.io.Serializable;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 发布帖子
 * @ClassName: SendPostActivity
 */
public class SendPostActivity extends BaseActivity implements OnClickListener, LoadNearbyPositionListener{

	private LinearLayout mainLay; 
	private Button backBtn;  //头部返回按钮
	private Button sendBtn;  //头部发送按钮
	private TextView titleTv;        //头部标题
	private GridView photoGrid;
	private PhotoGridAdapter photoAdapter;
	
	private PopupWindow photoPop; //选择图片弹框
	/**
	 * Shared by reference with photoAdapter, so adding or removing a path here and calling
	 * notifyDataSetChanged is all that is needed to refresh the grid.
	 */
	private ArrayList<String> pathList; //本地图片路径列表
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on these to know
	 * which screen returned.
	 */
	private static final int CAMERA_WITH_DATA = 1;
	private static final int PHOTO_PICKED_WITH_DATA = 2; 
	private static final int REQUEST_PHORO_PREVIEW = 3; //预览照片界面
	/**
	 * Limits the photo count: the add-photo button refuses once three paths are held, and the
	 * gallery picker is told how many slots remain.
	 */
	private static final int MAX_PHOTO_COUNT = 3; //最大图片数量
	/**
	 * MediaStore row created before the camera launches; the camera writes the picture into it.
	 */
	private Uri photoFromCamaraUri; //拍照后路径
	private ContentValues values;
	private EditText txtEt;  //输入框
	private ImageView selectEmoImg;
	private ImageView selectPtImg;
	private LinearLayout emojiLay;
	
	/**
	 * Index of the visible emoji page, updated by the page indicator listener and used to map a
	 * tapped cell to a face-map entry.
	 */
	private int mCurrentPage=0;
	/**
	 * Keys of the application face map in iteration order; the index of a key here must match the
	 * index of its drawable id in the map's values().
	 */
	private List<String> mFaceMapKeys;
	private ViewPager mFaceViewPager;
	private Context mContext;
	
	private final String USER_TYPE = "2";
	private TextView locationTv; //定位提示
	private ImageView locateImg;
	private ProgressBar locatePrg;
	private String forumId;
	private String forumName;
	
	private ConfirmDialog mConfirmDialog;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
    
    /**
     * Values of Message.what sent from the publish thread to handler.
     */
    private final static int SEND_POST_FAIL = 4;
    private final static int SEND_POST_SUCCESS = 5;
    private final static int NET_ERROR = 6;
    
    private LocationSet locationSet;
    private Timer locateTimer;
    private TimerTask locateTimerTask;
    /**
     * Count of timer ticks since location lookup began; it is incremented on the Timer thread.
     */
    private int locateTime;
    /**
     * True from initLocate until either a result arrives or the timeout fires; whichever happens
     * first clears it, so the other one is ignored.
     */
    private boolean isLocating = false;
    
    /**
     * Nearby addresses from the last successful lookup; null until then and passed as is to the
     * position picker.
     */
    private List<BbsAddrBean> addrList;
    //选择的位置
    private BbsAddrBean bbsAddr;
    private int bbsAddrPos = 0;  //附近地址选择位置
 
    //请求选择位置
    private static final int REQUEST_CRT_POSITION = 0;
	/**
	 * The layout must be set before init(), because init() looks up every view by id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_send_layout);
		init();
	}
	
	@Override
	protected void onStop() {
		if(photoPop!=null){
			photoPop.dismiss();
			photoPop = null;
		}
		if(mConfirmDialog!=null&&mConfirmDialog.isShowing()){
			mConfirmDialog.dismiss();
		}
		if(locationSet!=null){
			// Shuts down the location service and drops the reference; a loadNearBy call after
			// this point finds isLocating already governing whether it is used.
			locationSet.onDestroy();
			locationSet = null;
		}
		mConfirmDialog = null;
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Reads the forum id and name from the launching intent, binds views and listeners, then
	 * builds the emoji pages and starts location lookup.
	 */
	private void init(){
		try{
			// Missing extras leave forumId and forumName null; forumId is later sent unchanged as
			// ForumId.
			forumId = getIntent().getStringExtra("forumId");
			forumName = getIntent().getStringExtra("forumName");
		}catch(Exception e){
			L.e(e.toString());
		}
		
		mainLay = (LinearLayout)findViewById(R.id.photo_send_main_lay);
		backBtn = (Button)findViewById(R.id.top_bar_back_btn);
		titleTv = (TextView)findViewById(R.id.activity_title);
		sendBtn = (Button)findViewById(R.id.top_bar_right_btn);
		photoGrid = (GridView)findViewById(R.id.photo_grid);
		txtEt = (EditText)findViewById(R.id.txt_msg);
		selectEmoImg = (ImageView) findViewById(R.id.select_emoji);
		selectPtImg = (ImageView) findViewById(R.id.select_photo);
		emojiLay = (LinearLayout) findViewById(R.id.emojiLayout);
		mFaceViewPager  = (ViewPager) findViewById(R.id.vp_contains);
		locationTv = (TextView)findViewById(R.id.location);
		locateImg = (ImageView)findViewById(R.id.location_img);
		locatePrg = (ProgressBar)findViewById(R.id.location_prg);
		
		backBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		selectEmoImg.setOnClickListener(this);
		selectPtImg.setOnClickListener(this);
	
		titleTv.setText(forumName);
		mContext = this;
		
		// The same list instance is handed to the adapter, so both always see the same paths.
		pathList = new ArrayList<String>();
		photoAdapter = new PhotoGridAdapter(this, pathList);
		photoGrid.setAdapter(photoAdapter);
		
		initFacePage();
		initLocate();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.take_photo_btn:{//拍照
				if(photoPop!=null){
					photoPop.dismiss();
					photoPop = null;
				}
				toPaiZhao();
				break;
			}
			case R.id.select_galery_btn:{//从相册选择
				if(photoPop!=null){
					photoPop.dismiss();
					photoPop = null;
				}
				toGetPic();
				break;
			}
			case R.id.head_cancel_btn:{//取消按钮
				if(photoPop!=null){
					photoPop.dismiss();
					photoPop = null;
				}
				break;
			}
			case  R.id.top_bar_back_btn:{//左上角返回按钮
				quitIgnoreSet();
				break;
			}
			case R.id.top_bar_right_btn:{//发布
				sendPhotoTxtMsg();
				break;
			}
			case R.id.addr_lay:{
				gotoCrtPosition();
				break;
			}
			case R.id.select_emoji:{
				// Toggles the emoji panel; showing it hides the soft keyboard and swaps the icon
				// to a keyboard symbol, hiding it restores the emoji icon.
				if(emojiLay.getVisibility()==View.GONE){
					emojiLay.setVisibility(View.VISIBLE);
					selectEmoImg.setImageResource(R.drawable.apk_all_keyboard_selector);
					hideSoftKeyboard();
				}else{
					emojiLay.setVisibility(View.GONE);
					selectEmoImg.setImageResource(R.drawable.btn_emoji_selector);
				}
				break;
			}
			case R.id.select_photo:{
				// Size above 2 means three photos are already held, which is MAX_PHOTO_COUNT.
				if(pathList.size()>2){
					ToastDialog.showToast(this, getString(R.string.three_photos_permmit));
				}else{
					hideSoftKeyboard();
					addPhoto();
				}
				
				break;
			}
			case R.id.dlg_cancel:{//确认窗取消
				// Cancel only closes the dialog and keeps the draft.
				if(mConfirmDialog!=null&&mConfirmDialog.isShowing()){
					mConfirmDialog.dismiss();
				}
				mConfirmDialog = null;
				break;
			}
			case R.id.dlg_confirm:{//确认窗确定
				if(mConfirmDialog!=null&&mConfirmDialog.isShowing()){
					mConfirmDialog.dismiss();
				}
				mConfirmDialog = null;
				// Confirm discards the draft by finishing without a result.
				finish();
				break;
			}
		}
	}
	
	/**
	 * 选取图片
	 * @Title: addPhoto
	 * @return void
	 */
	private void addPhoto(){
		// Reuses the popup if it already exists; its buttons route back to onClick, where each
		// choice dismisses and nulls it.
		if(photoPop!=null&&photoPop.isShowing()){
			photoPop.dismiss();
		}
		if(photoPop==null){
			View contentView = LayoutInflater.from(this).inflate(R.layout.basic_inf_head_pop_lay,null);
			photoPop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			photoPop.setAnimationStyle(R.style.askServiceTimePopAnima);
			// A background drawable is set so the focusable popup can be dismissed by touching
			// outside or pressing back.
			photoPop.setBackgroundDrawable(new BitmapDrawable());
			photoPop.setFocusable(true);
			//拍照按钮
			contentView.findViewById(R.id.take_photo_btn).setOnClickListener(this);
			//相册选择按钮
			contentView.findViewById(R.id.select_galery_btn).setOnClickListener(this);
			//取消按钮
			contentView.findViewById(R.id.head_cancel_btn).setOnClickListener(this);
		}
		// Anchored to the root layout and shown along the bottom edge.
		photoPop.showAtLocation(mainLay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * 图片预览
	 * @Title: gotoPhotoPreview
	 * @Description: 跳转图片预览界面
	 * @param pos
	 * @return void
	 */
	private void gotoPhotoPreview(int pos){
		// Copies the paths into a fresh list before sending them to the preview screen; the
		// preview may return comma-separated indices to delete.
		if(this.pathList!=null&&this.pathList.get(pos)!=null){
			ArrayList<String> list = new ArrayList<String>();
			for(int i=0; i<this.pathList.size(); i++){
				list.add(this.pathList.get(i));
			}
			Intent intent = new Intent(this, DoctorPhotoPreview.class);
			intent.putExtra("pos", pos);
			// Type 1 tells the preview screen these are local files rather than remote images.
			intent.putExtra("type", 1);  //本地图片预览
			intent.putStringArrayListExtra("pathList", list);
			startActivityForResult(intent, REQUEST_PHORO_PREVIEW);
		}
	}
	
	 /**
     * 拍照
     * @Title: toPaiZhao
     * @return void
     */
    private void toPaiZhao(){
    	// Creates an empty MediaStore image row named by the current time, stores its URI in
    	// preferences and asks the camera app to write into it.
    	if(photoPop!=null&&photoPop.isShowing()){
			photoPop.dismiss();
		}
		photoPop=null;
		Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		SimpleDateFormat type = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String filename = type.format(new Date());
		values = new ContentValues();
		values.put(Images.Media.TITLE, filename);
		try {
			//存储照片
			photoFromCamaraUri = getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI,values);
			// The URI is persisted as well as held in the field, and onActivityResult reads the
			// persisted copy back.
			String tempUri= photoFromCamaraUri.toString();
			new SharedPreferencesclass(43, tempUri, this);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFromCamaraUri);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			ToastDialog.showToast(this, "请检查SD卡是否存在");
		}
	}
    
    /**
     * 从相册选取
     * @Title: toGetPic
     * @return void
     */
    private void toGetPic(){
    	// Opens the gallery picker with the remaining capacity, e.g. one held photo gives maxCount
    	// 3 - 1 = 2.
    	if(photoPop!=null&&photoPop.isShowing()){
			photoPop.dismiss();
		}
		photoPop=null;
    	Intent intent = new Intent(this, SelectGalleryActivity.class);
		intent.putExtra("maxCount", MAX_PHOTO_COUNT-pathList.size());
		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA); 
     }		 
		 
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case REQUEST_CRT_POSITION:{
			// Cancelling the position picker keeps the current address unchanged; a returned null
			// address switches the row to the not-shown state.
			if(resultCode==Activity.RESULT_OK&&data!=null){
				try{
					bbsAddr = (BbsAddrBean)data.getSerializableExtra("addr");
					bbsAddrPos = data.getIntExtra("pos", 0);
				}catch(Exception e){
					L.e(e.toString());
				}
				if(bbsAddr!=null){
					locationTv.setText(bbsAddr.getName());
					locateImg.setImageResource(R.drawable.icon_bbs_addr);
				}else{
					locationTv.setText(getString(R.string.not_show_position));
					locateImg.setImageResource(R.drawable.icon_bbs_addr_none);
				}
			}
			break;
		}
		case CAMERA_WITH_DATA:{//拍照
			// Uses the URI saved before launch; if it cannot be resolved to a file path the
			// attempt is reported as a failure and nothing is added.
			photoFromCamaraUri =Uri.parse(SharedPreferencesclass.getSavedPictureUri(this));
			String path = getRealPathFromURI(photoFromCamaraUri,SendPostActivity.this.getContentResolver());
			if(path== null || path.toString().trim().equals("")){
				ToastDialog.showToast(this, "图片加载失败");
				break;
			}else{	
				// On success the file path is added to the grid; on cancel the empty MediaStore
				// row inserted before launch is deleted.
				if(resultCode==Activity.RESULT_OK){
					showPhoto(path);
				}else{
					getContentResolver().delete(photoFromCamaraUri, null, null);
				}
			}
			break;
		}
		case PHOTO_PICKED_WITH_DATA:{//从相册中选取
			// Picked paths are appended to the existing list; a null list extra makes addAll
			// throw, which the catch logs.
			if(data!=null){
				try{
					List<String> list = data.getStringArrayListExtra("path");
					if(pathList!=null){
						pathList.addAll(list);
						// The grid refresh is posted 100 ms later rather than run at once.
						handler.postDelayed(new Runnable(){
							@Override
							public void run() {
								photoAdapter.notifyDataSetChanged();
							}
						}, 100);
					}
				}catch(Exception e){
					L.e(e.toString());
				}
			}
			break;
		}
		case REQUEST_PHORO_PREVIEW:{
			if(resultCode==Activity.RESULT_OK){
				String posStr = "";		
				try{
					posStr = data.getStringExtra("posStr");
				}catch(Exception e1){
				}
				// posStr holds indices into pathList to delete; null or empty means the preview
				// was closed without removals.
				if(posStr!=null&&!"".equals(posStr)){
					removePhoto(posStr);
				}
			}
			break;
		}
		}
	}
	/**
	 * 获取图片在SD卡的路径
	 * @param uri
	 * @param resolver
	 * @return
	 */
	public String getRealPathFromURI(Uri uri,ContentResolver resolver) {  
		// Queries the media provider for the DATA column of the given URI and returns the first
		// row's value; any exception, such as a null or empty cursor, returns the empty string.
		String str = "";
		try{	
		    String[] proj = { MediaStore.Images.Media.DATA };   
		    //查询多媒体数据库
		    Cursor cursor = resolver.query(uri, proj, null, null, null);   
		    //获得图片路径列的索引值
		    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);     
		    //将光标移至开头 ，这个很重要，不小心很容易引起越界  
		    cursor.moveToFirst();  
		    //最后根据索引值获取图片路径   
		    str = cursor.getString(column_index);  
		    cursor.close();
		    return str;
		}catch (Exception e) {
			return str;
		}
	}
	
	/**
	 * 显示选中的图片
	 * @Title: showPhoto
	 * @param paths
	 * @return void
	 */
	private void showPhoto(String paths){
		// Appends a single file path and refreshes the grid; errors are swallowed.
		try{
			pathList.add(paths);
			photoAdapter.notifyDataSetChanged();
		}catch(Exception e){
		}
	}
	
	/**
	 * 图文消息发布
	 * @Title: sendPhotoTxtMsg
	 * @return void
	 */
	private void sendPhotoTxtMsg(){
		// Publishing needs non-blank text; photos alone are not enough.
		String txt = txtEt.getText().toString().trim();
		if("".equals(txt)){
			ToastDialog.showToast(this, getString(R.string.input_txt_empty));
			return;
		}
		sendPost(txt, pathList);
	}
	
	/**
	 * 隐藏软件键盘
	 * @Title: hideSoftKeyboard
	 * @return void
	 */
	private void hideSoftKeyboard(){
		// Hides the keyboard attached to the text box's window.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtEt.getWindowToken(), 0);
	}
	
	/**
	 * Removes paths by index in the order listed in posStr; an index that fails to parse or is out
	 * of range is skipped by the empty catch, and the grid is refreshed once at the end.
	 */
	private void removePhoto(String posStr){
		if(pathList!=null){
			String[] posArray = null;
			try{
				posArray = posStr.split(",");
			}catch(Exception e){
				
			}
			if(posArray!=null&&posArray.length>0){
				for(int i=0; i<posArray.length; i++){
					try{
						pathList.remove(Integer.parseInt(posArray[i]));
					}catch(Exception e){
					}
				}
			}
			photoAdapter.notifyDataSetChanged();
		}
	}
	
	
    /**
     * Builds two emoji grid pages, each of which can be selected with swipes, and a dot indicator,
     * and tracks the selected page in mCurrentPage.
     */
    private void initFacePage(){

        // Copies the key set into a list so keys can be looked up by cell index.
        Set<String> keySet = DoctorApplication.getInstance().getFaceMap().keySet();
        mFaceMapKeys= new ArrayList<String>();
        mFaceMapKeys.addAll(keySet);


        //初始化页面
        List<View> lv = new ArrayList<View>();
        for(int i = 0; i < 2; ++i){
            lv.add(getGridView(i));
        }

        FacePageAdeapter adapter = new FacePageAdeapter(lv);
        mFaceViewPager.setAdapter(adapter);
        mFaceViewPager.setCurrentItem(mCurrentPage);
        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(mFaceViewPager);
        adapter.notifyDataSetChanged();
        // The panel starts hidden; the emoji button toggles it.
        emojiLay.setVisibility(View.GONE);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Builds one six-column emoji page; each page holds 17 face cells, and tapping cell 17 (the
     * 18th) or the cell just past the last key acts as backspace.
     */
    private GridView getGridView(final int i){
        GridView gv = new GridView(this);

        gv.setNumColumns(6);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setBackgroundColor(Color.TRANSPARENT);
        gv.setCacheColorHint(Color.TRANSPARENT);
        gv.setHorizontalSpacing((int)Util.typedValueApplyDimension(this, 10));
        gv.setVerticalSpacing((int)Util.typedValueApplyDimension(this, 10));
        gv.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));

        FaceAdapter adapter = new FaceAdapter(this, i);
        gv.setAdapter(adapter);
        // Blocks finger drags inside the grid so horizontal swipes reach the ViewPager.
        gv.setOnTouchListener(forbidenScroll());
        final int page = i;
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Backspace test, e.g. with 20 keys on page 1 tapping pos 3 gives 1*17+3+1 = 21 =
                // 20+1.
                if(page*17+pos+1 == mFaceMapKeys.size()+1||pos==17){  //退格符(删除)
                    //判断输入框的光标位置
                    int selectionStart = txtEt.getSelectionStart();
                    String body = txtEt.getText().toString();
                    // Deletes a whole colon-wrapped keyword at once, e.g. text "ab:k:" with the
                    // cursor at 5: the character before is ':' and the previous ':' is at 2, so 2
                    // to 5 is deleted, leaving "ab".
                    if(selectionStart>0){//光标前为:时，将整个表情关键字一起删除
                        String tempStr = body.substring(selectionStart-1,selectionStart);
                        if(":".equals(tempStr)){
                            int lastIndex =body.substring(0,selectionStart -1).lastIndexOf(":");
                            //没有成对的:时只删除一个字符
                            if(lastIndex<0){
                                lastIndex = selectionStart -1;
                            }
                            txtEt.getText().delete(lastIndex,selectionStart);
                        }else{
                            txtEt.getText().delete(selectionStart -1,selectionStart);
                        }
                    }
                    return;
                }
                // Maps the tapped cell to a face index, e.g. page 1, cell 4 gives 17 + 4 = 21.
                int position = mCurrentPage * 17 + pos;
                // Depends on keySet() and values() of the same unchanged map iterating in the same
                // order, so that index 21 names the same face in both.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),(Integer)(DoctorApplication.getInstance().getFaceMap().values().toArray()[position]));
                if(bitmap != null){
                    ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
                    String emojiStr = mFaceMapKeys.get(position);
                    SpannableString spannableString = new SpannableString(emojiStr);
                    // The image span covers the text from the first ':' to the last ':' inclusive,
                    // so the keyword is drawn as the emoji while the plain keyword text remains in
                    // the box.
                    spannableString.setSpan(imageSpan, emojiStr.indexOf(':'), emojiStr.lastIndexOf(":")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtEt.append(spannableString);
                    txtEt.setSelection(txtEt.getText().length());
                }else{
                    String ori = txtEt.getText().toString();
                    int index = txtEt.getSelectionStart();
                    StringBuilder stringBuilder = new StringBuilder(ori);
                    stringBuilder.insert(index, mFaceMapKeys.get(position));
                    txtEt.setText(stringBuilder.toString());
                    txtEt.setSelection(index + mFaceMapKeys.get(position).length());
                }
            }
        });
        return gv;
    }

    /**
     * Consumes only ACTION_MOVE events; returning false for others lets taps still reach the
     * grid's item click handling.
     */
    private View.OnTouchListener forbidenScroll(){
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){
                    return true;
                }
                return false;
            }
        };
    }

	
    @Override
    public void onBackPressed() {
    	// Back goes through the same discard check as the header back button.
    	quitIgnoreSet();
    }
    
    /**
     * 放弃当前编辑退出
     * 
     * @Title: quitIgnoreSet
     * @return void
     */
    private void quitIgnoreSet(){
    	// Nothing typed and no photos means there is nothing to lose, so the screen closes without
    	// asking.
    	if("".equals(txtEt.getText().toString().trim())&&(pathList==null||pathList.size()<=0)){
    		finish();
    		return;
    	}
    	mConfirmDialog = new ConfirmDialog(this,R.style.MyDialog);
		mConfirmDialog.showDialog(0, 0, 0, R.style.mystyle2);	
		mConfirmDialog.setMTitle("提示");
		mConfirmDialog.setContent("是否放弃当前编辑并退出？");		
		mConfirmDialog.setPosContent("是");
		mConfirmDialog.setDisContent("否");

		mConfirmDialog.setTouchOutside(true);
		// The dialog's buttons are delivered to onClick as dlg_confirm and dlg_cancel.
		mConfirmDialog.setmOnClickListener(this);
    }
    
    /**
     * 发布帖子
     * @Title: sendPost
     * @param content
     * @param pathList
     * @return void
     */
    private void sendPost(final String content, final List<String> pathList){
    	showProgressDialog(getString(R.string.send_reply));
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				String result = "";
				//上传图片
				StringBuffer imgUrl = new StringBuffer();
				StringBuffer imgMinUrl = new StringBuffer();
				boolean isSuccess = false;
				int count = 0;
				// Stops at the first upload whose Code is not "0"; an exception also ends the
				// loop, leaving count below the list size.
				if(pathList!=null&&pathList.size()>0){
					try{
						for(String path:pathList){
							String rt = FileLoadUtil.uploadPhotoByBytes(mContext,
									"http://svrapi.example/WebServiceMobileClientApi.asmx/Excute", path);
							JSONObject jsRt = new JSONObject(rt);
							//上传成功
							if("0".equals(jsRt.getString("Code"))){
								count++;
								// Each URL is followed by a comma, so two images give "u1,u2,"
								// with ImgNum "2".
								imgUrl.append(jsRt.getJSONObject("Data").getString("ImgUrl")).append(",");
								imgMinUrl.append(jsRt.getJSONObject("Data").getString("ImgUrlMin")).append(",");
							}else{
								break;
							}
						}
					}catch(Exception e){
						e.printStackTrace();;
					}
					// If any photo failed, result stays empty, its JSON parse fails below and the
					// post is reported as failed.
					if(count==pathList.size()){
						result = sendTextInfo(content, imgUrl.toString(), imgMinUrl.toString(), String.valueOf(count));
					}
				}else{
					// Without photos, ImgUrl, ImgMinUrl and ImgNum are all sent as empty strings.
					result = sendTextInfo(content, "", "", "");
				}
				
				try{
					JSONObject json = new JSONObject(result);
					// Success requires a JSON reply whose Code is "0"; unparseable or missing
					// replies count as failure.
					if("0".equals(json.getString("Code"))){
						isSuccess = true;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				if(isSuccess){
					msg.what = SEND_POST_SUCCESS;
				}else{
					msg.what = SEND_POST_FAIL; 
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
    
    /**
     * 提交帖子内容
     * @Title: sendTextInfo
     * @return String
     */
	private String sendTextInfo(String content, String imgUrls, String imgMinUrls, String imgNum) {
		String result = "";
		try{
			JSONObject params = new JSONObject();
    		params.put("UserId", SharedPreferencesclass.getUserID(this));
    		params.put("UserType", USER_TYPE);	
	        params.put("ForumId", forumId);
	        // Text values are URL-encoded as UTF-8 before being put in the JSON.
	        params.put("Content", URLEncoder.encode(content,"utf-8"));
	        params.put("ImgUrl", imgUrls);
	        params.put("ImgMinUrl", imgMinUrls);
	        params.put("ImgNum", imgNum);
	        // Location is sent only when an address is chosen and both its name and city are
	        // non-empty; otherwise both fields are empty strings.
	        if(bbsAddr!=null&&!"".equals(bbsAddr.getName())&&!"".equals(bbsAddr.getCity())){
		        params.put("LocationName", URLEncoder.encode(bbsAddr.getName(),"utf-8"));
		        params.put("LocationCity", URLEncoder.encode(bbsAddr.getCity(),"utf-8"));
	        }else{
	        	params.put("LocationName", "");
		        params.put("LocationCity", "");
	        }
			result = http.doPost("http://svrapi.example/WebServiceMobileClientApi.asmx/Excute",
					new DataForApi(this, "AddBBS", params).getNameValueWithSign());
		}catch(Exception e){		
		}
		return result;
	}
	
	/**
	 * Created as a field while the activity is being built on the main thread, so messages from
	 * the publish thread and the timer are handled on the UI thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Any message ends the progress dialog shown by sendPost.
			dismissProgressDialog();
			switch (msg.what) {				
				case SEND_POST_FAIL:{
					ToastDialog.showToast(mContext, getString(R.string.send_post_fail));
					break;
				}
				case SEND_POST_SUCCESS:{
					ToastDialog.showToast(mContext, getString(R.string.send_post_success));
					Intent intent = new Intent();
					intent.putExtra("success", true);
					// Returns success to the caller with a "success" extra before closing.
					setResult(Activity.RESULT_OK, intent);
					finish();
					break;
				}
				default:{
					break;
				}
			}
		};
	};
	
	/**
	 * 初始化定位
	 * @Title: initLocate
	 * @return void
	 */
	private void initLocate(){
		// Starts the nearby-address lookup with this activity as the listener, then arms a timeout
		// that fires if no result arrives.
		locationSet = LocationSet.getInstance(this);
        locationSet.loadNearByPosition(this);
        locateTimer = new Timer();
        locateTime = 0;
        isLocating = true;
		locateTimerTask = new TimerTask() {
			@Override
			public void run() {
				locateTime++;
				// With the first tick at 10 s and one every 10 s after, this passes on the 7th
				// tick, about 70 s after start.
				if(isLocating&&locateTime>6){
					// UI changes are posted to the main thread because TimerTask runs on the
					// Timer's own thread.
					handler.post(new Runnable(){
						public void run() {
							isLocating = false;
							if(locateTimer!=null){
								locateTimer.cancel();
								locateTimer.purge();
							}
							if(locatePrg!=null){
								locatePrg.setVisibility(View.GONE);
							}
							if(locateImg!=null){
								locateImg.setVisibility(View.VISIBLE);
							}
							bbsAddrPos = 0;
							ToastDialog.showToast(SendPostActivity.this, "没有获取到位置信息");
							// After a timeout the address row still becomes clickable, letting the
							// user open the picker with no list.
							findViewById(R.id.addr_lay).setOnClickListener(SendPostActivity.this);
							((TextView)findViewById(R.id.location)).setText(getString(R.string.current_position));
						}
					});
				}
				
			}
		};
		
		// First run after 10 seconds, then every 10 seconds until cancelled.
		locateTimer.schedule(locateTimerTask, 10*1000, 10*1000);
	}
	
	@Override
	public void loadNearBy(List<BbsAddrBean> addrs) {
		// A result arriving after the timeout has fired is logged and dropped.
		if(!isLocating){
			L.w("--load--nearby--time--out--");
			return;
		}
		isLocating = false;
		if(locateTimer!=null){
			locateTimer.cancel();
			locateTimer.purge();
		}
		if(locatePrg!=null){
			locatePrg.setVisibility(View.GONE);
		}
		if(locateImg!=null){
			locateImg.setVisibility(View.VISIBLE);
		}
		if(addrs!=null&&addrs.size()>0){
			addrList = addrs;
			//刷新成功设置第一项选中
			bbsAddrPos = 1;
			bbsAddr = addrs.get(0);
			locateImg.setImageResource(R.drawable.icon_bbs_addr);
			((TextView)findViewById(R.id.location)).setText(bbsAddr.getName());
			findViewById(R.id.addr_lay).setOnClickListener(this);
		}else{
			// An empty or null result clears any address so nothing is sent with the post.
			bbsAddrPos = 0;
			bbsAddr = null;
			ToastDialog.showToast(this, "没有获取到位置信息");
			findViewById(R.id.addr_lay).setOnClickListener(this);
			((TextView)findViewById(R.id.location)).setText(getString(R.string.current_position));
		}
	}
	
    
    /**
     * 选择显示位置
     * 
     * @Title: gotoCrtPosition
     * @return void
     */
    private void gotoCrtPosition(){
    	// Opens the position picker with the loaded list, which may be null, and the current
    	// selection value; the choice comes back under REQUEST_CRT_POSITION.
    	try{
	    	Intent intent = new Intent(this, CurrentPositionActivity.class);
	    	intent.putExtra("addrs", (Serializable)addrList);
	    	intent.putExtra("pos", bbsAddrPos);
	    	startActivityForResult(intent, REQUEST_CRT_POSITION);
    	}catch(Exception e){
    		L.e(e.toString());
    	}
    }
	
	/**
	 * Shows each held path as a square thumbnail whose click opens the preview at that index.
	 */
	class PhotoGridAdapter extends BaseAdapter{
		private List<String> pathList;
		private Context context;
		
		public PhotoGridAdapter(Context context, List<String> pathList){
			this.context = context;
			// Keeps the caller's list, not a copy, so it reflects changes to the activity's
			// pathList.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView img = null;
			if(pathList!=null&&pathList.get(position)!=null&&context!=null){
				img = new ImageView(context);
				// Side length is 60 converted by Util.typedValueApplyDimension, used for both
				// width and height.
				int w = (int)Util.typedValueApplyDimension(context, 60);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(w, w);
		        img.setLayoutParams(params);
		        img.setScaleType(ScaleType.CENTER_CROP);
		        ImgLoader.getInstance().displayImg("file://"+pathList.get(position), img, R.drawable.photo_txt_default, 
		        		false, false, 0, ImageScaleType.IN_SAMPLE_POWER_OF_2);
		        final int pos = position;
		        img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoPhotoPreview(pos);
					}
				});
			}
			return img;
		}
	}
}
