/*
 * Carries an email string and a num string together in the nested Email class.
 */
package telnonia.com.cn.company.my.event;

public class EmailEvent {
    public static class Email {
        public String email;

        public String num;

        public Email(String email, String num) {
            this.email = email;
            this.num = num;
        }
    }


}
