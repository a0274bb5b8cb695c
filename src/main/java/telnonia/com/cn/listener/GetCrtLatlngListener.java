/*
 * One-method callback that receives a map LatLng coordinate from its caller.
 */
package telnonia.com.cn.listener;

import com.baidu.mapapi.model.LatLng;

/**
 * Baidu 
 *
 */
public interface GetCrtLatlngListener {
    public void getCrtLatlng(LatLng latlng);
}
