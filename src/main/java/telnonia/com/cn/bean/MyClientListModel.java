/*
 * Adds a record count and a client list, starting empty, to PulicCommonModel for Serializable
 * paged results.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyClientListModel extends PulicCommonModel implements Serializable {
	
	public int RecordCount;
	public List<MyClientBean> myclinetList = new ArrayList<MyClientBean>();

}
