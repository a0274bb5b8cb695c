/*
 * Shows the doctor's patients as rows with avatar, name, sex and age, and tapping a row opens
 * DoctorMyPatientDetail with that patient's bean. Avatars load through the supplied ImageLoader
 * using options built once in the constructor, which fall back to the default picture for an empty
 * URI or a failed load. Rows keep a ViewHolder in their tag, and a reused row is reset to the
 * default avatar before the new image is requested.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.DoctorMyPatientBean;
import telnonia.com.cn.newversion.DoctorMyPatientDetail;
import telnonia.com.cn.view.CircularImage;

import java.util.List;

/**
 * 我的患者list adapter
 */
public class DoctorMyPatientAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<DoctorMyPatientBean> list;
	/**
	 * May be null. In that case no avatars are requested and every row keeps the default picture.
	 */
	private ImageLoader imageLoader;
    private DisplayImageOptions options;
	 
	public DoctorMyPatientAdapter(Context ct,ImageLoader imgloadr,List<DoctorMyPatientBean> list){
		this.context = ct;
		this.list = list;
		this.imageLoader = imgloadr;
		inflater = LayoutInflater.from(context);
		// RGB_565 stores two bytes per pixel, half of ARGB_8888, and cacheInMemory lets a decoded
		// avatar be reused when rows scroll back into view.
		options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.user_default)
        .showImageOnFail(R.drawable.user_default)
        .cacheInMemory(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;
		if(list!=null && list.get(position)!=null){
			final DoctorMyPatientBean model = list.get(position);
			
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.doctor_my_patient_list_item, null);
				holder.nameTv = (TextView) convertView.findViewById(R.id.patient_name);
				
				holder.sexTv = (TextView) convertView.findViewById(R.id.patient_sex);
				
				holder.ageTv = (TextView) convertView.findViewById(R.id.patient_age);
				holder.headImg = (CircularImage) convertView.findViewById(R.id.patient_head);
				convertView.setTag(holder);
				
			}else{
				holder = (ViewHolder) convertView.getTag();
				// Resetting the avatar stops a reused row from showing the previous patient's
				// picture while the new one loads.
				holder.headImg.setImageResource(R.drawable.user_default);
			}
			String name = "";
			// An empty nickname falls back to the user name. Any other value, including null, is
			// shown as it is.
			if("".equals(model.getNickName())){
				name = model.getUserName();
			}else{
				name = model.getNickName();
			}
			holder.nameTv.setText(name);
			holder.ageTv.setText(model.getAge()+context.getString(R.string.age));
			if(imageLoader != null){
				try {
					// Exceptions from the loader are swallowed, so that row just keeps its current
					// picture.
					imageLoader.displayImage(model.getPhotoPath(), holder.headImg,options);
				} catch (Exception e) {}
			}
			
			String gender = "";
			// Only "0" maps to female. Any other non-null value, empty included, shows male.
			if(model.getSex().equals("0")){
				gender = context.getString(R.string.female);
			}else{
				gender = context.getString(R.string.male);
			}
			holder.sexTv.setText(gender);
			
			//点击进入详情
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoDetail(position);
				}
			});
			v = convertView;
		}
		return v;
	}
	
	private void gotoDetail(int position){
		try {
			Intent detailIntent = new Intent(context,DoctorMyPatientDetail.class);
			// The patient bean is passed under "patient". Failures to start the activity are
			// swallowed.
			detailIntent.putExtra("patient", list.get(position));
			context.startActivity(detailIntent);
		} catch (Exception e) {}
	}
	

	class ViewHolder{
		public TextView nameTv;
		public CircularImage headImg;
		public TextView ageTv;
		public TextView sexTv;
	}
}
