/*
 * Drives the older home's settings screen under Robolectric against a stub server. Each test taps
 * a row, then reads back the views, dialogs, toasts, started intents, files, preferences and
 * server rows that the tap changed. Every test opens a fresh SettingActivity through open(). The
 * login state the page shows is set beforehand in the "search" preferences, where "result" of "-1"
 * means signed out. Server rows a test adds are removed in finally blocks. Asynchronous work is
 * awaited with OldStartTest.runUntil.
 */
package telnonia.com.cn.oldhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.dialog.ClearCacheDialog;
import telnonia.com.cn.more.AboutUsActivity;
import telnonia.com.cn.more.OurAppStoreActivity;
import telnonia.com.cn.more.VersionNumberActivty;
import telnonia.com.cn.tab.SettingActivity;
import telnonia.com.cn.util.Util;
import telnonia.com.cn.Finger;

/** The older version: its settings page (the cache, the version, about, the app store, sharing, logout). */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class OldSettingsTest {
    private final StubServer server = StubServer.ensureStarted();
    private final Store store = server.store();

    /**
     * The "search" preferences hold the login state the settings page reads: "result", "userName",
     * "isWeiboOrqq" and "WeiboId".
     */
    private static SharedPreferences search() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE);
    }

    /**
     * Runs the activity through create, start, resume and visible, so its views exist and what
     * onCreate began is under way; every call gives a new instance.
     */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Makes the directory if needed and writes a file of that many zero bytes, so only its size
     * matters to the cache count; a file of the same name is overwritten.
     */
    private static File write(File dir, String name, int bytes) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[bytes]);
        return f;
    }

    @Test
    public void theCacheIsCountedAndClearedAfterConfirming() throws Exception {
        // One file goes in the app's cache directory on external storage and one in a
        // telnonia/Portrait folder there; the total below only matches if both places are counted.
        String sd = Environment.getExternalStorageDirectory() + "/";
        Context app = RuntimeEnvironment.getApplication();
        File cached = write(new File(sd + "Android/data/" + app.getPackageName() + "/cache/img"), "a.jpg", 3 * 1024);
        File portrait = write(new File(sd + "telnonia/Portrait"), "me.png", 2 * 1024);

        SettingActivity settings = open();
        TextView size = settings.findViewById(R.id.cache_size);
        // The size row turning visible marks the end of counting; the progress view is gone by
        // then.
        OldStartTest.runUntil(() -> size.getVisibility() == View.VISIBLE, 10);
        // 3 * 1024 + 2 * 1024 = 5120 bytes, shown as "5.00KB" with two decimals.
        assertEquals("5.00KB", size.getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.cache_prg).getVisibility());

        // Cancel keeps the files.
        Finger.tap(settings.findViewById(R.id.clear_lay));
        // getLatestDialog returns the dialog shown most recently, so it is read straight after the
        // tap that opened it.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ClearCacheDialog && ask.isShowing());
        Finger.tap(ask.findViewById(R.id.cancel));
        assertFalse(ask.isShowing());
        assertTrue(cached.exists() && portrait.exists());

        Finger.tap(settings.findViewById(R.id.clear_lay));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        // The size text cannot signal the end here, since it already had a value before clearing;
        // the done toast is awaited instead. After it, the size reads "0B" and both files are
        // deleted.
        OldStartTest.runUntil(() -> settings.getString(R.string.clear_cache_over).equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals("0B", size.getText().toString());
        assertFalse(cached.exists());
        assertFalse(portrait.exists());
    }

    @Test
    public void theVersionPageShowsThisVersionAndItsCheckFindsANewerOne() throws Exception {
        SettingActivity settings = open();
        Finger.tap(settings.findViewById(R.id.version_number_layout));
        // getNextStartedActivity removes and returns the oldest started intent not yet taken, so
        // each tap's intent is read right after that tap.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(VersionNumberActivty.class.getName(), next.getComponent().getClassName());

        VersionNumberActivty version = Robolectric.buildActivity(VersionNumberActivty.class, next).setup().get();
        android.content.pm.PackageInfo installed = version.getPackageManager().getPackageInfo(version.getPackageName(), 0);
        TextView shown = version.findViewById(R.id.version_number);
        assertEquals("当前版本：V" + installed.versionName, shown.getText().toString());

        // Nothing newer than this version published: the page says it is the latest.
        store.deleteWhere("app_version", r -> Long.parseLong(String.valueOf(r.get("versionCode"))) > installed.versionCode);
        Finger.tap(version.findViewById(R.id.check_version_number));
        OldStartTest.runUntil(() -> version.getString(R.string.latest_version).equals(ShadowToast.getTextOfLatestToast()), 8);

        // The new row sits one versionCode above the installed one. Its updateLog is the text the
        // update dialog must show, and its apkUrl is the key the finally block deletes it by.
        store.insert("app_version", Store.row("versionCode", installed.versionCode + 1, "updateLog", "修复了已知问题",
                "forceUpdate", "0", "apkUrl", "http://app.example/old-home.apk", "apkSize", "1M"));
        try {
            Finger.tap(version.findViewById(R.id.check_version_number));
            OldStartTest.runUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing(), 8);
            assertEquals("修复了已知问题", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
            assertEquals("V" + installed.versionName, shown.getText().toString());
        } finally {
            // Runs even when an assertion fails. The rows deleted at the start of the test are not
            // restored.
            store.deleteWhere("app_version", Store.matcher("apkUrl", "http://app.example/old-home.apk"));
        }
    }

    @Test
    public void aboutAndTheAppStoreOpenTheirPagesAndTheOtherRowsTheirScreens() {
        SettingActivity settings = open();
        Finger.tap(settings.findViewById(R.id.about_us_layout));
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals(Util.ABOUT_US_URL, shadowOf((WebView) aboutUs.findViewById(R.id.more_page_content_text)).getLastLoadedUrl());

        Finger.tap(settings.findViewById(R.id.command_detail));
        // This local intent hides the store field for the rest of the method.
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(OurAppStoreActivity.class.getName(), store.getComponent().getClassName());
        OurAppStoreActivity apps = Robolectric.buildActivity(OurAppStoreActivity.class, store).setup().get();
        assertEquals(Util.APP_STORE_URL, shadowOf((WebView) apps.findViewById(R.id.app_store_webview)).getLastLoadedUrl());

        Finger.tap(settings.findViewById(R.id.user_help_layout));
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals("telnonia.com.cn.userhelp.UserGuideActivity", help.getComponent().getClassName());
        // With a default of true, the check fails when "flag" is missing, so the page must pass
        // false explicitly.
        assertFalse(help.getBooleanExtra("flag", true));

        // Rating the app: the market's page of this app.
        Finger.tap(settings.findViewById(R.id.more_pingjia_app));
        Intent market = shadowOf(settings).getNextStartedActivity();
        // The rating row starts a market: URI built from this package's name.
        assertEquals("market://details?id=" + settings.getPackageName(), market.getDataString());

        Finger.tap(settings.findViewById(R.id.title_back_btn));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void sharingGoesThroughTheChosenChannel() {
        SettingActivity settings = open();
        Finger.tap(settings.findViewById(R.id.more_share_app));
        Dialog share = ShadowDialog.getLatestDialog();
        Finger.tap(share.findViewById(R.id.sms_share));
        assertFalse(share.isShowing());
        Intent sms = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body is the two share strings joined with nothing in between.
        assertEquals(settings.getString(R.string.app_share_content) + settings.getString(R.string.app_share_content2),
                sms.getStringExtra("sms_body"));

        // No WeChat on this device: the user is told so.
        Finger.tap(settings.findViewById(R.id.more_share_app));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.wechat_share));
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());

        // QQ cannot take the share here: the page says so.
        Finger.tap(settings.findViewById(R.id.more_share_app));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.qq_share));
        assertEquals("发生错误，请稍候重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLogoutShowsOnlyWhenLoggedInAndForgetsTheLogin() throws Exception {
        // When "result" is "-1" (signed out), the logout button is hidden.
        search().edit().putString("result", "-1").commit();
        assertEquals(View.GONE, open().findViewById(R.id.lout_button).getVisibility());

        Context app = RuntimeEnvironment.getApplication();
        // A "result" of "0" marks a signed-in user; the id and device token are saved through
        // ConfigUtils.
        search().edit().putString("result", "0").putString("userName", "oh-doctor").commit();
        ConfigUtils.saveNurId(app, "oh-d1");
        ConfigUtils.saveDevice_tokens(app, "oh-token");
        // The server's token row for this id, which logout must delete.
        store.insert("old_device_token", Store.row("DoctorId", "oh-d1", "DeviceToken", "oh-token"));
        SettingActivity settings = open();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.lout_button).getVisibility());
        Finger.tap(settings.findViewById(R.id.lout_button));
        OldStartTest.runUntil(settings::isFinishing, 8);

        // Logout deletes the server row, sets "result" back to "-1" and empties the saved user id,
        // but leaves the local device token in place.
        assertEquals(0, store.count("old_device_token", "DoctorId", "oh-d1"));
        assertEquals("-1", search().getString("result", "-1"));
        assertEquals("", ConfigUtils.getUserId(app));
        assertEquals("oh-token", ConfigUtils.getDevice_tokens(app));
    }

    @Test
    public void aWeiboLoginIsUnboundOnlyWhenTheServerKnowsIt() throws Exception {
        // isWeiboOrqq 0 gives the Weibo label; this WeiboId has no server row, so unbinding fails
        // and the row stays visible.
        search().edit().putInt("isWeiboOrqq", 0).putString("WeiboId", "oh-wb-unknown").putString("result", "0").commit();
        SettingActivity settings = open();
        assertEquals("微博", ((TextView) settings.findViewById(R.id.binding_romve_name)).getText().toString());
        Finger.tap(settings.findViewById(R.id.binding_romve_button));
        OldStartTest.runUntil(() -> "解除失败".equals(ShadowToast.getTextOfLatestToast()), 8);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.binding_layout).getVisibility());

        // Only the preference changes on the already open page, so the next tap must send the new
        // WeiboId.
        store.insert("old_weibo", Store.row("WeiboId", "oh-wb-1", "userId", "oh-u1"));
        search().edit().putString("WeiboId", "oh-wb-1").commit();
        Finger.tap(settings.findViewById(R.id.binding_romve_button));
        // A successful unbind hides the row, deletes the server row and signs the user out.
        OldStartTest.runUntil(() -> settings.findViewById(R.id.binding_layout).getVisibility() == View.GONE, 8);
        assertEquals(0, store.count("old_weibo", "WeiboId", "oh-wb-1"));
        assertEquals("-1", search().getString("result", ""));

        // Not logged in through another site: no binding row at all.
        search().edit().putInt("isWeiboOrqq", 2).commit();
        assertEquals(View.GONE, open().findViewById(R.id.binding_layout).getVisibility());
    }
}
