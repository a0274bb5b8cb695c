/*
 * Binds saved job posts to list rows, showing location, experience, degree, salary, update date,
 * company name and logo. Each bind first decides whether the post is still open: an end-valid time
 * not yet passed and posState 2. Open posts get normal colours and a working deliver button, while
 * others are greyed out with the salary hidden. Both button taps go to an optional OclickInterface
 * set by the host screen, and each tap passes along the bound bean.
 */
package telnonia.com.cn.my.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.my.setting.model.CollectPostListBean;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import androidx.annotation.NonNull;

public class CollectPostAdapter extends BaseRecyclerViewAdapter<CollectPostListBean.CollectPostBean, CollectPostAdapter.CollectViewHolder> {
	
	private Context mContext;
	/**
	 * May stay null. Taps are then ignored because each click handler checks it first.
	 */
	private OclickInterface mOclickInterface;

	public CollectPostAdapter(Context context) {
		super(context);
		this.mContext = context;
	}
	
	@Override
	public void onBindViewHolder(@NonNull final CollectViewHolder holder, int position) {
		final CollectPostListBean.CollectPostBean data = getItem(position);

		// Each text is cleared first because recycled holders would otherwise keep the previous
		// row's text when the field is empty.
		holder.tv_city.setText("");
		if (!Util.StringisNull(data.getReqLocationName())){

			// When the server sends the no_condition2 string, the row shows a localized
			// "unlimited" label instead of the raw value. The trailing two spaces separate this
			// text from the next field.
			if (UIUtils.getString(R.string.no_condition2).equals(data.getReqLocationName().trim())){
				holder.tv_city.setText(UIUtils.getString(R.string.job_location_unlimit) + "  ");
			}else {
				holder.tv_city.setText(data.getReqLocationName().trim() + "  ");
			}

		}


		holder.tv_work_year.setText("");
		if (!Util.StringisNull(data.getReqWorkYearName())) {

			if (UIUtils.getString(R.string.no_condition2).equals(data.getReqWorkYearName().trim())){
				holder.tv_work_year.setText(UIUtils.getString(R.string.exp_unlimit) + "  ");
			}else {
				holder.tv_work_year.setText(data.getReqWorkYearName().trim() + "  ");
			}

		}

		holder.tv_degree.setText("");
		if (!Util.StringisNull(data.getReqDegreeName())) {

			if (UIUtils.getString(R.string.no_condition2).equals(data.getReqDegreeName().trim())){
				holder.tv_degree.setText(UIUtils.getString(R.string.degree_unlimit));
			}else {
				holder.tv_degree.setText(data.getReqDegreeName().trim());
			}

		}

		holder.tv_post.setText(data.getPosName());

		// An empty salary and the no_condition2 value both show as negotiable.
		if (!Util.StringisNull(data.getSalaryName())) {

			if (UIUtils.getString(R.string.no_condition2).equals(data.getSalaryName().trim())){
				holder.tv_salary.setText(UIUtils.getString(R.string.negotiable));
			}else {
				holder.tv_salary.setText(data.getSalaryName());
			}

		}else {
			holder.tv_salary.setText(UIUtils.getString(R.string.negotiable));
		}

		if (!Util.StringisNull(String.valueOf(data.getOperateDate()))){
			// The operate date is a timestamp turned into year-month-day text, for example
			// 2024-01-31 style output.
			holder.tv_updatetime.setText(Util.timeStampToDate(String.valueOf(data.getOperateDate()), "yyyy-MM-dd"));
		}
		
		holder.tv_companyname.setText(data.getMemName());
		ImageUtils.setImage(mContext, data.getLogoFileName(), holder.iv_logo, R.mipmap.img_logo_no);

		// The post counts as open only when its end-valid time is at or after now and posState
		// equals 2. For example, an end time 1000 ms in the future gives 1000 >= 0, so the row is
		// normal if the state matches.
		if ((Long.valueOf(data.getEndValidDate() - System.currentTimeMillis()) >= 0) && data.getPosState() == 2){
			holder.tv_post.setTextColor(UIUtils.getColor(R.color.text_black_33));
			holder.tv_companyname.setTextColor(UIUtils.getColor(R.color.text_black_66));
			holder.tv_updatetime.setTextColor(UIUtils.getColor(R.color.text_gray_cc));
			holder.tv_deliver_resume.setTextColor(UIUtils.getColor(R.color.new_topic_color));
			holder.tv_cancelcollect.setTextColor(UIUtils.getColor(R.color.text_gray_99));
			// Both branches set every colour and visibility again, since a recycled holder may
			// still carry the other state.
			holder.tv_oldtime.setVisibility(View.GONE);
			holder.tv_salary.setVisibility(View.VISIBLE);

			// The deliver listener is attached only for open posts, so the callback never receives
			// an expired post.
			holder.tv_deliver_resume.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					if (mOclickInterface != null){
						mOclickInterface.deliverResumeOclick(data);
					}
				}
			});

		}else {
			holder.tv_post.setTextColor(UIUtils.getColor(R.color.aa));
			holder.tv_companyname.setTextColor(UIUtils.getColor(R.color.aa));
			holder.tv_updatetime.setTextColor(UIUtils.getColor(R.color.aa));
			holder.tv_deliver_resume.setTextColor(UIUtils.getColor(R.color.aa));
			holder.tv_cancelcollect.setTextColor(UIUtils.getColor(R.color.aa));
			holder.tv_oldtime.setVisibility(View.VISIBLE);
			holder.tv_salary.setVisibility(View.GONE);
			// Clearing the listener removes any handler left on a recycled view, and
			// setClickable(false) stops the expired row from taking taps.
			holder.tv_deliver_resume.setOnClickListener(null);
			holder.tv_deliver_resume.setClickable(false);
		}

		// Cancel-collect stays active in both states, so expired posts can still be removed.
		holder.tv_cancelcollect.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if (mOclickInterface != null){
					mOclickInterface.cancelCollectOclick(data);
				}
			}
		});
	}

	@NonNull
	@Override
	public CollectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new CollectViewHolder(parent, R.layout.collectpost_list_item);
	}

	/**
	 * Looks up every row view once when the holder is created, so binding does no view lookups.
	 */
	class CollectViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
		TextView tv_salary,tv_post,tv_updatetime,tv_companyname,tv_oldtime,tv_city,tv_work_year,tv_degree,tv_deliver_resume,tv_cancelcollect;
		ImageView iv_logo;
		
		public CollectViewHolder(ViewGroup parent, int layoutId) {
			super(parent, layoutId);
			
			tv_salary = findViewById(R.id.tv_salary);
			tv_post = findViewById(R.id.tv_post);
			tv_updatetime = findViewById(R.id.tv_updatetime);
			tv_companyname = findViewById(R.id.tv_companyname);
			tv_oldtime = findViewById(R.id.tv_oldtime);
			tv_city = findViewById(R.id.tv_city);
			tv_work_year = findViewById(R.id.tv_work_year);
			tv_degree = findViewById(R.id.tv_degree);
			tv_cancelcollect = findViewById(R.id.tv_cancelcollect);
			tv_deliver_resume = findViewById(R.id.tv_deliver_resume);
			iv_logo = findViewById(R.id.iv_logo);
		}
	}

	/**
	 * Implemented by the host to handle the two row actions, each receiving the bean bound at the
	 * time of the tap.
	 */
	public interface OclickInterface{
		 void cancelCollectOclick(CollectPostListBean.CollectPostBean data);
		 void deliverResumeOclick(CollectPostListBean.CollectPostBean data);
	}

	public void setOclickInterface(OclickInterface oclickInterface){
		mOclickInterface = oclickInterface;
	}
}
