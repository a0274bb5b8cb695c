/*
 * Adds a record count and an income list, starting empty, to PulicCommonModel for Serializable
 * paged income results.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InComeModel extends PulicCommonModel implements Serializable {

	public int RecordCount;
	public List<InComeDetail> incomeList = new ArrayList<InComeDetail>();

}
