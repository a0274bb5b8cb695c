/*
 * Writes bitmaps as JPEG files and reads a reduced copy back. The methods share no state, and each
 * one closes its stream even when compressing fails.
 */
package telnonia.com.cn.portrait;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The resume photo's files: saving it (app storage, SD card) and reading a small copy back. */
public class ImageUtils {

	/** Saves the bitmap as a JPEG in the app's private files under that name. */
	public static void saveImage(Context context, String fileName, Bitmap bitmap) throws IOException {
		// openFileOutput accepts only a bare name, so getName strips any folders from fileName; an
		// existing file of that name is overwritten.
		FileOutputStream out = context.openFileOutput(new File(fileName).getName(), Context.MODE_PRIVATE);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}

	/** Saves the bitmap as a JPEG of that quality at the path, making its folder. */
	public static void saveImageToSD(String path, Bitmap bitmap, int quality) throws IOException {
		File file = new File(path);
		// A path with no parent folder skips mkdirs; a folder that can't be made shows up as the
		// FileOutputStream's exception.
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}

	/** The image at the path scaled down to at most width × height, or null if it can't be read. */
	public static Bitmap loadImgThumbnail(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only the image size, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) sample *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap b = BitmapFactory.decodeFile(path, opts);
		if (b == null) return null;
		// Then scales by the smaller ratio and never up: 1000×750 into 500×500 uses 0.5 and
		// returns 500×375.
		float scale = Math.min(1f, Math.min((float) width / b.getWidth(), (float) height / b.getHeight()));
		return scale < 1f ? Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * scale), Math.round(b.getHeight() * scale), true) : b;
	}
}
