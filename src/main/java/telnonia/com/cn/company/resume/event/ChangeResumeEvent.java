/*
 * Event carrying one int, fixed by the constructor and read back through getNum; it has no setter.
 */
package telnonia.com.cn.company.resume.event;

public class ChangeResumeEvent {
    private int num ;

    public ChangeResumeEvent(int num) {
        this.num=num;
    }

    public int getNum() {
        return num;
    }
}
