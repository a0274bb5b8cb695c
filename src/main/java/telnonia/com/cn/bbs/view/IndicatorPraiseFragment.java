/*
 * Shows the avatars of users who praised a forum post in a wrapping tag row, or a placeholder text
 * when nothing shows there. initView binds the views and sets the praise icon and text. initData
 * needs those bound views, so it must run after initView. It attaches an adapter over the shared
 * mDatas and then registers for EventBus. The sticky detail-loaded event refills mDatas in place.
 * When the praise list is empty, it falls back to the praise count to decide between the avatar
 * row and the placeholder.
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
import telnonia.com.cn.bbs.model.BBSBeanDetail;
import telnonia.com.cn.bbs.model.BBSBeanDetail.DataBean.PraisesBean;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IndicatorPraiseFragment extends BaseFragment {

    @BindView(R.id.bbs_details_collect_tag_layout)
    TagFlowLayout mTagFlowLayout;
    @BindView(R.id.iv_left)
    ImageView ivIcon;
    @BindView(R.id.collect_no_data)
    TextView mPraiseNoData;

    /**
     * Created with the field and passed by reference to MyTagAdapter. The handler only clears and
     * refills it.
     */
    private List<PraisesBean> mDatas = new ArrayList<>();
    public static final String INTENT_INT_POSITION = "intent_int_position";
    private MyTagAdapter mTagAdapter;
    private int position;

    @Override
    protected void initData() {
        mTagAdapter = new MyTagAdapter(mDatas);
        mTagFlowLayout.setAdapter(mTagAdapter);
        // Registering comes last because a sticky event is delivered at once on register, and the
        // handler needs mTagAdapter already attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.layout_indicator_collect_detail, null);
        ButterKnife.bind(this,view);
        ivIcon.setImageResource(R.drawable.icon_praise);
        mPraiseNoData.setText("快来点赞吧...");
        return view;
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void onBBSDatilsLoadFinish(OnBBSDatilsLoadFinishEvent event) {
        BBSBeanDetail beanDetail = event.getBbsBeanDetail();
        // A non-empty praise list shows the icon and the avatar row, hides the placeholder, and
        // copies the praises into mDatas.
        if (beanDetail != null && beanDetail.getData() != null && beanDetail.getData().getPraises() != null
                && beanDetail.getData().getPraises().size() > 0) {
            mTagFlowLayout.setVisibility(View.VISIBLE);
            mPraiseNoData.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            if (mDatas != null && beanDetail.getData() != null) {
                mDatas.clear();
                mDatas.addAll(beanDetail.getData().getPraises());
                mTagAdapter.notifyDataChanged();
            }
        } else {
            mDatas.clear();
            // With no praise entries, visibility follows praiseCount instead. For example,
            // praiseCount 2 with an empty list keeps the icon and an empty avatar row visible and
            // hides the placeholder. praiseCount 0, or missing detail data, shows only the
            // placeholder.
            boolean hasPraise = beanDetail != null && beanDetail.getData() != null
                    && beanDetail.getData().getPraiseCount() > 0;
            ivIcon.setVisibility(hasPraise ? View.VISIBLE : View.GONE);
            mTagFlowLayout.setVisibility(hasPraise ? View.VISIBLE : View.GONE);
            mPraiseNoData.setVisibility(hasPraise ? View.GONE : View.VISIBLE);
            mTagAdapter.notifyDataChanged();
        }
        EventBus.getDefault().removeStickyEvent(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {

    }


    class MyTagAdapter extends TagAdapter<PraisesBean> {

        public MyTagAdapter(List<PraisesBean> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, PraisesBean o) {
            // Each praise gets a newly inflated circular avatar, loaded from its head image URL
            // with the app's default drawable id passed to the loader.
            View view = View.inflate(parent.getContext(), R.layout.item_circle_imageview, null);
            CircleImageView headView = (CircleImageView) view.findViewById(R.id.civ_head);
            ImgLoader.getInstance().displayImg(o.getHeadImage(), headView, PrintApplication.getInstance().getDefaultDrawableId());
            return view;
        }
    }
}
