/*
 * Lists discussion blocks fetched from the server and lets the user follow or unfollow each one,
 * then reports back to the caller whether anything changed. `init` wires the list to an adapter
 * that shares `listData`, then `loadData` fetches on a worker thread and posts the outcome to
 * `handler`, which appends the rows on the UI thread. Each row's button calls `addTheBlock` or
 * `deleteTheBlock`, which post back a result code with the row position in `msg.obj`. The handler
 * then flips that row's `isMyForum` flag and refreshes the list. `isEdit` records any successful
 * change and is returned as the "isAdded" extra when the screen closes.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.ZhiyouBlockBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddBlockActivity extends BaseActivity implements
		OnClickListener {
	private ListView listView;
	private TextView titleTv;
	private Button backBtn;
	private Context mContext;
	private List<ZhiyouBlockBean> listData;
	private List<ZhiyouBlockBean> tempList;
	private ImageView addBlockImg;
	private CustomDialog dialog;
	private boolean isEnd = false;
	private int lastPosition = -1;
	private int pageIndex = 1;
	private final String PAGE_SIZE = "20";
	private AddBlockAdapter adapter;
	
	/**
	 * Becomes true on the first successful add or delete and never resets, so following and then
	 * unfollowing the same block still reports true.
	 */
	private boolean isEdit = false;//是否执行了添加 或删除版块的操作 
	private static final int ADD_BLOCK_SUCCESS = 3;
	private static final int ADD_BLOCK_FAIL = 4;
	private final int NET_ERROR = 0;
	private static final int NO_LOGIN_ERROR = 5;
	private final int LOAD_DATA_FAIL = 1;
	private final int LOAD_DATA_SUCCESS = 2;
	private final int DELETE_BLOCK_SUCCESS = 6;
	private final int DELETE_BLOCK_FAIL = 7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_block_activity_layout);
		init();
	}
	
	/**
	 * 初始化页面
	 * */
	private void init(){
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		titleTv = (TextView) findViewById(R.id.activity_title);
		listView = (ListView) findViewById(R.id.listview);
		titleTv.setText(getString(R.string.block_category));
		backBtn.setOnClickListener(this);
		mContext = AddBlockActivity.this;
		listData = new ArrayList<ZhiyouBlockBean>();
		// The adapter holds this same list object, so anything added to `listData` shows up after
		// `notifyDataSetChanged`.
		adapter = new AddBlockAdapter(AddBlockActivity.this,listData);
		listView.setAdapter(adapter);
		loadData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			Intent intent = new Intent();
	    	// Same result as `onBackPressed`, so both exits report `isEdit` to the caller under
	    	// "isAdded".
	    	intent.putExtra("isAdded", isEdit);
	    	setResult(Activity.RESULT_OK, intent);
	    	finish();
			break;
		}

	}
	
	
	/**
	 * Runs the follow request on a new thread; `pos` is the row index, which the handler uses to
	 * update that row.
	 */
	private void addTheBlock(final String bId,final int pos){
		showProgressDialog(getString(R.string.now_request));
		new Thread(new Runnable() {
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("UserId",
							SharedPreferencesclass.getUserID(mContext));
					jsonObject.put("UserType", "2");
					jsonObject.put("ForumId", bId);
					String resultStr = http
							.doPost("https://api.example/WebServiceMobileClientApi.asmx/Excute",
									new DataForApi(mContext, "AddForum",
											jsonObject).getNameValueWithSign());
					// A reply of exactly "0" from `doPost` is treated as a network failure; any
					// other reply is parsed as JSON and succeeds only when its "Code" is "0".
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject object = new JSONObject(resultStr);
						if (!"0".equals(object.getString("Code"))) {
							msg.what = ADD_BLOCK_FAIL;
						} else {
							msg.what = ADD_BLOCK_SUCCESS;

						}
					}
				} catch (Exception e) {
					msg.what = ADD_BLOCK_FAIL;
				}
				// The position is attached on every outcome, but only the success branch in the
				// handler reads it.
				msg.obj = pos;
				handler.sendMessage(msg);
			}
		}).start();
		
		
	}
	
	/**
	 * Mirrors `addTheBlock` with the "DeleteForum" action and the delete result codes.
	 */
	private void deleteTheBlock(final String bId,final int pos){
		showProgressDialog(getString(R.string.now_request));
		new Thread(new Runnable() {
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("UserId",
							SharedPreferencesclass.getUserID(mContext));
					jsonObject.put("UserType", "2");
					jsonObject.put("ForumId", bId);
					String resultStr = http
							.doPost("http://api.example/WebServiceMobileClientApi.asmx/Excute",
									new DataForApi(mContext, "DeleteForum",
											jsonObject).getNameValueWithSign());
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject object = new JSONObject(resultStr);
						if (!"0".equals(object.getString("Code"))) {
							msg.what = DELETE_BLOCK_FAIL;
						} else {
							msg.what = DELETE_BLOCK_SUCCESS;

						}
					}
				} catch (Exception e) {
					msg.what = DELETE_BLOCK_FAIL;
				}
				msg.obj = pos;
				handler.sendMessage(msg);
			}
		}).start();
		
		
	}
	
	
	/**
	 * 加载数据
	 * 消息码: 1000 网络错误, 1001 成功, 1002 失败
	 * */
	private void loadData() {
		showProgressDialog(getString(R.string.now_load));
		new Thread(new Runnable() {
			
			public void run() {
				// Uses its own codes 1000–1002 rather than the named constants, so the handler
				// matches those numbers directly.
				Message msg = handler.obtainMessage();
				try {
					JSONObject params = new JSONObject();
					params.put("UserId", SharedPreferencesclass.getUserID(mContext));
					params.put("UserType", "2");
					params.put("IsMe", "0");
					String rtStr = http.doPost("http://api.example/WebServiceMobileClientApi.asmx/Excute", 
							new DataForApi(mContext, "QueryMyForumList", params).getNameValuePairWithoutSign());
					if("0".equals(rtStr)){
						msg.what = 1000;
					}else{
						JSONObject jsRt = new JSONObject(rtStr);
						if("0".equals(jsRt.getString("Code"))){
							msg.what = 1001;
							JSONObject jsDt = jsRt.getJSONObject("Data");
							// `tempList` is the hand-off to the UI thread: it is filled here
							// before the message is sent and is read by `showData` when code 1001
							// arrives.
							tempList = GsonUtil.jsonArrayToList(jsDt.getString("List"),ZhiyouBlockBean.class);
						}else{
							msg.what = 1002;
						}
					}
				} catch (Exception e) {
					msg.what = 1002;
					L.e(e.toString());
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Appends rather than replaces, so a repeated load would add the same blocks again; a null or
	 * empty result leaves the list as it was.
	 */
	private void showData(){
		if (null != tempList) {
			if (tempList.size() > 0) {
				listData.addAll(tempList);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * Created during construction on the main thread, so `handleMessage` runs there and may touch
	 * views; every message first closes the progress dialog opened by the request.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case NET_ERROR:
				ToastDialog.showToast(mContext,
						getString(R.string.net_error));
				break;
			case ADD_BLOCK_SUCCESS:
				ToastDialog.showToast(mContext,
						getString(R.string.add_block_success));
				isEdit = true;
				try{
				// `msg.obj` is the boxed row index; a bad index is caught and the row is left as
				// is, although the success toast has already shown.
				listData.get((Integer)msg.obj).setIsMyForum("1");
				adapter.notifyDataSetChanged();
				}catch(Exception e){
					
				}
				break;
			case ADD_BLOCK_FAIL:
				ToastDialog.showToast(mContext,
						getString(R.string.add_block_fail));
				break;
			case NO_LOGIN_ERROR:
				ToastDialog.showToast(mContext,
						getString(R.string.no_login));
				break;
			case DELETE_BLOCK_FAIL:
				ToastDialog.showToast(mContext, 
						getString(R.string.delete_block_fail));
				break;
			case DELETE_BLOCK_SUCCESS:
				ToastDialog.showToast(mContext, 
						getString(R.string.delete_block_success));
				isEdit = true;
				try{
					listData.get((Integer)msg.obj).setIsMyForum("0");
					adapter.notifyDataSetChanged();
					}catch(Exception e){
						
					}
				break;
				case 1002:
					ToastDialog.showToast(AddBlockActivity.this, getString(R.string.load_data_fail));
					break;
				case 1001:
					showData();
					break;
			}

		}
	};
	
	
	/*
	 * List的adapter
	 */
	public class AddBlockAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<ZhiyouBlockBean> list;

		

		/**
		 * Inflater is built once from the given context and reused for every new row view.
		 */
		public AddBlockAdapter(Context context, List<ZhiyouBlockBean> list) {
			super();
			
			this.context = context;
			this.list = list;
			
			inflater = LayoutInflater.from(context);
			
		}

		
		public int getCount() {
			
			return list.size();
		}

		
		public Object getItem(int position) {
			
			return list.get(position);
		}

		
		public long getItemId(int position) {
			
			// Item id is just the position, so ids are not stable if rows are reordered.
			return position;
		}

		
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// `view` stays null when the list or the entry at `position` is null.
			View view = null;
			if (list != null) {
				if (list.get(position)!=null) {
					
					ViewHolder holder;
					if (null == convertView) {
						convertView = inflater
								.inflate(R.layout.add_block_list_item, null);
						holder = new ViewHolder();
						holder.headImg = (CircleImageView) convertView
								.findViewById(R.id.block_head);
						holder.titleTv = (TextView) convertView
								.findViewById(R.id.block_title);
						holder.contentTv = (TextView) convertView
								.findViewById(R.id.block_content);
						holder.addTv = (TextView) convertView
								.findViewById(R.id.block_add);
						holder.centerLay = (LinearLayout) convertView
								.findViewById(R.id.block_lay_center);
						
						convertView.setTag(holder);
					} else {
						holder = (ViewHolder) convertView.getTag();
					}
					
					final ZhiyouBlockBean block = list
							.get(position);
					holder.titleTv.setText(block.getForumName());
					holder.contentTv.setText(new StringBuilder().append(
							"".equals(block.getAttentCount()) ? "0" : block.getAttentCount()).append("人 关注").toString());
					ImgLoader.getInstance().displayImg(block.getForumUrl(), holder.headImg, R.drawable.block_default);
					holder.centerLay
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent;
									intent = new Intent(context, ZhiyouBlockDetail.class);
									intent.putExtra("block", (Serializable) list.get(position));
									startActivity(intent);
								}
							});
					
					// The follow state is captured when the row is bound; after a successful
					// change the bean is updated and the list redrawn, so the next click sees the
					// new state.
					final String attent = block.getIsMyForum();
					if("1".equals(attent)){
						holder.addTv.setBackgroundResource(R.drawable.btn_bg_white_with_green_frame);
						holder.addTv.setTextColor(getResources().getColor(R.color.text_green));
						holder.addTv.setText(getString(R.string.cancel_attention));
					}else{
						holder.addTv.setBackgroundResource(R.drawable.btn_green_bg_selector);
						holder.addTv.setTextColor(getResources().getColor(R.color.text_white));
						holder.addTv.setText(getString(R.string.add_attention));
					}
					final String bId = block.getForumId();
					final int pos = position;
					holder.addTv.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
								if("1".equals(attent)){
									// 取消关注
									deleteTheBlock(bId,pos);
								}else{
									addTheBlock(bId,pos);
								}
							
						}
					});
					
					view = convertView;
				}
			}
			return view;
		}

		/**
		 * Cached in the row's tag so recycled rows skip the `findViewById` lookups.
		 */
		class ViewHolder {
			public CircleImageView headImg;
			public TextView titleTv;
			public TextView contentTv;
			public TextView addTv;
			public LinearLayout centerLay;
		}

	}
	


	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
    	intent.putExtra("isAdded", isEdit);
    	setResult(Activity.RESULT_OK, intent);
    	finish();
	}
	
}
