/*
 * Immutable event carrying a single int, set once and read through getNum.
 */
package telnonia.com.cn.company.position.event;

public class ChangeFragmentEvent {
    private int num;

    public ChangeFragmentEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
