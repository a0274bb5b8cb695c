package telnonia.com.cn.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import telnonia.com.cn.slidemenu.SlidingActivityBase;
import telnonia.com.cn.slidemenu.SlidingMenu;

/**
 * The older home's base: a support FragmentActivity whose content sits in a SlidingMenu, with the
 * view set by setBehindContentView as the menu behind it.
 */
public class BaseSlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View v) {
		slidingMenu.setContent(v);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		setContentView(v);
	}

	public void setBehindContentView(int id) {
		setBehindContentView(LayoutInflater.from(this).inflate(id, null));
	}

	public void setBehindContentView(View v) {
		slidingMenu.setMenu(v);
	}

	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		setBehindContentView(v);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		slidingMenu.showMenu();
	}

	public void setSlidingActionBarEnabled(boolean b) {
	}
}
