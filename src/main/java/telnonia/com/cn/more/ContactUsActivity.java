/*
 * Shows the "Contact us" page from Util.CONTACT_US_URL in a WebView with JavaScript and zoom
 * enabled; the back button closes the screen. The cache is cleared before loading and on destroy,
 * and loads bypass it, so the page always comes from the network.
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

public class ContactUsActivity extends Activity {
	private Context context = ContactUsActivity.this;
	private WebView contactUsWebview;
	private Button titleButton;
	private TextView titleText;
	private LinearLayout loadingView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
		contactUsWebview = (WebView)findViewById(R.id.contact_us_webview);
		titleButton = (Button)findViewById(R.id.top_bar_back_btn);
		loadingView = (LinearLayout) findViewById(R.id.loadingview);
		titleText = (TextView) findViewById(R.id.activity_title);
		titleText.setText("联系我们");
		titleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ContactUsActivity.this.finish();
			}
		});
		// Runs after the title and back button are set; loadUrl returns at once and the page loads
		// in the background.
		loadNetPage();
	}

	private void initData() {
		int rawId = R.raw.contactus;
		String content = MoreUtil.getContent(rawId, this);
		contactUsWebview.loadDataWithBaseURL(null, content, "text/html","utf-8",null);
	}
	private void loadNetPage() {
		clearWebViewCache();
		contactUsWebview.getSettings().setJavaScriptEnabled(true);
		contactUsWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Scrollbars are drawn over the content edge, outside the padding, without taking layout
		// width.
		contactUsWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		contactUsWebview.getSettings().setSupportZoom(true);
		contactUsWebview.loadUrl(Util.CONTACT_US_URL);
	}

	private void clearWebViewCache() {
		contactUsWebview.clearCache(true);
	}
	@Override
	protected void onDestroy() {
		// clearCache(true) also deletes disk files, so no copy of the page stays after the screen
		// closes.
		super.onDestroy();
		clearWebViewCache();
	}
}
