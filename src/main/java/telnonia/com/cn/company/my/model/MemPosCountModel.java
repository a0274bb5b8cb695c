package telnonia.com.cn.company.my.model;

/**
 * 查询职位的执行情况
 */

public class MemPosCountModel {

    /**
     * posId	String	及done字段一起必填	职位号码
     posState	String	及posId一起必填，true表示正在招聘，false表示停止招聘
     beginDate	String	用于查询一段时间内的招聘情况，及endDate一起使用，务必填入yyyy-mm-dd HH:mm:SS格式。
     endDate	String
     memId	String	公司帐号号码
     jobLocation	String	查询某个职位团的招聘情况
     deptId	String	查询某个部门的总体招聘情况

     */


    /**
     * 得到数据：
     memId	Bigint(10)	公司的pmdb用户号码
     posId	Bigint(10)	职位号码
     posState	String	职位状态
     hitCounter	Bigint(10)	浏览次数
     employNumber	Bigint(10)	需要招聘人数
     beginDate	String	招聘开始日期
     endDate	String	招聘结束日期
     receiveNumber	Bigint(10)	来信人数，企业收到几个应聘
     viewedNumber	Bigint(10)	查看过的简历数，企业自己看过几份简历
     sendNumber	Bigint(10)	发工作邀请数
     inviteNumber	Bigint(10)	面试邀请数
     deptId	String	所属机构id
     deptName	String	所属机构名称
     jobLocation	String	所属职位团ID
     jobLocationName	String	所属职位团名称
     posName	String	职位名称
     posStateName	String	职位状态
     */

    /**
     * memId	Bigint(10)	公司的pmdb用户号码
     posId	Integer	职位ID
     posState	String	职位状态
     jobLocation	String	职位ID
     hitCounter	Integer	点击量
     employNumber	Integer	招聘人数
     beginDate	String	开始时间
     endDate	String	结束时间
     receiveNumber	Integer	接收人数
     viewedNumber	Integer	查看人数
     sendNumber	Integer	发送工作邀请量
     inviteNumber	Integer	发送面试邀请量
     deptId	String	所属机构ID
     deptName	String	所属机构名称
     jobLocationName	String	所属职位团名称
     posName	String	职位名称
     posStateName	String	职位状态名称
     */

    public String memId	;
    /**
     * Every field is a String, even the counts and ids the tables above list as Bigint or Integer.
     * All of them are null until assigned.
     */
    public String posId	;
    public String posState	;
    public String jobLocation	;
    /**
     * Because the counts are strings, they compare as text unless parsed first: "9" sorts after
     * "10".
     */
    public String hitCounter	;
    public String employNumber	;
    public String beginDate	;
    public String endDate	;
    public String receiveNumber	;
    public String viewedNumber	;
    public String sendNumber	;
    public String inviteNumber	;
    public String deptId	;
    public String deptName	;
    public String jobLocationName	;
    public String posName	;
    public String posStateName	;

}
