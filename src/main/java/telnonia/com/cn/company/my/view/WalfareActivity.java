/*
 * Lets the user pick company benefit tags from a list fetched from the server and sends the choice
 * back through EventBus. initView binds the views, attaches a tag adapter backed by the shared
 * list mVals and starts the request. The success callback fills mVals, refreshes the tags and then
 * registers for the sticky CompanyTagEvent2, whose names mark the tags chosen earlier. The confirm
 * view joins the selected names and ids into comma-separated strings, posts them as a
 * CompanyTagEvent and closes the screen; the back view closes it without posting.
 */
package telnonia.com.cn.company.my.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.dao.CompanyInfoDao;
import telnonia.com.cn.company.my.event.CompanyTagEvent;
import telnonia.com.cn.company.my.event.CompanyTagEvent2;
import telnonia.com.cn.company.my.model.CompanyBenefitsModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 福利信息
 */
public class WalfareActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_desc)
    AppCompatTextView tvDesc;

    //选中的集合id
    private String strId = "";
    //选中集合的名字
    private String selectedNames = "";
    @BindView(R.id.company_position_walfare)
    TagFlowLayout mTagFlowLayout;
    /**
     * The adapter is built over this same list instance, so items appended here appear once
     * notifyDataChanged is called.
     */
    private List<CompanyBenefitsModel.DataBean> mVals = new ArrayList<>();
    private MyTagAdapter mTagAdapter;
    private CompanyBenefitsModel mCompanyBenefitsModel;


    private void saveInfo() {
        // Positions in the set index into mVals; an empty selection posts two empty strings.
        Set<Integer> set = mTagFlowLayout.getSelectedList();
        if (set.size() == 0) {
            selectedNames = "";
            strId = "";
        } else {
            Iterator<Integer> iterator = set.iterator();
            // A comma is appended only when another position follows, so there is no trailing
            // separator; positions 0 and 2 with names A and C and ids 5 and 9 give "A,C" and
            // "5,9", in the set's iteration order.
            while (iterator.hasNext()) {
                int position = iterator.next();
                if (iterator.hasNext()) {
                    selectedNames = selectedNames + mVals.get(position).getName();
                    strId += mVals.get(position).getId();

                    selectedNames += ",";
                    strId += ",";
                } else {
                    selectedNames = selectedNames + mVals.get(position).getName();
                    strId += mVals.get(position).getId();
                }
            }
        }

        // Posted before finish so the receiver gets names and ids that line up item by item.
        EventBus.getDefault().post(new CompanyTagEvent(selectedNames, strId));
        finish();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.company_position_walfare);
        ButterKnife.bind(this);
        mTagAdapter = new MyTagAdapter(mVals);
        mTagFlowLayout.setAdapter(mTagAdapter);
        //获取数据
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the subscription added in the load callback.
        EventBus.getDefault().unregister(this);
    }


    // Marks the tags whose names arrive in the sticky event as selected
    @Subscribe(sticky = true)
    public void onTagGetEvent(CompanyTagEvent2 event) {
        if (mVals == null) return;
        if (event.nameStr == null || event.idStr == null) return;
        Set<Integer> selected = new HashSet<>();
        // Each tag is compared by exact equality with every comma-separated name in the event;
        // with names "双休,五险一金" and tags [双休, 包吃, 五险一金], indices 0 and 2 are selected. The ids are
        // only checked for null and play no part in matching.
        for (int i = 0; i < mVals.size(); i++) {
            for (int j = 0; j < event.nameStr.split(",").length; j++) {
                if (mVals.get(i).getName().equals(event.nameStr.split(",")[j])) {
                    selected.add(i);
                }
            }
        }
        // Replaces any earlier selection and redraws the tags to show it.
        mTagAdapter.setSelectedList(selected);
        mTagAdapter.notifyDataChanged();

    }

    @OnClick({R.id.iv_back, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                saveInfo();

                break;
        }
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // The request sends an empty parameter map; the callback receives either the parsed
        // response or the failure.
        CompanyInfoDao.getFuliInfo(HttpNet.GET, "http://app.recruit.example/dic/benefits", params, new BaseCallBack() {
            @Override
            public void success(Object o) {
                if (CompanyBenefitsModel.class.isInstance(o)) {
                    mCompanyBenefitsModel = (CompanyBenefitsModel) o;
                    if (mCompanyBenefitsModel != null && mCompanyBenefitsModel.getData() != null) {
                        // Only code "200" appends the fetched items; any other code shows the
                        // failure toast and leaves the list as it was.
                        if ("200".equals(mCompanyBenefitsModel.getCode())) {
                            for (int i = 0; i < mCompanyBenefitsModel.getData().size(); i++) {
                                mVals.add(mCompanyBenefitsModel.getData().get(i));
                            }
                            mTagAdapter.notifyDataChanged();
                        } else {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                        }
                    }

                }
                // Register for the sticky tag event once the tags are loaded, unless the screen is
                // already destroyed (its onDestroy would not unregister it)
                if (!isDestroyed()) EventBus.getDefault().register(WalfareActivity.this);
            }

            @Override
            public void failed(Object e) {
                // No subscription is registered on this path, so the sticky preselection is never
                // applied.
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));

            }
        });
    }

    class MyTagAdapter extends TagAdapter<CompanyBenefitsModel.DataBean> {

        public MyTagAdapter(List<CompanyBenefitsModel.DataBean> mDatas) {
            super(mDatas);
        }

        @Override
        public View getView(FlowLayout parent, int position, CompanyBenefitsModel.DataBean dataBean) {
            // Each tag gets a fresh TextView inflated from the tag item layout without a parent.
            TextView tv = (TextView) View.inflate(WalfareActivity.this.mContext, R.layout.layout_item_company_tag
                    , null);
            tv.setText(dataBean.getName());
            return tv;
        }
    }
}
