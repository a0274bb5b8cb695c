/*
 * A form-row view built from layout_item_mine_click and filled from the CommonItemRightClick
 * styleable. The three-argument constructor binds four child views and reads the label, result
 * text, secondary value, drawable ids and two flags. The flag at index 6 decides whether the
 * secondary value sits in the editable mEtItemDesc or the read-only mTvItemDesc2. setDatas then
 * applies everything and hides both value views when the secondary value is empty. Getters return
 * inflation-time values, whereas the setters, setInputType and setMaxLength act directly on the
 * views.
 */
package telnonia.com.cn.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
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

public class CommonItemMineView extends RelativeLayout{
    private Context mContext;
    private View mView;

    /**
     * Filled by ButterKnife.bind in the constructor; using it earlier would hit null.
     */
    @BindView(R.id.et_item_desc)
    EditText mEtItemDesc;
    @BindView(R.id.tv_item_desc)
    TextView mTvItemDesc;
    @BindView(R.id.tv_item_desc_result)
    TextView mTvItemDescResult;
    @BindView(R.id.tv_item_desc2)
    TextView mTvItemDesc2;
    // 描述
    private String mDescText = "";
    // 描述的结果
    private String mDescResultText = "";
    // 描述2
    private String mDescText2 = "";
    // 左边图片
    private int mDescLeftDrawable;
    // 右边图片
    private int mDescResultRightDrawable;
    // 是否显示描述2
    private boolean mIsShowDescText2;
    // 描述2是否有焦点
    private boolean mIsDescText2HasFocus;

    /**
     * Without attrs, getString returns null for each text and the drawable ids fall back to -1.
     */
    public CommonItemMineView(Context context) {
        this(context,null);
    }
    public CommonItemMineView(Context context, AttributeSet attrs  ) {
        this(context,attrs,0);
    }

    @SuppressLint("NewApi")
    public CommonItemMineView(Context context, AttributeSet attrs , int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // With this as root, the layout's children are attached to this view and the returned root
        // is this.
        mView = View.inflate(context, R.layout.layout_item_mine_click, this);
        // Must precede the focus listener and visibility calls, which use the bound views.
        ButterKnife.bind(mView);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemRightClick);
        // -1 is the no-icon marker checked in setDatas.
        mDescLeftDrawable = typedArray.getResourceId(3,-1);
        mDescResultRightDrawable = typedArray.getResourceId(4,-1);

        mDescText = typedArray.getString(1);
        mDescResultText = typedArray.getString(0);
        mDescText2 = typedArray.getString(2);
        mIsShowDescText2   =  typedArray.getBoolean(5,false);
        // True unless set, so by default the value is editable in mEtItemDesc.
        mIsDescText2HasFocus = typedArray.getBoolean(6,true);
        typedArray.recycle();
        mEtItemDesc.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Text length must exceed 1: "ab" calls UIUtils.setEditTextSelectPosition with 2,
                // while "a" skips the call.
                if (hasFocus && mEtItemDesc.getText()!= null && mEtItemDesc.getText().toString().length() > 1) {
                    UIUtils.setEditTextSelectPosition(mEtItemDesc,mEtItemDesc.getText().toString().length());
                }
            }
        });
        if(mIsDescText2HasFocus){
            mTvItemDesc2.setVisibility(GONE);
            mEtItemDesc.setVisibility(VISIBLE);
            mEtItemDesc.setText(mDescText2);
        }
        else
        {
            mTvItemDesc2.setVisibility(VISIBLE);
            mEtItemDesc.setVisibility(GONE);
            mTvItemDesc2.setText(mDescText2);

        }
       setDatas();
    }

    /**
     * Invoked once, at the end of the constructor; it writes the secondary text again into
     * whichever view was chosen there.
     */
    private void setDatas() {
        if (mTvItemDesc != null) {
            mTvItemDesc.setText(mDescText);
            if (mDescLeftDrawable != -1) {
                Drawable img = getResources().getDrawable(mDescLeftDrawable);
                // Explicit bounds are required by setCompoundDrawables; the minimum size gives the
                // drawable its own dimensions.
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                mTvItemDesc.setCompoundDrawables(img, null, null, null);
            }
        }
        if(mIsDescText2HasFocus)mEtItemDesc.setText(mDescText2);
        else
            mTvItemDesc2.setText(mDescText2);
        // Null or empty secondary text hides both value views, overriding the constructor's
        // visibility; no method here shows them again.
        if(TextUtils.isEmpty(mDescText2))
        {
            mEtItemDesc.setVisibility(View.GONE);
            mTvItemDesc2.setVisibility(View.GONE);
        }
        if (mTvItemDescResult != null) {
            mTvItemDescResult.setText(mDescResultText);
            if (mDescResultRightDrawable != -1) {
                Drawable img = getResources().getDrawable(mDescResultRightDrawable);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                mTvItemDescResult.setCompoundDrawables(null, null, img, null);
            }
        }
    }

    public String getDescText() {
        return this.mDescText;
    }
    public String getDescTextResult() {
        return this.mDescResultText;
    }
    /**
     * Returns the value read at inflation, not live EditText input.
     */
    public String getDescTextValue() {
        return this.mDescText2;
    }
    public TextView getDescTextView(){return this.mTvItemDesc2;}
    public TextView getEditTextView(){return  this.mEtItemDesc;}
    public void setDescText(String str) {
        mTvItemDesc.setText(str);
    }
    /**
     * The two setters target the read-only view and the EditText respectively and leave the stored
     * fields and visibility unchanged.
     */
    public void setDescText2(String str){ mTvItemDesc2.setText(str);}
    public void setDescText3(String str){ mEtItemDesc.setText(str);}
    public void setDescTextResult(String str) {
        mTvItemDescResult.setText(str);
    }
    /**
     * Takes an InputType flag combination and applies it only to the EditText.
     */
    public  void setInputType(int type){
        mEtItemDesc.setInputType(type);
    }

    public void setMaxLength(int maxLength){
        // Replaces all existing filters on the EditText; for example, 6 limits input to 6
        // characters.
        mEtItemDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter( maxLength)});
    }
}
