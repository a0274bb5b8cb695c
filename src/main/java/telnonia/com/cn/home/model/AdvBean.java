/*
 * Holds a list of advert entries, each an AdvertInfoBean with its texts, image, link kind and
 * timing values. The link kind is kept as a String, so the String constants at the top are what it
 * is compared against rather than ints. Some getters turn a missing value into an empty string
 * while others hand back null, so callers must check which kind of getter they use.
 */
package telnonia.com.cn.home.model;

import java.util.List;

public class AdvBean {

	/**
	 * 链接类型：网页
	 */
	public static final String LINK_WEB = "1";
	/**
	 * 链接类型：三方APP
	 */
	public static final String LINK_APP = "2";
	/**
	 * 链接类型：供求
	 */
	public static final String LINK_ASK = "3";

	/**
	 * Further link type codes beside the three above; like them they are Strings, so they must be
	 * compared with equals against getLinkType().
	 */
	public static final String LINK_WEMIN = "4";

	public static final String LINK_WEMIN2 = "5";

	private List<AdvertInfoBean> advertInfo;

	public List<AdvertInfoBean> getAdvertInfo() {
		return advertInfo;
	}

	public void setAdvertInfo(List<AdvertInfoBean> advertInfo) {
		this.advertInfo = advertInfo;
	}

	public static class AdvertInfoBean {
		private String advertID;
		private String advertTitle;
		private String advertUrl;
		private String androidSkipUrl;
		private String androidVersion;
		private String imageUrl;
		private String linkType;
		/**
		 * Stays 0 when never set, since it is a primitive int.
		 */
		private int    loadFrequency;
		private String objectId;
		private String showTime;

		public String getAdvertID() {
			return advertID;
		}

		public String getAdvertTitle() {
			return advertTitle;
		}

		/**
		 * Returns an empty string instead of null, so callers can test with isEmpty() or equals
		 * without a null check; getAdvertID, getAdvertTitle, getImageUrl, getLinkType and
		 * getObjectId give no such guard.
		 */
		public String getAdvertUrl() {
			return advertUrl == null ? "" : advertUrl;
		}

		public String getAndroidSkipUrl() {
			return androidSkipUrl == null ? "" : androidSkipUrl;
		}

		public String getAndroidVersion() {
			return androidVersion == null ? "" : androidVersion;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getLinkType() {
			return linkType;
		}

		public int getLoadFrequency() {
			return loadFrequency;
		}

		public String getObjectId() {
			return objectId;
		}

		public String getShowTime() {
			return showTime == null ? "" : showTime;
		}

		public void setAdvertID(String advertID) {
			this.advertID = advertID;
		}

		public void setAdvertTitle(String advertTitle) {
			this.advertTitle = advertTitle;
		}

		public void setAdvertUrl(String advertUrl) {
			this.advertUrl = advertUrl;
		}

		public void setAndroidSkipUrl(String androidSkipUrl) {
			this.androidSkipUrl = androidSkipUrl;
		}

		public void setAndroidVersion(String androidVersion) {
			this.androidVersion = androidVersion;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setLinkType(String linkType) {
			this.linkType = linkType;
		}

		public void setLoadFrequency(int loadFrequency) {
			this.loadFrequency = loadFrequency;
		}

		public void setObjectId(String objectId) {
			this.objectId = objectId;
		}

		public void setShowTime(String showTime) {
			this.showTime = showTime;
		}
	}
}
