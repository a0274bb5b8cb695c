/*
 * Extends the empty BaseListener with one callback receiving a SaveDoctorBasicInfoResult.
 */
package telnonia.com.cn.listener;

import telnonia.com.cn.bean.SaveDoctorBasicInfoResult;

public interface SaveDoctorBaseInfoListener  extends BaseListener{
    public void saveDoctorBaseInfo(SaveDoctorBasicInfoResult result);
}
