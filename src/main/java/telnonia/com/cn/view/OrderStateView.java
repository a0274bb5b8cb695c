/*
 * Draws an order's progress as a row of labelled dots joined by bars: dark text and green for
 * reached steps, gray for the rest. SetInfo must run before anything shows. It reads the display's
 * scaled density and size, scales the size fields once, picks the labels and lit count from the
 * state code, then requests a redraw. onMeasure reports the screen size captured by SetInfo, so
 * the view measures 0 by 0 until then.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;

import telnonia.com.cn.R;

/**
 * 详情页面 状态的可视化view
 */
public class OrderStateView extends View {

    /**
     * 左右留空
     */
    private float mLeft = 35, mRight = 35;

    /**
     * 左侧居中距离view上边距大小
     */
    private float mLineHeight = 25;


    /**
     * 屏幕宽度、高度
     */
    private int screenWidth, screenHeight;

    /**
     * 圆点大小
     */
    private float circleSize = 6;

    /**
     * 线条粗细
     */
    private float mLineBold = 3;

    /**
     * 每份之间距离
     */
    private float mPiceWidth;

    /**
     * 线的距离
     */
    private float mdivider = 30;
    /**
     * 字体大小
     */
    private int textSize = 15;

    /**
     * Label sets per state. Each set's length decides how many dots are drawn: four for the normal
     * flow, two for the cancelled one.
     */
    private static String[] order_undo = {"待护理", "未开始", "未完成", "待支付"};
    private static String[] order_done_notpay = {"待护理", "护理中", "已完成", "待支付"};
    private static String[] order_done_doing = {"待护理", "护理中", "未完成", "待支付"};
    private static String[] order_done_pay = {"待护理", "护理中", "已完成", "已支付"};
    private static String[] order_cancel = {"待护理", "已取消"};
    
    /**
     * Empty until SetInfo runs, so onDraw's loop draws nothing before then.
     */
    private String[] mShowState = new String[0];

    /**
     * 已点亮的状态个数
     */
    private int mBlackIndex = 0;

    public OrderStateView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public OrderStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Paint mPaintTextBlack, mPaintTextGray, mPaintLineFill, mPaintLineGray, mCircleText,
            mCircleStroke;

    /**
     * 屏幕密度
     */
    private float radio;

    public OrderStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置所有需要的信息
     * 
     * @param display
     * @param mState
     */
    public void SetInfo(Display display, String mState) {
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Scaled density is applied to every size, not only text, so the whole drawing grows with
        // the user's font scale as well as screen density.
        this.radio = dm.scaledDensity;

        init();
        // mState must not be null, since getShowState calls equals on it.
        getShowState(mState);
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();

        postInvalidate();

    }

    private boolean isInitData = false;

