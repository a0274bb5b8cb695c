package telnonia.com.cn.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Enables a button only while all the watched inputs have text and the listener agrees.
 */
public final class InputTextHelper implements TextWatcher {
    private final View mView;
    private final List<TextView> mViewSet;
    private final OnInputTextListener mListener;

    private InputTextHelper(View view, List<TextView> views, OnInputTextListener listener) {
        mView = view;
        mViewSet = views;
        mListener = listener;
        for (TextView tv : views) {
            tv.addTextChangedListener(this);
        }
        notifyChanged();
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    public void notifyChanged() {
        boolean enabled = true;
        for (TextView tv : mViewSet) {
            if (tv.getText().toString().isEmpty()) {
                enabled = false;
                break;
            }
        }
        if (enabled && mListener != null) {
            enabled = mListener.onInputChange(this);
        }
        mView.setEnabled(enabled);
        mView.setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    public interface OnInputTextListener {
        boolean onInputChange(InputTextHelper helper);
    }

    public static final class Builder {
        private View mView;
        private final List<TextView> mViewSet = new ArrayList<>();
        private OnInputTextListener mListener;

        public Builder addView(TextView view) {
            mViewSet.add(view);
            return this;
        }

        public Builder setMain(View view) {
            mView = view;
            return this;
        }

        public Builder setListener(OnInputTextListener listener) {
            mListener = listener;
            return this;
        }

        public InputTextHelper build() {
            return new InputTextHelper(mView, mViewSet, mListener);
        }
    }
}
