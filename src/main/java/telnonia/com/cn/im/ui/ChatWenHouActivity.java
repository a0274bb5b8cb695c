/*
 * Greeting-phrase settings: a toggle that switches the chat greeting on or off, and a
 * server-supplied list of phrases from which one is chosen. Every preference key is split by the
 * stored loginway value: personal logins use one set of SpUtil keys, all other logins the company
 * set. initData restores the toggle from the stored flag ("2" on, "1" off, as written by onClick)
 * and requests the list. The click handler saves the chosen phrase's text and id, and
 * onBindViewHolder recomputes the check marks from those saved values on every bind.
 */
package telnonia.com.cn.im.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.domain.GreetEntity;
import telnonia.com.cn.utils.SpUtil;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatWenHouActivity extends BaseActivity {
    private WenHouAdapter adapter;
    /**
     * The same list is filled by loadData, handed to the adapter, and indexed by item clicks, so
     * adapter positions line up with it.
     */
    private List<GreetEntity> greetEntities = new ArrayList();
    @BindView(R.id.listview)
    RecyclerView listview;
    @BindView(R.id.ll_wenhou)
    View llWenhou;
    @BindView(R.id.rl_wenhouyu)
    RelativeLayout rlWenhou;
    @BindView(R.id.tb_toggle)
    ToggleButton toggleButton;
    @BindView(R.id.text_tishi)
    TextView tvTiShi;
    @BindView(R.id.tv_tit)
    TextView tv_tit;

    private class WenHouAdapter extends BaseRecyclerViewAdapter<GreetEntity, WenHouAdapter.WenHouViewHodler> {

        class WenHouViewHodler extends BaseRecyclerViewAdapter.ViewHolder {
            /**
             * Field initializers run after the super constructor returns, so these lookups see the
             * view set up by the base holder.
             */
            private ImageView image = ((ImageView) findViewById(R.id.image));
            private TextView itemTv = ((TextView) findViewById(R.id.item_tv));

            public WenHouViewHodler(ViewGroup parent, int layoutId) {
                super(parent, layoutId);
            }
        }

        public WenHouAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(@NonNull WenHouViewHodler wenHouViewHodler, int position) {
            GreetEntity greetEntity = (GreetEntity) getItem(position);
            wenHouViewHodler.itemTv.setText(greetEntity.getGreetValue());
            String greetId;
            String greetValue;
            // Picks the personal or the company pair of saved greeting keys, matching the keys the
            // click handler writes.
            if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                greetId = "" + SpUtil.getInstance().get("chat_greetId", "");
                greetValue = "" + SpUtil.getInstance().get("chat_greet_value", "");
            } else {
                greetId = "" + SpUtil.getInstance().get("chat_greetId_company", "");
                greetValue = "" + SpUtil.getInstance().get("chat_greet_value_company", "");
            }
            // An entry counts as chosen if either its id or its text matches the saved values. For
            // example, with a saved id of "3", the entry with id 3 is checked even if its text has
            // changed.
            if (String.valueOf(greetEntity.getId()).equals(greetId) || String.valueOf(greetEntity.getGreetValue()).equals(greetValue)) {
                // isCheck is rewritten on each bind, so the saved preferences, not earlier flags,
                // decide what appears checked.
                greetEntity.setIsCheck(true);
            } else {
                greetEntity.setIsCheck(false);
            }
            if (greetEntity.isCheck()) {
                wenHouViewHodler.image.setImageResource(R.mipmap.img_checked);
            } else {
                wenHouViewHodler.image.setImageResource(R.mipmap.img_check);
            }
        }

        @Override
        @NonNull
        public WenHouViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new WenHouViewHodler(viewGroup, R.layout.item_greeet);
        }
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.tv_back})
    protected void click() {
        finish();
    }

    @OnClick({R.id.tb_toggle})
    public void onClick() {
        String personal = "personal";
        String open = "2";
        // Turning the toggle on shows the phrase list, hides the hint, and stores "2" under the
        // key for the current login type.
        if (this.toggleButton.isChecked()) {
            this.llWenhou.setVisibility(View.VISIBLE);
            this.tvTiShi.setVisibility(View.GONE);
            if (personal.equals(SpUtil.getInstance().get("loginway", ""))) {
                SpUtil.getInstance().put("CHAT_USER_WENHOU_OPEN", open);
                return;
            } else {
                SpUtil.getInstance().put("CHAT_COMPANY_WENHOU_OPEN", open);
                return;
            }
        }
        // Turning it off stores "1", hides the list, and shows the hint instead.
        open = "1";
        this.llWenhou.setVisibility(View.GONE);
        this.tvTiShi.setVisibility(View.VISIBLE);
        if (personal.equals(SpUtil.getInstance().get("loginway", ""))) {
            SpUtil.getInstance().put("CHAT_USER_WENHOU_OPEN", open);
        } else {
            SpUtil.getInstance().put("CHAT_COMPANY_WENHOU_OPEN", open);
        }
    }

    @Override
    protected void initData() {
        String empty = "";
        String loginWay = SpUtil.getInstance().get("loginway", empty);
        String personal = "personal";
        // "2" means the greeting is switched on
        if ("2".equals(personal.equals(loginWay) ? "" + SpUtil.getInstance().get("CHAT_USER_WENHOU_OPEN", empty) : "" + SpUtil.getInstance().get("CHAT_COMPANY_WENHOU_OPEN", empty))) {
            this.toggleButton.setChecked(true);
            this.llWenhou.setVisibility(View.VISIBLE);
            this.tvTiShi.setVisibility(View.GONE);
        } else {
            // Any other stored value, including a flag that was never saved, leaves the toggle
            // off.
            this.toggleButton.setChecked(false);
            this.llWenhou.setVisibility(View.GONE);
            this.tvTiShi.setVisibility(View.VISIBLE);
        }
        this.tv_tit.setText("打招呼语");
        loadData();
    }

    private void loadData() {
        HashMap<String, String> hashMap = new HashMap<>();
        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            // The request asks for greetType 1 for personal logins and 2 for all others.
            hashMap.put("greetType", "1");
        } else {
            hashMap.put("greetType", "2");
        }
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.jobsite.example/chat/dic/greet/list", hashMap, new BaseCallBack() {
            @Override
            public void failed(Object result) {
            }

            @Override
            public void success(Object result) {
                new ArrayList<>();
                // A raw result of "0" is ignored, and only a code of "200" is parsed. Failures
                // leave the list unchanged without telling the user.
                if (!"0".equals(result.toString())) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject.getString("code").equals("200")) {
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            int i = 0;
                            // Each item must have greetType, greetValue and id. A missing key
                            // throws, ending the loop, so entries added so far stay in
                            // greetEntities but setData is never called.
                            while (i < dataArray.length()) {
                                JSONObject itemObject = dataArray.getJSONObject(i);
                                GreetEntity greetEntity = new GreetEntity();
                                greetEntity.setGreetType(itemObject.getInt("greetType"));
                                greetEntity.setGreetValue(itemObject.getString("greetValue"));
                                greetEntity.setId(itemObject.getInt("id"));
                                greetEntities.add(greetEntity);
                                i++;
                            }
                            // The adapter receives the same list object that click handling
                            // indexes into.
                            adapter.setData(greetEntities);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_wenhou_ui);
        ButterKnife.bind(this);
        this.listview.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.adapter = new WenHouAdapter(this.mContext);
        this.adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                GreetEntity greetEntity;
                // The outer size check keeps get(position) from running before any greetings have loaded.
                if (greetEntities.size() != 0) {
                    // The adapter position is used directly as an index into greetEntities, which
                    // holds only because the adapter was given this same list.
                    greetEntity = greetEntities.get(position);
                    // All entries are unchecked before the chosen one is checked, so at most one
                    // flag is set here.
                    for (GreetEntity entity : greetEntities) {
                        entity.setIsCheck(false);
                    }
                    greetEntity.setIsCheck(true);
                    // The chosen phrase's text and id are saved under the personal or company
                    // keys, which are the keys onBindViewHolder reads back.
                    if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                        SpUtil.getInstance().put("chat_greet_value", greetEntity.getGreetValue());
                        SpUtil.getInstance().put("chat_greetId", greetEntity.getId() + "");
                    } else {
                        SpUtil.getInstance().put("chat_greet_value_company", greetEntity.getGreetValue());
                        SpUtil.getInstance().put("chat_greetId_company", greetEntity.getId() + "");
                    }
                }
                // Redraws every row; onBindViewHolder then derives the check marks from the values
                // just saved.
                adapter.notifyDataSetChanged();
            }
        });
        this.listview.setAdapter(this.adapter);
    }
}
