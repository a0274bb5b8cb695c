/*
 * Fills a two-line sign-up status screen from the launching intent's extras. initData looks up
 * views that only exist once the layout from initView is set, so initView has to run first.
 */
package telnonia.com.cn.epeihu.view;

import android.text.TextUtils;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.ToolBarActivity;

/**
 * The second step of the carer sign-up, opened once the mobile number is verified: it shows the
 * number and the state of the application ("status" 1: new, 2: applied, 4: returned) that the
 * first step hands on.
 */
public class NursingSignUp2Activity extends ToolBarActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_nursing_sign_up2);
        setContentTitleViewText("陪护师报名");
    }

    @Override
    protected void initData() {
        // Both extras are read as strings, and a missing Mobile shows an empty line rather than
        // null text.
        String mobile = getIntent().getStringExtra("Mobile");
        String status = getIntent().getStringExtra("status");
        ((TextView) findViewById(R.id.tv_sign_up_mobile)).setText(TextUtils.isEmpty(mobile) ? "" : mobile);
        String state;
        // Any status other than "2" or "4", including null or "1", falls through to the prompt to
        // complete the form. For example, status "3" shows 请完善报名资料.
        if ("2".equals(status)) {
            state = "报名已提交，等待审核";
        } else if ("4".equals(status)) {
            state = "报名未通过，请修改后重新提交";
        } else {
            state = "请完善报名资料";
        }
        ((TextView) findViewById(R.id.tv_sign_up_state)).setText(state);
    }
}
