/*
 * Holds static label tables for resume fields and maps a trade value to its label through the
 * parallel arrays in HyPopupWindowUtil.
 */
package telnonia.com.cn.dialog;

import android.content.Context;

import telnonia.com.cn.util.HyPopupWindowUtil;

/**
 * The resume's value tables: degree names (ids 10..80 in order, as MyResumeBasicInfoPage lists
 * them), company types (ids 1.. as MyResumeWorkExEditPage's typeArray from index 1) and the trade
 * names of HyPopupWindowUtil's table.
 */
public class ResumeDialog {
	public static final String[] eduTypeArr = {"初中", "高中", "中技", "中专", "大专", "本科", "硕士", "博士", "其他"};
	public static final String[] memType = {"公立医院", "投资集团", "专科医院", "医疗器械", "其他",
			"", "", "", "", "", "", "", "", ""};

	private final Context context;

	public ResumeDialog(Context context) {
		this.context = context;
	}

	/** The trade name of a trade value, null when the table has none. */
	public String value2memCalling(String value) {
		// Scans hy_tag_array in order and returns the label at the same index of hy_array, so the
		// two arrays must stay aligned. The first matching value wins, and a value with no match
		// gives null.
		for (int i = 0; i < HyPopupWindowUtil.hy_tag_array.length; i++) {
			if (HyPopupWindowUtil.hy_tag_array[i].equals(value)) {
				return HyPopupWindowUtil.hy_array[i];
			}
		}
		return null;
	}
}
