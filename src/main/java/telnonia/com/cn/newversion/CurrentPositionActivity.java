/*
 * Lets the user pick the location to attach to a post. It lists the addresses passed in through
 * the intent, or search suggestions, under a fixed first row meaning no location, and returns the
 * choice with setResult. init builds dataList and hands that same list to AddrAdapter, so any
 * later clear, rebuild or selection change on it needs only notifyDataSetChanged. Typing in the
 * search box calls LocationSet.loadSuggestionSearch, whose callback loadSuggestion replaces the
 * rows. Tapping a row marks it selected and finishes the activity.
 */
package telnonia.com.cn.newversion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.BbsAddrBean;
import telnonia.com.cn.listener.LoadSuggestionSearchListener;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.LocationSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 动态所在位置搜索列表
 */
public class CurrentPositionActivity extends BaseActivity implements LoadSuggestionSearchListener {
	/**
	 * Addresses received under the intent extra "addrs"; kept so that a tapped row can be mapped
	 * back to its index in this list.
	 */
	private List<BbsAddrBean> addrList;
	private List<BbsAddrBean> dataList;// 数据收集
	private LocationSet locationSet;// 定位搜索等体系
	private Context mainContext;
	private ListView listView;
	private AddrAdapter adapter;
	private ImageView searchImg;// 搜索按钮
	private EditText searchEditText;
	/**
	 * 1-based index into addrList of the preselected address, where 0 means no location; the
	 * adapter's click handler returns "pos" in the same form.
	 */
	private int addrPos = 0;// 传入的已选中地址位置


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.current_position_layout);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the search system on exit, and setting it to null also makes doSearch skip any
		// later search.
		if(locationSet != null){
			locationSet.onDestroy();
			locationSet = null;
		}
		super.onDestroy();
	}

	private void init() {
		mainContext = this;
		// getIntentData must run before the list is built below, since it fills addrList and
		// addrPos.
		getIntentData();
		listView = (ListView) findViewById(R.id.addr_lsv);
		findViewById(R.id.back_btn).setOnClickListener(this);
		searchImg = (ImageView) findViewById(R.id.search_img);
		searchImg.setOnClickListener(this);
		searchEditText = (EditText) findViewById(R.id.search_et);
		dataList = new ArrayList<BbsAddrBean>();
		// Row 0 is always the no-location entry with an empty address, and the adapter draws it
		// specially.
		BbsAddrBean bbsAddrBean = new BbsAddrBean();
		bbsAddrBean.setAddr("");
		bbsAddrBean.setName("不显示位置");
		dataList.add(bbsAddrBean);
		// 加载最近和获取数据源
		if(addrList != null){
			int size = addrList.size();
			for (int i = 0; i < size; i++) {
				// The preselected address is moved to row 1, just under the no-location row.
				// Example: addrList [A, B, C] with addrPos 2 gives [none, B, A, C], and row 1 (B)
				// is then marked selected.
				if(i+1 == addrPos)dataList.add(1, addrList.get(i));
				else dataList.add(addrList.get(i));
			}
			if(addrPos<1)dataList.get(0).setSelected(true);
			else dataList.get(1).setSelected(true);
		}
		adapter = new AddrAdapter(this, dataList);
		listView.setAdapter(adapter);
		// 搜索框监听
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the box empties the whole list, including the no-location row, until
				// new suggestions arrive.
				if(s.length() <= 0){
					dataList.clear();
					adapter.notifyDataSetChanged();
				}else doSearch(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// 初始化定位搜索体系
		locationSet = LocationSet.getInstance(this);
	}

	/** 获取填充的地址列表，已经默认选中 */
	@SuppressWarnings("unchecked")
	private void getIntentData() {
		try {
			addrList = (List<BbsAddrBean>) getIntent().getSerializableExtra("addrs");
			addrPos = getIntent().getIntExtra("pos", 0);
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

	/** 执行搜索操作 */
	private void doSearch(String key) {
		// Results come back asynchronously through loadSuggestion, because this activity is passed
		// as the listener.
		if(!"".equals(key) && locationSet != null){
			locationSet.loadSuggestionSearch(key, this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.search_img:
			// Switches the header into search mode and empties the list so that only search
			// results are shown.
			findViewById(R.id.top_title).setVisibility(View.GONE);
			v.setVisibility(View.GONE);
			findViewById(R.id.search_et_lay).setVisibility(View.VISIBLE);
			dataList.clear();
			adapter.notifyDataSetChanged();
			showSoftKeyBoard();
			break;
		default:
			break;
		}
	}

	// 弹开系统软键盘
	private void showSoftKeyBoard(){
		try {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchEditText, 0);
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

	@Override
	public void loadSuggestion(List<BbsAddrBean> addrs) {
		// A null result leaves the current rows unchanged; otherwise the list is rebuilt as the
		// no-location row followed by the suggestions.
		if(addrs != null){
			dataList.clear();
			BbsAddrBean bbsAddrBean = new BbsAddrBean();
			bbsAddrBean.setAddr("");
			bbsAddrBean.setName("不显示位置");
			dataList.add(bbsAddrBean);
			dataList.addAll(addrs);
			adapter.notifyDataSetChanged();
		}
	}

	/** 位置列表的填充adapter */
	class AddrAdapter extends BaseAdapter {
		private Context context;
		private List<BbsAddrBean> list;
		private LayoutInflater inflater;
		private ImageView lastSelectImg;


		public AddrAdapter(Context context, List<BbsAddrBean> list) {
			this.list = list;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return list != null ? list.size():0;
		}
		public Object getItem(int position) {
			return list != null ?list.get(position):null;
		}
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if(list == null || list.get(position) == null)return null;
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.current_location_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.nameTv = (TextView) convertView.findViewById(R.id.addr);
				viewHolder.addrTv = (TextView) convertView.findViewById(R.id.addr_detail);
				viewHolder.selectImg = (ImageView) convertView.findViewById(R.id.select);
				viewHolder.addrLay = (RelativeLayout) convertView.findViewById(R.id.addr_lay);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				// A recycled row keeps the previous row's selected state and text color, so both
				// are reset before the new row's data is applied.
				viewHolder.selectImg.setSelected(false);
				viewHolder.nameTv.setTextColor(getResources().getColor(R.color.text_black));
			}
			// 填充数据
			final BbsAddrBean addrBean = list.get(position);
			// Row 0 shows its label from resources, in green, instead of the bean's name.
			if(position == 0){
				viewHolder.nameTv.setTextColor(getResources().getColor(R.color.text_green));
				viewHolder.nameTv.setText(getString(R.string.not_show_position));
			}else viewHolder.nameTv.setText(addrBean.getName());
			// An empty address hides the detail line; visibility is set on both branches because
			// the view may be recycled.
			if("".equals(addrBean.getAddr())){
				viewHolder.addrTv.setVisibility(View.GONE);
			}else{
				viewHolder.addrTv.setVisibility(View.VISIBLE);
				viewHolder.addrTv.setText(addrBean.getAddr());
			}
			if(addrBean.isSelected())viewHolder.selectImg.setSelected(true);
			final int pos = position;
			viewHolder.addrLay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Keeps exactly one row selected by clearing the flag on every other item in
					// the shared list.
					int size = list.size();
					for (int i = 0; i < size; i++) {
						if(i == pos)list.get(i).setSelected(true);
						else list.get(i).setSelected(false);
					}
					notifyDataSetChanged();
					Intent intent = new Intent();
					if(pos>0){
						intent.putExtra("addr", (Serializable) list.get(pos));
						// The returned pos uses the same 1-based form as the incoming addrPos, so
						// an address at addrList index 1 returns 2. A row that indexOf does not
						// find, such as a search result, returns 0 and is identified only by the
						// "addr" extra.
						int crtPos = addrList != null ? addrList.indexOf(list.get(pos)) : -1;
						if(crtPos== -1)crtPos = 0;
						else crtPos+=1;
						intent.putExtra("pos", crtPos);
					}else{
						// Choosing the no-location row returns pos 0 and no "addr" extra.
						intent.putExtra("pos", 0);
					}
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			return convertView;
		}
		/**
		 * Caches the row's child views in the view's tag so that recycled rows skip findViewById.
		 */
		class ViewHolder {
			public TextView nameTv;
			public TextView addrTv;
			public RelativeLayout addrLay;
			public ImageView selectImg;
		}
	}
}
