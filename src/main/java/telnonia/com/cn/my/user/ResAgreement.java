/*
 * Shows one legal or policy page chosen by the "type" int extra. initData picks the page to load
 * into the WebView and the title text to match. Web links followed from the page stay inside the
 * WebView, while other URL schemes are handed to an outside activity. The cancel button closes the
 * screen.
 */
package telnonia.com.cn.my.user;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.utils.Constants;

//注册协议页面
public class ResAgreement extends BaseActivity {
    @BindView(R.id.wv_register_agreement)
    WebView wvRegisterAgreement;
    @BindView(R.id.tv_tit)
    TextView tvTit;

    /**
     * Holds the "type" extra read in initData.
     */
    private int IS_COM = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register_agreement);
        // Must run after setContentView so that the bound views exist in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, which loads the registration agreement. A value outside 0 to 6
        // loads nothing and leaves the title as the layout set it.
        IS_COM = getIntent().getIntExtra("type", 0);
        if (IS_COM == 0) {
            wvRegisterAgreement.loadUrl(Constants.User.REGISTER_AGREEMENT_URL);
            tvTit.setText("服务协议");
        } else if (IS_COM == 1) {
            wvRegisterAgreement.loadUrl(Constants.User.REGISTER_MEM_AGREEMENT_URL);
            tvTit.setText("服务协议");
        } else if (IS_COM == 2) {
            wvRegisterAgreement.loadUrl("https://www.jobsite.example/public/privacyProtocol.jsp");
            tvTit.setText("隐私政策");
        } else if (IS_COM == 3) {
            wvRegisterAgreement.loadUrl("http://m.jobsite.example/legalDeclaration");
            tvTit.setText("法律声明");
        } else if (IS_COM == 4) {
            wvRegisterAgreement.loadUrl("https://www.jobsite.example/public/increment.jsp");
            tvTit.setText("增值服务协议");
        } else if (IS_COM == 5) {
            wvRegisterAgreement.loadUrl("https://www.jobsite.example/public/personalInformation.jsp");
            tvTit.setText("已收集个人信息清单");
        } else if (IS_COM == 6) {
            wvRegisterAgreement.loadUrl("https://www.jobsite.example/public/sdkList.jsp");
            tvTit.setText("SDK共享清单");
        }

        wvRegisterAgreement.getSettings().setUseWideViewPort(true);
        // The client is set after loadUrl, but it still handles links the user taps once the page
        // has loaded.
        wvRegisterAgreement.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in the WebView, other schemes go to an external handler
                if (url.contains("http")) {
                    // The match is on the substring "http", so "https" URLs also stay here.
                    // Returning true stops the WebView's own handling, which is why this explicit
                    // load is needed.
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // With no app to handle the scheme, the error is only logged and the
                        // current page stays shown.
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }

    @OnClick(R.id.iv_register_agreement_cancel)
    public void onViewClicked() {
        finish();
    }
}
