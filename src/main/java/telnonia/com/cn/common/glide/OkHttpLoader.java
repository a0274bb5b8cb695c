/*
 * Lets Glide fetch GlideUrl models as input streams through an OkHttp Call.Factory. The nested
 * Factory holds the Call.Factory and gives every loader it builds that same instance.
 * buildLoadData keys each load by the GlideUrl itself and hands fetching to OkHttpStreamFetcher.
 */
package telnonia.com.cn.common.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

/**
 * Glide使用OkHttp作为其网络请求库。
 */
public class OkHttpLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory mFactory;

    private OkHttpLoader(@NonNull Call.Factory factory) {
        mFactory = factory;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(mFactory, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Accepts every GlideUrl, so this loader never declines a URL.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final Call.Factory mFactory;

        /**
         * Package-private, so only code in this package can create the factory.
         */
        Factory(@NonNull Call.Factory factory) {
            mFactory = factory;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new OkHttpLoader(mFactory);
        }

        /**
         * Nothing is released here; the shared Call.Factory is left open.
         */
        @Override
        public void teardown() {

        }
    }
}
