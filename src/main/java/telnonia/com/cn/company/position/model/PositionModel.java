/*
 * Holds one position's data as public mutable fields with no methods, so other code reads and
 * writes the fields directly, and nothing checks, converts or defaults them beyond Java's own
 * null, 0 and false.
 */
package telnonia.com.cn.company.position.model;

import java.util.List;

/**
 * Several fields share names with PositionListModel.DataBean.ListBean but not types: salary is
 * Object here and int there, and jobFunction1 is String here and int there, so moving values
 * between the two needs explicit conversion.
 */
public class PositionModel {

    public int posId;
    public String posName;
    public String posState;
    public long postDate;
    public int hitCounter;
    public Object deptId;
    public String deptName;
    public String jobLocation;
    public String jobLocationName;
    public String reqWorkyear;
    public String reqWorkyearName;
    public Object salary;
    public String salaryName;
    public Object reqDegreeId;
    public String reqDegreeName;
    public long endValidDate;
    public long registerDate;
    public long updateDate;
    public long updateDateTime;
    /**
     * posShareCount, posFavouriateCount and deliveryCount are strings, so summing or comparing
     * them as numbers requires parsing first.
     */
    public String posShareCount;
    public String posFavouriateCount;
    public String deliveryCount;
    /**
     * isSelected and isChecked are separate booleans that start false; nothing here ties them to
     * each other or to any other field.
     */
    public boolean isSelected;
    public boolean isChecked;
    public Object applyNum;
    public Object autoBack;
    public List<String> benefitNameList;
    public Object benefits;
    public Object calling;
    public Object callingName;
    public Object candidatesNum;
    public Object contactFax;
    public Object contactFax_E;
    public Object contactFax_Z;
    public Object contactPerson;
    public String contactTel;
    public Object contactTel_E;
    public String contactTel_Z;
    public String email;
    public Object emailAttachFile;
    public Object emailCodeFlag;
    public int emailShowFlag;
    public Object employeeNumber;
    public Object employeeNumberName;
    public Object examAddress;
    public Object examNotice;
    public Object examPaperId;
    public Object faxShowFlag;
    public Object fltDegreeId;
    public Object fltWorkyear;
    public int id;
    public String jobFunction1;
    public Object jobFunction2;
    public Object jobFunction3;
    public String jobFunctionName;
    public Object linkId;
    public Object linkURL;
    public Object logoFileName;
    public Object mailAttachFile;
    public int memId;
    public Object memName;
    public Object modelId;
    public String posDescription;
    public Object postFlag;
    public Object properity;
    public Object properityName;
    public int redFlag;
    public Object registerBy;
    public Object reqAge1;
    public Object reqAge2;
    public Object reqLocation;
    public Object reqSex;
    public int resumeSum;
    public Object salary1;
    public Object sortIndex;
    public int telShowFlag;
    public int upFlag;
    public Object updateFlag;
    public Object zipCode;
    public Object address;
    public Object address_P;
    public String mobileNum;
    public int mobileNumFlag;
}
