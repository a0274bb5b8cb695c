/*
 * Holds four string properties that default to empty plus an int position that defaults to -1.
 * Every value is stored unchecked through plain get/set pairs.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

public class CertificInfBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String CerId = "", CerType = "", CerPath = "", CerPathMin = "";
    /**
     * Starts at -1, which no zero-based index can equal, until setCrtPosInLay is called.
     */
    private int crtPosInLay = -1;
	public String getCerId() {
		return CerId;
	}
	public void setCerId(String cerId) {
		CerId = cerId;
	}
	public String getCerType() {
		return CerType;
	}
	public void setCerType(String cerType) {
		CerType = cerType;
	}
	public String getCerPath() {
		return CerPath;
	}
	public void setCerPath(String cerPath) {
		CerPath = cerPath;
	}
	public int getCrtPosInLay() {
		return crtPosInLay;
	}
	public void setCrtPosInLay(int crtPosInLay) {
		this.crtPosInLay = crtPosInLay;
	}
	public String getCerPathMin() {
		return CerPathMin;
	}
	public void setCerPathMin(String cerPathMin) {
		CerPathMin = cerPathMin;
	}
}
