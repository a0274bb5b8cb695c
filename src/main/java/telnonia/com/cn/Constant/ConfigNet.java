/*
 * Static fields shared app-wide; each starts empty until a city is chosen.
 */
package telnonia.com.cn.Constant;

/**
 * The province and city last chosen on the city list (ChooseCityActivity).
 */
public class ConfigNet {
	public static String ProvinceId = "";
	public static String Name = "";
	public static String CityId = "";
	public static String CityName = "";
}
