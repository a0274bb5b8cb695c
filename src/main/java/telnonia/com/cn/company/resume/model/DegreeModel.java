/*
 * Six public String fields and no methods; beginDate and endDate stay unparsed text.
 */
package telnonia.com.cn.company.resume.model;

public class DegreeModel {
  public    String   id ;
    public    String  beginDate ;
  public    String  endDate ;
  public    String  schoolName ;
  public    String  degreeName ;
  public  String   speciality;
}
