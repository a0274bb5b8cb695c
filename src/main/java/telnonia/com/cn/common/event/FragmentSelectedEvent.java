/*
 * Wraps one integer position, fixed at construction and only readable afterward, as an event
 * object.
 */
package telnonia.com.cn.common.event;

public class FragmentSelectedEvent {
    private int position;

    public FragmentSelectedEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
