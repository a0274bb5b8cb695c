/*
 * Shows the course types passed in the launching intent as a three-column grid, highlights the one
 * whose id equals the incoming "typeId", and returns the tapped type's code value and id to the
 * caller under result code 200 before closing. initData hands courseTypes to tagAdapter, so it
 * must run after initView has created the adapter. The back button closes the screen without
 * setting any result.
 */
package telnonia.com.cn.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.video.model.CourseType;
import telnonia.com.cn.view.GridSpacingItemDecoration;

import java.util.ArrayList;

public class SelectVideoTypeActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private ArrayList<CourseType> courseTypes = new ArrayList<>();
    /**
     * Id of the type to show as selected; initData replaces it with the intent's "typeId" extra.
     */
    private String typeId = "";

    @Override
    protected void initData() {
        typeId = getIntent().getStringExtra("typeId");
        // The extra may be missing, in which case the grid stays empty; otherwise its items are
        // copied into courseTypes, the list the adapter then shares.
        ArrayList<CourseType> list = getIntent().getParcelableArrayListExtra("courseTypes");
        if (list != null) {
            courseTypes.addAll(list);
        }
        // Every item's flag is rewritten, so only items whose id equals typeId end up selected; a
        // null typeId or an id that matches nothing leaves the whole grid unselected.
        for (CourseType type : courseTypes) {
            if (type.getId().equals(typeId)) {
                type.setSelected(true);
            } else {
                type.setSelected(false);
            }
        }
        tagAdapter.setData(courseTypes);
    }

    VideoTagAdapter tagAdapter;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_video_type);
        ButterKnife.bind(this);
        recyclerview.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The first argument matches the three spans set on the layout manager just above.
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
        tagAdapter = new VideoTagAdapter(mContext);
        tagAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Rejects positions outside the adapter's current data, such as a negative
                // position for a cell that is no longer bound.
                if (position < 0 || position >= tagAdapter.getItemCount()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("name",tagAdapter.getItem(position).getCodeValue());
                intent.putExtra("id",tagAdapter.getItem(position).getId());
                // The caller must check for result code 200 and read the "name" and "id" extras; a
                // back press produces no such result.
                setResult(200,intent);
                finish();
            }
        });
        recyclerview.setAdapter(tagAdapter);
    }

    @Override
    protected void initListener() {

    }


    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

    class VideoTagAdapter extends BaseRecyclerViewAdapter<CourseType, VideoTagAdapter.ViewHolder> {

        public VideoTagAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tv_txt.setText(getItem(position).getCodeValue());
            // Copies the flag set in initData onto the text view's selected state, so the matching
            // type is drawn differently.
            holder.tv_txt.setSelected(getItem(position).isSelected());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(parent, R.layout.item_video_type);
        }

        class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
            TextView tv_txt;

            public ViewHolder(ViewGroup parent, int layoutId) {
                super(parent, layoutId);
                tv_txt = (TextView) findViewById(R.id.tv_txt);
            }
        }
    }
}
