/*
 * Shows a shared job-position card in chat with salary, title, and a location/degree/experience
 * line taken from message attributes. It also adds a time note and a tap target. The screen opened
 * on tap depends on direction. A received card opens PostDetailActivity with the position and boss
 * ids as strings. A sent card opens CompanyPositionDetailActivity with the position id as an int.
 */
package telnonia.com.cn.im.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;

import telnonia.com.cn.R;
import telnonia.com.cn.company.position.view.CompanyPositionDetailActivity;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.utils.DateUtils;

public class SendPosNameChatRowText extends EaseChatRow {


    private TextView item_pos_name;
    private TextView item_salary;
    private TextView pos_city;
    private TextView tv_post_time;
    private View pos_view;

    public SendPosNameChatRowText(Context context, boolean isSender) {
        super(context, isSender);
    }

    public SendPosNameChatRowText(Context context, EMMessage message, int position, Object adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // A single layout is used for both directions.
        inflater.inflate(R.layout.chat_row_send_posname, this);
    }

    @Override
    protected void onFindViewById() {
        item_pos_name = (TextView) findViewById(R.id.item_pos_name);
        item_salary = (TextView) findViewById(R.id.item_salary);
        pos_city = (TextView) findViewById(R.id.pos_city);
        tv_post_time = (TextView) findViewById(R.id.tv_post_time);
        pos_view = findViewById(R.id.pos_view);
    }

    /**
     * posId and bossUserId are written in onSetUpView and read by the click listeners at tap time,
     * so the last setup of this row decides what opens.
     */
    private int posId;
    private int bossUserId;
    private int memId;
    private int workType;
    @Override
    public void onSetUpView() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // All attribute reads share one try block, so a failing read stops the rest. That leaves
        // posId and bossUserId at earlier values and the card texts unset. The direction branch
        // below still runs.
        try {
            String salary = message.getStringAttribute("salary");
            String degree = message.getStringAttribute("degree");
            String area = message.getStringAttribute("jobLocationName");
            String workYear = message.getStringAttribute("reqWorkyearName");
            String posName = message.getStringAttribute("bossPosName");
            posId = message.getIntAttribute("bossPosId");
            bossUserId = message.getIntAttribute("bossUserId");
            item_salary.setText(salary);
            item_pos_name.setText(posName);
            // Joins three values with light-grey separators through Html.fromHtml. With area "A",
            // degree "B" and workYear "C", the text reads "A | B | C". The values are inserted
            // into the HTML string as they are.
            pos_city.setText(Html.fromHtml(area + "<font color='#eeeeee'> | </font>" + degree + "<font color='#eeeeee'> | </font>" + workYear));

        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        if (message.direct() ==
                EMMessage.Direct.RECEIVE ) {
            // getMsgTime gives the message timestamp, which DateUtils.strToDateStr2 formats before
            // the note that the other side sent this position.
            tv_post_time.setText(DateUtils.strToDateStr2(message.getMsgTime())+" 对方发送了该职位给您");
            pos_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostDetailActivity.class);
                    // Both ids are passed as strings by concatenating with "", so posId 12 becomes
                    // "12". They go under the keys posId and memId, where memId carries
                    // bossUserId.
                    intent.putExtra("posId", "" + posId);
                    intent.putExtra("memId", "" + bossUserId);
                    context.startActivity(intent);
                }
            });
        }else{
            tv_post_time.setText(DateUtils.strToDateStr2(message.getMsgTime())+" 你发送了该职位给对方");
            pos_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CompanyPositionDetailActivity.class);
                    // Here the key is pos_id and the value stays an int, unlike the received
                    // branch, so the two detail screens read different keys and types.
                    intent.putExtra("pos_id", posId);
                    context.startActivity(intent);
                }
            });
        }

    }
}
