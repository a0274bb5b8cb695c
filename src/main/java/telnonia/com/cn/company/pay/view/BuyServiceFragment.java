/*
 * Hosts the value-added service channel screen. initView inflates the purchase layout and binds it
 * with ButterKnife. Taps on the two purchase entries then open BuyResumeActivity with a buy_type
 * extra that tells which entry was chosen. newInstance attaches an empty argument Bundle, and
 * initListener and initData do nothing.
 */
package telnonia.com.cn.company.pay.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.utils.Logger;

/**
 * 注释：增值服务频道
 */
public class BuyServiceFragment extends BaseFragment implements View.OnClickListener {

    public static BuyServiceFragment newInstance() {
        Bundle args = new Bundle();
        BuyServiceFragment fragment = new BuyServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_buy_resume_position_layout, null);
        // Binding has to happen before the view is returned, so that the @OnClick handlers below
        // are attached to the inflated entries.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.id_activity_buy_position, R.id.id_activity_buy_resume, R.id.title_bar_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_activity_buy_position:
                // The position entry sends buy_type 11 and the resume entry sends 12, so the same
                // activity opens for both and only this extra tells them apart.
                startActivity(new Intent(mActivity, BuyResumeActivity.class).putExtra("buy_type", 11));
                break;

            case R.id.id_activity_buy_resume:
                startActivity(new Intent(mActivity, BuyResumeActivity.class).putExtra("buy_type", 12));
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("zeal","buyService onResume");
    }
}
