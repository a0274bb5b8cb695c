/*
 * Lets the user set or refresh a resume portrait from a small dialog-style screen. A camera shot
 * is passed to the system crop activity, while a gallery pick is cropped by the picker itself;
 * either way the crop lands at protraitPath. A background thread then loads it as a 200x200
 * thumbnail, posts it as multipart/form-data, stores it locally and hands the bitmap to
 * MyResumeCenterView.myHandler. The refresh button instead downloads the stored photo path into
 * telnonia.jpg and passes that bitmap on. Worker threads report to mHandler, which dismisses the
 * progress dialog, shows a toast and, except for NO_HEAD, closes the activity.
 */
package telnonia.com.cn.tab;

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
import android.view.View.OnClickListener;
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

public class MyResumeCenterPhotoDialogActivity extends Activity {
	private Context mContext = this;

	private Button mPhotoBtn;
	private Button mGalleryBtn;
	private Button mCancelBtn;
	private Button refshPhoto;
	CustomDialog mDialog;
	/**
	 * origPicUri is where the camera writes its full-size shot; cutPicUri points at protraitFile
	 * and receives the crop from either path. Both are rebuilt by initPicData before each capture
	 * or pick.
	 */
	private Uri origPicUri;
	private Uri cutPicUri;

	/**
	 * protraitPath is the crop file that the upload thread checks, decodes and sends; photoInSD is
	 * the fixed telnonia.jpg copy written after a successful upload.
	 */
	private String protraitPath;
	private String photoInSD;
	private Bitmap protraitBitmap;
	private File protraitFile;

