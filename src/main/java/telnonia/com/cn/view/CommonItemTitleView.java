/*
 * A header view holding one title. The three-argument constructor inflates layout_commonitemtitle
 * into itself, binds mTvBasicTitle, reads index 0 of the CommonItemTitleView styleable and shows
 * it through setDatas.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import telnonia.com.cn.R;

public class CommonItemTitleView extends RelativeLayout{

    private View mView;

    @BindView(R.id.tv_basic_title)
    TextView mTvBasicTitle;
    /**
     * Set from the attribute in the constructor, where getString returns null if the attribute is
     * absent.
     */
    private String mDescText = "";

    public CommonItemTitleView(Context context) {
        this(context,null);
    }

    private void setDatas() {
        if (mTvBasicTitle != null) {
            mTvBasicTitle.setText(mDescText);
        }
    }

    /**
     * Null or empty text is ignored, so this cannot clear the title; the previous text stays.
     */
    public void setDestText(String descText){
        if(!TextUtils.isEmpty(descText))
        {
            mTvBasicTitle.setText(descText);
        }
    }

    public CommonItemTitleView(Context context, AttributeSet attrs  ) {
        this(context,attrs,0);
    }

    public CommonItemTitleView(Context context, AttributeSet attrs , int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        // Using this as root attaches the inflated title directly under this view.
        mView = View.inflate(context, R.layout.layout_commonitemtitle, this);
        // Must run before setDatas reads mTvBasicTitle.
        ButterKnife.bind(mView);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemTitleView);
        mDescText = typedArray.getString(0);
        typedArray.recycle();
        setDatas();
    }
}
