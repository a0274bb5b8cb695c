/*
 * Holds four string properties through get/set pairs. Each starts as an empty string rather than
 * null, so a getter called before its setter returns "" instead of null.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

public class AuthDetail implements Serializable {
	
	/**
	 * No serialVersionUID is declared, so Java serialization computes one from the class's shape.
	 */
	private String AuthId = "", AuthName = "", AuthUrl = "", AuthColor = "";

	public String getAuthId() {
		return AuthId;
	}

	public void setAuthId(String authId) {
		AuthId = authId;
	}

	public String getAuthName() {
		return AuthName;
	}

	public void setAuthName(String authName) {
		AuthName = authName;
	}

	public String getAuthUrl() {
		return AuthUrl;
	}

	public void setAuthUrl(String authUrl) {
		AuthUrl = authUrl;
	}

	public String getAuthColor() {
		return AuthColor;
	}

	public void setAuthColor(String authColor) {
		AuthColor = authColor;
	}
}
