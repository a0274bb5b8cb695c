/*
 * Data holder that Gson fills by field name from each element of the purchase-record list returned
 * by the order list request.
 */
package telnonia.com.cn.company.pay.model;

import telnonia.com.cn.bbs.model.BaseBean;

public class BuyRecordBean extends BaseBean {

    public String bankId;
    /**
     * beginDate, createDate and endDate are parsed as numbers, while dealTime and updateDate keep
     * the text received.
     */
    public long beginDate;
    public String buyNum;
    public int buyType;
    public long createDate;
    public String dealTime;
    public String desPrefix;


    public String desSuffix;
    public String email;
    public long endDate;
    public String fromIp;
    public String fromSite;
    public String fromType;
    public String memId;
    public String memName;
    public String orderDesc;
    public String orderId;
    public String packageName;
    public String payType;
    public String posName;
    public String status;
    public String totalAmount;


    public String tradeNo;
    public int type;
    public String updateDate;
    public int validFlag;
}
