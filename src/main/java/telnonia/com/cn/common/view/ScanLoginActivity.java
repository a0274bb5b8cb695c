/*
 * Runs a QR code scanning screen on top of the zxing CaptureActivity, with its own layout and a
 * back button that closes the screen.
 */
package telnonia.com.cn.common.view;

import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeFormatManager;

import telnonia.com.cn.R;

public class ScanLoginActivity extends CaptureActivity {

    @Override
    public void initUI() {
        super.initUI();

        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();

        // Decoding is limited to QR formats, also accepting vertical and luminance-inverted codes,
        // and a hit vibrates instead of beeping.
        getCaptureHelper()
                .playBeep(false)
                .decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)
                .supportVerticalCode(true)
                .supportLuminanceInvert(true)
                .vibrate(true);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.scan_login_ui;
    }
}
