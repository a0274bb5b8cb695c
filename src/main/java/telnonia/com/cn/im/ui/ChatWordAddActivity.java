/*
 * Lets the user write a new quick-reply phrase or edit an existing one, with a live character
 * counter. initData and initListener both rely on the two views looked up in initView. initData
 * switches to edit mode when the intent carries from=1, preloading the original text and the
 * phrase id. Saving posts the trimmed text to the server and, on a "200" code, broadcasts an
 * ItemEntity on EventBus so ChatWordListActivity can patch its list, then closes the screen.
 */
package telnonia.com.cn.im.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.model.ItemEntity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ChatWordAddActivity extends BaseActivity {
    private EditText edit_content;
    private TextView text_num;
    /**
     * Mode flag from the intent: 1 means edit, and any other value is handled by the save button
     * as a new phrase.
     */
    private int from = 0;
    /**
     * Original text in edit mode; the save button compares the trimmed input against it so an
     * unchanged phrase closes without a request.
     */
    private String content = "";
    /**
     * Server id of the phrase being edited; updateWordMsg sends it and reuses it in the posted
     * event.
     */
    private String id = "";

    @Override
    protected void initData() {
        from = getIntent().getIntExtra("from", 0);
        if (from == 1) {
            content = getIntent().getStringExtra("content");
            id = getIntent().getStringExtra("id");
            edit_content.setText(content);
            // Seeds the counter for the preloaded text, for example "Hi there" shows 8; after this
            // the watcher keeps it in step with every edit.
            text_num.setText("" + content.length());
        }
    }

    @Override
    protected void initListener() {
        // The same watcher instance is removed in onDestroy, which is why it is held in a field
        // rather than created inline.
        edit_content.addTextChangedListener(watcher);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so it is rejected with a
                // toast.
                String ss = edit_content.getText().toString().trim();
                if (TextUtils.isEmpty(ss)) {
                    ToastDialog.showToast(mContext, "请添加常用语");
                    return;
                }
                if (from == 1) {
                    if (ss.equals(content)) {
                        finish();
                    } else {
                        updateWordMsg(ss);
                    }
                } else {
                    addWordMsg(ss);
                }
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_chat_word_add);
        edit_content = findViewById(R.id.edit_content);
        text_num = findViewById(R.id.text_num);
    }

    /**
     * Only onTextChanged does work; it rewrites the counter on every edit, including the setText
     * in initData.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts UTF-16 chars of the untrimmed text, so the counter can differ from the length
            // of what is actually saved.
            text_num.setText(s.length() + "");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        edit_content.removeTextChangedListener(watcher);
    }

    /**
     * 保存常用语
     */
    private void addWordMsg(String content) {
        HashMap<String, String> map = new HashMap<>();
        String route = "";
        // A login way of "personal" selects the user route and the myuserid key; any other value,
        // including none stored, uses the member route and companyuserid.
        String loginway = SpUtil.getInstance().get("loginway", "") + "";
        if ("personal".equals(loginway)) {
            map.put("myUserId", SpUtil.getInstance().get("myuserid", "") + "");
            route = "http://app.jobsite.example/user/chat/quick/reply/save";
        } else {
            map.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
            route = "http://app.jobsite.example/mem/chat/quick/reply/save";
        }
        map.put("replyContent", content);
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, route, map, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        // The new phrase's id exists only once the server has saved it, so it is
                        // read from the response data. The list screen's onAddEvent treats
                        // getType() 0 as a new entry to put at the top.
                        ItemEntity itemEntity = new ItemEntity(jsonObject.getString("id"), content, 0);
                        EventBus.getDefault().post(itemEntity);
                        // finish is called before the toast; the toast is shown through mContext.
                        finish();
                        ToastDialog.showToast(mContext, "保存成功");
                    } else {
                        ToastDialog.showToast(mContext, object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object result) {

            }
        });
    }

    /**
     * Unlike addWordMsg, the update request does not depend on the login way; it sends only the
     * phrase id and the new text.
     */
    private void updateWordMsg(String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("replyContent", content);
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "http://app.jobsite.example/chat/quick/reply/update", map, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        // The list screen's onAddEvent treats getType() 1 as a rename, matching
                        // its entry by this id.
                        ItemEntity itemEntity = new ItemEntity(id, content, 1);
                        EventBus.getDefault().post(itemEntity);
                        ToastDialog.showToast(mContext, "修改成功");
                        finish();
                    } else {
                        ToastDialog.showToast(mContext, object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object result) {

            }
        });
    }

}
