/*
 * Fragments keep their host and context from onAttach and build their view from the layout id.
 * Subclasses fill in initView and initData, which run in that order after the view exists, so
 * getView() is non-null in both. The loading dialog is made once and reused. Each hint view
 * replaces the previous one, so only one covers the page at a time.
 */
package telnonia.com.cn.video.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.view.CommonLoadingDialog;

/**
 * Base of the course pages: the view comes from getLayoutId; once it exists initView, then
 * initData run. A is the activity that hosts the page. It also holds the loading dialog and the
 * empty-page hint.
 */
public abstract class BaseFragment<A extends Activity> extends Fragment {
    protected A mActivity;
    protected Context mContext;
    private CommonLoadingDialog mLoadingDialog;
    private View mHintView;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // Unchecked cast: A must be the host activity's real type, or the mistake surfaces later
        // where mActivity is used as an A.
        mActivity = (A) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public A getAttachActivity() {
        return mActivity;
    }

    public void showDialog() {
        // No dialog is shown when the host is gone or finishing, since a dialog window needs a
        // live activity.
        if (mActivity == null || mActivity.isFinishing()) return;
        if (mLoadingDialog == null) {
            mLoadingDialog = new CommonLoadingDialog(mActivity);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showComplete() {
        mHintView = BaseActivity.removeHint(mHintView);
    }

    public void showEmpty(View root) {
        showEmpty(root, R.drawable.core_hint_empty, getString(R.string.core_hint_empty));
    }

    /** Covers the page's view with a picture and a message. */
    public void showEmpty(View root, int drawableId, String msg) {
        // Any previous hint is removed first; a null root only removes it.
        mHintView = BaseActivity.removeHint(mHintView);
        if (root != null) {
            mHintView = BaseActivity.addHint(root, drawableId, msg);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed here so a dialog that is still up doesn't outlive the page.
        dismissDialog();
        super.onDestroy();
    }
}
