/*
 * A resume section header with a title label and a tappable edit label. The three-argument
 * constructor inflates layout_resume_commonitemtitle, binds both TextViews, reads indices 0 and 1
 * of the CommonResumeItemTitleView styleable into mDescText and mDescEditText, and shows them via
 * setDatas. Later text changes go straight to the views, and the edit label's click behavior is
 * supplied from outside.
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

public class CommonResumeItemTitleView extends RelativeLayout{

    private View mView;

    @BindView(R.id.tv_basic_info)
    TextView mTvBasicInfo;

    @BindView(R.id.tv_basic_info_edit)
    TextView mTvBasicEditInfo;

    private String mDescText = "";

    private String mDescEditText = "";

    public CommonResumeItemTitleView(Context context) {
        this(context,null);
    }

    /**
     * A null attribute string reaches setText, which shows empty text.
     */
    private void setDatas() {
        if (mTvBasicInfo != null) {
            mTvBasicInfo.setText(mDescText);
        }
        if (mTvBasicEditInfo != null) {
            mTvBasicEditInfo.setText(mDescEditText);
        }
    }

    /**
     * Null or empty input is ignored, so neither setter can clear a label; the stored fields are
     * not updated.
     */
    public void setDestEditText(String descText){
        if(!TextUtils.isEmpty(descText))
        {
            mTvBasicEditInfo.setText(descText);
        }
    }
    public void setDestText(String descText){
        if(!TextUtils.isEmpty(descText))
        {
            mTvBasicInfo.setText(descText);
        }
    }

    /**
     * The listener goes on the edit label only; passing null removes any earlier listener.
     */
    public void setmTvBasicEditInfoClickListener(OnClickListener clickListener){
        if (mTvBasicEditInfo != null) {
            mTvBasicEditInfo.setOnClickListener(clickListener);
        }
    }


    public CommonResumeItemTitleView(Context context, AttributeSet attrs  ) {
        this(context,attrs,0);
    }

    public CommonResumeItemTitleView(Context context, AttributeSet attrs , int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        mView = View.inflate(context, R.layout.layout_resume_commonitemtitle, this);
        // Must precede setDatas, which reads the bound views.
        ButterKnife.bind(mView);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonResumeItemTitleView);
        mDescText = typedArray.getString(0);
        mDescEditText = typedArray.getString(1);
        typedArray.recycle();
        setDatas();
    }
}
