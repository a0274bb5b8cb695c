/*
 * Plain entity that CityDao fills from and writes to the CITY table, one column per field. The
 * five string fields follow the constructor's order, which readEntity relies on, and childCity is
 * never read from or written to the table.
 */
package telnonia.com.cn.db.greendao;

import java.util.List;

/**
 * Entity mapped to table CITY (the app's copy of the server's city list).
 */
public class City {
    private String cityId;
    private String cityName;
    private String cityEnName;
    private String iGrade;
    private String supId;
    /** Child cities of a province, gathered in memory; not stored. */
    private transient List<City> childCity;

    /**
     * Leaves every field null; CityDao builds the entities it reads through the five-argument
     * constructor.
     */
    public City() {
    }

    /**
     * The argument order cityId, cityName, cityEnName, iGrade, supId matches column offsets 0 to 4
     * in CityDao.readEntity. Swapping two arguments would silently mix the columns.
     */
    public City(String cityId, String cityName, String cityEnName, String iGrade, String supId) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.cityEnName = cityEnName;
        this.iGrade = iGrade;
        this.supId = supId;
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

    public String getCityEnName() {
        return cityEnName;
    }

    public void setCityEnName(String cityEnName) {
        this.cityEnName = cityEnName;
    }

    public String getIGrade() {
        return iGrade;
    }

    public void setIGrade(String iGrade) {
        this.iGrade = iGrade;
    }

    public String getSupId() {
        return supId;
    }

    public void setSupId(String supId) {
        this.supId = supId;
    }

    public List<City> getChildCity() {
        return childCity;
    }

    public void setChildCity(List<City> childCity) {
        this.childCity = childCity;
    }

}
