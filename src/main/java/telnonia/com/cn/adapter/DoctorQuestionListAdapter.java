/*
 * Lists online questions with the asker's avatar, name, department, reply count, time and
 * URL-decoded question text. Tapping a row opens DoctorOnlineQuestionDetail with the question and
 * the tabId this adapter was built with. There is no paging footer, so getCount is just the list
 * size. Avatars go through the supplied ImageLoader with options built once in the constructor,
 * and reused rows are reset to the default avatar first. Times are read as seconds and formatted
 * as local date-time text by timestamp2Date.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.DoctorOnlineQuestion;
import telnonia.com.cn.newversion.DoctorOnlineQuestionDetail;

import java.io.Serializable;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 在线问答 list
 */
public class DoctorQuestionListAdapter extends BaseAdapter {

	private Context context;
	private List<DoctorOnlineQuestion> list;
	private LayoutInflater inflater = null;
	/**
	 * This does not change the row layout and is only passed on to the detail screen.
	 */
	private int tabId;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public DoctorQuestionListAdapter(Context context,ImageLoader imageLoader,List<DoctorOnlineQuestion> list,int tabId){
		this.context = context;
		this.list = list;
		this.tabId = tabId;
		this.imageLoader = imageLoader;
		this.inflater = LayoutInflater.from(context);
		// A blank URI or a failed load shows the default picture. RGB_565 halves bitmap memory
		// compared with ARGB_8888.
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
		View view = null;
		if(list!=null && list.get(position)!=null){
			// This holder is filled only when a new row is inflated. For a reused row it is
			// replaced by the holder from the tag.
			ViewHolder holder = new ViewHolder();
			
			if(convertView == null){
				convertView = inflater.inflate(R.layout.doctor_online_ask_question_item, null);
				
				holder.headImg = (ImageView) convertView.findViewById(R.id.quest_list_head);
				holder.nameTv = (TextView) convertView.findViewById(R.id.quest_list_name);
				holder.contentTv = (TextView) convertView.findViewById(R.id.quest_list_content);
				holder.timeTv = (TextView) convertView.findViewById(R.id.quest_list_time);
				holder.countTv = (TextView) convertView.findViewById(R.id.quest_list_count);
				holder.deptTv = (TextView) convertView.findViewById(R.id.quest_list_dept);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
				// The avatar is reset so a reused row does not show the previous asker while the
				// new image loads.
				holder.headImg.setImageResource(R.drawable.user_default);
			}
			
			String content = list.get(position).getContent();
			try {
				// The stored text is URL-encoded UTF-8: "hello+world%21" becomes "hello world!".
				// If decoding throws, the raw text is shown.
				content = URLDecoder.decode(content, "utf-8");
			} catch (Exception e) {}
			
			holder.contentTv.setText(content);
			holder.timeTv.setText(timestamp2Date(list.get(position).getAddTime()));
			holder.countTv.setText(list.get(position).getReplyNum());
			holder.deptTv.setText(list.get(position).getDeptName());
			String name = "";
			// An empty nickname falls back to the user name. A null nickname is shown as it is.
			if("".equals(list.get(position).getNickName())){
				name = list.get(position).getUserName();
			}else{
				name = list.get(position).getNickName();
			}
			holder.nameTv.setText(name);
			
			if (imageLoader != null) {
				try {
					// Exceptions from the loader are swallowed, so the row keeps the default
					// avatar.
					imageLoader.displayImage(list.get(position).getUserPhoto(),
							holder.headImg, options);
				} catch (Exception e) {
				}
			}
			
			//点击进入问题详情
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent askIntent = new Intent(context,DoctorOnlineQuestionDetail.class);
						// The cast selects the Serializable overload of putExtra. Any failure
						// here, or while starting the activity, is swallowed.
						askIntent.putExtra("question", (Serializable)list.get(position));
						askIntent.putExtra("tabId", tabId);
						context.startActivity(askIntent);
					} catch (Exception e) {
					}
				}
			});
			
			view = convertView;
		}
			
		return view;
	}

	private final class ViewHolder{
		public ImageView headImg;
		public TextView nameTv;
		public TextView contentTv;
		public TextView timeTv;
		public TextView countTv;
		public TextView deptTv;
	}
	
	/**
	 * 将时间戳转化为时间格式
	 */
	private String timestamp2Date(String val){
		String timeStr = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			// For example "120" becomes 120000 ms after the epoch, formatted in local time. Null
			// or non-numeric input is caught and yields "".
			timeStr = formatter.format(new Date(Long.parseLong(val)*1000));
		} catch (Exception e) {
		}
		return timeStr;
	}

}
