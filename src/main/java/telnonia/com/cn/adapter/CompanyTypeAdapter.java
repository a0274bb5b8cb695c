/*
 * Binds each string of typeArray to one row's company_type text, recycling rows through a Holder
 * kept in the view tag.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telnonia.com.cn.R;

public class CompanyTypeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private String[] typeArray;

	public CompanyTypeAdapter(Context context, String[] typeArray) {
		this.context = context;
		this.typeArray = typeArray;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return typeArray.length;
	}

	/**
	 * Returns the position, not the string at that position.
	 */
	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		Holder holder;
		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.company_type_item, null);
			holder = new Holder();
			holder.companyType = (TextView)arg1.findViewById(R.id.company_type);
			arg1.setTag(holder);
		} else {
			holder = (Holder) arg1.getTag();
		}
		// Text is set on every bind, so a recycled row never keeps the label of its previous
		// position.
		holder.companyType.setText(typeArray[arg0]);
		return arg1;
	}

	class Holder {
		public TextView companyType;
	}
}
