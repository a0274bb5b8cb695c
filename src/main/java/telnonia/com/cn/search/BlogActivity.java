/*
 * Runs a title-less share dialog for text passed in the "text" extra. SMS opens the messaging app
 * with a prefixed body, the two weibo buttons hand the text to UMSnsService, and cancel simply
 * closes. Every button finishes the activity after acting.
 */
package telnonia.com.cn.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.umeng.api.sns.UMSnsService;

import telnonia.com.cn.R;

import java.util.HashMap;

/**
 * 分享弹窗（短信、新浪微博、腾讯微博）
 */
public class BlogActivity
	extends Activity {

	private Button dialog_bt_fx_sina;
	private Button dialog_bt_fx_tencent;
	private Button dialog_bt_fx_sms;
	private Button dialog_bt_cancel;
	private Context _context;
	private String text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fx);
		_context = this;
		dialog_bt_fx_sina = (Button) findViewById(R.id.dialog_bt_fx_sina);
		dialog_bt_fx_tencent = (Button) findViewById(R.id.dialog_bt_fx_tencent);
		dialog_bt_fx_sms = (Button) findViewById(R.id.dialog_bt_fx_sms);
		dialog_bt_cancel = (Button) findViewById(R.id.dialog_bt_cancel);
		// 文本内容
		Intent intent = getIntent();
		// May be null when the extra is absent; the SMS button checks for this, while the weibo
		// buttons pass the value through unchanged.
		text = intent.getStringExtra("text");
		// 分享短信***

		dialog_bt_fx_sms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Non-empty text opens an SMS composer with no recipient, whose body is the
				// cn_share string followed by the text. Empty or null text shows forwarding_fails
				// instead.
				if (text != null && !"".equals(text)) {
					Uri uri = Uri.parse("smsto:");
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body",
							_context.getResources().getString(R.string.cn_share)
									+ text);
					startActivity(it);
					finish();
				} else {
					Toast.makeText(
							_context,
							_context.getResources().getString(
									R.string.forwarding_fails), Toast.LENGTH_LONG)
							.show();
					finish();
				}
			}
		});

		// 分享至新浪***
		dialog_bt_fx_sina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both weibo shares put the text under the key "zhiweiinfo" and pass null as the
				// third argument.
				final HashMap<String, String> map = new HashMap<String, String>();
				map.put("zhiweiinfo", text);
				UMSnsService.shareToSina(BlogActivity.this, map, null);
				finish();
			}
		});

		// 分享至腾讯***
		dialog_bt_fx_tencent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final HashMap<String, String> map = new HashMap<String, String>();
				map.put("zhiweiinfo", text);
				UMSnsService.shareToTenc(BlogActivity.this, map, null);
				finish();
			}

		});
		// 取消***
		dialog_bt_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});

	}

}
