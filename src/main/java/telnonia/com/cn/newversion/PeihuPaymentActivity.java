/*
 * Shows a recharge or order payment page in an embedded WebView and returns whether it was paid to
 * the starting activity. onCreate takes the url and POST body from the intent and calls loadUrl,
 * which configures the WebView, posts the body and installs MyWebViewClient. When either of two
 * result pages finishes, the client fetches it again with Jsoup on a worker thread. Then, on the
 * UI thread, it puts a boolean isPay extra, shows a toast and finishes.
 */
package telnonia.com.cn.newversion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.ui.base.BaseActivity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.util.EncodingUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class PeihuPaymentActivity  extends BaseActivity implements View.OnClickListener{
	private TextView activity_back_btn;
	private WebView webview;
	private TextView activity_title_content;
	private String url;
	private String params;
	private Thread thread;
	/**
	 * Holds the activity so the nested Runnables can build toasts.
	 */
	private Context mBaseContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_payment);
		mBaseContext = this;
		activity_back_btn = (TextView) findViewById(R.id.top_bar_back_btn);
		activity_back_btn.setOnClickListener(this);
		activity_title_content = (TextView) findViewById(R.id.activity_title);
		activity_title_content.setText("网页支付");
		url = getIntent().getStringExtra("url");
		params = getIntent().getStringExtra("params");
		webview = (WebView) findViewById(R.id.website_view); 	
		loadUrl();	
	}
	
	/**
	 * 加载支付页面
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadUrl(){
		showProgressDialog("正在加载");
		// Used only as the Runnable handed to runOnUiThread; it is never started as a thread.
		thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// 开启JavaScript支持  
				webview.getSettings().setJavaScriptEnabled(true);
				// 开启插件支持
				webview.getSettings().setPluginsEnabled(true);
				// 设置可以支持缩放
				webview.getSettings().setSupportZoom(true);
				// 设置出现缩放工具
				webview.getSettings().setBuiltInZoomControls(true);
				// Images stay blocked until onPageFinished first runs.
				webview.getSettings().setBlockNetworkImage(true);
				
				webview.postUrl(url, EncodingUtils.getBytes(params, "utf-8"));
				MyWebViewClient myWebView = new MyWebViewClient();
				webview.setWebViewClient(myWebView);
				
			}
		});
		webview.addJavascriptInterface(new Object() {
            @SuppressWarnings("unused")
            public void clickOnAndroid(int a) {
            	
            }
        }, "demo");
		// A WebView is set up and asked for its page on the UI thread, so the Runnable runs there.
		runOnUiThread(thread);
	}
	
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			webview.getSettings().setBlockNetworkImage(false);
			//判断是否是支付结果页面
			if (url.contains("http://pay.example/WS_WAP_PAYWAP/SyncNurseRechargeResult.aspx") ||
					url.contains("http://pay.example/WS_WAP_PAYWAP/SyncNurseOrderPayResult.aspx")){
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							URL myURL = new URL(url);
							// This is a second request with a 5000 ms timeout, not the WebView's
							// own content.
							final Document Doc = Jsoup.parse(myURL, 5000);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Element s =Doc.getElementById("JY_PAY_STATE");
									// 获取支付结果标签，JY_PAY_FAILED为支付失败
									String str = s == null ? "JY_PAY_FAILED" : s.text();
									Intent pay_result = new Intent();
									if(str.equals("JY_PAY_FAILED")){
										pay_result.putExtra("isPay", false);
										Toast.makeText(mBaseContext, "充值失败", Toast.LENGTH_SHORT).show();
									} else {
										pay_result.putExtra("isPay", true);
										Toast.makeText(mBaseContext, "充值成功", Toast.LENGTH_SHORT).show();
									}
									// RESULT_OK is used in both cases, so the caller must read
									// isPay.
									setResult(RESULT_OK,pay_result);
									finish();				
								}
							});
						} catch (MalformedURLException e){
							// A failed fetch sets no result and keeps the activity open.
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}	
					}
				}).start();
			}
			// Unlike PaymentActivity there is no delay: the dialog is dismissed as soon as any
			// page finishes.
			dismissProgressDialog();
		}
		
		@Override
		public void onReceivedError(
				android.webkit.WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Errors only close the dialog; the page stays and no result is set.
			dismissProgressDialog();
		};
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			// Leaves the default RESULT_CANCELED, so no isPay extra reaches the caller.
			this.finish();
			break;
		}
	}
	
}
