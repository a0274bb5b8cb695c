/*
 * Carries a list of selected city beans as a single event object, set once when the event is
 * built.
 */
package telnonia.com.cn.common.event;

import telnonia.com.cn.common.model.SelectyCityBean;

import java.util.ArrayList;

/**
 * 选择城市事件
 */

public class CitySearchEvent {


    public ArrayList<SelectyCityBean> cityList;

    public CitySearchEvent(ArrayList<SelectyCityBean> edt) {
        this.cityList = edt;
    }


}
