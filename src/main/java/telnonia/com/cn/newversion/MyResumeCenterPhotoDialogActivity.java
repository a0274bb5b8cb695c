/*
 * Lets the user set a square résumé portrait from the camera or the gallery, or pull the stored
 * portrait back from the server. A button click calls initPicData to choose file paths and URIs,
 * then starts a picker or camera activity. onActivityResult routes each result: camera output goes
 * on to a crop step, and cropped output goes to uploadAndSaveCuttedPic. Uploads and downloads run
 * on worker threads. Those threads report back through mHandler, which closes the progress dialog,
 * shows a toast and usually finishes the activity; they also pass the new bitmap to
 * MyResumeCenterView.myHandler. initPicData must run before any picker starts, because
 * onActivityResult and the upload read the paths it sets.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.portrait.ImageUtils;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.HttpDownloader;
import telnonia.com.cn.util.SDStorageUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.https;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的简历照片设置对话框
 */
public class MyResumeCenterPhotoDialogActivity extends Activity {
	
	private Context mContext = MyResumeCenterPhotoDialogActivity.this;
	/***
	 * 拍照Button
	 */
	private Button mPhotoBtn;
	/***
	 * 我相册中获取Button
	 */
	private Button mGalleryBtn;
	/***
	 * 取消Button
	 */
	private Button mCancelBtn;
	/***
	 * 刷新头像Button
	 */
	private Button refshPhoto;
	/***
	 * 上传头像失败常量
	 */
	private final int UPLOAD_PIC_FAIL = 0;
	/***
	 * 获取最新头像成功常量
	 */
	private final int GET_SUCCESS= 1;
	/***
	 * 头像上传成功常量
	 */
	private final int UPLOADE_SUCCESS = 2;
	/***
	 * 刷新头像成功常量
	 */
	private final int REFSH_HEAD_SUCESS = 3;
	/***
	 * 刷新头像失败常量
	 */
	private final int REFSH_HEAD_FAIL = 4;
	/***
	 * 还没有上传头像常量
	 */
	private final int NO_HEAD = 5;
	/***
	 * 照片用户原始数据Uri
	 */
	private Uri origPicUri;
	/***
	 * 裁剪后的图片uri
	 */
	private Uri cutPicUri;
	/**
	 * protraitFile and protraitPath name the cropped image that gets uploaded. protraitBitmap is
	 * filled by the upload thread. photourl is built from the server reply, and photoInSD is the
	 * fixed local copy of the portrait.
	 */
	private File protraitFile;
	private Bitmap protraitBitmap;
	private String protraitPath;
	private String photourl;
	private String photoInSD;
	/***
	 * 事件分配
	 */
	private View.OnClickListener myOnClickListener;
	
