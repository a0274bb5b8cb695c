/*
 * Shows one folder's image paths in a three-column grid, lets the user tick photos up to a limit,
 * and returns the ticked paths. The path list and the limit come from the starting intent. A tap
 * on a cell updates three pieces of shared state together: selectedCount, selectedState keyed by
 * grid position, and selectedPhoto holding paths in tap order. The finish button returns that list
 * as "path" with RESULT_OK, and the preview button opens DoctorPhotoPreview on it. setBottomState
 * recolours both buttons as the selection becomes non-empty or empty.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import telnonia.com.cn.R;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SelectGalleryShowActivity extends Activity implements AbsListView.OnScrollListener,View.OnClickListener{
	

	private Button cancelBtn = null;
	
	private Button finishBtn = null;
	
	private Button previewBtn = null;
	
	private GridView grid = null;
	
	private GridAdapter adapter = null;
	
	private List<String> photoPathList = null;
	
	private boolean isFirstEnter = true;
	
	private int maxSelectedCount = 3;
	
	/**
	 * Kept in step with selectedPhoto by the cell click handler: each tick adds one and each
	 * untick removes one.
	 */
	private int selectedCount = 0;
	
	private ArrayList<String> selectedPhoto = null;
	
	/**
	 * Tick state by grid position. A missing key reads as false, so unticked cells need no entry;
	 * getView re-reads it so recycled cells show the right mark.
	 */
	private SparseBooleanArray selectedState = null;
	
	private int columnWidth;
	
	private static final String TAG = "---select--gallery--activity---";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_gallery_show);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
			case R.id.top_bar_right_btn_wp	:
				finish();
				break;
				
			case R.id.select_galley_pre:
				// Does nothing while no photo is ticked. Otherwise the preview opens at index 0 of
				// the ticked list.
				if(selectedPhoto != null && selectedPhoto.size() > 0){
					Intent intent = new Intent(this, DoctorPhotoPreview.class);
					intent.putStringArrayListExtra("pathList", selectedPhoto);
					intent.putExtra("pos", 0);
					intent.putExtra("type", 2);
					startActivityForResult(intent, 1);
				}
			
				break;
				
			case R.id.select_gallery_finish:
				Intent intent = new Intent();
				// An empty selection still returns RESULT_OK, only without a "path" extra.
				if(selectedPhoto != null && selectedPhoto.size() > 0){
					intent.putStringArrayListExtra("path", selectedPhoto);
				}
				setResult(RESULT_OK,intent);
				finish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The preview's result is not read, so returning from it leaves the selection unchanged.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void initView(){
		cancelBtn = (Button) findViewById(R.id.top_bar_right_btn_wp);
		finishBtn = (Button) findViewById(R.id.select_gallery_finish);
		previewBtn = (Button) findViewById(R.id.select_galley_pre);
		grid = (GridView) findViewById(R.id.select_gallery_grid);
		cancelBtn.setVisibility(View.VISIBLE);
		cancelBtn.setText(getString(R.string.cancel));
		findViewById(R.id.top_bar_back_btn).setVisibility(View.GONE);
		((TextView)findViewById(R.id.activity_title)).setText(getString(R.string.select_photo));
		cancelBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		previewBtn.setOnClickListener(this);
		grid.setOnScrollListener(this);
	}
	
	public void initData(){
		try{
			photoPathList = getIntent().getStringArrayListExtra("path");
			maxSelectedCount = getIntent().getIntExtra("maxCount",3);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Without a "path" extra no adapter is set, so the grid stays empty and selectedState and
		// selectedPhoto stay null.
		if(photoPathList != null ){
			selectedPhoto = new ArrayList<String>();
			selectedState = new SparseBooleanArray();
			adapter = new GridAdapter(this, photoPathList);
			grid.setAdapter(adapter);
			// Fits three columns with four 5 dp gaps. If dip2px(this, 5) gives 15 px on a 1080 px
			// window, each column is (1080 - 60) / 3 = 340 px.
			columnWidth = (Util.getWindowWidth(this) - Util.dip2px(this, 5) * 4) / 3;
			grid.setColumnWidth(columnWidth);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void clearData(){}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	}
	
	public class GridAdapter extends BaseAdapter{

		private Context context = null;
		
		private List<String> photoList = null;
		
		public GridAdapter(Context context,List<String> photoList){
			this.context = context;
			this.photoList = photoList;
		}
		
		@Override
		public int getCount() {
			return photoList.size();
		}

		@Override
		public Object getItem(int position) {
			return photoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			View view = null;
			if(photoList != null && photoList.get(position) != null){
				if(convertView == null){
					view = LayoutInflater.from(context).inflate(R.layout.gallery_item_lay,null);
				}else{
					view = convertView;
				}
				final ImageView img = (ImageView) view.findViewById(R.id.gallery_item_img);
				final ImageView selectedImg = (ImageView) view.findViewById(R.id.gallery_selected_img);
				// A recycled cell may still show an earlier photo or tick, so both are reset
				// before this position's state is applied.
				img.setImageResource(R.drawable.photo_txt_default);
				selectedImg.setVisibility(View.GONE);
				// Makes the cell square: width and height are both columnWidth.
				FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(columnWidth, columnWidth);
				img.setLayoutParams(p);
				try{
					ImgLoader.getInstance().displayImg("file://" + photoList.get(position), img, R.drawable.photo_txt_default, true,false,0,ImageScaleType.IN_SAMPLE_POWER_OF_2);
					// The cell's tag holds its path.
					view.setTag(photoList.get(position));
				}catch(Exception e){
					L.e(e.toString());
				}
				if(selectedState.get(position)){
					selectedImg.setVisibility(View.VISIBLE);
				}
				final int pos = position;
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v){
						// At the limit, a tap on an unticked cell only shows a toast: the
						// could_select text, the limit, then the n_photos text. A tap on a ticked
						// cell still unticks it.
						if(selectedCount >= maxSelectedCount){
							if(selectedImg.getVisibility()	== View.GONE){
								Toast toast = 	Toast.makeText(context, getString(R.string.could_select) + maxSelectedCount + getString(R.string.n_photos), Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.TOP, 0, 55);
								toast.show();
							}else{
								selectedImg.setVisibility(View.GONE);
								selectedCount --;
								selectedState.put(pos, false);
								if(selectedPhoto != null && selectedPhoto.size() > 0){
									try{
										// remove(Object) drops the first path string equal to this
										// one; a failure is only logged.
										selectedPhoto.remove(photoList.get(pos));
									}catch(Exception e){
										L.e(e.toString());
									}
								}
							}
						}else{
							if(selectedImg.getVisibility()	== View.GONE){
								selectedImg.setVisibility(View.VISIBLE);
								selectedCount ++;
								selectedState.put(pos, true);
								selectedPhoto.add(photoList.get(pos));
								// setBottomState(1) turns the buttons blue after every tick, since
								// the count is then at least 1.
								if(selectedCount > 0){
									setBottomState(1);
								}
							}else{
								selectedImg.setVisibility(View.GONE);
								selectedCount --;
								selectedState.put(pos, false);
								if(selectedPhoto != null && selectedPhoto.size() > 0){
									try{
										selectedPhoto.remove(photoList.get(pos));
									}catch(Exception e){
										e.printStackTrace();
									}
								}
								// The buttons go back to grey once the last tick is removed in
								// this branch.
								if(selectedCount < 1){
									setBottomState(0);
								}
							}
						}
					}
				});
			}
			return view;
		}
		
	}
	
	// 0: gray (nothing selected), 1: blue (something selected)
	private void setBottomState(int state){
		// Padding is set again after each background change, because setting a background drawable
		// can replace the view's padding with the drawable's own. It uses 15 dp at the sides and 7
		// dp at top and bottom.
		int paddLeft = Util.dip2px(this, 15);
		int paddTop = Util.dip2px(this, 7);
		switch(state){
			case 0:
			    previewBtn.setBackgroundResource(R.drawable.btn_gray_bg_selector);
			    finishBtn.setBackgroundResource(R.drawable.btn_gray_bg_selector);
				previewBtn.setPadding(paddLeft, paddTop, paddLeft, paddTop);
			    finishBtn.setPadding(paddLeft, paddTop, paddLeft, paddTop);
				break;
			case 1:
			    previewBtn.setBackgroundResource(R.drawable.btn_blue_bg_selector);
			    finishBtn.setBackgroundResource(R.drawable.btn_blue_bg_selector);
				previewBtn.setPadding(paddLeft, paddTop, paddLeft, paddTop);
			    finishBtn.setPadding(paddLeft, paddTop, paddLeft, paddTop);
				break;
		}
	}
	
}
