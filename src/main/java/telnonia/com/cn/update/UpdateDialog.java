/*
 * Shows an update prompt with the new version, a change log, an optional size and a network hint,
 * then downloads and installs an APK. Nothing is built until onCreate calls init, which reads the
 * constructor values into the views and sizes the window. A confirm tap goes through openService,
 * which uses the mDownloading, mDownloadComplete and mDownloadFailed flags to choose between
 * ignoring the tap, installing or downloading. downloadApk's listener callbacks update those flags
 * and the button text, so the next tap takes the right branch. When forceUpdate is "1", the cancel
 * button is hidden and the back key is blocked.
 */
package telnonia.com.cn.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import telnonia.com.cn.R;
import telnonia.com.cn.base.PrintApplication;

import java.io.File;

/**
 * 版本更新对话框
 */
public class UpdateDialog extends Dialog {
    /**
     * mDownloading is set in onStart and cleared in onError and onFinish, and it makes openService
     * ignore repeated confirm taps.
     */
    private boolean mDownloading;
    /**
     * Set only in onFinish; once true, a confirm tap installs the existing file instead of
     * starting another download, as long as the file is present and the last attempt did not fail.
     */
    private boolean mDownloadComplete;
    /**
     * Set in onError and cleared in onFinish; while it is true, downloadApk calls restart rather
     * than start.
     */
    private boolean mDownloadFailed;
    private String mDownloadUrl;
    private File mApkFile;
    private Context mContext;
    private String apkPath;
    private String apkName;
    private ProgressBar mProgressView;
    private TextView mUpdateView;
    private int verisonCode;
    private String updateLog;
    /**
     * Only the exact string "1" counts as a forced update; null or any other value means the
     * update is optional.
     */
    private String forceUpdate;
    private String apkDownloadUrl;
    private String apkSize;
    private TextView btn_update_cancel;

    /**
     * Only stores the values; views are looked up later in init, which runs from onCreate, so they
     * are not ready before the dialog is first shown.
     */
    public UpdateDialog(Context context, int verisonCode, String updateLog, String forceUpdate, String apkDownloadUrl, String apkSize) {
        super(context, R.style.MyDialog2);
        this.mContext = context;
        this.verisonCode = verisonCode;
        this.updateLog = updateLog;
        this.forceUpdate = forceUpdate;
        this.apkDownloadUrl = apkDownloadUrl;
        this.apkSize = apkSize;
    }

