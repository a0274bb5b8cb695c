/*
 * Holds the same four fax strings as FaxEvent.Fax. Pass the constructor arguments in the order
 * fax_Z, fax, fax_E, isFax.
 */
package telnonia.com.cn.company.my.event;

public class FaxEvent2 {
    public static class Fax2 {

        public String fax_Z;

        public String fax;

        public String fax_E;

        public String isFax;

        public Fax2(String fax_Z, String fax, String fax_E, String isFax) {
            this.fax_Z = fax_Z;
            this.fax = fax;
            this.fax_E = fax_E;
            this.isFax = isFax;
        }

    }
}