    /**
     * 初始所有属性
     */
    private void init() {
        // The flag keeps repeated SetInfo calls from multiplying the sizes again. textSize is an
        // int, so the compound assignment truncates: at density 1.5 it becomes 22 rather than
        // 22.5, while mLeft becomes 52.5.
        if (!isInitData) {
            mLeft *= radio;
            mRight *= radio;
            mLineHeight *= radio;
            circleSize *= radio;
            mLineBold *= radio;
            mdivider *= radio;
            textSize *= radio;

            isInitData = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        Log.i("OrderStateView", "onDraw");
        mPaintTextBlack = new Paint();
        mPaintTextBlack.setStyle(Paint.Style.FILL);
        mPaintTextBlack.setAntiAlias(true);
        mPaintTextBlack.setColor(Color.parseColor("#111111"));
        mPaintTextBlack.setTextSize(textSize);
        mPaintTextBlack.setTextAlign(Paint.Align.CENTER);

        mPaintTextGray = new Paint();
        mPaintTextGray.setStyle(Paint.Style.FILL);
        mPaintTextGray.setAntiAlias(true);
        mPaintTextGray.setColor(Color.parseColor("#dadada"));
        mPaintTextGray.setTextSize(textSize);
        mPaintTextGray.setTextAlign(Paint.Align.CENTER);

        mPaintLineFill = new Paint();
        mPaintLineFill.setStyle(Paint.Style.FILL);
        mPaintLineFill.setAntiAlias(true);
        mPaintLineFill.setColor(getResources().getColor(R.color.line_green));
        mPaintLineFill.setTextSize(textSize);
        mPaintLineFill.setTextAlign(Paint.Align.CENTER);

        mPaintLineGray = new Paint();
        mPaintLineGray.setStyle(Paint.Style.FILL);
        mPaintLineGray.setAntiAlias(true);
        mPaintLineGray.setColor(Color.parseColor("#dadada"));
        mPaintLineGray.setTextSize(textSize);
        mPaintLineGray.setTextAlign(Paint.Align.CENTER);

        mCircleText = new Paint();
        mCircleText.setStyle(Paint.Style.FILL);
        mCircleText.setAntiAlias(true);
        mCircleText.setColor(getResources().getColor(R.color.line_green));
        mCircleText.setStrokeWidth(4f);

        mCircleStroke = new Paint();
        mCircleStroke.setStyle(Paint.Style.STROKE);
        mCircleStroke.setAntiAlias(true);
        mCircleStroke.setColor(Color.parseColor("#dadada"));
        mCircleStroke.setStrokeWidth(4f);

        // Spacing between dot centres is the width left after both side margins, divided by the
        // number of gaps. Example: screen 1080 at density 3 gives margins of 105 each; with four
        // labels (1080 - 210) / 3 = 290, so dots sit at x = 105, 395, 685 and 975.
        mPiceWidth = (screenWidth - mLeft - mRight) / (mShowState.length - 1);
        for (int i = 0; i < mShowState.length; i++) {

            // Indices below mBlackIndex are reached steps and get a filled green dot plus a green
            // bar back to the previous dot, skipped for the first one. Each bar stops circleSize
            // short of both centres so it meets the dot edges, and is mLineBold thick, centred on
            // mLineHeight.
            if (i < mBlackIndex) {
                canvas.drawText(mShowState[i], mLeft + i * mPiceWidth, mLineHeight + mdivider,
                                mPaintTextBlack);
                canvas.drawCircle(mLeft + i * mPiceWidth, mLineHeight, circleSize, mCircleText);
                if (i != 0)
                    canvas.drawRect(mLeft + (i - 1) * mPiceWidth + circleSize, mLineHeight
                            - mLineBold / 2, mLeft + i * mPiceWidth - circleSize, mLineHeight
                            + mLineBold / 2, mPaintLineFill);
            } else {
                // Unreached steps get gray text and an outlined dot. Labels in both branches sit
                // mdivider below the dot centre, centred on it by the CENTER alignment.
                canvas.drawText(mShowState[i], mLeft + i * mPiceWidth, mLineHeight + mdivider,
                                mPaintTextGray);
                canvas.drawCircle(mLeft + i * mPiceWidth, mLineHeight, circleSize, mCircleStroke);
                canvas.drawRect(mLeft + (i - 1) * mPiceWidth + circleSize, mLineHeight - mLineBold
                        / 2, mLeft + i * mPiceWidth - circleSize, mLineHeight + mLineBold / 2,
                                mPaintLineGray);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(screenWidth, screenHeight);
    }

    private void getShowState(String mState) {
        // Codes 1 to 4 map to their label sets with that many steps lit. Any other code is treated
        // as cancelled, with both of its steps lit.
        if (mState.equals("1")) {
            mShowState = order_undo;
            mBlackIndex = 1;
        } else if (mState.equals("2")) {
            mShowState = order_done_doing;
            mBlackIndex = 2;
        } else if (mState.equals("3")) {
            mShowState = order_done_notpay;
            mBlackIndex = 3;
        } else if (mState.equals("4")) {
            mShowState = order_done_pay;
            mBlackIndex = 4;
        }else{
            mShowState = order_cancel;
            mBlackIndex = 2;
        }
    }
}
