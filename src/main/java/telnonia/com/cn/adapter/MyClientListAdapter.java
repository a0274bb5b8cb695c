/*
 * Backs a paged list of clients from a MyClientListModel, showing name, gender and age, address
 * and a circular portrait. As in the income list, isEnd false adds a trailing loading row that
 * notifies the AdapterReturnListener when it is drawn. Portraits load through the Universal Image
 * Loader with options prepared once in the constructor.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.MyClientListModel;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.listener.AdapterReturnListener;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.StringUtils;
import telnonia.com.cn.view.CircleImageView;

public class MyClientListAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions loaderOptions;
	private MyClientListModel mModel;
	private AdapterReturnListener adapterReturnListener;
	private ViewHolder viewHolder = null;
	/**
	 * False adds one row past the data that acts as a loading indicator.
	 */
	public boolean isEnd = true;

	public MyClientListAdapter(Context context, MyClientListModel myclientmodel, AdapterReturnListener adapterReturnListener) {
		this.context = context;
		this.mModel = myclientmodel;
		this.adapterReturnListener = adapterReturnListener;
		initImageLoader();
	}

	@Override
	public int getCount() {
		// Example: 20 clients with isEnd false gives 21 rows, and index 20 is the loading row.
		int size = mModel.myclinetList.size();
		if (!isEnd)
			size++;
		return size;
	}

	@Override
	public Object getItem(int position) {
		return mModel.myclinetList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The loading row is inflated new each time, disabled, and reported to the listener with
		// 1010 and 2.
		if (position >= mModel.myclinetList.size()) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_listview_wait, null);
			// A null tag keeps this view from being reused as a client row by the check below.
			convertView.setTag(null);
			convertView.setEnabled(false);
			adapterReturnListener.execute(1010, 2);
		} else {
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.myclient_item, null);
				viewHolder = new ViewHolder();
				viewHolder.myclientname = (TextView) convertView.findViewById(R.id.locallistname);
				viewHolder.myclientage = (TextView) convertView.findViewById(R.id.localcost_View);
				viewHolder.myclientadress = (TextView) convertView.findViewById(R.id.myclient_adress);
				viewHolder.headview = (CircleImageView) convertView.findViewById(R.id.headview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.myclientname.setText(mModel.myclinetList.get(position).getUserName());

			// An empty gender falls back to code 0 for the label. Otherwise the gender string must
			// parse as an integer, or Integer.valueOf throws.
			if (mModel.myclinetList.get(position).getGender().equals("")) {
				viewHolder.myclientage.setText("(" + ConfigUtils.getSex(Integer.valueOf("0")) + "、" + mModel.myclinetList.get(position).getAge() + "岁)");
			} else {
				viewHolder.myclientage.setText("(" + ConfigUtils.getSex(Integer.valueOf(mModel.myclinetList.get(position).getGender())) + "、"
						+ mModel.myclinetList.get(position).getAge() + "岁)");
			}
			viewHolder.myclientadress.setText(mModel.myclinetList.get(position).getAddress());

			String faceURL = mModel.myclinetList.get(position).getPortraitUrl();
			// URLs ending in portrait.gif and empty URLs show the bundled default avatar without
			// going through the loader.
			if (faceURL.endsWith("portrait.gif") || StringUtils.isEmpty(faceURL)) {
				viewHolder.headview.setImageResource(R.drawable.user_default);
			} else {
				try {
					imageLoader.displayImage(faceURL, viewHolder.headview, loaderOptions);
				} catch (Exception e) {
					L.e(e.toString());
				}
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView myclientname;// 用户名称
		private TextView myclientage;// 用户年龄
		private TextView myclientadress;// 用户地址
		private CircleImageView headview;// 用户头像
	}

	private void initImageLoader() {
		try {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// Built once here and shared by every row, with the default avatar for empty, loading
			// and failed images. If an earlier step throws, this stays null.
			loaderOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.user_default).showImageOnFail(R.drawable.user_default)
					.showImageOnLoading(R.drawable.user_default).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		} catch (Exception e) {
			L.e(e.toString());
		}
	}
}
