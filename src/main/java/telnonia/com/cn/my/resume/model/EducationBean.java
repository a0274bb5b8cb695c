/*
 * Groups four strings about one education entry, set once through the constructor and then read or
 * changed through public fields. There are no getters, setters or checks.
 */
package telnonia.com.cn.my.resume.model;

public class EducationBean {
    public String schoolName;
    public String degree;
    public String time;
    public String profession;
    /**
     * The first argument is degree and the second is schoolName, which differs from the field
     * order above. Swapping them at a call site still compiles because all four parameters are
     * Strings.
     */
    public EducationBean(String degree,String schoolName,String time,String profession){
        this.degree = degree;
        this.schoolName = schoolName;
        this.time = time;
        this.profession = profession;
    }

}
