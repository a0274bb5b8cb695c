package telnonia.com.cn.bean;

import java.io.Serializable;

/**
 * One tag of a nurse's details (NurseDetail's NurseTagList), as the web service sends it.
 */
public class TagDetail implements Serializable {
	private String TagId = "", TagName = "";
}
