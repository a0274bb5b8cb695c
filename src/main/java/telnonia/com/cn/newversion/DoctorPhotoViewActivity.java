/*
 * Shows one photo full screen and closes on a tap. It first puts the small bitmap that
 * DoctorApplication caches for the "minUrl" extra into the view. It then has ImageLoader load the
 * "url" extra into the same view, showing the progress bar while loading and hiding it on success,
 * failure or cancel.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;

public class DoctorPhotoViewActivity extends Activity {
	private ImageView photoImg;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	private ImageLoader imageLoader;
	private ProgressBar photoPrg;
	private String photoUrl;
	private String ptUrlMin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_photo_view_layout);
		init();
	}

	private void init() {
		photoPrg = (ProgressBar) findViewById(R.id.photo_prg);
		photoImg = (ImageView) findViewById(R.id.photo_img);
		photoImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		try {
			// Missing extras leave these fields null; ImageLoader then shows doc_default for the
			// empty URI.
			photoUrl = getIntent().getStringExtra("url");
			ptUrlMin = getIntent().getStringExtra("minUrl");
		} catch (Exception e) {
		}
		imageLoader = ImageLoader.getInstance();
		// Sets up the shared ImageLoader singleton with defaults before it is used below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(DoctorPhotoViewActivity.this));
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.doc_default)
				.showImageOnFail(R.drawable.doc_default).cacheInMemory(true).build();
		try {
			// The cached small image fills the view at once, so something is visible before the
			// full image arrives; any failure here is ignored.
			photoImg.setImageBitmap(DoctorApplication.getInstance().getTempCachedPhoto(ptUrlMin));
		} catch (Exception e) {
		}
		try {
			imageLoader.displayImage(photoUrl, photoImg, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					photoPrg.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					photoPrg.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					photoPrg.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					photoPrg.setVisibility(View.INVISIBLE);
				}

			}, new ImageLoadingProgressListener() {

				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					// Converts the loaded amount to a percentage: 50 of 200 gives round(25.0) =
					// 25.
					photoPrg.setProgress(Math.round(100.0f * current / total));
				}

			});
		} catch (Exception e) {

		}

	}
}
