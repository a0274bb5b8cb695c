/*
 * Shows an "About us" screen with the installed app version and a list of links. ButterKnife binds
 * the views after the base class calls initView, and initData then fills in the title and version.
 * A single click handler sends each row to an image viewer, an agreement screen, a permissions
 * screen, a web page, or a call-confirmation dialog. The image viewer and agreement screens are
 * told what to show through the integer extras "from" and "type".
 */
package telnonia.com.cn.my.setting.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.my.user.ResAgreement;
import telnonia.com.cn.utils.PermissonUtil;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.view.CallPhoneToastDialog;

public class AboutUsNewActivity extends BaseActivity {


    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_btn1)
    TextView tvBtn1;
    @BindView(R.id.tv_btn2)
    TextView tvBtn2;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.tv_secrit)
    TextView tvSecrit;
    @BindView(R.id.tv_kefu)
    TextView tvKefu;
    @BindView(R.id.lay_kefu)
    LinearLayout layKefu;
    @BindView(R.id.tv_web_address)
    TextView tvWebAddress;
    @BindView(R.id.lay_web)
    LinearLayout layWeb;
    @BindView(R.id.tv_legal_statement)
    TextView tvLegalStatement;

    /**
     * Returns the versionName from the package manager, or "1.0.0" if the lookup throws.
     */
    private String getVersionInfo() {
        StringBuffer sb = new StringBuffer("");
        String versionName = "1.0.0";

        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
        }

        sb.append(versionName);

        return sb.toString();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_us);
        // Must follow setContentView, because binding looks up the annotated views in the layout
        // that was just set.
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        tvTit.setText("关于我们");

        tvVersion.setText(getVersionInfo());
    }

    @Override
    protected void initListener() {

    }


    /**
     * The three image buttons differ only in the "from" extra: tv_btn0 passes 2, tv_btn1 passes 0
     * and tv_btn2 passes 1. Agreement rows pass "type" 3 for the legal statement and 2 for
     * privacy.
     */
    @OnClick({R.id.tv_back, R.id.tv_btn0, R.id.tv_btn1, R.id.tv_btn2, R.id.lay_web,R.id.tv_btn3,R.id.tv_permission,R.id.tv_legal_statement,
            R.id.tv_xieyi,R.id.tv_secrit,R.id.lay_kefu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_btn0:
                Intent i0 = new Intent(mContext, ImageShowActivity.class);
                i0.putExtra("from", 2);
                startActivity(i0);

                break;
            case R.id.tv_btn1:
                Intent i1 = new Intent(mContext, ImageShowActivity.class);
                i1.putExtra("from", 0);
                startActivity(i1);
                break;
            case R.id.tv_btn2:
                Intent i2 = new Intent(mContext, ImageShowActivity.class);
                i2.putExtra("from", 1);
                startActivity(i2);
                break;
            case R.id.tv_btn3:
                // Opens a fixed external site through UIUtils.toWeb.
                UIUtils.toWeb(mContext,"https://beian.miit.gov.cn/");
                break;
            case R.id.lay_web:
                UIUtils.toWeb(mContext,"http://"+getString(R.string.web));
                break;

            case R.id.tv_xieyi:
                Intent intent = new Intent(mContext, ResAgreement.class);
                // The "type" extra is added only when the stored "loginway" is not "personal". For
                // example, a stored value of "company" or an empty default sends type 1, while
                // "personal" sends no type extra at all.
                if(!"personal".equals(SpUtil.getInstance().get("loginway",""))){
                    intent.putExtra("type", 1);
                }
                startActivity(intent);
                break;
            case R.id.tv_legal_statement:
                Intent i3 = new Intent(mContext, ResAgreement.class);
                i3.putExtra("type", 3);
                startActivity(i3);
                break;
            case R.id.tv_secrit:
                Intent i4 = new Intent(mContext, ResAgreement.class);
                i4.putExtra("type", 2);
                startActivity(i4);
                break;
            case R.id.tv_permission://权限说明
                Intent ii = new Intent(mContext, PermissonsActivity.class);
                startActivity(ii);
                break;

            case R.id.lay_kefu://拨打客服热线
                showDialog("4001234567");
                break;

        }
    }
    /**
     * Confirming hands the number to PermissonUtil.showTelAsk and then closes the dialog.
     * Cancelling only closes it. Both handlers do nothing unless the dialog is still showing.
     */
    private void showDialog(String s) {
        final CallPhoneToastDialog dialog = new CallPhoneToastDialog(mContext, "拨打", s);
        dialog.show();
        dialog.setClickListenerInterface(new CallPhoneToastDialog.ClickListenerInterface() {

            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    new PermissonUtil(mContext, s).showTelAsk();
                    dialog.dismiss();
                }
            }
        });
    }

}
