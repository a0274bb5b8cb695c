package telnonia.com.cn.common.model;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;
import java.util.List;

/**
 * One city of the getcity list (province when iGrade is 1, with its childCity), indexed by the
 * pinyin of its name for the index bar. check and click are the screen's selection marks; list
 * holds the run of cities that share this city's index letter.
 */
public class SelectyCityBean extends BaseIndexPinyinBean implements Serializable {
    private String cityId;
    private String cityName;
    private String supId;
    private int iGrade;
    private int isHot;
    private List<SelectyCityBean> childCity;
    private transient List<SelectyCityBean> list;
    private boolean check;
    private boolean click;

    public SelectyCityBean() {
    }

    public SelectyCityBean(String cityName, String cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
    }

    @Override
    public String getTarget() {
        return cityName;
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

    public String getSupId() {
        return supId;
    }

    public int getiGrade() {
        return iGrade;
    }

    public int getIsHot() {
        return isHot;
    }

    public List<SelectyCityBean> getChildCity() {
        return childCity;
    }

    public void setChildCity(List<SelectyCityBean> childCity) {
        this.childCity = childCity;
    }

    public List<SelectyCityBean> getList() {
        return list;
    }

    public void setList(List<SelectyCityBean> list) {
        this.list = list;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
