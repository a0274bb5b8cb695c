/*
 * A bottom-sheet chooser that shares one web link card to WeChat chat, WeChat Moments, QQ or Sina
 * Weibo through the Umeng ShareAction API. The constructors store the texts and link, and
 * showChooseDialog builds the sheet. Each option checks that the target app is installed, then
 * calls one of four share methods that build the same UMWeb: share_url as the link, share_content
 * as the title, share_desc as the description and the launcher icon as the thumbnail. On a
 * successful share, if the shared-preference flag "isPositionShare" is set, the flag is cleared
 * and updateShare posts a share-log record built from the company user and position stored in
 * SpUtil.
 */
package telnonia.com.cn.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import telnonia.com.cn.R;
import telnonia.com.cn.company.dao.CompanyInfoDao;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.utils.CheckUtil;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;

import java.util.HashMap;

public class ShowShareDilog {
    private Activity activity;
    private String share_content;
    private String share_desc;
    private String sina_content;
    private String img_url;
    private String share_url;
    private int flag = 0;
    private int type = 0;

    private String friendsTitle;
    /**
     * Holds the chooser while it is shown; it is created in showChooseDialog, and a platform tap
     * dismisses it and sets it back to null.
     */
    private Dialog dialog;

    /**
     * With this constructor share_desc stays null, so the shared card is built with a null
     * description.
     */
    public ShowShareDilog(Activity activity, String share_content, String share_url) {
        this.share_content = share_content;
        this.activity = activity;
        this.share_url = share_url;
    }

    public ShowShareDilog(Activity activity, String share_content, String share_desc, String share_url) {
        this.share_content = share_content;
        this.activity = activity;
        this.share_url = share_url;
        this.share_desc = share_desc;
    }

    public ShowShareDilog(Activity activity, String share_content, String share_desc, String sina_content, String share_url, String img_url) {
        this.share_content = share_content;
        this.activity = activity;
        this.share_desc = share_desc;
        this.share_url = share_url;
        this.sina_content = sina_content;
        this.img_url = img_url;
    }

    /**
     * Only this constructor sets flag; the others leave it at 0.
     */
    public ShowShareDilog(Activity activity, String share_content, String share_desc, String sina_content, String share_url, String img_url, int flag) {
        this.share_content = share_content;
        this.activity = activity;
        this.share_desc = share_desc;
        this.share_url = share_url;
        this.sina_content = sina_content;
        this.img_url = img_url;
        this.flag = flag;
    }

