/*
 * Binds each attachment's small photo into a square cell of a NoScrollGridView and loads it
 * through ImageUtils with a placeholder. The cell size comes from the grid's measured width,
 * padding, column count and spacing.
 */
package telnonia.com.cn.bbs.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.bbs.model.AttachmentsBean;
import telnonia.com.cn.utils.CommonAdapter;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.ScreenUtils;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.ViewHolder;
import telnonia.com.cn.view.NoScrollGridView;

import java.util.List;

public class GridViewPicAdapter extends CommonAdapter<AttachmentsBean> {
	private NoScrollGridView mNoScrollGridView;

	public GridViewPicAdapter(Context context, int layoutId,
							  List<AttachmentsBean> datas, NoScrollGridView noScrollGridView) {
		super(context, layoutId, datas);
		mNoScrollGridView = noScrollGridView;
	}

	@Override
	public void convert(ViewHolder holder, AttachmentsBean item) {
		// A null attachment leaves the cell untouched.
		if (item != null) {
			ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) iv_pic
					.getLayoutParams();
			int column = mNoScrollGridView.getNumColumns();
			int horizontalSpacing = mNoScrollGridView.getHorizontalSpacing();
			// Grid width less both paddings and the gaps between columns, split evenly. E.g. 900
			// px wide, no padding, 3 columns and 15 px spacing give (900 - 30) / 3 = 290 px. This
			// needs the grid to have been laid out, since getWidth returns 0 before that.
			int width = (mNoScrollGridView.getWidth()
					- mNoScrollGridView.getPaddingLeft()
					- mNoScrollGridView.getPaddingRight() - (column - 1)
					* horizontalSpacing)
					/ column;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			iv_pic.setLayoutParams(params);

			ImageUtils.setImage(mContext, item.getSamllPhoto(), iv_pic,R.drawable.image_placeholder);
		}
	}

	private int getImgWidth(NoScrollGridView nsgv_pic_wrapper) {
		int width = ScreenUtils.getScreenWidth(mContext) - UIUtils.dip2Px(20) - UIUtils.dip2Px(3) * 3;
		width = width / 3;
		return width;
	}
}
