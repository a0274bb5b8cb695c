/*
 * Plain holder whose id and value are fixed by the constructor. isSelected is public and starts
 * false, so any code holding the bean can mark it.
 */
package telnonia.com.cn.company.resume.model;

/**
 * One choice of a resume filter (degree, sex, age, work years, English level, salary): the id
 * sent to the server, the text shown on the tag and whether the tag is picked.
 */
public class CommonResumeFilterBean {
    public String id;
    public String value;
    public boolean isSelected;

    public CommonResumeFilterBean(String id, String value) {
        this.id = id;
        this.value = value;
    }
}
