/*
 * Fills a list of app entries from four parallel lists. The row count comes from the name list,
 * and every other list is read at the same index, so each must be at least as long. getView reuses
 * a recycled row's ViewHolder and binds the icon resource, name and comment text. It then rewires
 * the download button so that a tap opens that row's URL through an ACTION_VIEW intent started on
 * the stored context.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;

import java.util.List;

/**
 * 
 * @类名: AppCommandAdapter
 * @包名: telnonia.com.cn.adapter
 * @描述: 应用市场-榜单
 */
public class AppCommandAdapter extends BaseAdapter {

	private List<String> commandAppnameList;// 应用名称
	private List<String> appCommandTextList;// 评论
	private List<Integer> commandAppImageList;// 应用图标
	private List<String> commandAppUrlList;// 下载地址

	private Context context;
	private ViewHolder holder;
	private LayoutInflater inflater;

	/**
	 * Row count follows commandAppnameList alone; a shorter icon, comment or URL list makes
	 * getView throw for the extra rows.
	 */
	public int getCount() {
		return commandAppnameList.size();
	}

	public AppCommandAdapter(List<String> commandAppnameList,
			List<String> appCommandTextList,
			List<Integer> commandAppImageList, List<String> commandAppUrlList,
			Context context) {
		this.commandAppnameList = commandAppnameList;
		this.appCommandTextList = appCommandTextList;
		this.commandAppImageList = commandAppImageList;
		this.commandAppUrlList = commandAppUrlList;
		this.context = context;
		// Each newly inflated row gets its own holder; the else branch below repoints this
		// field to the recycled view's own holder before use.
		holder = new ViewHolder();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the position itself rather than the row's data, the same value getItemId gives.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_command_list_item, null);
			holder = new ViewHolder();
			holder.appCommandImage = (ImageView) convertView
					.findViewById(R.id.app_commamd_image);
			holder.appCommandText = (TextView) convertView
					.findViewById(R.id.app_command_text);
			holder.appTextView = (TextView) convertView
					.findViewById(R.id.app_command_text2);
			holder.downButton = (Button) convertView
					.findViewById(R.id.app_down_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.appCommandImage.setImageResource(commandAppImageList
				.get(position));
		holder.appCommandText.setText(commandAppnameList.get(position));
		holder.appTextView.setText(appCommandTextList.get(position));
		// A new listener is set on every bind; without this a recycled button would still open the
		// URL of the row it showed before. position is final so the anonymous class can capture
		// the index of this bind.
		holder.downButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The URL string is parsed without checks, and whichever app handles ACTION_VIEW
				// for that URI opens it; startActivity throws ActivityNotFoundException if none
				// does.
				Uri uri = Uri.parse(commandAppUrlList.get(position));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		public ImageView appCommandImage;
		public TextView appCommandText;
		public TextView appTextView;
		public Button downButton;
	}
}
