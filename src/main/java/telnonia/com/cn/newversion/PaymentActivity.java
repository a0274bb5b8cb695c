/*
 * Shows a payment page in an embedded WebView and reports the outcome to the starting activity.
 * onCreate takes the url and POST body from the intent and calls loadUrl, which opens a loading
 * dialog, configures the WebView, posts the body and installs MyWebViewClient. When the payment
 * result page finishes, the client fetches it again with Jsoup on a worker thread, then returns a
 * result extra on the UI thread and finishes. The dialog closes when any page finishes or fails.
 */
package telnonia.com.cn.newversion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.util.ToastDialog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.util.EncodingUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class PaymentActivity extends Activity implements View.OnClickListener{
	private TextView activity_back_btn;
	private WebView webview;
	private TextView activity_title_content;
	private String url;
	private String params;
	/**
	 * Used only as the Runnable passed to runOnUiThread; it is never started as a thread.
	 */
	private Thread thread;
	// 加载框
	private CustomDialog mCustomDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_payment);
		activity_back_btn = (TextView) findViewById(R.id.top_bar_back_btn);
		activity_back_btn.setOnClickListener(this);
		activity_title_content = (TextView) findViewById(R.id.activity_title);
		activity_title_content.setText("支付");
		url = this.getIntent().getStringExtra("url");
		params = this.getIntent().getStringExtra("params");
		webview = (WebView) findViewById(R.id.website_view); 	
		loadUrl();	
	}
	
	/**
	 * 加载支付页面
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadUrl(){
		showProgressDialog("正在加载");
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
			if (url.contains("http://pay.example/WS_WAP_PAYWAP/SyncPayResult.aspx")){
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							URL myURL = new URL(url);
							// This is a second request with a 5000 ms timeout, not the WebView's
							// own content, and it stays off the UI thread.
							final Document Doc = Jsoup.parse(myURL, 5000);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Element s =Doc.getElementById("JY_PAY_STATE");
									// 获取支付结果标签，0支付成功，其他为支付失败
									String str = s == null ? "" : s.text();
									ToastDialog.showToast(PaymentActivity.this, str);
									// 支付成功
									if(str.equals("0")){
										Intent pay_result = new Intent();
										pay_result.putExtra("result", "0");
										setResult(RESULT_OK,pay_result);
										finish();
									}
									// 支付失败
									else{
										Intent pay_result = new Intent();
										pay_result.putExtra("result", "1");
										setResult(RESULT_OK,pay_result);
										finish();
									}	
								}
							});
						} catch (MalformedURLException e){
							// On a failed fetch no result is set and the activity stays open.
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}	
					}
				}).start();
			}
			// The dialog closes 500 ms after any page finishes, whatever the result check did.
			view.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// 关闭请求动画
					hideProgressDialog();
				}
			}, 500);
		}
		
		@Override
		public void onReceivedError(
				android.webkit.WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Errors only close the dialog; no result is set.
			hideProgressDialog();
		};
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			// Leaves the default RESULT_CANCELED, with no result extra.
			this.finish();
			break;
		}
	}
	
	/**
	 * 显示加载框
	 */
	private void showProgressDialog(String str) {
		// Each call replaces the field, so only the latest dialog can be dismissed later.
		mCustomDialog = new CustomDialog(this, str);
		if (mCustomDialog != null) {
			mCustomDialog.show();
		}
	}

	/**
	 * 隐藏加载框
	 */
	private void hideProgressDialog() {
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			// Clearing the field makes repeated hide calls do nothing.
			mCustomDialog = null;
		}
	}
}
