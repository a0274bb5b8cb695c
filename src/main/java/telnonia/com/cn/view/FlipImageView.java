/*
 * A FrameLayout carousel: a ViewPager whose adapter reports Integer.MAX_VALUE pages and maps each
 * position onto the image list by modulo, so paging never runs out. Page selection updates a row
 * of indicator dots overlaid at the bottom centre. A Timer posts through a Handler to advance one
 * page at a time. The adapter holds the same mResIds list instance, so images appended later
 * appear without rebuilding the adapter.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片轮播的容器，包含viewpager、标识点等 可以定时翻转，注意在主线程调用完startFlip后要在界面销毁的地方调用stopFlip避免界面销毁了还在更新
 * 该view包含有标识指示点
 */
public class FlipImageView extends FrameLayout {
	private Context			   mContext;
	private ViewPager		   mViewPager;
	private FlipAdapter		   mflipAdapter;
	/**
	 * The same list object is handed to FlipAdapter; it is only appended to, never cleared.
	 */
	private List<Integer>	   mResIds	= new ArrayList<Integer>( );
	private LinearLayout	   mIndicator;				// 标识点容器
	private ImageView		   mIndexItem;		  		// 某一个标识点
	private ImgClickListener   mListener;
	private Timer			   timer;
	/**
	 * Created on the thread that constructs the view, so timer ticks posted through it run there
	 * rather than on the Timer thread.
	 */
	private Handler			   handler	= new Handler( );

	private FlipImageView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 传入图片res id 列表
	 */
	public FlipImageView(Context context, List<Integer> resIds) {
		super(context);
		mContext = context;
		// A null list leaves the carousel empty, and the adapter then creates no pages.
		if (resIds != null) {
			mResIds.addAll(resIds);
		}
		// No indicator dots are added here; they appear only through setDisplayImgs.
		init( );
	}

	/**
	 * 追加展示图片并添加标识点
	 */
	public void setDisplayImgs(List<Integer> resIds) {
		if (resIds != null && mflipAdapter != null) {
			mResIds.addAll(resIds);
			// Resetting the adapter makes the pager rebuild its pages from the enlarged list.
			mViewPager.setAdapter( mflipAdapter );
			mflipAdapter.notifyDataSetChanged( );
			// A new row of dots is built, sized to the whole list, not just the appended ids.
			addIndicator( );
		}
	}

	/**
	 * 设置点击事件监听
	 */
	public void setImgClickListener(ImgClickListener listener) {
		mListener = listener;
	}

	public FlipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init( );
	}

	private void init() {
		initView( );
	}

	private void initView() {
		mViewPager = new ViewPager(mContext);
		mflipAdapter = new FlipAdapter(mContext, mViewPager, mResIds);
		mViewPager.setAdapter( mflipAdapter );
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addView( mViewPager, params);
	}

	/**
	 * 添加标识点
	 */
	private void addIndicator() {
		mIndicator = new LinearLayout(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params.bottomMargin = (int) Util.typedValueApplyDimension(mContext, 10);
		mIndicator.setLayoutParams( params );
		mIndicator.setOrientation( LinearLayout.HORIZONTAL );
		mIndicator.setGravity( Gravity.CENTER_VERTICAL );
		if (mResIds != null) {
			int size = mResIds.size( );
			LinearLayout.LayoutParams paramItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < size; i++) {
				mIndexItem = new ImageView(mContext);
				if (i > 0) {
					paramItem.leftMargin = (int) Util.typedValueApplyDimension(mContext, 15);
					mIndexItem.setImageResource( R.drawable.flip_view_indicator_unselect );
				} else {
					// The first dot starts selected to match page 0.
					mIndexItem.setImageResource( R.drawable.flip_view_indicator_select );
				}
				mIndexItem.setLayoutParams( paramItem );
				mIndicator.addView( mIndexItem );
				mIndexItem = null;
			}
		}
		addView( mIndicator );
	}

	private void setCrtIndicator(int pos) {
		if (pos >= 0 && mIndicator != null) {
			int count = mIndicator.getChildCount( );
			try {
				// The position is mapped onto a dot index, so position 7 with 3 images selects dot
				// 1. An empty list makes this throw, which is caught and logged.
				int newPos = pos % mResIds.size( );
				if (newPos < 0) {
					newPos = newPos + mResIds.size( );
				}
				for (int i = 0; i < count; i++) {
					if (newPos == i) {
						( (ImageView) mIndicator.getChildAt( i ) ).setImageResource( R.drawable.flip_view_indicator_select );
					} else {
						( (ImageView) mIndicator.getChildAt( i ) ).setImageResource( R.drawable.flip_view_indicator_unselect );
					}
				}
			} catch (Exception e) {
				L.e(e.toString( ));
			}
		}

	}

	/**
	 * 开始翻转
	 */
	public void startFlip() {
		// Each call cancels any earlier timer before creating a new one.
		stopFlip( );
		// A Timer runs its task on its own background thread, so the task only posts work to the
		// handler.
		timer = new Timer( );
		TimerTask timerTask = new TimerTask( ) {
			@Override
			public void run() {
				handler.post( new Runnable( ) {
					@Override
					public void run() {
						try {
							int page = mViewPager.getCurrentItem( );
							// The next index is always valid because the count is
							// Integer.MAX_VALUE.
							page++;
							mViewPager.setCurrentItem( page );
						} catch (Exception e) {
							L.e(e.toString( ));
						}
					}
				} );
			}
		};
		// The first advance comes after 3 s, then one every 6 s.
		timer.schedule( timerTask, 3000, 6000 );
	}

	/**
	 * 停止翻转
	 */
	public void stopFlip() {
		if (timer != null) {
			timer.cancel( );
			// purge drops the cancelled task from the timer's queue.
			timer.purge( );
			timer = null;
		}
	}

	class FlipAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
		private Context			  context;
		private List<Integer>	  resIds;
		private ViewPager		  pager;

		public FlipAdapter(Context context, ViewPager pager, List<Integer> resIds) {
			super( );
			this.context = context;
			this.resIds = resIds;
			this.pager = pager;
			if (pager != null) {
				// The adapter registers itself as the page listener, so onPageSelected drives the
				// dots.
				pager.setOnPageChangeListener( this );
			}
		}

		@Override
		public int getCount() {
			// A practically endless page count; instantiateItem folds each position back onto the
			// image list.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				container.removeView( (View) object );
			} catch (Exception e) {
				L.e(e.toString( ));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img = null;
			// With no container or an empty list, null is returned and nothing is added.
			if (container != null && resIds != null && resIds.size( ) != 0) {
				int pageIndex = position;
				// Position 7 with 3 images maps to image 1; the negative branch wraps any negative
				// remainder.
				pageIndex = pageIndex % resIds.size( );
				if (pageIndex < 0) {
					pageIndex = pageIndex + resIds.size( );
				}
				// The image index, not the pager position, is captured for the click callback.
				final int index = pageIndex;
				img = new ImageView(context);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				img.setLayoutParams( params );
				img.setScaleType( ImageView.ScaleType.FIT_CENTER );

				try {
					img.setImageResource( resIds.get( pageIndex ) );
				} catch (Exception e) {
					L.e(e.toString( ));
				}
				img.setOnClickListener( new OnClickListener( ) {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onImgClick( index );
						}
					}
				} );
				container.addView( img );
			}
			return img;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			setCrtIndicator( position );
		}
	}

	/**
	 * 点击回调
	 */
	public interface ImgClickListener {
		/**
		 * Receives the image's index within the list, not the pager position.
		 */
		public void onImgClick(int position);
	}
}
