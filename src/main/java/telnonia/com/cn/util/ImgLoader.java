/*
 * Wraps Universal Image Loader in a lazily created singleton, which initialises the library's
 * global ImageLoader with a default configuration bound to the application instance. Every
 * displayImg overload funnels into the seven-argument version, filling in defaults: no RGB_565,
 * disk cache on, no rounding, and IN_SAMPLE_POWER_OF_2 scaling. loadImage builds its own options
 * and adds listener callbacks. The scroll listener pauses loading during a fling and resumes it
 * when scrolling stops. shutdown stops and destroys the core loader and clears the statics, so the
 * next getInstance call sets everything up again.
 */
package telnonia.com.cn.util;

import android.graphics.Bitmap;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import telnonia.com.cn.base.PrintApplication;

public class ImgLoader {
	private static ImgLoader imgLoader;
	/**
	 * Assigned only by the private constructor, so getInstance must run before any display call.
	 * displayImg catches and logs a failure here, but loadImage does not.
	 */
	private static ImageLoader coreImageLoader;
	private static AbsListView.OnScrollListener onScrollListener;

	public static ImgLoader getInstance() {
		if (imgLoader == null) {
			imgLoader = new ImgLoader();
		}
		return imgLoader;
	}

	private ImgLoader() {
		try {
			coreImageLoader = ImageLoader.getInstance();
			// Exceptions from initialisation are logged, not thrown, so getInstance still returns
			// a wrapper.
			coreImageLoader.init(ImageLoaderConfiguration.createDefault(PrintApplication.getInstance()));
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

	/**
	 * Nulling both statics means a later getInstance creates a new wrapper and initialises the
	 * library again.
	 */
	public static void shutdown() {
		if (coreImageLoader != null) {
			coreImageLoader.stop();
			coreImageLoader.destroy();
			coreImageLoader = null;
			imgLoader = null;
		}
		onScrollListener = null;
	}

	public void displayImg(String imgPath, ImageView img, int defImg) {
		displayImg(imgPath, img, defImg, false, true, 0, ImageScaleType.IN_SAMPLE_POWER_OF_2);
	}

	public void displayImg(String imgPath, ImageView img, int defImg, boolean bIsLow_RGB) {
		displayImg(imgPath, img, defImg, bIsLow_RGB, true, 0, ImageScaleType.IN_SAMPLE_POWER_OF_2);
	}

	public void displayImg(String imgPath, ImageView img, int defImg, boolean bIsLow_RGB,
						   boolean bIsCache, int roundedPixels) {
		displayImg(imgPath, img, defImg, bIsLow_RGB, bIsCache, roundedPixels, ImageScaleType.IN_SAMPLE_POWER_OF_2);
	}

	/** Loads like displayImg(imgPath, img, defImg), reporting the load's stages and progress. */
	public void loadImage(String imgPath, ImageView img, int defImg, ImageLoadingListener listener,
						  OnImgLoadingProgress progress) {
		// Unlike displayImg, this always caches in memory and on disk and sets no scale type, so
		// the library's default applies.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defImg).showImageOnFail(defImg).showImageOnLoading(defImg)
				.cacheInMemory(true).cacheOnDisk(true).build();
		coreImageLoader.displayImage(imgPath, img, options, listener, progress);
	}

	/** Progress of a picture being loaded: current of total bytes. */
	public interface OnImgLoadingProgress extends ImageLoadingProgressListener {
	}

	public void displayImg(String imgPath, ImageView img, int defImg, int roundedPixels) {
		displayImg(imgPath, img, defImg, false, true, roundedPixels, ImageScaleType.IN_SAMPLE_POWER_OF_2);
	}

	public void displayImg(String imgPath, ImageView img, int defImg, boolean bIsLow_RGB,
						   boolean bIsCache, int roundedPixels, ImageScaleType type) {
		try {
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.imageScaleType(type);
			builder.showImageForEmptyUri(defImg);
			builder.showImageOnFail(defImg);
			builder.showImageOnLoading(defImg);
			builder.cacheInMemory(true);
			builder.cacheOnDisk(bIsCache);
			// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory at
			// the cost of transparency.
			if (bIsLow_RGB) {
				builder.bitmapConfig(Bitmap.Config.RGB_565);
			}
			// Zero or a negative value keeps square corners; a value of 10, for example, rounds
			// each corner with a 10-pixel radius.
			if (roundedPixels>0) {
				builder.displayer(new RoundedBitmapDisplayer(roundedPixels));// 设置成圆角图片
			}
			coreImageLoader.displayImage(imgPath, img, builder.build());
		} catch (Exception e) {
			L.e("--displayImg", e.toString());
		}
	}

	public ImageLoader getLoader() {
		return coreImageLoader;
	}

	public void clearMemory() {
		if (coreImageLoader != null) {
			coreImageLoader.clearMemoryCache();
		}
	}

	/**
	 * Each call replaces the static field with a new listener, which the caller attaches to its
	 * list or grid.
	 */
	public static AbsListView.OnScrollListener registOnScrollListener() {
		onScrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (coreImageLoader != null) {
					// Touch scrolling matches neither case, so loading keeps its current paused or
					// running state.
					switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							coreImageLoader.resume();
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							coreImageLoader.pause();
							break;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		};
		return onScrollListener;
	}

	/**
	 * Resumes first, so loading does not stay paused if the list goes away in the middle of a
	 * fling.
	 */
	public static void unregistOnScrollListener() {
		if (coreImageLoader != null) {
			coreImageLoader.resume();
		}
		onScrollListener = null;
	}
}
