package telnonia.com.cn.positions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.common.view.EditScanActivity;
import telnonia.com.cn.common.view.ScanLoginActivity;
import telnonia.com.cn.http.HttpNetNew;

/** Signing in to the web site by scanning its code: a QR picture made here, read by the scan screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {
    private static final int SIZE = 240;
    private PositionsFixture fx;
    private Map<String, Object> code;

    @Before
    public void setUp() {
        fx = new PositionsFixture();
        fx.signInSeeker();
        code = fx.store.insert("scan_login", Store.row("uuid", "u-7f3a", "state", 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The site's code: its address with host and uuid, signed the way the app checks it. */
    private static String siteCode(String uuid) {
        HashMap<String, String> signed = new HashMap<>();
        signed.put("host", "www.hiring-portal.example");
        signed.put("uuid", uuid);
        return "https://www.hiring-portal.example/scan/login?host=www.hiring-portal.example&uuid=" + uuid
                + "&apiSign=" + HttpNetNew.getApiSign36(signed);
    }

    /** A camera frame (NV21) showing the QR code of the text, dark modules on white. */
    private static byte[] frame(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        byte[] nv21 = new byte[SIZE * SIZE * 3 / 2];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) nv21[y * SIZE + x] = (byte) (m.get(x, y) ? 0 : 255);
        }
        for (int i = SIZE * SIZE; i < nv21.length; i++) nv21[i] = (byte) 128;
        return nv21;
    }

    private Intent scan(EditScanActivity edit, String text) throws Exception {
        PositionsFixture.click(edit.findViewById(R.id.rl_not_data));
        Intent open = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(ScanLoginActivity.class.getName(), open.getComponent().getClassName());
        ScanLoginActivity scanner = Robolectric.buildActivity(ScanLoginActivity.class, open).setup().get();
        Camera camera = Camera.open();
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(SIZE, SIZE);
        camera.setParameters(p);
        scanner.getCaptureHelper().onPreviewFrame(frame(text), camera);
        camera.release();
        assertTrue(scanner.isFinishing());
        shadowOf(edit).receiveResult(open, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        return shadowOf(scanner).getResultIntent();
    }

    @Test
    public void theScannedSiteCodeIsReportedThenTheLoginConfirmed() throws Exception {
        EditScanActivity edit = Robolectric.buildActivity(EditScanActivity.class).setup().get();
        Intent read = scan(edit, siteCode("u-7f3a"));
        assertEquals(siteCode("u-7f3a"), read.getStringExtra("SCAN_RESULT"));
        PositionsFixture.runUntil(() -> "1".equals(String.valueOf(fx.store.get("scan_login", code.get("id")).get("state"))), 8);
        PositionsFixture.runUntil(() -> edit.findViewById(R.id.ll_data_view).getVisibility() == View.VISIBLE, 10);

        PositionsFixture.click(edit.findViewById(R.id.bt_ok));
        PositionsFixture.runUntil(edit::isFinishing, 8);
        Map<String, Object> row = fx.store.get("scan_login", code.get("id"));
        assertEquals("2", String.valueOf(row.get("state")));
        assertEquals(PositionsFixture.SEEKER, String.valueOf(row.get("userId")));
        assertTrue(PositionsFixture.toasted("登录成功"));
    }

    @Test
    public void aCodeWithAWrongSignatureIsRefusedWithoutAsking() throws Exception {
        EditScanActivity edit = Robolectric.buildActivity(EditScanActivity.class).setup().get();
        int before = fx.server.requests().size();
        scan(edit, siteCode("u-7f3a").replace("uuid=u-7f3a", "uuid=u-0000"));
        PositionsFixture.runUntil(() -> edit.findViewById(R.id.rl_not_data).getVisibility() == View.VISIBLE, 10);
        assertEquals(View.GONE, edit.findViewById(R.id.ll_data_view).getVisibility());
        assertTrue(fx.server.requests().stream().skip(before).noneMatch(r -> r.path().startsWith("/scan/")));
        assertEquals("0", String.valueOf(fx.store.get("scan_login", code.get("id")).get("state")));
    }

    @Test
    public void aCodeWithoutItsQueryOrWithAnEmptyValueIsRefused() throws Exception {
        // a code naming uuid and apiSign but with no "?" before them, and the site's code with an empty uuid
        for (String text : new String[] {siteCode("u-7f3a").replace("?", "/"), siteCode("")}) {
            EditScanActivity edit = Robolectric.buildActivity(EditScanActivity.class).setup().get();
            scan(edit, text);
            PositionsFixture.runUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 10);
            assertEquals(View.VISIBLE, edit.findViewById(R.id.rl_not_data).getVisibility());
            assertEquals(View.GONE, edit.findViewById(R.id.ll_data_view).getVisibility());
        }
        assertEquals("0", String.valueOf(fx.store.get("scan_login", code.get("id")).get("state")));
    }
}
