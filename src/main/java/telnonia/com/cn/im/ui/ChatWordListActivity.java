/*
 * Shows the signed-in account's quick-reply phrases and lets the user add them, edit them or
 * long-press to delete them. Adding and editing both go through ChatWordAddActivity; editing
 * passes from=1. The list is fetched once in initData and afterwards kept current only through
 * ItemEntity events on EventBus. The add screen posts events of type 0 or 1, deleteWordMsg posts
 * type 2, and onAddEvent applies each one to wordList and refreshes the adapter. The activity
 * registers with EventBus in initView and unregisters in onDestroy, where it also dismisses any
 * open delete dialog.
 */
package telnonia.com.cn.im.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.model.ItemEntity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.view.ResumeToastDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChatWordListActivity extends BaseActivity {
    private RecyclerView recycleview;
    private CommWordListAdapter adapter;
    /**
     * Backing list for the screen: loadWordMsg fills it and hands it to the adapter, and
     * onAddEvent mutates it in place before calling notifyDataSetChanged.
     */
    private ArrayList<ItemEntity> wordList = new ArrayList<>();
    private View txt_empty;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_chat_word_list);
        // Registering here lets events posted by the add screen reach this activity while it waits
        // underneath in the back stack.
        EventBus.getDefault().register(this);
        TextView tv_tit = findViewById(R.id.tv_tit);
        tv_tit.setText("常用语");
        recycleview = findViewById(R.id.recycleview);
        txt_empty = findViewById(R.id.txt_empty);
        adapter = new CommWordListAdapter(mContext);
        adapter.setOnChildClickListener(R.id.tv_edit, new BaseRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                Intent intent = new Intent(mContext, ChatWordAddActivity.class);
                // from=1 together with the phrase's content and id puts ChatWordAddActivity into
                // edit mode.
                intent.putExtra("from", 1);
                intent.putExtra("content", adapter.getItem(position).getName());
                intent.putExtra("id", adapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        adapter.setOnItemLongClickListener(new BaseRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, View view, int position) {
                showDeleteDialog(adapter.getItem(position));
                return false;
            }
        });
        recycleview.setAdapter(adapter);
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ChatWordAddActivity.class));
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs on the main thread because it touches the adapter and views. Type 0 prepends the
     * entity, type 1 renames the first entry with an equal id string, and any other type removes
     * it. For example, a delete posts type 2 and takes the last branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddEvent(ItemEntity item) {
        if (item.getType() == 0) {
            // Index 0 puts a newly saved phrase at the top of the list.
            wordList.add(0, item);
        } else if (item.getType() == 1) {
            for (ItemEntity entity : wordList) {
                if (entity.getId().equals(item.getId())) {
                    entity.setName(item.getName());
                    break;
                }
            }
        } else {
            // The delete path posts the same object it received from adapter.getItem, only with
            // its type changed to 2.
            wordList.remove(item);
        }
        adapter.notifyDataSetChanged();
        // After a delete empties the list, the base class's empty state is shown instead of the
        // list.
        if (wordList.size() == 0) {
            showEmpty();
        } else {
            showComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a pending delete dialog from outliving the activity.
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        loadWordMsg();
    }

    /**
     * 加载常用语
     */
    private void loadWordMsg() {
        HashMap<String, String> map = new HashMap<>();
        String route = "";
        String loginway = SpUtil.getInstance().get("loginway", "") + "";
        // Uses the same login-way rule as the add screen: "personal" selects the user route and
        // myuserid, and anything else selects the member route and companyuserid.
        if ("personal".equals(loginway)) {
            map.put("myUserId", SpUtil.getInstance().get("myuserid", "") + "");
            route = "http://app.jobsite.example/user/chat/quick/reply/list";
        } else {
            map.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
            route = "http://app.jobsite.example/mem/chat/quick/reply/list";
        }
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, route, map, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        // When the response carries a JSON null as data, the string comparison
                        // catches it and the views are left unchanged.
                        if(!object.getString("data").equals("null")){
                            JSONArray array = object.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                // Entries built with the two-argument constructor; only the event
                                // path sets a type for dispatch.
                                ItemEntity item = new ItemEntity(jsonObject.getString("id"), jsonObject.getString("replyContent"));
                                wordList.add(item);
                            }
                            adapter.setData(wordList);
                            if (wordList.size() == 0) {
                                recycleview.setVisibility(View.GONE);
                                txt_empty.setVisibility(View.VISIBLE);
                            } else {
                                recycleview.setVisibility(View.VISIBLE);
                                txt_empty.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A non-200 code shows the empty view rather than an error message.
                        recycleview.setVisibility(View.GONE);
                        txt_empty.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void failed(Object result) {

            }
        });
    }

    /**
     * Holds the open delete dialog; it is nulled after each dismiss so that onDestroy and the
     * button callbacks do not act on a stale dialog.
     */
    private ResumeToastDialog customDialog;

    private void showDeleteDialog(ItemEntity item) {
        customDialog = new ResumeToastDialog(mContext, "确认是否删除该条常用语", "确定", "取消");
        customDialog.show();
        customDialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                    customDialog = null;
                }
            }

            @Override
            public void doConfirm() {
                // Confirming only sends the request; the row disappears later, when a "200" answer
                // posts the removal event.
                deleteWordMsg(item);
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                    customDialog = null;
                }
            }
        });
    }

    private void deleteWordMsg(ItemEntity item) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", item.getId());
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "http://app.jobsite.example/chat/quick/reply/delete", map, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        // Type 2 routes the item through onAddEvent's removal branch, so add, edit
                        // and delete all update the list through one handler.
                        item.setType(2);
                        EventBus.getDefault().post(item);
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
     * Binds each ItemEntity's name into a single text view; the edit-button and long-press
     * listeners are attached in initView.
     */
    class CommWordListAdapter extends BaseRecyclerViewAdapter<ItemEntity, CommWordListAdapter.WordListViewHolder> {
        private Context context;

        public CommWordListAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @NonNull
        @Override
        public WordListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WordListViewHolder(parent, R.layout.word_edit_item_ui);
        }

        @Override
        public void onBindViewHolder(@NonNull WordListViewHolder holder, int position) {
            ItemEntity itemEntity = getItem(position);
            holder.item.setText(itemEntity.getName());
        }

        class WordListViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
            TextView item;

            public WordListViewHolder(ViewGroup parent, int itemResId) {
                super(parent, itemResId);
                item = findViewById(R.id.name);
            }
        }
    }
}
