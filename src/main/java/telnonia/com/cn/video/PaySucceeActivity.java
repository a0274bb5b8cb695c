/*
 * Shows a payment-success screen that counts down from 5 and then opens the course center for the
 * paid course, if a course id came in the intent, before closing itself. A Timer thread ticks once
 * a second and hands each remaining count to countDownHandler on the main thread; an arg1 of 0
 * triggers the jump. The go button does the same jump at once, and back only closes the screen.
 * onDestroy drops the handler and cancels the timer so no late tick navigates.
 */
package telnonia.com.cn.video;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付成功
 */
public class PaySucceeActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_goto)
    TextView tvGoto;
    private String courseId;

    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra("courseId");
        recordTime();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.iv_back, R.id.tv_goto})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_goto:
                if (!TextUtils.isEmpty(courseId)) {
                    CourseCenterActivity.start(mContext, courseId);
                }
                finish();
                break;
        }
    }

    protected Timer timer;

    //时间统计
    public void recordTime() {
        if (timer == null) {
            timer = new Timer();
        }

        // Ticks at 0, 1, …, 5 seconds send 5, 4, 3, 2, 1, 0. At 6 seconds time is -1, so the timer
        // cancels itself unless onDestroy has already done so.
        TimerTask timerTask = new TimerTask() {
            private int time = 5;

            @Override
            public void run() {
                if (time < 0) {
                    timer.cancel();
                    timer = null;
                    return;
                }
                Handler handler = countDownHandler;
                // The handler field is nulled in onDestroy, so ticks after that are dropped
                // instead of touching a destroyed screen.
                if (handler == null) {
                    return;
                }
                handler.obtainMessage(0, time, 0).sendToTarget();
                time--;
            }
        };

        timer.schedule(timerTask, 0, 1000);
    }

    Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Count 0 is the last tick and jumps; every other count just updates the label.
            if (msg.arg1 == 0) {
                if (!TextUtils.isEmpty(courseId)) {
                    CourseCenterActivity.start(mContext, courseId);
                }
                finish();
            } else {
                tvTime.setText(String.valueOf(msg.arg1) + "S后自动跳转");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