	// 上传头像失败
	private final int UPLOAD_PIC_FAIL = 0;
	/**
	 * These are the what values mHandler switches on; UPLOADE_SUCCESS is also the what sent to
	 * MyResumeCenterView.myHandler together with the bitmap.
	 */
	private final int GET_SUCCESS = 1;
	private final int UPLOADE_SUCCESS = 2;
	private final int REFSH_HEAD_SUCESS = 3;
	private final int REFSH_HEAD_FAIL = 4;
	private final int NO_HEAD = 5;
private String  photourl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.initMainUI();
		this.initMainUIListener();
	}

	private void initMainUI() {
		// requestWindowFeature must come before setContentView, since Android throws when a window
		// feature is requested after content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.qiuzhi_resume_my_phone_layout);
		mPhotoBtn = (Button) findViewById(R.id.btn_my_resume_photo);
		mGalleryBtn = (Button) findViewById(R.id.btn_my_resume_get_from_gallery);
		mCancelBtn = (Button) findViewById(R.id.btn_my_resume_pic_cancel);
		refshPhoto = (Button) findViewById(R.id.btn_refsh_my_resume_photo);
		
	}

	private void initMainUIListener() {
		// One listener serves all four buttons and dispatches by view id; each button is
		// null-checked because findViewById returns null when the layout lacks that id.
		myOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_refsh_my_resume_photo:
				refshPhone();
					break;
				case R.id.btn_my_resume_photo:
					toGetPicFromCamera();
					break;
				case R.id.btn_my_resume_get_from_gallery:
					toGetPicFromGallery();
					break;
				case R.id.btn_my_resume_pic_cancel:
					finish();
					break;
				}
			}
		};
		if (mPhotoBtn != null) {
			mPhotoBtn.setOnClickListener(myOnClickListener);
		}
		if (mGalleryBtn != null) {
			mGalleryBtn.setOnClickListener(myOnClickListener);
		}
		if (mCancelBtn != null) {
			mCancelBtn.setOnClickListener(myOnClickListener);
		}
		if (refshPhoto != null) {
			refshPhoto.setOnClickListener(myOnClickListener);
		}
	}

	
	/**
	 * 刷新头像
	 */
	private void refshPhone() {
		getPhonto();
	}

	/**
	 * 初始化图片相关数据
	 */
	private void initPicData() {
		// One Date serves both names, so the original and the crop share a timestamp, e.g.
		// telnonia_20240101120000.png and telnonia_crop_20240101120000.png.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String origFileName = new StringBuffer().append("telnonia_")
				.append(dateFormat.format(date)).append(".png").toString();
		String cropFileName = new StringBuffer().append("telnonia_crop_")
				.append(dateFormat.format(date)).append(".png").toString();

		protraitPath = new StringBuffer()
				.append(SDStorageUtil.getPhotoPath()).append(cropFileName)
				.toString();
		photoInSD = new StringBuffer()
				.append(SDStorageUtil.getPhotoPath()).append("telnonia.jpg")
				.toString();
		// protraitFile and cutPicUri name the same crop file, so whatever the crop writes is
		// exactly what the upload thread later tests with exists() and reads.
		protraitFile = new File(protraitPath);

		origPicUri = Uri.fromFile(new File(SDStorageUtil.getPhotoPath(),
				origFileName));
		cutPicUri = Uri.fromFile(protraitFile);
	}

	/**
	 * 启动摄像头拍照
	 */
	private void toGetPicFromCamera() {
		this.initPicData();

		// The camera writes its full image to origPicUri rather than returning it in the result
		// Intent, and onActivityResult relies on that when it hands origPicUri to the crop step.
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(MediaStore.EXTRA_OUTPUT, origPicUri);
		startActivityForResult(it, GET_PIC_FROM_PHONE);
	}

	/**
	 * 启动相册
	 */
	private void toGetPicFromGallery() {
		this.initPicData();

		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The picker is asked to crop to a 100x100 square written to cutPicUri with return-data
		// false, so its result arrives under request code 0 and goes straight to upload, skipping
		// toCutOriginalPic.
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

	/**
	 * 启动系统图片编辑器对原始图片进行裁剪
	 * 
	 * @param origUri
	 * @param cutUri
	 */
	private void toCutOriginalPic(Uri origUri, Uri cutUri) {
		// Crops origUri to a 1:1, 200x200 image written to cutUri; its result comes back as
		// request code 2.
		Intent it = new Intent("com.android.camera.action.CROP");
		it.setDataAndType(origUri, "image/*");
		it.putExtra(MediaStore.EXTRA_OUTPUT, cutUri);
		it.putExtra("crop", "true");
		it.putExtra("aspectX", 1);
		it.putExtra("aspectY", 1);
		it.putExtra("outputX", 200);
		it.putExtra("outputY", 200);
		startActivityForResult(it, 2);
	}

	static final int GET_PIC_FROM_SYS = 0;
	static final int GET_PIC_FROM_PHONE = 1;

	private OnClickListener myOnClickListener;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the camera, which leads on to the crop; 0 is the gallery pick and 2
		// the crop, and both of those upload. A cancelled or failed result is ignored and the
		// screen stays open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GET_PIC_FROM_PHONE:
				this.toCutOriginalPic(origPicUri, cutPicUri);
				break;
			case GET_PIC_FROM_SYS:
			case 2:
				this.uploadAndSaveCuttedPic();
				break;
			}
		}
	}

	/**
	 * 判断字符串是否为空（null、空格、Tab、换行均为空）
	 * 
	 * @param input
	 *            String 待检查字符串
	 * @return boolean true:为空, false:不为空
	 */
	private boolean isEmpty(String input) {
		// For example " \t\n" returns true, while " a" returns false as soon as the loop reaches
		// 'a'.
		if (input == null || input.equals(""))
			return true;
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 取得文件名称
	 */
	private String getFileName(String filePath) {
		// lastIndexOf gives -1 when there is no separator, so adding 1 keeps the whole string;
		// "/x/y/a.png" gives "a.png".
		return isEmpty(filePath) ? "" : filePath.substring(filePath
				.lastIndexOf(File.separator) + 1);
	}

	/**
	 * 上传并保存切处处理后图片
	 */
	private void uploadAndSaveCuttedPic() {
		// The dialog stays up until mHandler receives a result message from the thread below.
		mDialog = new CustomDialog(mContext, "正在上传照片...");
		if (mDialog != null) {
			mDialog.show();
		}

		Thread saveHandler = new Thread() {
			@Override
			public void run() {
				// A bitmap is decoded only if the crop file exists; when protraitBitmap is null,
				// UPLOAD_PIC_FAIL is sent without contacting the server.
				if (!isEmpty(protraitPath) && protraitFile.exists()) {
					protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath,
							200, 200);
				}

				if (protraitBitmap != null) {
					if ( sendPicToServer() == 1) {
						try {
							// The input has no separator, so this returns "telnonia.jpg"
							// unchanged.
							String fileName = getFileName("telnonia.jpg");
							// After sendPicToServer returns 1, the bitmap is stored in app storage
							// and at photoInSD, then sent to the resume view and to mHandler,
							// which shows the success toast and finishes.
							ImageUtils.saveImage(getApplicationContext(),
									fileName, protraitBitmap);
							ImageUtils.saveImageToSD(photoInSD, protraitBitmap,
									100);
							Message msg = new Message();
							msg.what = UPLOADE_SUCCESS;
							msg.obj = protraitBitmap;
							MyResumeCenterView.myHandler.sendMessage(msg);
							mHandler.sendEmptyMessage(UPLOADE_SUCCESS);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						mHandler.sendEmptyMessage(UPLOAD_PIC_FAIL);
					}
				} else {
					mHandler.sendEmptyMessage(UPLOAD_PIC_FAIL);
				}
			}
		};
		saveHandler.start();
	}





 /**
  * Sends userId and the crop file as one multipart/form-data POST to https.url26. It returns 1
  * when every step through reading the reply completes and 0 on any exception.
  * HttpURLConnection.getInputStream throws for error statuses such as 404 or 500, so those also
  * return 0.
  */
 private int sendPicToServer() {
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "---------------------------265001916915724";
			int bytesRead, bytesAvailable, bufferSize;
			byte[] buffer;
			int maxBufferSize = 512 * 1024;
			try {
				URL url = new URL(https.url26);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// //------------------输入参数---------------
				conn.setDoInput(true);
				// //-----------------输出参数---------------
				conn.setDoOutput(true);
				// ------------设置是否使用缓冲--------------
				conn.setUseCaches(false);
				// ------------设置请求方式-------------
				conn.setRequestMethod("POST");
				conn.setRequestProperty("connection", "Keep-Alive");
				conn.setRequestProperty("Content-Type", "text/plain");
				// The second setRequestProperty for Content-Type replaces the first, so the
				// request goes out as multipart with this boundary.
				conn.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + boundary);

				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());
				FileInputStream fin = new FileInputStream(protraitPath);
				String userid = SharedPreferencesclass
						.getUserID(MyResumeCenterPhotoDialogActivity.this);
				// Each part opens with "--", the boundary and CRLF, then its headers, an empty
				// line and the value. The file part's filename is the full protraitPath, and the
				// file bytes follow straight after its header block.
				String s = twoHyphens + boundary + end;
				s += "Content-Disposition: form-data; name=\"userId\"" + end;
				s += end;
				s += userid + end;
				s += twoHyphens + boundary + end;
				s += "Content-Disposition: form-data; name=\"uploadFile\"; filename=\""
						+ protraitPath + "\"" + end;
				s += "Content-Type: image/jpeg" + end;
				s += end;
				System.out.println("url 参数：" + s);

				dos.write(s.getBytes());

				// The file is copied in chunks of at most 512 KB, sized from available(). Once
				// available() reaches 0 the chunk size drops to 0, read returns 0, and the loop
				// stops.
				bytesAvailable = fin.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				buffer = new byte[bufferSize];
				bytesRead = fin.read(buffer, 0, bufferSize);
				while (bytesRead > 0) {
					 dos.write(buffer, 0, bufferSize); //向服务器写流
					bytesAvailable = fin.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize); //可以写的字节数
					bytesRead = fin.read(buffer, 0, bufferSize);
				}

				dos.writeBytes(end + end);
				// The boundary with "--" on both sides is the closing delimiter that ends the
				// multipart body.
				dos.writeBytes(twoHyphens + boundary + twoHyphens);

				// getResponseCode sends the request and waits for the status, so the whole body
				// must already be written before this line.
				System.out.println("3333="+conn.getResponseCode());
				System.out.println("4444="+conn.getResponseMessage());
				
				// ----------------取得返回值内容---------------------

				BufferedReader br = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				StringBuilder Response = new StringBuilder();
				while (true) {
					String response = br.readLine();
					if (response == null) {
						break;
					} else {

						Response.append(response);
					}

				}
				System.out.println("=====" + Response.toString());
				// Quotes are stripped from the reply and "/my_photo/" is prepended. For a reply of
				// "\"a.jpg\"", the stored value is "/my_photo/a.jpg".
				photourl =Response.toString().replace("\"", "");
				photourl="/my_photo/"+photourl;
				new SharedPreferencesclass(32, photourl, mContext);

				if (dos != null) {
					dos.flush();
					dos.close();
				}
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
	
	/**
	 * 刷新简历头像
	 */
	private void getPhonto(){
		// mDialog is shown before the path check; mHandler dismisses it when it receives any of
		// the messages sent below.
		mDialog = new CustomDialog(mContext, "正在刷新照片...");
		mDialog.show();
		SharedPreferences sesrch = getSharedPreferences("search",
				Context.MODE_PRIVATE);
		try {
			final String url = https.url_ex
			+ sesrch.getString("photourl", "");// 头像地址
			// "/my_photo/" is exactly what sendPicToServer builds from a reply that is empty after
			// quotes are removed. That value is treated as having no photo, and NO_HEAD is sent
			// instead of starting a download.
			if(!sesrch.getString("photourl", "").equals("/my_photo/")){
			System.out.println("photo url="+url);
			new Thread(new Runnable() {
				public void run() {
					try {
						HttpDownloader httpDownloader = new HttpDownloader();
						// The download lands in the same telnonia.jpg that the upload also writes
						// through photoInSD.
						int downresult = httpDownloader.downfile(url,
								"/telnonia/Portrait/", "telnonia.jpg");// 下载头像
						// A return of 1 from downfile counts as success; the thumbnail is then
						// read back from SDStorageUtil.getPhotoPath() plus telnonia.jpg.
						if (downresult == 1) {
							String filept = SDStorageUtil.getPhotoPath()
									+ "telnonia.jpg";// 下载完以后的地址
							File f = new File(filept);// 转为FILE对象
							if (f.exists()) {// 判断是否存在
								Bitmap bmpBar = ImageUtils.loadImgThumbnail(filept, 200,200);// 转为bitmap
								if (bmpBar != null) {
									Message msg = new Message();
									msg.what = UPLOADE_SUCCESS;
									msg.obj = bmpBar;
									MyResumeCenterView.myHandler.sendMessage(msg);// 简历头像刷新
									mHandler.sendEmptyMessage(REFSH_HEAD_SUCESS);
								}
							}
						} else {// 下载失败
							mHandler.sendEmptyMessage(REFSH_HEAD_FAIL);
						}
					} catch (Exception e) {
						mHandler.sendEmptyMessage(REFSH_HEAD_FAIL);
					}
				}
			}).start();
			} else {
				// 头像为空
				mHandler.sendEmptyMessage(NO_HEAD); 
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(REFSH_HEAD_FAIL);
		}
	}

	/**
	 * Created during field initialisation on the main thread, so messages from the worker threads
	 * are handled there, where dismissing the dialog, showing toasts and calling finish() are
	 * allowed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			switch (msg.what) {
			case UPLOAD_PIC_FAIL:
				ToastDialog.showToast(
						MyResumeCenterPhotoDialogActivity.this,
						"头像上传失败");
				finish();
				break;
			case GET_SUCCESS:
				finish();
				break;
			case UPLOADE_SUCCESS:
				ToastDialog.showToast(
						MyResumeCenterPhotoDialogActivity.this,
						"头像上传成功");
				finish();
				break;
			case REFSH_HEAD_SUCESS:
				ToastDialog.showToast(
						MyResumeCenterPhotoDialogActivity.this,
						"头像刷新成功");
				finish();
				break;
			case REFSH_HEAD_FAIL:
				ToastDialog.showToast(
						MyResumeCenterPhotoDialogActivity.this,
						"头像刷新失败");
				finish();
				break;
			case NO_HEAD:
				// NO_HEAD falls through to default without finish(), so after the toast the screen
				// stays open for a camera or gallery choice.
				ToastDialog.showToast(
						MyResumeCenterPhotoDialogActivity.this,
						"你还没有上传头像哦！");
			default:
				break;
			}
		}
	};
}
