package telnonia.com.cn.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Grid picker of course types; returns the tapped type's "name" and "id" with result code 200.
 */
public class AllVideoTypeActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private ArrayList<CourseType> courseTypes = new ArrayList<>();
    private String typeId = "";
    VideoTagAdapter tagAdapter;

    @Override
    protected void initData() {
        // May be null when the extra is absent; the equals call below stays on the non-null
        // element id, so no item is then selected.
        typeId = getIntent().getStringExtra("typeId");
        ArrayList<CourseType> temps = getIntent().getParcelableArrayListExtra("courseTypes");
        if (temps != null)
            courseTypes.addAll(temps);
        // Resets every flag so exactly the item whose id matches typeId is highlighted, even if
        // the passed list came in with stale selections.
        for (CourseType type : courseTypes) {
            if (type.getId().equals(typeId)) {
                type.setSelected(true);
            } else {
                type.setSelected(false);
            }
        }
        // tagAdapter is built in initView, which has to run before initData or this line throws.
        tagAdapter.setData(courseTypes);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_all_video_type);
        ButterKnife.bind(this);
        // Three columns; the decoration is given the same count so spacing lines up with the
        // columns.
        recyclerview.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
        tagAdapter = new VideoTagAdapter(mContext);
        tagAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("name", tagAdapter.getItem(position).getCodeValue());
                intent.putExtra("id", tagAdapter.getItem(position).getId());
                // Callers check for result code 200 rather than RESULT_OK, so both sides have to
                // agree on it.
                setResult(200, intent);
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
            // Selected state drives the item's styling, which comes from its layout resources.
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
                tv_txt = findViewById(R.id.tv_txt);
            }

        }
    }
}
