/*
 * First onboarding page. It only inflates fragment_guide_one through the host activity's inflater
 * and has no data or listeners.
 */
package telnonia.com.cn.common.view;

import android.view.View;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;

public class GuideOneFragment extends BaseFragment {

    @Override
    protected View initView() {
        View resultView = getActivity().getLayoutInflater().inflate(R.layout.fragment_guide_one, null);
        return resultView;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
