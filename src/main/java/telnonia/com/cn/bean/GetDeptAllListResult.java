/*
 * Wraps a department list on top of BaseBean; the list starts empty, not null, and is a public
 * field.
 */
package telnonia.com.cn.bean;

import java.util.ArrayList;
import java.util.List;

public class GetDeptAllListResult extends BaseBean {

	
	public List<DeptDetail> dep_list = new ArrayList<DeptDetail>();
	
	public GetDeptAllListResult() {
		super();
	}
	
}
