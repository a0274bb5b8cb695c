/*
 * Displays an interview notice by reading memName and memMemo from the launching intent's extras,
 * showing them trimmed, and closing on either the back image or the acknowledge button.
 */
package telnonia.com.cn.myresume;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;

public class Interview_detail extends Activity {

    private TextView interviewer;
    private TextView interview_noti;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interview);
        // Both strings must be present in the extras, because trim is called on them directly.
        Bundle bundle = getIntent().getExtras();
        String memName = bundle.getString("memName");
        String memMemo = bundle.getString("memMemo");
        System.out.println(memName + "  " + memMemo);
        TextView txtcontroltitle = (TextView) findViewById(R.id.interview_title_textview);
        txtcontroltitle.setText(R.string.interview_notice_etails);
        interviewer = (TextView) findViewById(R.id.interviewer);
        interview_noti = (TextView) findViewById(R.id.inteeview_noti);
        interviewer.setText(memName.trim());
        interview_noti.setText(memMemo.trim());
        ImageView leftImage = (ImageView) findViewById(R.id.interview_title_leftimg);
        // Both the back image and the button only finish the activity; nothing is returned to the
        // caller.
        leftImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        Button iknow = (Button) findViewById(R.id.interview_iknow);
        iknow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

    }

}
