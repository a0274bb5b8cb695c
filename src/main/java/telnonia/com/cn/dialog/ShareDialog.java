/*
 * Builds share text and a link, either for the app (type 0) or for one job posting (type 1, taken
 * from the CompanyDetail given to setShareInfo). It sends them to WeChat chat, WeChat Moments, QQ,
 * Sina Weibo through UMSnsService, or an SMS composer. init registers the WeChat API once at
 * construction, and every later send uses that wxAPI. For type 1, setShareInfo must be called
 * before a button is tapped, or the text and link come out empty. Every click closes the dialog,
 * whatever the target.
 */
package telnonia.com.cn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.api.sns.UMSnsService;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.CompanyDetail;
import telnonia.com.cn.newversion.DoctorLoginActivity;
import telnonia.com.cn.qq.BaseUIListener;
import telnonia.com.cn.util.ToastDialog;

import java.util.List;

import org.json.JSONObject;

/**
 *@func 分享
 *
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	private CompanyDetail shareInfo;
	private int type = 0;// type=0:分享app, type=1:分享职位
	private Activity context;
	private IWXAPI wxAPI;

	/**
	 * This constructor uses the default dialog style; the other one takes a custom theme. Both
	 * store type before init, because init reads it for the title.
	 */
	public ShareDialog(Activity context, int type) {
		super(context, R.style.my_dialog);
		this.type = type;
		this.context = context;
		init();
	}

	public ShareDialog(Activity context, int theme, int type) {
		super(context, theme);
		this.type = type;
		this.context = context;
		init();
	}

	private void init() {
		setContentView(R.layout.share_pos);
		Window dialogWindow = getWindow();
		WindowManager m = context.getWindowManager();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		DisplayMetrics dms = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(dms);
		// The width is 90% of the screen width, so 720 px gives 648 px. Unlike the password
		// dialog, the window stays fully opaque and a tap outside closes it.
		p.width = (int) (dms.widthPixels * 0.9); // 宽度为屏幕的0.9(因为还要除去一部分边界)
		p.alpha = 1.0f; // 设置本身透明度
		dialogWindow.setAttributes(p);
		this.setCanceledOnTouchOutside(true);
		// Only type 1 gets a new title; other types keep the title from the layout.
		if (type == 1) {
			TextView title = (TextView) findViewById(R.id.share_layout_title);
			title.setText(context.getString(R.string.share_post_to));
		}
		findViewById(R.id.sina_share).setOnClickListener(this);
		findViewById(R.id.wechat_share).setOnClickListener(this);
		findViewById(R.id.wxcircle_share).setOnClickListener(this);
		findViewById(R.id.qq_share).setOnClickListener(this);
		findViewById(R.id.sms_share).setOnClickListener(this);
		regToWx();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat_share:// 微信
			if(hasInstallWechat()){
				sendToWX();
			}else{
				ToastDialog.showToast(context, "请安装微信");
			}
			
			break;

		case R.id.wxcircle_share:// 朋友圈
			if(hasInstallWechat()){
				sendToFriendsCircle();
			}else{
				ToastDialog.showToast(context, "请安装微信");
			}
			
			break;

		case R.id.qq_share:// QQ
			shareToQQ();
			break;

		case R.id.sina_share:// 微博
			shareToSinaWeibo();
			break;

		case R.id.sms_share:// 短信
			shareToSms();
			break;

		default:
			break;
		}
		// Runs after every branch, including unknown ids and the "install WeChat" toast, so one
		// tap always closes the dialog.
		dismiss();
	}

	public void setShareInfo(CompanyDetail shareInfo) {
		this.shareInfo = shareInfo;
	}

	/**
	 * 分享到新浪微博
	 */
	private void shareToSinaWeibo() {
		UMSnsService.shareToSina(context, setShareContent(), null);
	}

	/**
	 * 判断是否安装微信客户端
	 * @return flag:true,已安装，false:未安装
	 */
	private boolean hasInstallWechat() {
		// Scans every installed package, not only launchable apps. Packages with FLAG_SYSTEM set
		// are skipped, so a copy of the WeChat package installed as a system app counts as not
		// installed. The loop keeps going after a match, and true is returned only when a
		// non-system package named com.tencent.mm exists.
		boolean flag = false;
		// 获取packagemanager
		PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pklist = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pklist.size(); i++){
			PackageInfo pak = pklist.get(i);
			// 判断是否为非系统预装的应用，如果为系统自带的则flag=1，不是则flag=0
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0){
				// 判断安装类别
				if (pak.applicationInfo.packageName.equals("com.tencent.mm")) {
					flag = true;
				}
			}
		}
		System.out.println("has wechat app:" + flag);
		return flag;
	}

	/**
	 * 微信 发送到朋友
	 */
	private void sendToWX() {
		// The text is sent both as the text object and as the description. This method and
		// sendToFriendsCircle differ only in scene: WXSceneSession sends to a chat, and
		// WXSceneTimeline posts to Moments.
		WXTextObject textObj = new WXTextObject();
		String content = setShareContent();
		textObj.text = content;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = content;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		// 微信好友：req.scene = WXSceneSession;朋友圈：req.scene =
		// WXSceneTimeline;收藏：WXSceneFavorite;
		req.scene = SendMessageToWX.Req.WXSceneSession;// 微信好友
		wxAPI.sendReq(req);// 发射到微信
	}

	/**
	 * 发送到朋友圈
	 */
	private void sendToFriendsCircle() {
		WXTextObject textObj = new WXTextObject();
		String content = setShareContent();
		textObj.text = content;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = content;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		// 微信好友：req.scene = WXSceneSession;朋友圈：req.scene =
		// WXSceneTimeline;收藏：WXSceneFavorite;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;// 朋友圈
		wxAPI.sendReq(req);// 发射到微信
	}

	/**
	 * Appends the current millisecond time to the type as a unique transaction tag for the
	 * request, e.g. "text" with 12345 gives "text12345"; a null type gives the bare time.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 初始化微信
	 */
	private void regToWx() {
		// The last argument, true, asks the SDK to check signatures. registerApp must run before
		// sendReq so that requests are sent under this app id.
		wxAPI = WXAPIFactory.createWXAPI(context,
				"YOUR_WECHAT_APP_ID", true);
		wxAPI.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * qq 分享
	 */
	private void shareToQQ() {

		// Creates a new Tencent instance on each share. The two branches differ only in title. A
		// type other than 0 or 1 sends an empty bundle.
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.context);
		Bundle params = new Bundle();
		if (type == 0) {
			params.putString("title", "分享应用【示例招聘平台】：");
			params.putString("imageUrl",
					"http://img1.ph.126.net/G4o9uc0TniyG93zNn73G5Q==/6631363534326343483.png");
			params.putString("targetUrl", getShareUrl());
			params.putString("summary", setShareContent());
			params.putString("site", "示例招聘平台YOUR_QQ_APP_ID");
		} else if (type == 1) {// 分享职位
			params.putString("title", "示例招聘平台职位分享：");
			params.putString("imageUrl",
					"http://img1.ph.126.net/G4o9uc0TniyG93zNn73G5Q==/6631363534326343483.png");
			params.putString("targetUrl", getShareUrl());
			params.putString("summary", setShareContent());
			params.putString("site", "示例招聘平台YOUR_QQ_APP_ID");
		}
		// Cancel and doComplete do nothing. Completion and error each show a toast through the
		// activity context, since the dialog itself is dismissed right after this call.
		mTencent.shareToQQ(context, params, new BaseUIListener() {

			@Override
			public void doComplete(JSONObject values) {
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onComplete(JSONObject arg0) {
				ToastDialog.showToast(context, "分享完成");

			}

			@Override
			public void onError(UiError arg0) {
				ToastDialog.showToast(context, "发生错误，请稍候重试");
			}
		});
	}

	/**
	 * 通过短信发送
	 */
	private void shareToSms() {

		try {
			// "smsto:" with no number opens a composer where the user picks a recipient; sms_body
			// pre-fills the text. Devices with no SMS handler throw ActivityNotFoundException,
			// which is turned into a toast.
			Uri uri = Uri.parse("smsto:");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", setShareContent());
			context.startActivity(it);
		} catch (ActivityNotFoundException e) {
			ToastDialog.showToast(context, "没有短信功能");
		}

	}

	/**
	 * 设置分享的内容
	 */
	private String setShareContent() {
		String share = "";
		if (type == 0) {
			share = context.getString(R.string.app_share_content)
					+ context.getString(R.string.app_share_content2);
		} else if (type == 1) {
			if (shareInfo == null) {
				return "";
			}
			share = "示例招聘平台职位分享：";
			StringBuilder shareStr = new StringBuilder();
			shareStr.append(shareInfo.getMemName());
			String hangye = shareInfo.getHangye();
			if (hangye != null && !hangye.equals("")) {
				shareStr.append("在" + hangye);
			} else {
				shareStr.append("在示例招聘平台");
			}
			String hangyeUrl = shareInfo.getHangyeUrl();
			if (hangyeUrl != null && !hangyeUrl.equals("")) {
				shareStr.append("（" + hangyeUrl + "）");
				shareStr.append("发布了最新" + shareInfo.getPosName()
						+ "职位招聘信息，");
				shareStr.append("免费注册简历在线应聘" + hangyeUrl + "/post/"
						+ shareInfo.getPosId() + ".html");
			} else {
				hangyeUrl = "http://m.jobsite.example";
				shareStr.append("（" + hangyeUrl + "）");
				shareStr.append("发布了最新" + shareInfo.getPosName()
						+ "职位招聘信息，");
				shareStr.append("免费注册简历在线应聘" + hangyeUrl + "/post/"
						+ shareInfo.getPosId() + ".html");
			}
			share += shareStr;
		}
		return share;
	}

	/**
	 * 设置分享的内容到智优
	 */
	private String setShareContentToZhiyou() {
		// shareInfo must be non-null here, since its getters are called without a check. Unlike
		// setShareContent, an empty industry is left out with no default, and no apply link is
		// added.
		String shareContent = "好职位当然要分享：";
		StringBuilder shareStr = new StringBuilder();
		shareStr.append(shareInfo.getMemName());
		String hangye = shareInfo.getHangye();
		if (hangye != null && !hangye.equals("")) {
			shareStr.append("在" + hangye);
		}
		String hangyeUrl = shareInfo.getHangyeUrl();
		if (hangyeUrl != null && !hangyeUrl.equals("")) {
			shareStr.append("（" + hangyeUrl + "）");
			shareStr.append("发布了最新的" + "\"" + shareInfo.getPosName()
					+ "\"" + "职位招聘信息。点击可查看、应聘该职位哦~");
		} else {
			shareStr.append("发布了最新的" + "\"" + shareInfo.getPosName()
					+ "\"" + "职位招聘信息。点击可查看、应聘该职位哦~");
		}
		shareContent += shareStr;
		return shareContent;
	}

	/**
	 * 跳转到登入页面
	 */
	private void toLogin() {
		Intent it = new Intent(context, DoctorLoginActivity.class);
		context.startActivity(it);
	}

	private String getShareUrl() {
		// Gives the same post link as setShareContent for type 1: hangyeUrl, or the fixed mobile
		// domain when it is empty, plus "/post/{posId}.html". Type 0 gets the fixed app download
		// page. Other types, or a missing shareInfo, give "".
		String url = "";
		if (type == 0) {
			url = "http://a.app.qq.com/o/simple.jsp?pkgname=telnonia.com.cn";
		} else if (type == 1) {
			if (shareInfo == null) {
				return "";
			}
			url = shareInfo.getHangyeUrl();
			if (url != null && !url.equals("")) {
				url = url + "/post/" + shareInfo.getPosId() + ".html";
			} else {
				url = "http://m.jobsite.example";
				url = url + "/post/" + shareInfo.getPosId() + ".html";
			}
		}
		return url;
	}

}
