/*
 * Each showPayDialog call inflates a fresh layout and fills in the title and price. It wires the
 * close icon, the two payment-method rows and the pay button, then shows a focusable full-width
 * popup at the bottom of parent. Tapping a method row stores the choice in selectType and moves
 * the selected state between the two icons. The pay button reads selectType to decide which
 * listener method to call.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import telnonia.com.cn.R;

/**
 * Bottom popup that picks the way to pay for a package: shows its name and price, WeChat or Alipay
 * (WeChat first), and the pay button hands the choice to the caller's listener. The caller
 * dismisses it.
 */
public class PayUtilDialog {

    /**
     * The two values that selectType can hold.
     */
    public static final int PAY_TYPE_WX = 1;
    public static final int PAY_TYPE_ALIPAY = 2;

    /**
     * Tells the caller which method was chosen when pay was pressed: wxpay for WeChat, alipay for
     * Alipay.
     */
    public interface ClickListenerInterface {
        void wxpay();

        void alipay();
    }

    private final Context context;
    private final String title;
    private final String price;
    private final int packageId;
    private PopupWindow popupWindow;
    /**
     * Starts as WeChat, and stays WeChat until a method row is tapped.
     */
    private int selectType = PAY_TYPE_WX;

    public PayUtilDialog(Context context, String title, String price, int packageId) {
        this.context = context;
        this.title = title;
        this.price = price;
        this.packageId = packageId;
    }

    public void showPayDialog(View parent, final ClickListenerInterface listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_util_dialog, null);
        ((TextView) view.findViewById(R.id.tv_pac_name)).setText(title);
        ((TextView) view.findViewById(R.id.tv_price)).setText(price);
        final ImageView ivWx = view.findViewById(R.id.iv_wx);
        final ImageView ivAlipay = view.findViewById(R.id.iv_alipay);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.ll_wx_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap updates both the stored choice and the icons, so the highlighted icon
                // matches what pay will use.
                selectType = PAY_TYPE_WX;
                ivWx.setSelected(true);
                ivAlipay.setSelected(false);
            }
        });
        view.findViewById(R.id.ll_zfb_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType = PAY_TYPE_ALIPAY;
                ivWx.setSelected(false);
                ivAlipay.setSelected(true);
            }
        });
        view.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than WeChat goes to alipay. The popup stays open after either
                // call.
                if (selectType == PAY_TYPE_WX) {
                    listener.wxpay();
                } else {
                    listener.alipay();
                }
            }
        });
        // Marks WeChat as chosen, matching the default selectType.
        ivWx.setSelected(true);
        // Full width and content height. It is focusable so the back key closes it, and the
        // transparent background lets outside touches close it too.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // popupWindow is null before the first showPayDialog, so dismiss does nothing then.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
