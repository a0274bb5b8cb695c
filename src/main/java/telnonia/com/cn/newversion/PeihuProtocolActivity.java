/*
 * Shows the notes as a static page: the layout holds the text, the title comes from a string
 * resource, and the back button only closes the screen without returning a result.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import telnonia.com.cn.R;

/**
 * 申请须知: the notes that the part-time nursing join page (UserLoginActivity, UserLoginFragment)
 * opens from its "peihu_protocol_text" link, beside the box the user ticks to agree.
 */
public class PeihuProtocolActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peihu_protocol);
		((TextView) findViewById(R.id.activity_title)).setText(R.string.oldlogin_protocol_title);
		findViewById(R.id.top_bar_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
