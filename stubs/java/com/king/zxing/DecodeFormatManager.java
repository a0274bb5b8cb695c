/* Stand-in for zxing-lite 1.x (com.king.zxing), whose 1.x line no registry here serves: the scan screen the app extends, decoding camera preview frames with zxing core (Maven). */
package com.king.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

public final class DecodeFormatManager {
    public static final Collection<BarcodeFormat> QR_CODE_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));
    public static final Collection<BarcodeFormat> ALL_FORMATS = Collections.unmodifiableSet(EnumSet.allOf(BarcodeFormat.class));

    private DecodeFormatManager() {
    }
}
