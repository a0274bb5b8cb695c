/*
 * Lets the user choose a start-to-work time in one of three forms and returns it to the calling
 * activity as the "beginworktime" extra. The three forms are: available at any time, on or after a
 * date picked on a DatePicker, or within a period picked from a spinner. onCreate reads the
 * incoming "worktime" extra, then init wires the widgets, sets the picker to today and calls
 * initDisplayDate, which classifies that string with checkWorkTimeString to restore the earlier
 * choice. The three radio buttons are kept mutually exclusive by their own click listeners. The
 * date and spinner listeners keep the second and third button labels equal to the text that save
 * returns.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;

import java.util.Calendar;

/***
 * 到岗时间
 */
public class MyResumeOccuDaoGangTime extends Activity implements OnClickListener,OnCheckedChangeListener {
	private TextView back, save;
    private LinearLayout leftImageView;
    private RadioButton  anytime,anytime1,anytime2;
    private DatePicker datePicker;
    /**
     * Date parsed from the incoming string, with month kept 1-based as written there.
     */
    private int year, month,day;
	private Spinner spinner1;
	/**
	 * Previous value passed in by the caller; it is read by initDisplayDate and may be absent.
	 */
	private String worktime;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daogangtime_new);
		worktime = getIntent().getStringExtra("worktime");
		init();
	}
	
	/**
	 * 
	 * @param worktime 到岗时间字串
	 * @return -1:不合法格式 0：内到岗，1：后到岗 ，2：随时到岗
	 */
	public int checkWorkTimeString(String worktime){
		// The any-time text is matched anywhere in the string and is tested first, so it wins even
		// if the string also ends with one of the other two suffixes.
		if(worktime.contains("随时到岗")){
			return 2;
		}else if(worktime.endsWith("内到岗"))
			return 0;
		else if(worktime.endsWith("后到岗"))
			return 1;
		else
			return -1;
		
	}
	
	//根据已有的到岗时间数据进行显示
	public void initDisplayDate(){
		 // An absent, empty or literal "null" value leaves the widgets as init set them.
		 if(worktime != null && !worktime.equals("") && !worktime.equals("null")){//非空判断
			 switch (checkWorkTimeString(worktime)) {
				case -1:
					Log.e("MyResumeOccuDaoGangTime==>>", "接收到的时间字串不合法！");
					break;
				case 1:
					//格式为：2011-11-11后到岗
					anytime1.setChecked(true);
					anytime.setChecked(false);
					anytime2.setChecked(false);
					// For "2011-11-11后到岗" the prefix "2011-11-11" splits into three parts. The
					// month is converted to the picker's 0-based month by subtracting one, and the
					// label is then rebuilt from the picker without zero padding.
					String ymd = worktime.substring(0, worktime.lastIndexOf("后到岗"));
					String[] ymdParts = ymd.split("-");
					if(ymdParts != null && ymdParts.length == 3){
						year = Integer.valueOf(ymdParts[0]);
						month = Integer.valueOf(ymdParts[1]);
						day = Integer.valueOf(ymdParts[2]);
						datePicker.init(year, month -1, day, dateChangListener);
						anytime1.setText(getFormatDateStr(datePicker));
					}
					
					break;
					
				case 0:
					anytime2.setChecked(true);
					anytime.setChecked(false);
					anytime1.setChecked(false);
					// The index found in this resource array is applied to the spinner, so the
					// spinner's entries must be in the same order; a string that matches no entry
					// leaves temp at 0 and selects the first entry.
					String[] worktimearray = getResources().getStringArray(R.array.date_of_availability);
					int temp = 0;
					for(int i=0; i<worktimearray.length; i++){
						if(worktime.equals(worktimearray[i])){
							temp = i;
							break;
						}
					}
					spinner1.setSelection(temp);
					anytime2.setText(spinner1.getAdapter().getItem(temp).toString());
					break;
				case 2:
					anytime.setChecked(true);
					anytime1.setChecked(false);
					anytime2.setChecked(false);
					break;

				}
		 }
	}
	
	public void init() {
		back = (TextView) findViewById(R.id.back);
		save = (TextView) findViewById(R.id.save);
		leftImageView = (LinearLayout) findViewById(R.id.left_layout);
        
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		leftImageView.setOnClickListener(this);
		anytime = (RadioButton) findViewById(R.id.radioButton1);
		anytime1 = (RadioButton) findViewById(R.id.radioButton2);
		anytime2 = (RadioButton) findViewById(R.id.radioButton3);
		// Exclusivity is kept here rather than in onCheckedChanged, which is empty: each listener
		// acts only when its own button is now checked and then clears the other two.
		anytime.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if (anytime.isChecked()) {
					anytime.setChecked(true);
					anytime1.setChecked(false);
					anytime2.setChecked(false);
				}
			}

		});

		anytime1.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if (anytime1.isChecked()) {
					anytime.setChecked(false);
					anytime1.setChecked(true);
					anytime2.setChecked(false);
				}

			}

		});
		anytime2.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if (anytime2.isChecked()) {
					anytime.setChecked(false);
					anytime1.setChecked(false);
					anytime2.setChecked(true);
				}
			}

		});
		// The picker starts at today; initDisplayDate may later move it to the parsed date.
		Calendar calendar = Calendar.getInstance();
		datePicker = (DatePicker) findViewById(R.id.datepicker);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 
				calendar.get(Calendar.DAY_OF_MONTH), dateChangListener);//初始化日期
		anytime1.setText(getFormatDateStr(datePicker));
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		
        // Choosing an entry copies its text into the third button's label, which is what save
        // returns for that option.
        spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(anytime2 != null)
					anytime2.setText(spinner1.getAdapter().getItem(position).toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
        	
        });
        
        // Runs last because it needs the picker, the spinner and all three buttons assigned above.
        initDisplayDate();
	}
	
	private OnDateChangedListener dateChangListener = new OnDateChangedListener() {
		
		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The listener is a field created before init runs, so it checks that the button has
			// already been looked up.
			if(anytime1!= null)
				anytime1.setText(getFormatDateStr(view));
		}
	};
	
	/**
	 * 
	 * @param datePicker
	 * @return 日期控件的yyyy-M-d后到岗
	 */
	public String getFormatDateStr(DatePicker datePicker){
		// One is added because DatePicker months are 0-based; nothing is zero-padded, so month
		// index 2 and day 5 give "-3-5".
		StringBuilder sb = new StringBuilder();
		sb.append(datePicker.getYear()).append("-").append(datePicker.getMonth()+1)
		.append("-").append(datePicker.getDayOfMonth()).append("后到岗");
		return sb.toString();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	@Override
	public void onClick(View v) {
		// The left layout and back both close without setting a result.
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.back:
		    finish();
			break;
		case R.id.save:		
			Intent intent = getIntent();
			// The launching intent is reused, so its original extras come back along with
			// "beginworktime"; if no button is checked, no "beginworktime" is added.
			if (anytime.isChecked()) {
				intent.putExtra("beginworktime", "随时到岗");

			} else if (anytime1.isChecked()) {
					// A date before today shows a toast and returns early, so the screen stays
					// open and no result is set.
					if(!isRightDate(datePicker)){
						Toast.makeText(getApplicationContext(), "选择到岗日期不合理!", Toast.LENGTH_SHORT).show();
						return;
					}
				intent.putExtra("beginworktime", getFormatDateStr(datePicker));

			} else if (anytime2.isChecked()) {
				intent.putExtra("beginworktime", anytime2.getText().toString());
			}
			setResult(1000, intent);
			finish();
			break;
		}
	}
	/**
	 * 
	 * @param datePicker, 选择的指定日期
	 * @return 指定日期不早于今天时为true
	 */
	public boolean isRightDate(DatePicker datePicker){
		boolean isRight = false;
		Calendar calendar = Calendar.getInstance();
		int year_new = calendar.get(Calendar.YEAR);
		int month_new = calendar.get(Calendar.MONTH) + 1;
		int day_new = calendar.get(Calendar.DAY_OF_MONTH);
		// Compares year, then 1-based month, then day, so today itself counts as valid. For
		// example, picker month index 4 becomes 5; if the current month is also 5, only the days
		// decide.
		if(datePicker.getYear() >= year_new ){
			if(datePicker.getYear()>year_new)
				isRight = true;
			else{
				if(datePicker.getMonth()+1 >= month_new){
					if(datePicker.getMonth()+1>month_new)
						isRight = true;
					else {
						if(datePicker.getDayOfMonth() >= day_new){
							isRight = true;
						}
					}
				}
			}
		}
		return isRight;
	}
}
