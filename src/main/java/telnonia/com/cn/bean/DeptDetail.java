/*
 * Adds a parent id, a parent name and a department list to BaseBean's result fields. The list
 * starts empty, and the no-argument constructor leaves both parent strings empty.
 */
package telnonia.com.cn.bean;

import java.util.ArrayList;
import java.util.List;

public class DeptDetail extends BaseBean {

	public String ParentId = "", ParentDept = "";
	
	public DeptDetail() {}
	public DeptDetail(String parentId, String parentDept) {
		ParentId = parentId;
		ParentDept = parentDept;
	}
	
	public String getParentId() {
		return ParentId;
	}
	public void setParentId(String parentId) {
		ParentId = parentId;
	}
	public String getParentDept() {
		return ParentDept;
	}
	public void setParentDept(String parentDept) {
		ParentDept = parentDept;
	}
	public List<DeptBean> dep_list = new ArrayList<DeptBean>();
}
