package telnonia.com.cn.common.glide;

import android.content.Context;

import com.bumptech.glide.d_2;
import com.bumptech.glide.j_2;
import com.bumptech.glide.load.engine.cache.e_2;
import com.bumptech.glide.load.engine.cache.i_2;
import com.bumptech.glide.load.engine.cache.l_2;
import com.bumptech.glide.load.model.g_2;
import com.bumptech.glide.module.a_2;
import com.bumptech.glide.request.h_2;

import telnonia.com.cn.R;

import e.j0;

import java.io.File;
import java.io.InputStream;

import k0.c_2;

import okhttp3.OkHttpClient;

/**
 * Description: 这里定义Glide的全局配置
 */
@c_2
public class GlideConfig extends a_2 {

    /**
     * 缓存目录结构是在.getCacheDir()下面创建一个glide 文件夹<br>
     * 硬盘缓存大小300兆
     */
    private static final int IMAGE_DISK_CACHE_MAX_SIZE = 300 * 1024 * 1024;

    @Override
    public void applyOptions(@j0 Context context, @j0 d_2 builder) {
        // 自定义缓存大小和路径
        File cacheDir = new File(context.getCacheDir(), "glide");
        // A plain file named "glide" would make mkdirs fail, so it is removed first.
        if (cacheDir.exists() && cacheDir.isFile()) {
            cacheDir.delete();
        }
        // mkdirs' result is not checked; if it fails, the disk cache has no usable directory.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The factory runs lazily, so the directory is only opened when the disk cache is first
        // needed; the limit is 300 * 1024 * 1024 = 314572800 bytes.
        builder.j(() -> e_2.d(cacheDir, IMAGE_DISK_CACHE_MAX_SIZE));
        l_2 calculator = new l_2.a_2(context).a();
        int memorySize = calculator.d();
        int bitmapPoolSize = calculator.b();
        // Scales the calculator's sizes up by 20%, for example 10,000,000 bytes becomes
        // 12,000,000; the cast truncates any fraction.
        int memoryCacheSize = (int) (1.2 * memorySize);
        int bitmapPoolSizes = (int) (1.2 * bitmapPoolSize);
        builder.q(new i_2(memoryCacheSize));
        builder.e(new com.bumptech.glide.load.engine.bitmap_recycle.l_2(bitmapPoolSizes));
        // 设置占位图和加载失败的图片
        builder.h(new h_2().placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder));
    }

    @Override
    public void registerComponents(@j0 Context context, @j0 com.bumptech.glide.c_2 glide, @j0 j_2 registry) {
        // Network image requests go through OkHttp with a default client instead of the built-in
        // URL fetcher.
        registry.y(g_2.class, InputStream.class, new OkHttpLoader.Factory(new OkHttpClient()));
    }

    /**
     * Returning false means modules declared in the manifest are not merged in, so only this
     * module's settings apply.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // 使用完整的配置。防止意外加载AndroidManifest中的Meta-data
        return false;
    }
}
