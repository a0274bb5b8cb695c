/*
 * Holds the same email and num string pair as EmailEvent, in the nested Email2 class.
 */
package telnonia.com.cn.company.my.event;

public class EmailEvent2 {
    public static class Email2 {
        public String email;

        public String num;

        public Email2(String email, String num) {
            this.email = email;
            this.num = num;
        }
    }


}
