/*
 * Checks the certificate page's upload path. pick writes the given bytes to a temporary file, taps
 * the add button, checks that a pick intent was started and answers it with the file's URI. The
 * tabId extra chooses the certificate type, and the isModify extra in the result set on back says
 * whether anything changed.
 */
package telnonia.com.cn.olddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.DoctorCertificActivity;

/** The doctor's practising certificate picked from the gallery, uploaded and answered as changed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class DoctorCertificateTest extends OldDoctorTestBase {

    private void pick(DoctorCertificActivity a, byte[] picture) throws Exception {
        File f = File.createTempFile("cert", ".png");
        Files.write(f.toPath(), picture);
        tap(a, R.id.cert_add_btn);
        Intent pickIntent = shadowOf(a).getNextStartedActivity();
        assertNotNull(pickIntent);
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        // Answered with RESULT_OK, the page receives the picture through the result's data URI.
        shadowOf(a).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void aPickedCertificateIsUploadedAndReportedAsChanged() throws Exception {
        signedInDoctor("od-1101");
        DoctorCertificActivity a = open(DoctorCertificActivity.class, new Intent().putExtra("tabId", 1));
        pick(a, new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        assertTrue(toastShows(a.getString(R.string.cert_uploaded), 15));
        // Opened with tabId 1, the page stores a certificate row with CerType 1.
        assertEquals("1", store.one("old_doctor_certificate", "DoctorId", "od-1101").get("CerType"));
        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The default of false means this passes only if the page sets isModify to true.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isModify", false));
    }

    @Test
    public void anEmptyPictureIsRefusedAndNothingChanges() throws Exception {
        signedInDoctor("od-1102");
        DoctorCertificActivity a = open(DoctorCertificActivity.class, new Intent().putExtra("tabId", 2));
        pick(a, new byte[0]);
        assertTrue(toastShows(a.getString(R.string.cert_failed), 15));
        assertEquals(0, store.count("old_doctor_certificate", "DoctorId", "od-1102"));
        a.onBackPressed();
        // The default of true means the extra must be present and false; a null result intent
        // would also fail the test.
        assertTrue(!shadowOf(a).getResultIntent().getBooleanExtra("isModify", true));
    }
}
