/*
 * Pairs a nurse level with its price, both as strings that default to "".
 */
package telnonia.com.cn.bean;

public class PeihuServiceFee {
    private String NurseLevel="";
    /**
     * The price is text, and nothing checks that it is numeric.
     */
    private String Price="";

    public String getNurseLevel() {
        return NurseLevel;
    }

    public void setNurseLevel(String nurseLevel) {
        NurseLevel = nurseLevel;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }
}
