/*
 * Holds one mutable boolean, set through the constructor or setUpdate and read through isUpdate.
 */
package telnonia.com.cn.company;

public class UpdateResumeEvent {
    private boolean isUpdate;

    public UpdateResumeEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
