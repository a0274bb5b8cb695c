/*
 * Answers yes/no checks: whether a yyyy-MM-dd birth date lies at least 16 years before now, and
 * whether given apps are installed, either by scanning the package list or by asking the Umeng
 * share API.
 */
package telnonia.com.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CheckUtil {

    public static boolean checkAge(String babyBirthday) {
        Date currentDate = new Date();
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(babyBirthday);
            long diff = currentDate.getTime() - date.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            // Age is whole days plus one, divided by 365, with no leap days counted. So 5839 days
            // gives 5840 / 365 = 16 and passes, while 5838 does not; a future date gives a
            // negative age and fails.
            int babyAge = (int) ((days + 1) / 365);
            if (babyAge >= 16) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    public static boolean hasInstallWeiBo(Context context) {
        List<PackageInfo> packageInfos = context.getPackageManager()
                .getInstalledPackages(0);
        boolean isInstallWeiBo = false;
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Only packages without FLAG_SYSTEM are checked. The loop visits every package and
            // returns true if any one matches the hard-coded name.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                if (applicationInfo.packageName.equals("com.sina.weibo")) {
                    isInstallWeiBo = true;
                }
            }
        }

        return isInstallWeiBo;
    }

    public static boolean hasInstallQQ(Activity activity) {
        boolean isSupport_QQ = UMShareAPI.get(activity).isInstall(activity,
                SHARE_MEDIA.QQ);

        return isSupport_QQ;
    }

    public static boolean hasInstallWechat(Activity activity) {
        boolean isSupport_Wc = UMShareAPI.get(activity).isInstall(activity,
                SHARE_MEDIA.WEIXIN);

        return isSupport_Wc;
    }

}
