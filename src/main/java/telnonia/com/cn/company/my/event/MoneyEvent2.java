/*
 * Holds the same money and union string pair as MoneyEvent, in the separate Money2 class.
 */
package telnonia.com.cn.company.my.event;

public class MoneyEvent2 {
    public static class Money2 {
        public String money;
        public String union;

        public Money2(String money, String union) {
            this.money = money;
            this.union = union;
        }
    }
}
