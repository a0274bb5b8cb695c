/*
 * Holds the fixed option lists for job, resume and company forms and filters, each option being a
 * display label paired with a string code. The public static arrays come in pairs where the label
 * at index i goes with the value at the same index in its "_value" partner. The getter methods
 * instead return tables whose rows hold the code at index 0, the Chinese label at index 1 and, in
 * three-column tables, English text at index 2. Each getter builds a new table on every call, so
 * callers may change the result freely, while each static array is one shared instance whose edits
 * every reader sees.
 */
package telnonia.com.cn.utils;

/**
 * All members are static and nothing reads instance state, so the class is used without creating
 * an object.
 */
public class CommonArr {

    public static String[] sex = new String[]{"男", "女"};

    public static String[] sex_value = new String[]{"1", "2", "3"};

    /**
     * Paired by index with degree_value, so "高中" at index 2 goes with "20"; the no-limit label
     * maps to "-1", the same code getDegree gives its last row.
     */
    public static String[] degree = new String[]{
            "不限", "初中", "高中", "中技", "中专", "大专", "本科", "硕士", "博士", "其他"
    };

    public static String[] degree_value = new String[]{
            "-1", "10", "20", "25", "30", "40", "50", "60", "70", "80"
    };

    public static String[] workYear = new String[]{
            "不限", "应届生", "1-3年", "3-5年", "5-8年", "8-10年", "10年以上"
    };

    /**
     * Not in rising order: the no-limit label at index 0 maps to "11" and "应届生" at index 1 maps to
     * "0". getWorkYear returns these same seven pairs as rows.
     */
    public static String[] workYear_value = new String[]{
            "11", "0", "3", "5", "8", "9", "10"
    };

    /**
     * Codes "1" to "4" follow the index plus one; the same four labels appear in getCheckinState.
     */
    public static String[] statue = new String[]{
            "随时到岗", "在职，看新机会", "在职，急换工作", "暂不跳槽"
    };

    public static String[] statue_value = new String[]{
            "1", "2", "3", "4"
    };

    /**
     * Index 0 maps to "-1" and index 1 to "0"; from index 2 on, codes "1" to "11" name the same
     * bands as getSalary, e.g. "20000-29999" at index 10 maps to "9" in both.
     */
    public static String[] wish_salary = new String[]{
            "不限", "面议", "1500以下", "2000-2999", "3000-4499", "4500-5999", "6000-7999", "8000-9999", "10000-14999",
            "15000-19999", "20000-29999", "30000-49999", "50000及以上"
    };

    public static String[] wish_salary_value = new String[]{
            "-1", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"
    };

    /**
     * Holds the same six code-label pairs as getCompanyNature; the last code jumps from "4" to
     * "14", so a code cannot be derived from its index.
     */
    public static String[] company_properity = new String[]{
            "不限", "公立医院", "投资集团", "专科医院", "医疗器械", "其他"
    };

    public static String[] company_properity_value = new String[]{
            "-1", "1", "2", "3", "4", "14"
    };

    /**
     * Index 0 maps to "-1" and every later index k maps to the string of k, up to "10".
     */
    public static String[] workExp = new String[]{
            "应届生", "1年", "2年", "3年", "4年", "5年", "6年", "7年", "8年", "9年", "10年以上"
    };

    public static String[] workExp_value = new String[]{
            "-1", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"
    };

    public static String[] publishdate = new String[]{
            "不限", "最近7天", "最近一个月", "最近两个月", "最近三个月", "最近六个月", "最近一年"
    };
    /**
     * Each value is simply its index as a string, "0" to "6".
     */
    public static String[] publish_value = new String[]{
            "0", "1", "2", "3", "4", "5", "6"
    };
    /**
     * Codes equal the index, so the last label "全部" carries "3".
     */
    public static String[] posState = new String[]{
            "发布结束", "暂停", "发布中", "全部"
    };

    public static String[] posState_value = new String[]{
            "0", "1", "2", "3"
    };
    public static String[] resumeUpdatedate = new String[]{
            "不限", "一天内", "三天内", "一周内", "半月内", "一月内", "三月内", "半年内", "一年内"
    };
    /**
     * Each value is the window length in days named by its label, e.g. "一周内" pairs with "7" and
     * "半年内" with "180", while "0" stands for no limit.
     */
    public static String[] resumeUpdatedate_value = new String[]{
            "0", "1", "3", "7", "15", "30", "90", "180", "360"
    };

    public static String[] adviceTypes = new String[]{
            "求助", "建议", "投诉", "表扬", "业务联系"
    };
    /**
     * Codes "1" to "5" follow the index plus one.
     */
    public static String[] adviceType_value = new String[]{
            "1", "2", "3", "4", "5"
    };

    /**
     * Unlike the other getters, column 0 repeats the Chinese label instead of a code, so looking
     * up a code for these rows goes through statue_value.
     */
    public static String[][]getCheckinState(){
        return new String[][] {
                {"随时到岗", "随时到岗", "ready for duty"},
                {"在职，看新机会", "在职，看新机会", "job,look at new opportunities"},
                {"在职，急换工作", "在职，急换工作", "job,anxious to change jobs"},
                {"暂不跳槽", "暂不跳槽", "temporarily quit"}
        };
    }

