/*
 * Holds three public location strings. The constructor takes name, then detail, then city, which
 * is not the order the fields are declared in.
 */
package telnonia.com.cn.bbs.model;

import java.io.Serializable;

public class LocationBean implements Serializable {
    public String tv_loc_detail;
    public String tv_loc_name;
    public String city;

    public LocationBean(String tv_loc_name, String tv_loc_detail, String city) {
        this.tv_loc_detail = tv_loc_detail;
        this.tv_loc_name = tv_loc_name;
        this.city = city;
    }
}
