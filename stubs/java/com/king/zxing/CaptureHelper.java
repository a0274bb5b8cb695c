/* Stand-in for zxing-lite 1.x (com.king.zxing), whose 1.x line no registry here serves: the scan screen the app extends, decoding camera preview frames with zxing core (Maven). */
package com.king.zxing;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes the camera's preview frames (NV21: the luminance plane first) and hands the first code
 * found to the activity; with continuousScan it keeps scanning after a result.
 */
public class CaptureHelper implements Camera.PreviewCallback {

    private final CaptureActivity activity;
    private Collection<BarcodeFormat> formats = DecodeFormatManager.ALL_FORMATS;
    private boolean playBeep;
    private boolean vibrate;
    private boolean supportVerticalCode;
    private boolean fullScreenScan;
    private boolean continuousScan;
    private boolean supportLuminanceInvert;
    private boolean done;

    CaptureHelper(CaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * Only stored: this stub never reads playBeep or vibrate, so no sound or vibration follows a
     * result, unlike zxing-lite, whose CaptureHelper beeps and vibrates on a result when these are
     * on.
     */
    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> formats) {
        this.formats = formats;
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        this.supportVerticalCode = supportVerticalCode;
        return this;
    }

    public CaptureHelper fullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    /** Also read codes printed light on dark. */
    public CaptureHelper supportLuminanceInvert(boolean supportLuminanceInvert) {
        this.supportLuminanceInvert = supportLuminanceInvert;
        return this;
    }

    /** The text of the code in a width x height NV21 frame, or null when none is found. */
    public String decode(byte[] data, int width, int height) {
        MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // This stub always decodes the whole preview frame and uses fullScreenScan only as the
        // TRY_HARDER hint, whereas zxing-lite decodes just the framing rectangle unless
        // fullScreenScan is set.
        hints.put(DecodeHintType.TRY_HARDER, fullScreenScan);
        reader.setHints(hints);
        Result result = decode(reader, data, width, height);
        if (result == null && supportVerticalCode) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[y * width + x];
                }
            }
            result = decode(reader, rotated, height, width);
        }
        if (result == null && supportLuminanceInvert) {
            byte[] inverted = new byte[width * height];
            for (int i = 0; i < inverted.length; i++) {
                inverted[i] = (byte) (255 - (data[i] & 0xff));
            }
            result = decode(reader, inverted, width, height);
        }
        return result == null ? null : result.getText();
    }

    private static Result decode(MultiFormatReader reader, byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (done || data == null || camera == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            done = !continuousScan;
            activity.onResultCallback(text);
        }
    }
}
