// Stand-in for UMeng one-tap phone sign-in (com.umeng.umverify): no carrier sign-in here, so every
// token request fails and the app falls back to its own sign-in screens.
package com.umeng.umverify.view;

import android.view.View;

public abstract class UMAbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
