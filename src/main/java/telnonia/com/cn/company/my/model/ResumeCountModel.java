package telnonia.com.cn.company.my.model;

/**
 * 查询简历的执行情况
 member.resume.enquiry.posstate.count

 必填（四选二）	posName	String		填入部分或全部的职位名称

 必填（四选二）	posId	Integer		职位号码，注：加标签的职位号码间以逗号分隔，如：1000001, 1000002, 1000003, 1000004

 posState	String		限制条件：请填入“false”，作用是限制返回结果必须为停止招聘的职位。

 memId	String	必填	公司帐号号码

 */

/**
 * 查询简历的执行情况
 member.resume.enquiry.posstate.count
 */
public class ResumeCountModel {
    /**
     * memPosId	Integer	公司职位号码	职位ID
     posId	String	用于查询执行收获直接有关系的职位数，如果某个职位出现在多个简历的执行情况中，只计算出现了多少个这样的职位。	职位ID
     posName	String	职位名称	职位名称

     clientType	String	客户端类型	客户类型1为pc，2为电话，3为其他
     viewedDate	Bigint(10)	浏览过的简历份数

     dealedDate	Bigint(10)	做过处理的简历份数

     dealNum	Bigint(10)	没有处理的简历份数

     dealRate	Bigint(10)	处理率（%数）

     updatedate	String	加入博士后人才网时间截记

     dealAvgMinutes	Bigint(10)	平均处理时间（多少分钟）

     countNum	Int	与职位号码有关的总简历份数

     */
}
