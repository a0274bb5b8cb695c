/*
 * Reads and writes local greenDAO tables of cities, hot cities and search records. It goes through
 * the DAOs of the static daoSession held by PrintApplication, which must be set up before any
 * call. Query helpers run their query inside try/catch and turn failures into null or an empty
 * string instead of exceptions. City rows form two levels: grade "1" rows are treated as
 * provinces, and other rows point to their parent through their sup id. The province helpers
 * rebuild that structure from one query ordered by English name. Name and id lookups use either
 * the hot-city table or the application's in-memory city map.
 */
package telnonia.com.cn.utils;

import de.greenrobot.dao.query.Query;

import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.db.greendao.CityDao;
import telnonia.com.cn.db.greendao.Hotcity;
import telnonia.com.cn.db.greendao.HotcityDao;
import telnonia.com.cn.db.greendao.SearchRecord;
import telnonia.com.cn.db.greendao.SearchRecordDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作
 *
 */
public class DbUtil {
	/**
	 * 获取CityDao
	 */
	private static CityDao getCityDao() {
		return PrintApplication.daoSession.getCityDao();
	}

	private static HotcityDao getHotCityDao() {
		return PrintApplication.daoSession.getHotcityDao();
	}
	private static SearchRecordDao getSearchRecordDao(){
		return PrintApplication.daoSession.getSearchRecordDao();
	}

