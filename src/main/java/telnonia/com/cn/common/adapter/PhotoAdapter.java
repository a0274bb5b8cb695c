/*
 * A ViewPager adapter that shows one zoomable photo per page from a list of photo beans. Each page
 * inflates a layout holding a PhotoView and a circular progress bar, works out where the image
 * comes from, and loads it through ImgLoader while the progress bar tracks the download. A tap on
 * the photo is forwarded to an optional listener so the hosting screen can react, for example by
 * closing. Pages are keyed by their own root views, which is what isViewFromObject and destroyItem
 * rely on.
 */
package telnonia.com.cn.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.nostra13.universalimageloader.core.assist.FailReason;

import telnonia.com.cn.R;
import telnonia.com.cn.common.model.PhotoBean;
import telnonia.com.cn.util.ImgLoader;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoAdapter extends PagerAdapter {
    private ArrayList<PhotoBean> mPhotos;
    private Context context;
    /**
     * Callback fired when the user taps the photo on any page.
     */
    public interface OnTabListener {
         void onPhotoTab();
    }
    private OnTabListener mOnTabListener;
    public void setOnTabListener(OnTabListener tabListener){
        this.mOnTabListener=tabListener;
    }

    public PhotoAdapter(ArrayList<PhotoBean> photos) {
        this.mPhotos = photos;
    }

    public PhotoAdapter(ArrayList<PhotoBean> photos, Context context) {
        this.mPhotos = photos;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null photo list yields zero pages, so instantiateItem is never asked for a page.
        return mPhotos != null ? mPhotos.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page's root view as its key, so a page matches its key only
        // by identity.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = View.inflate(container.getContext(), R.layout.item_photoview, null);
        PhotoView photoView = view.findViewById(R.id.layout_photoview);
        String imgPath = "",imgPath2 ;
        if (mPhotos.get(position).getUrl() == null) {
            imgPath2 = mPhotos.get(position).getLocalFile();
        } else if (!mPhotos.get(position).getUrl().startsWith("http")) {
            imgPath2 = "file://" + mPhotos.get(position).getUrl();
        } else {
            imgPath2 = "";
            imgPath = mPhotos.get(position).getUrl();
        }

        final CircleProgressBar circleProgressBar = (CircleProgressBar) view.findViewById(R.id.progressWithArrow);
         container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The progress bar stays hidden until the loader reports a start, and is hidden again when
        // loading completes, fails or is cancelled.
        circleProgressBar.setVisibility(View.GONE);
        // The remote URL is used when one was found, otherwise the local or file-prefixed path.
        ImgLoader.getInstance().loadImage(TextUtils.isEmpty(imgPath)?imgPath2:imgPath, photoView, R.drawable.image_placeholder, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                circleProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                circleProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                circleProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                circleProgressBar.setVisibility(View.GONE);
            }
        }, new ImgLoader.OnImgLoadingProgress() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Progress is turned into a percentage; 512 of 2048 bytes gives 25.
                circleProgressBar.setProgress((int) (current * 100.0f / total));
            }
        });
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if(mOnTabListener!=null){
                    mOnTabListener.onPhotoTab();
                }
            }
        });
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem added, so removing it detaches the
        // whole page.
        container.removeView((View) object);
    }
}
