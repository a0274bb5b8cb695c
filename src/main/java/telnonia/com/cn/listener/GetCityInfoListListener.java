/*
 * Extends the empty BaseListener with one callback receiving a GetCityInfoListResult.
 */
package telnonia.com.cn.listener;

import telnonia.com.cn.bean.GetCityInfoListResult;

public interface GetCityInfoListListener extends BaseListener {
    //城市列表回调
    public void GetCityInfoList(GetCityInfoListResult result);
}
