package telnonia.com.cn.my.setting.adapter;

import android.content.Context;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.utils.CommonAdapter;
import telnonia.com.cn.utils.ViewHolder;

import java.util.List;

/**
 * Fills a list of menu names and highlights the row whose position matches selectposition, drawing
 * every other row on a white background.
 */
public class ContactedUsMenuAdapter extends CommonAdapter<String> {
	/**
	 * Starts at 1, so the second row is highlighted until the caller picks another.
	 */
	private int selectposition=1;
	public ContactedUsMenuAdapter(Context context, int layoutId, List<String> datas) {
		super(context, layoutId, datas);
	}

	@Override
	public void convert(ViewHolder holder, String s) {
		TextView textView = (TextView) holder.getView(R.id.tv_contactedusmenu_name);
		textView.setText(s);
		if(selectposition==holder.getPosition()){
			textView.setBackgroundResource(R.color.new_topic_color);
		}else{
			textView.setBackgroundResource(R.color.white);
		}
	}

	/**
	 * Only stores the index. Rows change colour only when the list redraws and convert runs again.
	 */
	public void setSelectposition(int selectposition) {
		this.selectposition = selectposition;
	}
}
