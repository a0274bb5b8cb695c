/*
 * Keeps the loaded tree in mParents, the list now shown on the right in mChildren and the choice
 * in mSelected. A click position indexes straight into the list its adapter was built from, so
 * each adapter is rebuilt whenever that list is refilled. initData seeds the choice from the
 * caller before the tree arrives. Every change to the choice, including a search pick, goes
 * through toggle, which enforces the cap and redraws the joined names.
 */
package telnonia.com.cn.common.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.common.event.PositionSearchEvent;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.search.dao.SelectePostDao;
import telnonia.com.cn.search.event.SelectPostLevelResultEvent;
import telnonia.com.cn.search.model.PostLevelBean;
import telnonia.com.cn.utils.ToastDialog;

/**
 * Picks up to three positions from the three-level tree of the server: the left list holds the
 * categories, the right one the positions under the clicked category; with "can_select_child_post"
 * a position that has finer ones (grandson) opens them in the right list instead. The search
 * button hands the tree to SeachPositionActivity, whose pick joins the choice. The choice goes
 * back as a SelectPostLevelResultEvent carrying the caller's "flag".
 */
public class SelectPositionActivity extends BaseActivity {
    /**
     * Cap on the choice, checked only in toggle; a preselection passed in by the caller is added
     * without it.
     */
    public static final int MAX_SELECT = 3;
    /**
     * Must match the check in onActivityResult, or search picks are ignored.
     */
    private static final int REQUEST_SEARCH = 100;

    private ListView mParentList;
    private ListView mChildList;
    private TextView mSelectedText;
    private final List<PostLevelBean> mParents = new ArrayList<>();
    /**
     * Mirrors the right list row for row, so it holds either a category's child or a position's
     * grandson.
     */
    private final List<PostLevelBean> mChildren = new ArrayList<>();
    private ArrayList<PostLevelBean> mSelected = new ArrayList<>();
    private boolean mCanSelectChild;
    private int mFlag;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_position);
        mParentList = findViewById(R.id.lv_parent_post);
        mChildList = findViewById(R.id.lv_child_post);
        mSelectedText = findViewById(R.id.tv_selected_post);
        String title = getIntent().getStringExtra("post_select_activity_name");
        if (title != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
    }

    @Override
    protected void initData() {
        // Defaults to true; with false every right-list click toggles directly, even on a position
        // that has a grandson list.
        mCanSelectChild = getIntent().getBooleanExtra("can_select_child_post", true);
        mFlag = getIntent().getIntExtra("flag", 0);
        // The caller's earlier choice; null leaves the choice empty.
        ArrayList<PostLevelBean> selected = getIntent().getParcelableArrayListExtra("selected_post_level_datas");
        if (selected != null) {
            mSelected.addAll(selected);
        }
        showSelected();
        SelectePostDao.getPost(HttpNet.GET, "http://app.jobs.example/getpost", new HashMap<String, String>(), new BaseCallBack() {
            @Override
            public void success(Object data) {
                // Any reply that is not a Response is shown as a server failure.
                if (!(data instanceof Response)) {
                    ToastDialog.showToast(mContext, getString(R.string.link_server_fail));
                    return;
                }
                List<PostLevelBean> list = ((Response<List<PostLevelBean>>) data).getData();
                // Cleared before filling so a reload does not duplicate rows; a null data list
                // leaves the left list empty.
                mParents.clear();
                if (list != null) {
                    mParents.addAll(list);
                }
                mParentList.setAdapter(new ArrayAdapter<>(mContext, R.layout.item_select_post, R.id.tv_post_name, names(mParents)));
            }

            @Override
            public void failed(Object data) {
                ToastDialog.showToast(mContext, getString(R.string.link_server_fail));
            }
        });
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mParentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Replaces the right list with the clicked category's child; a null child empties
                // it.
                showChildren(mParents.get(position).child);
            }
        });
        mChildList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PostLevelBean bean = mChildren.get(position);
                // Example: with the flag on, a position whose grandson has 2 entries shows those 2
                // on the right; with 0 entries or the flag off, the position itself is toggled.
                if (mCanSelectChild && bean.grandson != null && bean.grandson.size() > 0) {
                    showChildren(bean.grandson);
                } else {
                    toggle(bean);
                }
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            // Sticky so SeachPositionActivity can read the tree after it starts; it gets a copy,
            // and the event is removed again in onActivityResult.
            EventBus.getDefault().postSticky(new PositionSearchEvent(new ArrayList<>(mParents)));
            startActivityForResult(new Intent(mContext, SeachPositionActivity.class), REQUEST_SEARCH);
        });
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            if (mSelected.size() == 0) {
                ToastDialog.showToast(mContext, "请至少选择一个职位");
                return;
            }
            // Sends mSelected itself plus mFlag, so the caller can tell which of its requests this
            // answers.
            EventBus.getDefault().post(new SelectPostLevelResultEvent(mSelected, mFlag));
            finish();
        });
    }

    private void showChildren(List<PostLevelBean> children) {
        mChildren.clear();
        if (children != null) {
            mChildren.addAll(children);
        }
        mChildList.setAdapter(new ArrayAdapter<>(mContext, R.layout.item_select_post, R.id.tv_post_name, names(mChildren)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removed on every return, whatever the request or result, so the tree does not linger on
        // the bus.
        EventBus.getDefault().removeStickyEvent(PositionSearchEvent.class);
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
            // The bean carries only sortId and sortName, read from the extras "id" and "name".
            PostLevelBean bean = new PostLevelBean();
            bean.sortId = data.getStringExtra("id");
            bean.sortName = data.getStringExtra("name");
            // The contains check keeps a search pick that is already chosen from being toggled
            // out.
            if (!mSelected.contains(bean)) {
                toggle(bean);
            }
        }
    }

    /** Adds the position to the choice, or takes it out when it is there (PostLevelBean.equals). */
    private void toggle(PostLevelBean bean) {
        if (mSelected.contains(bean)) {
            mSelected.remove(bean);
        } else if (mSelected.size() >= MAX_SELECT) {
            ToastDialog.showToast(mContext, "最多可选" + MAX_SELECT + "个职位");
            return;
        } else {
            mSelected.add(bean);
        }
        showSelected();
    }

    private void showSelected() {
        // An empty choice gives empty text.
        mSelectedText.setText(android.text.TextUtils.join("、", names(mSelected)));
    }

    /**
     * Keeps list order, so name i is the label of row i.
     */
    private static List<String> names(List<PostLevelBean> beans) {
        List<String> names = new ArrayList<>();
        for (PostLevelBean bean : beans) {
            names.add(bean.sortName);
        }
        return names;
    }
}
