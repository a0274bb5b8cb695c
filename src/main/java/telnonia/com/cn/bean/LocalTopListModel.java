package telnonia.com.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds a record count and a list of nurse entries, starting empty, to PulicCommonModel for
 * Serializable paged results.
 */
public class LocalTopListModel extends PulicCommonModel implements Serializable {

	public int RecordCount;
	public List<LocallistBean> topList = new ArrayList<LocallistBean>();

}
