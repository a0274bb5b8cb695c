/*
 * Displays a company profile from the memId and memName arguments. It reads the cached memInfo
 * JSON first and fetches it on a background thread when the cache is empty. Instead of a dialog,
 * the layout's loading_lay stays up until hideLoading swaps it for the name label and the lay1
 * content. Both setData and the failure branch of mHandler call hideLoading. The worker also
 * writes companyStr itself before messaging, and it reports any parse error as a failure.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.search.LocationActivity;
import telnonia.com.cn.ui.base.BaseFragment;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.SharedPreferenceUtil;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 公司信息展示界面
 * 
 * 
 */
public class CorporationIntroFragment extends BaseFragment {

    private LayoutInflater mainInflater;
    private String memId = "";
    private String memName = "";

    private Activity activity;
    private View mainView;
    /**
     * Empty until a setData call reaches each field, after which they hold the last parsed values.
     */
    private String companyTypeStr = "";
    private String companyScaleStr = "";
    private String companyHangyeStr = "";
    private TextView companyType;
    private TextView companyScale;
    private TextView companyHangye;
    private TextView address;
    private RelativeLayout localtion_layout;
    private TextView memIntroduction;
    private TextView memName1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainInflater = inflater;
        mainView = inflater.inflate(R.layout.corporation_intro_frg, null);
        init();
        return mainView;
    }

    /**
     * Unlike CompanyDetailFragment, a missing Bundle or key throws here and is not caught. The
     * cache is kept for each memId, in the entry CompanyDetailFragment keeps.
     */
    private void init() {
        Bundle bundel = getArguments();
        // Calling toString on get() accepts any value type stored under the key, not only strings.
        memId = bundel.get("memId").toString();
        memName = bundel.get("memName").toString();
        memName1 = (TextView) mainView.findViewById(R.id.memName1);
        memName1.setText(memName);
        localtion_layout = (RelativeLayout) mainView.findViewById(R.id.profile_company_map_layout);
        // 公司详情
        companyStr = SharedPreferenceUtil.getCompanyIntroduce(activity, memId);
        // An absent or empty cache entry starts the fetch, and loading_lay stays visible until the
        // handler answers.
        if (companyStr == null || "".equals(companyStr)) {
            progressshow();
        } else {
            setData();
        }

    }

    private void setData() {
        // hideLoading runs first, so the content area appears even if parsing below fails.
        hideLoading();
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
        // Any exception, such as a missing key, is only logged and stops filling at that field;
        // the map listener is then not set.
        try {
            JSONObject company = new JSONObject(companyStr);
            companyTypeStr = company.getString("properityName");
            companyType.setText(companyTypeStr);
            companyScaleStr = company.getString("memgm");
            companyScale.setText(companyScaleStr);
            companyHangyeStr = company.getString("callingName");
            companyHangye.setText(companyHangyeStr);
            // 地址
            address.setText(company.getString("address"));
            // 公司简介
            memIntroduction.setText(company.getString("memIntroduction"));

            final Double mLatitude = company.getDouble("latitude");
            final Double mLongitude = company.getDouble("longitude");
            // With both coordinates above zero, e.g. 31.2 and 121.5, the position icon is set to
            // GONE; the tap check below uses the same test.
            if (mLatitude > 0 && mLongitude > 0) {
                ImageView mCompanyPosition = (ImageView) localtion_layout
                        .findViewById(R.id.profile_company_position);
                mCompanyPosition.setVisibility(View.GONE);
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
        } catch (Exception e) {
            L.e(e.toString());
        }
    }

    private String companyStr;

    /**
     * There is no delay and no dialog here: the request starts at once, and the message is taken
     * from mHandler's pool up front so each branch only sets what.
     */
    private void progressshow() {
        new Thread() {
            @Override
            public void run() {
                Message m = mHandler.obtainMessage();
                String url = https.url7;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("memId", memId));

                String response = http.doPost(url, params, activity);
                // A response of exactly "0" and any exception while reading memInfo both end as
                // message 2.
                if (response.equals("0")) {
                    m.what = 2;
                } else {
                    try {
                        JSONObject jo = new JSONObject(response);
                        // getString returns memInfo as JSON text, which is cached and also left in
                        // companyStr for setData to parse.
                        companyStr = jo.getString("memInfo");
                        SharedPreferenceUtil.putCompanyIntroduce(activity, memId, companyStr);
                        m.what = 1;

                    } catch (Exception e) {
                        L.e(e.toString());
                        m.what = 2;
                    }

                }

                // Sent once after the branches, carrying whichever code the branch set.
                mHandler.sendMessage(m);
            }
        }.start();

    }

    public void gotoMapActivity(double latitude, double longitude) {
        // 显示公司位置
        Intent intent = new Intent(activity, LocationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Runs on the thread that constructs the fragment, so setData and hideLoading can change the
     * views from here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setData();
            } else if (msg.what == 2) {
                // The failure path also hides the loading area, then shows the retry text where
                // the name was.
                CorporationIntroFragment.this.hideLoading();
                memName1.setText(R.string.try_again_later);
            }
        }

    };

    /**
     * Swaps the loading area for the name label and the lay1 content; in this class, only this
     * method makes them visible.
     */
    private void hideLoading() {
        if (mainView != null) {
            mainView.findViewById(R.id.loading_lay).setVisibility(View.GONE);
        }
        memName1.setVisibility(View.VISIBLE);
        mainView.findViewById(R.id.lay1).setVisibility(View.VISIBLE);
    }
}