    /**
     * Shares to SHARE_MEDIA.WEIXIN_CIRCLE; callers reach it only through the Moments option, which
     * has already checked that WeChat is installed.
     */
    private void sendToFriendsCircle() {

        UMImage thumb = new UMImage(activity, R.mipmap.ic_launcher);
        UMWeb web = new UMWeb(share_url);
        web.setTitle(share_content);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(share_desc);//描述
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // A missing key reads as false, so a position share is logged only when
                        // some other code has set the flag beforehand.
                        boolean isPositionShare = (boolean) SpUtil.getInstance().get("isPositionShare", false);
                        if (isPositionShare) {
                            // The flag is cleared before logging, so one flag setting produces at
                            // most one share-log request.
                            SpUtil.getInstance().put("isPositionShare", false);
                            updateShare();
                        }
                        // The success toast appears whether or not a log request was sent.
                        ToastDialog.showToast(activity, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastDialog.showToast(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastDialog.showToast(activity, "分享取消");
                    }
                })
                .share();
    }

    /**
     * Same card and callbacks as the Moments share, but sent to a WeChat chat through
     * SHARE_MEDIA.WEIXIN.
     */
    private void sendToWX() {
        UMImage thumb = new UMImage(activity, R.mipmap.ic_launcher);
        UMWeb web = new UMWeb(share_url);
        web.setTitle(share_content);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(share_desc);//描述
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        boolean isPositionShare = (boolean) SpUtil.getInstance().get("isPositionShare", false);
                        if (isPositionShare) {
                            SpUtil.getInstance().put("isPositionShare", false);
                            updateShare();
                        }
                        ToastDialog.showToast(activity, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastDialog.showToast(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastDialog.showToast(activity, "分享取消");
                    }
                })
                .share();
    }

    /**
     * Same card and callbacks, sent through SHARE_MEDIA.QQ.
     */
    private void shareToQQ() {
        UMImage thumb = new UMImage(activity, R.mipmap.ic_launcher);
        UMWeb web = new UMWeb(share_url);
        web.setTitle(share_content);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(share_desc);//描述
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        boolean isPositionShare = (boolean) SpUtil.getInstance().get("isPositionShare", false);
                        if (isPositionShare) {
                            SpUtil.getInstance().put("isPositionShare", false);
                            updateShare();
                        }
                        ToastDialog.showToast(activity, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastDialog.showToast(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastDialog.showToast(activity, "分享取消");
                    }
                })
                .share();
    }

    /**
     * Same card and callbacks, sent through SHARE_MEDIA.SINA, with title and description still
     * taken from share_content and share_desc.
     */
    private void shareToWeibo() {
        UMImage thumb = new UMImage(activity, R.mipmap.ic_launcher);
        UMWeb web = new UMWeb(share_url);
        web.setTitle(share_content);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(share_desc);//描述
        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        boolean isPositionShare = (boolean) SpUtil.getInstance().get("isPositionShare", false);
                        if (isPositionShare) {
                            SpUtil.getInstance().put("isPositionShare", false);
                            updateShare();
                        }
                        ToastDialog.showToast(activity, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastDialog.showToast(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastDialog.showToast(activity, "分享取消");
                    }
                })
                .share();
    }

    /**
     * Builds the share-log parameters from SpUtil, using "" as the default for company user id,
     * posId and posName. userType is fixed at "0" and fromSite at "1".
     */
    private void updateShare() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userType", "0");
        paramsMap.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        paramsMap.put("posId", SpUtil.getInstance().get("posId", "") + "");
        paramsMap.put("posName", SpUtil.getInstance().get("posName", "") + "");
        paramsMap.put("fromSite", "1");
        // Both callbacks are empty, so a failed log request is neither retried nor reported to the
        // user.
        CompanyInfoDao.shareLog(HttpNet.POST, "http://app.jobsite.example/mem/position/sharelog/save", paramsMap, new BaseCallBack() {
            @Override
            public void success(Object obj) {

            }

            @Override
            public void failed(Object obj) {

            }
        });
    }

    /**
     * Inflates the share layout, wires the cancel and platform options, then shows a dimmed dialog
     * that spans the full screen width at the bottom. Each call builds a new dialog and replaces
     * the dialog field.
     */
    public void showChooseDialog() {

        View popView = LayoutInflater.from(activity).inflate(R.layout.layout_popuwindow_share_new, null);
        popView.findViewById(R.id.tv_canael_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because the field may already have been set to null by a platform
                // option.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // INVISIBLE rather than GONE keeps the hidden option's space, so the other options keep
        // their positions in the layout.
        popView.findViewById(R.id.ll_community).setVisibility(View.INVISIBLE);
        popView.findViewById(R.id.ll_weixi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When WeChat is missing only a toast is shown; in both cases the sheet is
                // dismissed and the field cleared.
                if (CheckUtil.hasInstallWechat(activity)) {
                    sendToWX();
                } else {
                    ToastDialog.showToast(activity, "请安装微信");
                }
                // Dismissing fires the dismiss listener, which resets the window dim.
                dialog.dismiss();
                dialog = null;
            }
        });
        popView.findViewById(R.id.ll_pengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckUtil.hasInstallWechat(activity)) {
                    sendToFriendsCircle();
                } else {
                    ToastDialog.showToast(activity, "请安装微信");
                }
                dialog.dismiss();
                dialog = null;
            }
        });
        popView.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the WeChat options, with the QQ install check.
                if (!CheckUtil.hasInstallQQ(activity)) {
                    ToastDialog.showToast(activity, "请安装腾讯QQ");
                } else {
                    shareToQQ();
                }
                dialog.dismiss();
                dialog = null;
            }
        });
        popView.findViewById(R.id.ll_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern again, with the Weibo install check.
                if (!CheckUtil.hasInstallWeiBo(activity)) {
                    ToastDialog.showToast(activity, "请安装新浪微博");
                } else {
                    shareToWeibo();
                }

                dialog.dismiss();
                dialog = null;
            }
        });
        dialog = new Dialog(activity, R.style.MyDialog2);
        dialog.setCanceledOnTouchOutside(true);
        // Window features must be requested before setContentView; Android throws if content is
        // already set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);//隐藏标题

        dialog.setContentView(popView);
        final Window wm = dialog.getWindow();
        wm.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Half-strength dim behind the sheet while it is open.
        wm.setDimAmount(0.5f);

        WindowManager windowManager = wm.getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        // Reads the real display width so the sheet can span the whole screen.
        windowManager.getDefaultDisplay().getMetrics(d);

        WindowManager.LayoutParams wlp = wm.getAttributes();
        wlp.width = d.widthPixels;
        wlp.gravity = Gravity.BOTTOM;
        // The window animation is set before the attributes are applied and the dialog is shown.
        wm.setWindowAnimations(R.style.popupwindowAnimation);
        wm.setAttributes(wlp);
        dialog.show();
        // Registered after show(), which still works because the listener is only needed when the
        // dialog is later dismissed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the dim flag and resets the dim amount when the sheet closes, whichever
                // option closed it.
                wm.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                wm.setDimAmount(1.0f);
            }
        });
    }


}
