/*
 * Lets the user pick personal tags from a list passed in the launching Intent and saves the chosen
 * ones as one space-separated string. initData copies the non-empty "tagList" extras into mVals
 * and registers with EventBus. A sticky MyTagSelectListEvent then supplies the preselected tags,
 * which replace checkList, refresh the count header and trigger initWelData to build the tag
 * views. Each tag view stores its checked state as a Boolean view tag, and clicks keep checkList
 * and the header count in step. save posts the selection with the stored resume id, then reacts to
 * the response code.
 */
package telnonia.com.cn.my.resume.view;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.resume.dao.MyResumeDao;
import telnonia.com.cn.my.resume.event.MyTagEvent;
import telnonia.com.cn.my.user.LoginActivity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.view.AutomaticWrapLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 个人标签编辑页面
* */
public class MyTagActivity extends BaseActivity {
    @BindView(R.id.my_tags)
    AutomaticWrapLayout my_tags;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    /**
     * Reassigned for every inflated row, so after initWelData it refers only to the last row
     * added.
     */
    private View wel_item;
    /**
     * All offered tags in Intent order, with empty strings already dropped by initData.
     */
    private List<String> mVals = new ArrayList<>();
    /**
     * Currently selected tag texts; the count header shows its size against mVals.size().
     */
    private List<String> checkList = new ArrayList<>();
    private String tag = "";

    //标签内容
    private void initWelData()
    {
        // Clearing first means each sticky event rebuilds the rows instead of appending a second
        // set.
        my_tags.removeAllViews();
        for(int i=0;i<mVals.size();i++)
        {
            wel_item = View.inflate(mContext, R.layout.item_wels_item, null);
            final TextView textView = wel_item.findViewById(R.id.text_title);
            textView.setClickable(true);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every view built here gets a Boolean tag set below before it can be clicked,
                    // so this cast always finds a Boolean.
                    boolean tag = (boolean) textView.getTag();
                    textView.setTag(!(tag));
                    if((boolean) textView.getTag())
                    {

                        textView.setBackgroundResource(R.drawable.shape_my_tag_checked_bg);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        checkList.add(textView.getText().toString());
                    }
                    else
                    {
                        textView.setBackgroundResource(R.drawable.sx_bg_nomal);
                        textView.setTextColor(getResources().getColor(R.color.text_black_33));
                        // remove(Object) drops the first entry equal to this text.
                        checkList.remove(textView.getText().toString());
                    }
                    //更新标签个数
                    String s ="我的个人标签（<font color='#00c873'>"+checkList.size()+"</font>/"+mVals.size()+"）";
                    tv_tag.setText(Html.fromHtml(s));
                }
            });
            textView.setText(mVals.get(i));
            textView.setBackgroundResource(R.drawable.sx_bg_nomal);
            textView.setTextColor(getResources().getColor(R.color.text_black_33));
            textView.setTag(false);
            //添加选中的
            for (int j=0;j<checkList.size();j++)
            {
                // Preselection matches by exact text equality and stops at the first hit.
                if(mVals.get(i).equals(checkList.get(j)))
                {
                    textView.setBackgroundResource(R.drawable.shape_my_tag_checked_bg);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setTag(true);
                    break;
                }
            }

            my_tags.addView(wel_item);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tag);
        ButterKnife.bind(this);

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.tv_back,R.id.suggestion_commit})
	public void Onclick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_back:
                finish();
                break;
            case R.id.suggestion_commit:
                save();
                break;
        }
    }

    /*
    保存标签
    * */
    private void save()
    {
        //标签字符串
        if(checkList.size()==0)
        {
            tag ="";
        }
        else
        {
            tag ="";
            // For example, ["A","B"] builds "A B "; the trailing space is trimmed when the request
            // map is filled.
            for (String t:checkList)
            {
                tag+=t+" ";
            }
        }
        // The dialog is shown before the request and dismissed in the error branches of the
        // callback.
        showAlertDialog();
        HashMap<String,String> map = new HashMap<>();
        // The resume id comes from the "resid" preference, defaulting to an empty string.
        map.put("resId", (String) SpUtil.getInstance().get("resid", ""));
        map.put("otherSkills",tag.trim());

        MyResumeDao.saveTag(HttpNet.POST, "https://app.jobsite.example/user/resume/otherskills/save", map, new BaseCallBack() {
            @Override
            public void failed(Object result) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));

            }

            @Override
            public void success(Object result) {
                if (result != null) {
                    try {
                        // The callback may deliver an Exception instead of a response; it is
                        // treated as a failed request.
                        if (result instanceof Exception) {
                            dismissDialog();
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result.toString());
                        // jsonObject.get returns the raw JSON value, so a branch matches only when
                        // "code" is sent as a JSON string.
                        if("500".equals(jsonObject.get("code")))
                        {
                            dismissDialog();
                            ToastDialog.showToast(mContext, (String) jsonObject.get("msg"));
                        }

                        else if("520".equals(jsonObject.get("code")))
                        {
                            //退出登录
                            ToastDialog.showToast(mContext, (String) jsonObject.get("msg"));
                            // On "520" the user is sent to the login screen and this page is
                            // closed.
                            Intent loginItn = new Intent(mContext,
                                    LoginActivity.class);
                            startActivity(loginItn);
                            finish();
                        }

                        else if("200".equals(jsonObject.get("code")))
                        {
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    }
                }
                else
                {
                    dismissDialog();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

        });
    }

    @Override
    protected void initData() {
        // A missing extra leaves mVals empty, so the page shows no tags.
        ArrayList<String> strs = getIntent().getStringArrayListExtra("tagList");
        if(strs!=null) {
            for (int i = 0; i < strs.size(); i++) {
                if (!"".equals(strs.get(i))) {
                    mVals.add(strs.get(i));
                }
            }
        }
        // Registration delivers any pending sticky MyTagSelectListEvent straight away, and that
        // handler writes to tv_tag and my_tags.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so a selection posted before this activity registered is still delivered.
     */
    @Subscribe(sticky = true)
    public void onTagGetEvent(MyTagEvent.MyTagSelectListEvent event) {
        if (mVals != null && event != null) {
            if (event.getSelectTagList() != null) {
                List<String> selectList = event.getSelectTagList();
                // The incoming list replaces the old selection rather than merging with it.
                checkList.clear();
                checkList.addAll(selectList);
                //更新标签个数
                String s ="我的个人标签（<font color='#00c873'>"+checkList.size()+"</font>/"+mVals.size()+"）";
                tv_tag.setText(Html.fromHtml(s));
                initWelData();
            }

        }
    }
}
