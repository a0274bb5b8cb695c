package telnonia.com.cn.company.my.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.permissions.XXPermissions;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.common.view.SelectCityActivity;
import telnonia.com.cn.company.my.event.LocationEvent;
import telnonia.com.cn.company.my.event.LocationEvent2;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.view.LocationToastDialog;
import telnonia.com.cn.view.ResumeToastDialog;
import telnonia.com.cn.widget.AutoClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description：公司地址编辑页面
 */

public class CompanyInfoLocation extends BaseActivity {
    private static final int CODE_FOR_WRITE_PERMISSION = 2;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_company_location)
    TextView tvCompanyLocation;
    @BindView(R.id.iv_company_nature_right)
    ImageView ivCompanyNatureRight;
    @BindView(R.id.rl_company_location)
    RelativeLayout rlCompanyLocation;
    @BindView(R.id.tv_company_location_detail)
    AutoClearEditText tvCompanyLocationDetail;
    @BindView(R.id.line_address)
    View lineAddress;
    @BindView(R.id.line_city)
    View lineCity;
    @BindView(R.id.ll_company_position_edit)
    LinearLayout llCompanyPositionEdit;

    private boolean isChange = false;
    /**
     * Passed to the city picker as "locationCityId", together with locationName, only when it is
     * non-empty.
     */
    private String location = "";
    /**
     * Id of the chosen region, set from the sticky event or from the picker result; a null or
     * empty value makes validation fail.
     */
    String locationId;
    private String locationName = "";
    /**
     * Kept in a field so onDestroy can dismiss it and no dialog window outlives the activity.
     */
    private LocationToastDialog locationToastDialog;

    /**
     * Returns true when both parts are acceptable. The region is checked first, by its id and by
     * the displayed text against the prompt literal, so when both parts are missing only the
     * region toast appears.
     */
    private boolean isInvilid() {
        if (TextUtils.isEmpty(locationId) ||
                "请输入".equals(tvCompanyLocation.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请重新选择所在地区");
            return false;
        } else if (TextUtils.isEmpty(tvCompanyLocationDetail.getText().toString().trim()) ||
                "请输入".equals(tvCompanyLocationDetail.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "详细地址不能为空");
            return false;
        }
        return true;
    }

    private void savaInfo() {
        if (isInvilid()) {
            String location1 = tvCompanyLocation.getText().toString().trim();
            String location2 = tvCompanyLocationDetail.getText().toString().trim();
            // The event carries the displayed region name, the trimmed detail and the region id,
            // in that order.
            EventBus.getDefault().post(new LocationEvent.Location(location1, location2, locationId));
            finish();
        }
    }

    /**
     * Same save/discard dialog as the other editors; the discard path also clears the detail
     * field's focus before finishing.
     */
    private void showDialog() {
        ResumeToastDialog tipsToastDialog;
        tipsToastDialog = new ResumeToastDialog(mContext, "您的信息未被保存,是否保存?", "保存", "不保存");
        if (!isFinishing()) {
            tipsToastDialog.show();
        }
        tipsToastDialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (tipsToastDialog != null) {
                    if (tipsToastDialog.isShowing()) {
                        tipsToastDialog.dismiss();
                        KeyBoardTool.HideKeyboard(tvCompanyLocationDetail);
                        tvCompanyLocationDetail.clearFocus();
                        finish();
                    }
                }
            }

            @Override
            public void doConfirm() {
                if (tipsToastDialog != null) {
                    if (tipsToastDialog.isShowing()) {
                        tipsToastDialog.dismiss();
                        savaInfo();
                    }
                }
            }
        });
    }

    /**
     * Being sticky, it receives the most recent Location2 posted even before registration. A
     * non-empty locationId shows the region name; otherwise the explanation dialog is shown only
     * when fine location is not granted, and location() is called either way. The detail text is
     * filled in both cases.
     */
    @Subscribe(sticky = true)
    public void getLocationEvent2(LocationEvent2.Location2 location2) {
        if (location2 != null) {
            locationId = location2.locationId;
            if (!TextUtils.isEmpty(locationId)) {
                tvCompanyLocation.setText(location2.location1);
            }else {
                if (!XXPermissions.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    locationToastDialog = new LocationToastDialog(this, "位置权限使用说明", "用于定位当前位置便捷填写");
                    locationToastDialog.show();
                }
                location();
            }
            tvCompanyLocationDetail.setText(location2.location2);
        }
    }

    @Override
    protected void initData() {
        // Registering here triggers delivery of any pending sticky Location2 to getLocationEvent2.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_info_location);
        ButterKnife.bind(this);
        KeyBoardTool.ShowKeyboard(tvCompanyLocationDetail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes anything, so backing out of the picker keeps the previous region
        // and id.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Matches the request code used when the picker is started from the region row.
                case 100:
                    String city = data.getStringExtra("name");
                    tvCompanyLocation.setText(city);
                    locationId = data.getStringExtra("id");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyBoardTool.HideKeyboard(tvCompanyLocationDetail);
        // Balances the registration made in initData.
        EventBus.getDefault().unregister(this);

        if (locationToastDialog != null) {
            locationToastDialog.dismiss();
            locationToastDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hides the keyboard and clears focus, shows the dialog when isChange is set, and passes
        // the event on to super in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftKeyboard(mContext);
            tvCompanyLocationDetail.clearFocus();
            if (isChange)
                showDialog();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void initListener() {
        tvCompanyLocationDetail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The field's own onFocusChange runs before the address underline is highlighted.
                tvCompanyLocationDetail.onFocusChange(v, hasFocus);
                lineAddress.setSelected(hasFocus);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.rl_company_location, R.id.tv_sure, R.id.ll_company_position_edit})
    public void onClick(View v) {
        // The keyboard is hidden for every handled click before the branch is chosen.
        KeyBoardTool.HideKeyboard(tvCompanyLocationDetail);
        switch (v.getId()) {
            case R.id.iv_back:
                tvCompanyLocationDetail.clearFocus();
                if (isChange)
                    showDialog();
                else
                    finish();
                break;
            case R.id.ll_company_position_edit:
                // The explanation dialog is shown only without fine location permission, while
                // location() is called in both cases.
                if (!XXPermissions.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    locationToastDialog = new LocationToastDialog(this, "位置权限使用说明", "用于定位当前位置便捷填写");
                    locationToastDialog.show();
                }
                location();

                break;
            case R.id.rl_company_location:
                hideSoftKeyboard(mContext);
                tvCompanyLocationDetail.clearFocus();
                // The picker gets mode "3" and the current region id, and its choice returns to
                // onActivityResult under code 100.
                Intent intent = new Intent(CompanyInfoLocation.this, SelectCityActivity.class);
                intent.putExtra("modle", "3");
                intent.putExtra("cityId", locationId);
                if (!TextUtils.isEmpty(location)) {
                    intent.putExtra("locationCityId", location);
                    intent.putExtra("locationName", locationName);
                }
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_sure:
                savaInfo();
                break;
        }
    }

    private void location() {
    }
}
