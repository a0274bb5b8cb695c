/*
 * Carries a company's registration input through one constructor that sets every field, with
 * setters to replace them afterwards and no checks of any kind.
 */
package telnonia.com.cn.company.my.model;

public class RegisterModel {
    private String          companyName;
    private String          companyEmail;
    private String          companyAccount;
    private String          companyPw1;
    /**
     * Both password entries are stored as given; nothing here compares companyPw1 with companyPw2,
     * so any match test must happen outside this object.
     */
    private String          companyPw2;
    /**
     * Holds the reference passed in, not a copy, so later changes to that CompanyInfoModel are
     * visible through getInfoModel; it is null if null was passed.
     */
    private CompanyInfoModel mInfoModel;

    public RegisterModel(String companyName, String companyEmail, String companyAccount, String
            companyPw1, String companyPw2, CompanyInfoModel mInfoModel) {
        this.companyName = companyName;
        this.companyEmail = companyEmail;
        this.companyAccount = companyAccount;
        this.companyPw1 = companyPw1;
        this.companyPw2 = companyPw2;
        this.mInfoModel = mInfoModel;
    }

    public String getCompanyAccount() {
        return companyAccount;
    }

    public String getCompanyEmail() {
        return companyEmail;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyPw1() {
        return companyPw1;
    }

    public String getCompanyPw2() {
        return companyPw2;
    }

    public CompanyInfoModel getInfoModel() {
        return mInfoModel;
    }

    public void setCompanyAccount(String companyAccount) {
        this.companyAccount = companyAccount;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyPw1(String companyPw1) {
        this.companyPw1 = companyPw1;
    }

    public void setCompanyPw2(String companyPw2) {
        this.companyPw2 = companyPw2;
    }

    public void setInfoModel(CompanyInfoModel mInfoModel) {
        this.mInfoModel = mInfoModel;
    }
}
