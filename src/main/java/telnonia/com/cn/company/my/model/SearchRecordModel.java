package telnonia.com.cn.company.my.model;

/**
 * 最近搜索查询
 */

public class SearchRecordModel {


    /**
     * @usage 查询搜索查询记录
     *  @param 参数名（中文名）	    参数（具体值） 	可为空	备注
     howMany		必填	查询条数
     memId		必填	公司帐号号码
     jobFunction		选填	职能号码，此字段用逗号分开
     positionCount		选填	工作经验编号
     degreeId		选填	学历编号
     keyWord		选填	自由搜索，搜索关键词
     sex		选填	1为男，2为女
     jobLocation		选填	城市号码，此字段用逗号分开
     maxAge		选填	最大年龄
     minAge		选填	最小年龄
     eReference		选填	英语水平
     highDegree		选填	最高学历号码
     pubType		选填	发表的论文种类ID
     pubCount		选填	发表论文数量
     eRef1		选填	英语四级证书，添任意字符串表示四级证书OK
     eRef2		选填	英语六级证书，添任意字符串表示六级证书OK
     majorId		选填	专业号码

     */

    public String id;
    /**
     * Public String fields that stay null until assigned.
     */
    public String keyWord    ;

    //工作经验
    public String reqWorkYear1;
    //职能
    public String jobFunction1;
    /**
     * Each jobFunction id has a matching Name field. Nothing here keeps the id and its name in
     * step.
     */
    public String jobFunction1Name;
    public String jobFunction2;
    public String jobFunction2Name;
    public String jobFunction3;
    public String jobFunction3Name;
    public String jobLocation;
    public String jobLocation2;
    public String jobLocation3;

    public String searchLabel;
    public String reqDegreeID1;



}
