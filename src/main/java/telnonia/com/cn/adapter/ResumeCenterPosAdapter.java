/*
 * Shows ResumeCenterPosBean records in the item layout, choosing the fields to show from a type
 * fixed at construction, and reports row taps by position to a ResumeCenterItemListener. Views are
 * recycled through a ViewHolder tag. The unread marker is hidden on reuse and shown again only for
 * unread records. A null list counts as empty, and getView returns null for a null item.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.ResumeCenterPosBean;
import telnonia.com.cn.dialog.ResumeDialog;
import telnonia.com.cn.listener.ResumeCenterItemListener;

import java.util.List;

public class ResumeCenterPosAdapter extends BaseAdapter {

	private Context context = null;
	private List<ResumeCenterPosBean> list;
	private ResumeCenterItemListener listener;
	private LayoutInflater inflater;
	/**
	 * Types 0 and 2 show the position name, location, member name and creation date. Type 1 shows
	 * the member name, a calling label and the operate date, with the city hidden. Type 3 is like
	 * 0 but uses the operate date. Other values set no text.
	 */
	private int type;
	
	public ResumeCenterPosAdapter(Context context,  List<ResumeCenterPosBean> list, int type,
			ResumeCenterItemListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		this.list = list;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		return list != null ? list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null when the list or the item is null, and that null is what getView returns.
		View view = null;
		if (list != null) {
			
			if (list.get(position) != null) {
				ViewHolder holder;
				
				if (convertView == null)  {
					holder = new ViewHolder();
					
					convertView = inflater.inflate(R.layout.item, null);
					holder.nameTv = (TextView) convertView.findViewById(R.id.posName);
					holder.cityTv = (TextView) convertView.findViewById(R.id.cityId);
					holder.descTv = (TextView) convertView.findViewById(R.id.cusName);
					holder.dateTv = (TextView) convertView.findViewById(R.id.updatetime);
					holder.unreadImg = (ImageView) convertView.findViewById(R.id.listview_item_unread);
					convertView.setTag(holder);
				}else {
					holder = (ViewHolder) convertView.getTag();
					// The marker is hidden here and shown below only when the record is unread, so
					// a reused row does not keep the previous record's marker.
					holder.unreadImg.setVisibility(View.GONE);
				}
				// A final copy of the position, captured by the click listener created below.
				final int pos = position;
				ResumeCenterPosBean resume = list.get(position);
				switch (type) {
				case 0:
					holder.nameTv.setText(resume.getPosName());
					holder.cityTv.setVisibility(View.VISIBLE);
					holder.cityTv.setText(resume.getJobLocation());
					holder.descTv.setText(resume.getMemName());
					holder.dateTv.setText(resume.getCreateDate());
					break;
				case 1:
					holder.nameTv.setText(resume.getMemName());
					holder.cityTv.setVisibility(View.GONE);
					
					// The numeric calling code is turned into a string and mapped to a label by a
					// new ResumeDialog each time the row is bound.
					holder.descTv.setText(context.getString(R.string.see_me_hy)+ new ResumeDialog(context).value2memCalling(Integer.toString(resume.getCalling())));
					holder.dateTv.setText(context.getString(R.string.see_me_time) + resume.getOperateDate());
					
					break;
				case 2:
					holder.nameTv.setText(resume.getPosName());
					holder.cityTv.setVisibility(View.VISIBLE);
					holder.cityTv.setText(resume.getJobLocation());
					holder.descTv.setText(resume.getMemName());
					holder.dateTv.setText(resume.getCreateDate());
					break;
				case 3:
					holder.nameTv.setText(resume.getPosName());
					holder.cityTv.setVisibility(View.VISIBLE);
					holder.cityTv.setText(resume.getJobLocation());
					holder.descTv.setText(resume.getMemName());
					holder.dateTv.setText(resume.getOperateDate());
				// Type 3 has no break, so it continues into default, which only breaks; the result
				// is the same as ending with a break.
				default:
					break;
				}
				
				// Comparing from the literal means a null unread value is treated as read rather
				// than throwing.
				if ("1".equals(resume.getUnread())) {
					holder.unreadImg.setVisibility(View.VISIBLE);
				}
				
				// A new listener replaces the previous one on each bind, so a tap reports the
				// position the row currently shows; with a null listener, taps are ignored.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if (listener != null) {
							listener.OnItemClick(pos);
						}
					}
				});
				
				view = convertView;
			}
		}
		
		return view;
	}
	
	
	
	
	private class ViewHolder {
		public TextView nameTv;
		public TextView cityTv;
		public TextView descTv;
		public TextView dateTv;
		public ImageView unreadImg;
	}

}
