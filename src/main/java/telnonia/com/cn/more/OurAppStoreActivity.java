/*
 * Shows the recommended-apps page from Util.APP_STORE_URL in a WebView, hiding the loading view
 * once a page finishes. Links tapped in the page are not followed inside the WebView but handed to
 * other apps. The cache is cleared before loading and on destroy, and loads bypass it.
 */
package telnonia.com.cn.more;

import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.util.Util;

public class OurAppStoreActivity extends Activity {
	private Context context = OurAppStoreActivity.this;
	private WebView mWebView;
	private TextView title;
	private Button leftBtn;
	private LinearLayout loadingview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMainUI();
	}

	private void initMainUI() {
		setContentView(R.layout.app_store);
		title = ((TextView)findViewById(R.id.activity_title));
		if(title != null){
			title.setText("应用推荐");
		}
		leftBtn = (Button)findViewById(R.id.top_bar_back_btn);
		if(leftBtn != null){
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OurAppStoreActivity.this.finish();
				}
			});
		}
		mWebView = (WebView)findViewById(R.id.app_store_webview);
		loadingview = (LinearLayout) findViewById(R.id.loadingview);
		loadNetPage();
	}

	private void loadNetPage() {
		clearWebViewCache();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.loadUrl(Util.APP_STORE_URL);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for each finished page load, so the loading view stays hidden after the
				// first page.
				loadingview.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				try {
					startActivity(it);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
		});
	}

	private void clearWebViewCache() {
		mWebView.clearCache(true);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearWebViewCache();
	}
}
