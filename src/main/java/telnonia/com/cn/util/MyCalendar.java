/*
 * Month-grid calendar view. setToday builds a list of cell strings for the month of the given
 * date, inflates the calendar layout into this view and binds the grid to calendarGridViewAdapter.
 * Each cell string is "year-month,day", preceded by blank " , " cells so that day 1 falls under
 * its weekday column, with Sunday first. The adapter colours each day from the shared orderDays
 * and workDays lists, the date in nowday and the wholeDayNum horizon; refreshView swaps the list
 * contents in place. Taps on non-blank cells become a zero-padded yyyy-MM-dd string passed to the
 * OnDaySelectListener.
 */
package telnonia.com.cn.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.DateDetail;
import telnonia.com.cn.view.MyGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class MyCalendar extends LinearLayout {
	
	private Activity context;
	/**
	 * Computed once when the class loads, so the adapter's "today" label and its past and future
	 * greying are measured from that day, not from the Date given to setToday.
	 */
	private static String nowday = new SimpleDateFormat(
			"yyyy-MM-dd").format(new Date());
	private static SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
	private Date today;
	private List<String> gvList;
	private OnDaySelectListener callBack;
	private calendarGridViewAdapter gridViewAdapter;
	/**
	 * Both lists are shared by reference with the adapter, and refreshView relies on that by
	 * changing their contents rather than replacing them.
	 */
	private List<DateDetail> orderDays = null;
	private List<DateDetail> workDays = null;
	/**
	 * Number of days after nowday that keep their normal colour; cells further out are greyed by
	 * the adapter.
	 */
	private int wholeDayNum;
	
	public MyCalendar(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public MyCalendar(Activity context,List<DateDetail> orderDays,List<DateDetail> workDays,int wholeDayNum) {
		super(context);
		this.context = context;
		this.orderDays = orderDays;
		this.workDays = workDays;
		this.wholeDayNum = wholeDayNum;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.i("ke", "kekekeke");
	}
	
	/**
	 * Nothing is shown until this is called, because init only runs here; each call rebuilds
	 * gvList and inflates the layout into this view again.
	 */
	public void setToday(Date today) {
		this.today = today;
		init();
	}
	
	/**
	 * Needs the lists given to the four-argument constructor; with the AttributeSet constructor
	 * they are null. The adapter holds the same list objects and is told that they changed, so the
	 * grid is redrawn.
	 */
	public void refreshView(List<DateDetail> orderDays,List<DateDetail> workDays){
		this.orderDays.clear();
		this.orderDays.addAll(orderDays);
		this.workDays.clear();
		this.workDays.addAll(workDays);
		if (gridViewAdapter != null) {
			gridViewAdapter.notifyDataSetChanged();
		}
		Toast.makeText(context, "刷新界面", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Milliseconds in one day, used to turn a time difference into a whole number of days.
	 */
	static long nd = 1000 * 24 * 60 * 60;
	private void init() {
		gvList = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(today);
		cal.set(Calendar.DAY_OF_MONTH, 1);// 设置在当月的第一天
		// 首先获取到第一天是星期几，从而计算出第一天前面的空格
		int tempSum = countNeedHowMuchEmpety(cal);
		// 获取当月天数
		int dayNumInMonth = getDayNumInMonth(cal);
		// Calendar months are zero-based, hence the +1, and getMonth pads to two digits, so the
		// third month gives the prefix "year-03".
		setGvListData(tempSum, dayNumInMonth, cal.get(Calendar.YEAR) + "-"
				+ getMonth(cal.get(Calendar.MONTH) + 1));
		View view = LayoutInflater.from(context).inflate(
				R.layout.schedual_calendar, this, true);
		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		// The year label keeps its layout default unless the shown month lies in a later year than
		// the current one.
		if (cal.get(Calendar.YEAR) > Calendar.getInstance().get(Calendar.YEAR)) {
			tv_year.setVisibility(View.VISIBLE);
			tv_year.setText(cal.get(Calendar.YEAR) + "年 ");
		}
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		tv_month.setText(String.valueOf(today.getMonth() + 1));
		MyGridView gv = (MyGridView) view.findViewById(R.id.gv_calendar);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));// 取消gridview的点击后效果
		gridViewAdapter = new calendarGridViewAdapter(gvList, orderDays, workDays, this.wholeDayNum);
		gv.setAdapter(gridViewAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView,
					int position, long id) {
				// A cell such as Y-03,7 splits into Y-03 and 7, the day is padded to 07, and the
				// listener gets Y-03-07; blank cells have a single space as the day and send
				// nothing.
				String date[] = ((String) adapterView.getAdapter().getItem(position)).split(",");
				String day = date[1];
				if(!" ".equals(day)){
					if(Integer.parseInt(day)<10){
						day = "0"+date[1];
					}
					String choiceDay = date[0]+"-"+day;
					if(callBack!=null) callBack.onDaySelectListener(itemView, choiceDay, position);
				}
			}
		});
	}

	/**
	 * Adds tempSum blank cells, then one cell per day; a 30-day month starting on a Tuesday gives
	 * 2 blanks plus 30 days, 32 cells.
	 */
	private void setGvListData(int tempSum, int dayNumInMonth, String YM) {
		gvList.clear();
		for (int i = 0; i < tempSum; i++) {
			gvList.add(" , ");
		}
		for (int j = 1; j <= dayNumInMonth; j++) {
			gvList.add(YM + "," + String.valueOf(j));
		}
	}

	private String getMonth(int month) {
		String mon;
		if (month < 10) {
			mon = "0" + month;
		} else {
			mon = "" + month;
		}
		return mon;
	}

	private int getDayNumInMonth(Calendar cal) {
		int dayNumInMonth = cal.getActualMaximum(Calendar.DATE);
		return dayNumInMonth;
	}

	/**
	 * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the blank cells
	 * before day 1 in a Sunday-first grid; a Wednesday start yields 3.
	 */
	private int countNeedHowMuchEmpety(Calendar cal) {
		int firstDayInWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return firstDayInWeek;
	}
	
	public void setOnDaySelectListener(OnDaySelectListener listener){
		this.callBack = listener;
	}
	
	/**
	 * Holds the view's own list objects rather than copies, so their changes appear after
	 * notifyDataSetChanged.
	 */
	static class calendarGridViewAdapter extends BaseAdapter{
		private List<String> gvList;
		private List<DateDetail> orderDays = null;
		private List<DateDetail> workDays = null;
		private int wholeDayNum;
		
		public calendarGridViewAdapter(List<String> gvList,List<DateDetail> orderDays,List<DateDetail> workDays,int wholeDayNum){
			this.gvList = gvList;
			this.orderDays = orderDays;
			this.workDays = workDays;
			this.wholeDayNum = wholeDayNum;
		}

		@Override
		public int getCount() {
			return gvList.size();
		}

		@Override
		public String getItem(int position) {
			return gvList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GrideViewHolder holder;
			if (convertView == null) {
				holder = new GrideViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedual_calendar_gridview_item, null);
				holder.tvDay = (TextView) convertView.findViewById(R.id.tv_calendar_day);
				holder.defaultColors = holder.tvDay.getTextColors();
				holder.defaultBackground = convertView.findViewById(R.id.layout_date).getBackground();
				convertView.setTag(holder);
			} else {
				holder = (GrideViewHolder) convertView.getTag();
				// A recycled cell may have been shrunk to 13sp for the "today" label or marked, so
				// its size, text colour and background are reset first.
				holder.tvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				holder.tvDay.setTextColor(holder.defaultColors);
				convertView.findViewById(R.id.layout_date).setBackgroundDrawable(holder.defaultBackground);
			}
			String date[] = getItem(position).split(",");
			holder.tvDay.setText(date[1]);
			// The blank offset puts Sunday at index 0 of each row of seven, so position%7 == 0 is
			// the Sunday column and (position+1)%7 == 0 the Saturday column; blank cells there get
			// the colour too but show no text.
			if ((position + 1) % 7 == 0 || position % 7 == 0) {// 周末
				holder.tvDay.setTextColor(Color.parseColor("#ff7f66"));// 周末文字颜色
			}
			if (!date[1].equals(" ")) {
				String day = date[1];
				if (Integer.parseInt(date[1]) < 10) {
					day = "0" + date[1];
				}
				// When the padded cell date equals nowday, the number is replaced by a smaller
				// grey "today" label.
				if ((date[0] + "-" + day).equals(nowday)) {
					holder.tvDay
							.setTextColor(Color.parseColor("#999999"));
					holder.tvDay.setText("今天");
					holder.tvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				}
				Log.i("ke", "kekek");
				// Work-day matches are applied after order-day matches, so a date in both lists
				// ends with the private shape; the white text set in either loop can still be
				// greyed by the date checks below.
				if(orderDays.size()>0){
					for(int i=0;i<orderDays.size();i++){
						if(Util.getDateFromtimeNodayTime(orderDays.get(i).getWorkDate()).equals(date[0] + "-" + day)){
							convertView
							.findViewById(R.id.layout_date)
							.setBackgroundResource(R.drawable.schedual_work_shape);
							holder.tvDay.setTextColor(Color.WHITE);
						}
					}
				}
				if(workDays.size()>0){
					for(int i=0;i<workDays.size();i++){
						if(Util.getDateFromtimeNodayTime(workDays.get(i).getWorkDate()).equals(date[0] + "-" + day)){
							convertView
							.findViewById(R.id.layout_date)
							.setBackgroundResource(R.drawable.schedual_private_shape);
							holder.tvDay.setTextColor(Color.WHITE);
						}
					}
				}
				try {
					// Dates before nowday are greyed.
					if((dateFormat2.parse(date[0] + "-" + day).getTime()) < (dateFormat2.parse(nowday).getTime())){
						holder.tvDay
						.setTextColor(Color.parseColor("#999999"));
					}
					// Whole days from nowday to this cell; with wholeDayNum 7, a cell 8 days ahead
					// gives 8 > 7 and is greyed, while one 7 days ahead keeps its colour.
					long dayxc = (dateFormat2.parse(date[0] + "-" + day).getTime() - dateFormat2.parse(nowday).getTime())/nd;
					if(dayxc>wholeDayNum){
						holder.tvDay
						.setTextColor(Color.parseColor("#999999"));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			return convertView;
		}
	}
	
	/**
	 * Caches the day text view with its original text colours and background, so a recycled cell
	 * can be restored before it is reused.
	 */
	static class GrideViewHolder {
		TextView tvDay;
		ColorStateList defaultColors;
		Drawable defaultBackground;
	}
	
	/**
	 * choiceDay is the padded yyyy-MM-dd of the tapped cell; position is its grid index, with the
	 * leading blanks counted.
	 */
	public interface OnDaySelectListener{
		void onDaySelectListener(View view,String choiceDay,int position);
	}

}
