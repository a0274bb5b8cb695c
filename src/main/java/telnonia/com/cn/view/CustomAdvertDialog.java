/*
 * Shows an advert image loaded by Glide from a URL, together with a close view. The layout is
 * inflated and the image requested when onCreate calls init. A tap on the image calls doConfirm
 * and a tap on the close view calls doCancle; neither dismisses the dialog here.
 */
package telnonia.com.cn.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import telnonia.com.cn.R;

public class CustomAdvertDialog extends Dialog {

  private Context context;
  private String url;


  public CustomAdvertDialog(Context context,String url) {
    super(context, R.style.MyDialog2);
    this.context = context;
    this.url=url;
  }

  private void init() {
    View view = LayoutInflater.from(context).inflate(R.layout.advert_dialog, null);
    setContentView(view);
    adv_img=(ImageView)findViewById(R.id.adv_img);
    // An empty or null URL skips loading, so the image keeps whatever the layout gives it.
    if(!TextUtils.isEmpty(url)){
      Glide.with(context)
              .load(url)
              .into(adv_img);
    }

    findViewById(R.id.img_close).setOnClickListener(new clickListener());

    adv_img.setOnClickListener(new clickListener());

    Window dialogWindow = getWindow();
    ViewGroup.LayoutParams mLayoutParams = view.getLayoutParams();
    ViewGroup.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    // The content view's layout width is set to the full screen width in pixels, for example 1080;
    // the window's own attributes are left unchanged.
    mLayoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
    // Outside touches do not close the dialog, and the listener must be set before either view is
    // tapped, since it is used without a check.
    setCanceledOnTouchOutside(false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
  }

  private class clickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.adv_img:
          clickListenerInterface.doConfirm();
          break;
        case R.id.img_close:
          clickListenerInterface.doCancle();
          break;
      }
    }

  }

  ;

  public interface ClickListenerInterface {

    public void doConfirm();
    public void doCancle();

  }

  public ClickListenerInterface getClickListenerInterface() {
    return clickListenerInterface;
  }

  public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
    this.clickListenerInterface = clickListenerInterface;
  }

  private ClickListenerInterface clickListenerInterface;

  /**
   * This is assigned in init, so it stays null until onCreate has run.
   */
  private ImageView adv_img;

}
