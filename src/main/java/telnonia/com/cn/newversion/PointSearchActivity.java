/*
 * Finds a place in two steps. The search button asks the map suggestion search for names matching
 * the typed words in the stored city, and onGetSuggestionResult fills the list. A tap geocodes the
 * chosen name within its city, and onGetGeoCodeResult returns the location as a NurInfoBean and
 * finishes. places and adapter are kept in step, so a row position picks the same suggestion. Both
 * search objects are made in onCreate and destroyed in onDestroy.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.NurInfoBean;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.ToastDialog;

/**
 * 地点搜索: the places whose names hold the typed words, in the user's city (the map's suggestion
 * search); the one tapped is located and handed back to MemberEditAdressActivtiy (request 1013) as
 * the NurInfoBean "mInfoDetail" with its latitude, longitude (strings) and address.
 */
public class PointSearchActivity extends Activity implements View.OnClickListener,
		OnGetSuggestionResultListener, OnGetGeoCoderResultListener {

	private EditText keyEdit;
	private ArrayAdapter<String> adapter;
	/**
	 * Parallel to adapter: entry i is the suggestion shown at row i.
	 */
	private final List<SuggestionResult.SuggestionInfo> places = new ArrayList<SuggestionResult.SuggestionInfo>();
	private SuggestionSearch suggestionSearch;
	private GeoCoder geoCoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_search);
		((TextView) findViewById(R.id.comm_top_bar_mid_text)).setText("地点搜索");
		findViewById(R.id.comm_top_bar_left_btn).setOnClickListener(this);
		findViewById(R.id.point_search_btn).setOnClickListener(this);
		keyEdit = (EditText) findViewById(R.id.point_search_key);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.point_search_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SuggestionResult.SuggestionInfo place = places.get(position);
				// The suggestion's name is looked up as address text, limited to the suggestion's
				// own city.
				geoCoder.geocode(new GeoCodeOption().city(place.city).address(place.key));
			}
		});
		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(this);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comm_top_bar_left_btn:
			finish();
			break;
		case R.id.point_search_btn:
			String key = keyEdit.getText().toString().trim();
			// An empty keyword is refused before any search is made.
			if (key.length() == 0) {
				ToastDialog.showToast(this, "请输入地点名称");
				return;
			}
			// The city comes from the stored preferences, so results stay within the user's city.
			suggestionSearch.requestSuggestion(new SuggestionSearchOption()
					.city(SharedPreferencesclass.getCityName(this)).keyword(key));
			break;
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult result) {
		// Both lists are cleared together on every answer, so old rows never point at new
		// suggestions.
		places.clear();
		adapter.clear();
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
				// Suggestions without a name are skipped in both lists, which keeps positions
				// aligned.
				if (info.key == null) continue;
				places.add(info);
				adapter.add(info.key);
			}
		}
		// Also reached on an error or a null result, since both leave places empty.
		if (places.isEmpty()) ToastDialog.showToast(this, "抱歉，未能找到结果");
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A result without a location counts as no result, and the screen stays open.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getLocation() == null) {
			ToastDialog.showToast(this, "抱歉，未能找到结果");
			return;
		}
		NurInfoBean info = new NurInfoBean();
		// Coordinates are passed as text; for example, 39.9 becomes "39.9".
		info.setLatitude(String.valueOf(result.getLocation().latitude));
		info.setLongitude(String.valueOf(result.getLocation().longitude));
		info.setAddress(result.getAddress());
		Bundle bundle = new Bundle();
		bundle.putSerializable("mInfoDetail", info);
		setResult(RESULT_OK, new Intent().putExtras(bundle));
		finish();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	@Override
	protected void onDestroy() {
		// Releases the two search objects made in onCreate.
		suggestionSearch.destroy();
		geoCoder.destroy();
		super.onDestroy();
	}
}
