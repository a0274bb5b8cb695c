/*
 * Shows a full-screen PopupWindow holding a two-level ExpandableListView of positions read from
 * the local basic.db database, with groups from getInfozhiweiList and each group's children from
 * getInfozhiweiList2. showListPopupWindow clears and reloads the lists, builds a MyExAdapter over
 * them and shows the window. The save button either returns the adapter's chosen text and id to
 * the calling activity as a result and finishes it, or writes them into content_text when
 * noNeedTrade is true. popupWindow is null whenever no window is showing, and hy_tag, set before
 * showing, is passed as the filter argument to both queries.
 */
package telnonia.com.cn.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.BasicInfoBean;
import telnonia.com.cn.db.DatabaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MulPosPopupWindowUtil {
    /**
     * 上下文对象
     */
    private Activity activity;
    private PopupWindow popupWindow;
    private TextView back, save, content_text;
    private ArrayList<BasicInfoBean> dataList;
    private MyExAdapter mAdapter;
    /**
     * isMulChoice is handed to the adapter; noNeedTrade defaults to false, which selects the
     * activity-result path on save.
     */
    private boolean isMulChoice, noNeedTrade = false;
    /**
     * fatherList holds (id, name) pairs per group; childList and childListid are index-aligned
     * with it, the latter holding the same children with name and id swapped.
     */
    private List<BasicNameValuePair> fatherList = new ArrayList<BasicNameValuePair>();
    private List<List<BasicNameValuePair>> childList = new ArrayList<List<BasicNameValuePair>>();
    private List<List<BasicNameValuePair>> childListid = new ArrayList<List<BasicNameValuePair>>();
    private String hy_tag;

    public MulPosPopupWindowUtil() {
        super();
    }

    public MulPosPopupWindowUtil(Activity activity, MyExAdapter mAdapter) {
        this();
        this.activity = activity;
    }

    public MulPosPopupWindowUtil(Activity activity, boolean isMulChoice) {
        this();
        this.activity = activity;
        this.isMulChoice = isMulChoice;
    }

    /**
     * 选择结果直接写入 content_text（noNeedTrade 为 true 时）
     */
    public MulPosPopupWindowUtil(Activity activity, TextView content_text, boolean isMulChoice, boolean noNeedTrade) {
        this();
        this.activity = activity;
        this.content_text = content_text;
        this.isMulChoice = isMulChoice;
        this.noNeedTrade = noNeedTrade;
    }

    /**
     * [获取数据集]
     */
    public void loadPositionData(String expand) {
        // Each query opens its own database connection and closes it right after reading.
        DatabaseService database = new DatabaseService(activity);
        dataList = database.getInfozhiweiList(expand);
        database.closeDatabase("basic.db");
        if (null != dataList) {
            for (int i = 0; i < dataList.size(); i++) {
                fatherList.add(new BasicNameValuePair(dataList.get(i).getSelfId(),
                        dataList.get(i).getSelfName()));
                // One query runs per group, so N groups cost N + 1 database openings.
                DatabaseService database2 = new DatabaseService(activity);
                ArrayList<BasicInfoBean> dataList2 = database2.getInfozhiweiList2(dataList.get(i).getSelfId(),
                        expand);
                database2.closeDatabase("basic.db");
                List<BasicNameValuePair> cList = new ArrayList<BasicNameValuePair>();
                List<BasicNameValuePair> cListid = new ArrayList<BasicNameValuePair>();
                // A group without children still gets an empty list, keeping the indexes aligned;
                // for two groups whose second has none, childList is [[...], []].
                if (dataList2 != null) {
                    for (int j = 0; j < dataList2.size(); j++) {
                        cList.add(new BasicNameValuePair(dataList2.get(j).getSelfId(),
                                dataList2.get(j).getSelfName()));
                        cListid.add(new BasicNameValuePair(dataList2.get(j).getSelfName(), dataList2
                                .get(j).getSelfId()));
                    }
                }
                childList.add(cList);
                childListid.add(cListid);
            }
        }
    }

    /**
     * [关闭PopupWindow]
     */
    public void closePopupWindow() {
        // dismiss also fires the OnDismissListener, which clears the field as well.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * [显示PopupWindow]
     */
    public void showListPopupWindow(View view, int layoutid) {
        // Only one window is shown at a time; a second call while it is open does nothing.
        if (null != popupWindow) return;
        // The lists are cleared before loading, so each new window shows one copy of the groups
        // and children.
        fatherList.clear();
        childList.clear();
        childListid.clear();
        // Reloading after the clear picks up the current hy_tag value.
        loadPositionData(hy_tag);
        View contentview = LayoutInflater.from(activity)
                .inflate(layoutid, null);
        back = (TextView) contentview.findViewById(R.id.back);
        save = (TextView) contentview.findViewById(R.id.save);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                90, FrameLayout.LayoutParams.FILL_PARENT);
        ll.topMargin = -38;
        LinearLayout imgview = (LinearLayout) contentview.findViewById(R.id.left_layout);
        imgview.setLayoutParams(ll);
        // Tapping the left strip dismisses the window without saving.
        imgview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        back.setOnClickListener(myOnclickListener);
        save.setOnClickListener(myOnclickListener);
        mAdapter = new MyExAdapter(activity, fatherList, childList,
                isMulChoice);
        ExpandableListView popupwindow_expandablelistview = (ExpandableListView) contentview
                .findViewById(R.id.popupwindow_expandablelistview);
        popupwindow_expandablelistview.setAdapter(mAdapter);
        popupwindow_expandablelistview.setGroupIndicator(null);
        DisplayMetrics play = activity.getResources().getDisplayMetrics();
        // The window is sized to the full screen width and height in pixels.
        popupWindow = new PopupWindow(contentview, play.widthPixels,
                play.heightPixels);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popup_horizontal_exit_enter);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clears the field on every dismissal path, so the guard at the top of
                // showListPopupWindow lets the next call open a window.
                popupWindow = null;
            }
        });
        popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, 50, 0);
    }

    private OnClickListener myOnclickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Save does nothing unless the adapter exists, which is only after a window was shown.
            if (v.getId() == R.id.save) {
                if (null != mAdapter) {
                    if (!noNeedTrade) {
                        Intent intent = activity.getIntent();
                        intent.putExtra("position_expection",
                                mAdapter.getChooseResult());
                        intent.putExtra("position_id", mAdapter.getChooseId());
                        // The chosen text and id go back under the extras "position_expection" and
                        // "position_id" with result code 1000, and the activity is then closed.
                        activity.setResult(1000, intent);
                        activity.finish();
                    }
                    else if (null != content_text) {
                        content_text.setText(mAdapter.getChooseResult());
                        content_text.setTag(mAdapter
                                .getChooseId());
                    }

                    // The window is closed on both save paths, including when content_text is null
                    // and nothing is written.
                    closePopupWindow();
                }
            }
            else if (v.getId() == R.id.back) {
                closePopupWindow();
            }
        }
    };

    public String getHy_tag() {
        return hy_tag;
    }

    /**
     * Must be set before showListPopupWindow, which reads it when loading the data.
     */
    public void setHy_tag(String hy_tag) {
        this.hy_tag = hy_tag;
    }

}
