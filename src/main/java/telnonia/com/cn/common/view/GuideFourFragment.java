/*
 * Last onboarding page. It binds its go image and, on tap, runs LoginUtil.loginNext with the host
 * activity, the same step as the pager's next button.
 */
package telnonia.com.cn.common.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.utils.LoginUtil;

public class GuideFourFragment extends BaseFragment {
    @BindView(R.id.img_go)
    ImageView imgGo;

    @Override
    protected View initView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.fragment_guide_four, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        imgGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mActivity is the host activity supplied by BaseFragment and is used as
                // LoginUtil's context.
                LoginUtil loginUtil = new LoginUtil(mActivity);
                loginUtil.loginNext();
            }
        });
    }
}
