/*
 * Screen for filing a report against a company, a person or a job posting. On start it reads the
 * target id and a flag from the Intent and sets the title from the flag and the stored login role.
 * It then fetches report categories from a role-specific endpoint and shows them as tags, with the
 * first one selected. The user types text under a live character counter and adds up to three
 * images through a storage-permission check and a gallery picker; the picked paths in mImgPaths
 * feed the grid adapter, the preview screen and the upload. Saving posts the text, the category,
 * role-dependent ids and the image files, then closes the screen unless the server answers code
 * 500.
 */
package telnonia.com.cn.im.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.common.model.PhotoBean;
import telnonia.com.cn.common.view.PhotoPreviewActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.setting.adapter.AdvicePicListAdapter;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.utils.GlideEngine;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.AutomaticWrapLayout;
import telnonia.com.cn.view.CommonToastDialog;
import telnonia.com.cn.view.LocationToastDialog;
import telnonia.com.cn.widget.WrapRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报公司/人员 界面
 */
public class ReportActivity extends BaseActivity{
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_tit)
    TextView tvTit;

    @BindView(R.id.et_content)
    EditText etContent;

    @BindView(R.id.recycler)
    WrapRecyclerView recycler;

    @BindView(R.id.tv_save)
    AppCompatTextView tvSave;

    @BindView(R.id.report_types)
    AutomaticWrapLayout reportTypes;

    private LocationToastDialog locationToastDialog;    // 提示弹出页
    private CommonToastDialog commonToastDialog;
    AdvicePicListAdapter mPicAdapter;
    /**
     * Local file paths of the picked images, in the order they were chosen. The picker limit, the
     * preview list and the upload all read this list, and the gallery result appends to it.
     */
    private ArrayList<String> mImgPaths = new ArrayList<>();    // 图片集合路径
    private View footer;
    private String userId;
    private String reportType;

    private View wel_item;

    @BindView(R.id.tv_num)
    TextView tv_num;
    /**
     * Keeps tv_num showing the current length of the report text.
     */
    private TextWatcher watcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field rather than the changed span, so the counter always shows the
            // total length after any edit, paste or deletion.
            tv_num.setText(etContent.getText().toString().length()+"");
        }
    };

    private ArrayList<String> typeDatas = new ArrayList<>();

    /**
     * Position in typeDatas of the selected category; it starts at 0, so the first category loaded
     * is the default.
     */
    private int index = 0;
    /**
     * Taken from the Intent extra "flag" with a default of 0. The value 3 switches the screen to
     * reporting a job posting; any other value means a company or person report chosen by login
     * role.
     */
    private int flag;
    private String posId;

    /**
     * 申请存储权限，授权后选取图片
     */
    private void getImagesAsk() {
        // Only read access to external storage is requested, which is what the gallery picker
        // needs to list images.
        String[] permission = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        OnPermissionCallback permissionListener =
                new OnPermissionCallback() {

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {

                        //如果获取部分权限成功，但部分权限未正常授予，这里all为false
                        if (all) {
                            getImg();
                        } else {
                            ToastDialog.showToast(mContext, "获取部分权限成功，但部分权限未正常授予");
                        }

                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        //如果是被永久拒绝就跳转到应用权限系统设置页面
                        if (never) {
                            ToastDialog.showToast(mContext, "被永久拒绝授权，请手动授予存储权限");
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        } else {
                            ToastDialog.showToast(mContext, "获取存储权限失败");
                        }
                    }
                };

        XXPermissions.with(mContext)
                .permission(permission)
                .request(permissionListener);
    }

    private void getImg() {
        // 进入相册
        int maxSelectNum = 3 - mImgPaths.size();  // 总共可以选择3张图片
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(2)
                .isCamera(true)
                .maxSelectNum(maxSelectNum)    // 可选择图片的数量
                .isGif(false)
                .selectionMode(mImgPaths.size())
                .imageEngine(GlideEngine.createGlideEngine())// 图片加载方式
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> selectList) {
                        ArrayList<String> paths = new ArrayList<>();
                        for (LocalMedia localMedia : selectList) {
                            String path = "";
                            if (localMedia.isCompressed()) {
                                path = localMedia.getCompressPath();
                                if (path.contains("content")) {
                                    path = Util.getFilePathFromContentUri(Uri.parse(path),getContentResolver());
                                }
                            } else {
                                path = localMedia.getPath();
                                if (path.contains("content")) {
                                    path = Util.getFilePathFromContentUri(Uri.parse(path),getContentResolver());
                                }
                            }
                            paths.add(path);
                        }

                        // New picks are appended after the existing ones, and the full list is
                        // handed back to the adapter so the grid shows every image.
                        mImgPaths.addAll(paths);    // 添加图片
                        mPicAdapter.setData(mImgPaths);

                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.report_lay);
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    protected void initData() {
        // The id of the reported user or company; saveData sends it as memId or myUserId depending
        // on the report kind.
        userId = getIntent().getStringExtra("userId");
        flag = getIntent().getIntExtra("flag",0);
        if(flag == 3){
            tvTit.setText("举报职位");
            posId = getIntent().getStringExtra("posId");
        }else{
            // The title names the other side of the stored login role: a "personal" login reports
            // a company, and any other login reports a person.
            if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                tvTit.setText("举报企业");
            } else {
                tvTit.setText("举报个人");
            }
        }

        loadData();

    }

    private void loadData() {
        HashMap<String, String> map = new HashMap();
        String url;
        // The category endpoint depends on the login role, so personal and company accounts get
        // different category lists.
        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            url = "https://app.medhire.example/user/report/type/list";
        } else {
            url = "https://app.medhire.example/mem/report/type/list";
        }
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, url, map, new BaseCallBack() {
            public void success(Object result) {
                try {
                    // Categories are only loaded when the response code is the string "200"; any
                    // other code, or a failed request, leaves the tag area empty and reportType
                    // null.
                    if (JsonUitl.getJson(result.toString(), "code").equals("200")) {
                        List<String> allbeans = (List) JsonUitl.stringToList(JsonUitl.getJson(result.toString(), "data"), String.class);
                        if (allbeans != null) {
                            typeDatas.addAll(allbeans);
                        }
                        // If the list comes back empty, get(0) throws, the catch below absorbs it,
                        // and reportType stays null, so the save button only shows a message.
                        reportType = typeDatas.get(index);
                        initWelData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object result) {

            }
        });
    }

    @Override
    protected void initListener() {
        etContent.addTextChangedListener(this.watcher);
    }

    private void initUI() {
        // Three columns, matching the three-image limit.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutManager(layoutManager);

        footer = LayoutInflater.from(mContext).inflate(R.layout.item_add_photo, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // Each add-photo tile takes a third of the screen width after a 10 dp margin. On a 1080 px
        // display where 10 dp is 30 px, the width is (1080 - 30) / 3 = 350 px.
        layoutParams.width = (DeviceInfo.getDisplayW(mContext) - DeviceInfo.dipToPx(mContext, 10)) / 3;
        footer.setLayoutParams(layoutParams);
        recycler.addFooterView(footer);

        mPicAdapter = new AdvicePicListAdapter(this);
        mPicAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {

                // Tapping a thumbnail opens the preview with every picked image, not only the
                // tapped one, and passes the tapped position so the preview starts on it.
                Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                ArrayList<PhotoBean> dataBeanArrayList = new ArrayList<>();
                for(int i=0;i<mImgPaths.size();i++){
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.setLocalFile("file://"+mImgPaths.get(i));
                    dataBeanArrayList.add(photoBean);
                }
                intent.putExtra("photo", dataBeanArrayList);
                intent.putExtra("photo_position", position);
                startActivity(intent);
            }
        });
        mPicAdapter.setOnChildClickListener(R.id.iv_bbs_delete, new BaseRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView parent, View view, int position) {
                mPicAdapter.getData().remove(position);
                mPicAdapter.notifyItemRemoved(position);
            }
        });
        recycler.setAdapter(mPicAdapter);

        // The add tile is a footer rather than an adapter item, so it stays after the thumbnails
        // and is not counted in the adapter's data.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission, a dialog first explains why it is needed, and the
                // system request starts only after the user confirms. With permission already
                // held, getImagesAsk still runs and reaches the picker through onGranted.
                if (!XXPermissions.isGranted(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    commonToastDialog = new CommonToastDialog(mContext, "温馨提示", "存储权限使用说明:用于选取图片上传举报图片", "去授权", "取消");
                    commonToastDialog.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
                        @Override
                        public void doCancel() {
                            if (commonToastDialog != null) {
                                commonToastDialog.dismiss();
                            }
                        }

                        @Override
                        public void doConfirm() {
                            if (commonToastDialog != null) {
                                commonToastDialog.dismiss();
                            }
                            getImagesAsk();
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
     * Rebuilds every category tag from typeDatas each time it runs, and uses index to style the
     * selected tag. Clearing the container first keeps the tags from being added twice when this
     * runs again after a tap.
     */
    private void initWelData() {
        reportTypes.removeAllViews();
        for (int i = 0; i < typeDatas.size(); i++) {
            wel_item = View.inflate(mContext, R.layout.item_wels_item, null);
            TextView text_title = (TextView) wel_item.findViewById(R.id.text_title);
            text_title.setClickable(true);
            // A final copy of the loop counter lets each click listener remember its own category
            // position.
            final int finalI = i;
            text_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a tag updates index and reportType together, then redraws all tags
                    // so the highlight moves to the tapped one.
                    index = finalI;
                    reportType = typeDatas.get(index);
                    initWelData();
                }
            });
            text_title.setText(typeDatas.get(i));
            if (index == i) {
                text_title.setBackgroundResource(R.drawable.shape_my_tag_checked_bg);
                text_title.setTextColor(getResources().getColor(R.color.white));
            } else {
                text_title.setBackgroundResource(R.drawable.sx_bg_nomal);
                text_title.setTextColor(getResources().getColor(R.color.text_black_33));
            }
            reportTypes.addView(wel_item);
        }
    }

    /**
     * 保存
     */
    private void saveData() {
        // With no network the method returns before the progress dialog opens, so the screen is
        // not left blocked.
        if (!Util.checkNet(mContext)) {
            return;
        }
        showAlertDialog();
        HashMap<String,String> hashMap = new HashMap<>();
        DicManager.getTypeId(typeDatas.get(index));
        hashMap.put("reportContent",etContent.getText().toString().trim());
        hashMap.put("reportType",reportType);
        // The form fields depend on who reports whom. For a job posting (flag 3) the own user id,
        // the posting id and the target id are sent with type "3". For a personal login the own
        // user id goes in myUserId and the target in memId, with type "1".
        if(flag == 3){
            hashMap.put("myUserId", (String) mSpUtil.get("myuserid", ""));
            hashMap.put("posId",posId);
            hashMap.put("memId", userId);
            hashMap.put("type", "3");
        }else if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            hashMap.put("myUserId", (String) mSpUtil.get("myuserid", ""));
            hashMap.put("memId", userId);
            hashMap.put("type", "1");
        } else {
            hashMap.put("memId", (String) mSpUtil.get("companyuserid", ""));
            hashMap.put("myUserId", userId);
            hashMap.put("type", "2");
        }
        HashMap<String, File> fileMap = new HashMap<>();
        // Files are keyed by their position in mImgPaths, and paths whose file no longer exists
        // are skipped without renumbering. If the second of three files is missing, the keys are
        // file0 and file2.
        for (int i = 0; i < mImgPaths.size(); i++) {
            File file = new File(mImgPaths.get(i));
            if (file.exists()) {
                fileMap.put("file" + i, file);
            }
        }
        // fileFlag is based on the size of the path list, so it is set to "1" whenever any image
        // was picked, even if none of the files made it into fileMap.
        if (mImgPaths.size() > 0) {
            hashMap.put("fileFlag", "1");
        }
        HttpNetNew.doHttpRequestWithFiles("https://app.medhire.example/report/save", hashMap, fileMap, new BaseCallBack() {
            public void failed(Object object) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            public void success(Object object) {
                dismissDialog();
                JSONObject jsonObject = null;
                try {
                    // The progress dialog is dismissed before parsing, so it also closes when the
                    // body is not valid JSON.
                    jsonObject = new JSONObject((String) object);
                    String msg = (String) jsonObject.opt("msg");
                    String code = (String) jsonObject.opt("code");
                    // Only code "500" keeps the screen open so the user can edit and retry. Any
                    // other code, or no code at all, shows the server message and closes the
                    // screen.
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
        });
    }

    /**
     * 申请存储权限
     */
    private void showToastDiloag() {
        // Shows a one-button explanation of the storage permission, and its confirm goes straight
        // to the gallery picker. The dialog is only shown while the activity is not finishing, so
        // it is never attached to a closing window.
        final Dialog dialog = new CommonToastDialog(mContext, "申请存储权限",  "获取您的存储信息，是为了向您提供图片上传功能。如不授权将无法为您提供该服务，但不影响使用其他功能。", "知道了", "");
        if(!isFinishing()){
            dialog.show();
        }
        ((CommonToastDialog) dialog).setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if(dialog!= null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                getImg();
            }

            @Override
            public void doCancel() {
                if(dialog!= null&&dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the watcher and dismisses the permission dialog when the screen is destroyed, so
        // neither one keeps a reference to the destroyed activity.
        this.etContent.removeTextChangedListener(this.watcher);
        if (this.commonToastDialog != null) {
            this.commonToastDialog.dismiss();
            this.commonToastDialog = null;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_back:
                finish();
                break;
            //保存
            case R.id.tv_save:
                // Saving needs a selected category, and reportType is only set once the category
                // list has loaded. Until then the save button just shows a message.
                if (Util.StringisNull(reportType)) {
                    ToastDialog.showToast(ReportActivity.this, "请输入举报内容");
                } else {
                    saveData();
                }
                break;
        }
    }
}
