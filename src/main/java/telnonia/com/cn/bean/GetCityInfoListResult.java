/*
 * Wraps a province list, starting as an empty ArrayList, so it is never null until reassigned.
 */
package telnonia.com.cn.bean;

import java.util.ArrayList;
import java.util.List;

public class GetCityInfoListResult {

	
	public List<ProvinceBean> provinceList = new ArrayList<ProvinceBean>();
	
	public GetCityInfoListResult() {
		super();
	}
	
}
