/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package telnonia.com.cn.company.resume.model;

public class ResumePositionModel {

}
