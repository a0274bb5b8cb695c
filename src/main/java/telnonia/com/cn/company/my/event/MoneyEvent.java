/*
 * Carries a money string and a union string together in the nested Money class.
 */
package telnonia.com.cn.company.my.event;

public class MoneyEvent {
    public static class Money {
        public String money;
        public String union;

        public Money(String money, String union) {
            this.money = money;
            this.union = union;
        }
    }
}
