/*
 * Shows the detail page for one resume promotion option and lets the user go buy it or view
 * payment history. The option comes from the int extra "type": 0, 1 and 2 each fill the title,
 * logo, card text and image, description and button label from their own resources, while any
 * other value leaves the layout as inflated. The confirm button passes the same type on to
 * MyresumeSpreadBuyActivity, and the header's right button opens MyResumePayRecord.
 */
package telnonia.com.cn.newversion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.L;

public class MyresumeSpreadDetailActivity extends BaseActivity {
	
    /**
     * -1 means no option; it is kept when the extra is absent and is still forwarded by the buy
     * button.
     */
    private int spreadType = -1;
    
    private TextView cardTv;
    private ImageView cardImg;
    private Button confirmBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myresume_spread_detail_lay);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's handling runs first, then the three ids below are handled here.
		super.onClick(v);
		switch(v.getId()){
        case R.id.detail_btn:	//开通推广
        	gotoSpreadbuy(spreadType);
        	break;
		case R.id.top_bar_back_btn:
			finish();
			break;
		case R.id.top_bar_right_btn_wp:	//支付记录
			
			gotoRecord();
			break;
		}
	}
    
    private void init(){
    	
		findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
		
		// The header's right button is made visible and relabelled here so it serves as the
		// payment record entry.
		Button recordBtn = (Button)findViewById(R.id.top_bar_right_btn_wp);
		recordBtn.setVisibility(View.VISIBLE);
		recordBtn.setOnClickListener(this);
		recordBtn.setText(getString(R.string.pay_record));
		
    	confirmBtn = (Button)findViewById(R.id.detail_btn);
    	confirmBtn.setOnClickListener(this);
    	
    	cardTv = (TextView)findViewById(R.id.detail_card);
    	cardImg = (ImageView)findViewById(R.id.detail_card_icon);
    	
    	// initView writes to cardTv, cardImg and confirmBtn, so it must run after they are looked
    	// up.
    	initView();
    }

	private void initView(){
		
		try{
			spreadType = getIntent().getIntExtra("type", -1);
		}catch(Exception e){
			L.e(e.toString());
		}
		
		// Negative values, including the -1 default, skip every change; values above 2 also fall
		// through the switch with nothing changed.
		if(spreadType >= 0){
			
			switch(spreadType){
			
			case 0:	//置顶
				
				((TextView)findViewById(R.id.activity_title)).setText(getString(R.string.resume_top));
				((ImageView)findViewById(R.id.detail_logo)).setImageResource(R.drawable.settop_icon);
				cardTv.setText(getString(R.string.resume_top));
				cardImg.setImageResource(R.drawable.resume_top);
				((TextView)findViewById(R.id.detail_descrip)).setText(getString(R.string.resume_spread_detail_top));
				confirmBtn.setText(getString(R.string.open_top_service));
				break;
				
			case 1:	//高亮显示
				
				((TextView)findViewById(R.id.activity_title)).setText(getString(R.string.resume_hightlight));
				((ImageView)findViewById(R.id.detail_logo)).setImageResource(R.drawable.hightlight_icon);
				cardTv.setText(getString(R.string.resume_hightlight));
				cardImg.setImageResource(R.drawable.resume_hightlight);
				((TextView)findViewById(R.id.detail_descrip)).setText(getString(R.string.resume_spread_detail_highlight));
				confirmBtn.setText(getString(R.string.open_high_service));
				break;
				
			case 2:	//	高亮置顶
				
				((TextView)findViewById(R.id.activity_title)).setText(getString(R.string.resume_hightlight_top));
				((ImageView)findViewById(R.id.detail_logo)).setImageResource(R.drawable.hightlight_top_icon);
				cardTv.setText(getString(R.string.resume_hightlight_top));
				cardImg.setImageResource(R.drawable.resume_both);
				((TextView)findViewById(R.id.detail_descrip)).setText(getString(R.string.resume_spread_detail_hight_top));
				confirmBtn.setText(getString(R.string.open_high_top_service));
				break;
			}
			
		}
	}
	
	private void gotoRecord(){
		
		Intent intent = new Intent(this,MyResumePayRecord.class);
		startActivity(intent);
	}
	
	/**
	 * type is passed unchanged, so -1 reaches the buy screen when no option was given.
	 */
	private void gotoSpreadbuy(int type){
		
		Intent intent = new Intent(this,MyresumeSpreadBuyActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}
}
