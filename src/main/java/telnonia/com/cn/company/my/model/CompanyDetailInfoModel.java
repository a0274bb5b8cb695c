/*
 * Holds a company's detail record as public mutable fields with no methods, so callers read and
 * assign values directly and nothing checks or normalises them. Unassigned numeric fields read as
 * 0, and unassigned object fields read as null, including the otherPos list of PositionModel
 * entries, so readers must handle null strings and a null list.
 */
package telnonia.com.cn.company.my.model;

import telnonia.com.cn.company.position.model.PositionModel;

import java.util.List;

public class CompanyDetailInfoModel {

    public int memId;
    public long beginValidDate;
    public long endValidDate;
    public String memName;
    public int calling;
    public String callingName;
    public int properity;
    public String properityName;
    public int employeeNumber;
    public String employeeNumberName;
    public String foundDate;
    public String foundDate_Y;
    public String foundDate_M;
    public String foundDate_D;
    public String address_P;
    public String address;
    public long registerDate;
    public long updateDate;
    public String logoFileName;
    public long logoUpdateDate;
    public String memIntroduction;
    public int currency;
    public String email;
    public int registerFund;
    public int logoShowFlag;
    public int emailShowFlag;
    public int telshowFlag;
    public int faxShowFlag;
    /**
     * Separate from telshowFlag above: the two names differ only in letter case, so Java treats
     * them as distinct fields holding independent values.
     */
    public int tELShowFlag;
    public String benefits;
    public double latitude;
    public double longitude;
    public long foundDateTime;
    public String licenceNum;
    public String contactPerson;
    public String contactTEL;
    public String contactTEL_Z;
    public String contactTEL_E;
    public String contactFAX;
    public String contactFAX_Z;
    public String contactFAX_E;
    public String zipCode;
    public String homePage;
    public int mailCode;
    public int newsLetter;
    public List<PositionModel> otherPos;

}
