/*
 * Shows the signed-in user's photos in a grid and lets them add or delete photos against the
 * server. Network work runs on plain background threads, and each result reaches the UI thread as
 * a message code that handler dispatches. mPhotos is the single list shared with PhotoAdapter, so
 * changing it and calling notifyDataSetChanged redraws the grid. Edit mode appends a placeholder
 * item with id "-10" as the last entry, which the adapter draws as an add tile. Tapping photos
 * selects them, counted by deleteCount, and picked gallery files are uploaded one by one and then
 * inserted before that placeholder.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.ImageDetail;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.FileLoadUtil;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyResumeShow extends BaseActivity {
	
	/**
	 * Handler message codes for delete and upload results; the load path uses 1000 to 1002
	 * instead. The value 1 is also PHOTO_PICKED_WITH_DATA, but that is an activity request code,
	 * so the two never meet.
	 */
	private static final int DELETE_PHOTO_SUCCESS = 0;
	private static final int DELETE_PHOTO_FAIL = 1;
	private static final int UPLOAD_PHOTO_SUCCESS = 2;
	private static final int UPLOAD_PHOTO_FAIL = 3;
	
	

	/** 相册 **/
	private static final int PHOTO_PICKED_WITH_DATA = 1;
	private static final int REQUEST_PHORO_PREVIEW = 4;
	/**
	 * Counts real photos only; while editing, mPhotos.size() also includes the placeholder, which
	 * is why toGetPic adds 1 back.
	 */
	private static final int MAX_PHOTO_COUNT = 8;
	
	/**
	 * True exactly while the placeholder sits at the end of mPhotos; doEdit relies on this when it
	 * removes the last item on leaving edit mode.
	 */
	private boolean isEdit;
	private Button rightBtn;
	
	/**
	 * Number of items whose isEdit() flag is set; the adapter's click listener moves it up and
	 * down, and updateDeletePhoto resets it to 0.
	 */
	private int deleteCount = 0;
	private String deleteIds = "";
	
	private List<ImageDetail> mPhotos;
	/**
	 * Written by the load worker thread and read by showPhotos once message 1001 arrives.
	 */
	private List<ImageDetail> tempPhotos;
	/**
	 * Photos picked in the gallery and waiting for upload; cleared after either upload outcome.
	 */
	private List<ImageDetail> selectPhotos = new ArrayList<ImageDetail>();
	private GridView mGridView;
	private PhotoAdapter mPhotoAdapter;
	private ConfirmDialog mConfirmDialog;
	
	/**
	 * Every case first dismisses the progress dialog. Code 1000 can also come from the delete
	 * worker, and hiding the already gone loading view is then harmless.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 1000:
				ToastDialog.showToast(null, getString(R.string.net_error));
				hideLoading();
				break;
			case 1001:
				showPhotos();
				hideLoading();
				break;
			case 1002:
				ToastDialog.showToast(null, getString(R.string.load_data_fail));
				hideLoading();
				break;
			case DELETE_PHOTO_SUCCESS:
				updateDeletePhoto();
				break;
			case DELETE_PHOTO_FAIL:
				ToastDialog.showToast(null, getString(R.string.delete_photo_fail));
				break;
			case UPLOAD_PHOTO_SUCCESS:
				ToastDialog.showToast(null, getString(R.string.photo_upload_success));
				updateUploadPhoto();
				break;
			case UPLOAD_PHOTO_FAIL:
				ToastDialog.showToast(null, getString(R.string.photo_upload_fail));
				selectPhotos.clear();
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_resume_show_layout);
		init();
	}

	/**
	 * The adapter holds the same mPhotos instance, so the grid is attached before loadPhotos
	 * starts filling the list.
	 */
	private void init() {
		findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
		((TextView)findViewById(R.id.activity_title)).setText(getString(R.string.resume_my_show));
		
		rightBtn = (Button)findViewById(R.id.top_bar_right_btn_wp);
		rightBtn.setText(getString(R.string.edit2));
		rightBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.VISIBLE);
		
		mGridView = (GridView)findViewById(R.id.image_gridview);
		mPhotos = new ArrayList<ImageDetail>();
		mPhotoAdapter = new PhotoAdapter(this, mPhotos);
		mGridView.setAdapter(mPhotoAdapter);
		
		isEdit = false;
		
		loadPhotos();
	}


	@Override
	protected void onDestroy() {
		// Drops messages already queued so their handling does not run against a destroyed
		// activity.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			doBack();
			break;
		case R.id.top_bar_right_btn_wp:
			doEdit();
			break;
		// dlg_cancel and dlg_confirm come from the ConfirmDialog built in doBack, which registers
		// this activity as its click listener.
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
			isEdit = false;
			finish();
			break;
		}
	}
	
	/**
	 * Switches between three outcomes. Outside edit mode it enters edit mode and appends the
	 * placeholder. In edit mode with a selection it deletes, and with none it leaves edit mode.
	 */
	private void doEdit() {
		if (isEdit) {
			if (deleteCount > 0) {
				//delete
				int size = mPhotos.size();
				StringBuffer sb = new StringBuffer();
				// Joins the selected ids with a trailing comma, e.g. ids 12 and 15 give "12,15,",
				// which is sent as is.
				for (int i=0; i<size; i++) {
					if (mPhotos.get(i).isEdit()) {
						sb.append(mPhotos.get(i).getId()).append(",");
					}
				}
				deletePhotos(sb);
				// Stays in edit mode; on success updateDeletePhoto sets the button back to cancel.
				return;
			}
			
			rightBtn.setText(getString(R.string.edit2));
			isEdit = false;
			// Removes the placeholder; with deleteCount at 0 no item carries a selection flag to
			// clear.
			mPhotos.remove(mPhotos.size() - 1);
			mPhotoAdapter.notifyDataSetChanged();
		} else {
			rightBtn.setText(getString(R.string.cancel));
			isEdit = true;
			ImageDetail detail = new ImageDetail();
			detail.setId("-10");
			mPhotos.add(detail);
			mPhotoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Asks before leaving while editing; confirming finishes the activity and cancelling stays in
	 * edit mode.
	 */
	private void doBack() {
		if (isEdit) {
			mConfirmDialog = new ConfirmDialog(this, R.style.MyDialog);
			mConfirmDialog.showDialog(0, 0, 0, R.style.mystyle2);
			mConfirmDialog.setMTitle("提示");
			mConfirmDialog.setContent("是否放弃当前编辑并退出？");
			mConfirmDialog.setPosContent("是");
			mConfirmDialog.setDisContent("否");
			mConfirmDialog.setTouchOutside(true);
			mConfirmDialog.setmOnClickListener(this);
		} else {
			finish();
		}
	}


	private void loadPhotos() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Defaults to 1001 (success). A raw "0" from http.doPost becomes 1000, and any
				// request or parse exception becomes 1002.
				Message msg = handler.obtainMessage();
				msg.what = 1001;
				try {
					List<NameValuePair> values = new ArrayList<NameValuePair>();
					values.add(new BasicNameValuePair("method", "getMyStylePhotoListByUserId"));
					values.add(new BasicNameValuePair("photoType", "0"));
					values.add(new BasicNameValuePair("userId", SharedPreferencesclass.getUserID(null)));
					String result = http.doPost(https.url48, values, MyResumeShow.this);
					if ("0".equals(result)) {
						msg.what = 1000;
					} else {
						JSONObject jsRt = new JSONObject(result);
						tempPhotos = GsonUtil.jsonArrayToList(jsRt.getString("data"), ImageDetail.class);
					}
				} catch (Exception e) {
					L.e(e.toString());
					msg.what = 1002;
				}

				// One message is sent whether or not the request or parsing succeeded, so the
				// loading view is always hidden.
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	private void showPhotos() {
		// Marks each loaded photo as uploaded ("1") so the adapter loads its remote thumbnail;
		// null entries are skipped and items are appended to what is already listed.
		if (tempPhotos != null && tempPhotos.size() > 0) {
			for (ImageDetail detail : tempPhotos) {
				if (detail != null) {
					detail.setIsupload("1");
					mPhotos.add(detail);
				}
			}
		}
		
		mPhotoAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Uploads the picked files to url47 with userId and photoType in the query string. Nothing
	 * starts without at least one pick or without a network connection.
	 */
	private void uploadFile() {
		if (selectPhotos == null || selectPhotos.size() < 1) {
			ToastDialog.showToast(this, getString(R.string.photo_get_fail));
			return;
		}
		
		String urlStr = https.url47;
		
		urlStr += "?method=upload&userId=" + SharedPreferencesclass.getUserID(null) + "&photoType=0";
		final String url = urlStr;
		if (!Util.checkNet(this)) {
			ToastDialog.showToast(null, getString(R.string.network_no_connect));
		} else {
				showProgressDialog(getString(R.string.now_upload));
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						int len = selectPhotos.size();
						boolean isSuccess = true;
						// Uploads run in order and stop at the first non-"0" code or exception.
						// One failure reports the whole batch as failed, and the failure handler
						// clears selectPhotos without adding any of it to the grid.
						for (int i=0; i<len; i++) {
							try {
								String uploadResult = FileLoadUtil.uploadPhoto(url, selectPhotos.get(i).getPhotoDir());
								JSONObject jsRt = new JSONObject(uploadResult);
								uploadResult = jsRt.getString("code");
								
								// The returned picId becomes the item's id, which later delete
								// requests send back to the server.
								selectPhotos.get(i).setId(jsRt.getString("picId"));
								if (!"0".equals(uploadResult)) {//上传失败
									isSuccess = false;
									break;
								}
							} catch (Exception e) {
								L.e(e.toString());
								isSuccess = false;
								break;
							}
						}
						
						if (isSuccess) {
							handler.sendEmptyMessage(UPLOAD_PHOTO_SUCCESS);
						} else {
							handler.sendEmptyMessage(UPLOAD_PHOTO_FAIL);
						}
						
					}
				}).start();
			
		}
	}
	
	
	private void updateLoadState(String path, String result) {
		if (mPhotos != null) {
			String resultCode = "";
			if ("".equals(result)) {
				resultCode = "3";
			} else if ("".equals(result)) {
				resultCode = "4";
			}
			if (!"".equals(result)) {
				//更新路径为path的照片的上传状态
				Iterator<ImageDetail> iterator = mPhotos.iterator();
				while (iterator.hasNext()) {
					ImageDetail detail = iterator.next();
					if (detail != null && path.equals(detail.getPhotoPath())) {
						detail.setIsupload(resultCode);
						mPhotoAdapter.notifyDataSetChanged();
						break;
					}
				}
			} else {
				L.w("--file--upload--result--invalid--");
			}
		}
	}
	
	class PhotoAdapter extends BaseAdapter {
		
		class ViewHolder {
			public ImageView mImg;
			public Button mSelectImg;
			public TextView mUploadTv;
		}
		
		private List<ImageDetail> mPhotos;
		private Activity mContext;
		private LayoutInflater mInflater;
		
		private int mWidth;
		
		public PhotoAdapter(Activity context, List<ImageDetail> photos) {
			this.mPhotos = photos;
			this.mContext = context;
			this.mInflater = LayoutInflater.from(context);
			// Four columns with five 5dp gaps. For example, a 1080px window at density 3 gives 5dp
			// = 15px, so (1080 - 75) / 4 = 251 after integer division.
			mWidth = (Util.getWindowWidth(context) - Util.dip2px(context, 5.0F) * 5) / 4;
		}

		@Override
		public int getCount() {
			return mPhotos != null ? mPhotos.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mPhotos != null ? mPhotos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A null item yields no view.
			if (mPhotos == null || mPhotos.get(position) == null) {
				return null;
			}
			
			ImageDetail detail = mPhotos.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.my_show_list_item, null);
				holder = new ViewHolder();
				holder.mImg = (ImageView)convertView.findViewById(R.id.imageview);
				holder.mSelectImg = (Button)convertView.findViewById(R.id.delete_view);
				holder.mUploadTv = (TextView)convertView.findViewById(R.id.upload);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
				// A recycled row starts with its delete marker hidden, so a view reused for the
				// placeholder never shows it.
				holder.mSelectImg.setVisibility(View.GONE);
			}
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, mWidth);
			holder.mImg.setLayoutParams(params);
			// The placeholder is drawn as an add tile that opens the gallery picker instead of a
			// preview.
			if ("-10".equals(detail.getId())) {
				holder.mImg.setImageResource(R.drawable.add_icon2);
				holder.mImg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						toGetPic();
					}
				});
			} else {
				if (detail.isEdit()) {
					holder.mSelectImg.setVisibility(View.VISIBLE);
				} else {
					holder.mSelectImg.setVisibility(View.GONE);
				}
				
				if ("1".equals(detail.getIsupload())) {//成功
					ImgLoader.getInstance().displayImg(detail.getPhotoMin(), holder.mImg, R.drawable.photo_txt_default);
				} else if ("0".equals(detail.getIsupload())) {//正在上传
					ImgLoader.getInstance().displayImg("file://" + detail.getPhotoDir(), holder.mImg, R.drawable.photo_txt_default);
				} 
				
				// A new listener is attached on every bind, so it always refers to the row's
				// current position.
				final int pos = position;
				holder.mImg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// In edit mode a tap toggles selection and moves deleteCount. The top
						// button reads delete while the count is above 0 and cancel when it drops
						// back to 0.
						if (isEdit) {
							if (mPhotos.get(pos).isEdit()) {//当前为选中状态，改为非选状态
								mPhotos.get(pos).setEdit(false);
								deleteCount --;
								if (deleteCount < 1) {
									setDeleteEnable(false);
								}
							} else {//非选状态，改为选中状态
								mPhotos.get(pos).setEdit(true);
								deleteCount ++;
								if (deleteCount > 0) {
									setDeleteEnable(true);
								}
							}
							
							notifyDataSetChanged();
						} else {
							gotoPhotoPreview(pos);
						}
					}
				});
			}
			
			return convertView;
		}
		
		/**
		 * Clears every selection flag and redraws the grid.
		 */
		public void setEditCancel() {
			for (ImageDetail detail : mPhotos) {
				if (detail != null) {
					detail.setEdit(false);
				}
			}
			
			notifyDataSetChanged();
		}
		
		private void setDeleteEnable(boolean enable) {
			if (enable) {
				rightBtn.setText(getString(R.string.delete));
			} else {
				rightBtn.setText(getString(R.string.cancel));
			}
		}
	}
	
	private void hideLoading() {
		findViewById(R.id.loading_lay).setVisibility(View.GONE);
	}
	
	/**
	 * Builds one path per item in mPhotos order, so pos indexes the same photo in pathList.
	 * Uploading items use their local file; all others use the large image URL.
	 */
	private void gotoPhotoPreview(int pos) {
		if (mPhotos == null || mPhotos.get(pos) == null) {
			return;
		}
		
		ArrayList<String> list = new ArrayList<String>();
		for (int i=0; i<mPhotos.size(); i++) {
			if ("0".equals(mPhotos.get(i).getIsupload())) {
				list.add(mPhotos.get(i).getPhotoDir());
			} else {
				list.add(mPhotos.get(i).getPhotoMax());
			}
		}
		
		Intent intent = new Intent(this, DoctorPhotoPreview.class);
		intent.putExtra("pos", pos);
		intent.putExtra("type", 0);
		intent.putStringArrayListExtra("pathList", list);
		startActivityForResult(intent, REQUEST_PHORO_PREVIEW);
	}
	
	/**
	 * 从相册中获取
	 * 
	 * */
	private void toGetPic() {
		// Reachable only from the placeholder tile, so the size includes it. For example, 5 photos
		// plus the placeholder gives 6, not over 8, so the picker allows 8 - 6 + 1 = 3 more.
		if (mPhotos.size() > MAX_PHOTO_COUNT) {
			String tips = getString(R.string.could_select) + MAX_PHOTO_COUNT + getString(R.string.n_photos);
			ToastDialog.showToast(null, tips);
		} else {
			Intent intent = new Intent(this, SelectGalleryActivity.class);
			intent.putExtra("maxCount", MAX_PHOTO_COUNT - mPhotos.size() + 1);
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		}
	}
	
	private void updateDeletePhoto() {
		// Walks backwards so each removal shifts only indexes already visited. The placeholder is
		// never selected, so it stays last.
		for (int i=mPhotos.size() - 1; i>-1; i--) {
			ImageDetail detail = mPhotos.get(i);
			if (detail != null && detail.isEdit()) {
				mPhotos.remove(i);
			}
		}
		
		mPhotoAdapter.notifyDataSetChanged();
		deleteCount = 0;
		rightBtn.setText(getString(R.string.cancel));
	}
	
	private void updateUploadPhoto() {
		if (selectPhotos != null) {
			int len = selectPhotos.size();
			for (int i=0; i<len; i++) {
				// Each insert goes just before the placeholder, which keeps pick order. For
				// example, [A, P] plus X gives [A, X, P], then Y goes in at index 2, giving [A, X,
				// Y, P].
				mPhotos.add(mPhotos.size() - 1, selectPhotos.get(i));
			}
			
			mPhotoAdapter.notifyDataSetChanged();
			selectPhotos.clear();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only picker results are handled here, and resultCode is not checked; any returned "path"
		// list is queued as uploading ("0") items and uploaded at once.
		case PHOTO_PICKED_WITH_DATA:
			if (data != null) {
				try {
					List<String> list = data.getStringArrayListExtra("path");
					if (list != null && list.size() >= 1) {
						if (selectPhotos == null) {
							selectPhotos = new ArrayList<ImageDetail>();
						}
						
						for (String pa : list) {
							ImageDetail detail = new ImageDetail();
							detail.setPhotoDir(pa);
							detail.setIsupload("0");
							selectPhotos.add(detail);
						}
						
						uploadFile();
					} else {
						ToastDialog.showToast(null, getString(R.string.photo_get_fail));
					}
				} catch (Exception e) {
					L.e(e.toString());
				}
			}
			break;
		}
	}
	
	private void deletePhotos(final StringBuffer sb) {
		// An empty id string means nothing was selected, so no request is sent.
		if (sb == null || sb.length() == 0) {
			ToastDialog.showToast(null, getString(R.string.no_photo_select));
			return;
		}
		
		final String ids = sb.toString();
		showProgressDialog(getString(R.string.isdelete));
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				// Defaults to failure. A raw "0" from http.doPost becomes 1000 (network error),
				// only a JSON code of "0" counts as success, and exceptions leave the failure code
				// in place.
				msg.what = DELETE_PHOTO_FAIL;
				try {
					List<NameValuePair> values = new ArrayList<NameValuePair>();
					values.add(new BasicNameValuePair("delId", ids));
					values.add(new BasicNameValuePair("method", "delete"));
					values.add(new BasicNameValuePair("userId", SharedPreferencesclass.getUserID(null)));
					String result = http.doPost(https.url49, values, MyResumeShow.this);
					if ("0".equals(result)) {
						msg.what = 1000;
					} else {
						JSONObject jsRt = new JSONObject(result);
						if ("0".equals(jsRt.getString("code"))) {//删除成功
							msg.what = DELETE_PHOTO_SUCCESS;
						}
					}
				} catch (Exception e) {
					L.e(e.toString());
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

}
