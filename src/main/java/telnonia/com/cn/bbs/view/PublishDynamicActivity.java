/*
 * Lets the user write a forum post with text, up to nine picked images, emoji and a saved
 * location, then upload it. initView restores a draft of text, location and image paths from
 * SpUtil. mImgPaths is the shared list: the picker appends to it, the grid adapter shows it, and
 * the upload turns it into files. Publishing runs from the click handler to requestData and on to
 * BBSDao.uploadPic. The isSending flag blocks a second publish until the callback clears it, and
 * on success an AddDynamicEvent goes out on EventBus before the screen finishes. Leaving with
 * unsent text asks for confirmation first.
 */
package telnonia.com.cn.bbs.view;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.bbs.adapter.PicListAdapter;
import telnonia.com.cn.bbs.dao.BBSDao;
import telnonia.com.cn.bbs.event.AddDynamicEvent;
import telnonia.com.cn.bbs.model.AttachmentsBean;
import telnonia.com.cn.bbs.model.BBSBean;
import telnonia.com.cn.bbs.model.LocationBean;
import telnonia.com.cn.common.model.PhotoBean;
import telnonia.com.cn.common.view.PhotoPreviewActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.utils.AnimationUtils;
import telnonia.com.cn.utils.FileIOUtil;
import telnonia.com.cn.utils.GlideEngine;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.ScreenUtils;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.StringUtils;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.utils.emoji.EmojiWidget;
import telnonia.com.cn.view.CommonToastDialog;
import telnonia.com.cn.view.GridSpacingItemDecoration;
import telnonia.com.cn.view.ResumeToastDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.luck.picture.lib.listener.OnResultCallbackListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishDynamicActivity extends BaseActivity {
    /**
     * Intent key for the Bundle that carries the shared post. The three keys below are looked up
     * inside that Bundle, not on the Intent itself.
     */
    public static final  String EXTRA_SHARE_POST = "extra_share_post";
    public static final  String EXTRA_SHARE_POST_ID = "extra_share_post_id";
    public static final  String EXTRA_SHARE_POST_CONTENT = "extra_share_post_content";
    public static final String EXTRA_SHARE_POST_NAME = "extra_share_post_name";
    /*打开本地图片请求码*/
    private static final int CODE_FOR_WRITE_PERMISSION = 111;
    /**
     * Message code that EmojiWidget receives in its constructor. mUIHandler matches it to route
     * emoji updates back to the widget.
     */
    private static final int ON_EMOJI_CHANGE = 193;
    /*发布动态的图片*/
    private ArrayList<String> mImgPaths = new ArrayList<>();
    /*用户地理位置信息*/
    private LocationBean mLocationBean;
    private static final int REQUEST_LOCATION = 1;
    //是否有图片
    private String mIsContainerPic = "0";
    //求职传递过来贴子内容
    private String mSharePostContent;
    //求职id
    private int mSharePostId;
    private String mSharePostName = "";
    private PicListAdapter mPicAdapter;
    private Notification notification;
    private NotificationManager mNotificationManager;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_loc)
    TextView mTvLoc;
    @BindView(R.id.ll_emoji)
    LinearLayout llEmoji;
    @BindView(R.id.iv_emoji)
    ImageView mIvEmoji;
    @BindView(R.id.et_text)
    EditText mEtText;
    @BindView(R.id.iv_publish_photo)
    ImageView mIvPublishPhoto;
    @BindView(R.id.tv_number)
    TextView tv_number;


    /**
     * Created while the field is initialised, so it uses the looper of the thread that built the
     * activity. Only ON_EMOJI_CHANGE messages are acted on; any other what value is ignored.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ON_EMOJI_CHANGE) {
                emojiWidget.refreshWidgetUI(msg);
            }
        }
    };
    /**
     * True from the moment requestData starts until its callback runs. The publish button checks
     * it to refuse a second upload while one is in flight.
     */
    private boolean isSending = false;

    /**
     * true -- 显示表情窗口 false -- 关闭表情窗口
     */
    private void setEmojiVisilityState(boolean state) {
        // The third argument is always the opposite of state. Showing fades alpha from 0 to 1 with
        // false, and hiding fades from 1 to 0 with true, the same pairs toggleEmojiView uses.
        if (state) {
            AnimationUtils.doAlphaAnimation(llEmoji, 300, !state, 0.0f, 1.0f);
        } else {
            AnimationUtils.doAlphaAnimation(llEmoji, 300, !state, 1.0f, 0.0f);
        }
    }
    private void getImages() {
        // Caps the picker so the total stays at nine. For example, with 4 paths already held,
        // maxSelectNum becomes 9 - 4 = 5.
        int allowMaxCount = 9;
        allowMaxCount -= mImgPaths.size();
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .selectionMode(2)
                .isCamera(true)
                .maxSelectNum(allowMaxCount)
                .isGif(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        ArrayList<String> temp = new ArrayList<>();
                        for (LocalMedia media : result) {
                            String path = "";
                            // Uses the compressed copy's path when the picker produced one,
                            // otherwise the original path.
                            if (media.isCompressed()) {
                                path = media.getCompressPath();
                                if (path.contains("content")) {
                                    path = Util.getFilePathFromContentUri(Uri.parse(path), getContentResolver());
                                }
                            } else {
                                path = media.getPath();
                                if (path.contains("content")) {
                                    path = Util.getFilePathFromContentUri(Uri.parse(path), getContentResolver());
                                }
                            }
                            temp.add(path);
                        }
                        // New picks are appended after earlier ones, never replacing them. The
                        // adapter is then handed the same mImgPaths list again so it redraws with
                        // the full set.
                        mImgPaths.addAll(temp);
                        mPicAdapter.setData(mImgPaths);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
    private void getImagesAsk() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        // Asks only for READ_EXTERNAL_STORAGE. The picker opens only when every requested
        // permission is granted (all is true).
        XXPermissions.with(mContext).permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            getImages();
                        } else {
                            ToastDialog.showToast(mContext, "获取部分权限成功，但部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never means the user chose not to be asked again, so the only route left
                        // is the app's system settings page, opened through XXPermissions.
                        if (never) {
                            ToastDialog.showToast(mContext, "被永久拒绝授权，请手动授予存储权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        } else {
                            ToastDialog.showToast(mContext, "获取权限失败");
                        }
                    }
                });
    }


    /**
     * Filled from the data object of a successful publish response. upLoadMyImage reads its posts
     * id, so it must be set before that method runs.
     */
    private BBSBean.DataBean mDataBean;
    private List<AttachmentsBean> picAttachments;

    private void requestData() {
        // The progress dialog and isSending are set together here, and every callback branch below
        // dismisses the dialog and clears the flag.
        showAlertDialog();
        isSending = true;
        HashMap<String, String> params = new HashMap<>();
        // The login way stored in SpUtil picks which stored forum user id goes into userId. Any
        // value other than "personal" uses the company id, and a missing id becomes an empty
        // string.
        if ("personal".equals(SpUtil.getInstance().get("loginway", "")))
            params.put("userId", (String) mSpUtil.get(SpUtil.FORUMUSERID,""));
        else params.put("userId", (String) mSpUtil.get(SpUtil.COMFORUMUSERID,""));
        params.put("content", mEtText.getText().toString().trim());
        // "1" when at least one image path is held, otherwise "0". The field mIsContainerPic is
        // not used for this.
        params.put("isContainImage", (mImgPaths != null && mImgPaths.size() > 0) ? "1" : "0");
        // mSharePostId stays 0 unless a shared post was passed in. "0" is then sent.
        params.put("posId", "" + mSharePostId);
        params.put("posName", TextUtils.isEmpty(mSharePostName) ? "" : mSharePostName);
        if (mLocationBean == null) {
            params.put("locationCity", "");
            params.put("locationName", "");
        } else {
            params.put("locationCity", !TextUtils.isEmpty(mLocationBean.city) ? mLocationBean.city : "");
            // Falls back to the city when the place name is empty. For example, city "X" with an
            // empty tv_loc_name sends locationName "X".
            params.put("locationName", TextUtils.isEmpty(mLocationBean.tv_loc_name) ? mLocationBean.city : mLocationBean.tv_loc_name);
        }

        // Each held path becomes a File in the same order as mImgPaths. With no images the list is
        // empty, and the request still goes out with text only.
        List<File> files = new ArrayList<>();
        for (String f : mImgPaths) {
            files.add(new File(f));
        }
        // One request carries both the form fields and every image file. Its result arrives in
        // success or failed below.
        BBSDao.uploadPic("https://forum.jobsite.example/post/manage/publish", params, files, new BaseCallBack() {
            @Override
            public void failed(Object o) {
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                dismissDialog();
                isSending = false;
            }

            @Override
            public void success(Object o) {
                // isSending is cleared before parsing, so the flag is already false in every
                // branch that follows, including the exception branch.
                isSending = false;
                dismissDialog();
                try {
                    // The response is expected as a JSON string. A non-string result or malformed
                    // JSON falls into the catch below, which shows a retry toast.
                    JSONObject object = new JSONObject((String) o);
                    String code = object.getString("code");
                    // Only code "500" is treated as a server rejection, and its msg is shown. Any
                    // other code is taken as success.
                    if (code.equals("500")) {
                        ToastDialog.showToast(mContext, object.getString("msg"));
                        isSending = false;
                    } else {
                        // If data is not a JSON object, the cast fails and the catch shows the
                        // retry toast instead of finishing.
                        JSONObject dataObject = (JSONObject) object.get("data");
                        Gson gson = new Gson();
                        mDataBean = gson.fromJson(dataObject.toString(), BBSBean.DataBean.class);
                        // The event is posted before finish(), so listeners learn of the new post
                        // while this screen is still closing.
                        sendDynamicToBBSMain();
                        ToastDialog.showToast(mContext,"动态发布成功!");
                        finish();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, "系统异常，请重试");
                    isSending = false;
                    dismissDialog();
                }
            }
        });
    }

    /**
     * Sends a second request tied to an existing post via objectId and type "1". It therefore
     * needs mDataBean from a successful requestData. It takes the text untrimmed and all held
     * images, and unlike requestData, it treats only code "200" as success.
     */
    public void upLoadMyImage(String pathPost){
        String type = "1";
        String pathHead ="";
        // Compresses the given image to a new path from FileIOUtil. If no file exists at the
        // compressed path, the original path is used instead.
        pathHead = FileIOUtil.compressImage(pathPost,FileIOUtil.GetInstance().getFilePathAndName(),30);
        File file = new File(pathHead);
        if(!file.exists()){
            file = new File(pathPost);
        }
        HashMap<String, String> params = new HashMap<>();
        if ("personal".equals(SpUtil.getInstance().get("loginway", "")))
            params.put("userId", (String) mSpUtil.get(SpUtil.FORUMUSERID,""));
        else params.put("userId", (String) mSpUtil.get(SpUtil.COMFORUMUSERID,""));
        params.put("content",  mEtText.getText().toString());
        params.put("isContainImage",mImgPaths.size()>0?"1":"0");
        params.put("type",type);
        // Throws a NullPointerException if mDataBean has not been filled yet.
        params.put("objectId",mDataBean.getPostsId()+"");
        if (mLocationBean == null) {
            params.put("locationCity", "");
            params.put("locationName", "");
        } else {
            params.put("locationCity", !TextUtils.isEmpty(mLocationBean.city) ? mLocationBean.city : "");
            params.put("locationName", TextUtils.isEmpty(mLocationBean.tv_loc_name) ? mLocationBean.city : mLocationBean.tv_loc_name);
        }
        List<File> files = new ArrayList<>();
        for (String f : mImgPaths) {
            files.add(new File(f));
        }

        BBSDao.uploadPic("https://forum.jobsite.example/upload", params,files,new BaseCallBack() {
            @Override
            public void success(Object result) {
                if (result!=null){
                    // An Exception delivered through success is rethrown as a RuntimeException
                    // rather than reported to the user.
                    if (result instanceof Exception){
                        throw new RuntimeException(result.toString());
                    }else{
                        try {
                            JSONObject mJsonObject = new JSONObject(result.toString());
                            String code = mJsonObject.optString("code");
                            // On code "200" the flow matches requestData's success: clear
                            // isSending, close the dialog, post the event, toast, finish.
                            if (code.equals("200")){
                                isSending = false;
                                dismissDialog();
                                sendDynamicToBBSMain();
                                ToastDialog.showToast(mContext,"动态发布成功!");
                                finish();
                            }else {
                                ToastDialog.showToast(mContext, mJsonObject.optString("msg"));
                                dismissDialog();
                            }
                        } catch(JSONException e){
                            e.printStackTrace();
                            ToastDialog.showToast(mContext, "图片处理失败");
                            dismissDialog();
                        }
                    }
                }
            }

            @Override
            public void failed(Object result) {
                ToastDialog.showToast(mContext, "网络连接错误，请检查网络");
                dismissDialog();
            }
        });
    }

    /**
     * 提交问题
     */
    private void submitQuestion() {
        if (Util.checkNet(mContext)) {
            if (mImgPaths != null&&mImgPaths.size()>0) {
                upLoadMyImage(mImgPaths.get(upLoadImageConut));
            }
        }
    }

    /**
     * Wraps a newly built DataBean in AddDynamicEvent and posts it on the default EventBus.
     * mDataBean is not passed along here.
     */
    private void sendDynamicToBBSMain() {
        BBSBean.DataBean bean = new BBSBean.DataBean();
        EventBus.getDefault().post(new AddDynamicEvent(bean));
    }

    private CommonToastDialog commonToastDialog;
    @OnClick({R.id.tv_back, R.id.iv_publish_photo, R.id.tv_pub_bbs, R.id.iv_emoji,R.id.ll_emoji})
    public void click(View view) {
        switch (view.getId()) {
            // Taps on the emoji panel itself are bound but do nothing, so they do not reach the
            // views behind it.
            case R.id.ll_emoji:

                break;
            case R.id.tv_back: // 返回按钮
                hideSoftKeyboard(this);
                // Uses the trimmed text. Whitespace-only input leaves straight away, while
                // onBackPressed counts untrimmed length and would ask first.
                if (TextUtils.isEmpty(mEtText.getText().toString().trim())) {
                    finish();
                } else {
                    showDialog();
                }
                break;
            case R.id.iv_publish_photo: // 上传图片
                hideSoftKeyboard(this);
                // When storage access is already granted, the request is repeated and passes
                // straight through to the picker. Otherwise, an explanation dialog is shown first,
                // and confirming it starts the same request.
                if (XXPermissions.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    getImagesAsk();
                }else {
                    commonToastDialog = new CommonToastDialog(this, "温馨提示",
                            "存储权限使用说明:用于选取图片上传", "去授权", "取消");
                    commonToastDialog.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {

                        @Override
                        public void doCancel() {//取消的点击事件
                            if (commonToastDialog != null) {
                                commonToastDialog.dismiss();
                            }
                        }

                        @Override
                        public void doConfirm() {//授权
                            if (commonToastDialog != null) {
                                commonToastDialog.dismiss();
                            }
                            getImagesAsk();
                        }
                    });
                    commonToastDialog.show();
                }
                break;
            case R.id.iv_emoji: // 表情
                KeyBoardTool.HideKeyboard(mEtText);
                toggleEmojiView();
                break;
            case R.id.tv_pub_bbs:
                KeyBoardTool.HideKeyboard(mEtText);

                // When Util.checkNet returns false, nothing further happens here.
                if (Util.checkNet(this)) {
                    // Checks run in this order: empty trimmed text is refused before the in-flight
                    // check, then a running upload is refused, and only then does requestData
                    // start.
                    if (TextUtils.isEmpty(mEtText.getText().toString().trim())) {
                        ToastDialog.showToast(this,"发布内容不能为空!");
                        return;
                    }
                    if (isSending) {
                        ToastDialog.showToast(this,"动态发布中请勿重复操作!");
                        return;
                    }
                    requestData();
                }

                break;

        }

    }

    private void toggleEmojiView() {
        // The panel's visibility is the toggle state. GONE means it is closed, so it is made
        // VISIBLE before fading in.
        if (llEmoji.getVisibility() == View.GONE) {
            llEmoji.setVisibility(View.VISIBLE);
            AnimationUtils.doAlphaAnimation(llEmoji, 300, false, 0.0f, 1.0f);
        } else {
            AnimationUtils.doAlphaAnimation(llEmoji, 300, true, 1.0f, 0.0f);
        }
    }

    /**
     * Every exit path, including confirmed dialogs and successful publishes, goes through here, so
     * the keyboard is hidden before the activity closes.
     */
    @Override
    public void finish() {
        // 关闭键盘
        KeyBoardTool.HideKeyboard(mEtText);
        super.finish();
    }

    @Override
    protected void initData() {
        // recyclerview设置
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 10), false));
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        mPicAdapter = new PicListAdapter(mContext);
        mPicAdapter.setOnChildClickListener(R.id.iv_bbs_delete, new BaseRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView parent, View itemView, int position) {
                // -1 is RecyclerView's no-position value, for example while an item is
                // mid-removal. Ignoring it prevents an out-of-range remove.
                if (position != -1) {
                    // Removes from the adapter's data list and animates that single row out
                    // instead of redrawing the whole grid.
                    mPicAdapter.getData().remove(position);
                    mPicAdapter.notifyItemRemoved(position);
                }
            }
        });
        mPicAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                ArrayList<PhotoBean> datas = new ArrayList<>();
                for (int i = 0; i < mImgPaths.size(); i++) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.setLocalFile("file://"+mImgPaths.get(i));
                    datas.add(photoBean);
                }
                intent.putExtra("photo", datas);
                intent.putExtra("photo_position", position);
                startActivity(intent);
            }
        });
        recyclerview.setAdapter(mPicAdapter);
        mPicAdapter.setData(mImgPaths);

    }

    @Override
    protected void initListener() {
        //设置editetext的点击事件
        mEtText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the text field hides the emoji panel, so the keyboard and panel are not
                // both shown.
                setEmojiVisilityState(false);
            }
        });
        mEtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current character count of the whole field. For example, typing "hi"
                // shows "2".
                tv_number.setText(mEtText.getText().toString().length() + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    private EmojiWidget emojiWidget;

    @Override
    protected void initView() {
        // Views must be bound by ButterKnife before EmojiWidget is built, because the widget
        // receives mEtText.
        setContentView(R.layout.layout_activity_bbs_publish);
        ButterKnife.bind(this);
        emojiWidget = new EmojiWidget(this, this, ON_EMOJI_CHANGE, mUIHandler, mEtText);
        // Restores a saved draft from SpUtil keys "content", "location" and "images". Empty values
        // leave the views as they are.
        String content = (String) SpUtil.getInstance().get("content","");
        String location = (String) SpUtil.getInstance().get("location","");
        Set<String> images = (Set<String>) SpUtil.getInstance().get("images",new HashSet<String>());
        if (!TextUtils.isEmpty(location)){
            mTvLoc.setText(location);
        }
        if (!TextUtils.isEmpty(content)){
            mEtText.setText(content);
        }
        // Restored paths go into mImgPaths, which initData then hands to the adapter.
        if (images!=null&&images.size()>0){
            for (String s : images) {
                mImgPaths.add(s);
            }
        }
        // A shared post passed through the Intent overrides the restored draft text and sets the
        // post id and name used by requestData.
        Bundle extras = getIntent().getBundleExtra(EXTRA_SHARE_POST);
        if (extras != null) {
            mSharePostContent = extras.getString(EXTRA_SHARE_POST_CONTENT);
            mSharePostId = extras.getInt(EXTRA_SHARE_POST_ID);
            mSharePostName = extras.getString(EXTRA_SHARE_POST_NAME);
            mEtText.setText(mSharePostContent);
            // Puts the cursor at length minus one. For example, for the text "abc" it lands at
            // index 2.
            StringUtils.setEditTextSelectPosition(mEtText, mEtText.getText().length() - 1);
        }
    }

    @Override
    public void onBackPressed() {
        KeyBoardTool.HideKeyboard(mEtText);
        // Any character, even a space, counts as unsent content here and triggers the
        // confirmation.
        if (mEtText.getText().length() > 0) {
            showDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showDialog() {
        final ResumeToastDialog dialog = new ResumeToastDialog(mContext, "您的动态还未发布,确认退出?", "退出", "不退出");
        // Skips showing the dialog while the activity is already finishing, to avoid attaching a
        // window to a closing activity.
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                // Cancel only closes the dialog and keeps the user on the screen with the keyboard
                // hidden.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    KeyBoardTool.HideKeyboard(mEtText);
                }
            }

            @Override
            public void doConfirm() {
                // Confirm finishes only while the dialog is still showing, so a second tap after
                // dismissal does nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyBoardTool.HideKeyboard(mEtText);
        // Closes the storage explanation dialog if it is still open and drops the reference when
        // the activity is destroyed.
        if(commonToastDialog != null){
            commonToastDialog.dismiss();
            commonToastDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Handles only CODE_FOR_WRITE_PERMISSION. The picker opens if either of the first two
            // entries is a granted WRITE_EXTERNAL_STORAGE permission.
            case CODE_FOR_WRITE_PERMISSION:

                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getImages();
                } else if (permissions[1].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    getImages();
                } else {

                    // With neither entry granted, the screen closes with a fade transition and a
                    // toast asking for storage and camera access.
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    Toast.makeText(PublishDynamicActivity.this, "请开启手机读取sd卡权限和相机权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image picks do not come back through here; PictureSelector delivers them to the callback
        // in getImages.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private int upLoadIndex = 0;
    /**
     * The index into mImgPaths that submitQuestion uploads. It starts at 0, the first held image.
     */
    private int upLoadImageConut = 0;

    @Override
    protected void onResume() {
        super.onResume();
    }
}
