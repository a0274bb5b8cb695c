/*
 * Carries a single refresh flag, set by the constructor and readable or changeable through its
 * getter and setter.
 */
package telnonia.com.cn.company.my.event;

public class DepartEvent {
    private boolean isRefresh;

    public DepartEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
