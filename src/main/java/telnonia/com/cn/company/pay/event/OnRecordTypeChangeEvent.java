/*
 * Event carrying a record-type code; BuyRecordFragment subscribes to it and reloads its list
 * filtered by that code.
 */
package telnonia.com.cn.company.pay.event;

public class OnRecordTypeChangeEvent {

    private int recordType;

    public OnRecordTypeChangeEvent(int recordType) {
        this.recordType = recordType;
    }

    public int getRecordType() {
        return recordType;
    }

}
