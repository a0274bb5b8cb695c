/*
 * Holds a department-list reply: code, message and totalPage wrap data, a list of DataBean
 * entries. Each entry describes one department with its name, phone and fax numbers, manager,
 * email and a parallel set of temp* fields. Everything is stored as received, with no null
 * handling or checks. Unlike ContractHistoryModel, data is a bare list with no paging wrapper, so
 * totalPage is the only page information.
 */
package telnonia.com.cn.company.my.model;

import java.util.List;

public class DepartmentModel {
    /**
     * code : 1
     * msg : string
     * data : [{"deptName":"string","deptContactTel":"string","deptContactTel_E":"string","deptContactTel_Z":"string","id":0,"memId":0,"deptContactFax":"string","deptContactFax_E":"string","deptContactFax_Z":"string","memo":"string","deptFlag":0,"tempDeptName":"string","tempEmail":"string","updatedate":0,"email":"string","tempManager":"string","manager":"string","tempdeptId":"string"}]
     * totalPage : 0
     */

    private String           code;
    private String           msg;
    private int              totalPage;
    /**
     * Null when never set, while an empty list means no departments; callers should handle the two
     * cases separately.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, so sorting or removing entries through it changes this
     * model.
     */
    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One department row. id and memId are ints that read 0 when missing, so a 0 cannot be told
     * apart from an absent key.
     */
    public static class DataBean {
        /**
         * deptName : string
         * deptContactTel : string
         * deptContactTel_E : string
         * deptContactTel_Z : string
         * id : 0
         * memId : 0
         * deptContactFax : string
         * deptContactFax_E : string
         * deptContactFax_Z : string
         * memo : string
         * deptFlag : 0
         * tempDeptName : string
         * tempEmail : string
         * updatedate : 0
         * email : string
         * tempManager : string
         * manager : string
         * tempdeptId : string
         */

        private String deptName;
        /**
         * Each phone and fax number comes as three separate strings (plain, _E and _Z); they are
         * never combined here, so the caller must build any formatted number.
         */
        private String deptContactTel;
        private String deptContactTel_E;
        private String deptContactTel_Z;
        private int    id;
        private int    memId;
        private String deptContactFax;
        private String deptContactFax_E;
        private String deptContactFax_Z;
        private String memo;
        /**
         * Int flag kept as received, with no range check; this class attaches no meaning to its
         * values.
         */
        private int    deptFlag;
        /**
         * The temp* fields sit beside deptName, email, manager and the department id but are
         * stored on their own; setting one never updates its plain counterpart.
         */
        private String tempDeptName;
        private String tempEmail;
        /**
         * Declared long although the sample shows 0, so values past the int range still fit;
         * DeptModel keeps the same key as a String, so converting between the two models needs an
         * explicit parse or format.
         */
        private long   updatedate;
        private String email;
        private String tempManager;
        private String manager;
        private String tempdeptId;

        public String getDeptContactFax() {
            return deptContactFax;
        }

        public String getDeptContactFax_E() {
            return deptContactFax_E;
        }

        public String getDeptContactFax_Z() {
            return deptContactFax_Z;
        }

        public String getDeptContactTel() {
            return deptContactTel;
        }

        public String getDeptContactTel_E() {
            return deptContactTel_E;
        }

        public String getDeptContactTel_Z() {
            return deptContactTel_Z;
        }

        public int getDeptFlag() {
            return deptFlag;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getEmail() {
            return email;
        }

        public int getId() {
            return id;
        }

        public String getManager() {
            return manager;
        }

        public int getMemId() {
            return memId;
        }

        public String getMemo() {
            return memo;
        }

        public String getTempDeptName() {
            return tempDeptName;
        }

        public String getTempEmail() {
            return tempEmail;
        }

        public String getTempManager() {
            return tempManager;
        }

        public String getTempdeptId() {
            return tempdeptId;
        }

        public long getUpdatedate() {
            return updatedate;
        }

        public void setDeptContactFax(String deptContactFax) {
            this.deptContactFax = deptContactFax;
        }

        public void setDeptContactFax_E(String deptContactFax_E) {
            this.deptContactFax_E = deptContactFax_E;
        }

        public void setDeptContactFax_Z(String deptContactFax_Z) {
            this.deptContactFax_Z = deptContactFax_Z;
        }

        public void setDeptContactTel(String deptContactTel) {
            this.deptContactTel = deptContactTel;
        }

        public void setDeptContactTel_E(String deptContactTel_E) {
            this.deptContactTel_E = deptContactTel_E;
        }

        public void setDeptContactTel_Z(String deptContactTel_Z) {
            this.deptContactTel_Z = deptContactTel_Z;
        }

        public void setDeptFlag(int deptFlag) {
            this.deptFlag = deptFlag;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setManager(String manager) {
            this.manager = manager;
        }

        public void setMemId(int memId) {
            this.memId = memId;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setTempDeptName(String tempDeptName) {
            this.tempDeptName = tempDeptName;
        }

        public void setTempEmail(String tempEmail) {
            this.tempEmail = tempEmail;
        }

        public void setTempManager(String tempManager) {
            this.tempManager = tempManager;
        }

        public void setTempdeptId(String tempdeptId) {
            this.tempdeptId = tempdeptId;
        }

        public void setUpdatedate(long updatedate) {
            this.updatedate = updatedate;
        }
    }
}
