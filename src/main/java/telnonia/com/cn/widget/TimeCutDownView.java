/*
 * setTotalTime sets the seconds and shows them at once. start then posts tick on the main looper,
 * which takes one second off, redraws the text and posts itself again until zero. Detaching the
 * view removes any pending tick.
 */
package telnonia.com.cn.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Counts down the time left to pay an order, once a second, as "HH:mm:ss"; it stops at 00:00:00.
 */
public class TimeCutDownView extends AppCompatTextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                secondsLeft--;
                showTime();
                if (secondsLeft > 0) handler.postDelayed(this, 1000);
            }
        }
    };

    public TimeCutDownView(Context context) {
        super(context);
    }

    public TimeCutDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Seconds to count down from; a negative time counts as none. */
    public void setTotalTime(int seconds) {
        secondsLeft = Math.max(0, seconds);
        showTime();
    }

    public void start() {
        // Removing first keeps a second call to start from running two ticks at once, which would
        // count down twice a second; with no time left, nothing is posted.
        handler.removeCallbacks(tick);
        if (secondsLeft > 0) handler.postDelayed(tick, 1000);
    }

    private void showTime() {
        // For example, 3725 s shows as 01:02:05, since 3725 / 3600 = 1, 3725 / 60 % 60 = 2 and
        // 3725 % 60 = 5.
        setText(String.format(Locale.US, "%02d:%02d:%02d", secondsLeft / 3600, secondsLeft / 60 % 60, secondsLeft % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
