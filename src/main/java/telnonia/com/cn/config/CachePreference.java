/*
 * Turns two locally cached JSON files into lists of ItemDetail and keeps their version strings in
 * one private SharedPreferences file. The nurse file is parsed into types, and each type carries
 * its child items in mList. The news file is parsed into a flat list of types. The list helpers
 * below call these parsers again on every call and map the result to names, ids or child names by
 * position. Both version keys live in the same preferences file, so clear_info resets them
 * together.
 */
package telnonia.com.cn.config;

import android.content.Context;
import android.content.SharedPreferences;

import telnonia.com.cn.bean.ItemDetail;
import telnonia.com.cn.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CachePreference {

	/**
	 * Name of the preferences file that holds both version strings.
	 */
	public static String VER_INFO = "ver_info";

	/**
	 * Preference keys for the two version strings, not file names.
	 */
	private static String NurseTypeVer = "nurseType2";
	private static String NewsTypeVer = "newsVer";
	//护士分类	type.txt
	public static final String NurseTypeFILE = "type.txt";
	//新闻分类	news.txt
	public static final String NewsTypeFILE = "news.txt";

	/**
	 * 读取护士分类及其子项
	 */
	public static List<ItemDetail> getNurseTypeInfo(Context context){
		// The file text is expected as {"Data":{"List":[...]}}, where each entry has TypeId,
		// TypeName and an ItemList of objects with ItemId and ItemName.
		String resultMsg = FileUtils.getFileInfo(context,NurseTypeFILE);
		System.out.println(resultMsg);
		List<ItemDetail> mList = new ArrayList<ItemDetail>();
		try {
			JSONObject mJo = new JSONObject(resultMsg).getJSONObject("Data");
			JSONArray mArray = mJo.getJSONArray("List");
			for(int i=0;i<mArray.length();i++){
				JSONObject mJo2 =  mArray.getJSONObject(i);
				ItemDetail mTypeDetail = new ItemDetail();
				mTypeDetail.setItemId(mJo2.getString("TypeId"));
				mTypeDetail.setItemName(mJo2.getString("TypeName"));

				JSONArray mItem = mJo2.getJSONArray("ItemList");
				List<ItemDetail> mItemList = new ArrayList<ItemDetail>();
				for(int j=0;j<mItem.length();j++){
					JSONObject mItemObject = mItem.getJSONObject(j);
					ItemDetail mItemDetail = new ItemDetail();
					mItemDetail.setItemId(mItemObject.getString("ItemId"));
					mItemDetail.setItemName(mItemObject.getString("ItemName"));
					mItemList.add(mItemDetail);
				}
				mTypeDetail.mList.addAll(mItemList);
				// Types are appended one at a time, so a malformed later entry does not discard
				// the ones already parsed.
				mList.add(mTypeDetail);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException. mList then holds every type added before the failing
		// entry, and it is empty if the top-level Data/List structure itself could not be read.
		return mList;
	}

	/**
	 * Reads the same layout as the nurse file but only TypeId and TypeName; any ItemList is
	 * ignored, so the returned types have no children.
	 */
	public static List<ItemDetail> getNewsTypeInfo(Context context){
		String resultMsg = FileUtils.getFileInfo(context,NewsTypeFILE);
		List<ItemDetail> mList = new ArrayList<ItemDetail>();
		try {
			JSONObject mJo = new JSONObject(resultMsg).getJSONObject("Data");
			JSONArray mArray = mJo.getJSONArray("List");
			for(int i=0;i<mArray.length();i++){
				JSONObject mJo2 =  mArray.getJSONObject(i);
				ItemDetail mTypeDetail = new ItemDetail();
				mTypeDetail.setItemId(mJo2.getString("TypeId"));
				mTypeDetail.setItemName(mJo2.getString("TypeName"));
				mList.add(mTypeDetail);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public static SharedPreferences getInfoSharedPreferences(Context c) {
		return c.getSharedPreferences(VER_INFO, Context.MODE_PRIVATE);
	}
	/**
	 * 护士知识库版本号
	 */
	public static String getNurseTypeVer(Context c) {
		// Returns "" when no version was ever saved. After clear_info it returns "0", so the two
		// states give different values.
		return getInfoSharedPreferences(c).getString(NurseTypeVer, "");
	}
	public static void saveNurseTypeVer(Context c, String mNurseTypeVer) {
		SharedPreferences.Editor editor = getInfoSharedPreferences(c).edit();
		editor.putString(NurseTypeVer, mNurseTypeVer);
		// commit writes synchronously, so the value is stored before this returns.
		editor.commit();
	}
	/**
	 * 新闻分类版本号
	 */
	public static String getNewsTypeVer(Context c) {
		return getInfoSharedPreferences(c).getString(NewsTypeVer, "");
	}
	public static void saveNewsTypeVer(Context c, String mNewsTypeVer) {
		SharedPreferences.Editor editor = getInfoSharedPreferences(c).edit();
		editor.putString(NewsTypeVer, mNewsTypeVer);
		editor.commit();
	}
	/**
	 * 版本清零
	 */
	public static void clear_info(Context c){
		SharedPreferences.Editor editor = getInfoSharedPreferences(c).edit();
		editor.putString(NurseTypeVer, "0");
		editor.putString(NewsTypeVer, "0");
		// Both keys are set to "0" in a single commit rather than removed, so the getters return
		// "0" and not their "" default afterwards.
		editor.commit();
	}

	/**
	 * 返回护士分类列表
	 */
	public static List<String> getNurseTypeList(Context mContext){
		List<String> mStringList = new ArrayList<String>();
		// Re-reads and re-parses the nurse file on each call; nothing is kept between calls.
		List<ItemDetail> mList = getNurseTypeInfo(mContext);
		for(int i=0;i<mList.size();i++){
			mStringList.add(mList.get(i).getItemName());
		}
		System.out.println(mStringList.toString());
		return mStringList;
	}

	/**
	 * 返回新闻分类列表
	 */
	public static List<String> getNewsTypeList(Context mContext){
		List<String> mStringList = new ArrayList<String>();
		List<ItemDetail> mList = getNewsTypeInfo(mContext);
		for(int i=0;i<mList.size();i++){
			mStringList.add(mList.get(i).getItemName());
		}
		return mStringList;
	}
	/**
	 * 返回新闻分类ID
	 * @param mContext 应用上下文
	 * @param typeindex 分类索引
	 * @return ID
	 */
	public static String getNewsTypeId(Context mContext, int typeindex) {
		List<ItemDetail> mList = getNewsTypeInfo(mContext);
		// typeindex is a position in the file's List order, so 1 picks the second type. An index
		// outside 0..size-1 throws IndexOutOfBoundsException, and so does any index when parsing
		// failed and the list is empty.
		return mList.get(typeindex).getItemId();
	}
	/**
	 * 根据分类索引值返回子项列表
	 */
	public static List<String> getNurseItemList(Context mContext,int index){
		List<String> mStringList = new ArrayList<String>();
		// index selects a nurse type by position, so index i here matches the i-th name from
		// getNurseTypeList. Out-of-range values throw.
		List<ItemDetail> mList = getNurseTypeInfo(mContext).get(index).mList;
		for(int i=0;i<mList.size();i++){
			mStringList.add(mList.get(i).getItemName());
		}
		return mStringList;
	}
}
