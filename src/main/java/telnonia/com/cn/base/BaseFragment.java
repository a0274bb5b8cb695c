/*
 * Fragment base whose lifecycle drives its subclasses in a fixed order. onAttach stores the
 * context, the activity and the SpUtil instance, and onCreateView takes the view from initView.
 * onActivityCreated then runs initData, initListener and initListenerAfterLoadData, so those three
 * can use views made in initView. The fragment also owns one loading dialog made on first use, one
 * empty-page hint view added and removed through BaseActivity's helpers, and the company
 * membership prompt; onDestroy closes the dialog so it does not outlive the fragment.
 */
package telnonia.com.cn.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import telnonia.com.cn.R;
import telnonia.com.cn.company.BuyCompanyVipActivity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.view.CommonLoadingDialog;
import telnonia.com.cn.view.CompanyVipToastDialog;

/**
 * Base of the new version's fragments: initView builds the view, then initData and initListener
 * run once it exists. It also holds the loading dialog, the empty-page hint and the company
 * membership prompt.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected Context mContext;
    protected SpUtil mSpUtil;
    protected View mRootView;
    private CommonLoadingDialog mLoadingDialog;
    private View mHintView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Stored here and again in onCreateView, so showAlertDialog and showVipToast have a host
        // activity from attachment on.
        mActivity = getActivity();
        mSpUtil = SpUtil.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshed before initView runs, so subclass view code sees the current host activity.
        mActivity = getActivity();
        View view = initView();
        // Only the first view is kept: if initView runs again, mRootView still holds the first
        // view while the new one is returned.
        if (mRootView == null) {
            mRootView = view;
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data comes before listeners, so listeners set in initListener and
        // initListenerAfterLoadData can rely on what initData set up.
        initData();
        initListener();
        initListenerAfterLoadData();
    }

    protected abstract View initView();

    protected abstract void initData();

    /** Optional: the fragments that set listeners after their data override it. */
    protected void initListener() {
    }

    /** Optional: listeners that need the loaded data, set after initListener. */
    protected void initListenerAfterLoadData() {
    }

    /** Shows the loading dialog over the hosting screen. */
    public void showAlertDialog() {
        // No dialog is shown without a host or while the host is finishing, since a dialog needs a
        // live window to attach to.
        if (mActivity == null || mActivity.isFinishing()) return;
        // One dialog per fragment, made on first use and reused; the isShowing check keeps
        // repeated calls from showing it twice.
        if (mLoadingDialog == null) {
            mLoadingDialog = new CommonLoadingDialog(mActivity);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void showAlertDialog2() {
        showAlertDialog();
    }

    public void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void dismissDialog2() {
        dismissDialog();
    }

    public void showComplete() {
        // The field takes removeHint's return value, so it follows whatever that helper leaves in
        // place.
        mHintView = BaseActivity.removeHint(mHintView);
    }

    public void showEmpty(View root) {
        showEmpty(root, R.drawable.core_hint_empty, getString(R.string.core_hint_empty));
    }

    /** Covers the fragment's view with a picture and a message. */
    public void showEmpty(View root, int drawableId, String msg) {
        // Any earlier hint goes first, so repeated calls leave at most one hint; with a null root
        // the old hint is still cleared and no new one is added.
        mHintView = BaseActivity.removeHint(mHintView);
        if (root != null) {
            mHintView = BaseActivity.addHint(root, drawableId, msg);
        }
    }

    /**
     * Tells a company that the feature needs a membership: 0 when it has expired, 1 when it has
     * none. Confirming opens the membership purchase.
     */
    protected void showVipToast(int type) {
        // Any type other than 0 gets the no-membership text.
        String title = type == 0 ? "您的会员已到期，续费后即可使用" : "开通会员后即可使用该功能";
        final CompanyVipToastDialog dialog = new CompanyVipToastDialog(mActivity, title, "", "");
        dialog.show();
        dialog.setClickListenerInterface(new CompanyVipToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                // The dialog is closed first, then the purchase screen opens from the host
                // activity.
                startActivity(new Intent(mActivity, BuyCompanyVipActivity.class));
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Closes a loading dialog that is still open before the fragment goes.
        dismissDialog();
        super.onDestroy();
    }
}
