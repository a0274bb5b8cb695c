/*
 * A contract for a pull-to-refresh header that exposes its layout and height, and switches its
 * tips, arrow, progress bar and last-update text across the four state constants below.
 */
package telnonia.com.cn.view;

import android.view.View;
import android.view.animation.Animation;

public interface IPullDownElastic {
	int RELEASE_To_REFRESH	= 0;
	int PULL_To_REFRESH		= 1;
	int REFRESHING			= 2;
	int	DONE				= 3;
	View getElasticLayout();
	int	getElasticHeight();
	void setTips(String tips);
	void clearAnimation();
	void changeElasticState(int newState, boolean changePadTop);
	void setLastUpdateText(String updateText);
	void startAnimation(Animation anim);
	void showLastUpdate(int state);
	void showArrow(int state);
	void showProgressBar(int state);
}
