/*
 * Passes one education bean along. The field is private and set only in the constructor, and the
 * getter returns it.
 */
package telnonia.com.cn.my.resume.event;

import telnonia.com.cn.my.resume.model.EducationBean;

/**
 * 教育经历
 */

public class EducationEvent {
    private EducationBean mEducationInfo;

    public EducationEvent(EducationBean education){
        this.mEducationInfo=education;
    }

    public EducationBean getEducationInfo(){
        return this.mEducationInfo;
    }

}
