/*
 * Makes one centred TextView per CommonResumeFilterBean for a FlowLayout, showing its value. The
 * isSelected flag chooses between the selected and normal outline and text colour.
 */
package telnonia.com.cn.company.resume.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import telnonia.com.cn.R;
import telnonia.com.cn.company.resume.model.CommonResumeFilterBean;
import telnonia.com.cn.utils.UIUtils;

import java.util.List;

public class ResumeFilterConditionTagAdapter extends TagAdapter<CommonResumeFilterBean> {

    public ResumeFilterConditionTagAdapter(List<CommonResumeFilterBean> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, CommonResumeFilterBean data) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(data.value);
        // The pixel value from the inner dip2Px call goes through dip2Px again, so the conversion
        // is applied twice to the 2 and 7 values.
        int i = UIUtils.dip2Px(UIUtils.dip2Px(2));
        int li = UIUtils.dip2Px(UIUtils.dip2Px(7));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(li, i, li, i);

        if(data.isSelected){
            tv.setBackgroundResource(R.drawable.shape_search_stroke_select);
            tv.setTextColor(UIUtils.getColor(R.color.white));
        }else{
            tv.setBackgroundResource(R.drawable.shape_search_stroke);
            tv.setTextColor(UIUtils.getColor(R.color.new_topic_color));
        }


        return tv;
    }
}
