/*
 * Shows a static screen. initView sets the layout, binds its views and sets the title, and the
 * back button closes the screen; it loads no data and adds no listeners.
 */
package telnonia.com.cn.my.setting.view;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;

/** The permission notes that About us opens: what each permission the app asks for is used for. */
public class PermissonsActivity extends BaseActivity {
    @BindView(R.id.tv_tit)
    TextView tv_tit;

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, which looks up tv_tit in it.
        setContentView(R.layout.activity_permissons);
        ButterKnife.bind(this);
        tv_tit.setText(R.string.account_permission_title);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.tv_back)
    void back() {
        // Closing is the only action the screen offers.
        finish();
    }
}
