/*
 * Shows either a single photo in a zoomable PhotoView or a list of photos in a ViewPager with a
 * page counter, chosen by the Serializable extra under PHOTO, and lets the user save the shown
 * photo to external storage. init reads the extras into mPhotos or mPhoto and sets mIsSinglePhoto.
 * initView, initData and initListener then use that flag to pick the visible widget, load the
 * images and attach listeners. mCurrentPosition tracks the page for both the counter and the url
 * downLoadFile fetches, and mIsDownloading blocks a second save while one is in flight. Tapping
 * the photo in either mode closes the screen.
 */
package telnonia.com.cn.common.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.common.adapter.PhotoAdapter;
import telnonia.com.cn.common.model.PhotoBean;
import telnonia.com.cn.utils.FileIOUtil;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.ToastDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览页面
 */
public class PhotoPreviewActivity extends BaseActivity {

    /**
     * Intent extra keys: PHOTO holds either an ArrayList of PhotoBean or one PhotoBean, and
     * PHOTO_POSITION holds the start index for the list case.
     */
    public final static String PHOTO = "photo";
    public final static String PHOTO_POSITION = "photo_position";

    @BindView(R.id.viewpager_pic_preview)
    ViewPager mVgPhotos;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.iv_single_view)
    PhotoView mSingleImageView;
    @BindView(R.id.iv_download_pic)
    ImageView mIvDownloadPic;

    private PhotoAdapter mPhotoAdapter;
    private ArrayList<PhotoBean> mPhotos;
    private PhotoBean mPhoto;

    private boolean mIsSinglePhoto;
    private int mCurrentPosition;
    /**
     * Set true when a save starts and reset to false by the failure handlers and the success
     * runnable, so click can refuse overlapping saves.
     */
    private boolean mIsDownloading;

    private void downLoadFile() {
        mIsDownloading = true;
        OkHttpClient OkHttpClient = new OkHttpClient();
        // In list mode the url is that of the page currently selected, as tracked by
        // onPageSelected.
        String url = mIsSinglePhoto ? mPhoto.getUrl() : mPhotos.get(mCurrentPosition).getUrl();
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Call call = OkHttpClient.newCall(request);
            // enqueue runs the request on an OkHttp background thread, so both callbacks below run
            // off the main thread and post their toasts through a main-looper Handler.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request1, IOException e) {
                    //在这里使用handler,因为这个方法是执行在子线程中的,不能直接更新ui
                    mIsDownloading = false;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastDialog.showToast(mContext, "保存失败！");
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final File file;
                    try {
                        InputStream is = response.body().byteStream();
                        // Each save gets a fresh name, the current time in milliseconds plus .png,
                        // in the root of external storage, so earlier saves are not overwritten.
                        file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".png");
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileIOUtil.inputstreamtofile(mContext, is, file);
                    } catch (IOException e) {
                        // A write error is routed through onFailure, which clears the download
                        // flag and shows the same failure toast.
                        onFailure(response.request(), e);
                        return;
                    }
                    //在这里使用handler,因为这个方法是执行在子线程中的,不能直接更新ui
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Gallery registration runs on the main thread; if it throws, the
                                // file is already written but the user sees the failure toast.
                                media.GalleryHelper.addImage(mContext, file);
                                ToastDialog.showToast(mContext, "保存成功！");
                            } catch (Exception e) {
                                ToastDialog.showToast(mContext, "保存失败！");
                            }
                            mIsDownloading = false;
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Reached when building or enqueuing the request throws, for example on a url OkHttp
            // cannot parse, so the flag must be cleared here too.
            e.printStackTrace();
            ToastDialog.showToast(mContext, "保存失败！");
            mIsDownloading = false;
        }
    }

    @OnClick({R.id.iv_download_pic})
    public void click(View view) {
        if (view.getId() == R.id.iv_download_pic) {
            // Storage availability and an already running save are checked before starting, and
            // each has its own toast.
            if (!FileIOUtil.getExistStorage()) {
                ToastDialog.showToast(mContext, "当前存储卡不可用");
                return;
            }
            if (mIsDownloading) {
                ToastDialog.showToast(mContext, "正在保存中...");
                return;
            }
            downLoadFile();
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            Serializable serializableExtra = intent.getSerializableExtra(PHOTO);
            if (serializableExtra != null) {
                // A list extra selects ViewPager mode, with the start index defaulting to 0; a
                // single PhotoBean selects single mode; any other type leaves both mPhotos and
                // mPhoto null.
                if (serializableExtra instanceof ArrayList) {
                    mPhotos = (ArrayList<PhotoBean>) serializableExtra;
                    mIsSinglePhoto = false;

                    mCurrentPosition = intent.getIntExtra(PHOTO_POSITION, 0);
                } else if (serializableExtra instanceof PhotoBean) {
                    mPhoto = (PhotoBean) serializableExtra;
                    mIsSinglePhoto = true;
                }
            }
        }

    }

    @Override
    protected void initView() {
        setContentView(R.layout.layout_activity_pic_preview);
        ButterKnife.bind(this);

        mSingleImageView.setVisibility(mIsSinglePhoto ? View.VISIBLE : View.GONE);
        mVgPhotos.setVisibility(mIsSinglePhoto ? View.GONE : View.VISIBLE);

        if (!mIsSinglePhoto) {
            mTvNumber.setText(!mIsSinglePhoto ? (mCurrentPosition + 1) + "/" + mPhotos.size() : "");
            mSingleImageView.setVisibility(View.GONE);
        } else {
            mSingleImageView.setVisibility(View.VISIBLE);
            mVgPhotos.setVisibility(View.GONE);
        }

        // The download icon shows when the list is non-empty, or in single mode only when the
        // photo has a non-empty url; onPageSelected later narrows it per page.
        if (mPhotos == null || mPhotos.isEmpty()) {
            if (mPhoto == null || TextUtils.isEmpty(mPhoto.getUrl())) {
                mIvDownloadPic.setVisibility(View.GONE);
            } else {
                mIvDownloadPic.setVisibility(View.VISIBLE);
            }
        } else {
            mIvDownloadPic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        if (mIsSinglePhoto || mPhotos == null) {
            // Single mode loads the remote url when present and otherwise falls back to the local
            // file.
            ImageUtils.setImage(mContext, !(TextUtils.isEmpty(mPhoto.getUrl())) ? mPhoto.getUrl() : mPhoto.getLocalFile(), mSingleImageView, 0);
        } else {
            mPhotoAdapter = new PhotoAdapter(mPhotos, mContext);
            mVgPhotos.setAdapter(mPhotoAdapter);
        }

    }

    @Override
    protected void initListener() {
        if (!mIsSinglePhoto) {
            mVgPhotos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Example: selecting index 1 of five photos shows 2/5 and makes index 1 the
                    // target of the next save.
                    mTvNumber.setText((position + 1) + "/" + mPhotos.size());//显示当前照片编号（如2/5）
                    mCurrentPosition = position;

                    // Per page, saving is offered only for urls starting with http, so pages
                    // without such a url hide the icon.
                    if (mPhotos != null && !mPhotos.isEmpty() && !TextUtils.isEmpty(mPhotos.get(position).getUrl()) && mPhotos.get(position).getUrl().startsWith("http")) {
                        mIvDownloadPic.setVisibility(View.VISIBLE);
                    } else {
                        mIvDownloadPic.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // The listener is added before this jump so that the start page can update the counter
            // and icon through onPageSelected.
            mVgPhotos.setCurrentItem(mCurrentPosition);

            // mPhotoAdapter is created in initData, so in list mode initData must run before this
            // method.
            mPhotoAdapter.setOnTabListener(new PhotoAdapter.OnTabListener() {
                @Override
                public void onPhotoTab() {
                    finish();
                }
            });
        } else {
            mSingleImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
        }
    }
}
