/*
 * Shows QQ's mobile authorization page in a WebView, building the request URL from the static
 * base, with a back button that closes the screen. The page client shows a progress view as pages
 * start or redirect and hides it when they finish or fail. The BaseUIListener callbacks only log
 * results; doComplete also flushes WebView cookies through CookieSyncManager.
 */
package telnonia.com.cn.qq;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.tauth.UiError;

import telnonia.com.cn.R;

import org.json.JSONObject;

public class QQLoginActivity
	extends Activity
	implements BaseUIListener {
	private static String mUrl = "https://openmobile.qq.com/oauth2.0/m_authorize?";
	private Button leftBtn;
	private TextView title;
	private WebView qqLogin;
	private QQViewClient mQQViewClient;
	private View progressbar;
	private View.OnClickListener myOnClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMainUI();
		initMainUIListener();
	}

	private void initMainUI() {
		// 在基础地址上拼接授权参数，避免重复打开时参数被重复追加
		String url = mUrl;
		// The query asks for a token response with the get_simple_userinfo scope; each value is
		// appended without encoding, so values must already be URL-safe.
		url += "response_type=" + "token";
		url += "&client_id=" + "YOUR_QQ_APP_ID";
		url += "&redirect_uri=" + "http://open.z.qq.com/moc2/success.jsp";
		url += "&scope=" + "get_simple_userinfo";

		setContentView(R.layout.qq_login_layout);

		leftBtn = (Button) findViewById(R.id.top_bar_back_btn);
		title = (TextView) findViewById(R.id.activity_title);
		// The title, WebView and back button are each null-checked, so a layout missing one of
		// them still opens.
		if (title != null) {
			title.setText(R.string.resume_title_qq_login);
		}

		progressbar = findViewById(R.id.show_progress_bar);

		qqLogin = (WebView) findViewById(R.id.qq_login_webview);
		if (qqLogin != null) {
			// Created before any page loads; doComplete's CookieSyncManager.getInstance() relies
			// on this instance, and it is made only when the WebView is found.
			CookieSyncManager.createInstance(this);
			qqLogin.setVerticalScrollBarEnabled(false);
			qqLogin.setHorizontalScrollBarEnabled(false);
			qqLogin.requestFocus();
			qqLogin.getSettings().setJavaScriptEnabled(true);
			qqLogin.getSettings().setBuiltInZoomControls(true);
			qqLogin.getSettings().setSupportZoom(true);
			// Caching is off, so every visit fetches the authorization page fresh.
			qqLogin.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			mQQViewClient = new QQViewClient();
			qqLogin.setWebViewClient(mQQViewClient);
			qqLogin.loadUrl(url);
		}

	}

	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.top_bar_back_btn:
					finish();
					break;
				default:
					break;
				}
			}
		};
		if (leftBtn != null) {
			leftBtn.setOnClickListener(myOnClickListener);
		}
	}

	/**
	 * Both progress helpers post to the UI thread, so the page client's callbacks can call them
	 * from any thread.
	 */
	private void showProgress() {
		QQLoginActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				progressbar.setVisibility(View.VISIBLE);

			}
		});
	}

	private void hideProgress() {
		QQLoginActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				progressbar.setVisibility(View.GONE);

			}
		});

	}

	// 页面加载时显示/隐藏进度条
	private class QQViewClient
		extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideProgress();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showProgress();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Redirects raise the progress view; onPageFinished or onReceivedError hides it again.
			showProgress();
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			hideProgress();
		}

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onComplete(JSONObject values) {
		System.out.println("onComplete:" + values.toString());
	}

	@Override
	public void onError(UiError e) {
		System.out.println("onError:" + e.toString());
	}

	@Override
	public void doComplete(JSONObject values) {
		// Flushes WebView cookies to storage before logging the result.
		CookieSyncManager.getInstance().sync();
		System.out.println("doComplete:" + values.toString());
	}
}
