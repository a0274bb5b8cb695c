/*
 * Shows the avatars of users who favorited a forum post in a wrapping tag row, or a placeholder
 * text when there are none. initView inflates the layout, binds the views and sets the icon and
 * placeholder text. initData needs those bound views, so it must run after initView. It creates
 * the backing list and adapter and then registers for EventBus, after which the sticky
 * detail-loaded event fills or clears the list. mDatas is shared with MyTagAdapter, so the handler
 * changes the list in place and calls notifyDataChanged instead of setting a new adapter.
 */
package telnonia.com.cn.bbs.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.bbs.event.OnBBSDatilsLoadFinishEvent;
import telnonia.com.cn.bbs.model.BBSBeanDetail.DataBean.FavoritesBean;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IndicatorCollectFragment extends BaseFragment {

    @BindView(R.id.bbs_details_collect_tag_layout)
    TagFlowLayout mTagFlowLayout;
    @BindView(R.id.iv_left)
    ImageView ivIcon;
    @BindView(R.id.collect_no_data)
    TextView mTvCollectNoData;

    private int position;
    private MyTagAdapter mTagAdapter;
    public static final String INTENT_INT_POSITION = "intent_int_position";
    /**
     * Created in initData and passed by reference to MyTagAdapter. It is only cleared and
     * refilled, never replaced.
     */
    private List<FavoritesBean> mDatas;


    @Override
    protected void initData() {
        mDatas = new ArrayList<FavoritesBean>();
        mTagAdapter = new MyTagAdapter(mDatas);
        mTagFlowLayout.setAdapter(mTagAdapter);
        // Registering comes last because a sticky event is delivered at once on register, and the
        // handler needs mDatas and mTagAdapter already set.
        EventBus.getDefault().register(this);
    }
    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.layout_indicator_collect_detail, null);
        ButterKnife.bind(this,view);
        ivIcon.setImageResource(R.drawable.icon_collect2);
        mTvCollectNoData.setText("快来收藏吧...");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void onBBSDatilsLoadFinish(OnBBSDatilsLoadFinishEvent event) {
        // A null at any step, or an empty favorites list, takes the else branch. That branch
        // empties the row, hides the icon and the row, and shows the placeholder.
        if (event.getBbsBeanDetail() != null && event.getBbsBeanDetail().getData() != null
                && event.getBbsBeanDetail().getData().getFavorites() != null
                && event.getBbsBeanDetail().getData().getFavorites().size() > 0) {
            if (mDatas != null && event.getBbsBeanDetail().getData().getFavorites() != null) {
                mDatas.clear();
                mDatas.addAll(event.getBbsBeanDetail().getData().getFavorites());
                mTagAdapter.notifyDataChanged();
            }
            mTvCollectNoData.setVisibility(View.GONE);
            mTagFlowLayout.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            mDatas.clear();
            ivIcon.setVisibility(View.GONE);
            mTagFlowLayout.setVisibility(View.GONE);
            mTagAdapter.notifyDataChanged();
            mTvCollectNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {

    }

    class MyTagAdapter extends TagAdapter<FavoritesBean> {

        public MyTagAdapter(List<FavoritesBean> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, FavoritesBean o) {
            // Each favorite gets a newly inflated circular avatar, loaded from its head image URL
            // with the app's default drawable id passed to the loader.
            View view = View.inflate(parent.getContext(), R.layout.item_circle_imageview, null);
            CircleImageView headView = (CircleImageView) view.findViewById(R.id.civ_head);
            ImgLoader.getInstance().displayImg(o.getHeadImage(), headView, PrintApplication.getInstance().getDefaultDrawableId());
            return view;
        }
    }
}
