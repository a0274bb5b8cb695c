/*
 * Configures its settings in the constructor, so every layout or code path that creates it gets
 * the same setup.
 */
package telnonia.com.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView for course descriptions: JavaScript on, pages fit the width, links open inside it.
 */
public class BrowserView extends WebView {

    public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode zooms the page out to fit the view's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps clicked links loading in this view instead of handing them
        // to another app.
        setWebViewClient(new WebViewClient());
    }
}
