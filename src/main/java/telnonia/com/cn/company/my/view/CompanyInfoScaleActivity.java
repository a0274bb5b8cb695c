/*
 * Shows a single-choice list of company attributes and returns the picked label to the caller. The
 * "flag" intent extra picks the source: 0 loads the company-nature table, and any other value
 * loads the company-scale table. Tapping a row moves the single selection and records its label in
 * selectedName. The confirm button sends that label back under the "name" extra with RESULT_OK.
 * initData fills the adapter that initView creates, so initView must already have run.
 */
package telnonia.com.cn.company.my.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.utils.CommonArr;
import telnonia.com.cn.utils.ToastDialog;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CompanyInfoScaleActivity extends BaseActivity {



    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;


    /**
     * Created in initView. It must exist before initData calls setData on it.
     */
    private StringListAdapter adapter;
    private int               flag = 0;

    private List<Item> list = new ArrayList<>();


    /**
     * Label of the current choice. It starts from the "str" extra, which is null when absent, and
     * each row tap overwrites it.
     */
    private String selectedName = "";

    @Override
    protected void initData() {
        // A missing extra falls back to 0, so the company-nature list is the default.
        flag = getIntent().getIntExtra("flag", 0);
        //缺省当前值
        selectedName = getIntent().getStringExtra("str");


        // Each table row contributes only its column 1 as both the displayed and the returned
        // label.
        if (flag == 0) {
            for (int i = 0; i < CommonArr.getCompanyNature().length; i++) {
                Item item = new Item();
                item.name = CommonArr.getCompanyNature()[i][1];
                list.add(item);
            }
            tvTitle.setText("公司性质");
        } else {
            tvTitle.setText("公司规模");
            for (int i = 0; i < CommonArr.getCompanyHumen().length; i++) {
                Item item = new Item();
                item.name = CommonArr.getCompanyHumen()[i][1];
                list.add(item);
            }
        }

        // Pre-selects the first entry whose name equals the passed value. Calling equals on the
        // item name keeps a null selectedName from throwing, and no match leaves nothing selected.
        for (Item item : list) {
            if (item.name.equals(selectedName)) {
                item.isSelected = true;
                break;
            }
        }

        adapter.setData(list);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_info_scale);
        ButterKnife.bind(this);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.line_divider));
        recyclerview.addItemDecoration(itemDecoration);
        adapter = new StringListAdapter(mContext);
        // Clears every flag before setting the tapped one, so at most one row is selected.
        // notifyDataSetChanged redraws all rows because the previous selection's position is not
        // tracked.
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

                //取消其他选中
                for (Item item : adapter.getData()) {
                    item.isSelected = false;
                }

                adapter.getItem(position).isSelected = true;
                adapter.notifyDataSetChanged();
                selectedName = adapter.getItem(position).name;
            }
        });
        recyclerview.setAdapter(adapter);
    }

    /**
     * Back finishes without calling setResult, so the caller gets Android's default
     * RESULT_CANCELED and no "name" extra.
     */
    @OnClick({R.id.iv_back, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:

                // isEmpty covers both null and "". Null happens when no "str" extra came and no
                // row was tapped. In either case the screen stays open.
                if (TextUtils.isEmpty(selectedName)) {

                    ToastDialog.showToast(mContext, "请先选择");
                    return;
                }

                Intent i = new Intent();
                i.putExtra("name", selectedName);
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }


    /**
     * Binds each Item's label and its isSelected flag to tv_txt. The selection is shown only
     * through the view's selected state.
     */
    class StringListAdapter extends BaseRecyclerViewAdapter<Item, StringListAdapter.ViewHolder> {

        public StringListAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public StringListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(parent, R.layout.item_scale);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tv_txt.setText(getItem(position).name);
            holder.tv_txt.setSelected(getItem(position).isSelected);
        }

        class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder {

            TextView tv_txt;

            public ViewHolder(ViewGroup parent, int itemLayoutId) {
                super(parent, itemLayoutId);

                tv_txt = (TextView) findViewById(R.id.tv_txt);

            }
        }

    }

    /**
     * Row model whose isSelected is changed in place by initData and the click listener, then read
     * back in onBindViewHolder.
     */
    class Item {
        public String name;

        public boolean isSelected;


    }
}
