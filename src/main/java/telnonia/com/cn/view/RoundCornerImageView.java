/*
 * Reuses CircleImageView's drawing and swaps in a rounded rectangle with a fixed corner radius as
 * the clip shape.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Shows its image with rounded corners (company logos, course pictures).
 */
public class RoundCornerImageView extends CircleImageView {

    private final float radius;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp converted to pixels, for example 18 px at density 3.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void buildClip(Path path, int w, int h) {
        // The rectangle covers the whole w by h area, so only the corners are cut.
        path.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }
}
