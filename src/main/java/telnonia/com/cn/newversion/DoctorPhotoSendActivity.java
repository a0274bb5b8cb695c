/*
 * Lets the user write a text message, attach up to three photos, and hand both back to the calling
 * activity as a result. Chosen file paths live in pathList, which always ends with a "-1" entry
 * that GridAdapter draws as the add tile. Every new path is inserted just before that entry, and
 * every list sent out leaves it off. Tapping the add tile opens a bottom popup whose buttons start
 * the camera or SelectGalleryActivity, and onActivityResult adds their results to pathList.
 * Tapping a photo opens DoctorPhotoPreview, whose result names the positions to remove.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import telnonia.com.cn.R;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DoctorPhotoSendActivity extends Activity implements View.OnClickListener {
	private Button backBtn;
	private Button sendBtn;
	private TextView titleTv;
	private PopupWindow photoPop;
	private LinearLayout mainLay;
	private Uri photoFromCamaraUri;// 用于存储拍照后保存图片的地址
	private static final int CAMERA_WITH_DATA = 1;// 拍照请求码
	private static final int PHOTO_PICKED_WITH_DATA = 2;// 图库选图请求吗
	private GridView photoGrid;
	/**
	 * Photo file paths in display order; the last element is the "-1" add-tile marker placed in
	 * init, so the number of photos is size() - 1.
	 */
	private ArrayList<String> pathList;
	private GridAdapter photoAdapter;
	private EditText txtEt;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Used only to delay the grid refresh after a gallery pick.
	 */
	private Handler handler = new Handler();
	private ContentValues values;
	private final static int REQUEST_PHORO_PREVIEW = 3;// 预览图片请求码
	private final static int MAX_PHOTO_COUNT = 3;// 发送图片朋友圈最多发送图片数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_send_layout);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a popup that is still showing from outliving the activity's
		// window.
		if (photoPop != null) {
			photoPop.dismiss();
			photoPop = null;
		}
	}

	private void init() {
		initImageLoader();
		mainLay = (LinearLayout) findViewById(R.id.photo_send_main_lay);
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		sendBtn = (Button) findViewById(R.id.top_bar_right_btn);
		titleTv = (TextView) findViewById(R.id.activity_title);
		photoGrid = (GridView) findViewById(R.id.photo_grid);

		txtEt = (EditText) findViewById(R.id.txt_msg);

		titleTv.setText(getString(R.string.photo_msg));

		backBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);

		pathList = new ArrayList<String>();
		// Add-tile marker; it must stay last, since inserts go to index size() - 1 and outgoing
		// lists copy every element but the last.
		pathList.add("-1");
		photoAdapter = new GridAdapter(DoctorPhotoSendActivity.this, pathList);
		photoGrid.setAdapter(photoAdapter);
		// Pauses image loading while the grid scrolls or flings.
		photoGrid.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, set up here with its default configuration
		// before any displayImage call.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.photo_txt_default)
				.showImageOnFail(R.drawable.photo_txt_default).cacheInMemory(true).build();
	}

	@Override
	public void onClick(View v) {
		// Handles the two top bar buttons and the three popup buttons wired up in addPhoto.
		switch (v.getId()) {
		case R.id.take_photo_btn:
			toPaiZhao();
			break;
		case R.id.select_galery_btn:
			toGetPic();
			break;
		case R.id.head_cancel_btn:
			if (photoPop != null) {
				photoPop.dismiss();
				// Nulling the field makes the next addPhoto build a fresh popup.
				photoPop = null;
			}
			break;
		case R.id.top_bar_back_btn:
			finish();
			break;

		case R.id.top_bar_right_btn:
			sendPhotoTxtMsg();
			break;
		default:
			break;
		}
	}

	private void addPhoto() {
		if (photoPop != null && photoPop.isShowing()) {
			photoPop.dismiss();
		}
		// The popup is built once and reused until something sets photoPop to null; its three
		// buttons send their clicks to this activity's onClick.
		if (photoPop == null) {
			View contentView = LayoutInflater.from(DoctorPhotoSendActivity.this).inflate(R.layout.basic_inf_head_pop_lay, null);
			photoPop = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			photoPop.setAnimationStyle(R.style.askServiceTimePopAnima);
			// A background drawable together with setFocusable lets a touch outside the popup or
			// the back key dismiss it.
			photoPop.setBackgroundDrawable(new BitmapDrawable());
			photoPop.setFocusable(true);
			contentView.findViewById(R.id.take_photo_btn).setOnClickListener(this);
			contentView.findViewById(R.id.select_galery_btn).setOnClickListener(this);
			contentView.findViewById(R.id.head_cancel_btn).setOnClickListener(this);
		}
		photoPop.showAtLocation(mainLay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/************************************************************************************
	 *************************** 图片添加逻辑代码 ***********************************************
	 ***********************************************************************************/
	public class GridAdapter extends BaseAdapter {
		/**
		 * Holds the activity's own pathList, so changes made there appear after
		 * notifyDataSetChanged.
		 */
		private Context context;
		private List<String> pathList;

		public GridAdapter(Context context, List<String> pathList) {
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
			if (pathList != null && pathList.get(position) != null && context != null) {
				ImageView img = new ImageView(context);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						(int) Util.typedValueApplyDimension(context, 60.0F),
						(int) Util.typedValueApplyDimension(context, 60.0F));
				img.setLayoutParams(params);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if ("-1".equals(pathList.get(position))) {
					img.setImageResource(R.drawable.add_photo_selector);
				} else {
					try {
						imageLoader.displayImage("file://" + pathList.get(position), img, options);
						L.i(pathList.get(position));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				final int pos = position;
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("-1".equals(pathList.get(pos))) {
							// The list includes the marker, so size() > 3 means three photos are
							// already chosen: [a, b, c, -1] has size 4 and shows the toast, while
							// [a, -1] opens the popup.
							if (pathList.size() > MAX_PHOTO_COUNT) {
								ToastDialog.showToast(context, getString(R.string.three_photos_permmit));
							} else {
								hideSoftKeyboard();
								addPhoto();
							}
						} else {
							// Any real photo tile opens the preview at its own position.
							gotoPhotoPreview(pos);
						}
					}
				});
				return img;
			}
			return null;
		}
	}

	private void gotoPhotoPreview(int pos) {
		if (pathList != null && pathList.get(pos) != null) {
			ArrayList<String> list = new ArrayList<String>();
			// DoctorPhotoPreview receives every path except the trailing marker, plus the tapped
			// position and type 1; its removals come back under REQUEST_PHORO_PREVIEW.
			for (int i = 0; i < pathList.size() - 1; i++) {
				list.add(pathList.get(i));
			}
			Intent intent = new Intent(DoctorPhotoSendActivity.this, DoctorPhotoPreview.class);
			intent.putExtra("pos", pos);
			intent.putExtra("type", 1);
			intent.putStringArrayListExtra("pathList", list);
			DoctorPhotoSendActivity.this.startActivityForResult(intent, REQUEST_PHORO_PREVIEW);
		}
	}

	/**
	 * 拍一张新照片
	 */
	private void toPaiZhao() {
		if (photoPop != null && photoPop.isShowing()) {
			photoPop.dismiss();
		}
		// Dropping the popup makes addPhoto rebuild it next time.
		photoPop = null;
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String filename = timeStampFormat.format(date);
		values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, filename);
		try {
			// An image row titled with the current time is created in MediaStore, and its URI
			// becomes the camera's EXTRA_OUTPUT, so the picture is written there.
			photoFromCamaraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			String tempUri = photoFromCamaraUri.toString();
			// The URI is also saved through SharedPreferencesclass under 39, so onActivityResult
			// reads it back with getDoctorPicUri instead of relying on the field.
			new SharedPreferencesclass(39, tempUri, this);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFromCamaraUri);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			// Any failure while creating the row or starting the camera ends in a toast asking to
			// check the SD card.
			ToastDialog.showToast(DoctorPhotoSendActivity.this, "请检查SD卡是否存在");
		}
	}

	/**
	 * 从相册中选择
	 */
	private void toGetPic() {
		if (photoPop != null && photoPop.isShowing()) {
			photoPop.dismiss();
		}
		photoPop = null;
		Intent intent = new Intent(DoctorPhotoSendActivity.this, SelectGalleryActivity.class);
		// maxCount is the remaining room, MAX_PHOTO_COUNT minus the current photos (size() - 1);
		// with one photo, size is 2 and maxCount is 3 - 2 + 1 = 2.
		intent.putExtra("maxCount", MAX_PHOTO_COUNT - pathList.size() + 1);
		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case CAMERA_WITH_DATA:
			if (resultCode == RESULT_OK) {
				// The saved URI is resolved to a file path through getRealPathFromURI before the
				// photo is added.
				photoFromCamaraUri = Uri.parse(SharedPreferencesclass.getDoctorPicUri(DoctorPhotoSendActivity.this));
				String path = getRealPathFromURI(photoFromCamaraUri, getContentResolver());
				if (path != null && !path.toString().trim().equals("")) {
					showPhoto(path);
				} else {
					ToastDialog.showToast(DoctorPhotoSendActivity.this, "获取头像失败");
				}
			} else {
				try {
					// Without RESULT_OK, the MediaStore row made in toPaiZhao is deleted; any
					// failure here is ignored.
					getContentResolver().delete(Uri.parse(SharedPreferencesclass.getDoctorPicUri(DoctorPhotoSendActivity.this)), null, null);
				} catch (Exception e) {
				}
			}
			break;
		case PHOTO_PICKED_WITH_DATA:
			// Only the presence of data is checked, not resultCode; each returned path goes in
			// before the marker, in the order returned.
			if (data != null) {
				try {
					List<String> list = data.getStringArrayListExtra("path");
					if (pathList != null) {
						for (String photo : list) {
							pathList.add(pathList.size() - 1, photo);
						}
						// The grid refresh is posted 100 ms later rather than run at once.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								photoAdapter.notifyDataSetChanged();
							}
						}, 100);

					}
				} catch (Exception e) {
					L.e(e.toString());
				}
			}
			break;
		case REQUEST_PHORO_PREVIEW:
			if (resultCode == RESULT_OK) {
				String posStr = "";
				try {
					posStr = data.getStringExtra("posStr");
				} catch (Exception e) {
				}
				// posStr holds comma-separated positions, which removePhoto applies.
				if (posStr != null && !"".equals(posStr)) {
					removePhoto(posStr);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据媒体URI解析出真实路径
	 * 
	 * @param contentUri
	 *            媒体URI
	 */
	public String getRealPathFromURI(Uri contentUri, ContentResolver contentResolver) {
		// Reads the DATA column of the first row for the URI. Any exception, such as a null cursor
		// or an empty result, leaves the empty string, which the camera branch treats as a
		// failure.
		String res = "";
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = contentResolver.query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
			cursor.close();
		} catch (Exception e) {
		}
		return res;
	}

	private void showPhoto(String path) {
		try {
			// Inserted before the marker, so [a, -1] becomes [a, path, -1].
			pathList.add(pathList.size() - 1, path);
			photoAdapter.notifyDataSetChanged();
		} catch (Exception e) {

		}
	}

	/**
	 * 发送图片和文字信息
	 */
	private void sendPhotoTxtMsg() {
		String txt = txtEt.getText().toString().trim();
		// Sending requires non-empty trimmed text; photos are optional, so an empty path list can
		// be returned.
		if (!"".equals(txt)) {
			Intent intent = new Intent();
			intent.putExtra("txt", txtEt.getText().toString().trim());
			ArrayList<String> list = new ArrayList<String>();
			// Copies every path but the trailing marker.
			for (int i = 0; i < pathList.size() - 1; i++) {
				list.add(pathList.get(i));
			}
			intent.putStringArrayListExtra("pathList", list);
			// The text and paths reach the caller only through this result, under the keys "txt"
			// and "pathList".
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			ToastDialog.showToast(DoctorPhotoSendActivity.this, getString(R.string.input_txt_empty));
		}
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtEt.getWindowToken(), 0);
	}

	/**
	 * 根据返回的信息删除照片
	 */
	private void removePhoto(String posStr) {
		// Each comma-separated entry is parsed and removed by index, in the given order, from the
		// same pathList the grid shows, and each removal sees the list as the earlier ones left
		// it. Entries that fail to parse or are out of range are skipped, and the grid is
		// refreshed afterwards.
		if (pathList != null) {
			String[] posArray = null;
			try {
				posArray = posStr.split(",");
			} catch (Exception e) {
			}

			if (posArray != null && posArray.length > 0) {
				for (int i = 0; i < posArray.length; i++) {
					try {
						pathList.remove(Integer.parseInt(posArray[i]));
					} catch (Exception e) {
					}

				}
			}
			photoAdapter.notifyDataSetChanged();
		}
	}
}
