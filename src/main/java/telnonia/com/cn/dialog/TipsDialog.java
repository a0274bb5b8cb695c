/*
 * A dialog built from the tips_dlg layout, with a title, a content line and a confirm text whose
 * click handler the caller supplies. The view fields are filled only in onCreate, so the setters
 * work only after the dialog has been created. showDialog applies a window animation and a
 * position offset, then shows the dialog.
 */
package telnonia.com.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import telnonia.com.cn.R;

public class TipsDialog extends Dialog{

    private Context mContext;
    private TextView dlg_confirm;													//确定键
    private Window window = null;
    private TextView dlg_title ;													//title
    private TextView dlg_content;													//提示内容

    public TipsDialog(Context context,int theme){
        super(context, theme);
        this.mContext=context;
    }

    /**
     * Writes the text into the title view and makes that view visible, so the title stays hidden
     * unless a caller sets one.
     */
    public void setMTitle(String mTitle) {
        dlg_title.setText(mTitle);
        dlg_title.setVisibility(View.VISIBLE);
    }

    /**确定事件**/
    public void setmOnClickListener(View.OnClickListener clickEvent){
        dlg_confirm.setOnClickListener(clickEvent);
    }

    public void setContent(String mContent) {
        dlg_content.setText(mContent);
        dlg_content.setVisibility(View.VISIBLE);
    }

    public void setPosContent(String mContent){
        dlg_confirm.setText(mContent);
    }

    public void setTouchOutside(boolean isClickable){
        this.setCanceledOnTouchOutside(isClickable);
    }

    /**
     * Looks up the three views that the setters later use; until this runs, those fields are null.
     */
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips_dlg);

        dlg_title=(TextView)findViewById(R.id.choose_focus_label_title);
        dlg_content=(TextView)findViewById(R.id.result_textView);
        dlg_confirm = (TextView)findViewById(R.id.tips_confirm);

    }

    /**
     * The window's x and y are offsets relative to its gravity, and rId is applied as the window
     * animation style; the layoutResID argument is not read here.
     */
    public void showDialog(int layoutResID,int x,int y,int rId) {
        window = getWindow();
        window.setWindowAnimations(rId);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = x;
        lp.y = y;
        window.setAttributes(lp);
        show();
    }



}
