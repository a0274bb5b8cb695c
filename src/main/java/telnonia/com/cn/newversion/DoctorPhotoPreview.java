/*
 * Shows a full-screen pager of photos whose paths arrive in the launching intent, with a page
 * counter in the title. Depending on the type extra it shows a save button (type 0, remote), a
 * delete button (type 1) or neither (type 2). Each page's bitmap comes from the application's
 * temporary photo cache when present, otherwise from the image loader, which then fills that
 * cache; onDestroy removes entries from that cache again. Deletions edit the shared path list in
 * place and are collected as a comma-separated string of page indices. That string is returned as
 * the posStr result extra when the user leaves by the top back button or the system back key, or
 * after the last photo is deleted.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.L;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.util.PhotoUtil;
import telnonia.com.cn.util.ToastDialog;

import java.io.File;
import java.util.List;

// 图片预览
public class DoctorPhotoPreview extends Activity implements View.OnClickListener{
	
	// title
	Button backBtn;
	TextView pageTopTv;
	
	private ImageLoader imageLoader;
	// 选项配置
	private DisplayImageOptions options;
	
	/**
	 * Stays empty until the first deletion. Each index is the page position at the time of that
	 * deletion, after earlier removals, so deleting page 2 and then page 0 of a four-photo list
	 * gives "2,0".
	 */
	private String deletePos = "";
	
	private Button saveBtn;
	Button deleteBtn;
	
	private PhotoAdapter pageAdapter;
	private ViewPager pager;
	
	/**
	 * Holds the same list object that PhotoAdapter uses, so removals here also change the
	 * adapter's count.
	 */
	private List<String> pathList;
	private int type;// 0远程 1默认 2选择
	private int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_photo_preview);
		init();
	}
	
	@Override
	protected void onDestroy() {
		clearData();
		super.onDestroy();
	}
	
	private void init() {
		initImageLoader();
		pager = (ViewPager) findViewById(R.id.pager);
		pageTopTv = (TextView) findViewById(R.id.activity_title);
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		deleteBtn = (Button) findViewById(R.id.delete_btn);
		saveBtn = (Button) findViewById(R.id.save_photo);
		backBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);

		try {
			// When the extra is absent, type defaults to -1. showPhoto then changes no buttons,
			// and instantiateItem adds pages with no image.
			type = getIntent().getIntExtra("type", -1);// 0远程 1默认 2选择
			pos = getIntent().getIntExtra("pos", 0);
			pathList = getIntent().getStringArrayListExtra("pathList");
		} catch (Exception e) {}
		
		// A missing or empty list skips the adapter entirely, leaving an empty pager and an unset
		// title.
		if(pathList != null && pathList.size() >= 1) {
			pageAdapter = new PhotoAdapter(this, pager, pathList);
			pager.setAdapter(pageAdapter);
			pager.setCurrentItem(pos);// 定位当前item为点击的所在
			showPhoto(type);
		}
	}
	
	private void initImageLoader() {
	    imageLoader = ImgLoader.getInstance().getLoader();
		// One placeholder drawable covers the empty-URI, failure and loading states.
		options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.photo_txt_default_big)
			.showImageOnFail(R.drawable.photo_txt_default_big)
			.showImageOnLoading(R.drawable.photo_txt_default_big)
			.cacheOnDisk(true)
			.build();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			Intent intent1 = new Intent();
			// Returns RESULT_OK even when nothing was deleted, in which case posStr is empty.
			intent1.putExtra("posStr", deletePos);
			setResult(RESULT_OK, intent1);
			finish();
			break;
		case R.id.delete_btn:
			deletePhoto();
			break;
		case R.id.save_photo:
			savePhoto();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent intent1 = new Intent();
		intent1.putExtra("posStr", deletePos);
		setResult(RESULT_OK, intent1);
		finish();
		super.onBackPressed();
	}
	
	/**
	 * 根据类型设置按钮和页码标题
	 */
	private void showPhoto(int type) {
		switch (type) {
		case 0:
			// 远程
			saveBtn.setVisibility(View.VISIBLE);
			deleteBtn.setVisibility(View.GONE);
			// Example: opening on pos 0 of three photos shows "1 / 3".
			pageTopTv.setText((pos + 1) + " / " + pathList.size());
			break;
		case 1:
			// 默认
			saveBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.VISIBLE);
			pageTopTv.setText((pos + 1) + " / " + pathList.size());
			break;
		case 2:
			// 选择
			saveBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.GONE);
			pageTopTv.setText((pos + 1) + " / " + pathList.size());
			break;
		}
	}
	
	/**
	 * 保存当前图片
	 */
	private void savePhoto() {
		Bitmap bmp = null;
		try {
			// Only a bitmap already in the temporary cache can be saved. It is looked up by the
			// raw path, which is the key displayImg stores for type 0, the only type that shows
			// this button.
			bmp = DoctorApplication.getInstance().getTempCachedPhoto(pathList.get(pager.getCurrentItem()));
		} catch (Exception e) {}
		if(bmp == null) {
			ToastDialog.showToast(this, getString(R.string.photo_save_fail));
		} else {
			String savePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
			// The name comes from the bitmap's hashCode. Saving the same cached bitmap again finds
			// the existing file, skips writing and still reports success.
			String saveName = bmp.hashCode() + ".jpg";
			File file = new File(savePath + saveName);
			boolean ret = true;
			if(!file.exists()) {
				ret = PhotoUtil.savePhotoToLocal(bmp, savePath, saveName);
				// The media scanner broadcast makes the new file show up in the device gallery.
				updatePhotos(savePath + saveName);
			}
			if(ret) {
				ToastDialog.showToast(this, getString(R.string.photo_saved_to) + "/DCIM/Camera/" + getString(R.string.document));
			} else {
				ToastDialog.showToast(this, getString(R.string.photo_save_fail));
			}
		}
	}
	
	/**
	 * 删除当前图片
	 */
	private void deletePhoto() {
		// Size is taken before removal. The title then shows size - 1, and a size of 1 means the
		// list is now empty, so the screen returns its result and closes.
		int size = pathList.size();
		int crtPage = pager.getCurrentItem();
		if("".equals(deletePos)) {
			deletePos += crtPage;
		} else {
			deletePos += "," + crtPage;
		}
		try {
			pathList.remove(crtPage);
			// Setting the adapter again makes the pager rebuild its pages from the shortened list.
			pager.setAdapter(pageAdapter);
		} catch (Exception e) {}
		pageTopTv.setText((pager.getCurrentItem() + 1) + " / " + (size - 1));
		
		if(size == 1) {
			Intent intent1 = new Intent();
			intent1.putExtra("posStr", deletePos);
			setResult(RESULT_OK, intent1);
			finish();
		}
	}
	
	// 显示图片
	private void displayImg(String path, ImageView img, final ProgressBar prg) {
		Bitmap bmp = null;
		try {
			bmp = DoctorApplication.getInstance().getTempCachedPhoto(path);
		} catch (Exception e) {}
		try {
			// A recycled bitmap cannot be drawn, so it is treated like a cache miss and loaded
			// again.
			if(bmp == null || bmp.isRecycled()) {
				imageLoader.displayImage(path, img, options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						prg.setVisibility(View.VISIBLE);
					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						prg.setVisibility(View.INVISIBLE);
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						try {
							prg.setVisibility(View.INVISIBLE);
							DoctorApplication.getInstance().putPhotoToTempCache(imageUri, loadedImage);
						} catch (Exception e) {}
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						prg.setVisibility(View.INVISIBLE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {

					}
				});
			} else {
				img.setImageBitmap(bmp);
			}
		} catch (Exception e) {
			L.e(e.toString());
		}
	}
	
	/**
	 * 更新本地图库
	 */
	private void updatePhotos(final String filePath) {
		try {
			Intent intent =new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri =Uri.fromFile(new File(filePath));
			intent.setData(uri);
			this.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private ProgressBar photoPrg;
	
	/**
	 * 清理缓存
	 */
	private void clearData() {
		if(pathList != null) {
			int size = pathList.size();
			// Clears one cache entry per path and stops at the first exception, so later entries
			// stay cached.
			for(int i = 0; i < size; i++) {
				try {
					DoctorApplication.getInstance().clearTempPhotoCache(pathList.get(i));
				} catch (Exception e) {
					L.e(e.toString());
					break;
				}
			}
			// Because the adapter shares this list, the pager has no items after this.
			pathList.clear();
			pathList = null;
		}
	}
	
	/**
	 * 适配器，可滑动显示的图片
	 * 
	 */
	public class PhotoAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
		
		private List<String> pathList;
		private Context context;
		private ViewPager pager;
		
		public PhotoAdapter(Context context, ViewPager viewPager, List<String> pathList) {
			this.pathList = pathList;
			this.context = context;
			pager = viewPager;
			// The adapter registers itself as the page listener so it can keep the title counter
			// current while swiping.
			pager.setOnPageChangeListener(this);
		}

		@Override
		public int getCount() {
			return pathList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup parent, int position, Object object) {
			try {
				View view = (View)object;
				// Cancels any pending load for the page's ImageView before removing the view, so a
				// late result is not set on a discarded page.
				imageLoader.cancelDisplayTask((ImageView)view.findViewById(R.id.photo_img));
				parent.removeView(view);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}

		@Override
		public Object instantiateItem(ViewGroup parent, int position) {
			View view = null;
			if(parent != null) {
				// Inflates a fresh page for each position; pages are not reused.
				view = LayoutInflater.from(context).inflate(R.layout.doctor_photo_view_layout, null);
				ImageView img = (ImageView) view.findViewById(R.id.photo_img);
				ProgressBar prg = (ProgressBar) view.findViewById(R.id.photo_prg);
				switch(type) {
				case 0:
					// 远程
					displayImg(pathList.get(position), img, prg);
					break;
				case 1:
					// 默认
				case 2:
					// 选择
					displayImg("file://" + pathList.get(position), img, prg);
					break;
				}
				parent.addView(view);
			}
			return view;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Reads the current list size, so the total drops after a deletion.
			pageTopTv.setText((position + 1) + " / " + pathList.size());
		}
	}
	
}
