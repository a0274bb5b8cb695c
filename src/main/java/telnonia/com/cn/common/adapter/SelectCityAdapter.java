/*
 * Shows groups of cities, each group row holding a nested three-column grid of its cities driven
 * by a SelectCityItemAdapter. Each bind marks the cities whose ids appear in the externally
 * supplied checkDatas list. A tap on a city is posted on the EventBus as the city bean; in mode
 * "2" the tap also toggles the city's check state, and no more than three cities may be checked.
 * The outer screen is expected to handle the event and hand back the updated selection through
 * setCheckDatas, which refreshes the list.
 */
package telnonia.com.cn.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.common.model.SelectyCityBean;
import telnonia.com.cn.utils.ScreenUtils;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCityAdapter extends BaseRecyclerViewAdapter<SelectyCityBean, SelectCityAdapter.ViewHolder> {
    /**
     * The cities currently selected, matched to group cities by city id; it may be null, and
     * getCheckDatas then returns an empty list.
     */
    List<SelectyCityBean> checkDatas;
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SelectyCityBean bean = getItem(position);

        // In mode "2" every city is cleared first, then marked again if its id is still in
        // checkDatas; other modes keep the mark the screen set on the current city.
        if("2".equals(selectModle)){
            for(SelectyCityBean city:bean.getList()){
                city.setCheck(false);
            }
        }
        for(SelectyCityBean checkCity:getCheckDatas()){
            for(SelectyCityBean city:bean.getList()){
                if(city.getCityId().equals(checkCity.getCityId())){
                    city.setCheck(true);
                }
            }
        }

        // A fresh inner adapter is created on every bind so that the click listener's positions
        // refer to this group's cities.
        final SelectCityItemAdapter adapter = new SelectCityItemAdapter(getContext());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                SelectyCityBean clickBean = adapter.getItem(position);
                if("2".equals(selectModle)){
                    if(!clickBean.isCheck()){
                        // Reads the list through getCheckDatas, so a list never set counts as
                        // empty; the list is expected to be kept up to date by whoever
                        // handles the posted event.
                        if(getCheckDatas().size() >= 3){
                            // Adding a fourth city is refused before the toggle and the event
                            // post; unchecking an already checked city skips this limit.
                            ToastDialog.showToast(getContext(),"最多可选3个城市");
                            return;
                        }
                    }
                    clickBean.setCheck(!clickBean.isCheck());
                    adapter.notifyItemChanged(position);
                }

                // The event is posted in every mode, and in mode "2" only after the toggle, so
                // subscribers see the new check state.
                EventBus.getDefault().post(clickBean);

            }
        });
        holder.recyclerView.setAdapter(adapter);
        adapter.setData(bean.getList());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(viewGroup, R.layout.list_city_layout);
    }

    /**
     * Stays null with the one-argument constructor; the "2".equals checks then treat it as a mode
     * other than "2" without a null check.
     */
    private String selectModle;

    public List<SelectyCityBean> getCheckDatas() {
        return checkDatas==null?new ArrayList<SelectyCityBean>():checkDatas;
    }

    public void setCheckDatas(List<SelectyCityBean> checkDatas) {
        this.checkDatas = checkDatas;
        // Notifies whatever adapter the RecyclerView currently holds rather than this one, so a
        // wrapper around this adapter is refreshed too.
        getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    public SelectCityAdapter(Context context) {
        super(context);

    }
    public SelectCityAdapter(Context context,String selectModle) {
        super(context);
        this.selectModle = selectModle;
    }
    class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder {

        RecyclerView recyclerView;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            recyclerView = (RecyclerView) findViewById(R.id.rvCity);
            // The spacing decoration is added once when the holder is created, so recycled holders
            // do not stack decorations; its three columns match the grid's span count of 3.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(SelectCityAdapter.this.getContext(), 12.0F), false));
            recyclerView.setLayoutManager(new GridLayoutManager(SelectCityAdapter.this.getContext(), 3));
        }
    }
}
