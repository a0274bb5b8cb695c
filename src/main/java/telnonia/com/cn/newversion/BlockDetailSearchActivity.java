/*
 * Search screen scoped to one block, passed in as the "block" extra, with a per-block search
 * history kept in shared preferences. The storage key is `BLOCK_SEARCH_RECORD` followed by the
 * block's forum id, so each block keeps its own history. Submitting a non-blank query saves it and
 * then opens `BlockSearchListinfo`. Returning from that screen with `RESULT_OK` rebuilds the
 * history list. The clear button empties both the on-screen list and the stored record.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.ZhiyouBlockBean;
import telnonia.com.cn.util.SharedPreferenceUtil;
import telnonia.com.cn.util.ToastDialog;

public class BlockDetailSearchActivity extends Activity implements OnClickListener{
	/*标题 控件*/
	private Button backBtn;
	private TextView titleTv,rightBtn;
	/*搜索输入框*/
	private EditText searchEt;
	
	private Button clearHistoryBtn;
	
	private ImageView clearImg;
	
	private LinearLayout historyLay;
	
	private View itemView;
	
	private Context mainContext;
	
	private final String BLOCK_SEARCH_RECORD = "block_search_record";
	private final int REQUEST_SEARCH = 1;
	
	private ZhiyouBlockBean block;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block_detail_search_layout);
		init();
	}
	
	/**
	 * @Description 初始化界面
	 * */
	private void init(){
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		titleTv = (TextView) findViewById(R.id.activity_title);
		rightBtn = (TextView) findViewById(R.id.search_right_btn);
		searchEt = (EditText) findViewById(R.id.search_edit);
		clearHistoryBtn = (Button) findViewById(R.id.search_clear_history);
		historyLay = (LinearLayout) findViewById(R.id.search_history_lay);
		rightBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		clearHistoryBtn.setOnClickListener(this);
		titleTv.setText(getString(R.string.JobSearch));
		mainContext = BlockDetailSearchActivity.this;
		try{
		// A wrong or absent extra leaves `block` null; history is then neither loaded nor saved,
		// but searches still start with a null block.
		block = (ZhiyouBlockBean) getIntent().getSerializableExtra("block");
		}catch(Exception e){}
		
		loadRecord();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			finish();
			break;
		case R.id.search_right_btn:
			String str = searchEt.getText().toString().trim();
			if("".equals(str)){
				ToastDialog.showToast(mainContext, getString(R.string.search_key_empty));
			}else{
				// Saving happens before the search is launched, so the new term is in storage when
				// `loadRecord` runs on return.
				saveRecord(str);
				gotoSearch(str);
			}
			break;
		case R.id.search_clear_history:
			clearHistoryRecord();
		}

	}
	
	private void clearHistoryRecord(){
		// The on-screen history is cleared even when there is no block, though storage is left
		// untouched in that case.
		historyLay.removeAllViews();
		if(block!=null&&!"".equals(block.getForumId())){
			SharedPreferenceUtil.clearBlockSearchRecord(BlockDetailSearchActivity.this, BLOCK_SEARCH_RECORD+block.getForumId());
		}
	}
	
	private void saveRecord(String str){
		if(block!=null&&!"".equals(block.getForumId())){
			SharedPreferenceUtil.putBlockSearchRecord(BlockDetailSearchActivity.this, BLOCK_SEARCH_RECORD+block.getForumId(), str);
		}
	}
	
	private void gotoSearch(String str){
		Intent intent = new Intent(BlockDetailSearchActivity.this,BlockSearchListinfo.class);
		intent.putExtra("block", block);
		intent.putExtra("key", str);
		startActivityForResult(intent, REQUEST_SEARCH);
	}
	
	
	
	
	private void loadRecord(){
		if(block!=null&&!"".equals(block.getForumId())){
			// Stored history is a single comma-joined string; an empty string means there is none.
			String recordStr = SharedPreferenceUtil.getBlockSearchRecord(BlockDetailSearchActivity.this, BLOCK_SEARCH_RECORD+block.getForumId());
			if(!"".equals(recordStr)){
				String [] recArray = null;
				try{
				recArray = recordStr.split(",");
				}catch(Exception e){
					
				}
				if(recArray!=null){
					// Existing rows are removed first so a reload after returning from a search
					// does not duplicate them.
					historyLay.removeAllViews();
					// Walks the array backwards, so a stored "a,b,c" shows c, b, a from top to
					// bottom.
					for(int i = recArray.length-1;i>-1;i--){
						addRecordItem(recArray[i]);
					}
				}
			}
		}
	}
	
	private void addRecordItem(final String str){
		// `itemView` serves only as a temporary here and is reset to null once the row has been
		// added.
		itemView = LayoutInflater.from(BlockDetailSearchActivity.this).inflate(R.layout.block_detail_search_record_item, null);
		TextView itemText = (TextView) itemView.findViewById(R.id.item_text);
		itemText.setText(str);
		itemView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping a history entry repeats that search without saving it again.
				gotoSearch(str);
			}
		});
		historyLay.addView(itemView);
		itemView = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_SEARCH:
			if(resultCode==Activity.RESULT_OK){
				// Only a `RESULT_OK` return refreshes the history; other results leave the list as
				// it was.
				loadRecord();
			}
			break;

		default:
			break;
		}
	}
	
	
}
