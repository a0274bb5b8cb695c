package telnonia.com.cn.company.my.model;

public class MineResumeModel {
    /**
     * viewedDate : 0
     * dealedDate : 0
     * dealNum : 0
     * dealRate : 0
     * memTime : 0
     * dealAvgMinutes : 0
     * countNum : 0
     * dateType : string
     * dealType : string
     */

    public int viewedDate;// 浏览过的简历份数
    public int    dealedDate;// 做过处理的简历份数
    public int    dealNum;// 没有处理的简历份数
    /**
     * An int holding a percentage, for example 75 means 75%. It cannot hold a fractional part.
     */
    public int    dealRate;// 处理率（%数）
    /**
     * A long, unlike the int counts around it.
     */
    public long   memTime;// 加入博士后人才网时间截记
    public int    dealAvgMinutes;// 平均处理时间(多少分钟)
    public int    countNum;
    public String dealType;
    public String dateType;
}
