/*
 * Carries one mutable boolean that is set at construction and can be read or replaced through
 * isUpdate and setUpdate.
 */
package telnonia.com.cn.my.user.event;

public class UpdateInterViewEvent {
    private boolean isUpdate;


    public UpdateInterViewEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }



    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
