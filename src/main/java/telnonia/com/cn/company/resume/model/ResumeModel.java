/*
 * Flat record of one resume as listed for a company, combining candidate details, the applied
 * position and handling state in public fields with no logic. Integer fields stay null when unset,
 * and unboxing one into an int throws NullPointerException.
 */
package telnonia.com.cn.company.resume.model;

public class ResumeModel{
    public String jobLocationName;
    public String perName;
    public String mobileNum;
    public String location;
    public String photoName;
    /**
     * Starts at 0 rather than null, which makes it the only numeric field that can be unboxed
     * without a null check.
     */
    public  Integer age=0;

    public String jobFunction1;
    public String jobLocation1;
    public String email;
    public String relationPhone;
    public String perTime;
    public Integer degreeId;
    public Integer resumeClassifyId;//简历分类标记

    public String degreeMemo;
    public Integer sex;
    public String schoolName;
    public String memReply;
    public String memTime;
    public Integer memFlag;
    public Integer posId;
    public Integer refuseId;
    public Integer posState;
    public Integer applyNumber;
    public String memMemo;
    public Integer resId;
    public Integer memId;
    public Integer myUserId;

    public String salary;
    public String expr1;
    public String jobFunctionName;
    public String jobFunction2;
    public String jobFunction3;
    public String jobLocation2;
    public String jobLocation3;
    public String posName;//应聘职位
    public String endValidDate;//过期时间
    public String insertDate;//简历上传时间
    public Integer workedYear;
    public String refuseContent;//拒绝理由
    /**
     * A String here, while ResIdToPubIdBean.pubId is an int, so matching the two needs a
     * conversion.
     */
    public String pubId;
    public Integer direction;
    public Integer inviteFlag;//是否有被邀请过，0未被邀请，1已被邀请
}
