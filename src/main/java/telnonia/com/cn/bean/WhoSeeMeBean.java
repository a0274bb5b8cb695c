/*
 * Carries one list entry: a member name, an int calling value and an operation date, all supplied
 * through the constructor. The member id is the only field the constructor leaves out.
 */
package telnonia.com.cn.bean;

/**
 * 谁看过我 和我通话的人 列表 bean
 */
public class WhoSeeMeBean {
    String memName;
    int calling;
    String operateDate;
    /**
     * memId stays null until setMemId is called, unlike the three constructor-filled fields.
     */
    private String memId;

    public WhoSeeMeBean(String memName, int calling, String operateDate) {
        this.memName = memName;
        this.calling = calling;
        this.operateDate = operateDate;
    }

    public String getMemName() {
        return memName;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    public int getCalling() {
        return calling;
    }

    public void setCalling(int calling) {
        this.calling = calling;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getMemId() {
        return memId;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }
}
