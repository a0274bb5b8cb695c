/*
 * Carries one description string inside the nested Desc class.
 */
package telnonia.com.cn.company.my.event;

public class CompanyDescEvent {
    public static class Desc {
        public String desc;

        public Desc(String desc) {
            this.desc = desc;
        }
    }
}
