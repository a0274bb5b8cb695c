/* Stand-in for zxing-lite 1.x (com.king.zxing), whose 1.x line no registry here serves: the scan screen the app extends, decoding camera preview frames with zxing core (Maven). */
package com.king.zxing;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/**
 * The scan screen: shows getLayoutId(), opens the back camera while resumed (previewing on the
 * layout's surfaceView when it has one) and decodes its preview; the first code read is returned to the caller as the "SCAN_RESULT" extra.
 */
public abstract class CaptureActivity extends AppCompatActivity {

    public static final String KEY_RESULT = "SCAN_RESULT";

    private CaptureHelper captureHelper;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        captureHelper = new CaptureHelper(this);
        initUI();
    }

    public abstract int getLayoutId();

    public void initUI() {
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            if (camera != null) {
                int id = getResources().getIdentifier("surfaceView", "id", getPackageName());
                View surface = id == 0 ? null : findViewById(id);
                if (surface instanceof SurfaceView && ((SurfaceView) surface).getHolder().getSurface().isValid()) {
                    camera.setPreviewDisplay(((SurfaceView) surface).getHolder());
                } else {
                    camera.setPreviewTexture(new SurfaceTexture(0));
                }
                camera.setPreviewCallback(captureHelper);
                camera.startPreview();
            }
        } catch (RuntimeException | IOException e) {
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    /** A code was read: return it to the caller. */
    public boolean onResultCallback(String result) {
        setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, result));
        finish();
        return true;
    }
}
