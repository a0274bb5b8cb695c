/*
 * Shows a web page whose address and optional title arrive as intent extras, in a WebView set up
 * for JavaScript, zoom, DOM storage, geolocation and an app cache. initView binds the layout,
 * configures the settings, starts loading and installs the handlers: the page client toggles the
 * loading view and sets the header title, the chrome client asks the user about location requests,
 * and the download listener hands files to another app. WHICH_PATH is read once from the extras
 * and decides whether leaving just closes this screen or routes on through intoHome. The back key
 * and the header back button share that branch.
 */
package telnonia.com.cn.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.view.ChangeVersionActivity;
import telnonia.com.cn.common.view.GuideActivity;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.company.CompanyHomeActivity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.Util;

/**
 * 广告启动页面
 */

@SuppressLint("SetJavaScriptEnabled")
public class ADWebActivity extends BaseActivity {
    @BindView(R.id.contact_webView)
    WebView mWebView;
    @BindView(R.id.loading_layout)
    LinearLayout loadingView;

    private WebSettings webSetting;
    private int scrollBarStyle = 1;
    private Intent intent;
    private String urlTitle;
    /**
     * WHICH_PATH must equal this value for leaving the page to go through intoHome instead of
     * simply closing the screen.
     */
    public static final int SPLASH_AD = 0x110;
    /**
     * Stays 0 when the extra is absent, because Bundle.getInt defaults to 0, so only callers that
     * pass SPLASH_AD get the splash routing.
     */
    private int WHICH_PATH;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mWebView.getWindowToken(), 0);
    }


    @Override
    protected void initView() {
        class JsObject {
            @Override
            @JavascriptInterface
            public String toString() {
                return "injectedObject";
            }
        }
        // The layout must be set and bound before any bound field such as mWebView is used, which
        // is why both happen at the top of initView.
        setContentView(R.layout.apk_webview);
        ButterKnife.bind(this);

        intent = getIntent();
        webSetting = this.mWebView.getSettings();
        webSetting.setDefaultTextEncodingName("utf-8");
        this.mWebView.setScrollBarStyle(scrollBarStyle);// 滚动条风格
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
//启用数据库
        webSetting.setDatabaseEnabled(true);
        webSetting.setLoadsImagesAutomatically(true);

//设置定位的数据库路径
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                .getPath();
        webSetting.setGeolocationEnabled(true);
        webSetting.setGeolocationDatabasePath(dir);
        webSetting.setLoadWithOverviewMode(true);

        webSetting.setDomStorageEnabled(true);
        mWebView.loadData("", "text/html", null);
        // Precondition: the intent carries extras with a WebUrl string. UrlTitle is optional; when
        // it is empty, onPageFinished shows the page's own title.
        mWebView.loadUrl(intent.getExtras().getString("WebUrl"));
        urlTitle = getIntent().getExtras().getString("UrlTitle");

        // If reading the extra throws, the exception is swallowed and WHICH_PATH keeps its default
        // of 0.
        try {
            WHICH_PATH = intent.getExtras().getInt("WHICH_PATH");
        } catch (Exception e) {

        }

// 开启application cache
        webSetting.setAppCacheMaxSize(1024 * 1024 * 10);

        // The cache limit set above is 10 MB (1024 * 1024 * 10 = 10,485,760 bytes), kept in the
        // app-private directory named "cache".
        String appCacheDir = this.getApplicationContext().getDir(
                "cache", Context.MODE_PRIVATE).getPath();

        webSetting.setAppCachePath(appCacheDir);
        // File access is turned off both for this page and for scripts running in pages loaded
        // from file URLs.
        webSetting.setAllowFileAccess(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAppCacheEnabled(true);


        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                String title = "";
                // An explicit UrlTitle wins over the document title.
                if (Util.StringisNull(getUrlTitle())) {
                    title = view.getTitle();
                } else {
                    title = getUrlTitle();
                }
                try {
                    // Long titles are cut for the header bar: a 12-character title keeps its first
                    // 9 characters and gains "...", while a title of 8 or fewer characters shows
                    // unchanged.
                    if (title.length()>8)
                        title = title.substring(0,9) + "...";
                    tvTit.setText(title);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Hides the indicator that onPageStarted made visible, so the indicator covers
                // each navigation from start to finish.
                loadingView.setVisibility(View.GONE);
                // Turns image loading back on if it was disabled, so images appear once a page has
                // finished.
                if (!getWebSetting().getLoadsImagesAutomatically())
                    getWebSetting().setLoadsImagesAutomatically(true);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links are handed to whichever app handles ACTION_VIEW for them. If no such
                // app exists, the error is only logged and the page stays where it is.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Every other link loads in this same WebView. Returning true stops WebView
                    // from handling the link itself, which keeps the history in mWebView for the
                    // back key.
                    view.loadUrl(url);
                }
                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingView.setVisibility(View.VISIBLE);
            }

        });

        this.mWebView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // The dialog cannot be dismissed by tapping outside, so the page only gets an
                // answer through OK or Cancel. The final false passed to invoke means the choice
                // is not kept for later requests.
                new AlertDialog.Builder(ADWebActivity.this)
                        .setMessage(origin + " 请求获取您的位置")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setCancelable(false)
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }


        });


        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not saved here; the URL is passed to another app through
                // ACTION_VIEW.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    WebSettings getWebSetting() {
        return webSetting;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history, and the screen is left only when there is no
        // earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // On the splash path, intoHome starts the next screen and finishes this one. The default
        // back handling below still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && WHICH_PATH == SPLASH_AD) {
            intoHome();
        }
        return super.onKeyDown(keyCode, event);
    }


    String getUrlTitle() {
        return urlTitle;
    }

    private void intoHome() {
        // The isFirst10 flag defaults to true, so a user with no stored value is sent to
        // GuideActivity first.
        if ((Boolean) SpUtil.getInstance().get("isFirst10", true)) {
            startActivity(new Intent(mContext, GuideActivity.class));
            finish();
        } else {
            // Company login is checked before personal login, so a company account always lands on
            // CompanyHomeActivity. Anyone not logged in goes to ChangeVersionActivity.
            if (PrintApplication.getInstance().isCompanyLogined())
                startActivity(new Intent(mContext, CompanyHomeActivity.class));
            else if (PrintApplication.getInstance().isLogined())
                startActivity(new Intent(mContext, HomeActivity.class));
            else
                startActivity(new Intent(mContext, ChangeVersionActivity.class));
            // Finishing keeps this page out of the back stack behind whichever screen was started.
            finish();
        }
    }


    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        // The header back button mirrors the back key, except that it never steps back through
        // page history.
        if (WHICH_PATH == SPLASH_AD) {
            intoHome();
        } else {
            finish();
        }
    }
}
