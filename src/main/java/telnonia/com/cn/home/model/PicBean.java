/*
 * Describes one media item with titles, cover and play addresses, counts and flags, and can nest
 * further items of the same type through enterpriseList, forming a tree. It implements
 * Serializable, and every field is a String, an int, a Double or a list of PicBean, so the whole
 * tree can be serialized when the list held is itself serializable. Text getters replace null with
 * "", and getEnterpriseList replaces null with an empty list, so readers rarely need null checks;
 * getDuration is the one reference getter without a guard.
 */
package telnonia.com.cn.home.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicBean implements Serializable{

	/**
	 * A boxed Double, so it may be null; unboxing it into a double, for example in arithmetic,
	 * throws NullPointerException when it is null.
	 */
	private Double             duration;
	private List<PicBean>      enterpriseList;
	private String             enterpriseLable;
	private String             codeValueStr;
	private String             coverURL;
	private String             dictionaryFirstLevelId;
	private String             frontCoverPic;
	private String             id;
	private String             introduction;
	/**
	 * Primitive ints such as this, recommend and visitCount read 0 when never set, so 0 cannot be
	 * told apart from a missing value.
	 */
	private int                isenterprise;
	private String             member;
	private String             parentId;
	private String             playURL;
	private int                recommend;
	private String             secretURL;
	private String             title;
	private int                visitCount;

	/**
	 * A fresh empty ArrayList is built on each call when the field is null, so adding to the
	 * result changes nothing stored; use setEnterpriseList to attach children.
	 */
	public List<PicBean> getEnterpriseList() {
		return enterpriseList == null ? new ArrayList<PicBean>() : enterpriseList;
	}

	public String getCodeValueStr() {
		return codeValueStr == null ? "" : codeValueStr;
	}

	public String getCoverURL() {
		return coverURL == null ? "" : coverURL;
	}

	public String getDictionaryFirstLevelId() {
		return dictionaryFirstLevelId == null ? "" : dictionaryFirstLevelId;
	}

	public Double getDuration() {
		return duration;
	}

	public String getEnterpriseLable() {
		return enterpriseLable == null ? "" : enterpriseLable;
	}

	public String getFrontCoverPic() {
		return frontCoverPic == null ? "" : frontCoverPic;
	}

	public String getId() {
		return id == null ? "" : id;
	}

	public String getIntroduction() {
		return introduction == null ? "" : introduction;
	}

	public int getIsenterprise() {
		return isenterprise;
	}

	public String getMember() {
		return member == null ? "" : member;
	}

	public String getParentId() {
		return parentId == null ? "" : parentId;
	}

	public String getPlayURL() {
		return playURL == null ? "" : playURL;
	}

	public int getRecommend() {
		return recommend;
	}

	public String getSecretURL() {
		return secretURL == null ? "" : secretURL;
	}

	public String getTitle() {
		return title == null ? "" : title;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public void setCodeValueStr(String codeValueStr) {
		this.codeValueStr = codeValueStr;
	}

	public void setCoverURL(String coverURL) {
		this.coverURL = coverURL;
	}

	public void setDictionaryFirstLevelId(String dictionaryFirstLevelId) {
		this.dictionaryFirstLevelId = dictionaryFirstLevelId;
	}

	public void setDuration(Double duration) {
		this.duration = duration;
	}

	public void setEnterpriseLable(String enterpriseLable) {
		this.enterpriseLable = enterpriseLable;
	}

	/**
	 * Stores the given list itself, null included; getEnterpriseList masks null on read.
	 */
	public void setEnterpriseList(List<PicBean> enterpriseList) {
		this.enterpriseList = enterpriseList;
	}

	public void setFrontCoverPic(String frontCoverPic) {
		this.frontCoverPic = frontCoverPic;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setIsenterprise(int isenterprise) {
		this.isenterprise = isenterprise;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setPlayURL(String playURL) {
		this.playURL = playURL;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public void setSecretURL(String secretURL) {
		this.secretURL = secretURL;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}
}
