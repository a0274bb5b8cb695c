/*
 * Plain holder for a mobile number record; every field starts empty or zero.
 */
package telnonia.com.cn.company.position.dao;

public class MobileDao {

    public String mobileNum = "";
    public int status = 0;
    public String id = "";
    public int defaultFlag = 0;
}
