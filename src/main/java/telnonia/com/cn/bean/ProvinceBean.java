/*
 * Holds a province id and name, plus the list of its cities.
 */
package telnonia.com.cn.bean;

import java.util.ArrayList;
import java.util.List;

public  class  ProvinceBean{
	public String Id="";
	public String Name="";
	/**
	 * Always starts as an empty list, whichever constructor runs; as a public field it can later
	 * be replaced with null.
	 */
	public List<CityBean> cityList=new ArrayList<CityBean>();

	public ProvinceBean(){}
	/**
	 * Stores both arguments with no checks, so null or empty values are kept as given.
	 */
	public ProvinceBean(String Id,String Name){
		this.Id=Id;this.Name=Name;}
}
