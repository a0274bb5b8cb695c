/*
 * Holds resume-filter choices as public Strings in a Serializable object; several fields start
 * with preset values, so a new instance already carries defaults instead of null.
 */
package telnonia.com.cn.company.my.model;

import java.io.Serializable;

/**
 * 简历筛选的临时model
 */

public class FilterModel implements Serializable{
    public String posId;//职位ID

    public String keyword;//关键字

    public String sex = "0";

    public String degree = "-1";
    public String workAge = "11";
    public String age1 = "18";
    public String age2 = "60";

    public String jobFunction;//期望职能

    public String jobFunction1;
    public String jobFunction2;
    public String jobLocation;//地点
    public String jobLocation2;
    public String jobLocation3;

    public String EnglishLevel = "0";

    public String updateTime = "0";
    public String hidePos;//填入的值为简历ID，注：加标签简历ID间以逗号分隔如" 1000001, 1000002, 1000003, 1000004"

}
