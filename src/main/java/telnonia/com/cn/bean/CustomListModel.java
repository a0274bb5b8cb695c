/*
 * Pairs a record count with a list that starts empty, so cusList is not null unless something
 * reassigns it.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomListModel extends PulicCommonModel implements Serializable{
	public int RecordCount;
	public List<CustomBean> cusList = new ArrayList<CustomBean>();
}
