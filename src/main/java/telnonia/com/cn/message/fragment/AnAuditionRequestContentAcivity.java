package telnonia.com.cn.message.fragment;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.utils.Util;

public class AnAuditionRequestContentAcivity extends BaseActivity {

    private String strContent;
    //面试邀请内容
    @BindView(R.id.tv_anauditioncontent)
    TextView mTvcontent;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.layout_anauditionrequestcontent_activity);
        ButterKnife.bind(this);
        tvTit.setText("面试邀请");
        strContent = getIntent().getStringExtra("memMemo");
        if (!Util.StringisNull(strContent)) {
            mTvcontent.setText(strContent);
        }
    }

    @Override
    protected void initListener() {

    }


}
