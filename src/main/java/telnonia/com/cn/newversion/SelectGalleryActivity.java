/*
 * Builds a list of the device's image folders and passes a photo selection back to its caller.
 * onCreate first sets up the image loader. init then reads the selection limit and queries the
 * media store for every image path. It groups those paths by parent folder name into folderMap and
 * turns each group into a row of photoPathList, which the adapter shares. Tapping a row opens
 * SelectGalleryShowActivity for that folder with request code 1. When that screen returns
 * RESULT_OK, its "path" list becomes this activity's own result and the activity closes.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import telnonia.com.cn.R;
import telnonia.com.cn.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectGalleryActivity extends Activity implements View.OnClickListener{

	private Button cancelBtn = null;
	
	/**
	 * Maps each folder name to the image paths in it. getPhotoPath fills it; showPhotoFolder and
	 * row clicks read it.
	 */
	private Map<String, List<String>> folderMap = null;
	
	private PhotoAdapter adapter = null;
	
	private ListView listView = null;
	
	/**
	 * Shared by reference with the adapter. Each map holds "path" (the folder's first image, used
	 * as thumbnail), "name" and "count".
	 */
	private List<Map<String,String>> photoPathList = null;
	
	/**
	 * Selection limit handed on to the grid screen. It stays 3 unless the starting intent carries
	 * "maxCount".
	 */
	private int maxCount = 3;
	
	private ImageLoader imageLoader = null;
	private DisplayImageOptions loaderOptions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_gallery);
		initImageLoader();
		init();
	}

	@Override
	protected void onDestroy() {
		 // Stops the loader's pending display work when this screen is destroyed.
		 if(imageLoader != null){
			 imageLoader.stop();
		 }
		super.onDestroy();
	}
	
	public void init(){
		try{
			// getIntExtra falls back to 3 when the extra is absent.
			maxCount = getIntent().getIntExtra("maxCount", 3);
		}catch(Exception e){}
		cancelBtn = (Button) findViewById(R.id.top_bar_right_btn_wp);
		listView = (ListView) findViewById(R.id.gallery_lsv);
		photoPathList = new ArrayList<Map<String,String>>();
		// The adapter receives the still-empty list object. showPhotoFolder later adds rows to
		// this same object and notifies the adapter.
		adapter = new PhotoAdapter(this, photoPathList);
		listView.setAdapter(adapter);
		cancelBtn.setOnClickListener(this);
		cancelBtn.setVisibility(View.VISIBLE);
		cancelBtn.setText(getString(R.string.cancel));
		findViewById(R.id.top_bar_back_btn).setVisibility(View.GONE);
		((TextView)findViewById(R.id.activity_title)).setText(getString(R.string.select_gallery2));
		folderMap = new HashMap<String, List<String>>();
		// Must run before showPhotoFolder, which only reads what this puts into folderMap.
		getPhotoPath();
		showPhotoFolder();
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
			case R.id.top_bar_right_btn_wp	:
				finish();
				break;
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one used when a folder row opens the grid. Any other result code,
		// such as a cancel, leaves the folder list open.
		if(requestCode == 1){
			if(resultCode == RESULT_OK){
				Log.v("---select--gallery--activity---", "--onActivityResult---");
				ArrayList<String> list = null;
				Intent intent = new Intent();
				try{
					list = data.getStringArrayListExtra("path");
				}catch(Exception e){
					L.e(e.toString());
				}
				// With no "path" extra the result is still RESULT_OK, just without a list.
				if(list != null){
					intent.putStringArrayListExtra("path", list);
				}
				setResult(RESULT_OK,intent);
				finish();
			}
			
		}
	}
	 /**
	  * Reads the DATA column (file path) of each external image and files it under the folder that
	  * directly contains it. For "/sdcard/DCIM/Camera/a.jpg", end is the last slash and start the
	  * slash before it, so fileName is "Camera". A path with no slash makes substring(0, -1)
	  * throw; the catch leaves fileName empty, which then becomes the fixed placeholder key. Null
	  * or empty paths keep fileName empty and are skipped.
	  */
	 public void getPhotoPath(){
			String path = "" ;
	    	ContentResolver cr = this.getContentResolver();
	    	Uri mUri_JPEG = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	    	String[] projection  = { MediaStore.Images.Media.DATA };
	    	Cursor cursor = cr.query(mUri_JPEG, projection, null, null, null);
	    	if(null != cursor){
		    	while (cursor.moveToNext()) {
		    	 	path = cursor.getString(0);
		    	 	String fileName = "";
		    	 	if(path!= null && !path.equals("")){
		    	 	   try {
		    	 			int end = path.lastIndexOf("/");
		    	 			int start = path.substring(0, end).lastIndexOf("/");
							fileName = path.substring(start + 1,end);
						} catch (Exception e) {
							e.printStackTrace();
						}
		    	 	    if(fileName.equals("")){
		    	 	    	fileName = "aaaaaa";
		    	 	    }
		    	 	}
		    	 	if(skipInvalidFile(fileName)){
		    	 		continue;
		    	 	}
		    	 	// A folder's first path creates its list and later paths append to it, so each
		    	 	// list keeps cursor order.
		    	 	if(!folderMap.containsKey(fileName)){
			    	 		List<String>pathList = new ArrayList<String>();
			    	 		pathList.add(path);
			    	 		folderMap.put(fileName, pathList);
		    	 	}else{
			    	 		List<String> pathList = folderMap.get(fileName);
			    	 		if(pathList == null){pathList = new ArrayList<String>();}
			    	 		pathList.add(path);
			    	 		folderMap.put(fileName, pathList);
		    	 	}
		    	 	
		        }
		    	cursor.close();
	    	}
	    }
	 
	 /**
	  * Adds one row per folder with at least one path. A folder of 12 images shows "(12)", with
	  * its first queried image as thumbnail. Row order follows HashMap key order, not name order.
	  */
	 public void showPhotoFolder(){
		 	Iterator<String> keys = folderMap.keySet().iterator();
	       while(keys.hasNext()){
	       		Map<String,String> map = new HashMap<String, String>();
	       		String key = keys.next();
	       		if(folderMap.get(key) != null && folderMap.get(key).size() > 0){
	       			map.put("path", folderMap.get(key).get(0));
	       			map.put("name", key);
	       			map.put("count", "(" + folderMap.get(key).size() + ")");
	       			photoPathList.add(map);
	       		}
	       }
	       adapter.notifyDataSetChanged();
	 }
	 
	 public class PhotoAdapter extends BaseAdapter{

		 private Context context = null;
		 private List<Map<String,String>> list = null;
		 private LayoutInflater inflater = null;
		 public  PhotoAdapter(Context context,List<Map<String,String>> list){
			 this.context = context;
			 this.list = list;
			 inflater = LayoutInflater.from(context);
		 }
		 @Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			if(convertView == null){
				view = inflater.inflate(R.layout.select_gallery_lst_item, null);
				holder = new ViewHolder();
				holder.itemLay = (RelativeLayout) view;
				holder.photoImg = (ImageView) view.findViewById(R.id.gly_lst_item_photo);
				holder.nameTv = (TextView) view.findViewById(R.id.gly_lst_item_folder);
				holder.countTv = (TextView) view.findViewById(R.id.gly_lst_item_number);
				view.setTag(holder);
			}else{
				view = convertView;
				holder = (ViewHolder) view.getTag();
				// Clears any background left on a recycled row before the new thumbnail is
				// requested.
				holder.photoImg.setBackgroundDrawable(null);
		}
			
			if(list == null){
				view = null;
			}else{
				if(list != null && list.get(position) != null){
					String path = list.get(position).get("path");
					if(path != null && !path.equals("")){
						imageLoader.displayImage("file://" + path, holder.photoImg, loaderOptions);
					}
				}
				holder.nameTv.setText(list.get(position).get("name"));
				holder.countTv.setText(list.get(position).get("count"));
				// The folder name is captured so a click can fetch the full path list from
				// folderMap; the row map holds only the first path.
				final String key = list.get(position).get("name");
				holder.itemLay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,SelectGalleryShowActivity.class);
						intent.putExtra("maxCount", maxCount);
						if(folderMap != null &&folderMap.get(key) != null ){
							// This cast holds because getPhotoPath stores only ArrayList instances
							// in folderMap.
							intent.putStringArrayListExtra("path",(ArrayList<String>) folderMap.get(key));
						}
						// Calls the outer activity's startActivityForResult, so the answer arrives
						// in onActivityResult with code 1.
						startActivityForResult(intent, 1);
					}
				});
				
				
			}
			return view;
		}

		 /**
		  * Holds the row's child views in its tag, so a recycled row skips findViewById.
		  */
		 private class ViewHolder{
			 public RelativeLayout itemLay = null;
			 public ImageView photoImg = null;
			 public TextView nameTv = null;
			 public TextView countTv = null;
		 }
	 }
	 
	    /**
	     * Configures the process-wide loader singleton with defaults. The options show the same
	     * default drawable while loading, on failure and for an empty URI. They cache in memory
	     * and on disk and decode as RGB_565 (2 bytes a pixel instead of 4). Errors are only
	     * logged.
	     */
	    private void initImageLoader(){
	    	try{
		    	imageLoader = ImageLoader.getInstance();
		    	imageLoader.init(ImageLoaderConfiguration.createDefault(this));
				loaderOptions = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.photo_txt_default)
							.showImageOnFail(R.drawable.photo_txt_default)
							.showImageOnLoading(R.drawable.photo_txt_default)
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();
	    	}catch(Exception e){
	    		L.e("--select--gallery--",e.toString());
	    	}
	    }
	 
	    /**
	     * Returns true for null or empty names and for names starting with "db.", so those entries
	     * never reach folderMap.
	     */
	    private boolean skipInvalidFile(String fileName){
	 		if(fileName == null || "".equals(fileName) || fileName.startsWith("db.")){
	 			return true;
	 		}
	 		return false;
	 	}
	 	
}
