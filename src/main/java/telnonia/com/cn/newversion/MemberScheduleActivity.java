/*
 * Shows a nurse's schedule as month calendars running from today through about the next two
 * months, lets the user toggle workdays, and saves them to the server. onCreate builds the views,
 * then initCalendar lays out one MyCalendar per start date from getDateList and starts
 * GetNurseSchedule. When that fetch first succeeds it replaces orderDays and workDays and rebuilds
 * the calendars once, guarded by flag. Taps arrive in onDaySelectListener, which edits workDays in
 * place. The save button sends workDays through SaveNurseSchedule as a "date*APM|date*APM" string
 * built by getDateToJson.
 */
package telnonia.com.cn.newversion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DateDetail;
import telnonia.com.cn.bean.ScheduleDetail;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.MyCalendar;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;
import telnonia.com.cn.util.http;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat") 
public class MemberScheduleActivity extends BaseActivity implements MyCalendar.OnDaySelectListener{

	private Context mBaseContext;
	private TextView comm_top_bar_mid_text;
	private TextView comm_top_bar_right_btn;
	private Button comm_top_bar_left_btn;
	private LinearLayout layout_all_date;
	private MyCalendar myCalendar;
	private SimpleDateFormat simpleDateFormat;
	private String today;
	/**
	 * Milliseconds in one day (86,400,000), used to turn the difference between two parsed dates
	 * into whole days.
	 */
	private long dayMillis = 60 * 60 * 24 * 1000;
	private SimpleDateFormat year;
	private SimpleDateFormat day;
	/**
	 * Day window handed to every MyCalendar; onDaySelectListener separately rejects taps more than
	 * 60 days ahead.
	 */
	private int wholeDayNum = 60;
	/**
	 * Counts rebuilds triggered by a fetch; a successful fetch rebuilds the calendars only while
	 * this is 0, so the fetch started by that rebuild does not rebuild again.
	 */
	private int flag = 0;
	private ScheduleDetail scheduleDetail = new ScheduleDetail();
	/**
	 * Days holding service orders; taps on these dates are refused.
	 */
	private List<DateDetail> orderDays = new ArrayList<DateDetail>();
	/**
	 * Days the user marked as working; the same list object is shared with the calendars, changed
	 * by taps and serialized on save.
	 */
	private List<DateDetail> workDays = new ArrayList<DateDetail>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedual);
		mBaseContext = this;
		initView();
		initCalendar();
	}
	
	/**
	 * Starts the schedule fetch only when a network is present; otherwise it shows a toast and
	 * keeps the current lists.
	 */
	private void initData() {
		if (DeviceInfo.isNetworkConnected(mBaseContext)) {
			new GetNurseSchedule().execute();
		} else {
			ToastDialog.showToast(mBaseContext, "网络连接错误，无法获取网络数据");
		}
	}

	private void initView() {
		layout_all_date = (LinearLayout) findViewById(R.id.layout_all_date);
		comm_top_bar_mid_text = (TextView) findViewById(R.id.activity_title);
		comm_top_bar_right_btn = (TextView) findViewById(R.id.top_bar_right_btn_wp);
		comm_top_bar_left_btn = (Button) findViewById(R.id.top_bar_back_btn);
		// All date strings passed between the methods here use this yyyy-MM-dd pattern, and today
		// is fixed once when the view is set up.
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		today = simpleDateFormat.format(new Date());
		year = new SimpleDateFormat("yyyy");
		day = new SimpleDateFormat("dd");
		comm_top_bar_mid_text.setText("我的排班表");
		comm_top_bar_right_btn.setText("保存");
		comm_top_bar_right_btn.setBackgroundColor(Color.TRANSPARENT);
		comm_top_bar_right_btn.setVisibility(View.VISIBLE);
		comm_top_bar_left_btn.setOnClickListener(clickListener);
		comm_top_bar_right_btn.setOnClickListener(clickListener);

	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {		
			switch (v.getId()) {
			case R.id.top_bar_back_btn:
				finish();
				break;
			case R.id.top_bar_right_btn_wp:
				// 保存上班日期
				if (DeviceInfo.isNetworkConnected(mBaseContext)) {
					new SaveNurseSchedule().execute();
				} else {
					ToastDialog.showToast(mBaseContext, "网络连接错误，请检查你的网络连接");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 初始化日历表
	 * */
	private void initCalendar() {
		// Clears the previous month views so a rebuild after the fetch does not stack duplicate
		// calendars.
		layout_all_date.removeAllViews();
		List<String> listDate = getDateList();
		// 获取排班数据
		initData();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < listDate.size(); i++) {
			// Every month view receives the same list objects, so a tap in any month changes the
			// one shared workDays list.
			myCalendar = new MyCalendar(this, orderDays,workDays,wholeDayNum);
			myCalendar.setLayoutParams(params);
			Date date = null;
			try {
				// A parse failure leaves date null, and that null is then passed to setToday.
				date = simpleDateFormat.parse(listDate.get(i));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			myCalendar.setToday(date);
			myCalendar.setOnDaySelectListener(this);
			layout_all_date.addView(myCalendar);
		}
	}

	/**
	 * 日历item点击事件
	 * */
	@Override
	public void onDaySelectListener(View v, String year, int type) {
		// The year argument is the tapped day as yyyy-MM-dd. Taps on today or earlier, or more
		// than 60 whole days ahead, are ignored: a day 61 days ahead gives 61 > 60 and returns,
		// while one exactly 60 days ahead passes. An unparsable date only prints the stack trace,
		// and the method continues.
		long today30  = 0;
		try {
			today30 = (simpleDateFormat.parse(year).getTime()-simpleDateFormat.parse(today).getTime())/dayMillis;
			if(simpleDateFormat.parse(year).getTime()<=simpleDateFormat.parse(today).getTime()||today30>60L){
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Order dates are matched after conversion by Util.getDateFromtimeNodayTime; a match shows
		// a toast and stops, so booked days cannot be toggled.
		if(orderDays.size()>0){
			try{
				for(int i=0;i<orderDays.size();i++){
					if(Util.getDateFromtimeNodayTime(orderDays.get(i).getWorkDate()).equals(String.valueOf(year))){
						ToastDialog.showToast(mBaseContext, "无法更改您的服务订单日期");
						return;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		TextView textDayView = (TextView) v.findViewById(R.id.tv_calendar_day);
		try {
			// A workDays entry matching the tapped date is removed and the cell returns to its
			// plain style; otherwise a new entry is appended and the cell is highlighted.
			if(workDays.size()>0){
				for(int i=0;i<workDays.size();i++){
					if(Util.getDateFromtimeNodayTime(workDays.get(i).getWorkDate()).equals(year)){
						// getDay returns Calendar.DAY_OF_WEEK, so 1 and 7 are Sunday and Saturday,
						// which get a different text color from weekdays.
						int day_of_week = getDay(String.valueOf(year));
						if (day_of_week == 1 || day_of_week == 7) {
							v.findViewById(R.id.layout_date).setBackgroundColor(Color.WHITE);
							textDayView.setTextColor(Color.parseColor("#ff7f66"));
						} else {
							v.findViewById(R.id.layout_date).setBackgroundColor(Color.WHITE);
							textDayView.setTextColor(Color.parseColor("#3CC9B0"));
						}
						// Removing at i is followed straight by return, so the loop never
						// continues over the shifted list.
						workDays.remove(i);
						return;
					}else{
						// A new entry is added only once the last element has been checked without
						// a match.
						if(i == workDays.size()-1){
							textDayView.setTextColor(Color.WHITE);
							v.findViewById(R.id.layout_date).setBackgroundResource(R.drawable.schedual_private_shape);
							DateDetail dateDetail = new DateDetail();
							// A stored work date is the epoch seconds of the day's local midnight,
							// as a string, with APM "0"; the same format is sent on save.
							dateDetail.setWorkDate(String.valueOf(simpleDateFormat.parse(year).getTime() / 1000));
							dateDetail.setAPM("0");
							workDays.add(dateDetail);
							return;
						}else{
							continue;
						}
					}
				}
			}else{
				// An empty list cannot hold a match, so the date is added directly.
				textDayView.setTextColor(Color.WHITE);
				v.findViewById(R.id.layout_date).setBackgroundResource(R.drawable.schedual_private_shape);
				DateDetail dateDetail = new DateDetail();
				dateDetail.setWorkDate(String.valueOf(simpleDateFormat.parse(year).getTime() / 1000));
				dateDetail.setAPM("0");
				workDays.add(dateDetail);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 根据日期得到星期几
	 * 
	 * @param date
	 * @return int
	 */
	public static int getDay(String date) {
		// Returns Calendar.DAY_OF_WEEK (1 = Sunday to 7 = Saturday) for a yyyy-MM-dd string, or -1
		// when the string cannot be parsed.
		int day = -1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// 从字符串转为时间格式
		try {
			calendar.setTime(sdf.parse(date));
			day = calendar.get(Calendar.DAY_OF_WEEK);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * 初始日历表数据
	 * */
	@SuppressLint("SimpleDateFormat")
	public List<String> getDateList() {
		// Each entry is the first day shown by one MyCalendar. In most months this is today, then
		// the 1st of the next month, then the 1st of the month after; day 17 of month 5 yields
		// yyyy-05-17, yyyy-06-01 and yyyy-07-01. The third month is left out when today is the
		// 1st.
		List<String> list = new ArrayList<String>();
		Date date = new Date();
		int nowMon = date.getMonth() + 1;
		String yyyy = year.format(date);
		String dd = day.format(date);
		// November and December reach into January of the next year, which is formed by adding 1
		// to the parsed year.
		if (nowMon == 11) {
			list.add(yyyy + "-11-" + dd);
			list.add(yyyy + "-12-" + dd);
			if(!(dd.equals("01"))){
				list.add((Integer.parseInt(yyyy) + 1) + "-01-" + dd);
			}
		} else if (nowMon == 12) {
			list.add(yyyy + "-12-" + dd);
			list.add((Integer.parseInt(yyyy) + 1) + "-01-" + dd);
			if(!(dd.equals("01"))){
				list.add(yyyy + "-"  + getMon(nowMon + 2) + "-01");
			}	
		} else {
			list.add(yyyy + "-"  + getMon(nowMon) + "-" + dd);
			list.add(yyyy + "-" + getMon(nowMon + 1) + "-01");
			if(!(dd.equals("01"))){
				list.add(yyyy + "-" + getMon(nowMon + 2) + "-01");
			}	
		}
		return list;
	}

	/**
	 * Zero-pads a month number to two digits: 5 gives "05", and 12 stays "12".
	 */
	public String getMon(int mon) {
		String month = "";
		if (mon < 10) {
			month = "0" + mon;
		} else {
			month = "" + mon;
		}
		return month;
	}
	
	/**
	 * Serializes entries as workDate*APM joined by "|": two entries A/0 and B/1 give "A*0|B*1",
	 * and an empty list gives "".
	 */
	private String getDateToJson(List<DateDetail> orderDateList){
		String workDayJson = "";
		if(orderDateList.size()>0){
			for(int i=0;i<orderDateList.size();i++){
				if(i==0){
					workDayJson = orderDateList.get(i).getWorkDate()+"*"+orderDateList.get(i).getAPM();
				}else{
					workDayJson = workDayJson+"|"+orderDateList.get(i).getWorkDate()+"*"+orderDateList.get(i).getAPM();
				}
			}
			return workDayJson;
		}else{
			return workDayJson;
		}
	}
	
	/**
	 * Reverses getDateToJson. Null or "" gives an empty list; otherwise each "|" segment is split
	 * on "*" into date and APM, and a segment without "*" makes date1[1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private List<DateDetail> getLocalDateList(String daystr){
		List<DateDetail> dateDetails = new ArrayList<DateDetail>();
		if(daystr == null || "".equals(daystr)){
			return dateDetails;
		}else{
			String[] date = daystr.split("\\|");
			for(int i=0;i<date.length;i++){
				DateDetail dateDetail = new DateDetail();
				String[] date1 = date[i].split("\\*");
				dateDetail.setWorkDate(date1[0]);
				dateDetail.setAPM(date1[1]);
				dateDetails.add(dateDetail);
			}
			return dateDetails;
		}
	}
	
	/**
	 * Loads the nurse's order and work dates, replaces both lists, caches both in ConfigUtils as
	 * serialized strings, and rebuilds the calendars on the first success.
	 */
	class GetNurseSchedule extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("正在获取您的日程...");
		}

		@Override
		protected String doInBackground(String... params) {
			  JSONObject jsonObject;
			String resultString = "";
				try {
					jsonObject = new JSONObject();
					jsonObject.put("NurseId", ConfigUtils.getUserId(mBaseContext));
				   
					// The request is built unsigned from the nurse id; a JSONException leaves the
					// result as "".
					String strResult = http.doPost("http://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService", new DataForApi(mBaseContext, "NurseSchedul", jsonObject).getNameValuePairWithoutSign());
		            resultString = strResult.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return resultString;
		}
		
		@Override
		protected void onPostExecute(String result) {
			dismissProgressDialog();
			try {
				// An empty or non-JSON result throws JSONException here, which is caught, so the
				// lists and calendars stay unchanged.
				JSONObject jsonObject = new JSONObject(result);
				if(jsonObject.getString("Code").equals("0") && jsonObject.getString("Msg").equals("Success")){
					scheduleDetail = GsonUtil.jsonToObject(jsonObject.getString("Data"), ScheduleDetail.class);
					orderDays = scheduleDetail.getOrderDateList();
					workDays = scheduleDetail.getWorkDateList();
					// flag is incremented after initCalendar returns, and initCalendar has already
					// started another fetch; that fetch ends later, sees flag 1, and only
					// refreshes the lists and the cache.
					if(flag == 0){
						initCalendar();
						flag++;
					}
					ConfigUtils.saveWorkSchedule(mBaseContext, getDateToJson(workDays));
					ConfigUtils.savePrivateSchedule(mBaseContext, getDateToJson(orderDays));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
	}
	
	/**
	 * 保存日程时间
	 * **/
	class SaveNurseSchedule extends AsyncTask<String,Integer,String>{

		@Override
		protected void onPreExecute() {
			showProgressDialog("正在保存...");
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Sends workDays serialized by getDateToJson plus its count, using the signed
			// parameter form; only Code "0" is checked, and other replies show nothing.
			JSONObject jsonObject;
			String resultString = "";
			try {
				jsonObject = new JSONObject();
				jsonObject.put("NurseId", ConfigUtils.getUserId(mBaseContext));
				jsonObject.put("WorkDate",getDateToJson(workDays));
				jsonObject.put("DateNum",String.valueOf(workDays.size()));
				
				String strResult = http.doPost("http://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",  new DataForApi(mBaseContext, "UpdateNurseSchedul", jsonObject).getNameValueWithSign());
	            resultString = strResult.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return resultString;
		}
		
		@Override
		protected void onPostExecute(String result) {
			dismissProgressDialog();
			try {
				JSONObject jsonObject = new JSONObject(result);
				if(jsonObject.getString("Code").equals("0")){
					ToastDialog.showToast(mBaseContext, "日期保存成功");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
}
