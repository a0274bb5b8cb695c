/*
 * Edits a résumé's gallery of style photos, capped at eight and shown in a three-column grid. A
 * sticky EventBus PicEventStyle2 event fills mImgPaths, the working list, and mImgPaths2, a copy
 * of what the server already holds. Images picked through PictureSelector, after a
 * storage-permission check, are appended to the working list. Saving compares the two lists:
 * server photos no longer in the working list are deleted by id, and entries with id 0 are
 * uploaded as files. typeID records whether a delete or upload is running, and the back and save
 * handlers read it to block leaving or saving again until the callbacks reset it.
 */
package telnonia.com.cn.my.resume.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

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

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.bbs.adapter.PicAdapter2;
import telnonia.com.cn.common.model.PhotoBean;
import telnonia.com.cn.common.view.PhotoPreviewActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.resume.dao.MyResumeDao;
import telnonia.com.cn.my.resume.event.PicEventStyle2;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.my.resume.model.StyleImgBean;
import telnonia.com.cn.utils.GlideEngine;
import telnonia.com.cn.utils.ScreenUtils;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.CommonToastDialog;
import telnonia.com.cn.view.GridSpacingItemDecoration;
import telnonia.com.cn.view.ResumeToastDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.luck.picture.lib.listener.OnResultCallbackListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowYourselfActivity extends BaseActivity {
    /**
     * Request code compared in onRequestPermissionsResult; the XXPermissions request in
     * getImagesAsk does not pass it.
     */
    private final static int CODE_FOR_READ_PERMISSION = 3;
    @BindView(R.id.recyclerview_fencai)
    RecyclerView recyclerview;
    private PicAdapter2 mPicAdapter;
    /**
     * Working list of photos. Entries with id 0 are treated as not yet on the server, and entries
     * with any other id as already stored.
     */
    private ArrayList<ResumeBean.DataBean.StylePhotoListBean> mImgPaths = new ArrayList<>();
    /**
     * Starts as a copy of the event's list. uploadFile strips out every entry still in mImgPaths,
     * leaving only the photos to delete.
     */
    private ArrayList<ResumeBean.DataBean.StylePhotoListBean> mImgPaths2 = new ArrayList<>();
    /**
     * Rebuilt on each save with the id-0 entries of mImgPaths, which are sent as files.
     */
    private ArrayList<ResumeBean.DataBean.StylePhotoListBean> mImgPathsUpload = new ArrayList<>();
    /**
     * Mirror of each working entry's photoMax string, rebuilt whenever mImgPaths changes.
     */
    private ArrayList<String> mImgPathsStr = new ArrayList<>();
    /**
     * Local file paths from the latest picker result, consumed by upload().
     */
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * typeID takes one of these three states. TYPE_OK means idle and is the only state in which
     * save or leave proceeds.
     */
    private static int TYPE_OK = 0;
    private static int TYPE_DEL = 1;
    private static int TYPE_UPLOAD = 2;
    private int typeID = 0;
    /**
     * Scratch result of upload()'s duplicate search, reset for each compared entry.
     */
    private boolean flag = false;
    /**
     * Set on any pick attempt or adapter change. Back then goes to a prompt instead of finishing
     * directly.
     */
    private boolean isChange = false;
    private CommonToastDialog commonToastDialog;

    /**
     * Joins the ids with commas, so ids 12, 15 and 20 become "12,15,20". This variant runs next to
     * UploadFile, so on success it leaves typeID, the dialog and closing to UploadFile's
     * callbacks.
     */
    private void DelFile(ArrayList<ResumeBean.DataBean.StylePhotoListBean> pathList) {
        HashMap<String, String> params = new HashMap<>();
        String ids = "";
        for (int i = 0; i < pathList.size(); i++) {
            if (i == pathList.size() - 1) {
                ids = ids + pathList.get(i).getId();
            } else {
                ids = ids + pathList.get(i).getId() + ",";
            }
        }
        params.put("ids", ids + "");
        MyResumeDao.delStyleItem(HttpNet.POST, "https://app.talentsite.example/user/resume/photo/new/del", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    Object code = jsonObject.get("code");
                    // equals against the String "500" matches only when the JSON code is a string
                    // value; a numeric 500 is parsed as an Integer and does not match.
                    if ("500".equals(code)) {
                        ToastDialog.showToast(UIUtils.getContext(), jsonObject.get("msg").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object response) {
                // A failed delete resets to idle and closes the screen even if the parallel upload
                // is still running.
                typeID = TYPE_OK;
                dismissDialog();
                finish();
                ToastDialog.showToast(mContext, "保存失败！");
            }
        });
    }

    /**
     * Same id joining as DelFile, used when there is nothing to upload. Here success itself resets
     * typeID and closes the screen before the response is parsed.
     */
    private void OnlyDelFile(ArrayList<ResumeBean.DataBean.StylePhotoListBean> pathList) {
        HashMap<String, String> params = new HashMap<>();
        String ids = "";
        for (int i = 0; i < pathList.size(); i++) {
            if (i == pathList.size() - 1) {
                ids = ids + pathList.get(i).getId();
            } else {
                ids = ids + pathList.get(i).getId() + ",";
            }
        }
        params.put("ids", ids + "");
        MyResumeDao.delStyleItem(HttpNet.POST, "https://app.talentsite.example/user/resume/photo/new/del", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
                typeID = TYPE_OK;
                dismissDialog();
                finish();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    Object code = jsonObject.get("code");
                    // The server message is shown after finish(), so it appears as a toast over
                    // whatever screen is underneath.
                    if ("500".equals(code)) {
                        ToastDialog.showToast(UIUtils.getContext(), jsonObject.get("msg").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object response) {
                typeID = TYPE_OK;
                dismissDialog();
                finish();
                ToastDialog.showToast(mContext, "保存失败，请重试！");
            }
        });
    }

    /**
     * Shows the progress dialog, then sends each entry's getPhoto path as a File. The part names
     * are numbered by position: "uploadFile0", "uploadFile1", and so on. The user id stored under
     * "myuserid" is added as a query parameter.
     */
    private void UploadFile(ArrayList<ResumeBean.DataBean.StylePhotoListBean> pathList) {
        Map<String, File> fileList = new HashMap<>();
        showAlertDialog();
        for (int i = 0; i < pathList.size(); i++) {
            fileList.put("uploadFile" + i, new File(pathList.get(i).getPhoto()));
        }
        HashMap<String, Object> params = new HashMap<>();
        MyResumeDao.uploadFile("https://www.talentsite.example/personal/center/mobileUploadMyStyle.do" + "?userId=" + SpUtil.getInstance().get("myuserid", "") + "&method=" + "newUploadMystyle", params, fileList, new BaseCallBack() {
            @Override
            public void success(Object response) {
                // Reset first, in every outcome, so the user can save again after a server-side
                // error.
                typeID = TYPE_OK;
                if (StyleImgBean.class.isInstance(response)) {
                    StyleImgBean imgBean = (StyleImgBean) response;
                    if (imgBean == null) {
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                        dismissDialog();
                        return;
                    }
                    // Code "500" keeps the screen open with the server's message so the user can
                    // retry.
                    if ("500".equals(imgBean.getCode())) {
                        ToastDialog.showToast(mContext, imgBean.getMsg());
                        dismissDialog();
                    } else {
                        ToastDialog.showToast(mContext, "保存成功");
                        // Starts the résumé refresh request, then closes. The refresh result is
                        // not waited for.
                        updateResume();
                        dismissDialog();
                        dismissDialog();
                        finish();
                    }
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    dismissDialog();
                }
            }

            @Override
            public void failed(Object response) {
                // A transport failure closes the screen without keeping the picked photos.
                typeID = TYPE_OK;
                dismissDialog();
                finish();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }
        });
    }

    /**
     * Requests only READ_EXTERNAL_STORAGE through XXPermissions. A full grant opens the picker.
     */
    private void getImagesAsk() {

        String writePermissions = Manifest.permission.READ_EXTERNAL_STORAGE;
        String[] permissions = new String[]{writePermissions};
        //申请存储权限
        XXPermissions.with(mContext)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            //已经全部授权
                            openCamear();
                        } else {
                            //权限是获取了,但是没有全部授权
                            ToastDialog.showToast(mContext, "获取部分权限成功，但部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the permission was permanently denied. Since it can
                        // no longer be requested in-app, the app settings page is opened instead.
                        if (never) {
                            ToastDialog.showToast(mContext, "被永久拒绝授权，请手动授予存储权限");
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        } else {
                            ToastDialog.showToast(mContext, "获取存储权限失败");
                        }
                    }
                });
    }

    /**
     * Opens the gallery with the camera option, limited to the free slots. For example, five
     * photos leave room for 8 - 5 = 3 picks. At eight photos only a toast is shown.
     */
    private void openCamear() {
        if (mImgPaths.size() < 8) {
            int maxCount = 8 - mImgPaths.size();
            mImgPathsStr.clear();
            for (int i = 0; i < mImgPaths.size(); i++) {
                mImgPathsStr.add(mImgPaths.get(i).getPhotoMax());
            }
            PictureSelector
                    .create(ShowYourselfActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(2)
                    .isCamera(true)
                    .maxSelectNum(maxCount)//图片最大可以等于
                    .isCompress(false)
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            String path = "";
                            list.clear();
                            // Each result uses its compressed path when compressed, otherwise its
                            // original path.
                            for (LocalMedia media : result) {
                                if (media.isCompressed()) {
                                    path = media.getCompressPath();
                                    // Paths containing "content" are content URIs and are resolved
                                    // to a file path, because UploadFile needs a real File.
                                    if (path.contains("content")) {//如果是content的话就需要转换成路径才可以上传。
                                        Uri uri = Uri.parse(path);
                                        path = Util.getFilePathFromContentUri(uri, getContentResolver());
                                    }
                                } else {
                                    path = media.getPath();
                                    if (path.contains("content")) {//如果是content的话就需要转换成路径才可以上传。
                                        Uri uri = Uri.parse(path);
                                        path = Util.getFilePathFromContentUri(uri, getContentResolver());
                                    }
                                }
                                list.add(path);
                            }
                            // Merges the picked paths into mImgPaths.
                            upload();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            ToastDialog.showToast(mContext, "个人风采最多上传8张图片");
        }
        // Set even when the cap was reached or the picker is cancelled, so the back prompt may
        // appear with no real edit.
        isChange = true;
    }

    /**
     * Asks whether to save unsaved changes. Confirm runs the same save as the save button, and
     * cancel closes without saving.
     */
    private void showDialog() {
        final ResumeToastDialog dialog = new ResumeToastDialog(mContext, "您的信息未被保存，是否保存?", "保存", "不保存");
        // show() is skipped while finishing, because showing a dialog on a finishing activity can
        // fail with a window error.
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    uploadFile();
                }
            }

            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    finish();
                }
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_self_appraisal);
        ButterKnife.bind(this);
        // Registration delivers any stored sticky PicEventStyle2 through onPicGet, so the lists
        // may already be filled before the adapter below is built.
        EventBus.getDefault().register(this);
        recyclerview.setHasFixedSize(true);
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 10.0F), false));
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        // PicAdapter2 receives the eight-photo limit and the working list. Spacing and column
        // count both use 3, so the decoration matches the grid.
        mPicAdapter = new PicAdapter2(this, 8, true, true, mImgPaths);
        recyclerview.setAdapter(mPicAdapter);
    }

    @Override
    protected void initData() {
        // Refreshes the grid with whatever onPicGet put into mImgPaths.
        mPicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        mPicAdapter.setOnImageSelectChangedListener(new PicAdapter2.OnImageSelectChangedListener() {
            @Override
            public void onTakePhoto() {
                // When storage access is missing, a rationale dialog comes first and the system
                // request runs only after the user confirms.
                if (!XXPermissions.isGranted(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    commonToastDialog = new CommonToastDialog(mContext, "温馨提示", "存储权限使用说明:用于选取图片上传风采照片", "去授权", "取消");
                    commonToastDialog.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            if (commonToastDialog != null) {
                                commonToastDialog.dismiss();
                            }
                            getImagesAsk();
                        }

                        @Override
                        public void doCancel() {
                            if (commonToastDialog != null) {
                                commonToastDialog.dismiss();
                            }
                        }
                    });
                    commonToastDialog.show();
                } else {
                    getImagesAsk();
                }
            }

            @Override
            public void onChange(List<LocalMedia> selectList) {
                isChange = true;
            }

            @Override
            public void onPictureClick(String imgPath, int pos) {
                //启动图片预览
                ArrayList<PhotoBean> data = new ArrayList<>();
                // The preview gets every photo's getPhoto value, in list order, so pos indexes the
                // same order as the grid.
                for (ResumeBean.DataBean.StylePhotoListBean listBean : mImgPaths) {
                    PhotoBean photo = new PhotoBean();
                    photo.setUrl(listBean.getPhoto());
                    data.add(photo);
                }
                Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                intent.putExtra("photo", data);
                intent.putExtra("photo_position", pos);
                startActivity(intent);
            }
        });

    }

    /**
     * Turns each picked path into a new bean with photo and photoMax set to that path. The bean is
     * appended unless an existing entry has the same photoMax. Example: existing [a, b] and picked
     * [b, c] match b and skip it, but add c once the last index is checked.
     */
    private void upload() {
        for (int i = 0; i < list.size(); i++) {
            ResumeBean.DataBean.StylePhotoListBean listBean = new ResumeBean.DataBean.StylePhotoListBean();
            listBean.setPhotoMax(list.get(i));
            listBean.setPhoto(list.get(i));
            if (mImgPaths.size() != 0) {
                for (int j = 0; j < mImgPaths.size(); j++) {
                    if (mImgPaths.get(j).getPhotoMax().equals(list.get(i))) {
                        flag = true;
                        break;
                    } else {
                        flag = false;
                    }
                    // The append happens only after the last existing entry has been compared with
                    // no match. Appending grows the list, so the next pass compares against the
                    // new entry, matches, and breaks.
                    if (j == mImgPaths.size() - 1) {
                        if (!flag) {
                            mImgPaths.add(listBean);
                            mPicAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                mImgPaths.add(listBean);
                mPicAdapter.notifyDataSetChanged();
            }
        }
        // Rebuilds the string mirror so it matches the updated list.
        mImgPathsStr.clear();
        for (int i = 0; i < mImgPaths.size(); i++) {
            mImgPathsStr.add(mImgPaths.get(i).getPhotoMax());
        }
    }

    /**
     * Asks the server to refresh the résumé stored under "resid". Both callbacks ignore the
     * outcome.
     */
    private void updateResume() {
        HashMap<String, String> params = new HashMap<>();
        params.put("resId", "" + SpUtil.getInstance().get("resid", ""));
        MyResumeDao.updateResume(HttpNet.GET, "https://app.talentsite.example/new/user/resume/refresh/by/resId", params, new BaseCallBack() {
            @Override
            public void success(Object response) {

            }

            @Override
            public void failed(Object response) {


            }
        });
    }

    /**
     * Splits the working list into new entries and server entries still kept, which leaves
     * mImgPaths2 with the removed ones. Example: the server had ids 3 and 7, the user removed 7
     * and picked one image, so deletes = [7] and uploads = [new], which takes the
     * delete-and-upload branch.
     */
    private void uploadFile() {
        mImgPathsUpload.clear();
        for (int i = 0; i < mImgPaths.size(); i++) {
            if (mImgPaths.get(i).getId() == 0) {
                mImgPathsUpload.add(mImgPaths.get(i));
            } else {
                // remove matches by equals. This works because onPicGet put the same bean objects
                // into both lists.
                mImgPaths2.remove(mImgPaths.get(i));
            }
        }
        // With nothing to delete or upload, the screen just closes.
        if (mImgPaths2.size() <= 0 && mImgPathsUpload.size() <= 0) {
            finish();
        } else {
            if (mImgPaths2.size() > 0 && mImgPathsUpload.size() == 0) {
                typeID = TYPE_DEL;
                OnlyDelFile(mImgPaths2);
            }
            // Both requests run at once. typeID stays TYPE_DEL until a callback resets it.
            if (mImgPaths2.size() > 0 && mImgPathsUpload.size() > 0) {
                typeID = TYPE_DEL;
                DelFile(mImgPaths2);
                UploadFile(mImgPathsUpload);
            }
            if (mImgPathsUpload.size() > 0 && mImgPaths2.size() == 0) {
                typeID = TYPE_UPLOAD;
                UploadFile(mImgPathsUpload);
            }
        }

    }

    @OnClick({R.id.tv_back, R.id.tv_save})
    public void click(View view) {
        // Both buttons act only in TYPE_OK. Otherwise a toast names the request that is still
        // running.
        switch (view.getId()) {
            case R.id.tv_back:
                // Back prompts only when isChange is set, and closes directly otherwise.
                if (typeID == TYPE_OK) {
                    if (isChange) {
                        showToastDialog();
                    } else {
                        finish();
                    }
                } else if (typeID == TYPE_DEL) {
                    ToastDialog.showToast(mContext, "图片正在删除中,请勿退出");
                } else if (typeID == TYPE_UPLOAD) {
                    ToastDialog.showToast(mContext, "图片正在上传,请勿退出");
                }
                break;
            case R.id.tv_save:
                if (typeID == TYPE_OK) {
                    uploadFile();
                } else if (typeID == TYPE_DEL) {
                    ToastDialog.showToast(mContext, "图片正在删除中,请等待");
                } else if (typeID == TYPE_UPLOAD) {
                    ToastDialog.showToast(mContext, "图片正在上传中,请勿重复操作");
                }
            default:
                break;
        }
    }

    /**
     * Sticky delivery lets an event posted before this screen existed still arrive at
     * registration. The event's list replaces both lists' contents, and the same bean objects are
     * shared between them.
     */
    @Subscribe(sticky = true)
    public void onPicGet(PicEventStyle2 event) {
        List<ResumeBean.DataBean.StylePhotoListBean> picPaths2 = event.getPicPaths2();
        if (mImgPaths == null) {
            mImgPaths = new ArrayList<>();
            mImgPaths2 = new ArrayList<>();
            mImgPathsStr = new ArrayList<>();
        } else {
            mImgPaths.clear();
            mImgPaths2.clear();
            mImgPathsStr.clear();
        }
        // mImgPaths2 receives the same entries as mImgPaths, so it starts equal to the working
        // list.
        for (int i = 0; i < picPaths2.size(); i++) {
            mImgPaths.add(picPaths2.get(i));
            mImgPaths2.add(picPaths2.get(i));
            mImgPathsStr.add(picPaths2.get(i).getPhotoMax());
        }
    }

    /**
     * The hardware back key follows the back button's rules. super is skipped for back, so the
     * screen closes only through the finish() calls here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (typeID == TYPE_OK) {
                if (isChange) {
                    showToastDialog();
                } else {
                    finish();
                }
            } else if (typeID == TYPE_DEL) {
                ToastDialog.showToast(mContext, "图片正在删除中,请勿退出");
            } else if (typeID == TYPE_UPLOAD) {
                ToastDialog.showToast(mContext, "图片正在上传,请勿退出");
            }
            // Returning false for back in every state, together with the skipped super call, keeps
            // the default back handling from closing the screen.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering to this destroyed activity, and dismisses the
        // rationale dialog so it does not outlive its window.
        EventBus.getDefault().unregister(this);
        if (commonToastDialog != null) {
            commonToastDialog.dismiss();
            commonToastDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_FOR_READ_PERMISSION) {
            // Reads permissions[0] and permissions[1], so it expects at least two entries for this
            // request code. The picker opens only when they are write storage and camera in that
            // order.
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permissions[1].equals(Manifest.permission.CAMERA)) {
                openCamear();
            } else {
                ToastDialog.showToast(this, "请打开相机权限和存储权限");
            }
        }

    }
}
