/*
 * Collapsible text block: a vertical LinearLayout holding a TextView clipped to a set number of
 * lines, with an arrow below it. init reads the styled attributes, builds both children, sizes the
 * text to its collapsed height and puts a click listener on the container. After layout, a posted
 * task shrinks short text or shows the arrow. Each click animates the TextView height between the
 * collapsed and full heights while the arrow rotates 180 degrees.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.utils.UIUtils;

public class ExpandTextView extends LinearLayout {

	private TextView mTextView;
	private ImageView mArrow;
	private String mText;
	private int mLineSpacingExtra;
	private int mTextSize;
	private int mTextColor;
	/**
	 * Number of lines shown when collapsed; the styled attribute overrides it when present.
	 */
	private int mMaxLines = 2;
	private int mTextViewMarginArrow;
	private int mArrowResId;

	public ExpandTextView(Context context) {
		this(context, null);
	}

	public ExpandTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void addChildViews() {
		mTextView = new TextView(getContext());
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(mTextView, params);
		mArrow = new ImageView(getContext());
		// -1 is the fallback from obtainAttrs when no arrow resource is set, which leaves the
		// ImageView empty.
		if (mArrowResId != -1) {
			mArrow.setImageResource(mArrowResId);
		}

		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = mTextViewMarginArrow;
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mArrow.setPadding(UIUtils.dip2Px(5), 0, UIUtils.dip2Px(5), 0);
		addView(mArrow, params);
	}

	private void init(Context context, AttributeSet attrs) {

		obtainAttrs(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		addChildViews();
		bindTextView(mTextColor, mTextSize, mMaxLines, mText);
		bindListener();
	}

	private void obtainAttrs(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.ExpandTextView);
		// Attributes are read by position in R.styleable.ExpandTextView. The text-size fallback of
		// 14 is in pixels, because bindTextView applies it with COMPLEX_UNIT_PX.
		mMaxLines = array.getInt(2, mMaxLines);
		mText = array.getString(3);
		mTextColor = array.getColor(4, 0xFF000000);
		mTextSize = (int) array.getDimension(5, 14);
		mArrowResId = array.getResourceId(0, -1);
		mTextViewMarginArrow = (int) array.getDimension(6, 0);
		mLineSpacingExtra = (int) array.getDimension(1, 0);
		array.recycle();
	}

	protected void bindTextView(int textColor, float textSize, int line, String text) {
		mTextView.setTextColor(textColor);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mTextView.setText(text);
		mTextView.setLineSpacing(15,1);
		// Collapsed height is line height times the line count; for example, 40 px lines and 2
		// lines give 80 px.
		mTextView.setHeight(mTextView.getLineHeight() * line);//设置收起高度


		// getLineCount only means something after layout, so the check runs in a posted task.
		post(new Runnable() {

			@Override
			public void run() {
				clearAnimation();
				getTextView(ExpandTextView.this).clearAnimation();
				getArrow(ExpandTextView.this).clearAnimation();

				// Text with fewer lines shrinks to fit them, so 1 line gives 40 px. Otherwise a
				// fresh listener replaces the old one, which also resets its expand state to
				// collapsed.
				if (getTextView(ExpandTextView.this).getLineCount() < line) {
					getTextView(ExpandTextView.this).setHeight(getTextView(ExpandTextView.this).getLineHeight() * getTextView(ExpandTextView.this).getLineCount());
				} else {
					bindListener(); //内容多于收起高度
				}
				getArrow(ExpandTextView.this).setVisibility(getTextView(ExpandTextView.this).getLineCount() > line ? View.VISIBLE : View.GONE);
			}

		});
	}

	/**
	 * Recreates both children, then repeats the sizing and the posted line check for the new text.
	 */
	public void setText(String string) {
		removeAllViews();
		mText = string;
		addChildViews();
		bindTextView(mTextColor, mTextSize, mMaxLines, mText);
	}
	
	static ImageView getArrow(ExpandTextView target) {
		return target.mArrow;
	}

	static int getMaxLines(ExpandTextView target) {
		return target.mMaxLines;
	}

	static TextView getTextView(ExpandTextView target) {
		return target.mTextView;
	}

	protected void bindListener() {
		OnClickListener listener = new OnClickListener() {

			// Each listener instance keeps its own flag, starting false, so the first click
			// expands.
			boolean isExpand;

			@Override
			public void onClick(View v) {
				// Text shorter than the collapsed limit has nothing more to show, so the click is
				// ignored.
				if (ExpandTextView.getTextView(ExpandTextView.this).getLineCount() < ExpandTextView
						.getMaxLines(ExpandTextView.this)) {
					return;
				}
				isExpand = !isExpand;
				ExpandTextView.getTextView(ExpandTextView.this).clearAnimation();
				// Starting from the current height lets a click made mid-animation continue from
				// wherever the text is.
				final int startValue = ExpandTextView.getTextView(ExpandTextView.this).getHeight();
				Animation animation;
				int deltaTemp;

				//展开
				if (isExpand) {//最多展开到什么程度
					// Example: 40 px lines, 5 lines and a start of 80 px give a delta of 120,
					// growing the text to 200 px.
					deltaTemp = (ExpandTextView.getTextView(ExpandTextView.this).getLineHeight()) * ExpandTextView.getTextView(ExpandTextView.this).getLineCount()
							- startValue;
					animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(350);
					animation.setFillAfter(true);
					ExpandTextView.getArrow(ExpandTextView.this).startAnimation(animation);
				} else {
					// Example: going from 200 px back to 40 × 2 = 80 px gives a delta of -120.
					deltaTemp = (ExpandTextView.getTextView(ExpandTextView.this).getLineHeight()) * ExpandTextView.getMaxLines(ExpandTextView.this) - startValue;
					//收起到什么程度

					animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(350);
					animation.setFillAfter(true);
					ExpandTextView.getArrow(ExpandTextView.this).startAnimation(animation);
				}
				final int deltaValue = deltaTemp;
				// Sets the height directly on each frame; at interpolatedTime 0.5 the expand
				// example gives 80 + 120 × 0.5 = 140 px.
				animation = new Animation() {

					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						ExpandTextView.getTextView(ExpandTextView.this).setHeight(
								(int) (startValue + deltaValue * interpolatedTime));
					}
				};
				animation.setDuration(350);
				ExpandTextView.getTextView(ExpandTextView.this).startAnimation(animation);
			}
		};
		// The listener is attached to the container, so taps on it drive expand and collapse.
		setOnClickListener(listener);
	}
}
