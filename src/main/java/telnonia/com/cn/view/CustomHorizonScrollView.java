/*
 * A ViewGroup that lays its children in one row with small gaps, centres them vertically, and
 * scrolls them horizontally by touch, with rubber-band overscroll and Scroller-driven flings.
 * mLeftEdge and mRightEdge record how far each end of the content is pulled past the view's edge,
 * where positive means past. onLayout derives them from the scroll position, drags update them,
 * and a release either springs back or flings. computeScroll runs the Scroller animation and
 * resyncs the edges once a fling ends.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

import telnonia.com.cn.R;
import telnonia.com.cn.util.Util;

public class CustomHorizonScrollView extends ViewGroup {
	/**
	 * Replaced in init by the system touch slop.
	 */
	private int mTouchGap = 5;
	/**
	 * Replaced in init by 1 dp converted to pixels.
	 */
	private int mItemGap = 3;
	/**
	 * Set in onMeasure and used in onLayout to centre each child vertically.
	 */
	private int maxHeight;
	private boolean mIsDragging = false;
	private Scroller mScroller;
	private boolean mIsFling;
	private float mLastMotionX;
	private float mLastMotionY;
	private int mLastScrollX;
	/**
	 * Equals -scrollX after layout. For example, scrollX -20 gives 20, meaning the content's left
	 * end sits 20 px right of the view's left edge.
	 */
	private int mLeftEdge;
	/**
	 * Equals -(contentWidth - scrollX - width). With content 500, width 300 and scrollX 220, that
	 * is 20 px of overscroll at the right end.
	 */
	private int mRightEdge;
	/**
	 * Drag moves are applied only while both edges are at most this many pixels past.
	 */
	private final int mMaxEdge = 30;
	private VelocityTracker velocityTracker;
	private Context mContext;
	private int mContentWidth;
	HorizontalScrollView horizontalScrollView;
	private int mHeight;


	public CustomHorizonScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		mScroller = new Scroller(mContext);
		mItemGap = Util.dip2px(mContext, 1);
		mIsDragging = false;
		mIsFling = false;
		mTouchGap = ViewConfiguration.get( mContext ).getScaledTouchSlop();
		// A ViewGroup skips onDraw unless this is cleared, and onDraw paints the background here.
		setWillNotDraw(false);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flag = true;
		int action = ev.getAction();
		// Once a drag has started, every move is taken without further checks.
		if (action == MotionEvent.ACTION_MOVE && mIsDragging) {
			return true;
		}
		switch(action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = ev.getX();
				mLastMotionY = ev.getY();
				// A touch during a fling stops it. mLeftEdge is then taken from the current
				// scroll, and mRightEdge is shifted by the distance scrolled since the fling
				// began.
				if (mIsFling) {
					mScroller.forceFinished(true);
					int scrollX = getScrollX();
					int xOffset = scrollX - mLastScrollX;
					mLeftEdge = -scrollX;
					mRightEdge = mRightEdge + xOffset;
					mIsFling = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float x = ev.getX();
				float y = ev.getY();
				// When the content fits inside the view, false is returned so the children keep
				// the gesture.
				if (mContentWidth > getWidth()) {
					if (Math.abs(mLastMotionX - x) > mTouchGap) {
						mIsDragging = true;
						mLastMotionX = x;
						mLastMotionY = y;
						ViewParent parent = getParent();
						if(parent != null) {
							parent.requestDisallowInterceptTouchEvent(true);
						}
					}
					// The parent is also barred from intercepting while vertical motion stays
					// under the slop, before any drag starts.
					if(Math.abs(mLastMotionY - y) < mTouchGap) {
						ViewParent parent = getParent();
						if(parent != null) {
							parent.requestDisallowInterceptTouchEvent(true);
						}
					}
					break;
				} else {
					return false;
				}
			case MotionEvent.ACTION_UP:
				// A release that ends a drag or fling is consumed here, so children get no click
				// from it.
				if(mIsDragging || mIsFling) {
					return true;
				}
				break;
			default:
				break;
		}
		flag = mIsDragging;
		return flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsFling) {
				if (!mIsDragging && mContentWidth > getWidth() && Math.abs(x - mLastMotionX) > mTouchGap) {
					mIsDragging = true;
					mLastMotionX = x;
					ViewParent parent = getParent();
					if (parent != null) {
						parent.requestDisallowInterceptTouchEvent(true);
					}
				}
				int xOffset = (int) (x - mLastMotionX);
				if (mIsDragging && mLeftEdge <= mMaxEdge && mRightEdge <= mMaxEdge) {
					// Past either end, movement is damped to a third; a 9 px finger move scrolls 3
					// px.
					if (mLeftEdge > 0 || mRightEdge > 0)
						xOffset /= 3;
					// Moving the finger right gives a positive xOffset, which lowers scrollX, so
					// the left edge grows and the right edge shrinks by the same amount.
					scrollBy( -xOffset, 0);
					mLeftEdge = mLeftEdge + xOffset;
					mRightEdge = mRightEdge + -xOffset;
					mLastMotionX = x;
					setVelocityTracker(ev);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			int childCount = getChildCount();
			if (childCount > 0) {
				if (mIsDragging) {
					// Springs back by mLeftEdge (scrollX -20 scrolls +20 to 0), then sets both
					// edges to their values at the start.
					if (mLeftEdge > 0) {
						smoothScroll(mLeftEdge);
						mLeftEdge = 0;
						mRightEdge = getWidth() - mContentWidth;
						mLastMotionX = 0;
						mIsDragging = false;
						break;
					} else if (mRightEdge > 0) {
						// Scrolls back by the right overscroll; the left edge becomes width minus
						// content width, which is minus the maximum scroll.
						smoothScroll(-mRightEdge);
						mLeftEdge = getWidth() - mContentWidth;
						mRightEdge = 0;
						mLastMotionX = 0;
						mIsDragging = false;
						break;
					} else {
						if (velocityTracker != null) {
							// 1000 makes the velocity pixels per second, so a fling needs more
							// than 200 px/s.
							velocityTracker.computeCurrentVelocity(1000);
							float xVelocity = velocityTracker.getXVelocity();
							if (Math.abs(xVelocity) > 200) {
								flingView(xVelocity);
							}
						}
					}
				}
			}

			// Release resets for the remaining paths; the spring-back branches above reset these
			// themselves and break out early.
			mLastMotionX = 0;
			mIsDragging = false;
			releaseVelocityTracker();
			break;
		}
		return true;
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		// A 6 px inset on each side of the row, matching the 6 * 2 in onMeasure.
		int mLeft = getPaddingLeft() + 6;
		int mRight = 0;
		View v;
		int w;
		int h;
		if(childCount > 0) {
			for(int i = 0; i < childCount; i++) {
				v = getChildAt(i);
				w = v.getMeasuredWidth();
				h = v.getMeasuredHeight();
				if(i > 0) {
					mLeft = mLeft + mItemGap;
				}
				mRight = mLeft + w;
				// Children follow one after another, each centred on half of the measured height.
				v.layout(mLeft, maxHeight /2 - h/2, mRight, maxHeight /2 + h/2);
				mLeft = mRight ;
			}
		}

		mContentWidth = mLeft + 6;
		int scrollX = getScrollX();
		mLeftEdge = -scrollX;
		// Both edges are recomputed from the current scroll after every layout.
		mRightEdge = -(mContentWidth - scrollX - getWidth());
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = 0;
		int heightSize = 0;
		int childCount = getChildCount();
		if (childCount > 0) {
			for(int i = 0; i < childCount; i++) {
				View v = getChildAt(i);
				// Only visible children add width and height, while the gap term below counts
				// every child.
				if(v.getVisibility() == VISIBLE) {
					measureChild(v, widthMeasureSpec, heightMeasureSpec);
					heightSize = Math.max(heightSize, v.getMeasuredHeight());
					widthSize += v.getMeasuredWidth();
				}
		
			}
			// For two children 100 and 80 wide, no padding, and a 3 px gap: 180 + 12 + 3 = 195.
			widthSize = widthSize + getPaddingLeft() + getPaddingRight() + 6 * 2 + mItemGap * (childCount - 1);
			heightSize = heightSize + getPaddingBottom() + getPaddingTop();
		}
		// onLayout centres the children vertically within this height
		maxHeight = heightSize;
		// An exact parent spec can make the view narrower than its content, which is what enables
		// scrolling.
		int resolveWidth = resolveSize(widthSize, widthMeasureSpec);
		int resolveHeight = resolveSize(maxHeight, heightMeasureSpec);
		setMeasuredDimension(resolveWidth, resolveHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame scrolls to its current x and asks for another
		// redraw.
		if(mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			scrollTo(x, 0);
			postInvalidate();
		} else if (mIsFling) {
			int scrollX = getScrollX();
			int xOffset = scrollX - mLastScrollX;
			mLeftEdge = -scrollX;
			mRightEdge = mRightEdge + xOffset;
			mIsFling = false;
		}
	}

	@Override
	public void addView(View child) {
		super.addView(child);
	}

	private void smoothScroll(int dx) {
		// A 200 ms animation from the current scroll position by dx.
		mScroller.startScroll( getScrollX(), 0, dx, 0, 200 );
		invalidate();
	}

	private void flingView(float xVelocity) {
		mIsFling = true;
		mLastScrollX = getScrollX();
		float mFlingVelocity = 1.5f;
		if(xVelocity < 0) {
			// The velocity is scaled by 1.5 and negated because scrolling runs opposite to the
			// finger. A left fling of -1000 px/s starts at +1500 toward larger scrollX, bounded by
			// the current scroll and the maximum scroll.
			mScroller.fling(mLastScrollX, 0, (int) (-(xVelocity * mFlingVelocity)), 0
			, getScrollX(),	mContentWidth - getWidth(), 0, 0);
		} else {
			// A right fling is bounded between 0 and the current scroll.
			mScroller.fling(mLastScrollX, 0, (int) (-(xVelocity * mFlingVelocity)), 0
					, 0,	getScrollX(), 0, 0);
		}
		invalidate();
	}

	private void setVelocityTracker(MotionEvent event) {
		if(velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	private void releaseVelocityTracker() {
		if(velocityTracker != null) {
			velocityTracker.clear();
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The whole canvas is filled with bg_low_gray before the children draw over it.
		canvas.drawColor(getResources().getColor(R.color.bg_low_gray));
	}

}
