/*
 * Holds a reply with an int status code, a page total kept as a String, and a list of job post
 * entries. Each entry is a PostInfoBean with company, position, pay, location and tag values, all
 * as Strings or a list of Strings. None of the getters replace null, so every missing value
 * reaches callers as null.
 */
package telnonia.com.cn.home.model;

import java.util.List;

public class PostBean {

	/**
	 * An int here, unlike the String code of the other reply holders in this package, so
	 * comparisons must use numbers.
	 */
	private int             code;

	/**
	 * Kept as a String, so it has to be parsed before use as a number, and parsing fails on null
	 * or non-numeric text.
	 */
	private String          totalPostPage;
	private List<PostInfoBean> postInfo;

	public int getCode() {
		return code;
	}

	public List<PostInfoBean> getPostInfo() {
		return postInfo;
	}

	public String getTotalPostPage() {
		return totalPostPage;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setPostInfo(List<PostInfoBean> postInfo) {
		this.postInfo = postInfo;
	}

	public void setTotalPostPage(String totalPostPage) {
		this.totalPostPage = totalPostPage;
	}

	/**
	 * Declared as an inner class, not static, so each instance is bound to an enclosing PostBean
	 * and can only be built with an outer instance, as in outer.new PostInfoBean(); tools that
	 * create objects without that instance cannot use its constructor.
	 */
	public class PostInfoBean {

		private String   address;
		private String   cityId;
		private String   cusName;
		private String   degree;
		private String   imgUrl;
		private String   posId;
		private String   posName;
		private String   redPos;
		private String   reqWorkyear;
		private String   salary;
		private String   salary1;
		private String   salary2;
		private String   updatetime;
		private String   upPos;
		private String   website;
		private String workAge;
		/**
		 * May be null when never set; getTags returns it as stored.
		 */
		private List<String> tags;

		public String getAddress() {
			return address;
		}

		public String getCityId() {
			return cityId;
		}

		public String getCusName() {
			return cusName;
		}

		public String getDegree() {
			return degree;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getPosId() {
			return posId;
		}

		public String getPosName() {
			return posName;
		}

		public String getRedPos() {
			return redPos;
		}

		public String getReqWorkyear() {
			return reqWorkyear;
		}

		public String getSalary() {
			return salary;
		}

		public String getSalary1() {
			return salary1;
		}

		public String getSalary2() {
			return salary2;
		}

		public List<String> getTags() {
			return tags;
		}

		public String getUpPos() {
			return upPos;
		}

		public String getUpdatetime() {
			return updatetime;
		}

		public String getWebsite() {
			return website;
		}

		public String getWorkAge() {
			return workAge;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public void setCusName(String cusName) {
			this.cusName = cusName;
		}

		public void setDegree(String degree) {
			this.degree = degree;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setPosId(String posId) {
			this.posId = posId;
		}

		public void setPosName(String posName) {
			this.posName = posName;
		}

		public void setRedPos(String redPos) {
			this.redPos = redPos;
		}

		public void setReqWorkyear(String reqWorkyear) {
			this.reqWorkyear = reqWorkyear;
		}

		public void setSalary(String salary) {
			this.salary = salary;
		}

		public void setSalary1(String salary1) {
			this.salary1 = salary1;
		}

		public void setSalary2(String salary2) {
			this.salary2 = salary2;
		}

		public void setTags(List<String> tags) {
			this.tags = tags;
		}

		public void setUpPos(String upPos) {
			this.upPos = upPos;
		}

		public void setUpdatetime(String updatetime) {
			this.updatetime = updatetime;
		}

		public void setWebsite(String website) {
			this.website = website;
		}

		public void setWorkAge(String workAge) {
			this.workAge = workAge;
		}
	}
}
