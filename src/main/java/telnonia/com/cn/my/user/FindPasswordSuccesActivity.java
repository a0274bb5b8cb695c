/*
 * Shows a one-line confirmation after password recovery, with the title picked by the "type"
 * extra: 0 gives the password-reset text and any other value the email-sent text. The single
 * button just closes the screen.
 */
package telnonia.com.cn.my.user;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;

public class FindPasswordSuccesActivity extends BaseActivity {
    @BindView(R.id.tv_tit)
    TextView tv_tit;

    private String mobile;
    private int type = 0;

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type",0);
        if(type==0){
            tv_tit.setText("密码重置成功，请登录");
        }else {
            tv_tit.setText("邮件已成功发送，去邮箱查看密码吧");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.find_psw_success_ui);
        // Binding after setContentView makes tv_tit available to initData.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.btn_login})
    protected void Click(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                finish();
                break;
        }
    }
}
