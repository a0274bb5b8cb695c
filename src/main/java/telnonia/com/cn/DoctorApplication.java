/*
 * Extends the shared Application with fields that the older screens read and write through
 * getInstance, and sets up the WeChat API at start. Every field lives as long as the process, and
 * nothing here clears the JSON or location values. Only the photo map is guarded by a lock; the
 * other getters and setters are plain and unsynchronized.
 */
package telnonia.com.cn;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.util.Util;

/**
 * The older version's Application: the app's Application (PrintApplication) with what the older
 * screens keep app-wide: the last location, the home page's loaded job lists, the resume's
 * figures, the head photo just taken, and the WeChat handle.
 */
public class DoctorApplication extends PrintApplication {
	/**
	 * Created in onCreate, so it is null until the Application has started.
	 */
	public static IWXAPI api;

	private double lat;
	private double lon;
	private JSONObject jsonNearbyJob;
	private JSONObject jsonIdoneityJob;
	private JSONObject jsonFresh;
	private JSONObject superiorityMarkJson;
	private JSONObject projectsJson;
	private int integrity;
	/**
	 * Bitmaps are held strongly, so large photos stay in memory until one of the clear methods
	 * runs.
	 */
	private final Map<String, Bitmap> tempPhotos = new HashMap<String, Bitmap>();

	public static DoctorApplication getInstance() {
		// Throws ClassCastException if PrintApplication's instance is not a DoctorApplication.
		return (DoctorApplication) PrintApplication.getInstance();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The third argument turns on signature checking of the WeChat app.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	public double getLat() { return lat; }
	public void setLat(double lat) { this.lat = lat; }
	public double getLon() { return lon; }
	public void setLon(double lon) { this.lon = lon; }

	public JSONObject getJsonNearbyJob() { return jsonNearbyJob; }
	public void setJsonNearbyJob(JSONObject jo) { jsonNearbyJob = jo; }
	public JSONObject getJsonIdoneityJob() { return jsonIdoneityJob; }
	public void setJsonIdoneityJob(JSONObject jo) { jsonIdoneityJob = jo; }
	public JSONObject getJsonFresh() { return jsonFresh; }
	public void setJsonFresh(JSONObject jo) { jsonFresh = jo; }

	public JSONObject getSuperiorityMarkJson() { return superiorityMarkJson; }
	public void setSuperiorityMarkJson(JSONObject jo) { superiorityMarkJson = jo; }
	public JSONObject getProjectsJson() { return projectsJson; }
	public void setProjectsJson(JSONObject jo) { projectsJson = jo; }
	public void setIntegrity(int integrity) { this.integrity = integrity; }

	/** The forum's emoji (text to drawable id). */
	public Map<String, Integer> getFaceMap() { return Util.FACE_MAP; }

	public void putPhotoToTempCache(String key, Bitmap bm) {
		// Locked on the map itself, so calls from different threads see each other's puts and
		// removes.
		synchronized (tempPhotos) { tempPhotos.put(key, bm); }
	}

	public Bitmap getTempCachedPhoto(String key) {
		synchronized (tempPhotos) { return tempPhotos.get(key); }
	}

	public void clearTempPhotoCache() {
		synchronized (tempPhotos) { tempPhotos.clear(); }
	}

	/** Drops one kept photo (the preview's deleted picture). */
	public void clearTempPhotoCache(String key) {
		synchronized (tempPhotos) { tempPhotos.remove(key); }
	}
}
