/*
 * One work-history entry held entirely as strings, so readers must parse dates and salary; every
 * field starts null.
 */
package telnonia.com.cn.company.resume.model;

public class WorkExpModel {
    public String id;
    public String leftReason;

    public String memName;
    public String description;
    public String salary;
    public String endDate;
    public String beginDate;
    public String jobFunctionId;
    public String otherPosition;
    public String memCalling;
    public String memType;
    public String myUserId;

}
