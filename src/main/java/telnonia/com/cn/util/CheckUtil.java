/*
 * Stateless static checks: regex validation of email and mobile-number strings, an age threshold
 * on a yyyy-MM-dd birthday, flattening a JSONObject into a query-style string, and a scan of
 * installed packages for one package name.
 */
package telnonia.com.cn.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUtil {

	// 校验邮箱
	public static boolean checkEmail(String email){
		// The local part allows the listed symbols, with single dots between runs. The domain
		// needs at least two labels, and a label cannot start or end with a hyphen. String.matches
		// requires the whole input to match.
		String check = "^[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?";  
		return email.matches(check);  
	}

	// 校验年龄是否在16岁以上
	public static boolean checkAge(String birthday) {
		boolean res = false;
		try {
			// 今天
			Date date = new Date();
			// 生日
			Date mydate = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
			// Unparseable input is caught and yields false. Whole days are truncated, then (days +
			// 1) / 365 counts years: 5844 days gives 5845 / 365 = 16, which passes. A future
			// birthday gives a negative count and fails.
			int total_days = (int) ((date.getTime() - mydate.getTime()) / (1000 * 60 * 60 * 24));
			int years = (total_days + 1) / 365;
			if (years >= 16) {
				res = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return res;
	}

	// 校验手机号码是否合法
	public static boolean isMobileNum(String mobileNum) {
		// Requires exactly 11 characters: a three-character prefix starting with 1, then eight
		// digits. For example, 13812345678 matches the first alternative.
		String telRegex = "^((1[3,4,5,7,8][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		Pattern pattern = Pattern.compile(telRegex);
		if (pattern.matcher(mobileNum).matches()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * <b>功能描述：将JSON对象序列化为 key=value&key=value 形式的字符串 <b>
	 * 
	 * @param params
	 * @return String
	 */
	public static String jsonSerial(JSONObject params) {
		String convertResult = "";
		Iterator<String> it = params.keys();
		int i = 0;
		// Only the first key gets no leading '&', so {a:1,b:2} can give a=1&b=2, in keys() order.
		// A value getString cannot read leaves just "key=".
		while (it.hasNext()) {
			if (i == 0) {
				String key = it.next().toString();
				convertResult += key + "=";
				try {
					convertResult += params.getString(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				String key = it.next().toString();
				convertResult += "&" + key + "=";
				try {
					convertResult += params.getString(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			i++;
		}
		return convertResult;
	}

	/**
	 * <b>功能描述：判断当前手机是否有微信 <b>
	 * 
	 * @param context
	 * @return boolean
	 */
	public static boolean hasInstallWechat(Context context) {
		boolean hasWx = false;
		PackageManager pManager = context.getPackageManager();
		List<PackageInfo> pakageinfos = pManager.getInstalledPackages(0);
		for (int i = 0; i < pakageinfos.size(); i++) {
			PackageInfo pak = pakageinfos.get(i);
			// 判断是否为系统预装的应用
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				// 不是预装的应用
				if (pak.applicationInfo.packageName.equals("com.tencent.mm")) {
					hasWx = true;
				}
			}
		}

		return hasWx;
	}

}
