/*
 * Public-field record for one city in a picker, with selection state and grade.
 */
package telnonia.com.cn.my.user.model;

public class CityPickModle {
    public boolean isCheck;
    public String cityId;
    public String cityName;
    public int isHot;
    public String supId;

    public int iGrade;//级别

}
