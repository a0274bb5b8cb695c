package telnonia.com.cn.bean;

/**
 * One job of the search results and fresh-graduate lists, read from the server's JSON: a home-list
 * job with its city.
 */
public class companybean extends CompanyEntity {
	private String cityId;

	public String getCityId() { return cityId; }
}
