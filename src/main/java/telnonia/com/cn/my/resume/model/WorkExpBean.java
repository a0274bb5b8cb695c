/*
 * Holds three strings for one work-experience entry, read and written through plain accessors.
 * Nothing is checked or defaulted, so each value is null until set.
 */
package telnonia.com.cn.my.resume.model;

public class WorkExpBean {
    private String workExp;
    private String workName;
    private String workTime;

    public String getWorkExp() {
        return workExp;
    }

    public String getWorkName() {
        return workName;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkExp(String workExp) {
        this.workExp = workExp;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}
