/*
 * Streams the bundled city XML with a pull parser on each call, remembers the last id seen and
 * returns it when the following name tag matches. Province and city lookups differ only in the
 * pair of tags they watch.
 */
package telnonia.com.cn.asntask;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

/**
 * Ids of provinces and cities by name, from the city list in assets/citys.xml (provinces as
 * Id/Name, their cities as CityID/CityName, an id before its name; the layout LoactionUtil reads).
 */
public class XmlParseUtil {

	public static String getCityId(Context context, String cityName) {
		return find(context, "CityID", "CityName", cityName);
	}

	public static String getProvinceId(Context context, String provinceName) {
		return find(context, "Id", "Name", provinceName);
	}

	/**
	 * The id whose name the given name contains ("北京市" finds "北京"), or null when none does
	 * or the list can't be read.
	 */
	private static String find(Context context, String idTag, String nameTag, String wanted) {
		// A null context or a null or empty name gives null without opening the asset.
		if (context == null || wanted == null || wanted.length() == 0) return null;
		try (InputStream is = context.getAssets().open("citys.xml")) {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(is, "UTF-8");
			String id = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) continue;
				if (idTag.equals(parser.getName())) {
					id = parser.nextText().trim();
				} else if (nameTag.equals(parser.getName())) {
					String name = parser.nextText().trim();
					// The match is containment, not equality, and the first name in document order
					// wins; empty names are skipped, since every string contains them.
					if (name.length() > 0 && wanted.contains(name)) return id;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