    /**
     * Rows are not in code order, so a caller wanting sorted output must sort them; "9900" is the
     * last, catch-all row.
     */
    public static String[][]getCompanyHangye(){
       return new String[][]{
                {"4400", "食品业"},
                {"2700", "快速消费品（食品、饮料、粮油、化妆品、烟酒…）"},
                {"2100", "生物工程、制药、环保"},
                {"3800", "医疗、保健、卫生服务"},
                {"2200", "机械制造、机电设备、重工业"},
                {"2300", "汽车、摩托车"},
                {"3000", "金融业（投资、保险、证券、银行、基金）"},
                {"2800", "纺织品业（服饰、鞋类、家纺用品、皮具…）"},
                {"2600", "艺术、文化传播、媒体、影视制作、新闻出版"},
                {"3500", "印刷、包装、造纸"},
                {"3200", "运输、物流、快递"},
                {"1000", "互联网、电子商务"},
                {"1100", "计算机业（软件、数据库、系统集成）"},
                {"1200", "计算机业（硬件、网络设备）"},
                {"1300", "电子、微电子技术"},
                {"1400", "通讯、电信业"},
                {"2000", "石油、化工业"},
                {"2400", "仪器仪表、电工设备"},
                {"3100", "建筑、房地产、物业管理、装潢"},
                {"3300", "旅游、酒店、餐饮、娱乐"},
                {"1500", "家电业"},
                {"1600", "批发零售(百货、超市、购物中心、专卖店…)"},
                {"1700", "贸易、商务、进出口"},
                {"1800", "电气"},
                {"1900", "电力、能源、矿产业"},
                {"2500", "广告、公关、设计"},
                {"2900", "咨询业（顾问、会计师、审计师、法律）"},
                {"3400", "办公设备、文化体育休闲用品、家居用品"},
                {"3600", "生产、制造、加工"},
                {"3700", "教育、培训、科研院所"},
                {"3900", "人才交流、中介"},
                {"4000", "协会、社团、政府公用事业、社区服务"},
                {"4100", "农、林、牧、副、渔业"},
                {"4200", "法律"},
                {"9900", "其他"}
        };
    }

    public static String[][]getCompanyHumen(){
        // Two columns only, so reading index 2 of a row throws; codes equal the row index.
        return new String[][]{
                {"0", "小于50人"},
                {"1", "50-200人"},
                {"2", "200-500人"},
                {"3", "500-1000人"},
                {"4", "1000人以上"}
        };
    }
    public static String[][]getCompanyMoney(){
        // Two columns only; codes equal the row index.
        return new String[][]{
                {"0", "人民币"},
                {"1", "港元"},
                {"2", "美元"}
        };
    }

    /**
     * The trailing comma after the last row adds no row, so the table still has six rows.
     */
    public static String[][]getCompanyNature(){
        return new String[][]{
                {"-1", "不限"},
                {"1", "公立医院"},
                {"2", "投资集团"},
                {"3", "专科医院"},
                {"4", "医疗器械"},
                {"14", "其他"},
        };
    }

    /**
     * Above 20000 the bands are 5000 wide, giving codes "0" to "15", so code "9" means a different
     * band here than in getSalary and the two code sets cannot be swapped.
     */
    public static String[][]getCompanySalary(){
        return new String[][]{
                {"0", "面议", "Secret"},
                {"1", "1500以下", "1500 the following"},
                {"2", "2000-2999", "2000-2999"},
                {"3", "3000-4499", "3000-4499"},
                {"4", "4500-5999", "4500-5999"},
                {"5", "6000-7999", "6000-7999"},
                {"6", "8000-9999", "8000-9999"},
                {"7", "10000-14999", "10000-14999"},
                {"8", "15000-19999", "15000-19999"},
                {"9", "20000-24999", "20000-24999"},
                {"10", "25000-29999", "25000-29999"},
                {"11", "30000-34999", "30000-34999"},
                {"12", "35000-39999", "35000-39999"},
                {"13", "40000-44999", "40000-44999"},
                {"14", "45000-49999", "45000-49999"},
                {"15", "50000及以上", "50000 and above"}
        };
    }

    /**
     * Codes run from highest to lowest; "55" has no partner in degree_value, so a code from this
     * table may be missing from the parallel arrays.
     */
    public static String[][]getDegree(){
        return new String[][]{
                {"80", "其他", "Other"},
                {"70", "博士", "Doctorate"},
                {"60", "硕士", "Master"},
                {"55", "MBA", "MBA"},
                {"50", "本科", "Bachelor"},
                {"40", "大专", "Associate"},
                {"30", "中专", "Polytechnic"},
                {"25", "中技", "Technical School"},
                {"20", "高中", "High School     "},
                {"10", "初中", "Junior High"},
                {"-1", "不限", "--select--"}
        };
    }

