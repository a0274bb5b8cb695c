package telnonia.com.cn.utils;

/**
 * Turns the stored codes of the CommonArr tables into their labels and back. The int argument
 * picks the label column: 0 Chinese, 1 English where the table has one.
 */
public class DicManager {

    private static String name(String[][] table, String id, int lang) {
        if (id == null) return "";
        for (String[] row : table) {
            if (row[0].equals(id.trim())) {
                return row[Math.min(1 + lang, row.length - 1)];
            }
        }
        return "";
    }

    private static String id(String[][] table, String name, int lang) {
        if (name == null) return "";
        for (String[] row : table) {
            if (row[Math.min(1 + lang, row.length - 1)].equals(name.trim())) {
                return row[0];
            }
        }
        return "";
    }

    public static String getDegreeName(String id, int lang) { return name(CommonArr.getDegree(), id, lang); }
    public static String getDegreeId(String name, int lang) { return id(CommonArr.getDegree(), name, lang); }
    public static String getSalaryName(String id, int lang) { return name(CommonArr.getSalary(), id, lang); }
    public static String getSalaryId(String name, int lang) { return id(CommonArr.getSalary(), name, lang); }
    public static String getWork(String id, int lang) { return name(CommonArr.getWorkYear(), id, lang); }
    public static String getWorkId(String name, int lang) { return id(CommonArr.getWorkYear(), name, lang); }
    public static String getHead(String id, int lang) { return name(CommonArr.getHead(), id, lang); }
    public static String getHeadId(String name, int lang) { return id(CommonArr.getHead(), name, lang); }
    public static String getEnglishName(String id, int lang) { return name(CommonArr.getEnglishStatus(), id, lang); }
    public static String getEnglishId(String name, int lang) { return id(CommonArr.getEnglishStatus(), name, lang); }
    public static String getJiaZhaoId(String name, int lang) { return id(CommonArr.getLicencesLevel(), name, lang); }
    public static String getHumenName(String id, int lang) { return name(CommonArr.getCompanyHumen(), id, lang); }
    public static String getHumenId(String name, int lang) { return id(CommonArr.getCompanyHumen(), name, lang); }
    public static String getCompanyNatureName(String id, int lang) { return name(CommonArr.getCompanyNature(), id, lang); }
    public static String getCompanyNatureId(String name, int lang) { return id(CommonArr.getCompanyNature(), name, lang); }

    /** Code of a feedback or report type label. */
    public static String getTypeId(String name) {
        for (int i = 0; i < CommonArr.adviceTypes.length; i++) {
            if (CommonArr.adviceTypes[i].equals(name)) {
                return CommonArr.adviceType_value[i];
            }
        }
        return "";
    }
}
