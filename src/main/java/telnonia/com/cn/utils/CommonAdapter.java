/*
 * Base list adapter that binds one row layout to a list of items. Subclasses supply only convert,
 * which fills a reused holder from the item at a position. A null list counts as empty.
 */
package telnonia.com.cn.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter
{
	protected Context mContext;
    private int mLayoutId;
	protected List<T> mDatas;
	public CommonAdapter(Context context, int layoutId, List<T> datas){
		mDatas = datas;
		mContext = context;
		mLayoutId = layoutId;
	}

	@Override
	public int getCount()
	{
		return mDatas != null ? mDatas.size() : 0 ;
	}

	@Override
	public Object getItem(int position)
	{
		return mDatas != null ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
        ViewHolder viewHolder = ViewHolder.getViewHolder(mContext, convertView, mLayoutId, parent, position) ;
        // mDatas is read here without a null check; getCount returns 0 for a null list, so no row
        // is requested then.
        convert(viewHolder, mDatas.get(position));
        return viewHolder.getConvertView() ;
	}

	public abstract void convert(ViewHolder holer,T item);
}
