/*
 * Forwards a click to the banner's closeListener, read at click time so a listener set later is
 * used; a null listener makes the click do nothing.
 */
package com.umeng.message.proguard;

import android.view.View;

/**
 * fb关闭触发器
 */
public final class FloatingCloseProxy implements View.OnClickListener {

    public final FloatingBannerView bannerView;

    public FloatingCloseProxy(FloatingBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void onClick(View v) {
        FloatingDismissListener dismissListener = bannerView.closeListener;
        if (dismissListener != null) {
            dismissListener.onClick(v);
        }
    }
}
