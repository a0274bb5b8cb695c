/*
 * Shows an "About us" screen whose body is a remote page loaded into a WebView, with a back button
 * and a reload button in the title bar. onCreate looks up the views first, then loads the page,
 * then attaches one shared click listener to both title buttons. The WebView cache is cleared
 * before each page load and again when the activity is destroyed.
 */
package telnonia.com.cn.my.setting.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;

public class AboutUsActivity extends Activity {
	private ImageView titleButton;
	private TextView titleText;
	private OnClickListener myOnClickListener;

	private WebView webView;
	private Button rightBtn;
	private LinearLayout loadingView;

	/**
	 * The listener is attached only to buttons that were found in the layout, so it must run after
	 * onCreate's view lookups or nothing gets wired.
	 */
	private void initMainUIListener() {
		myOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.interview_title_leftimg:
					finish();
					break;
				case R.id.interview_title_rightimg:
					if(webView!=null){
						// Blanking the WebView first means the old content is not left on screen
						// while the page is fetched again.
						webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
						webView.loadUrl("http://m.jobsite.example//toAbout");

					}

					break;
				}
			}
		};

		if (titleButton != null)
			titleButton.setOnClickListener(myOnClickListener);
		if (rightBtn != null)
			rightBtn.setOnClickListener(myOnClickListener);
	}

	/**
	 * Uses webView without a null check, so it must run after onCreate has assigned it.
	 */
	private void loadNetPage() {
		 clearWebViewCache();

		webView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Together with the cache clear, this makes every visit fetch the page from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		String url = "http://"+"m.jobsite.example//toAbout";
		webView.loadUrl(url);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		webView = (WebView) findViewById(R.id.more_page_content_text);
		titleButton = (ImageView) findViewById(R.id.interview_title_leftimg);
		titleText = (TextView) findViewById(R.id.interview_title_textview);
		rightBtn = (Button) findViewById(R.id.interview_title_rightimg);
		rightBtn.setVisibility(View.VISIBLE);
		loadingView = (LinearLayout) findViewById(R.id.loadingview);
		titleText.setText("关于我们");
		// The page load does not depend on the listeners, so it can start before they are
		// attached.
		loadNetPage();
		initMainUIListener();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearWebViewCache();

	}
	
	private void clearWebViewCache() {
		webView.clearCache(true);
	}

	
	

}
