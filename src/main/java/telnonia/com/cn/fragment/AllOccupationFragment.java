/*
 * A list fragment that shows one member's posts, with memId and memName read from its arguments.
 * Loading starts when fragmentSelected finds the list empty: it uses the post JSON cached in
 * SharedPreferences under memId if there is any, and otherwise fetches it on a background thread.
 * That thread caches a non-empty result and reports a status code to mHandler, which updates the
 * footer button on the main thread and, on success, reads the cache again to fill postList.
 * Tapping a row opens PostDetail with that row's posId.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.newversion.PostDetail;
import telnonia.com.cn.util.SharedPreferenceUtil;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllOccupationFragment extends Fragment implements FragmentSelectedListener,
        AdapterView.OnItemClickListener {

    private Activity mainActivity;
    private View mainView;
    private LayoutInflater mainInflater;
    private View loadMoreView;
    private Button loadMoreButton;
    private ArrayList<Map<String, String>> postList;
    private SimpleAdapter postAdapter;
    private String website = "wu";
    private String memId = "wu";
    private String memName = "wu";
    TextView memName1;
    ListView list;
    TextView memIntroduction;
    TextView address;
    /**
     * The two arrays pair by index: row key from[k] is bound to view to[k] in each R.layout.item
     * row.
     */
    String[] from = new String[4];
    int[] to = new int[4];
    int skipToPage = 1;// 设定跳到第几页
    ProgressBar loading_bar;
    private String occupationStr;
    private SharedPreferenceUtil mSP;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.all_occupation_frg, null);
        mainInflater = inflater;
        init();
        return mainView;
    }

    /**
     * Arguments are read first, so memId and memName are set before any load can use them. The
     * footer starts as a non-clickable "loading" label with its progress bar showing.
     */
    private void init() {
        getIntentData();

        final ListView list = (ListView) mainView.findViewById(R.id.zhiweilist);
        from[0] = "posName";
        from[1] = "cityId";
        from[2] = "cusName";
        from[3] = "updatetime";
        to[0] = R.id.posName;
        to[1] = R.id.cityId;
        to[2] = R.id.cusName;
        to[3] = R.id.updatetime;

        loadMoreView = mainInflater.inflate(R.layout.listfooter_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.info);
        loading_bar = (ProgressBar) loadMoreView.findViewById(R.id.loading_bar);
        loadMoreButton.setText(R.string.now_load);
        loadMoreButton.setClickable(false);
        // The footer is added before setAdapter, which ListView requires on older platform
        // releases.
        list.addFooterView(loadMoreView);
        postList = new ArrayList<Map<String, String>>();
        postAdapter = new SimpleAdapter(mainActivity, postList, R.layout.item,
                from, to);
        list.setAdapter(postAdapter);
        list.setOnItemClickListener(this);
    }

    /**
     * Cache-first: a non-empty cached string is shown at once and the footer is marked complete,
     * with no network call. Only an absent or empty cache starts the background fetch.
     */
    private void loadData() {
        occupationStr = SharedPreferenceUtil.getEmployOccupation(mainActivity, memId);
        if (null != occupationStr && !"".equals(occupationStr)) {
            showData(occupationStr);
            loadMoreButton.setText(R.string.data_complete);
            loading_bar.setVisibility(View.GONE);
        } else {
            progressshow();
        }



    }

    /**
     * If there are no arguments, getArguments returns null and the exception is swallowed, so
     * memId and memName keep the "wu" defaults. A missing key instead sets them to null.
     */
    private void getIntentData() {
        try {
            Bundle mBundle = getArguments();
            memId = mBundle.getString("memId");
            memName = mBundle.getString("memName");
        } catch (Exception e) {
        }

    }


    /**
     * Guards against loading twice: showData only appends, so a second load would duplicate every
     * row.
     */
    public void fragmentSelected(Bundle bundle) {
        if (null==postList
                || postList.size() <= 0) {
            loadData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle;
        try {
            Intent intent = new Intent(mainActivity, PostDetail.class);
            bundle = new Bundle();
            // Position i indexes postList directly. A tap on the footer row, whose position equals
            // postList.size(), throws inside get and is swallowed by the catch.
            bundle.putString("posId", postList.get(i)
                    .get("posId"));
            intent.putExtras(bundle);
            startActivity(intent);

        } catch (Exception e) {
        }
    }




    /**
     * Posts memId to https.url5. A reply of exactly "0" becomes code 0. A memPostList that is
     * missing, empty, "null" or not valid JSON becomes code 2. A parsed array becomes code 1.
     */
    private void progressshow(){
        new Thread() {
            @Override
            public void run() {
                String url = https.url5;
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("memId", memId));
                String str = http.doPost(url, params,mainActivity);
                System.out.println("url:" + url + params);
                System.out.println("行业为+" + website + "   会员ID=" + memId);

                // The message is obtained from mHandler, so it is handled on the thread that
                // created mHandler, where touching views is allowed.
                Message message = mHandler.obtainMessage();
                if (str.equals("0")) {
                    message.what = 0;
                } else {
                    try {
                        JSONObject json = new JSONObject(str);
                        String posList = json.getString("memPostList");
                        if ((posList == null) || posList.equals("null") || posList.equals("")) {
                            System.out.println(posList);
                            message.what = 2;
                        } else {
                            JSONArray jsonArray = new JSONArray(posList);
                            if (jsonArray != null) {
                                System.out.println(jsonArray.toString());
                                if (jsonArray.length() > 0) {
                                    // The array is cached only when it has elements. For an empty
                                    // array, code 1 is still sent, and the handler then reads back
                                    // whatever the cache held before.
                                    SharedPreferenceUtil.putEmployOccupation(mainActivity, memId,posList);
                                }
                                message.what = 1;
                            }

                        }
                    } catch (JSONException e) {
                        message.what = 2;
                        e.printStackTrace();
                    }
                }
                mHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Whatever the code, the progress bar is hidden first. Footer texts change only while the
     * fragment is added, since they use the activity's resources and the fragment's views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loading_bar.setVisibility(View.GONE);
            if (isAdded()) {
                loadMoreButton.setText(mainActivity.getResources().getString(R.string.data_complete));
            }
            switch (msg.what) {
                case 0: {

                    if (isAdded()) {
                        Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.try_again_later),
                                Toast.LENGTH_SHORT).show();
                        loadMoreButton.setText(mainActivity.getResources().getString(R.string.try_again_later));
                    }
                    break;
                }
                case 1: {
                    // Success rereads the JSON from the cache rather than getting it from the
                    // message, so the row data comes only from SharedPreferences.
                    occupationStr = SharedPreferenceUtil.getEmployOccupation(mainActivity, memId);
                    showData(occupationStr);

                    break;
                }
                case 2: {
                    if (isAdded()) {
                        loadMoreButton.setText("暂无数据");
                    }
                    break;
                }
                default: {
                    if (isAdded()) {
                        Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.read_failure),
                                Toast.LENGTH_SHORT).show();
                        loadMoreButton
                                .setText(mainActivity.getResources().getString(R.string.read_failure));
                    }
                    break;
                }
            }

        }
    };

    /**
     * Each array element becomes one row with posName, the trimmed updateDate, posId and the
     * fragment's memName as cusName. An exception at any element ends the loop before
     * notifyDataSetChanged runs, but rows already appended stay in postList.
     */
    private void showData(String str){
        try {
            JSONArray jsonArray = new JSONArray(str);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> temp = new HashMap<String, String>();
                    temp.put("posName", jsonArray.getJSONObject(i)
                            .getString("posName"));
                    temp.put("updatetime", setTime(jsonArray.getJSONObject(i)
                            .getString("updateDate")));
                    temp.put("posId", jsonArray.getJSONObject(i)
                            .getString("posId"));
                    temp.put("cusName", memName);
                    postList.add(temp);
                }
                postAdapter.notifyDataSetChanged();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }

    }



    /**
     * Keeps only the first 10 characters, and only when the string is longer than that. A
     * 19-character timestamp becomes its first 10 characters, while a string of exactly 10
     * characters, or a null one, becomes "".
     */
    private String setTime(String date) {
        String str = "";
        if (null != date && !"".equals(date) && date.length() > 10) {
            str = date.substring(0, 10);
        }
        return str;

    }


}
