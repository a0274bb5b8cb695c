/*
 * Makes one centred TextView per PopData for a FlowLayout, showing the item's title. The item's
 * isSelect flag chooses between the selected and normal backgrounds and text colours.
 */
package telnonia.com.cn.company.resume.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import telnonia.com.cn.R;
import telnonia.com.cn.company.resume.model.PopData;
import telnonia.com.cn.utils.UIUtils;

import java.util.List;

public class PopAdapter extends TagAdapter<PopData> {

    public PopAdapter(List<PopData> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, PopData popData) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(popData.getTitle());
        // UIUtils.dip2Px turns the 10dp vertical and 20dp horizontal padding into pixels.
        int i = UIUtils.dip2Px(10);
        int li = UIUtils.dip2Px(20);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(li, i, li, i);

        if(popData.isSelect()){
            tv.setBackgroundResource(R.drawable.shape_search_stroke_select);
            tv.setTextColor(UIUtils.getColor(R.color.white));
        }else{
            tv.setBackgroundResource(R.drawable.shape_search_stroke);
            tv.setTextColor(UIUtils.getColor(R.color.new_topic_color));
        }


        return tv;
    }
}
