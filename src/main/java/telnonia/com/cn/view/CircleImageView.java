/*
 * Clips the drawing to the outline from buildClip, a circle by default, which subclasses can
 * override for other shapes.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows its image cut to the largest circle that fits the view (head photos).
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The outline the image is cut to, for a view of w by h. */
    protected void buildClip(Path path, int w, int h) {
        // E.g. a 200 by 100 view gives a circle of radius 50 centred at (100, 50).
        path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw, so a change of view size is picked up.
        clip.reset();
        buildClip(clip, getWidth(), getHeight());
        // Saved and restored so the clip applies only to the image and not to what is drawn later.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
