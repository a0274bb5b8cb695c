/*
 * Shows a modal update notice whose body text holds one link to the agreement page and whose two
 * buttons report back through a listener the caller supplies. The caller sets the listener and
 * shows the dialog, and onCreate runs init, which inflates the layout, applies the title if one is
 * present, builds the linked text and sizes the window. Neither outside taps nor the back key
 * dismiss it.
 */
package telnonia.com.cn.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.my.user.ResAgreement;

public class ScritToastDialog2 extends Dialog {

    private String title, msg, comfirmText, cancelText;
    private TextView tit;
    /**
     * Must be set before either button is tapped, because the click handler calls it without a
     * null check.
     */
    private ClickListenerInterface clickListenerInterface;
    private Context context;

    public interface ClickListenerInterface {
        public void doConfirm();

        public void doCancel();
    }

    public ScritToastDialog2(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.scrit_toast_dialog2, null);
        setContentView(view);
        tit = (TextView) findViewById(R.id.title);
        // When title is null or empty, the layout's own title text stays in place.
        if (!TextUtils.isEmpty(title)) {
            tit.setText(title);
        }

        TextView mtToastView = (TextView) findViewById(R.id.toast_view);

        //获取文案内容
        String content = context.getString(R.string.update_info);
        SpannableString mtAmount = new SpannableString(content);
        // The update_info text must be at least 80 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        mtAmount.setSpan(new BackgroundColorSpan(Color.WHITE), 0, 80, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mtToastView.setMovementMethod(LinkMovementMethod.getInstance());
        // Characters 68 to 73 (six characters, end exclusive) become the only link; the range is
        // fixed, so changing the string resource moves or breaks it.
        mtAmount.setSpan(new TextClick3(), 68, 74, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mtToastView.setText(mtAmount);

        TextView bt2 = (TextView) findViewById(R.id.btn2);
        TextView bt1 = (TextView) findViewById(R.id.btn1);
        bt1.setOnClickListener(new clickListener());
        bt2.setOnClickListener(new clickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Only the width is set, so a screen 1080 pixels wide gives 864, and the height follows
        // the layout.
        p.width = (int) (d.widthPixels * 0.80);
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
        setCanceledOnTouchOutside(false);
        // Together with the line above, this stops both outside taps and the back key from
        // dismissing the dialog.
        setCancelable(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Buttons are told apart by view id, and any other id is ignored.
            switch (view.getId()) {
                case R.id.btn1:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.btn2:
                    clickListenerInterface.doCancel();
                    break;
            }
        }
    }

    class TextClick3 extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, ResAgreement.class);
            // Type 2 is the same target as the third link in ScritToastDialog.
            intent.putExtra("type", 2);
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Applies the app's topic colour without an underline, on top of the default link
            // styling from super.
            ds.setColor(context.getResources().getColor(R.color.new_topic_color));
            ds.setUnderlineText(false);
        }
    }

    public ClickListenerInterface getClickListenerInterface() {
        return clickListenerInterface;
    }

    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

}
