/*
 * Shows one row with a label, a result text and a second value, which appears either in an
 * editable EditText or in a read-only TextView. The three-argument constructor inflates the layout
 * into this view, binds the child views and reads the styled attributes. It then picks which value
 * view is visible and calls setDatas to apply texts and compound drawables. mIsDescText2HasFocus
 * is fixed at construction and decides which value view is used; the setters check it before
 * showing a view again.
 */
package telnonia.com.cn.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import telnonia.com.cn.R;
import telnonia.com.cn.utils.UIUtils;

public class CommonWorkClickView extends RelativeLayout {

    private View mView;

    private Context mContext;

    @BindView(R.id.tv_item_desc)
    TextView mTvItemDesc;

    @BindView(R.id.tv_item_desc_result)
    TextView mTvItemDescResult;

    @BindView(R.id.tv_item_desc2)
    TextView mTvItemDesc2;

    @BindView(R.id.et_item_desc)
    EditText mEtItemDesc;


    private String mDescText = "";
    private String mDescResultText = "";
    private String mDescText2 = "";
    private int mDescLeftDrawable;
    private int mDescResultRightDrawable;

    private boolean mIsShowDescText2;
    //显示的是EditText还是TextView
    private boolean mIsDescText2HasFocus;

    public CommonWorkClickView(Context context) {
        this(context, null);
    }

    public CommonWorkClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public CommonWorkClickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // With this view as root, inflate attaches the children and returns the root, so mView is
        // this view and bind fills its annotated fields.
        mView = View.inflate(context, R.layout.layout_item_work_click, this);
        ButterKnife.bind(mView);

        /**
         * 获得我们所定义的自定义样式属性
         */
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemRightClick);

        // Attributes are read by index within the CommonItemRightClick styleable: 0 result text, 1
        // label, 2 value, 3 left drawable, 4 right drawable, 5 and 6 flags. These indexes must
        // follow the attribute order in that declaration, and -1 marks a missing drawable.
        mDescLeftDrawable = typedArray.getResourceId(3, -1);
        mDescResultRightDrawable = typedArray.getResourceId(4, -1);
        mDescText = typedArray.getString(1);
        mDescResultText = typedArray.getString(0);
        mDescText2 = typedArray.getString(2);
        mIsShowDescText2 = typedArray.getBoolean(5, false);

        // This defaults to true, so without the attribute the value is shown in the EditText.
        mIsDescText2HasFocus = typedArray.getBoolean(6, true);
        typedArray.recycle();


        mEtItemDesc.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    if (mEtItemDesc.getText() != null && mEtItemDesc.getText().toString().length() > 1) {
                        UIUtils.setEditTextSelectPosition(mEtItemDesc, mEtItemDesc.getText().toString().length());
                    }

                }
            }
        });

        // Exactly one value view is visible after this step, but setDatas may then hide both when
        // the value is empty.
        if (mIsDescText2HasFocus) {
            mTvItemDesc2.setVisibility(GONE);
            mEtItemDesc.setVisibility(VISIBLE);
            mEtItemDesc.setText(mDescText2);
        } else {
            mTvItemDesc2.setVisibility(VISIBLE);
            mEtItemDesc.setVisibility(GONE);
            mTvItemDesc2.setText(mDescText2);
        }

        setDatas();
    }

    public String getDescText() {
        return mDescText;
    }

    public String getDescTextResult() {
        return mDescResultText;
    }

    public String getDescTextValue() {
        return mDescText2;
    }

    public TextView getDescTextView() {
        return mTvItemDesc2;
    }

    public TextView getEditTextView() {
        return mEtItemDesc;
    }

    /**
     * Only the label view changes; mDescText keeps the attribute value, so getDescText does not
     * reflect this call.
     */
    public void setDescText(String mDescText) {
        this.mTvItemDesc.setText(mDescText);
    }

    /**
     * The parameter shadows the field, so mDescText2 and getDescTextValue keep the old value. The
     * view is shown again only in read-only mode with non-empty text, which undoes the GONE that
     * setDatas applies to an empty value.
     */
    public void setDescText2(String mDescText2) {
        this.mTvItemDesc2.setText(mDescText2);
        if (!mIsDescText2HasFocus && !TextUtils.isEmpty(mDescText2)) {
            this.mTvItemDesc2.setVisibility(VISIBLE);
        }
    }

    /**
     * This mirrors setDescText2 for the EditText: it is shown again only in editable mode and only
     * for non-empty text.
     */
    public void setDescText3(String mDescText) {
        this.mEtItemDesc.setText(mDescText);
        if (mIsDescText2HasFocus && !TextUtils.isEmpty(mDescText)) {
            this.mEtItemDesc.setVisibility(VISIBLE);
        }
    }

    public void setDescTextResult(String mDescText2) {
        this.mTvItemDescResult.setText(mDescText2);
    }

    private void setDatas() {

        if (mTvItemDesc != null) {
            mTvItemDesc.setText(mDescText);
            if (mDescLeftDrawable != -1) {
                Drawable drawableLeft = getResources().getDrawable(mDescLeftDrawable);
                // setCompoundDrawables draws nothing without bounds, so the drawable's minimum
                // size is used; the same applies to the right drawable below.
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                mTvItemDesc.setCompoundDrawables(drawableLeft, null, null, null);

            }
        }


        if (mIsDescText2HasFocus) {
            mEtItemDesc.setText(mDescText2);
        } else {
            mTvItemDesc2.setText(mDescText2);
        }

        // An empty or null value hides both value views, whichever mode is active.
        if (TextUtils.isEmpty(mDescText2)) {
            mEtItemDesc.setVisibility(GONE);
            mTvItemDesc2.setVisibility(GONE);
        }
        if (mTvItemDescResult != null) {
            mTvItemDescResult.setText(mDescResultText);

            if (mDescResultRightDrawable != -1) {
                Drawable drawableRight = getResources().getDrawable(mDescResultRightDrawable);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                mTvItemDescResult.setCompoundDrawables(null, null, drawableRight, null);
            }
        }
    }
}