    private void init() {
        apkPath = getApkUrl();
        // For example, an app name of "Demo" and version 123 give "Demo_123.apk" in the apk
        // folder, so each version gets its own file name.
        apkName = mContext.getString(R.string.app_name) + "_" + verisonCode + ".apk";//apk名称
        mApkFile = new File(apkPath, apkName);//apk文件
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        setContentView(view);

        //初始化控件
        TextView tv_update_desc = (TextView) this.findViewById(R.id.tv_update_desc);
        mProgressView = (ProgressBar) this.findViewById(R.id.pb_update_progress);
        TextView tv_update_last_version = (TextView) this.findViewById(R.id.tv_update_last_version);
        TextView tv_update_log = (TextView) this.findViewById(R.id.tv_update_log);
        TextView tv_update_size = (TextView) this.findViewById(R.id.tv_update_size);
        mUpdateView = (TextView) this.findViewById(R.id.btn_update_comfirm);
        btn_update_cancel = (TextView) this.findViewById(R.id.btn_update_cancel);

        // Both buttons get their own clickListener instance, and onClick tells them apart by view
        // id.
        btn_update_cancel.setOnClickListener(new clickListener());
        mUpdateView.setOnClickListener(new clickListener());

        if (isForceUpdate()) {
            btn_update_cancel.setVisibility(View.GONE);
        }

        //处理数据
        try {
            // Turns each digit of the version code into a dotted part: 123 becomes "1.2.3." and
            // then "V1.2.3" once the trailing dot is cut; 10 becomes "V1.0".
            String version = String.valueOf(verisonCode);
            StringBuilder versionBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(version)) {
                char[] versions = version.trim().toCharArray();
                for (char c : versions) {
                    versionBuilder.append(c).append(".");
                }
                String builder = versionBuilder.toString();
                if (builder.endsWith(".")) {
                    tv_update_last_version.setText("V" + builder.substring(0, builder.length() - 1));
                }
            } else {
                tv_update_last_version.setText("V" + verisonCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the raw number is shown instead, for example "V123".
            tv_update_last_version.setText("V" + verisonCode);
        }

        // The size line is hidden when apkSize is null or empty, so no empty label is shown.
        if (!TextUtils.isEmpty(apkSize)) {
            tv_update_size.setText("本次更新文件大小为：" + apkSize);
        } else {
            tv_update_size.setVisibility(View.GONE);
        }

        // Each full-width semicolon becomes ";" plus a newline, so "fix A；fix B" shows as two
        // lines.
        if (updateLog.contains("；")) {
            tv_update_log.setText(updateLog.replace("；", ";\n"));
        } else {
            tv_update_log.setText(updateLog);
        }

        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Mobile is checked first: on mobile data the description from the layout stays visible,
        // on Wi-Fi alone it is hidden, and with neither it shows a no-network message.
        if (mobileInfo != null && mobileInfo.isConnected()) {
            tv_update_desc.setVisibility(View.VISIBLE);
        } else if (wifiInfo != null && wifiInfo.isConnected()) {
            tv_update_desc.setVisibility(View.GONE);
        } else {
            tv_update_desc.setVisibility(View.VISIBLE);
            tv_update_desc.setText("当前无网络，请检查网络");
        }

        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
        // The window takes 80% of the screen width and 60% of the height, for example 864 by 1152
        // pixels on a 1080 by 1920 screen.
        params.width = (int) (metric.widthPixels * 0.8);
        params.height = (int) (metric.heightPixels * 0.6);
        params.gravity = Gravity.CENTER;//居中弹出
        win.setAttributes(params);
        setCanceledOnTouchOutside(false);// 禁止点击窗口外部区域关闭窗口
    }

    /**
     * 安装apk
     */
    private void installApk() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        //判断是否是AndroidN以及更高的版本
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            //参数2：FileProvider的authority
            uri = FileProvider.getUriForFile(mContext, mContext.getString(R.string.app_id) + ".fileProvider", mApkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        } else {
            uri = Uri.fromFile(mApkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is added because mContext may not be an Activity, and starting an activity from
        // another context needs it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 是否是强制更新
     */
    private boolean isForceUpdate() {
        if ("1".equals(forceUpdate)) {
            return true;
        }
        return false;
    }

    private void openService() {
        if (mDownloadComplete) { // 下载完成
            // If the download finished but the file is missing, or the last attempt failed, it
            // downloads again instead of trying to install.
            if (mApkFile.isFile() && !mDownloadFailed) {
                installApk();
            } else {
                downloadApk();
            }
            return;
        }

        if (mDownloading) { // 正在下载
            return;
        }

        downloadApk();
    }

    protected void downloadApk() {
        // Once a download starts, the back key and cancel events no longer close the dialog, but
        // the cancel button still calls dismiss directly.
        this.setCancelable(false);
        GetRequest<File> request = OkGo.get(apkDownloadUrl);
        // apkName serves as both the download tag and the saved file name, and files go to the
        // same folder that mApkFile points at, so installApk opens the downloaded file.
        DownloadTask task = OkDownload.request(apkName, request)
                .folder(apkPath)//设置保存apk目录
                .fileName(apkName)//设置apk名称
                .save()
                .register(new DownloadListener(apkName) {
                    @Override
                    public void onStart(Progress progress) {
                        mDownloading = true;
                        mDownloadComplete = false;
                        btn_update_cancel.setText("后台更新");
                        mProgressView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        // A maximum of 10000 keeps two decimal places: a fraction of 0.4567 sets
                        // progress 4567, and 4567 / 100 shows "下载中 45%".
                        mProgressView.setMax(10000);
                        mProgressView.setProgress((int) (progress.fraction * 10000));
                        mProgressView.setVisibility(View.VISIBLE);
                        mUpdateView.setText(String.format("下载中 %d%%", mProgressView.getProgress() / 100));
                    }

                    @Override
                    public void onError(Progress progress) {
                        // The flags are set so that the next confirm tap reaches downloadApk, and
                        // mDownloadFailed makes it restart the task.
                        mUpdateView.setText("下载失败，重试");
                        mDownloading = false;
                        mDownloadFailed = true;
                        mDownloadComplete = false;
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        btn_update_cancel.setText("稍后再说");
                        mUpdateView.setText("立即安装");
                        mDownloadComplete = true;
                        // Install starts as soon as the file arrives; the button then reads
                        // "立即安装", and a later tap installs again through openService because
                        // mDownloadComplete is true.
                        installApk();//立即安装apk 弹出对话框
                        mProgressView.setVisibility(View.GONE);
                        mDownloading = false;
                        mDownloadFailed = false;
                    }

                    @Override
                    public void onRemove(Progress progress) {
                    }
                });

        // After an earlier finish or failure the task is restarted, not just started, so a task
        // that already ended runs again.
        if (mDownloadComplete || mDownloadFailed) {
            task.restart();
        } else {
            task.start();
        }
    }

    public String getApkUrl() {
        // Uses the app-specific external files folder plus "/apk/"; the trailing slash does not
        // matter, because File(parent, child) joins the parts.
        return PrintApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/apk/";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run after super.onCreate so the content view and window exist when they are
        // set up.
        init();
    }

    /**
     * 屏蔽按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For a forced update the back key skips the base Dialog handling, so it cannot close the
        // dialog; for other updates it falls through as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isForceUpdate()) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听对话框按钮
     */
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Cancel only dismisses, so a download already running goes on after the dialog
            // closes, which is why the cancel button reads "后台更新" during a download.
            switch (v.getId()) {
                case R.id.btn_update_cancel:
                    dismiss();
                    break;
                case R.id.btn_update_comfirm:
                    openService();
                    break;
            }
        }
    }

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        public void doCancel();

        public void doConfirm();
    }

    public ClickListenerInterface getClickListenerInterface() {
        return clickListenerInterface;
    }

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
