/*
 * Supplies app-wide Glide settings: a size-capped disk cache in a glide folder under the app cache
 * directory, memory and bitmap pools enlarged beyond Glide's computed defaults, a shared
 * placeholder and error image, and an OkHttp-backed loader for URL models.
 */
package telnonia.com.cn.common.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import telnonia.com.cn.R;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.InputStream;


import okhttp3.OkHttpClient;

/**
 * Description: 这里定义Glide的全局配置
 */
@GlideModule
public class GlideConfig extends AppGlideModule {

    /**
     * 缓存目录结构是在.getCacheDir()下面创建一个glide 文件夹<br>
     * 硬盘缓存大小300兆
     */
    private static final int IMAGE_DISK_CACHE_MAX_SIZE = 300 * 1024 * 1024;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 自定义缓存大小和路径
        File cacheDir = new File(context.getCacheDir(), "glide");
        // A plain file already sitting at this path would block mkdirs, so it is removed first.
        if (cacheDir.exists() && cacheDir.isFile()) {
            cacheDir.delete();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Glide calls this factory to build the disk cache; the cap is 300 × 1024 × 1024 =
        // 314,572,800 bytes.
        builder.setDiskCache(() -> DiskLruCacheWrapper.create(cacheDir, IMAGE_DISK_CACHE_MAX_SIZE));
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int memorySize = calculator.getMemoryCacheSize();
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        // Both sizes are scaled by 1.2 and truncated to int, e.g. a computed 20,000,000-byte cache
        // becomes 24,000,000 bytes.
        int memoryCacheSize = (int) (1.2 * memorySize);
        int bitmapPoolSizes = (int) (1.2 * bitmapPoolSize);
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSizes));
        // 设置占位图和加载失败的图片
        builder.setDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Swaps Glide's default handler so GlideUrl loads stream through OkHttpLoader, built on a
        // new OkHttpClient with default settings.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpLoader.Factory(new OkHttpClient()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // 使用完整的配置。防止意外加载AndroidManifest中的Meta-data
        return false;
    }
}
