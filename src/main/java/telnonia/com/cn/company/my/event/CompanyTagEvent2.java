/*
 * Holds the same name and id string pair as CompanyTagEvent, in a separate class.
 */
package telnonia.com.cn.company.my.event;

public class CompanyTagEvent2 {
    public String nameStr;
    public String idStr;

    public CompanyTagEvent2(String nameStr, String idStr) {
        this.nameStr = nameStr;
        this.idStr = idStr;
    }
}
