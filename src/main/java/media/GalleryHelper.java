/*
 * Registers a saved picture with the gallery: it inserts the picture into the media store, then
 * broadcasts a scan of the file.
 */
package media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Puts a saved picture into the phone's gallery: adds it to the media store and tells the media
 * scanner about the file (PhotoPreviewActivity's "save picture").
 */
public class GalleryHelper {

    /**
     * When the media store cannot open the file, the exception propagates and the scan broadcast
     * is never sent.
     */
    public static void addImage(Context context, File file) throws FileNotFoundException {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
