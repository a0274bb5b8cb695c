/*
 * A form-row view that inflates layout_item_right_click into itself, binds four child views with
 * ButterKnife and fills them from the CommonItemRightClick styleable. The three-argument
 * constructor does all of the setup. It reads the texts, the drawable ids and two booleans, then
 * decides whether the secondary value goes in the editable mEtItemDesc or the read-only
 * mTvItemDesc2. It then calls setDatas to apply the labels and icons. The getters return the
 * values read at inflation, while the setters write straight to the views, so a getter never
 * reflects later setter calls or typed input.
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

public class CommonItemClickView extends RelativeLayout{
    private Context mContext;
    private View mView;

    /**
     * Assigned by ButterKnife.bind in the constructor; it is null before that call.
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
     * With code-only construction attrs is null, so getString yields null for every text attribute
     * that is not supplied.
     */
    public CommonItemClickView(Context context) {
        this(context,null);
    }
    public CommonItemClickView(Context context, AttributeSet attrs  ) {
        this(context,attrs,0);
    }

    @SuppressLint("NewApi")
    public CommonItemClickView(Context context, AttributeSet attrs , int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this as root attaches the layout's children under this RelativeLayout and
        // returns the root, so mView is this view.
        mView = View.inflate(context, R.layout.layout_item_right_click, this);
        // Binding must come before the listener and visibility calls below, because they
        // dereference the bound fields.
        ButterKnife.bind(mView);
        // An unset attribute takes the getter's fallback: -1 for both drawable ids, false at index
        // 5, true at index 6, and null from getString.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemRightClick);
        // -1 means no icon; setDatas skips the drawable in that case.
        mDescLeftDrawable = typedArray.getResourceId(3,-1);
        mDescResultRightDrawable = typedArray.getResourceId(4,-1);

        mDescText = typedArray.getString(1);
        mDescResultText = typedArray.getString(0);
        mDescText2 = typedArray.getString(2);
        mIsShowDescText2   =  typedArray.getBoolean(5,false);
        mIsDescText2HasFocus = typedArray.getBoolean(6,true);
        typedArray.recycle();
        mEtItemDesc.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only text of two or more characters triggers the call. For example, "ab" passes
                // length 2 to UIUtils.setEditTextSelectPosition, while "a" or empty text leaves
                // the cursor alone.
                if (hasFocus && mEtItemDesc.getText()!= null && mEtItemDesc.getText().toString().length() > 1) {
                    UIUtils.setEditTextSelectPosition(mEtItemDesc,mEtItemDesc.getText().toString().length());
                }
            }
        });
        // Index 6 defaults to true, so by default the secondary value is editable and mTvItemDesc2
        // is hidden; false swaps the two views.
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
     * Called once, at the end of the constructor, after the edit/read-only choice; it writes the
     * secondary value a second time into the chosen view.
     */
    private void setDatas() {
        if (mTvItemDesc != null) {
            mTvItemDesc.setText(mDescText);
            if (mDescLeftDrawable != -1) {
                Drawable img = getResources().getDrawable(mDescLeftDrawable);
                // setCompoundDrawables draws nothing for empty bounds, so the minimum size must be
                // set here for the icon to appear.
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                mTvItemDesc.setCompoundDrawables(img, null, null, null);
            }
        }
        if(mIsDescText2HasFocus)mEtItemDesc.setText(mDescText2);
        else
            mTvItemDesc2.setText(mDescText2);
        // Null or empty secondary text hides both value views and overrides the constructor's
        // choice; later setDescText2 or setDescText3 calls do not make them visible again.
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
     * Returns the inflation-time value, not what the user typed; read getEditTextView().getText()
     * for the live input.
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
     * setDescText2 writes the read-only view and setDescText3 the EditText; neither changes
     * visibility or the stored fields.
     */
    public void setDescText2(String str){ mTvItemDesc2.setText(str);}
    public void setDescText3(String str){ mEtItemDesc.setText(str);}
    public void setDescTextResult(String str) {
        mTvItemDescResult.setText(str);
    }
    public  void setInputType(int type){
        mEtItemDesc.setInputType(type);
    }

    public void setMaxLength(int maxLength){
        // setFilters replaces every existing input filter with this single limit; a maxLength of
        // 11 stops input at 11 characters.
        mEtItemDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter( maxLength)});
    }
}
