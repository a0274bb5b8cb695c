package telnonia.com.cn.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import telnonia.com.cn.utils.AppManager;

/**
 * Base of the new version's screens: keeps the context, registers the screen with AppManager and
 * runs initView, initData and initListener in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity mContext;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        AppManager.getAppManager().addActivity(this);
        initView();
        if (isFinishing()) {
            return;
        }
        initData();
        initListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
