package telnonia.com.cn.bean;

import java.io.Serializable;

/**
 * One nurse type of a nurse's details (NurseDetail's NurseTypeList), as the web service sends it.
 */
public class NursetTypeDetail implements Serializable {
	private String TypeId = "", TypeName = "";
}
