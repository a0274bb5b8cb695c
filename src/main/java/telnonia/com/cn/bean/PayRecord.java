package telnonia.com.cn.bean;

/**
 * One payment of the resume services (pay records).
 */
public class PayRecord {
	private String beginDate;
	private String endDate;
	private String orderType;
	private String payAmount;
	private String payPackageState;

	public String getBeginDate() { return beginDate; }
	public String getEndDate() { return endDate; }
	public String getOrderType() { return orderType; }
	public String getPayAmount() { return payAmount; }
	public String getPayPackageState() { return payPackageState; }
}
