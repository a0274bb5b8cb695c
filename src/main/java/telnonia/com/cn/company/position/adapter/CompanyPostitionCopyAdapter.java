/*
 * Fills a list row for each position in a PositionListModel list through the CommonAdapter convert
 * callback. The row shows the position name and a one-line summary built from department,
 * location, degree and work experience. The degree and experience texts come from DicManager
 * lookups by their ids.
 */
package telnonia.com.cn.company.position.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.company.position.model.PositionListModel;
import telnonia.com.cn.utils.CommonAdapter;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.ViewHolder;

import java.util.List;

public class CompanyPostitionCopyAdapter extends CommonAdapter<PositionListModel.DataBean.ListBean> {
    public CompanyPostitionCopyAdapter(Context context, int layoutId, List<PositionListModel.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, PositionListModel.DataBean.ListBean listBean) {
        TextView tvPosName = holder.getView(R.id.company_position_tab_item_name);
        tvPosName.setText(listBean.getPosName());
        TextView tvPosDesc = holder.getView(R.id.company_position_tab_item_desc);
       //所属科室
        boolean isDept=!TextUtils.isEmpty(listBean.getDeptName());
        //学历
        boolean isDregree=!TextUtils.isEmpty(DicManager.getDegreeName(listBean.getReqDegreeId()+"",0));
        //地点
        boolean isJobLoc=!TextUtils.isEmpty(listBean.getJobLocationName());
        //经验
        boolean isWorkyear=!TextUtils.isEmpty(DicManager.getWork(listBean.getReqWorkyear(),0));
        // Each part that is present is appended with a trailing " | ", except experience, and a
        // trailing separator is cut afterwards. For example, with only department "A" and location
        // "B" the buffer becomes "A | B | ", which is trimmed to "A | B".
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append(isDept?listBean.getDeptName()+" | ":"");
        stringBuffer.append(isJobLoc?listBean.getJobLocationName()+" | ":"");
        // When the degree lookup returns the no_condition2 text, the str_degree label is put in
        // front of it so an unrestricted degree reads with its label. Experience gets the str_exp
        // label the same way.
        stringBuffer.append(isDregree?(UIUtils.getString(R.string.no_condition2).equals(DicManager.getDegreeName(listBean.getReqDegreeId()+"",0))?UIUtils.getString(R.string.str_degree):"")+
                DicManager.getDegreeName(listBean.getReqDegreeId()+"",0)+" | ":"");
        stringBuffer.append(isWorkyear?UIUtils.getString(R.string.no_condition2).equals(DicManager.getWork(listBean.getReqWorkyear(),0))?UIUtils.getString(R.string.str_exp)+
                DicManager.getWork(listBean.getReqWorkyear(),0):DicManager.getWork(listBean.getReqWorkyear(),0):"");
        tvPosDesc.setText(stringBuffer.toString().endsWith(" | ")?stringBuffer.delete(stringBuffer.length()-3,stringBuffer.length()):stringBuffer);
    }
}
