/*
 * Carries four phone strings, phone_Z, phone, phone_E and isPhone, set in that constructor order.
 * isPhone is a String, not a boolean.
 */
package telnonia.com.cn.company.my.event;

public class PhoneEvent {
    public static class Phone {

        public String phone_Z;

        public String phone;

        public String phone_E;

        public String isPhone;

        public Phone(String phone_Z, String phone, String phone_E, String isPhone) {
            this.phone_Z = phone_Z;
            this.phone = phone;
            this.phone_E = phone_E;
            this.isPhone = isPhone;
        }

    }
}
