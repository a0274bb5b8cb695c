/*
 * Lists a fixed set of office names and, when one is tapped, highlights it in the adapter and
 * posts a SettingEvent.ContactEvent carrying that name for ContactedUsContentsFragment to display.
 */
package telnonia.com.cn.my.setting.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.my.setting.SettingEvent;
import telnonia.com.cn.my.setting.adapter.ContactedUsMenuAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactedUsMenuFragment extends BaseFragment {

    private View mView;
    @BindView(R.id.lt_contactedus_menu)
    ListView mContactedUsMenu;

    /**
     * Built in initUI and read by the click handler, which posts the name at the tapped position.
     */
    private List<String> datas;
    private ContactedUsMenuAdapter adapater;

    @Override
    protected View initView() {
        mView = View.inflate(mActivity, R.layout.layout_contactedusmenu_fragment, null);
        ButterKnife.bind(this, mView);
        initUI();
        return mView;
    }

    @Override
    protected void initData() {
    }

    /**
     * Called from initView after ButterKnife binding, since it needs mContactedUsMenu to be bound.
     */
    private void initUI() {
        datas = new ArrayList<>();
        datas.add("全国客服服务");
        datas.add("深圳总部");
        datas.add("北京客服");
        datas.add("上海办事处");
        datas.add("武汉分部");
        datas.add("广州中部");
        datas.add("梧州总部");
        adapater = new ContactedUsMenuAdapter(mActivity, R.layout.layout_contactedusmenu_item, datas);
        mContactedUsMenu.setAdapter(adapater);

    }

    @Override
    protected void initListener() {
        mContactedUsMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored, so tapping the first entry neither moves the highlight
                // nor posts an event.
                if (position > 0) {
                    adapater.setSelectposition(position);
                    // setSelectposition alone does not redraw; notifyDataSetChanged makes the list
                    // show the new highlight.
                    adapater.notifyDataSetChanged();
                    EventBus.getDefault().post(new SettingEvent.ContactEvent(datas.get(position)));
                }
            }
        });
    }
}
