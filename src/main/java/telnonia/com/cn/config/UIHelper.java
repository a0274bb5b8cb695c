/*
 * Constants shared by list screens: codes for how a paged list load was triggered, codes for the
 * resulting data state, a page size of 10 and two action strings.
 */
package telnonia.com.cn.config;

public interface UIHelper {
	//ListView分页器动作值
	static final int LISTVIEW_ACTION_INIT = 0x01;
	static final int LISTVIEW_ACTION_REFRESH = 0x02;
	static final int LISTVIEW_ACTION_SCROLL = 0x03;

	//ListView数据状态值
	static final int LISTVIEW_DATA_FULL = 0x04;
	static final int LISTVIEW_DATA_MORE = 0x05;
	static final int LISTVIEW_DATA_EMPTY = 0x06;
	static final int LISTVIEW_DATA_LOADING = 0x07;

	//分页数
	static final int PAGE_SIZE = 10;
	static final String UPDATEPORTRAITRECEIVER = "com.jyyel.doctor.UPDATEPORTRAITRECEIVER";
	static final String UPDATETOPNUMRECEIVER = "com.jyyel.doctor.UPDATETOPNUMRECEIVER";
}
