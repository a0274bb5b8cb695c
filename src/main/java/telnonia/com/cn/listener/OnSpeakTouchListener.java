/*
 * Turns a button into hold-to-talk recording. A long press starts VoiceUtil recording, opens a
 * SpeakDialog and starts a Timer that ticks every 200 ms, counting timeLast and pushing the volume
 * level to the dialog through handler. onTouch follows the finger: dragging more than 50 px above
 * the button marks the take as cancelled, and lifting the finger calls stopRecord. stopRecord
 * tears down dialog, timer and recorder, then warns, deletes the file or hands path and seconds to
 * SendVoiceListener. Returning false from onTouch leaves the button's own handling, and with it
 * long-press detection, in place.
 */
package telnonia.com.cn.listener;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.SpeakDialog;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.VoiceUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class OnSpeakTouchListener implements View.OnTouchListener {
    public interface UpdateVoiceStateListener {
        void updateVoice(int tag);
    }

    public interface SendVoiceListener {
        void sendVoice(String voiceFile, int length);
    }

    /**
     * getY is relative to the view, so a value below this means the finger is more than 50 px
     * above the button's top edge.
     */
    private static final float Y_LENGTH = -50f;
    private Button speakBtn;
    /**
     * Last y at which the dialog state flipped; it makes setState run only when the finger crosses
     * the line, and it is not reset between recordings.
     */
    private float lastY = 0;

    public OnSpeakTouchListener(Activity context, Button speakBtn,
                                SendVoiceListener listener) {
        this.context = context;
        this.listener = listener;
        this.speakBtn = speakBtn;
        this.voiceUtil = new VoiceUtil(context);

        // Recording starts only on a long press; returning false leaves the long click unconsumed.
        speakBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                L.e("--onLongClick--");
                startRecord();
                return false;
            }
        });
    }

    private Activity context;
    /**
     * Counts 200 ms ticks, so 5 ticks make one second.
     */
    private int timeLast = 0;
    private SendVoiceListener listener;
    private SpeakDialog speakDialog;
    /**
     * Bound to the thread that builds this listener; Timer ticks run on the Timer thread and post
     * their UI work through it.
     */
    private Handler handler = new Handler();
    private Timer timer;
    private VoiceUtil voiceUtil;
    /**
     * Set while the finger is above the line; read on release to choose between cancel and send.
     */
    private boolean isCancel = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float crtY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 手指按下！
                L.d("--Action--down--");
                break;
            case MotionEvent.ACTION_UP:// 手指松开！
                // Every release calls stopRecord; when voiceUtil is already null it only resets
                // the button.
                if (isCancel) {
                    stopRecord(false);
                } else {
                    stopRecord(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:// 手指移动
                if (speakDialog != null) {
                    // Example, with lastY 0: a move to -60 flags cancel, sets state 1 and stores
                    // -60; -70 changes nothing; back to -10 clears the flag and sets state 0.
                    if (event.getY() < Y_LENGTH) {
                        isCancel = true;
                        if (lastY >= Y_LENGTH) {
                            lastY = crtY;
                            speakDialog.setState(1);
                        }
                    } else {
                        if (lastY <= Y_LENGTH) {
                            isCancel = false;
                            lastY = crtY;
                            speakDialog.setState(0);
                        }
                    }
                }
                break;
        }
        return false;
    }

    private void startRecord() {
        if (speakBtn != null) {
            speakBtn.setSelected(true);
            speakBtn.setText("正在录音");
        }

        // A previous stopRecord nulls voiceUtil, so each recording after the first gets a new
        // VoiceUtil.
        if (voiceUtil == null) {
            voiceUtil = new VoiceUtil(context);
        }
        timeLast = 0;
        // Clears any cancel flag left by the previous drag.
        isCancel = false;
        timer = new Timer();
        TimerTask recordTimerTask = new TimerTask() {
            @Override
            public void run() {
                timeLast++;
                // 300 ticks of 200 ms is 60 s; the task keeps ticking until stopRecord cancels the
                // timer, and later stop posts find voiceUtil null and only reset the button.
                if (timeLast >= 300) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastDialog.showToast(context, "说话时间已达60s");
                            stopRecord(true);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (speakDialog != null) {
                                int degree = 0;
                                if (voiceUtil != null)
                                    degree = voiceUtil.getVolumnDegree();
                                speakDialog.setVolumnDegree(degree);
                            }
                        }
                    });
                }
            }
        };
        // First tick with no delay, then one every 200 ms.
        timer.schedule(recordTimerTask, 0, 200);
        voiceUtil.startRecord();
        speakDialog = new SpeakDialog(context);
        speakDialog.show();
    }

    private void stopRecord(boolean isSend) {
        if (speakBtn != null) {
            speakBtn.setSelected(false);
            speakBtn.setText("长按说话");
        }

        if (speakDialog != null && speakDialog.isShowing()) {
            speakDialog.dismiss();
        }
        // Dropped so later move events skip the dialog logic.
        speakDialog = null;
        if (voiceUtil != null) {
            voiceUtil.stopRecordVoice();
            String voicePath = voiceUtil.getVoiceFile();
            // The tick count is captured before timeLast is reset; the timer is cancelled only
            // inside this branch.
            int time = timeLast;
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            timer = null;
            timeLast = 0;
            voiceUtil = null;

            // Below 5 ticks, under one second, the warning shows and nothing is sent.
            if (time < 5) { // 时间太短。大于1秒才发送
                showWarnToast();
            } else {
                if (!isSend) {
                    L.i("--cancel--send--voice--");
                    // A cancelled take of a second or more has its file deleted and nothing is
                    // sent.
                    File file = new File(voicePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    return;
                }
                if (listener != null) {
                    // 计时间隔为200ms，换算为秒
                    if (time > 300) {
                        time = 60;
                    } else {
                        // Example: 37 ticks give 37 / 5 = 7 s with integer division; 300 ticks
                        // give 60.
                        time = time / 5;
                    }
                    listener.sendVoice(voicePath, time);
                } else {
                    L.e("--send voice listener is null--");
                }
            }
        }
    }

    void showWarnToast() {
        // Builds a custom toast view with the icon above the white text on a padded background,
        // shown centered.
        Toast toast = new Toast(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(20, 20, 20, 20);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.icon_chat_talk_no);

        TextView mTv = new TextView(context);
        mTv.setText("时间太短   录音结束");
        mTv.setTextSize(14);
        mTv.setTextColor(Color.WHITE);

        linearLayout.addView(imageView);
        linearLayout.addView(mTv);

        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(R.drawable.record_bg);
        toast.setView(linearLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
