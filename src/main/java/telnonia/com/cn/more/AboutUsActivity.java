/*
 * Shows the "About us" page from Util.ABOUT_US_URL in a WebView, with a back button that closes
 * the screen and a right button that reloads the page. The WebView cache is cleared before the
 * first load and again on destroy. Loads bypass the cache, so each visit fetches the page from the
 * network.
 */
package telnonia.com.cn.more;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.util.Util;

public class AboutUsActivity extends Activity {
	private Context context = AboutUsActivity.this;
	private WebView webView;
	private View.OnClickListener myOnClickListener;
	private ImageView titleButton;
	private TextView titleText;
	private Button rightBtn;
	private LinearLayout loadingView;
	private SharedPreferences search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		search = getSharedPreferences("search", MODE_PRIVATE);
		webView = (WebView)findViewById(R.id.more_page_content_text);
		titleButton = (ImageView) findViewById(R.id.interview_title_leftimg);
		titleText = (TextView) findViewById(R.id.interview_title_textview);
		rightBtn = (Button)findViewById(R.id.interview_title_rightimg);
		rightBtn.setVisibility(View.VISIBLE);
		loadingView = (LinearLayout) findViewById(R.id.loadingview);
		titleText.setText("关于我们");
		loadNetPage();
		initMainUIListener();
	}
	private void loadNetPage() {
		clearWebViewCache();
		// Loading empty HTML first blanks the view before the network page arrives.
		webView.loadDataWithBaseURL(null, "", "text/html","utf-8",null);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl(Util.ABOUT_US_URL);
	}
	private void initMainUIListener(){
		myOnClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch(v.getId()){
					case R.id.interview_title_leftimg:
						finish();
						break;
					case R.id.interview_title_rightimg:
						// Reload repeats the blanking so old content disappears while the page is
						// fetched again; the cache is not cleared here.
						if (webView != null) {
							webView.loadDataWithBaseURL(null, "", "text/html","utf-8",null);
							webView.loadUrl(Util.ABOUT_US_URL);
						}
						break;
				default:
					break;
				}
			}
		};
		// The null checks let the screen open even if the layout lacks one of these views.
		if(titleButton != null){
			titleButton.setOnClickListener(myOnClickListener);
		}
		if(rightBtn != null){
			rightBtn.setOnClickListener(myOnClickListener);
		}
	}


	private void clearWebViewCache() {
		webView.clearCache(true);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearWebViewCache();
	}
}
