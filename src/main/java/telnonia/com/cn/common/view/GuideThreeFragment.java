/*
 * Third onboarding page. It inflates fragment_guide_three and binds it with ButterKnife, and it
 * sets no data or listeners.
 */
package telnonia.com.cn.common.view;

import android.view.View;

import butterknife.ButterKnife;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;

public class GuideThreeFragment extends BaseFragment {

    @Override
    protected View initView() {
        View resultView = mActivity.getLayoutInflater().inflate(R.layout.fragment_guide_three, null);
        ButterKnife.bind(this, resultView);
        return resultView;
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
    
    }

}
