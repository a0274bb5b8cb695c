/*
 * Lets the user enter or pick a job-search keyword and an optional city, then hands both to
 * SearchJobResultActivity and closes itself. A keyword can be typed (keyboard search action or the
 * search button), taken from the hot keywords fetched from the server, or taken from the history
 * list. History is a JSON array of strings kept in SpUtil under "history"; it is loaded into
 * historyList at start and rewritten whenever a new keyword is saved. The city id comes back from
 * SelectCityActivity through onActivityResult and stays in jobLocation until a search starts.
 */
package telnonia.com.cn.my.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.common.view.SelectCityActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.user.dao.GetCodeDao;
import telnonia.com.cn.my.user.model.SearchKeyModle;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.AutomaticWrapLayout;
import telnonia.com.cn.widget.AutoClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSearchJobActivity extends BaseActivity {
    @BindView(R.id.rt_search)
    AutoClearEditText etSearch;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.wel)
    AutomaticWrapLayout welView;//热门搜索
    @BindView(R.id.list_history)
    AutomaticWrapLayout listHistory;//历史搜索
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;

    @Override
    protected void initData() {
        // Handles only the keyboard search action and consumes it. Other actions return false, so
        // default editor handling still runs. The steps match the search button's branch in click.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    //搜索功能
                    String key=etSearch.getText().toString().trim();
                    if(TextUtils.isEmpty(key)){
                        ToastDialog.showToast(mContext,"请输入关键字");
                        return true;
                    }
                    savaHistory(key);
                    goToResult(key);


                    return true;
                }
                return false;
            }
        });
        loadHotKey();
        // An empty stored value, including the one tv_clear writes, hides the clear link and the
        // history title and skips parsing.
        String history =(String) SpUtil.getInstance().get("history","");
        if(!TextUtils.isEmpty(history)){
            tvClear.setVisibility(View.VISIBLE);
            tvHistoryTitle.setVisibility(View.VISIBLE);
            List<String> list =JsonUitl.stringToList(history,String.class);
            // historyList is filled from storage once here, so savaHistory checks duplicates
            // against keywords saved in earlier sessions.
            historyList.addAll(list);
            initHistoryPost(historyList);
        }else{
            tvClear.setVisibility(View.GONE);
            tvHistoryTitle.setVisibility(View.GONE);
        }
    }
    @BindView(R.id.tv_history_title)
    TextView tvHistoryTitle;
    /**
     * Null until a city is picked; after that both the city picker and the result screen receive
     * it.
     */
    private String jobLocation;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_search_job);
        ButterKnife.bind(this);
        Util.setShadow(mContext, layoutSearch, 3, 15);
    }

    @OnClick({R.id.tv_clear, R.id.tv_city, R.id.tv_cancel, R.id.tv_search})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_city:
                // The current id is always sent as cityId, even when it is null. locationCityId
                // and locationName are added only once a city has been chosen. onActivityResult
                // matches request code 100.
                Intent intent = new Intent(this, SelectCityActivity.class);
                intent.putExtra("modle", "1");
                intent.putExtra("type", "1");
                intent.putExtra("cityId", jobLocation);
                if (!TextUtils.isEmpty(jobLocation)) {
                    intent.putExtra("locationCityId", jobLocation);
                    intent.putExtra("locationName", tvCity.getText().toString());
                }
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_clear:
                // Writes an empty string rather than removing the key; initData reads that as no
                // history.
                SpUtil.getInstance().put("history","");
                historyList.clear();
                listHistory.removeAllViews();
                tvClear.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                //搜索功能
                String key=etSearch.getText().toString().trim();
                if(TextUtils.isEmpty(key)){
                    ToastDialog.showToast(mContext,"请输入关键字");
                    return;
                }
                savaHistory(key);
                goToResult(key);
                break;
        }
    }
    private List<SearchKeyModle> hotList =new ArrayList<>();
    private List<String> historyList =new ArrayList<>();
    private void loadHotKey(){

        HashMap<String, String> map = new HashMap<String, String>();
        // Sends the stored device token, or an empty string if none is stored.
        map.put("deviceToken", SpUtil.getInstance().get("device_token", "").toString());
        GetCodeDao.getCode(HttpNet.POST, "https://app.jobsite.example/user/search/hotkeyword", map, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try{
                   // Expects an object whose "data" holds a "hotKeyWord" array of strings. A
                   // missing key throws JSONException, which is only logged and leaves the hot row
                   // empty. Each entry becomes a model with only its name set.
                   JSONObject object =new JSONObject(result.toString());
                   JSONObject objdata =object.getJSONObject("data");
                   JSONArray array =objdata.getJSONArray("hotKeyWord");
                    List<SearchKeyModle> list =new ArrayList<>();
                    for (int i=0;i<array.length();i++){
                        SearchKeyModle model =new SearchKeyModle();
                        model.setName(array.getString(i));
                        list.add(model);
                    }
                    hotList.addAll(list);
                    initHotPost(hotList);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object result) {

            }
        });
    }
    /**
     * 跳到搜索结果
     */
    private void goToResult(String key){
        // Finishing before starting the result screen takes this page off the back stack. The city
        // extras are attached only when jobLocation is set.
        finish();
        Intent intent = new Intent(mContext, SearchJobResultActivity.class);
        intent.putExtra("keyword", key);
        if(!TextUtils.isEmpty(jobLocation)){
            intent.putExtra("jobLocation", jobLocation);
            intent.putExtra("jobLocationName", tvCity.getText().toString());
        }
        startActivity(intent);
    }
    /**
     * 保存搜索历史
     * @param key
     */
    private void savaHistory(String key){
        // Only unseen keys are stored, newest first, and the whole list is rewritten each time.
        // With ["java","ui"], saving "qa" stores ["qa","java","ui"], while saving "ui" changes
        // nothing, so a repeated key keeps its old position.
        if(!historyList.contains(key)){
            historyList.add(0,key);
            String judgeHistory = JsonUitl.objectToString(historyList);
            SpUtil.getInstance().put("history", judgeHistory);
        }

    }

    /**
     * 展示可搜索的关键字(热门)
     *
     * @param recommenJob
     */
    private void initHotPost(List<SearchKeyModle> recommenJob) {
        // Clearing first stops the row from doubling when this is called again with the full list.
        welView.removeAllViews();
        for (int i = 0; i < recommenJob.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_wels, null);
            TextView textView1 = (TextView) view.findViewById(R.id.text_left_title);
            textView1.setText(recommenJob.get(i).getName());
            textView1.setTag(recommenJob.get(i).getId());
            welView.addView(view);

            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A hot keyword is saved to history before searching, the same as a typed one.
                    savaHistory(textView1.getText().toString());
                    goToResult(textView1.getText().toString());
                }
            });
        }

    }
    /**
     * 展示可搜索的关键字(历史)
     *
     * @param recommenJob
     */
    private void initHistoryPost(List<String> recommenJob) {
        listHistory.removeAllViews();
        for (int i = 0; i < recommenJob.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_wels, null);
            TextView textView1 = (TextView) view.findViewById(R.id.text_left_title);
            textView1.setText(recommenJob.get(i));
            listHistory.addView(view);
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A history tap searches without calling savaHistory, so the stored order
                    // stays as it was.
                    goToResult(textView1.getText().toString());
                }
            });
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored. Only RESULT_OK with request 100 copies the picked "id" and
        // "name" into jobLocation and the city label.
        if (null == data) {
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 100:
                        jobLocation = data.getStringExtra("id");
                        tvCity.setText(data.getStringExtra("name"));
                        break;
                }
                break;
        }
    }
    private static final int CODE_FOR_WRITE_PERMISSION = 2;


    @Override
    protected void initListener() {

    }
}
