/*
 * Carries one boolean flag; unlike the other event classes shown, it can be changed after
 * construction through setUpdate.
 */
package telnonia.com.cn.company.position.event;

public class UpdatePosEvent {
    private boolean isUpdate;

    public UpdatePosEvent(boolean isUpdate){
        this.isUpdate = isUpdate;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
