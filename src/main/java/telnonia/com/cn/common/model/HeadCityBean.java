package telnonia.com.cn.common.model;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * A header group of the city list (located city, hot cities, provinces): its cities, the title
 * shown over it and the letter it takes in the index bar.
 */
public class HeadCityBean extends BaseIndexPinyinBean {
    private List<SelectyCityBean> cityList;
    private String suspensionTag;

    public HeadCityBean(List<SelectyCityBean> cityList, String suspensionTag, String indexBarTag) {
        this.cityList = cityList;
        this.suspensionTag = suspensionTag;
        setBaseIndexTag(indexBarTag);
    }

    public List<SelectyCityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<SelectyCityBean> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String getTarget() {
        return null;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTag;
    }
}
