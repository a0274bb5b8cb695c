/*
 * Keeps the list of company names the user has blocked. The names arrive as one semicolon-joined
 * intent extra, are split into list and shown in a RecyclerView, and are changed through two POST
 * calls. Adding goes through CompanyInfoInput for a result; the name is added locally at once and
 * removed again by revertAdd if the server refuses it or the request fails. Deleting works the
 * other way round: the server call goes first and the row is only removed once it reports code
 * "200". Every change to list is followed by notifyDataSetChanged and a rewrite of the count
 * label.
 */
package telnonia.com.cn.my.resume;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.company.my.view.CompanyInfoInput;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.view.CommonToastDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SecretCompanysActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.iv_toast)
    ImageView ivToast;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    private SecretCompanyAdapter adapter;
    /**
     * Filled in initData and then changed in place by the add, delete and rollback paths.
     */
    private List<String> list = new ArrayList<>();
    private String partComName;//获取历史已经屏蔽公司
    /**
     * Set by a row tap and cleared only in the delete callbacks, so at most one delete request is
     * in flight at a time.
     */
    private boolean isDelete = false;//是否正在删除

    @Override
    protected void initView() {
        setContentView(R.layout.layout_secretcompany_activity);
        ButterKnife.bind(this);
        adapter = new SecretCompanyAdapter(mContext);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView adapter, final View view, final int position) {
                // Ignores taps that arrive while the data is empty or whose position lies past its
                // end.
                if (SecretCompanysActivity.this.adapter.getData().size() == 0 || position >= SecretCompanysActivity.this.adapter.getData().size())
                    return;
                if (isDelete) return;
                //删除期间忽略点击，防止快速点击导致错位删除其他
                isDelete = true;
                // The position is used again when the reply arrives; isDelete blocks further taps
                // so the rows cannot shift in between through another delete.
                delete(position);
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Expected as names joined by ";", e.g. "A;B;C" yields three rows and a plain "A" yields
        // one.
        partComName = getIntent().getStringExtra("partComName");
        if (TextUtils.isEmpty(partComName)) {
            showEmpty(R.mipmap.img_empty_collect, "暂未屏蔽任何公司，请先添加一个吧");
        } else {
            if (partComName.contains(";")) {
                // split drops trailing empty pieces, so "A;B;" gives two rows, while "A;;B" keeps
                // an empty middle row.
                String[] ss = partComName.split(";");
                for (int a = 0; a < ss.length; a++) {
                    list.add(ss[a]);
                }
            } else {
                list.add(partComName);
            }
            showComplete();
        }
        // Called on both branches, so the adapter always receives list even when it is empty.
        adapter.setData(list);
        // The count is rewritten after every add, delete and rollback so it tracks list.size().
        tv_count.setText("已屏蔽公司（" + list.size() + "个）");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result Intent there is no name to add.
        if (data == null) return;
        // 100 matches the request code used when CompanyInfoInput is opened below.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String content = data.getStringExtra("content");
            // Added before the server answers so the row shows at once; saveData rolls this back
            // if the add is refused.
            list.add(content);
            if (list.size() > 0) {
                // Switches away from the empty state that initData may have shown.
                showComplete();
            }
            adapter.notifyDataSetChanged();
            tv_count.setText("已屏蔽公司（" + list.size() + "个）");
            saveData(content);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_toast, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_toast:
                toastDialog();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(mContext, CompanyInfoInput.class);
                intent.putExtra("title", "添加屏蔽公司");
                intent.putExtra("length", 20);
                startActivityForResult(intent, 100);
                break;
        }
    }

    private void delete(final int position) {
        HashMap map = new HashMap();
        map.put("myUserId", "" + SpUtil.getInstance().get("myuserid", ""));
        // The name, not the index, identifies the company on the server; it is read from the
        // adapter at the tapped position.
        map.put("partComName", adapter.getItem(position));
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "http://api.service.example/user/shield/company/delele", map, new BaseCallBack() {
            @Override
            public void success(Object msg) {
                if (JsonUitl.getJson(msg.toString(), "code").equals("200")) {
                    // The bounds are checked again because list may have shrunk while the request
                    // was pending, e.g. through a revertAdd.
                    if (list.size() > 0 && position > -1 && position < list.size()) {
                        list.remove(position);
                    }
                    adapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        // Switches to the empty state once the last blocked company is gone.
                        showEmpty();
                    }
                    tv_count.setText("已屏蔽公司（" + list.size() + "个）");
                } else {
                    ToastDialog.showToast(mContext, JsonUitl.getJson(msg.toString(), "msg"));
                }
                // Cleared on both callbacks so taps work again whether the server accepted,
                // refused or the request failed.
                isDelete = false;
            }

            @Override
            public void failed(Object msg) {
                isDelete = false;
            }
        });
    }

    /**
     * The parameter hides the field of the same name; it carries only the newly entered company.
     */
    private void saveData(final String partComName) {
        HashMap map = new HashMap();
        map.put("myUserId", "" + SpUtil.getInstance().get("myuserid", ""));
        map.put("partComName", partComName);
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "http://api.service.example/use/shield/company/add", map, new BaseCallBack() {
            @Override
            public void success(Object msg) {
                // Putting the literal first means a null code counts as a refusal and triggers the
                // rollback instead of throwing.
                if (!"200".equals(JsonUitl.getJson(msg.toString(), "code"))) {
                    revertAdd(partComName);
                    ToastDialog.showToast(mContext, JsonUitl.getJson(msg.toString(), "msg"));
                }
            }

            @Override
            public void failed(Object msg) {
                revertAdd(partComName);
                ToastDialog.showToast(mContext, "添加失败，请重试");
            }
        });
    }

    private void revertAdd(String name) {
        // lastIndexOf removes the most recently added copy, so an older duplicate survives, e.g.
        // ["A","B","A"] loses index 2 and keeps index 0.
        int index = list.lastIndexOf(name);
        if (index > -1) {
            list.remove(index);
        }
        adapter.notifyDataSetChanged();
        if (list.size() == 0) {
            showEmpty();
        }
        tv_count.setText("已屏蔽公司（" + list.size() + "个）");
    }

    private void toastDialog() {
        // An info-only dialog explaining what blocking does; its confirm button only closes it.
        final CommonToastDialog dialog = new CommonToastDialog(mContext, "屏蔽公司是什么？", "屏蔽公司后，此公司下的HR将不会在各入口看见你", "确定", "");
        dialog.show();
        dialog.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doCancel() {

            }
        });
    }

    /**
     * Renders each blocked name as one text row; data storage, getItem and click dispatch come
     * from BaseRecyclerViewAdapter.
     */
    class SecretCompanyAdapter extends BaseRecyclerViewAdapter<String, SecretCompanyAdapter.SecretViewHolder> {

        public SecretCompanyAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(@NonNull SecretViewHolder holder, int position) {
            holder.tv_txt.setText(getItem(position));
        }

        @NonNull
        @Override
        public SecretViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SecretViewHolder(parent, R.layout.item_secret_company);
        }

        class SecretViewHolder extends BaseRecyclerViewAdapter.ViewHolder {

            /**
             * Field initializers run after super(parent, layout) returns, so this lookup happens
             * after the base constructor has finished.
             */
            TextView tv_txt = findViewById(R.id.tv_txt);

            public SecretViewHolder(ViewGroup parent, int layout) {
                super(parent, layout);
            }
        }
    }

}
