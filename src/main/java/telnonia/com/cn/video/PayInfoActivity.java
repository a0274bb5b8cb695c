/*
 * Confirms a course purchase and starts payment for the course passed in through start. A series
 * course (bindState true) lists its child courses, showing at most three until expanded; a single
 * course shows one card. The save button opens PayUtilDialog, whose callbacks start either an
 * Alipay order (server order first, then the Alipay SDK) or a WeChat payment. Alipay success comes
 * back through AliPayTask's listener, and WeChat success comes back as a WxPayResultEvent on
 * EventBus. Either one opens PaySucceeActivity with the course id and closes this screen. Both the
 * back button and the system back key ask for confirmation first.
 */
package telnonia.com.cn.video;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.pay.event.WxPayResultEvent;
import telnonia.com.cn.my.pay.model.AliPayTask;
import telnonia.com.cn.my.pay.model.WXPayTask;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.video.model.VideoCourseModle;
import telnonia.com.cn.view.NewResumeToastDialog;
import telnonia.com.cn.view.PayUtilDialog;
import telnonia.com.cn.view.RoundImageView2;

import wechat.WxApiHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 确认订单信息
 */
public class PayInfoActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.top)
    RelativeLayout top;
    @BindView(R.id.top_background)
    View topBackground;
    @BindView(R.id.view)
    LinearLayout view;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_price_lf)
    TextView tvPriceLf;
    @BindView(R.id.footor_price)
    TextView footorPrice;
    @BindView(R.id.footor)
    LinearLayout footor;
    @BindView(R.id.iv_img)
    RoundImageView2 ivImg;
    @BindView(R.id.item_title)
    TextView itemTitle;
    @BindView(R.id.tv_tag1)
    TextView tvTag1;
    @BindView(R.id.tv_tag2)
    TextView tvTag2;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.lay_course)
    RelativeLayout layCourse;
    @BindView(R.id.item_title_series)
    TextView itemTitleSeries;
    @BindView(R.id.tv_show_all)
    TextView tvShowAll;
    @BindView(R.id.lay_series_course)
    LinearLayout laySeriesCourse;
    @BindView(R.id.lay_series)
    LinearLayout laySeries;

    private VideoCourseModle modle;

    /**
     * Holds the child courses of a series; it is filled once in initData and read by
     * initSeriesCourses and the expand toggle.
     */
    private ArrayList<VideoCourseModle> videoModles = new ArrayList<>();
    private PayUtilDialog dialog;
    /**
     * True while the series list is expanded; it also drives the toggle's selected state.
     */
    private boolean isClick;

    /**
     * The only way this screen gets its course; initData reads the same "modle" extra and has no
     * fallback if it is absent.
     */
    public static void start(Context mContext, VideoCourseModle modle) {
        Intent intent = new Intent(mContext, PayInfoActivity.class);
        intent.putExtra("modle", modle);
        mContext.startActivity(intent);
    }

    @Override
    protected void initData() {
        modle = (VideoCourseModle) getIntent().getSerializableExtra("modle");
        // Requires the course and its course list to be non-null even for a single course, because
        // this runs before the bindState check.
        videoModles.addAll(modle.getCourseList());
        if (modle.getBindState()) {
            laySeries.setVisibility(View.VISIBLE);
            layCourse.setVisibility(View.GONE);
            // Collapsed view shows min(count, 3) rows. For example, 5 courses show 3 rows with the
            // toggle visible, and 2 courses show 2 rows with the toggle hidden.
            int size = videoModles.size() < 3 ? videoModles.size() : 3;
            if (videoModles.size() < 3) {
                tvShowAll.setVisibility(View.GONE);
            } else {
                tvShowAll.setVisibility(View.VISIBLE);
            }
            tvShowAll.setSelected(isClick);
            tvShowAll.setText("展开全部课程");
            initSeriesCourses(size);
            itemTitleSeries.setText(modle.getCourseName());
        } else {
            laySeries.setVisibility(View.GONE);
            layCourse.setVisibility(View.VISIBLE);
            itemTitle.setText(modle.getCourseName());
            ImageUtils.setImage(mContext, modle.getFrontCoverPic(), ivImg, R.drawable.image_placeholder);
            tvTag1.setText(modle.getTeacherValua());
            tvTag2.setText(modle.getCourseBindValue());
            tvDesc.setText(modle.getCourseLabel());
        }

        if (modle.getBindState()) {
            // A series counts all its child courses in the total line, while a single course
            // always counts as one; the price shown is the course's own price in both cases.
            tvPriceLf.setText("共" + videoModles.size() + "门，合计：");
        } else {
            tvPriceLf.setText("共1门，合计：");
        }
        tvPrice.setText(modle.getCoursePrice());
        footorPrice.setText("¥" + modle.getCoursePrice());
    }

    private void initSeriesCourses(int size) {
        // Clears the old rows first, so the toggle can call this again with a new size and rebuild
        // the list instead of adding to it.
        laySeriesCourse.removeAllViews();
        for (int i = 0; i < size; i++) {
            // Inflated without a parent; the row is attached afterwards by addView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_series, null);
            ImageView iv_img = view.findViewById(R.id.iv_img);
            TextView tv_type = view.findViewById(R.id.tv_type);
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            TextView tv_desc = view.findViewById(R.id.tv_desc);
            TextView tv_tag1 = view.findViewById(R.id.tv_tag1);
            TextView tv_tag2 = view.findViewById(R.id.tv_tag2);
            TextView tv_auth = view.findViewById(R.id.item_buy_num);
            TextView price_lf = view.findViewById(R.id.item_price_lf);
            TextView price = view.findViewById(R.id.item_price);

            VideoCourseModle bean = videoModles.get(i);
            tvTitle.setText(bean.getCourseName());
            tv_desc.setText(bean.getCourseLabel());
            tv_type.setText(bean.getCodeValue());
            // An isFree value of 0 replaces the price with a start-learning label and hides the
            // price prefix.
            if (bean.getIsFree() == 0) {
                price.setText("立即学习");
                price_lf.setVisibility(View.GONE);
            } else {
                price.setText(bean.getCoursePrice() + "");
                price_lf.setVisibility(View.VISIBLE);
            }
            ImageUtils.setImage(mContext, bean.getFrontCoverPic(), iv_img, R.drawable.image_placeholder);
            tv_tag1.setText(bean.getCourseBindValue());
            // The buyer count label is filled only when the enrollment number is positive, and is
            // otherwise blanked.
            if (bean.getEnrollNum() > 0) {
                tv_auth.setText(bean.getCourseBuyValue() + "人购买");
            } else {
                tv_auth.setText("");
            }
            // This overwrites the first tag set a few lines above, so the tags end up as teacher
            // value then bind value.
            tv_tag1.setText(bean.getTeacherValua());
            tv_tag2.setText(bean.getCourseBindValue());
            // The click opens the detail of the row's own course, captured in bean, not the
            // series.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailActivity.start(mContext, bean.getId());
                }
            });
            laySeriesCourse.addView(view);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_info);
        ButterKnife.bind(this);
        setStatus();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_back, R.id.save, R.id.tv_show_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                exitPay();
                break;
            case R.id.save:
                // The course id is passed on as an int, so it must parse as a decimal integer or
                // parseInt throws NumberFormatException.
                dialog = new PayUtilDialog(mContext, modle.getCourseName(), modle.getCoursePrice(), Integer.parseInt(modle.getId()));
                dialog.showPayDialog(footorPrice, listenerInterface);
                break;
            case R.id.tv_show_all:
                isClick = !isClick;
                // Collapsing goes back to min(count, 3) rows, the same rule initData uses.
                int size = videoModles.size() < 3 ? videoModles.size() : 3;
                tvShowAll.setSelected(isClick);
                if (isClick) {
                    tvShowAll.setText("收起全部课程");
                    initSeriesCourses(videoModles.size());
                } else {
                    initSeriesCourses(size);
                    tvShowAll.setText("展开全部课程");

                }
                break;
        }
    }

    @Override
    protected void initListener() {
        // EventBus registration happens here rather than in initView, and is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private PayUtilDialog.ClickListenerInterface listenerInterface = new PayUtilDialog.ClickListenerInterface() {
        @Override
        public void alipay() {
            // The order request is sent first and the pay dialog is closed at once; the result
            // comes back later in alipayResult's callbacks.
            alipayResult();
            dismiss();
        }

        @Override
        public void wxpay() {
            IWXAPI iwxapi = WxApiHolder.getInstance().getApi(PayInfoActivity.this);
            // Payment needs the installed WeChat app to report an API level at least
            // PAY_SUPPORTED_SDK_INT; if it is lower, a toast is shown and the pay dialog stays
            // open.
            boolean isPaySupported = iwxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
            if (!isPaySupported) {
                ToastDialog.showToast(mContext, "微信支付失败");
                return;
            }
            dismiss();
            showAlertDialog();
            // The outcome is not returned here; it arrives as a WxPayResultEvent handled by
            // onWxPayResultEvent.
            new WXPayTask(mContext, (String) SpUtil.getInstance().get("myuserid", ""), (modle.getId())).startCourseWXPay("");
        }
    };

    private void alipayResult() {
        HashMap<String, String> params = new HashMap<>();
        params.put("courseId", modle.getId());
        params.put("userId", (String) SpUtil.getInstance().get("myuserid", ""));
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "https://api.video.example/api/alipay/saveOrder", params, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    String code = jsonObject.optString("code");
                    // Only code "500" is treated as a server refusal and its msg is toasted. Any
                    // other code goes on to read data, and if data is absent getJSONObject throws,
                    // which leads to the catch and its connection-failure toast.
                    if (code.equals("500")) {
                        ToastDialog.showToast(mContext, jsonObject.optString("msg"));
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The order string the server built for the Alipay SDK is passed unchanged to
                    // AliPayTask.
                    String param = data.optString("param");
                    AliPayTask payTask = new AliPayTask(PayInfoActivity.this, param, false);
                    payTask.setOnPaySuccess(new AliPayTask.OnPaySuccessListener() {
                        @Override
                        public void success() {
                            // Alipay success takes the same path as WeChat success: the success
                            // screen gets the course id and this screen closes.
                            startActivity(new Intent(mContext, PaySucceeActivity.class).putExtra("courseId", modle.getId()));
                            finish();
                        }
                    });
                    payTask.startAliPay();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object obj) {
                ToastDialog.showToast(mContext, getString(R.string.pay_order_request_fail));
            }
        });
    }

    /**
     * 关闭支付弹框
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Subscribe
    public void onWxPayResultEvent(WxPayResultEvent event) {
        Logger.e("回调结果：" + event.isPaySuccess());
        // Failed or cancelled WeChat payments only log, leaving the user on this screen to retry.
        if (event.isPaySuccess()) {
            startActivity(new Intent(mContext, PaySucceeActivity.class).putExtra("courseId", modle.getId()));
            finish();
        }
    }

    /**
     * 返回按钮
     */
    public void exitPay() {
        String msg = "支付内容未完成，确认返回？";
        // This is a local confirmation dialog, separate from the pay-dialog field used by
        // dismiss().
        NewResumeToastDialog dialog = new NewResumeToastDialog(mContext, msg, "确定", "取消",
                1);
        // Prevents showing a window on an activity that is already finishing.
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setClickListenerInterface(new NewResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                // The screen closes only when the confirm comes from a dialog that is still
                // showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        exitPay();
    }
}
