/*
 * Holds a trade number, total fee and attach value, all as strings.
 */
package telnonia.com.cn.company.pay.model;

import telnonia.com.cn.bbs.model.BaseBean;

public class OutTradeModel extends BaseBean {

    public String out_trade_no;
    public String total_fee;
    public String attach;


}
