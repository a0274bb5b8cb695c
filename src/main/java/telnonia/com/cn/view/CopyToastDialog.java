/*
 * Shows a centered dialog, 80% of the screen wide, whose only click target is toast_view; a tap
 * there calls doCopy on the listener. The constructor takes only the context, and the layout is
 * inflated when onCreate calls init.
 */
package telnonia.com.cn.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import telnonia.com.cn.R;

/**
 * 自定义对话框
 */

public class CopyToastDialog extends Dialog {

  private Context context;
  private String title;
  private String comfirmText;
  private String cancelText;

  public CopyToastDialog(Context context) {
    super(context, R.style.MyDialog);
    this.context = context;
  }

  private void init() {
    View view = LayoutInflater.from(context).inflate(R.layout.copy_toast_dialog, null);
    setContentView(view);

    TextView toastView = (TextView) findViewById(R.id.toast_view);
    toastView.setOnClickListener(new clickListener());

    Window dialogWindow = getWindow();
    WindowManager.LayoutParams params = dialogWindow.getAttributes();
    DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
    params.width = (int) (d.widthPixels * 0.8); // 宽度
    params.gravity = Gravity.CENTER;
    // setCanceledOnTouchOutside is not called here, so the outside-touch behaviour comes from the
    // MyDialog style and the Dialog defaults.
    dialogWindow.setAttributes(params);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
  }

  private class clickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // The listener is used without a null check, so it must be set before toast_view is tapped.
      switch (v.getId()) {
        case R.id.toast_view:
          clickListenerInterface.doCopy();
          break;
      }
    }

  }

  ;

  public interface ClickListenerInterface {

    public void doCopy();
  }

  public ClickListenerInterface getClickListenerInterface() {
    return clickListenerInterface;
  }

  public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
    this.clickListenerInterface = clickListenerInterface;
  }

  private ClickListenerInterface clickListenerInterface;

}
