/*
 * Looks up ids and names in the assets file citys.xml with a streaming pull parser, and stores or
 * clears a reverse-geocoded location in preferences. Both lookups expect each id element to come
 * before its name element; they remember the last id in static StringUtil fields and return on the
 * first match. Both lookups return null when nothing matches or any exception occurs.
 * saveLoactionData calls getLoactionId twice, parsing the file once for the city and once for the
 * province.
 */
package telnonia.com.cn.util;

import android.app.Activity;
import android.content.Context;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoactionUtil {

	/**
	 * 从XML获取编号
	 * */
	public static String getLoactionId(Activity mActivity, String mCityName) {
		try {
			InputStream is = mActivity.getAssets().open("citys.xml");
			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();
			parser.setInput(is, "UTF-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (type) {
				case XmlPullParser.START_TAG:
					if ("CityID".equals(name) || "Id".equals(name)) {
						// Stores the id in a shared static field so it can be returned when the
						// following name element matches.
						StringUtil.CityId = parser.nextText();
					} else if ("CityName".equals(name)
							|| "Name".equals(name)) {
						StringUtil.CityName = parser.nextText().toString()
								.trim();
						// Uses containment, not equality: a query such as "Suzhou City" matches a
						// stored "Suzhou". The first entry whose name occurs inside the query
						// wins.
						if (mCityName.contains(StringUtil.CityName)) {
							return StringUtil.CityId;
						}
					}
					break;

				default:
					break;
				}
				type = parser.next();
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 从XML获取位置
	 * */
	public static String getLoactionName(Activity mActivity, String mID) {
		try {
			InputStream is = mActivity.getAssets().open("citys.xml");

			XmlPullParser parser = XmlPullParserFactory.newInstance()
					.newPullParser();
			parser.setInput(is, "UTF-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (type) {
				case XmlPullParser.START_TAG:
					if ("Id".equals(name) || "CityID".equals(name)) {
						StringUtil.ProvinceId = parser.nextText();
					} else if ("Name".equals(name)
							|| "CityName".equals(name)) {
						StringUtil.ProvinceName = parser.nextText().toString()
								.trim();
						// Compares the last id seen with mID by exact equality, then returns the
						// name that follows it.
						if (StringUtil.ProvinceId.equals(mID)) {
							return StringUtil.ProvinceName;
						}
					}
					break;

				default:
					break;
				}
				type = parser.next();
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 清空位置信息
	 * */
	public static void clearLoactionData(Context mContext){
		// 清空原来的定位信息
		PreferenceUtils.setPrefString(mContext, "adress_detail", "");
		// Overwrites each key with an empty string rather than removing it.
		PreferenceUtils.setPrefString(mContext, "cityId", "");
		PreferenceUtils.setPrefString(mContext, "provinceId", "");
		PreferenceUtils.setPrefString(mContext, "Latitude", "");
		PreferenceUtils.setPrefString(mContext, "Longitude", "");
	}
	
	/**
	 * 保存位置信息
	 * */
	public static void saveLoactionData(Activity mContext,ReverseGeoCodeResult result){
		// 存入新的定位信息
		PreferenceUtils.setPrefString(mContext, "adress_detail", result.getAddress());
		// The province id comes from the same name-to-id lookup as the city; a null result when
		// nothing matches is passed on as it is.
		PreferenceUtils.setPrefString(mContext, "cityId", LoactionUtil.getLoactionId(mContext, 
				result.getAddressDetail().city));
		PreferenceUtils.setPrefString(mContext, "provinceId", LoactionUtil.getLoactionId(mContext, 
				result.getAddressDetail().province));
		PreferenceUtils.setPrefString(mContext, "Latitude", String.valueOf(result.getLocation().latitude));
		PreferenceUtils.setPrefString(mContext, "Longitude", String.valueOf(result.getLocation().longitude));
	}
}
