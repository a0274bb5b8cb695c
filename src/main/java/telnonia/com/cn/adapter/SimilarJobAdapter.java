/*
 * Binds each JobEntity to an inflated item row with four text fields, reusing recycled rows;
 * positions are list indices and also serve as item ids.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.util.JobEntity;

import java.util.List;

/**
 * The rows of SimilarJob: job name, city, company and update time of each JobEntity. The list is
 * the caller's own, so rows it appends show after notifyDataSetChanged.
 */
public class SimilarJobAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<JobEntity> list;

	public SimilarJobAdapter(Context context, List<JobEntity> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given; all four fields are then overwritten, so no
		// old text remains.
		if (convertView == null) {
			// Inflates with the parent for its layout params but does not attach, since the list
			// view adds the row itself.
			convertView = inflater.inflate(R.layout.item, parent, false);
		}
		// Looks the views up by id on every call; no view holder is kept.
		JobEntity job = list.get(position);
		((TextView) convertView.findViewById(R.id.posName)).setText(job.getPosName());
		((TextView) convertView.findViewById(R.id.cityId)).setText(job.getCityName());
		((TextView) convertView.findViewById(R.id.cusName)).setText(job.getCusName());
		((TextView) convertView.findViewById(R.id.updatetime)).setText(job.getUpdatetime());
		return convertView;
	}
}
