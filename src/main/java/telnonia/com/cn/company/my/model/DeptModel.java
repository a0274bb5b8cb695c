package telnonia.com.cn.company.my.model;

/**
 * All fields, id and memId included, are public Strings that stay null until assigned.
 */
public class DeptModel {
    /**
     * id  :1
     deptName	String	50	部门名称
     manager	String	50	联系人
     email	String	100	邮箱
     deptContactTel	String	50	机构联系电话及国际冠码
     deptContactFax	String	50	机构联系传真及国际冠码
     memo	String	1000	备注
     memId	Integer	11	PMDB用户号码
     * deptFlag :1
     deptContactTel_E	String	50	机构联系电话(地区码)
     deptContactTel_Z	String	50	机构联系电话(国际冠码)
     deptContactFax_E	String	50	机构联系传真(地区码)
     deptContactFax_Z	String	50	机构联系传真(国际冠码)
     tempdeptId	String	50	企业来源部门ID
     tempDeptName	String	200	企业来源部门名称
     tempEmail	String	50	企业来源部门邮箱
     tempManager	String	50	企业来源部门负责人
     */

    public String  id;
    public String  deptName;
    public String  manager;
    public String  email;
    public String  deptContactTel;
    public String  deptContactFax;
    public String  memo;
    public String  memId;
    public String  deptFlag;
    public String  deptContactTel_E;
    public String  deptContactTel_Z;
    public String  deptContactFax_E;
    public String  deptContactFax_Z;
    public String  tempdeptId;
    public String  tempDeptName;
    public String  tempEmail;
    public String  tempManager;
    public String  updatedate;
    /**
     * Not part of the field table above. It is local selection state and defaults to false.
     */
    public boolean isSelected;
}
