package telnonia.com.cn.bean;

/**
 * One kind of care service (陪护类型) of the web service's "TypeList".
 */
public class PeihuType {
	private String TypeId = "";
	private String TypeName = "";

	public String getTypeId() {
		return TypeId;
	}

	public String getTypeName() {
		return TypeName;
	}
}
