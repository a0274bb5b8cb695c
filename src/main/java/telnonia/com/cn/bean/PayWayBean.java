package telnonia.com.cn.bean;

import java.io.Serializable;

/**
 * A way of paying that the payment list offers.
 */
public class PayWayBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String TypeName = "";

	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
}
