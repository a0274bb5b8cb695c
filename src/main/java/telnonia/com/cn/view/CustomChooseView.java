/*
 * A LinearLayout that inflates a text-and-image item and fills the text from its first styled
 * attribute. It keeps a selected flag that is mirrored onto its first child. When a PopupWindow is
 * attached, dismissing that popup deselects the view and drops the reference, so the selection
 * follows the popup's open state.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import telnonia.com.cn.R;

public class CustomChooseView extends LinearLayout {

	private String contentText;
	private TextView mTextView;
	private ImageView imageView;
	private boolean isSelected = false;
	private PopupWindow mPopupWindow;

    public CustomChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs , R.styleable.CustomChooseView);
        // Index 0 of the CustomChooseView styleable; this gives null when the attribute is absent
        // from the XML.
        contentText = array.getString(0);
        array.recycle();
        LayoutInflater.from(context).inflate(R.layout.wuerba_custom_choose_item, this, true);
    }

	public CustomChooseView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTextView = (TextView) findViewById(R.id.dept_content);
		mTextView.setText(contentText);
		imageView = (ImageView) findViewById(R.id.dept_image);
	}
	
	public boolean isSelected() {
		return isSelected;
	}
	
	/**
	 * Only the first child's selected state changes, not this layout's own, so selector drawables
	 * must sit on that child.
	 */
	public void setSelected(boolean selected) {
		isSelected = selected;
		if(selected){
			getChildAt(0).setSelected(true);
		}else{
			getChildAt(0).setSelected(false);
		}
	}
	
	public TextView getmTextView() {
		return mTextView;
	}

	public ImageView getmImageView() {
		return imageView;
	}
	
	public void setmPopupWindow(PopupWindow mPopupWindow) {
		this.mPopupWindow = mPopupWindow;
		// The dismiss callback resets the selection and clears the field, so a popup only needs to
		// be attached once per opening.
		this.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setSelected(false);
				CustomChooseView.this.mPopupWindow = null;
			}
		});
	}
  }
