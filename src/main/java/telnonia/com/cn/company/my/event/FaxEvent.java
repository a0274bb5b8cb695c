/*
 * Carries four fax strings, fax_Z, fax, fax_E and isFax, in constructor order. isFax is a String,
 * not a boolean.
 */
package telnonia.com.cn.company.my.event;

public class FaxEvent {
    public static class Fax {

        public String fax_Z;

        public String fax;

        public String fax_E;

        public String isFax;

        public Fax(String fax_Z, String fax, String fax_E, String isFax) {
            this.fax_Z = fax_Z;
            this.fax = fax;
            this.fax_E = fax_E;
            this.isFax = isFax;
        }

    }
}
