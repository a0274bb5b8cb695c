/*
 * Shows a series course identified by the courseId intent extra and lets the user enrol in it, pay
 * for it or open it. initData starts two independent requests whose responses may arrive in either
 * order. loadData fetches the detail and share fields, stores them in fields and renders them
 * through updateUI. loadSeriesCourses fetches the bound courses into videoModles and inflates one
 * clickable row per course into laySeries. The goto button either opens the purchased list
 * directly or attaches videoModles to modle and calls gotoNext, which posts an enrol request and
 * routes by the result code. A successful WxPayResultEvent, received through the EventBus
 * registration made in initListener, reloads the detail so the button reflects the new purchase.
 */
package telnonia.com.cn.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.pay.event.WxPayResultEvent;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.video.model.VideoCourseModle;
import telnonia.com.cn.view.CallPhoneToastDialog;
import telnonia.com.cn.view.ShowShareDilog;
import telnonia.com.cn.widget.BrowserView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 系列课详情页面
 */
public class CourseSeriesActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_goto)
    AppCompatTextView tvGoto;
    @BindView(R.id.item_price)
    TextView itemPrice;
    @BindView(R.id.item_disc_price)
    TextView itemDiscPrice;
    @BindView(R.id.item_buy_num)
    TextView itemBuyNum;
    @BindView(R.id.tv_title_desc)
    TextView tvTitleDesc;
    @BindView(R.id.tv_tag1)
    TextView tvTag1;
    @BindView(R.id.tv_tag2)
    TextView tvTag2;
    @BindView(R.id.tv_tag3)
    TextView tvTag3;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.lay_series)
    LinearLayout laySeries;
    @BindView(R.id.webview)
    BrowserView webview;
    @BindView(R.id.tv_consulting)
    TextView tvConsulting;

    private String courseId = "";
    /**
     * Bound courses collected by loadSeriesCourses; they are set on modle before gotoNext so the
     * later pages receive them with it.
     */
    ArrayList<VideoCourseModle> videoModles = new ArrayList<>();
    /**
     * Stays null until a detail response parses, so goto clicks do nothing before then.
     */
    private VideoCourseModle modle;
    /**
     * shareUrl, mainTitle and negativeTitle stay empty until a detail response with code 200 fills
     * them; the share dialog is built from whatever they hold when clicked.
     */
    String shareUrl = "";
    String mainTitle = "";
    String negativeTitle = "";

    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra("courseId");
        loadData();
        // Runs alongside loadData without waiting for it, so the series rows may appear before or
        // after the detail.
        loadSeriesCourses();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_course_series);
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        // Paired with the unregister in onDestroy; without it onWxPayResultEvent would never be
        // called.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.tv_back, R.id.iv_share, R.id.tv_more, R.id.tv_goto, R.id.tv_consulting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_share:
                new ShowShareDilog(this, mainTitle, negativeTitle, shareUrl).showChooseDialog();
                break;
            case R.id.tv_more:
                // The more link opens the full paged list of the same bound courses.
                CourseListActivity.start(mContext, courseId);
                break;
            case R.id.tv_consulting:
                //咨询
                showDialog("4000000000");
                break;
            case R.id.tv_goto:
                if (modle == null) {
                    break;
                }
                // Only an enrollState of exactly 1 skips the enrol request; every other value goes
                // through gotoNext.
                if (modle.getEnrollState() == 1) {  //已经购买，直接去学习列表
                    PurchasedSeriesListActivity.start(mContext, courseId, modle.getCourseName());
                } else {
                    modle.setCourseList(videoModles);
                    gotoNext();
                }
                break;
        }
    }

    private void showDialog(final String phone) {
        final Dialog dialog = new CallPhoneToastDialog(mContext, "拨打", phone);
        // The listener is attached after show(), and both callbacks check isShowing so a dialog
        // that is already dismissed does nothing.
        dialog.show();
        ((CallPhoneToastDialog) dialog).setClickListenerInterface(new CallPhoneToastDialog.ClickListenerInterface() {

            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    // The dialer is opened only while the dialog is still up, and the dialog is
                    // closed afterwards.
                    callPhone(phone);
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * 拨打电话
     */
    private void callPhone(String tel) {
        Uri uri = Uri.parse("tel:" + tel);
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // The NEW_TASK flag makes the dialer start in its own task rather than on this activity's
        // back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void gotoNext() {
        HashMap<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        // The stored user id defaults to an empty string, and appending an empty string turns
        // whatever value is stored into a String.
        map.put("userId", SpUtil.getInstance().get("myuserid", "") + "");
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST,
                "http://lessons.example/api/userCourseRel/enroll", map, new BaseCallBack() {
                    @Override
                    public void success(Object response) {
                        try {
                            String s = response.toString();
                            String code = JsonUitl.getJson(s, "code");
                            // Routing by code: 200 opens the purchased list, 201 opens the payment
                            // page with modle, 202 opens the existing order whose orderId is read
                            // from data, and any other code shows the server message as a toast.
                            if (code.equals("200")) {
                                //已购买直接进入内容列表页面
                                PurchasedSeriesListActivity.start(mContext, courseId, modle.getCourseName());
                            } else if (code.equals("201")) {
                                if (modle == null) {
                                    return;
                                }
                                //需要付费，去支付页面
                                PayInfoActivity.start(mContext, modle);
                            } else if (code.equals("202")) {
                                //去订单页面继续支付
                                String orderId = JsonUitl.getJson(JsonUitl.getJson(s, "data"), "orderId");
                                OrderInfoActivity.start(mContext, orderId, 1);
                            } else {
                                ToastDialog.showToast(mContext, JsonUitl.getJson(s, "msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(Object error) {

                    }
                });
    }

    private void loadData() {
        // The progress dialog is dismissed in both callbacks, so it closes whether or not the
        // request succeeds.
        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SpUtil.getInstance().get("myuserid", "") + "");
        map.put("courseId", courseId);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST,
                "http://lessons.example/api/course/detail", map, new BaseCallBack() {
                    @Override
                    public void success(Object response) {
                        dismissDialog();
                        String result = response.toString();
                        String code = JsonUitl.getJson(result, "code");
                        // A non-200 code only closes the dialog and leaves the fields and views as
                        // they were.
                        if (code.equals("200")) {
                            String tmp = JsonUitl.getJson(result, "data");
                            String courseJson = JsonUitl.getJson(tmp, "course");
                            shareUrl = JsonUitl.getJson(tmp, "shareUrl");
                            mainTitle = JsonUitl.getJson(tmp, "mainTitle");
                            negativeTitle = JsonUitl.getJson(tmp, "negativeTitle");
                            // The share icon is shown only when a main title came back, so sharing
                            // is not offered without one.
                            if (TextUtils.isEmpty(mainTitle)) {
                                ivShare.setVisibility(View.GONE);
                            } else {
                                ivShare.setVisibility(View.VISIBLE);
                            }
                            // modle is replaced on every successful load, including the reload
                            // after a payment event, and updateUI renders the new copy.
                            modle = (VideoCourseModle) JsonUitl.StringToObject(courseJson, VideoCourseModle.class);
                            updateUI(modle);
                        }
                    }

                    @Override
                    public void failed(Object error) {
                        dismissDialog();
                    }
                });
    }

    public static void start(Context context, String courseId) {
        Intent starter = new Intent(context, CourseSeriesActivity.class);
        starter.putExtra("courseId", courseId);
        context.startActivity(starter);
    }

    /**
     * 加载系列课
     */
    private void loadSeriesCourses() {
        HashMap<String, String> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("pageNo", "1");
        params.put("pageSize", "0");
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST,
                "https://lessons.example/api/course/bindList", params, new BaseCallBack() {
                    @Override
                    public void success(Object response) {
                        try {
                            String s = response.toString();
                            String code = JsonUitl.getJson(s, "code");
                            if (code.equals("200")) {
                                String tmp = JsonUitl.getJson(s, "data");
                                String json = JsonUitl.getJson(tmp, "course");
                                // A course value equal to the text null ends the callback without
                                // adding any rows.
                                if (json.equals("null")) {
                                    return;
                                }
                                List<VideoCourseModle> list = (List<VideoCourseModle>) JsonUitl.stringToList(json, VideoCourseModle.class);
                                if (list.size() > 0) {
                                    // The loop walks all of videoModles, not just this response,
                                    // so each call inflates a row for every course collected so
                                    // far; initData is the only caller here.
                                    videoModles.addAll(list);
                                    for (int i = 0; i < videoModles.size(); i++) {
                                        // The row is inflated with no parent, so laySeries
                                        // supplies its layout params when it is added.
                                        View v = LayoutInflater.from(mContext).inflate(R.layout.item_video_series, null);
                                        ImageView icon = (ImageView) v.findViewById(R.id.iv_img);
                                        TextView tag = (TextView) v.findViewById(R.id.tv_type);
                                        TextView title = (TextView) v.findViewById(R.id.tvTitle);
                                        TextView tvDesc = (TextView) v.findViewById(R.id.tv_desc);
                                        TextView tvTag1 = (TextView) v.findViewById(R.id.tv_tag1);
                                        TextView tvTag2 = (TextView) v.findViewById(R.id.tv_tag2);
                                        TextView tvBuyNum = (TextView) v.findViewById(R.id.item_buy_num);
                                        TextView tvPrice = (TextView) v.findViewById(R.id.item_price);

                                        // The course is captured as a final local so each row's
                                        // click listener opens its own course id.
                                        final VideoCourseModle item = videoModles.get(i);
                                        title.setText(item.getCourseName());
                                        tag.setText(item.getCodeValue());
                                        tvDesc.setText(item.getCourseLabel());
                                        tvPrice.setText(item.getCoursePrice());
                                        ImageUtils.setImage(mContext, item.getFrontCoverPic(), icon, R.drawable.image_placeholder);
                                        tvBuyNum.setText(item.getCourseBuyValue());

                                        tvTag1.setText(item.getTeacherValua());
                                        tvTag2.setText(item.getCourseBindValue());
                                        v.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CourseDetailActivity.start(mContext, item.getId());
                                            }
                                        });
                                        laySeries.addView(v);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(Object error) {
                    }
                });
    }

    private void updateUI(VideoCourseModle modle) {
        // The detail response can arrive after the activity has started finishing, and in that
        // case the views are left alone.
        if (isFinishing()) {
            return;
        }
        ImageUtils.setImage(mContext, modle.getCourseTopPic(), ivTitle, R.drawable.image_placeholder);
        tvTitle.setText(modle.getCourseName());

        // The button text depends on two flags. An enrollState of 0 gives one of the two
        // not-enrolled texts, chosen by whether isFree is 0. Any other enrollState also switches
        // the button to the purchased background and picks one of the two enrolled texts the same
        // way.
        if (modle.getEnrollState() == 0) {
            if (modle.getIsFree() == 0) {
                tvGoto.setText("立即学习");
            } else {
                tvGoto.setText("立即购买");
            }
        } else {
            tvGoto.setBackgroundResource(R.drawable.select_btn_buyed);
            if (modle.getIsFree() == 0) {
                tvGoto.setText("继续学习");
            } else {
                tvGoto.setText("已购买去学习");
            }
        }
        // A free course shows only the free label, and the buy count and struck-through original
        // price keep their layout values.
        if (modle.getIsFree() == 0) {
            itemPrice.setText("免费");
        } else {
            itemPrice.setText("¥" + modle.getCoursePrice());
            itemBuyNum.setText(modle.courseBuyValue);
            // An original price written as either 0.00 or 0 hides the struck-through price; any
            // other text is shown after the currency sign.
            if (modle.getPrimaryPrice().equals("0.00") || modle.getPrimaryPrice().equals("0")) {
                itemDiscPrice.setVisibility(View.GONE);
            } else {
                itemDiscPrice.setVisibility(View.VISIBLE);
                itemDiscPrice.setText("¥" + modle.getPrimaryPrice());
                itemDiscPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            }
        }

        tvTitleDesc.setText(modle.getCourseLabel());
        tvTag1.setText(modle.getTeacherValua());
        tvTag2.setText(modle.getCourseBindValue());
        tvTag3.setText(modle.getCodeValue());
        // The second tag is hidden when the bind value is empty, so no blank tag is left in the
        // row of tags.
        if (TextUtils.isEmpty(modle.getCourseBindValue())) {
            tvTag2.setVisibility(View.GONE);
        } else {
            tvTag2.setVisibility(View.VISIBLE);
        }
        String html = modle.getCourseContent();
        if (!TextUtils.isEmpty(html) && webview != null) {
            // Content that has no paragraph tag is wrapped in one. Both forms scale images to the
            // full width and remove the body margin so the content fits the view.
            if (html.contains("<p>")) {
                html = "<html><head><style>img{width:100% !important;}</style></head><body style='margin:0;padding:0'>" + html + "</body></html>";
            } else {
                html = "<html><head><style>img{width:100% !important;}</style></head><body style='margin:0;padding:0'><p>" + html + "</p></body></html>";
            }
            // A null base URL means relative links and image paths in the content have no base to
            // resolve against.
            webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering on destroy stops events from reaching a finished activity.
        EventBus.getDefault().unregister(this);
    }

    //接收通知并处理
    @Subscribe
    public void onWxPayResultEvent(WxPayResultEvent event) {
        Logger.e("回调结果：" + event.isPaySuccess());
        // Only a successful payment reloads the detail; a failed one is just logged.
        if (event.isPaySuccess()) {
            loadData();
        }
    }
}
