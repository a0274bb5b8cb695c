/*
 * Lists trade names for the user to pick from and, on a tap, opens a full-screen popup for the
 * chosen trade. hy_array supplies the shown names and hy_tag_array the tag for each, matched by
 * index. The tapped row's position picks the tag that is handed to MulPosPopupWindowUtil before it
 * is shown.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.util.MulPosPopupWindowUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TradeChoseActivity extends Activity implements View.OnClickListener{
	
	private static final String TAG = "TradeChoseActivity===>>";
	private Activity activity;
	
	
	/**
	 * Parallel to hy_tag_array: both hold 21 entries, and entry i of one belongs with entry i of
	 * the other. A new trade must go into both arrays at the same index.
	 */
	private String[] hy_array = {"旅游","医药","化工","电力","照明","机械","模具","食品","金融","外贸","传媒","美容","服装","纸业","物流","教育","影楼","工控","IT","保险","环境"};
	
	private String[] hy_tag_array = {"tourjob","eyjob","hgjob","epjob","36zm","mecjob","mouldjob","36food","jrjob","8job","36cm","36mr","efjob","36zy","56zp","211","photojob","36gk","it","bxjob","36ae"};
	
	private TextView back,save,title;
	private LinearLayout leftImageView;
	private ListView listview;
	private ArrayList<HashMap<String, String>> tradeList;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		  super.onCreate(savedInstanceState);
		  activity = this;
		  
		  setContentView(R.layout.fullscreen_listview);
		  
		  back= (TextView)findViewById(R.id.back);
		  save= (TextView)findViewById(R.id.save);
		  // The save view is hidden, and its clicks match no case in onClick, so it does nothing.
		  save.setVisibility(View.GONE);
		  title= (TextView)findViewById(R.id.pop_title);
		  leftImageView = (LinearLayout)findViewById(R.id.left_layout);
		  back.setOnClickListener(this);
		  save.setOnClickListener(this);
		  leftImageView.setOnClickListener(this);
		  title.setText("选择行业");
		  
		  listview= (ListView)findViewById(R.id.popupwindow_listview);
    	  initHyListData(listview);
	}
	
	
	public void initHyListData(ListView listview){
		tradeList = new ArrayList<HashMap<String, String>>();
    	for (int i = 0; i < hy_array.length; i++){
	      	HashMap<String, String> tradeItem = new HashMap<String, String>();
	      	// ItemValue is stored, but the SimpleAdapter binds only ItemTitle to text1. Clicks
	      	// read the tag from hy_tag_array by position instead.
	      	tradeItem.put("ItemTitle", hy_array[i]);
	      	tradeItem.put("ItemValue", hy_tag_array[i]);
	      	tradeList.add(tradeItem);
    	}
    	String[] from = {"ItemTitle"};
    	int[] to = {R.id.text1};
    	SimpleAdapter tradeAdapter = new SimpleAdapter(activity, tradeList, R.layout.simple_expandable_list_item_1, from, to);
    	listview.setAdapter(tradeAdapter);
    	listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		    	// Creates a new popup helper on each tap and gives it the row's tag before showing
		    	// it with the tapped row view and the fullscreen_expandlistview layout.
		    	MulPosPopupWindowUtil pop = new MulPosPopupWindowUtil(activity,true);
		    	pop.setHy_tag(hy_tag_array[position]);
		    	pop.showListPopupWindow(view, R.layout.fullscreen_expandlistview);
	    	}
    	});
    	
	}
	
	
	 @Override
	    public void onClick(View v){
	    	int id = v.getId();
	    	switch (id){
	    	// left_layout falls through to the back case, so both close the screen.
	    	case R.id.left_layout:
	    	case R.id.back:this.finish();
		    	  break;
	    	
	    	}
	    }
}
