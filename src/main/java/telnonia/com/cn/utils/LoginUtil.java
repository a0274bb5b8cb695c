/*
 * Picks the next screen from the application's two login states and the stored "loginway" value,
 * starts it, then closes the calling screen when the context is an Activity, so back does not
 * return to the splash or guide. A non-Activity context only starts the next screen.
 */
package telnonia.com.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.view.ChangeVersionActivity;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.company.CompanyHomeActivity;

/**
 * Where the app goes after the splash or the guide: the company home for a logged-in company,
 * the seeker home for a logged-in seeker (with both logged in, the version kept as "loginway"),
 * else the version choice that leads to login.
 */
public class LoginUtil {
    private final Context mContext;

    public LoginUtil(Context context) {
        mContext = context;
    }

    public void loginNext() {
        // The guide has been seen once the app moves on from it.
        SpUtil.getInstance().put("isFirst10", false);
        Intent intent;
        boolean seeker = PrintApplication.getInstance().isLogined();
        // Example: company and seeker both logged in with "loginway" set to "company" opens the
        // company home, and with "personal" opens the seeker home; the empty default also keeps
        // the company home.
        if (PrintApplication.getInstance().isCompanyLogined()
                && !(seeker && "personal".equals(SpUtil.getInstance().get("loginway", "")))) {
            intent = new Intent(mContext, CompanyHomeActivity.class);
        } else if (seeker) {
            intent = new Intent(mContext, HomeActivity.class);
        } else {
            intent = new Intent(mContext, ChangeVersionActivity.class);
        }
        mContext.startActivity(intent);
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }
}
