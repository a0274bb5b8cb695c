/*
 * Holds one description string in Desc2, shaped like CompanyDescEvent.Desc.
 */
package telnonia.com.cn.company.my.event;

public class CompanyDescEvent2 {
    public static class Desc2 {
        public String desc;

        public Desc2(String desc) {
            this.desc = desc;
        }
    }
}
