/*
 * Converts between epoch milliseconds, date strings and relative "time ago" labels in Chinese.
 * Most formatters take a millisecond timestamp, as a long or a decimal string, catch every
 * exception and return an empty string instead of failing. The relative-label methods pick among
 * just-now, minutes, hours, yesterday, month-day and full-date forms. For that they combine the
 * raw millisecond gap to now with calculateDayStatus, which compares only day-of-year numbers, and
 * with isSameYear. getDaysBetween counts calendar days between dotted date strings across years,
 * and getNextDay offsets today's date through strToDate.
 */
package telnonia.com.cn.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {
	/**
	 * A millionseconds of one day.
	 */
	public static final long ONE_DAY_MILLIONS = 24 * 3600 * 1000;
	/**
	 * A millionseconds of one hour.
	 */
	public static final long ONE_HOUR_MILLIONS = 3600 * 1000;
	/**
	 * A millionseconds of one minute.
	 */
	public static final long ONE_MINUTE_MILLIONS = 60 * 1000;

	/**
	 * Returns "" when SimpleDateFormat rejects the pattern, because the exception is caught.
	 */
	public static String formatDateWithPattern(String pattern, long timestamp) {
		 try {
			String dateStringRet = "";
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			Date date = new Date(timestamp);
			dateStringRet = formatter.format(date);
			return dateStringRet;
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return "";
	 }

	/**
	 * Returns the day-of-year of now minus that of date, ignoring the year: 64 against 62 gives 2.
	 * Callers pass the timestamp first and the current time second, so a past day gives a negative
	 * number and yesterday is -1. Across a year boundary the numbers do not line up: day 1 against
	 * day 365 gives -364.
	 */
	public static int calculateDayStatus(Date now, Date date) {
		Calendar calDateA = Calendar.getInstance();
		calDateA.setTime(now);
		int day = calDateA.get(Calendar.DAY_OF_YEAR);
		Calendar calDateB = Calendar.getInstance();
		calDateB.setTime(date);
		int day2 = calDateB.get(Calendar.DAY_OF_YEAR);
		return day - day2;
	}

	/**
	 * 获取两天直接的天数
	 */
	public static int getDaysBetween(String date1, String date2) throws ParseException {
		int days = 0;

		// Both strings must use the dotted year.month.day layout. A null date2 means today,
		// formatted and re-parsed so that its time of day is midnight, like the parsed date1.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Date beginDate = sdf.parse(date1);
		Date endDate = null;
		if (date2 != null) {
			endDate = sdf.parse(date2);
		}else {
			String today = sdf.format(new Date());
			endDate = sdf.parse(today);
		}
		Calendar cal1 = new GregorianCalendar();
		cal1.setTime(beginDate);

		Calendar cal2 = new GregorianCalendar();
		cal2.setTime(endDate);
		int end_y = cal2.get(Calendar.YEAR);
		int beg_y = cal1.get(Calendar.YEAR);
		// In the same year this difference is the answer. Across years, the loop adds full year
		// lengths starting from the earlier year, and this difference corrects for the positions
		// inside each year. For example, take a start on day 365 of a 365-day year and an end on
		// day 1 of the next: the loop adds 365, the difference is 1 - 365 = -364, and the result
		// is 1. With the two dates swapped, the sign is -1 and the result is -1.
		int dayOfYearDiff = cal2.get(Calendar.DAY_OF_YEAR) - cal1.get(Calendar.DAY_OF_YEAR);
		if (beg_y == end_y) {
			days = dayOfYearDiff;
		} else {
			Calendar cal3 = (Calendar) (beg_y < end_y ? cal1 : cal2).clone();
			int sign = beg_y < end_y ? 1 : -1;
			// The loop runs at least once and ends on reaching the later of the two years. If
			// date2 is in an earlier year than date1, the year lengths from end_y up to beg_y are
			// subtracted instead.
			do {
				days += sign * cal3.getActualMaximum(Calendar.DAY_OF_YEAR);
				cal3.add(Calendar.YEAR, 1);
			} while (cal3.get(Calendar.YEAR) != Math.max(beg_y, end_y));

			days += dayOfYearDiff;
		}
		return days;
	}

	/**
	 * days is a decimal count and may be negative; "2" gives the date two days after today. Today
	 * at midnight comes from formatting and re-parsing through strToDate. Any parse failure,
	 * including a null from strToDate, returns "".
	 */
	public static String getNextDay(String days){
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String currTime=format.format(new java.util.Date());
			Date d=strToDate(currTime);
			// The product is computed as an int, so counts above 24855 in magnitude overflow
			// before the result is widened to long.
			long myTime = (d.getTime() / 1000) + Integer.parseInt(days) * 24 * 60 * 60;
			d.setTime(myTime * 1000);
			return format.format(d);
		}catch (Exception e){
			return "";
		}
	}

	public static String getShortTime(String time) {
		try {

			long lt = Long.valueOf(time);
			Date date = new Date(lt);
			SimpleDateFormat formatter = new SimpleDateFormat(time);
			formatter.format(date);
			Date now = new Date();
			long diff = now.getTime() - date.getTime();
			String nowStr = null;
			int tenMinutes = (int) (ONE_MINUTE_MILLIONS * 10);
			int dayStatus = calculateDayStatus(date, now);
			// The checks run in order and the first match wins. A gap of at most 600,000 ms reads
			// "刚刚", and so does any future timestamp, whose gap is negative. A 25-minute gap gives
			// 1,500,000 / 60,000 = 25, so "25分钟前". Past an hour on the same day-of-year, the label
			// is whole hours: 3 h 40 min gives "3小时前". The previous day adds the clock time after
			// "昨天", older days in the same year show MM-dd, and anything else shows the full date.
			// A null or non-numeric time ends in the catch and returns "".
			if (diff <= tenMinutes) {
				nowStr = "刚刚";
			} else if (diff < ONE_HOUR_MILLIONS) {
				long m = diff / ONE_MINUTE_MILLIONS;
				nowStr = m + "分钟前";
			} else if (dayStatus == 0) {
				long h = diff / ONE_HOUR_MILLIONS;
				nowStr = h + "小时前";
			} else if (dayStatus == -1) {
				nowStr = "昨天"
						+ android.text.format.DateFormat.format("HH:mm", date).toString();
			} else if (isSameYear(date, now) && dayStatus < -1) {
				nowStr = android.text.format.DateFormat.format("MM-dd", date)
						.toString();
			} else {
				nowStr = android.text.format.DateFormat.format("yyyy-MM-dd", date).toString();
			}
			return nowStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Same tiers and thresholds as getShortTime. The only difference is that the previous day
	 * reads "一天前" with no clock time.
	 */
	public static String getTime(String time) {
		String nextDay = "";
		try {
			long lt = Long.valueOf(time);
			Date date = new Date(lt);
			SimpleDateFormat formatter = new SimpleDateFormat(time);
			formatter.format(date);
			Date now = new Date();
			long diff = now.getTime() - date.getTime();
			int tenMinutes = (int) (ONE_MINUTE_MILLIONS * 10);
			int dayStatus = calculateDayStatus(date, now);
			if (diff <= tenMinutes) {
				nextDay = "刚刚";
			} else if (diff < ONE_HOUR_MILLIONS) {
				long m = diff / ONE_MINUTE_MILLIONS;
				nextDay = m + "分钟前";
			} else if (dayStatus == 0) {
				long h = diff / ONE_HOUR_MILLIONS;
				nextDay = h + "小时前";
			} else if (dayStatus == -1) {
				nextDay = "一天前";
			} else if (isSameYear(date, now) && dayStatus < -1) {
				nextDay = android.text.format.DateFormat.format("MM-dd", date)
						.toString();
			} else {
				nextDay = android.text.format.DateFormat.format("yyyy-MM-dd",
						date).toString();
			}
			return nextDay;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	/**
	 * Renders the minute and second fields of the timestamp's local clock time, not a duration. A
	 * value such as 125000 gives "02:05" in any time zone whose offset is a whole number of hours.
	 */
	public static String getTimeStrings(long timestamp) {
		SimpleDateFormat formatter = null;
		String dateStringRet = "";
			try {
				Date date = new Date(timestamp);
				formatter = new SimpleDateFormat(timestamp+"");
				String dateString = formatter.format(date);
				dateStringRet = android.text.format.DateFormat.format("mm:ss", date).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return dateStringRet;
	}
	/**
	 * Same tiers as getTime, except that "刚刚" covers only gaps up to 60,000 ms, so 90 seconds
	 * already reads "1分钟前". The previous day reads "1天以前". Any exception leaves the initial empty
	 * string.
	 */
	public static String getTimestampString(long timestamp) {
		SimpleDateFormat formatter = null;
		String dateStringRet = "";
		try {
			Date date = new Date(timestamp);
			formatter = new SimpleDateFormat(timestamp+"");
			String dateString = formatter.format(date);
			Date now = new Date();
			long diff = now.getTime() - date.getTime();
			int dayStatus = calculateDayStatus(date, now);
			if (diff <= (ONE_MINUTE_MILLIONS * 1)) {
				dateStringRet = "刚刚";
			} else if (diff < ONE_HOUR_MILLIONS) {
				long m = diff / ONE_MINUTE_MILLIONS;
				dateStringRet = m + "分钟前";
			} else if (dayStatus == 0) {
				long h = diff / ONE_HOUR_MILLIONS;
				dateStringRet = h + "小时前";
			}else if (dayStatus == -1){
				dateStringRet = "1天以前";
			}else if (isSameYear(date, now) && dayStatus < -1) {
				dateStringRet = android.text.format.DateFormat.format("MM-dd", date).toString();
			} else {
				dateStringRet = android.text.format.DateFormat.format("yyyy-MM-dd", date).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStringRet;
	}

	/**
	 * Compares the YEAR fields in the default time zone and calendar.
	 */
	public static boolean isSameYear(Date date1, Date date2) {

		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		int year1 = cal1.get(Calendar.YEAR);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		int year2 = cal2.get(Calendar.YEAR);

		return year1 == year2;

	}

	/**
	 * Uses the parse overload that does not throw. An unparseable string gives null, and any text
	 * after the year-month-day prefix is ignored.
	 */
	public static Date strToDate(String strDate) {
	      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	      ParsePosition pos = new ParsePosition(0);
	      return formatter.parse(strDate, pos);
	}


	/**
	 * Formats the timestamp in local time as year-month-day hour:minute, or returns "" if an
	 * exception is caught.
	 */
	public static String strToDateStr(long timestamp) {
		 SimpleDateFormat formatter = null;
		 String dateStringRet="";
			 try {
				Date date = new Date(timestamp);
				formatter = new SimpleDateFormat(timestamp+"");
				String dateString = formatter.format(date);
				dateStringRet = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", date).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		 return dateStringRet;
	 }

	/**
	 * Date-only counterpart of strToDateStr.
	 */
	public static String strToDateStr2(long timestamp) {
		SimpleDateFormat formatter = null;
		String dateStringRet="";
		try {
			Date date = new Date(timestamp);
			formatter = new SimpleDateFormat(timestamp+"");
			String dateString = formatter.format(date);
			dateStringRet = android.text.format.DateFormat.format("yyyy-MM-dd", date).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateStringRet;
	}

	/**
	 * The timestamp arrives as a decimal millisecond string; non-numeric input is logged and gives
	 * "".
	 */
	public static String strToTime(String time){
		String nowStr="";
		try {
			long lt = Long.valueOf(time);
			Date date = new Date(lt);
			SimpleDateFormat formatter = new SimpleDateFormat(time);
			formatter.format(date);
			nowStr = android.text.format.DateFormat.format("yyyy-MM-dd", date)
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nowStr;
	}

}