	/**
	 * One progress dialog is shared by upload and refresh; every message handled by mHandler
	 * dismisses it.
	 */
	CustomDialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMainUI();
		initMainUIListener();
	}
	/***
	 * 初始化Main UI
	 */
	private void initMainUI(){
		// The window feature must be requested before setContentView, or Android throws when the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);    	
		this.setContentView(R.layout.qiuzhi_resume_my_phone_layout);
		mPhotoBtn = (Button)findViewById(R.id.btn_my_resume_photo);
		mGalleryBtn = (Button)findViewById(R.id.btn_my_resume_get_from_gallery);
		mCancelBtn = (Button)findViewById(R.id.btn_my_resume_pic_cancel);
		refshPhoto = (Button)findViewById(R.id.btn_refsh_my_resume_photo);
	}
	
	/***
	 * 初始化UI监听
	 */
	private void initMainUIListener() 
	{
		// One listener serves all four buttons and dispatches on the clicked view's id.
		myOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				switch (v.getId())
				{
					case R.id.btn_refsh_my_resume_photo:{
						refshPhone();
					}
					break;
					case R.id.btn_my_resume_photo: //从手机拍摄
					{
						toGetPicFromCamera();
					}
					break;
					
					case R.id.btn_my_resume_get_from_gallery:  //从相册中获取
					{
						toGetPicFromGallery();
					}
					break;
					
					case R.id.btn_my_resume_pic_cancel: //取消
					{
						finish();
					}
					break;
					default:
						break;
				}
				
			}
		};	
		
		// Each button is wired only if the layout contains it, so a missing id does not cause a
		// null dereference.
		if(mPhotoBtn!=null)
			mPhotoBtn.setOnClickListener(myOnClickListener);
		if(mGalleryBtn!=null)
			mGalleryBtn.setOnClickListener(myOnClickListener);
		if(mCancelBtn!=null)
			mCancelBtn.setOnClickListener(myOnClickListener);
		
		if(refshPhoto!=null){
			refshPhoto.setOnClickListener(myOnClickListener);
		}
	}
	
	private void refshPhone(){
		getPhonto();
	}
	

	private void initPicData() {
		// The second-resolution stamp gives each capture new file names; two captures in the same
		// second reuse the same names.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String origFileName = "telnonia_" + timeStamp
				+ ".png";
		String cropFileName = "telnonia_crop_" + timeStamp
				+ ".png";
		protraitPath = SDStorageUtil.getPhotoPath()+cropFileName;
		photoInSD =  SDStorageUtil.getPhotoPath()+"telnonia.jpg";
		protraitFile = new File(protraitPath);
		origPicUri = Uri.fromFile(new File(SDStorageUtil.getPhotoPath(), origFileName));
		cutPicUri = Uri.fromFile(protraitFile);
	}
	
	
	@SuppressWarnings("deprecation")
	private void toGetPicFromCamera() {
		initPicData();
		// The camera writes the full-size photo to origPicUri; request code 1 sends it to the crop
		// step in onActivityResult.
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, origPicUri);
		startActivityForResult(getImageByCamera, 1);
	}
	
	@SuppressWarnings("deprecation")
	private void toGetPicFromGallery() {
		initPicData();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The gallery picker is asked to crop straight into cutPicUri as a 100x100 square.
		// return-data is false so the image comes back as a file, not an intent extra; request
		// code 0 uploads it directly.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cutPicUri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
	}
	
	private void toCutOriginalPic(Uri orig, Uri result) {
		// Crops the camera photo to a 200x200 square written to result; request code 2 then
		// triggers the upload.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(orig, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, result);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		startActivityForResult(intent, 2);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled picker, are ignored and the dialog
		// activity stays open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0: //gallery
				uploadAndSaveCuttedPic();
					break;
			case 1: //camera
				toCutOriginalPic(origPicUri, cutPicUri);
				break;
			case 2: //cut record
				uploadAndSaveCuttedPic();
				break;
			}	
		}
	}
	
	/**
	 * @param s
	 * 输入字符串为空,返回true;否则返回false.
	 * @return
	 */
	private boolean isEmpty(String s) {
		// Returns true for null and for strings made only of spaces, tabs, CR or LF; an empty
		// string skips the loop and also returns true. For example, " a " returns false at the
		// 'a'.
		if (s == null || s.equals(" "))
			return true;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n')
				return false;
		}
		return true;
	}

	/**
	 * 从文件路径中返回文件名
	 * 
	 * @param filePath
	 * @return
	 */
	private String getFileName(String filePath) {
		// Keeps the text after the last separator: "dir/x.jpg" gives "x.jpg". With no separator,
		// lastIndexOf gives -1, so the whole name comes back unchanged.
		return isEmpty(filePath) ? "" : filePath
				.substring(filePath.lastIndexOf(File.separator) + 1);
	}
	
	/***
	 * 上传并保存裁剪后的图片
	 */
	private void uploadAndSaveCuttedPic() {
		// The dialog is shown on the UI thread before the worker starts; the worker never touches
		// views directly.
		mDialog = new CustomDialog(mContext,"正在上传照片...");
		if(mDialog!=null)
			mDialog.show();
		
		new Thread() {

			public void run() {
				if (!isEmpty(protraitPath) && protraitFile.exists()) {
					// Decodes the cropped file as a thumbnail bounded by 200x200 rather than at
					// full size.
					protraitBitmap = ImageUtils
							.loadImgThumbnail(protraitPath, 200, 200);
				}
				// If the cropped file is missing or cannot be decoded, the upload is reported as
				// failed.
				if (protraitBitmap == null) {
					mHandler.sendEmptyMessage(UPLOAD_PIC_FAIL);
				}
				if (protraitBitmap != null) {
					// Only a return of 1 from sendPicToServer counts as success. In that case the
					// bitmap is saved to app storage and to photoInSD at quality 100. It is then
					// handed to the résumé view's handler under UPLOADE_SUCCESS before this
					// activity is told to close.
					if(sendPicToServer()==1){
						try {
							String fileName = getFileName("telnonia.jpg");
							ImageUtils.saveImage(getApplicationContext(), fileName, protraitBitmap);
							ImageUtils.saveImageToSD(photoInSD, protraitBitmap, 100);
							Message m = new Message();
							m.what = UPLOADE_SUCCESS;
							m.obj = protraitBitmap;
							MyResumeCenterView.myHandler.sendMessage(m);
							mHandler.sendEmptyMessage(UPLOADE_SUCCESS);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						mHandler.sendEmptyMessage(UPLOAD_PIC_FAIL);
					}
					
				}
			}

		}.start();
	}

	/**
	 * Created on the main thread, so its messages run there and may touch the dialog and toasts.
	 * Every case except NO_HEAD finishes the activity; NO_HEAD only shows a toast and leaves the
	 * choices open.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(mDialog!=null&&mDialog.isShowing()){
				mDialog.dismiss();
			}
			switch (msg.what) {
			
			case UPLOAD_PIC_FAIL:
				ToastDialog.showToast(mContext, "头像上传失败");
				finish();
				break;
				
			case GET_SUCCESS:
			{
				finish();
			}
			break;
			case UPLOADE_SUCCESS:
			{
				ToastDialog.showToast(mContext, "头像上传成功");
				finish();
			}
			break;
			case REFSH_HEAD_SUCESS:
			{
				ToastDialog.showToast(mContext, "头像刷新成功");
				finish();
			}
			break;
			case REFSH_HEAD_FAIL:
			{
				ToastDialog.showToast(mContext, "头像刷新失败");
				finish();
			}
			break;
			case NO_HEAD:
			{
				ToastDialog.showToast(mContext, "你还没有上传头像哦！");
			}
			break;
			}
		}
	};
	
	@SuppressWarnings("deprecation")
	private int sendPicToServer() {
		// Builds a multipart/form-data body by hand. It has a userId part and an uploadFile part
		// holding the JPEG bytes, and it ends with the boundary wrapped in double hyphens.
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "---------------------------265001916915724";
		int bytesAvailable, bufferSize, maxBufferSize, state;
		state = 0;
		// File bytes are copied in chunks of at most 512 KiB, each sized from available().
		maxBufferSize = 512 * 1024;
		DataOutputStream dos = null;
		FileInputStream fileInputStream = null;
		try {
			URL url = new URL(https.url26);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("connection", "Keep-Alive");
			con.setRequestProperty("Content-Type","text/plain");
			con.setRequestProperty("Content-Type","multipart/form-data; boundary=" + boundary);

			dos = new DataOutputStream(con.getOutputStream());
			fileInputStream = new FileInputStream(protraitPath);
			
			// The user id is read from stored preferences and becomes the userId form field.
			String getid = SharedPreferencesclass.getUserID(this); //userId
			
			String str = twoHyphens + boundary + end
			    + "Content-Disposition: form-data; name=\"userId\""
			    + end + end
			    + getid + end;
			
			str += twoHyphens + boundary 
                      + end
	                  + "Content-Disposition: form-data; name=\"uploadFile\"; filename=\"" + protraitPath + "\""
	                  + end + "Content-Type: image/jpeg"
	                  + end + end;
			System.out.println("url 参数：" + str);
			dos.write(str.getBytes());
			bytesAvailable = fileInputStream.available();
			bufferSize = Math.min(bytesAvailable, maxBufferSize);
			byte[] buffer = new byte[bufferSize];
			int length = fileInputStream.read(buffer, 0, bufferSize);
			while (length > 0) {
				dos.write(buffer, 0, bufferSize);
				bytesAvailable = fileInputStream.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				length = fileInputStream.read(buffer, 0, bufferSize);
			}
			dos.writeBytes(end + end);
			dos.writeBytes(twoHyphens + boundary + twoHyphens);
			
			// getResponseCode sends the request and blocks until the server answers.
			System.out.println("3333=" + con.getResponseCode());
			System.out.println("4444="+ con.getResponseMessage());
			BufferedReader br = new BufferedReader (new InputStreamReader((con.getInputStream())));
			String s;
			StringBuilder sb = new StringBuilder();
			while((s = br.readLine()) != null) {
				sb.append(s);
			}
			System.out.println("=====" + sb.toString());
			// Quotes are stripped from the reply and a folder prefix is added; a body of
			// "\"a.jpg\"" becomes "/my_photo/a.jpg". The result is passed to
			// SharedPreferencesclass with 32.
			photourl = sb.toString().replace("\"", "");
			photourl = "/my_photo/"+photourl;
			SharedPreferencesclass sp = new SharedPreferencesclass(32,photourl,mContext);
			if (dos != null) {
				dos.flush();
				dos.close();
			}
			// state becomes 1 only when every step above completes; any exception leaves it at 0.
			state = 1;
		} catch (Exception e) {
			e.printStackTrace();
			state = 0;
		}
		return state;
	}
	
	private void getPhonto(){
		mDialog = new CustomDialog(mContext, "正在刷新照片...");
		mDialog.show();
		SharedPreferences share = MyResumeCenterPhotoDialogActivity.this.getSharedPreferences("search", Context.MODE_PRIVATE);
		try{
			// The stored path is read from the "search" preferences and appended to https.url_ex
			// to form the download address.
			final String url = https.url_ex+share.getString("photourl", "");
			// A stored value of exactly "/my_photo/" has no file name after the prefix, so it
			// leads to NO_HEAD instead of a download.
			boolean flag = !share.getString("photourl", "").equals("/my_photo/");
			if (flag) {
				System.out.println("photo url="+url);
				new Thread(new Runnable() {

					@Override
					public void run() {
						try{
							HttpDownloader httpDownloader = new HttpDownloader();
							// downfile returning 1 is treated as success. The file is then read
							// back from SDStorageUtil.getPhotoPath() plus the same name.
							int ret = httpDownloader.downfile(url, "/telnonia/Portrait/", "telnonia.jpg");
							if (ret == 1) {
								String photo = SDStorageUtil.getPhotoPath()+"telnonia.jpg";
								File sdCardExit = new File(photo);
								if(sdCardExit.exists()){
									// The refreshed image is decoded at 200x200 and reported under
									// UPLOADE_SUCCESS, the same code the upload path uses, so the
									// résumé view handles both in one way.
									Bitmap bitmap =  ImageUtils.loadImgThumbnail(photo, 200, 200);
									if(bitmap!=null){
										Message message = new Message();
										message.what = UPLOADE_SUCCESS;
										message.obj = bitmap;
										MyResumeCenterView.myHandler.sendMessage(message);
										mHandler.sendEmptyMessage(REFSH_HEAD_SUCESS);
									}
								}
							} else {
								mHandler.sendEmptyMessage(REFSH_HEAD_FAIL);
							}
						}catch(Exception e){
							mHandler.sendEmptyMessage(REFSH_HEAD_FAIL);
						}
					}
				}).start();
			}else{
				mHandler.sendEmptyMessage(NO_HEAD);
			}
		}catch(Exception e){
			e.printStackTrace();
			mHandler.sendEmptyMessage(REFSH_HEAD_FAIL);
		}
	}
	
	
}
