/*
 * Holds the same four strings as PhoneEvent.Phone in Phone2. Pass them in the order phone_Z,
 * phone, phone_E, isPhone.
 */
package telnonia.com.cn.company.my.event;

public class PhoneEvent2 {
    public static class Phone2 {

        public String phone_Z;

        public String phone;

        public String phone_E;

        public String isPhone;

        public Phone2(String phone_Z, String phone, String phone_E, String isPhone) {
            this.phone_Z = phone_Z;
            this.phone = phone;
            this.phone_E = phone_E;
            this.isPhone = isPhone;
        }

    }
}
