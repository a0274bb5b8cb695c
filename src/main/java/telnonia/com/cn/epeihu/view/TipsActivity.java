/*
 * Shows a titled web page whose address and title both come from the launching intent.
 */
package telnonia.com.cn.epeihu.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import telnonia.com.cn.R;
import telnonia.com.cn.base.ToolBarActivity;

/**
 * The sign-up agreement: the page at the "WebUrl" extra under the "TITLE" extra.
 */
public class TipsActivity extends ToolBarActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tips);
        setContentTitleViewText(getIntent().getStringExtra("TITLE"));
    }

    @Override
    protected void initData() {
        WebView webView = (WebView) findViewById(R.id.web_tips);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("WebUrl"));
    }
}
