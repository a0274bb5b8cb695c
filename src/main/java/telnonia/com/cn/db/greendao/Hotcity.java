/*
 * Plain entity read and written by HotcityDao, where cityId is the table key and cityName its only
 * other column, in that constructor order.
 */
package telnonia.com.cn.db.greendao;

/**
 * Entity mapped to table HOTCITY (the app's copy of the server's hot city list).
 */
public class Hotcity {
    private String cityId;
    private String cityName;

    /**
     * Leaves both fields null.
     */
    public Hotcity() {
    }

    public Hotcity(String cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

}
