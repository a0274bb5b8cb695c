/*
 * Serializable package record with public fields, so it can be put into an Intent or Bundle.
 */
package telnonia.com.cn.my.pay.model;

import java.io.Serializable;

public class PayPackageBean implements Serializable {

    public int id;
    public int packageId;

    public String packageName;
    public String displayName;
    public int price;
    public int type;
    public int day;  //有效期

}
