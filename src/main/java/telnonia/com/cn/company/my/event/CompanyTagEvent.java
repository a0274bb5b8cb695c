/*
 * Pairs a name string with an id string, both set by the constructor.
 */
package telnonia.com.cn.company.my.event;

public class CompanyTagEvent {
    public String nameStr;
    public String idStr;

    public CompanyTagEvent(String nameStr, String idStr) {
        this.nameStr = nameStr;
        this.idStr = idStr;
    }
}
