/*
 * Shows a modal agreement prompt whose body text links to three agreement pages and whose two
 * buttons report back through a listener the caller supplies. The caller creates the dialog, sets
 * the listener with setClickListenerInterface, then shows it, and onCreate runs init, which
 * inflates the layout, builds the linked text and sizes the window. Each link span starts
 * ResAgreement through the stored context and tells the pages apart only by a "type" extra: none,
 * 1 or 2.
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

public class ScritToastDialog extends Dialog {

    private TextView tit;
    /**
     * Receives the button results and must be set before either button is tapped, because the
     * click handler calls it without a null check.
     */
    private ClickListenerInterface clickListenerInterface;
    private Context context;

    public interface ClickListenerInterface {
        public void doConfirm();

        public void doCancel();
    }

    public ScritToastDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.scrit_toast_dialog, null);
        setContentView(view);

        TextView mtToastView = (TextView) findViewById(R.id.toast_view);

        //获取文案内容
        String  content = context.getString(R.string.scrit_desc);
        // Expands the single phrase into three bracketed names so that each one can carry its own
        // link span below.
        content = content.replace("隐私声明","<个人用户协议>和<企业用户协议>及<隐私政策>");
        SpannableString mtAmount = new SpannableString(content);
        // The fixed end offset assumes the text is at least 86 characters long after the
        // replacement; a shorter string makes setSpan throw IndexOutOfBoundsException.
        mtAmount.setSpan(new BackgroundColorSpan(Color.WHITE), 0, 86, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan
        // objects.
        mtToastView.setMovementMethod(LinkMovementMethod.getInstance());
        // The three ranges match the pieces of the replacement: each bracketed user agreement is 8
        // characters (60–68, 69–77), the joining characters sit at 68 and 77, and the privacy
        // policy is 6 characters (78–84). This holds only if the replaced phrase began at offset
        // 60, so editing the resource text moves every link.
        mtAmount.setSpan(new TextClick(), 60, 68, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mtAmount.setSpan(new TextClick2(), 69, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mtAmount.setSpan(new TextClick3(), 78, 84, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mtToastView.setText(mtAmount);

        TextView bt2 = (TextView) findViewById(R.id.btn2);
        TextView bt1 = (TextView) findViewById(R.id.btn1);
        bt1.setOnClickListener(new clickListener());
        bt2.setOnClickListener(new clickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Sizes the window from the screen; for example, 1080×1920 pixels gives 864×1344.
        p.width = (int) (d.widthPixels * 0.80);
        p.height = (int) (d.heightPixels * 0.70);
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
        // Outside taps are ignored, but the back key can still cancel the dialog because
        // setCancelable keeps its default of true.
        setCanceledOnTouchOutside(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Both buttons share one listener class and are told apart by view id; any other id
            // does nothing.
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

    class TextClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // Opens ResAgreement with no "type" extra, unlike the other two links.
            Intent intent = new Intent(context, ResAgreement.class);
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the default link styling from super, then switches to the app's topic colour
            // and drops the underline.
            ds.setColor(context.getResources().getColor(R.color.new_topic_color));
            ds.setUnderlineText(false);
        }
    }

    class TextClick2 extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, ResAgreement.class);
            intent.putExtra("type",1);
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.new_topic_color));
            ds.setUnderlineText(false);
        }
    }

    class TextClick3 extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, ResAgreement.class);
            intent.putExtra("type",2);
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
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
