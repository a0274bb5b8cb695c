/*
 * Holds picker data as pairs of parallel arrays: a label array shown to the user and a value array
 * of codes, where the label at index i goes with the value at index i. Each pair has the same
 * length. The arrays are public, static and not final, so any caller can replace or edit an entry,
 * and every other user of the class sees the change.
 */
package telnonia.com.cn.utils;

public class BottomView {
    public static String sex[] = new String[]{"男","女","保密"};
    public static String sex_value[] = new String[]{"1","2","3"};

    public static String degree[] = new String[]{"不限","初中","高中", "中技","中专","大专","本科","MBA","硕士","博士","其他"};
    public static String degree_value[] = new String[]{"-1","10", "20", "25", "30", "40", "50","55","60","70","80"};

    public static String pos_degree[] = new String[]{"不限","初中","高中", "中技","中专","大专","本科","MBA","硕士","博士","其他"};
    /**
     * Same labels as degree, but the first and last entries map to 5 and 90 instead of -1 and 80,
     * so the two value arrays are not interchangeable.
     */
    public static String pos_degree_value[] = new String[]{"5","10", "20", "25", "30", "40", "50","55","60","70","90"};

    public static String workYear[] = new String[]{"不限","在读学生","应届毕业生","一年以上","两年以上","三年以上","五年以上","八年以上","十年以上"};
    /**
     * The codes do not rise with the labels: the first entry maps to 11 and the second to -1.
     */
    public static String workYear_value[] = new String[]{"11","-1","0","1","2","3","5","8","10"};

    public static String statue[] = new String[]{"已离职，随时到岗","在职，暂时不考虑换工作","在职，考虑更好机会","在职，一个月内到岗"};
    public static String statue_value[] = new String[]{"1","2","3","4"};

    public static String wish_salary[] = new String[]{"不限","面议","1500以下", "2000-2999", "3000-4499", "4500-5999","6000-7999","8000-9999","10000-14999","15000-19999","20000-29999","30000-49999","50000及以上"};
    public static String wish_salary_value[] = new String[]{"-1","0","1", "2", "3", "4","5","6","7","8","9","10","11"};

    public static String workExp[] = new String[]{"应届生", "1年", "2年", "3年", "4年", "5年", "6年", "7年", "8年", "9年", "10年以上"};
    public static String workExp_value[] = new String[]{"-1", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    public static String work_exp[] = new String[]{"不限","应届生","1年以上", "2年以上", "3年以上", "4年以上","5年以上","6年以上","7年以上","8年以上","9年以上","10年以上"};
    /**
     * Unlike workExp, this pair starts with an extra entry coded -2, so every later label sits one
     * index higher.
     */
    public static String work_exp_value[] = new String[]{"-2","-1","1", "2", "3", "4","5","6","7","8","9","10"};

    public static String com_scale[] = new String[]{"少于15人", "15-50人", "50-150人", "150-500人", "500-2000人", "2000人以上"};
    public static String com_scale_value[] = new String[]{"1", "2", "3", "4", "5", "6"};

    public static String report_reasons[] = new String[]{"广告", "色情", "违法/政治敏感问题", "Boss身份造假", "索取隐私", "人身攻击", "猎头骚扰", "其他"};
    public static String report_reasons_value[] = new String[]{"1", "2", "3", "4", "5", "6", "7", "8"};
}
