/*
 * Runs the feedback screen, where the user picks one feedback type from a row of tags, writes a
 * message whose length is counted live, attaches gallery images, and submits everything as a
 * request with files. The chosen tag's position lives in index, and the local paths of attached
 * images live in mImgPaths; both are read when the user submits. Adding images first checks the
 * storage permission, showing an explanation dialog if it is not yet granted, then opens the
 * picture selector and appends its results to mImgPaths and the adapter. On submit, the stored
 * login way picks either the personal or the company endpoint and id, and any response code other
 * than "500" closes the screen.
 */
package telnonia.com.cn.my.setting.view;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adrian.util.pickerview.test.ADPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.common.model.PhotoBean;
import telnonia.com.cn.common.view.PhotoPreviewActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.setting.adapter.AdvicePicListAdapter;
import telnonia.com.cn.utils.CommonArr;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.utils.GlideEngine;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.AutomaticWrapLayout;
import telnonia.com.cn.view.CommonToastDialog;
import telnonia.com.cn.widget.WrapRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.luck.picture.lib.listener.OnResultCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 意见反馈
 */

public class AdviceActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.list_types)
    AutomaticWrapLayout listTypes;
    @BindView(R.id.give_advice_edit)
    EditText giveAdviceEdit;
    @BindView(R.id.text_num)
    TextView textNum;
    @BindView(R.id.max)
    TextView max;
    @BindView(R.id.lay_type)
    LinearLayout layType;
    @BindView(R.id.recycler)
    WrapRecyclerView recycler;
    @BindView(R.id.suggestion_commit)
    AppCompatTextView suggestionCommit;
    /**
     * Reassigned on every pass of initWelData, so it only ever holds the tag view inflated last.
     */
    private View wel_item;
    //    显示选中图片
    private ArrayList<String> mImgPaths = new ArrayList<>();

    //    底部添加图片部分
    private View footer;
    /**
     * Grid adapter for the attached thumbnails; its row click opens a preview and its delete
     * button removes a row from its own data.
     */
    AdvicePicListAdapter mPicAdapter;
    /**
     * Position in typeDatas of the selected feedback type; starts at 0, so the first type is
     * selected until the user taps another.
     */
    private int index = 0;
    /**
     * Mirrors the message length into textNum; it is registered in initListener and removed in
     * onDestroy.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // At or above 500 characters the counter shows "500" and the toast repeats on every
            // further change. For example, 499 characters shows "499", and 500 shows "500" plus
            // the toast.
            if (giveAdviceEdit.getText().toString().length() >= 500) {
                textNum.setText("500");
                ToastDialog.showToast(mContext, "500字以内哦！");
            } else {
                textNum.setText(String.valueOf(giveAdviceEdit.getText().toString().length()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Labels of the feedback type tags, filled once from CommonArr.adviceTypes in initData; index
     * points into this list.
     */
    private ArrayList<String> typeDatas = new ArrayList<>();
    private ADPicker mADPickre = ADPicker.getInstance();
    private CommonToastDialog commonToastDialog;

    /**
     * Rebuilds every tag from scratch instead of restyling the old one, so a tap only has to
     * change index and call this again. It needs listTypes already bound by ButterKnife.
     */
    private void initWelData() {
        listTypes.removeAllViews();
        for (int i = 0; i < typeDatas.size(); i++) {
            // Each label gets its own inflated item view, because a view can have only one parent
            // in listTypes.
            wel_item = View.inflate(mContext, R.layout.item_wels_item, null);
            TextView text_title = (TextView) wel_item
                    .findViewById(R.id.text_title);
            text_title.setClickable(true);
            final int n = i;
            text_title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // n is a final copy of the loop variable, so each listener keeps its own
                    // position; the full rebuild then moves the checked style to the tapped tag.
                    index = n;
                    initWelData();
                }
            });
            text_title.setText(typeDatas.get(i));
            // Exactly one tag, the one at index, gets the checked background and white text; all
            // others get the normal style.
            if (index == i) {
                text_title.setBackgroundResource(R.drawable.shape_my_tag_checked_bg);
                text_title.setTextColor(getResources().getColor(R.color.white));
            } else {
                text_title.setBackgroundResource(R.drawable.sx_bg_nomal);
                text_title.setTextColor(getResources().getColor(R.color.text_black_33));
            }
            listTypes.addView(wel_item);
        }
    }

    @Override
    protected void initData() {

        // Types are appended with no clearing, so calling this twice would duplicate every tag.
        for (int i = 0; i < CommonArr.adviceTypes.length; i++) {
            typeDatas.add(CommonArr.adviceTypes[i]);
        }
        initWelData();
    }


    /**
     * Sets the layout and binds views before anything else touches them, then builds the
     * three-column image grid with an add-photo footer.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.advice_activity);
        ButterKnife.bind(this);
        tvTit.setText(UIUtils.getString(R.string.feedback));
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recycler.setItemAnimator(new DefaultItemAnimator());
        //设置布局管理器
        recycler.setLayoutManager(layoutManager);
        //底部添加图片部分
        footer = LayoutInflater.from(mContext).inflate(R.layout.item_add_photo, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sizes the footer to one grid column. For a 1080 px wide screen at density 3, 10 dp is 30
        // px, so the width is (1080 − 30) / 3 = 350 px.
        params.width = (DeviceInfo.getDisplayW(mContext) - DeviceInfo.dipToPx(mContext, 10)) / 3;
        footer.setLayoutParams(params);
        // The footer is added before the adapter is set, so the add tile follows the thumbnails.
        recycler.addFooterView(footer);

        mPicAdapter = new AdvicePicListAdapter(this);
        //添加条目点击监听器
        mPicAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView view, View v, int position) {
                Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                ArrayList<PhotoBean> list = new ArrayList<PhotoBean>();
                for (int i = 0; i < mImgPaths.size(); i++) {
                    PhotoBean bean = new PhotoBean();
                    bean.setLocalFile("file://" + mImgPaths.get(i));
                    list.add(bean);
                }
                intent.putExtra("photo", list);
                // The tapped row's position tells the preview which image to show first.
                intent.putExtra("photo_position", position);
                startActivity(intent);
            }
        });
        mPicAdapter.setOnChildClickListener(R.id.iv_bbs_delete, new BaseRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView view, View childView, int position) {
                // Only the adapter's data list is changed here; mImgPaths itself is not edited in
                // this handler.
                mPicAdapter.getData().remove(position);
                mPicAdapter.notifyItemRemoved(position);
            }
        });
        recycler.setAdapter(mPicAdapter);

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If READ_EXTERNAL_STORAGE is already granted, the picker opens directly;
                // otherwise a dialog explains the use first.
                boolean isRequest = XXPermissions.isGranted(mContext, "android.permission.READ_EXTERNAL_STORAGE");
                if (!isRequest) {
                    commonToastDialog = new CommonToastDialog(mContext, "温馨提示", "存储权限使用说明:用于选取图片上传意见反馈", "去授权", "取消");
                    commonToastDialog.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            // The null checks match onDestroy, which nulls this field after
                            // dismissing.
                            if (null != commonToastDialog) {
                                commonToastDialog.dismiss();
                            }
                            getImagesAsk();
                        }

                        @Override
                        public void doCancel() {
                            if (null != commonToastDialog) {
                                commonToastDialog.dismiss();
                            }

                        }
                    });
                    commonToastDialog.show();
                } else {
                    getImagesAsk();
                }

            }
        });
    }

    /**
     * Requests only READ_EXTERNAL_STORAGE and opens the gallery when the grant is complete. If it
     * is permanently denied, the user is sent to the app's system permission page.
     */
    private void getImagesAsk() {
        String[] images = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        XXPermissions.with(mContext).permission(images).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // all is false when only part of the requested set was granted; in that case the
                // gallery is not opened.
                if (all) {
                    getImg();
                } else {
                    ToastDialog.showToast(mContext, "获取部分权限成功，但部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    ToastDialog.showToast(mContext, "被永久拒绝授权，请手动授予存储或相机权限");
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(mContext, permissions);
                } else {
                    ToastDialog.showToast(mContext, "获取存储或相机权限失败");
                }
            }
        });
    }

    private void getImg() {
        // 打开相册选择图片，最多共3张
        int maxSelectNum = 3 - mImgPaths.size();
        // The selectable count is 3 minus the images already attached, so with one attached the
        // user can pick two more. The camera entry is enabled and compression is off.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(2)
                .isCamera(true)
                .maxSelectNum(maxSelectNum)
                .isCompress(false)
                .selectionMode(mImgPaths.size())
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Collects one local file path per picked item before merging, so
                        // mImgPaths grows only after the whole result is read.
                        ArrayList<String> strings = new ArrayList<>();
                        for (LocalMedia media : result) {
                            String head = null;
                            Logger.e("===========head==" + media.getPath());
                            // Uses the compressed path when the item reports compression,
                            // otherwise the original path. Either one containing "content" is
                            // parsed as a Uri and resolved to a file path, since File is built
                            // from these strings at submit time.
                            if (media.isCompressed()) {
                                head = media.getCompressPath();
                                if (head.contains("content")) {
                                    head = Util.getFilePathFromContentUri(Uri.parse(head), getContentResolver());
                                }
                            } else {
                                head = media.getPath();
                                if (head.contains("content")) {
                                    head = Util.getFilePathFromContentUri(Uri.parse(head), getContentResolver());
                                }
                            }
                            Logger.e("===========head==" + head);
                            strings.add(head);
                        }
                        // New picks are appended after the existing ones, and the whole list is
                        // handed to the adapter again.
                        mImgPaths.addAll(strings);
                        mPicAdapter.setData(mImgPaths);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Detaches the watcher, hides the keyboard and dismisses any open permission dialog, so no
     * dialog window outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        giveAdviceEdit.removeTextChangedListener(watcher);
        KeyBoardTool.HideKeyboard(giveAdviceEdit);
        giveAdviceEdit.clearFocus();
        if (null != commonToastDialog) {
            commonToastDialog.dismiss();
            commonToastDialog = null;
        }
    }

    @Override
    protected void initListener() {
        giveAdviceEdit.addTextChangedListener(watcher);
    }

    /**
     * Back closes the screen. Submit rejects a message that is empty after trimming, then routes
     * by the saved login way.
     */
    @OnClick({R.id.tv_back, R.id.suggestion_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.suggestion_commit:
                //保存
                if (Util.StringisNull(giveAdviceEdit.getText().toString().trim())) {
                    ToastDialog.showToast(this, "请输入反馈内容");
                    return;
                }
                // "personal" uses saveUserData with myuserid; any other value, including the empty
                // default, uses saveComData with companyuserid.
                if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                    saveUserData();
                } else {
                    saveComData();
                }
                break;
        }
    }


    /**
     * Sends the feedback for the company login. It shows a progress dialog, posts the trimmed
     * message, the company user id, the type id and any existing image files, then reports the
     * server's msg. When checkNet returns false, nothing further happens here.
     */
    private void saveComData() {
        if (Util.checkNet(mContext)) {
            showAlertDialog();
            HashMap<String, String> params = new HashMap<>();
            // The selected tag label is turned into the id the server expects through DicManager.
            String type = DicManager.getTypeId(typeDatas.get(index));
            params.put("voteMessage", giveAdviceEdit.getText().toString().trim());
            params.put("memId", (String) mSpUtil.get("companyuserid", ""));
            params.put("htype", type);
            // Files are keyed "file" plus their position in mImgPaths, and a path with no file on
            // disk is skipped, so keys can have gaps. For example, if the second of three is
            // missing, the keys are file0 and file2.
            HashMap files = new HashMap();
            for (int i = 0; i < mImgPaths.size(); i++) {
                File file = new File(mImgPaths.get(i));
                if (file.exists()) {
                    files.put("file" + i, file);
                }
            }
            // fileFlag depends on how many paths are listed, not on how many files exist, so it is
            // "1" even if every file was skipped.
            if (mImgPaths.size() > 0) {
                params.put("fileFlag", "1");
            }

            HttpNetNew.doHttpRequestWithFiles("http://app.recruit-portal.example/mem/help/record", params, files, new BaseCallBack() {
                @Override
                public void success(Object obj) {
                    dismissDialog();
                    try {
                        JSONObject object = new JSONObject((String) obj);
                        String msg = (String) object.opt("msg");
                        String code = (String) object.opt("code");
                        // Both branches show the server's msg. Only code "500" keeps the screen
                        // open for another try; any other code, or none, finishes the activity.
                        if ("500".equals(code)) {
                            ToastDialog.showToast(mContext, msg);
                        } else {
                            ToastDialog.showToast(mContext, msg);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(Object obj) {
                    dismissDialog();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            });
        }
    }

    /**
     * Same flow as saveComData, for a personal login: it sends myUserId from myuserid instead of
     * memId, and posts to the user endpoint.
     */
    private void saveUserData() {
        if (Util.checkNet(mContext)) {
            showAlertDialog();
            HashMap<String, String> params = new HashMap<>();
            String type = DicManager.getTypeId(typeDatas.get(index));
            params.put("voteMessage", giveAdviceEdit.getText().toString().trim());
            // Reads the id saved in SharedPreferences; the empty default is sent as-is if nothing
            // was saved.
            params.put("myUserId", (String) mSpUtil.get("myuserid", ""));
            params.put("htype", type);
            HashMap files = new HashMap();
            for (int i = 0; i < mImgPaths.size(); i++) {
                File file = new File(mImgPaths.get(i));
                if (file.exists()) {
                    files.put("file" + i, file);
                }
            }
            if (mImgPaths.size() > 0) {
                params.put("fileFlag", "1");
            }

            HttpNetNew.doHttpRequestWithFiles("http://app.recruit-portal.example/user/help/record", params, files, new BaseCallBack() {

                @Override
                public void success(Object obj) {
                    dismissDialog();
                    try {
                        JSONObject object = new JSONObject((String) obj);
                        String msg = (String) object.opt("msg");
                        String code = (String) object.opt("code");
                        // Same handling as the company path: "500" keeps the user here, and
                        // anything else shows msg and closes.
                        if ("500".equals(code)) {
                            ToastDialog.showToast(mContext, msg);
                        } else {
                            ToastDialog.showToast(mContext, msg);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(Object obj) {
                    dismissDialog();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            });
        }

    }
}
