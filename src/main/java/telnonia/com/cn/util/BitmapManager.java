package telnonia.com.cn.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from the web in image views: the default picture first, then the downloaded one
 * (kept in memory for the next time).
 */
public class BitmapManager {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	private static final Map<String, Bitmap> CACHE = new HashMap<String, Bitmap>();
	private final Bitmap defaultBmp;
	private final Handler main = new Handler(Looper.getMainLooper());

	public BitmapManager(Bitmap defaultBmp) {
		this.defaultBmp = defaultBmp;
	}

	public void loadBitmap(final String url, final ImageView view) {
		Bitmap cached;
		synchronized (CACHE) {
			cached = CACHE.get(url);
		}
		if (cached != null) {
			view.setTag(url);
			view.setImageBitmap(cached);
			return;
		}
		view.setImageBitmap(defaultBmp);
		view.setTag(url);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = download(url);
				if (bmp == null) return;
				synchronized (CACHE) {
					CACHE.put(url, bmp);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(view.getTag())) view.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = conn.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			L.e(e.toString());
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
