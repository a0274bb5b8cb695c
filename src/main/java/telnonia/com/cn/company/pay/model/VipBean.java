/*
 * Selectable VIP duration option; the defaults describe one week of seven days.
 */
package telnonia.com.cn.company.pay.model;

public class VipBean {


    public boolean isClick;
    public int weeks = 1;//周数
    public int weekDays = 7;
    public String dispayName;
}