	/**
	 * 依据ID查询城市
	 */
	public static City getCityByCityId(String itemId) {
		// Loads by primary key and gives null when no row has that id or when the load throws.
		City city = null;
		try {
			city = getCityDao().load(itemId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return city;
	}
	public static Hotcity getsearchHotcityByCityId(String itemId) {
		Hotcity city = null;
		try {
			city = getHotCityDao().load(itemId);
		} catch (Exception e) {
		}
		return city;
	}

	/**
	 * 获取所有区域数据
	 */
	public static List<City> getAllcity() {
		// Rows come back in ascending English-name order; the result is null if the query throws.
		Query<City> termQuery = getCityDao().queryBuilder()
				// orderAsc(方法)升序
				.orderAsc(CityDao.Properties.CityEnName).build();
		List<City> data = null;
		try {
			data = termQuery.list();
		} catch (Exception e) {
		}

		return data;
	}
	/**
	 * 获取所有省份名称数据
	 */
	public static ArrayList<String> getAllProvince() {
		Query<City> termQuery = getCityDao().queryBuilder()
				// orderAsc(方法)升序
				.orderAsc(CityDao.Properties.CityEnName).build();
		ArrayList<String> data = new ArrayList<>();
		try {

			List<City> cities = termQuery.list();
			if(cities != null){
				for (City city : cities) {
					// Only grade "1" rows count, and the row with id 3600 is always left out. A
					// row with a null grade or id throws, and the catch then returns null instead
					// of a partial list.
					if (city.getIGrade().equals("1") && !city.getCityId().equals("3600")) {
						String name = city.getCityName();
						data.add(name);
					}
				}
			}

		} catch (Exception e) {
			return null;
		}

		return data;
	}

	/**
	 * 获取每个省份下的城市名称
	 */
	public static ArrayList<ArrayList<String>> getAllProvinceToCity() {
		Query<City> termQuery = getCityDao().queryBuilder()
				// orderAsc(方法)升序
				.orderAsc(CityDao.Properties.CityEnName).build();
		ArrayList<ArrayList<String>> data = new ArrayList<>();
		try {
			List<City> proviCity = new ArrayList<City>();
			List<City> cities = termQuery.list();
			if (cities != null) {
				for (City city : cities) {
					if (city.getIGrade().equals("1") && !city.getCityId().equals("3600")) {
						proviCity.add(city);
					}
				}
				// The outer loop uses the same filter and order as getAllProvince, so list i here
				// holds the children of the i-th name there. A child is any row whose sup id
				// equals the province's id, found by a full scan of all rows for each province.
				for (City cityTemp : proviCity) {
					ArrayList<String> cityItem = new ArrayList<String>();
					for (City child : cities) {
						if (cityTemp.getCityId().equals(child.getSupId())) {
							String name = child.getCityName();
							cityItem.add(name);
						}
					}
					data.add(cityItem);
				}
			}
		} catch (Exception e) {
			return null;
		}

		return data;
	}
	public static Map<City, List<City>> getAllProvincesAndCities() {
		Query<City> termQuery = getCityDao().queryBuilder()
				// orderAsc(方法)升序
				.orderAsc(CityDao.Properties.CityEnName).build();
		Map<City, List<City>> map = new HashMap<City, List<City>>();
		try {
			List<City> cities = termQuery.list();
			if (cities != null) {
				for (City city : cities) {
					if (city.getIGrade().equals("1") && !city.getCityId().equals("3600")) {
						// When the key is already present, for example because a child earlier in
						// the ordering added it, the existing list is kept instead of being
						// replaced by an empty one.
						if (!map.containsKey(city)) {
							map.put(city, new ArrayList<City>());
						}
					} else if (!city.getIGrade().equals("1") && !city.getCityId().equals("3600")) {
						// The parent is loaded again by id and also receives the child on its own
						// childCity list. When no parent is found, the child is filed under a null
						// key.
						City provinceSupper = getCityByCityId(city.getSupId());
						List<City> cityList = map.get(provinceSupper);
						if (provinceSupper != null) {
							if (provinceSupper.getChildCity() == null) {
								List<City> cityListNe = new ArrayList<City>();
								provinceSupper.setChildCity(cityListNe);
								cityListNe.add(city);
							} else {
								provinceSupper.getChildCity().add(city);
							}
						}
								if (cityList == null) {
									List<City> cityListNew = new ArrayList<City>();
									cityListNew.add(city);

									map.put(provinceSupper, cityListNew);
								} else {
									cityList.add(city);
									map.put(provinceSupper, cityList);
								}
							}else if (city.getCityId().equals("3600")) {
							List<City> cityListNew = new ArrayList<City>();
							cityListNew.add(city);
							map.put(city, cityListNew);
						}
					}
					// Each province key then gets itself inserted at the front of its list. A
					// province's list therefore reads the province first and then its children in
					// English-name order. Null keys and the 3600 entry are skipped.
					for (City proCity : map.keySet()) {
						if (proCity != null && proCity.getIGrade() != null && proCity.getIGrade().equals("1")&& proCity.getCityId() != null && !proCity.getCityId().equals("3600")) {
							map.get(proCity).add(0,proCity);
						}
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}


	/**
	 * 获取所有热门城市数据
	 */
	public static List<Hotcity> getAllhotcity() {
		// Ascending by city id; the result is null if the query throws.
		Query<Hotcity> termQuery = getHotCityDao().queryBuilder()
				// orderAsc(方法)升序 根据ID
				.orderAsc(HotcityDao.Properties.CityId).build();
		List<Hotcity> data = null;
		try {
			data = termQuery.list();
		} catch (Exception e) {
		}

		return data;
	}
	/**
	 * 根据城市名称获得快巡城市id
	 */
	public static  String getsearchhotcityId(String cityName){
		// Returns the id of the first row with exactly this name. When none matches, get(0) throws
		// and the catch returns null.
		Query<Hotcity> termQuery = getHotCityDao().queryBuilder().where(HotcityDao.Properties.CityName.eq(cityName))
				.build();
		List<Hotcity> hotcity ;
		try{
			hotcity = termQuery.list();
			return hotcity.get(0).getCityId();
		}catch (Exception e){
			return null;
		}
	}


	/**
	 * 根据城市id获得快巡城市名称
	 */
	public static  String getsearchhotcityName(String cityId){
		// Reverse of getsearchhotcityId: the name of the first row with this id, or null when
		// there is none.
		Query<Hotcity> termQuery = getHotCityDao().queryBuilder().where(HotcityDao.Properties.CityId.eq(cityId))
				.build();
		List<Hotcity> hotcity ;
		try{
			hotcity = termQuery.list();
			return hotcity.get(0).getCityName();
		}catch (Exception e){
			return null;
		}
	}
	/**
	 * 根据城市名称获得城市id
	 */
	public static  String getsearchcityId(String cityName){
		String cityId = "";
		try{
		// A linear scan of the application's name-to-id map that prints every entry it visits; it
		// returns "" when the name is not a key.
		Map<String, String> cityMaps = PrintApplication.getInstance().getCityMaps();
		Iterator iter = cityMaps.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			String val = (String) entry.getValue();
				System.out.println("key= "+key + " and value= " + val);
			if(key.equals(cityName)){
				cityId = val;
				break;
			}
		}
		}catch (Exception e){}
		return cityId;
	}

	/**
	 * 根据城市id获得城市名称
	 */
	public static  String getsearchcityName(String cityId){
		String cityName = "";
		try{
			Map<String, String> cityMaps = PrintApplication.getInstance().getCityMaps();
			Iterator iter = cityMaps.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				String val = (String) entry.getValue();
				System.out.println("key= "+key + " and value= " + val);
				// Matches on values, so if two names share an id, the first one the iteration
				// reaches wins.
				if(val.equals(cityId)){
					cityName = key;
					break;
				}
			}
		}catch (Exception e){}
		return cityName;
	}

	public static void addCity(Object city){
		try {
			// Anything that is not a City is cast to Hotcity; another type throws
			// ClassCastException, which is printed, and nothing is inserted. If a row with the
			// same city id is already stored, the call does nothing, so repeated adds never create
			// duplicates.
			if (City.class.isInstance(city)) {
				City cityNum = getCityDao().load(((City) city).getCityId());
				if(cityNum != null){
					return;
				}
				getCityDao().insert(((City) city));
			}else{
				Hotcity cityNum = getHotCityDao().load(((Hotcity) city).getCityId());
				if(cityNum != null){
					return;
				}
				getHotCityDao().insert(((Hotcity) city));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public static void addSearchRecode(Object record){
		SearchRecord searchRecord;
		try{
			// A non-SearchRecord argument or a failed insert is printed and otherwise ignored.
			searchRecord = (SearchRecord)record;
			getSearchRecordDao().insert(searchRecord);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public static List<SearchRecord> getAllSearchRecode(){
		// Highest id first; the result is null if the query throws.
		Query<SearchRecord> searchRecordQuery = getSearchRecordDao().queryBuilder().orderDesc(SearchRecordDao.Properties.Id)
				.build();
		List<SearchRecord> searchRecords ;
		try{
			searchRecords = searchRecordQuery.list();
			return searchRecords;
		}catch (Exception e){
			return null;
		}
	}
	public static boolean deleteSearchRecode(){
		try{
			// After deleteAll, the table is queried again. The result is true when the table is
			// empty or the query gives null, and false when rows remain or deleteAll throws.
			getSearchRecordDao().deleteAll();
			if(getAllSearchRecode() != null && getAllSearchRecode().size() > 0){
				return false;
			}else {
				return  true;
			}

		}catch (Exception e){

		}
		return false;
	}
}
