/*
 * Shows one company's profile: type, scale, industry, address, introduction and a map entry. The
 * company id and name come from the fragment arguments, and the profile JSON is first looked up in
 * the SharedPreferenceUtil cache under that id. Only when nothing is cached is it fetched on a
 * background thread while a loading dialog is shown. The worker stores the server's memInfo object
 * in the cache and messages mHandler, which closes the dialog and rereads the cache into the
 * views. The cache is the only data passed between the two threads.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.LocationActivity;
import telnonia.com.cn.util.SharedPreferenceUtil;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 公司详情
 *
 */
public class CompanyDetailFragment extends Fragment {

    private Activity mainActivity;
    private View mainView;
    private TextView companyType;
    private String companyTypeStr;// 公司类型
    private TextView companyScale;
    private String companyScaleStr;// 公司规模
    private TextView companyHangye;
    private String companyHangyeStr;// 公司行业
    TextView address;// 地址
    RelativeLayout localtion_layout;// 位置布局
    TextView memIntroduction;// 公司介绍
    private SharedPreferenceUtil mSP;

    /**
     * These defaults stay when getArguments() returns null, because the resulting exception in
     * initData is swallowed; a Bundle that lacks a key gives null instead.
     */
    private String website = "wu";
    private String memId = "wu";
    private String memName = "wu";
    TextView memName1;
    CustomDialog dialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mainActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.company_detail_frg, null);
        // initView must run first, since initData and showData write into the TextViews it looks
        // up.
        initView();
        initData();
        return mainView;
    }

    private void initView() {
        memName1 = (TextView) mainView.findViewById(R.id.memName1);
        // 公司类型
        companyType = (TextView) mainView.findViewById(R.id.company_property);
        // 公司规模
        companyScale = (TextView) mainView.findViewById(R.id.company_scale);
        // 行业
        companyHangye = (TextView) mainView.findViewById(R.id.trade_property);
        // 地址
        address = (TextView) mainView.findViewById(R.id.address);
        // 公司介绍
        memIntroduction = (TextView) mainView.findViewById(R.id.memIntroduction);
    }

    private void initData() {
        try {
            Bundle bundel = getArguments();
            memId = bundel.getString("memId");
            memName = bundel.getString("memName");
        } catch (Exception e) {

        }
        memName1.setText(memName);
        localtion_layout = (RelativeLayout) mainView.findViewById(R.id.profile_company_map_layout);
        // 公司详情
        companyStr = SharedPreferenceUtil.getCompanyIntroduce(mainActivity, memId);
        // Cached text that is non-null and non-empty is shown at once; anything else starts the
        // network load.
        if (companyStr != null && (companyStr == null || !companyStr.equals(""))) {
            showData(companyStr);
        } else {
            progressshow();
        }

    }

    private void showData(String jsStr) {
        try {
            // Parses the companyStr field, not the jsStr argument; at both call sites in this
            // class the two hold the same text.
            JSONObject company = new JSONObject(companyStr);
            // A missing key makes getString throw JSONException, which skips every later step in
            // this block, including the map listener.
            companyTypeStr = company.getString("properityName");
            if (companyTypeStr != null && companyType != null) {
                companyType.setText(companyTypeStr);
            }

            companyScaleStr = company.getString("memgm");

            if (companyScaleStr != null && companyScale != null) {
                companyScale.setText(companyScaleStr);
            }

            companyHangyeStr = company.getString("callingName");
            if (companyHangyeStr != null && companyHangye != null) {
                companyHangye.setText(companyHangyeStr);
            }

            // 地址
            address.setText(company.getString("address"));
            // 公司简介
            memIntroduction.setText(company.getString("memIntroduction"));

            final Double mLatitude = company.getDouble("latitude");
            final Double mLongitude = company.getDouble("longitude");
            // The marker is made visible only when both coordinates are above zero, e.g. 31.2 and
            // 121.5; a latitude of -33.9 or 0 leaves it unchanged.
            if (mLatitude > 0 && mLongitude > 0) {
                ImageView mCompanyPosition = (ImageView) localtion_layout
                        .findViewById(R.id.profile_company_position);
                mCompanyPosition.setVisibility(View.VISIBLE);
            }
            // 地图
            localtion_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLatitude > 0 && mLongitude > 0) {
                        gotoMapActivity(mLatitude, mLongitude);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String companyStr;

    /**
     * Shows a 180 by 180 loading dialog, then runs the blocking POST on a new thread; results
     * reach the views only through mHandler.
     */
    private void progressshow() {
        dialog = new CustomDialog(mainActivity, 180, 180, R.layout.layout_dialog,
                R.style.Theme_dialog);
        dialog.show();
        TextView mText = (TextView) dialog.findViewById(R.id.message);
        mText.setText(R.string.now_load_wait);
        new Thread() {
            @Override
            public void run() {
                try {
                    // Waits half a second before the request; an interrupt is only logged and the
                    // request still goes ahead.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String url = https.url7;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("memId", memId));

                String response = http.doPost(url, params, mainActivity);
                // A response of exactly "0" becomes message 2; anything else is parsed as JSON.
                if (response.equals("0")) {
                    Message m = new Message();
                    m.what = 2;
                    mHandler.sendMessage(m);
                } else {
                    JSONObject jo;
                    try {
                        jo = new JSONObject(response);
                        jo = jo.getJSONObject("memInfo");
                        // Only the memInfo object is cached, as JSON text under this memId, which
                        // is the shape showData parses.
                        SharedPreferenceUtil.putCompanyIntroduce(mainActivity, memId,
                                jo.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Message 1 is sent after the try block, so it goes out even when parsing
                    // failed and nothing new was cached.
                    Message m = new Message();
                    m.what = 1;
                    mHandler.sendMessage(m);
                }
            }
        }.start();

    }

    /**
     * Hands the coordinates to LocationActivity as the latitude and longitude doubles in the
     * extras.
     */
    public void gotoMapActivity(double latitude, double longitude) {
        // 显示公司位置
        Intent intent = new Intent(mainActivity, LocationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Built without a Looper argument, so it handles messages on the thread that constructs the
     * fragment, where the views can be changed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed for either result; it is null when the cache was hit and
            // progressshow never ran.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            if (msg.what == 1) {
                // 初始化公司详情
                companyStr = SharedPreferenceUtil.getCompanyIntroduce(mainActivity, memId);
                showData(companyStr);
            } else if (msg.what == 2) {
                Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
                // On failure the name label is replaced by the retry text, and the detail fields
                // are left as the layout set them.
                memName1.setText(R.string.try_again_later);
            }
        }

    };

}