    /**
     * Codes are not contiguous ("2", "4", "6", "8", "9", "10"), so a code cannot be used as a row
     * index.
     */
    public static String[][]getEnglishStatus(){
        return new String[][]{
           {"2", "三级", "three"},
           {"4", "四级", "four"},
           {"6", "六级", "six"},
           {"8", "八级", "eight"},
           {"9", "专业四级", "Pfour"},
           {"10", "专业八级", "Peight"},
        };
    }

    /**
     * Two columns; codes equal the row index.
     */
    public static String[][]getHead(){
        return new String[][]{
                {"0", "未定级"},
                {"1", "助理"},
                {"2", "初级"},
                {"3", "中级"},
                {"4", "副高"},
                {"5", "高级"}
        };
    }

    /**
     * Codes "0" to "4" form a separate set from the "1" to "4" codes in statue_value, so the two
     * are not interchangeable.
     */
    public static String[][]getJobState(){
        return new String[][]{
                {"0", "目前正在找工作", "I'm looking for jobs now"},
                {"1", "半年内无换工作的计划", "I don't want to change job in 6 months"},
                {"2", "一年内无换工作的计划", "I don't want to change job in one year"},
                {"3", "观望有好的机会再考虑", "Only good opportunities I will consider"},
                {"4", "我暂时不想找工作", "I don't want to look for jobs for the moment"},
        };
    }

    public static String[][]getLicencesLevel(){
        return new String[][]{
                {"1", "C1", "C1"},
                {"2", "B2", "B2"},
                {"3", "B1", "B1"},
                {"4", "A3", "A3"},
                {"5", "A2", "A2"},
                {"6", "A1", "A1"},
                {"7", "其他", "other"},
        };
    }

    /**
     * Codes equal the row index.
     */
    public static String[][]getMaritalStatus(){
        return new String[][]{
                {"0", "未婚", "unmarried"},
                {"1", "已婚", "married"},
                {"2", "离异", "Divorced"},
                {"3", "保密", "Secrecy"}
        };
    }

    /**
     * Code "0" is labelled "保密" here, whereas getCompanySalary labels the same code "面议".
     */
    public static String[][]getSalary(){
        return new String[][]{
                {"0", "保密", "Secret"},
                {"1", "1500以下", "1500 the following"},
                {"2", "2000-2999", "2000-2999"},
                {"3", "3000-4499", "3000-4499"},
                {"4", "4500-5999", "4500-5999"},
                {"5", "6000-7999", "6000-7999"},
                {"6", "8000-9999", "8000-9999"},
                {"7", "10000-14999", "10000-14999"},
                {"8", "15000-19999", "15000-19999"},
                {"9", "20000-29999", "20000-29999"},
                {"10", "30000-49999", "30000-49999"},
                {"11", "50000及以上", "50000 and above"}
        };
    }

    /**
     * The six rows of getEnglishStatus, led by a "0" row for the no-limit choice.
     */
    public static String[][]getSearchEnglishStatus(){
        return new String[][]{
                {"0", "不限", "one"},
               {"2", "三级", "three"},
               {"4", "四级", "four"},
                {"6", "六级", "six"},
                {"8", "八级", "eight"},
                {"9", "专业四级", "Pfour"},
               {"10", "专业八级", "Peight"},
        };
    }

    public static String[][]getSex(){
        // Code "0" is the no-limit choice, ahead of "1" and "2".
        return new String[][]{
                {"0", "不限", "Secret"},
                {"1", "男", "1500 the following"},
                {"2", "女", "2000-2999"}
        };
    }
    public static String[][]getWorkYear(){
        return new String[][]{
                {"11", "不限", "No limit"},
                {"0", "应届生", "Master"},
                {"3", "1-3年", "Bachelor"},
                {"5", "3-5年", "Associate"},
                {"8", "5-8年", "Polytechnic"},
                {"9", "8-10年", "Polytechnic"},
                {"10", "10年以上", "Junior High"}
        };
    }

    public static String[][]getWorkYearCondition(){
        // Each code is the minimum number of years, e.g. "五年以上" maps to "5"; "-1" marks students
        // still in school and "11" comes last as no limit.
        return new String[][]{
                {"-1", "在读学生", "Doctorate"},
                {"0", "应届毕业生", "Master"},
                {"1", "一年以上", "Bachelor"},
                {"2", "两年以上", "Associate"},
                {"3", "三年以上", "Polytechnic"},
                {"5", "五年以上", "High School     "},
                {"8", "八年以上", "Junior High"},
                {"10", "十年以上", "Junior High"},
                {"11", "不限", "No limit"}
        };
    }

    public static String[][]getWorkYear_new(){
        // Same codes as getWorkYearCondition without "-1", with the no-limit "11" row moved first.
        return new String[][]{
                {"11", "不限", "No limit"},
                {"0", "毕业生", "Master"},
                {"1", "1年以上", "Bachelor"},
                {"2", "2年以上", "Associate"},
                {"3", "3年以上", "Polytechnic"},
                {"5", "5年以上", "High School     "},
                {"8", "8年以上", "Junior High"},
                {"10", "10年以上", "Junior High"},
        };
    }
}
