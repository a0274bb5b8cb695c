/*
 * Event with no payload; receivers respond to its type alone.
 */
package telnonia.com.cn.company.position.event;

public class DismissBottomEvent {

    public DismissBottomEvent() {
        super();
    }
}
