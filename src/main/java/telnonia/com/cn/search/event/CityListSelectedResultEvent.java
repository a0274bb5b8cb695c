/*
 * Carries a list of City objects and an integer flag; the one-argument constructor leaves flag at
 * 0, and the list reference is kept as passed rather than copied.
 */
package telnonia.com.cn.search.event;

import telnonia.com.cn.db.greendao.City;

import java.util.ArrayList;

public class CityListSelectedResultEvent {

    public ArrayList<City> cityList;

    public int flag = 0;

    public CityListSelectedResultEvent(ArrayList<City> cityList, int eventFlag) {
        this.cityList = cityList;
        flag = eventFlag;
    }

    public CityListSelectedResultEvent(ArrayList<City> cityList) {
        this.cityList = cityList;
    }
}
