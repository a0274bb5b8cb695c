// Stand-in for the agoo push SDK (org.android.agoo.common.Config): the SDK's settings holder; the
// app names only the class (its class loader).
package org.android.agoo.common;

public final class Config {
    private Config() {
    }
}
