package telnonia.com.cn.company.my.model;

/**
 * 查询某段时间新增的职位情况

 beginDate	String		用于查询一段时间内的招聘情况，及endDate一起使用，务必填入yyyy-mm-dd HH:mm:SS格式。

 endDate	String

 memId	String		公司帐号号码

 jobLocation	String		查询某个职位团的招聘情况

 deptId	String		查询某个部门的总体招聘情况

 */
/**
 * memId	Bigint(10)	公司帐号pmdb用户号码
 posId	Bigint(10)	用于查询花费有直接关系的职位数，如果职位花费超过一个就计入花费职位数
 hitCounter	Int(10)	职位浏览次数
 employNumber	Int(10)	招聘人数
 beginDate	String	职位开始招聘时间
 endDate	String	职位结束招聘时间
 posName	String	职位名称
 * */
public class PositionCountModel {
}
