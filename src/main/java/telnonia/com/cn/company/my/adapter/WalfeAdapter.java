/*
 * Feeds a list of strings into a flow layout, inflating one checkbox-style tag per string with
 * that string as its label.
 */
package telnonia.com.cn.company.my.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import telnonia.com.cn.R;

import java.util.List;

public class WalfeAdapter extends TagAdapter<String> {

    public WalfeAdapter(List datas) {
        super(datas);
    }

    /**
     * @param position  item的索引
     * @param s         item的数据
     * @return 返回item的View对象，注意如果用inflate方法创建，省略第二个参数
     */
    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // The inflated root is cast to CheckBox, so the layout's root must be a CheckBox. No
        // parent is passed, so the layout's root params are not applied.
        TextView view = (CheckBox) View.inflate(parent.getContext(), R.layout.walfare_check_box, null);
        view.setText(s);
        return view;
    }
}
