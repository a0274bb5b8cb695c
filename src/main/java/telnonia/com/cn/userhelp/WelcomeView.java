/*
 * A LinearLayout that inflates a ViewPager layout and shows one ImageView per drawable in an array
 * resource. The array is named by the view's styled attribute at index 4. To limit memory, only
 * the current page and its neighbours keep their backgrounds. setBackground shifts that window
 * after each page change settles, and clean/load drop or restore all of them. Selecting the last
 * page wires a click on pageIv[2] to the PageViewClickListener set by the hosting activity.
 */
package telnonia.com.cn.userhelp;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.listener.PageViewClickListener;

public class WelcomeView extends LinearLayout {
	ButtonClickListener onButtonClickListener = null;
	private ViewGroup viewPoints = null;
	private ViewPager viewPager = null;
	private ImageView[] pageIv = null;
	private Context context = null;
	private int count = 0;// 记录切换到最后一幅画后往下滑动的次数
	private int backgroundArray = 0;// 引导页图片资源
	private TypedArray pages = null;// 引导页图片资源数组
	private int curPosition = 0;// 当前切换到第几页
	private int prePosition = 0;// 切换前是第几页
	private boolean hasPageSelected = false;// 是否切换到了相邻页

	public WelcomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		FrameLayout layout = (FrameLayout) mLayoutInflater.inflate(
				R.layout.welcomeviewpager, null);

		viewPager = (ViewPager) layout.findViewById(R.id.guidePages);
		viewPoints = (ViewGroup) layout.findViewById(R.id.viewGroup);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.WelcomeView);
		// 引导页图片数组所在的属性下标
		backgroundArray = typedArray.getResourceId(4, 0);

		addView(layout);

		// Kept open and never recycled, because setBackground and load read drawable ids from it
		// after construction.
		pages = getResources().obtainTypedArray(backgroundArray);
		pageIv = new ImageView[pages.length()];

		for (int i = 0; i < pages.length(); i++) {
			/*
			 * 只有第一个和第二个图片直接设置背景，其余的在切换时再加载
			 */
			ImageView imageView = new ImageView(context);

			if (i == 0 || i == 1) {
				imageView.setBackgroundResource(pages.getResourceId(i, 0));
			}
			pageIv[i] = imageView;
		}

		initPointsViews(pages.length());

		typedArray.recycle();

		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	public void initPointsViews(int pageNums) {
		// 不显示页码指示点
	}

	/**
	 * Keeps the window one page to each side loaded for a one-step move. Example with 5 pages
	 * moving from 1 to 2: pageIv[0] is cleared and pageIv[3] loaded. Moving from 3 to 2 clears
	 * pageIv[4] and loads pageIv[1]. Bounds checks skip the ends.
	 */
	public void setBackground(int position) {
		if (position > prePosition) {
			if (prePosition > 0) {
				pageIv[prePosition - 1].setBackgroundResource(0);
			}

			if (position < pages.length() - 1) {
				pageIv[position + 1].setBackgroundResource(pages
						.getResourceId(position + 1, 0));
			}
		}

		if (position < prePosition) {
			if (prePosition < pages.length() - 1) {
				pageIv[prePosition + 1].setBackgroundResource(0);
			}

			if (position > 0) {
				pageIv[position - 1].setBackgroundResource(pages.getResourceId(
						position - 1, 0));
			}
		}

		// Recording the position is what lets the next call tell forward from backward movement.
		prePosition = position;

	}

	/**
	 * Drops every page background, then requests garbage collection; load() restores them all, so
	 * the owner calls these as a pair.
	 */
	public void clean() {
		for (int i = 0; i < pages.length(); i++) {
			pageIv[i].setBackgroundResource(0);
		}

		System.gc();
	}

	public void load() {
		for (int i = 0; i < pages.length(); i++) {
			pageIv[i].setBackgroundResource(pages.getResourceId(i, 0));
		}
	}

	/**
	 * Serves the prebuilt ImageViews directly. Each page's object is its view, so isViewFromObject
	 * is an identity check and destroyItem only detaches the view without discarding it.
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View v, int position, Object arg2) {
			((ViewPager) v).removeView(pageIv[position]);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return pageIv.length;
		}

		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(pageIv[position]);
			return pageIv[position];
		}

		@Override
		public boolean isViewFromObject(View v, Object arg1) {
			return v == arg1;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

	}

	/**
	 * Forwards a view click to the ButtonClickListener given to setOnButtonClickListener.
	 */
	class OnButtonClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			onButtonClickListener.onClick();
		}

	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Backgrounds change on the scroll-state change after a selection, not inside
		 * onPageSelected, so reloading happens once the swipe settles. count is reset on every
		 * state change.
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
			count = 0;
			if (hasPageSelected) {
				hasPageSelected = false;
				WelcomeView.this.setBackground(curPosition);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// count grows only while the scrolled page is the last one, tracking swipes past the
			// end.
			if (arg0 == pages.length() - 1) {
				count++;
			}
		}

		@Override
		public void onPageSelected(int position) {
			hasPageSelected = true;
			curPosition = position;

			try {
				// The listener goes on pageIv[2]; with fewer than three pages that index throws,
				// and the empty catch drops it, so no listener is set.
				if (position == pages.length() - 1 && pageIv != null
						&& pageIv[2] != null) {
					pageIv[2].setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// With no PageViewClickListener registered, the click is ignored.
							if (pageViewClickListener != null) {
								pageViewClickListener.onPageViewClick(v);
							}
						}
					});
				}
			} catch (Exception e) {
			}
		}

	}

	public void setOnButtonClickListener(ButtonClickListener bl) {
		onButtonClickListener = bl;
	}

	public void setPageViewClickListener(PageViewClickListener pageViewClickListener) {
		this.pageViewClickListener = pageViewClickListener;
	}

	private PageViewClickListener pageViewClickListener;

	public interface ButtonClickListener {
		public void onClick();

	}

	class ImageOnClickListener implements android.view.View.OnClickListener {
		int item;

		public void setItem(int item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
		}
	}

}
