/*
 * Shows the corporate culture page from Util.COMPANY_CULTURE_URL in a WebView whose back button
 * closes the screen. Like the other info screens, the cache is cleared before loading and on
 * destroy, and loads bypass it. JavaScript and zoom are enabled on the view.
 */
package telnonia.com.cn.more;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.util.Util;

public class CorporateCultureActivity extends Activity {
	private Context context = CorporateCultureActivity.this;
	private WebView corporateCultureWebview;
	private LinearLayout loadingView;
	private Button titleButton;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.corporate_culture);
		corporateCultureWebview = (WebView)findViewById(R.id.corporate_culture_webview);
		loadingView = (LinearLayout) findViewById(R.id.loadingview);
		titleButton = (Button) findViewById(R.id.top_bar_back_btn);
		titleText = (TextView) findViewById(R.id.activity_title);
		// The page load starts before the title is set; loadUrl returns at once, so the order does
		// not delay the title.
		loadNetPage();
		titleText.setText("企业文化");
		titleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CorporateCultureActivity.this.finish();
			}
		});
	}
	private void initData() {
		int rawId = R.raw.culture;
		String content = MoreUtil.getContent(rawId, this);
		corporateCultureWebview.loadDataWithBaseURL(null, content, "text/html","utf-8",null);
	}
	
	private void loadNetPage() {
		clearWebViewCache();
		corporateCultureWebview.getSettings().setJavaScriptEnabled(true);
		corporateCultureWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		corporateCultureWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Zoom is allowed; no built-in zoom controls are turned on here.
		corporateCultureWebview.getSettings().setSupportZoom(true);
		corporateCultureWebview.loadUrl(Util.COMPANY_CULTURE_URL);
	}

	private void clearWebViewCache() {
		// true also removes the cache's disk files, not only the in-memory copy.
		corporateCultureWebview.clearCache(true);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearWebViewCache();
	}
}
