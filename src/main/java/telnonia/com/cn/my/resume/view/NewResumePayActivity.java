/*
 * Shows three membership package entries and, on every resume, refreshes which "in use" marker is
 * visible. Tapping an entry opens PackageListActivity with a package_type extra, and the record
 * button opens BuyRecordActivity. perResume requests the user's active packages. With two or more
 * active it shows only mTvVip3. With exactly one whose name contains "置顶" it shows mTvVip1, and
 * with any other single package it shows mTvVip2. With none, or on error, the markers keep their
 * previous visibility.
 */
package telnonia.com.cn.my.resume.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.pay.view.PackageListActivity;
import telnonia.com.cn.my.resume.dao.MyResumeDao;
import telnonia.com.cn.my.resume.model.PerResumeBean;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.HashMap;

/**
 * 购买界面
 */

public class NewResumePayActivity extends BaseActivity {


    @BindView(R.id.tv_vip1)
    TextView mTvVip1;
    @BindView(R.id.tv_vip2)
    TextView mTvVip2;
    @BindView(R.id.tv_vip3)
    TextView mTvVip3;

    @Override
    protected void initView() {
        setContentView(R.layout.resume_pay_ui);
        ButterKnife.bind(this);

    }

    @Override
    protected void initListener() {

    }

    /**
     * The layouts map to package_type values out of order: lay_vip1 sends 2, lay_vip2 sends 1,
     * lay_vip3 sends 3.
     */
    @OnClick({R.id.tv_back, R.id.lay_vip1, R.id.lay_vip2, R.id.lay_vip3, R.id.tv_record})
    protected void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_record:
                Intent intent1 = new Intent(mContext, BuyRecordActivity.class);
                startActivity(intent1);
                break;
            case R.id.lay_vip1:
                Intent intent = new Intent(mContext, PackageListActivity.class);
                intent.putExtra("package_type", 2);
                startActivity(intent);
                break;
            case R.id.lay_vip2:
                Intent intent2 = new Intent(mContext, PackageListActivity.class);
                intent2.putExtra("package_type", 1);
                startActivity(intent2);
                break;
            case R.id.lay_vip3:
                Intent intent3 = new Intent(mContext, PackageListActivity.class);
                intent3.putExtra("package_type", 3);
                startActivity(intent3);
                break;
        }
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Running the query on every resume refreshes the markers after returning from a purchase
        // screen.
        perResume();
    }

    /*
    查询正在使用的套餐并显示对应标识
     */
    private void perResume() {
        HashMap<String, String> map = new HashMap<>();
        // Appending "" turns whatever the "myuserid" preference holds into a String, including the
        // "" default.
        map.put("myUserId", SpUtil.getInstance().get("myuserid", "") + "");

        MyResumeDao.getPerRusume(HttpNet.GET, "http://app.jobsite.example/user/resume/percentage/myuserid", map, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    if (result instanceof Exception) {
                        // Rethrowing sends an Exception result to the catch below, which logs it
                        // and leaves the markers unchanged.
                        throw new RuntimeException(result.toString());
                    }

                    // Any result that is not a PerResumeBean throws ClassCastException here and is
                    // logged by the same catch.
                    final PerResumeBean perResumeBean = (PerResumeBean) result;
                    if (perResumeBean != null && perResumeBean.getData() != null) {
                        if ("500".equals(perResumeBean.getCode())) {
                            ToastDialog.showToast(UIUtils.getContext(), perResumeBean.getMsg());
                        } else {
                            // For example, with 3 packages in use only mTvVip3 is shown, whatever
                            // their names.
                            if (perResumeBean.getData().getBeingConsumed().size() >= 2) {
                                mTvVip1.setVisibility(View.GONE);
                                mTvVip2.setVisibility(View.GONE);
                                mTvVip3.setVisibility(View.VISIBLE);
                            } else if (perResumeBean.getData().getBeingConsumed().size() == 1) {

                                // Only the first package's name is checked, and only for the
                                // substring "置顶".
                                if (perResumeBean.getData().getBeingConsumed().get(0).getPayPackage().getPackageName().contains("置顶")) {
                                    mTvVip1.setVisibility(View.VISIBLE);
                                    mTvVip2.setVisibility(View.GONE);
                                    mTvVip3.setVisibility(View.GONE);
                                } else {
                                    mTvVip2.setVisibility(View.VISIBLE);
                                    mTvVip3.setVisibility(View.GONE);
                                    mTvVip1.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Network failures are ignored, so the markers keep whatever state they last had.
            @Override
            public void failed(Object result) {

            }
        });
    }

}
