/*
 * Public-field holder for one resume returned by a search, with education as a DegreeModel and
 * work history as a list of WorkExpModel. Almost every value is a String, so numeric-looking
 * fields such as resID or salary must be parsed before arithmetic. Every field starts null.
 */
package telnonia.com.cn.company.resume.model;

import java.util.List;

public class SearchResumeModel {
    public String photoflag;
    public String reqSex;
    public String otherSkills;
    public String jobLocation1;
    public String selfDescription;
    public String updateDate;
    public String photoNum;
    public String upFlag;
    public DegreeModel education;
    public String jobFunctionId;
     public String engLevel;
    public String salary;
    public String photoName;
    public String perName;
    public String jobFunction1;
    public String jobLocationName;
    public String myUserId;
    public String reqDegreeID;
    public String location;
    public String hometown;
    public String reqAge;
    /**
     * Null rather than empty when unset, so check it before iterating.
     */
    public List<WorkExpModel> workExpList;
    public String partComName;
    public String jobFunction3;
    public String jobLocation2;
    public String jobFunction2;
    public String certificate;
    public String company;
    public String resID;
    public String school;
    public String jobLocation3;
    public String posId;
    public String resumeFlag;
    public String resumeStatus;
    public String reqWorkYear;
    public String redFlag;
    public String careerDirection;
    public String jobFunctionName;
    public String speciality;
    public String jobSeeking2;
    public String jobSeeking3;
    public String computerSkills;
    public String jobSeeking1;
}
