/*
 * Builds share page addresses for positions, resumes, companies and videos by appending ids to one
 * fixed host, with no URL encoding of the ids. It also starts two kinds of sharing: the forum's
 * new-post screen, given the position inside a Bundle extra, and a WeChat mini program launch
 * through the app id from string resources.
 */
package telnonia.com.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import telnonia.com.cn.R;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.bbs.view.PublishDynamicActivity;

/**
 * Addresses of the shared pages (position, resume, company, video) and sharing into the forum
 * and the WeChat mini program.
 */
public class ShareUtil {
    private static final String SHARE_HOST = "http://m.jobsite.example";
    /**
     * Created on the first getInstance call with the application context and kept for the process;
     * the public constructor still allows separate instances bound to other contexts.
     */
    private static ShareUtil instance;
    private Context mContext;

    public ShareUtil(Context context) {
        mContext = context;
    }

    public static ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil(PrintApplication.getInstance());
        }
        return instance;
    }

    public String getTargetUrl(int posId) {
        return SHARE_HOST + "/position/detail?posId=" + posId;
    }

    public String getResumeUrl(String resId) {
        return SHARE_HOST + "/resume/detail?resId=" + resId;
    }

    public String getUrl(String memId) {
        return SHARE_HOST + "/company/detail?memId=" + memId;
    }

    public String getCompanyVideoUrl(String memId, String videoId) {
        return SHARE_HOST + "/company/video?memId=" + memId + "&id=" + videoId;
    }

    public String getVideoUrl(String videoId, String typeId) {
        return SHARE_HOST + "/video/detail?id=" + videoId + "&typeId=" + typeId;
    }

    /** Opens the forum's new-post page filled with the position's text. */
    public void shareToCommunity(Activity activity, String content, int posId, String posName) {
        Bundle bundle = new Bundle();
        bundle.putString(PublishDynamicActivity.EXTRA_SHARE_POST_CONTENT, content);
        bundle.putInt(PublishDynamicActivity.EXTRA_SHARE_POST_ID, posId);
        bundle.putString(PublishDynamicActivity.EXTRA_SHARE_POST_NAME, posName);
        Intent intent = new Intent(activity, PublishDynamicActivity.class);
        // The three fields travel inside one Bundle under EXTRA_SHARE_POST, not as separate intent
        // extras.
        intent.putExtra(PublishDynamicActivity.EXTRA_SHARE_POST, bundle);
        activity.startActivity(intent);
    }

    /** Opens the WeChat mini program userName at path. */
    public void WXLaunchMiniProgram(String userName, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, mContext.getString(R.string.wx_app_id));
        // Without WeChat installed, only a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            ToastDialog.showToast(mContext, "请先安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // Targets the released mini program, not a development or preview build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
