package telnonia.com.cn.common.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.n_2;
import com.bumptech.glide.load.resource.bitmap.r_2;
import com.bumptech.glide.request.a_2;
import com.bumptech.glide.request.h_2;

import e.b0_2;
import e.j0;
import e.j_2;
import e.k0_2;
import e.s_2;
import e.t_2;

/**
 * Request options whose chained methods all return {@link GlideOptions}.
 * Used together with {@link GlideApp}.
 */
public final class GlideOptions extends h_2 implements Cloneable {

    /**
     * Each cached instance is built lazily on first use, without synchronization, so two threads
     * may each build one; each is autoCloned, so callers who chain further changes get a copy and
     * the cached value is left alone.
     */
    private static GlideOptions fitCenterTransformOptions;
    private static GlideOptions centerCropTransformOptions;
    private static GlideOptions centerInsideTransformOptions;
    private static GlideOptions circleCropTransformOptions;
    private static GlideOptions noTransformationOptions;
    private static GlideOptions noAnimationOptions;

    @j0
    @j_2
    public static GlideOptions fitCenterTransform() {
        // Null means not built yet; after the first call the same object is always returned.
        if (fitCenterTransformOptions == null) {
            fitCenterTransformOptions =
                    new GlideOptions().fitCenter().autoClone();
        }
        return fitCenterTransformOptions;
    }


    @j0
    @j_2
    public static GlideOptions centerCropTransform() {
        if (centerCropTransformOptions == null) {
            centerCropTransformOptions =
                    new GlideOptions().centerCrop().autoClone();
        }
        return centerCropTransformOptions;
    }

    @j0
    @j_2
    public static GlideOptions circleCropTransform() {
        if (circleCropTransformOptions == null) {
            circleCropTransformOptions =
                    new GlideOptions().circleCrop().autoClone();
        }
        return circleCropTransformOptions;
    }

    @j0
    @j_2
    public static GlideOptions centerInsideTransform() {
        if (centerInsideTransformOptions == null) {
            centerInsideTransformOptions =
                    new GlideOptions().centerInside().autoClone();
        }
        return centerInsideTransformOptions;
    }

    @j0
    @j_2
    public static GlideOptions overrideOf(int width, int height) {
        // The factories below build a fresh instance on every call, unlike the cached transforms
        // above.
        return new GlideOptions().override(width, height);
    }

    @j0
    @j_2
    public static GlideOptions overrideOf(int width) {
        return new GlideOptions().override(width);
    }

    @j0
    @j_2
    public static GlideOptions noAnimation() {
        if (noAnimationOptions == null) {
            noAnimationOptions =
                    new GlideOptions().dontAnimate().autoClone();
        }
        return noAnimationOptions;
    }

    @j0
    @j_2
    public static GlideOptions noTransformation() {
        if (noTransformationOptions == null) {
            noTransformationOptions =
                    new GlideOptions().dontTransform().autoClone();
        }
        return noTransformationOptions;
    }

    @j0
    @j_2
    public static GlideOptions errorOf(@s_2 int resourceId) {
        return new GlideOptions().error(resourceId);
    }

    @j0
    @j_2
    public static GlideOptions errorOf(@k0_2 Drawable drawable) {
        return new GlideOptions().error(drawable);
    }

    @j0
    @j_2
    public static GlideOptions placeholderOf(@s_2 int resourceId) {
        return new GlideOptions().placeholder(resourceId);
    }

    @j0
    @j_2
    public static GlideOptions placeholderOf(@k0_2 Drawable drawable) {
        return new GlideOptions().placeholder(drawable);
    }

    @j0
    @j_2
    public static GlideOptions bitmapTransform(@j0 n_2<Bitmap> transformation) {
        return new GlideOptions().transform(transformation);
    }

    @j0
    @j_2
    public static <T> GlideOptions option(@j0 com.bumptech.glide.load.i_2<T> option, @j0 T value) {
        return new GlideOptions().set(option, value);
    }

    @j0
    @j_2
    public static GlideOptions decodeTypeOf(@j0 Class<?> clazz) {
        return new GlideOptions().decode(clazz);
    }

    @j0
    @j_2
    public static GlideOptions formatOf(@j0 com.bumptech.glide.load.b_2 format) {
        return new GlideOptions().format(format);
    }

    @j0
    @j_2
    public static GlideOptions frameOf(@b0_2(from = 0) long value) {
        return new GlideOptions().frame(value);
    }

    @j0
    @j_2
    public static GlideOptions downsampleOf(@j0 r_2 strategy) {
        return new GlideOptions().downsample(strategy);
    }

    @j0
    @j_2
    public static GlideOptions timeoutOf(@b0_2(from = 0) int value) {
        return new GlideOptions().timeout(value);
    }

    @j0
    @j_2
    public static GlideOptions encodeQualityOf(@b0_2(from = 0, to = 100) int value) {
        return new GlideOptions().encodeQuality(value);
    }

    @j0
    @j_2
    public static GlideOptions encodeFormatOf(@j0 Bitmap.CompressFormat format) {
        return new GlideOptions().encodeFormat(format);
    }

    @j0
    @j_2
    public static GlideOptions diskCacheStrategyOf(@j0 com.bumptech.glide.load.engine.j_2 strategy) {
        return new GlideOptions().diskCacheStrategy(strategy);
    }

    @j0
    @j_2
    public static GlideOptions priorityOf(@j0 i_2 priority) {
        return new GlideOptions().priority(priority);
    }

    @j0
    @j_2
    public static GlideOptions signatureOf(@j0 g_2 signature) {
        return new GlideOptions().signature(signature);
    }

    @j0
    @j_2
    public static GlideOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        return new GlideOptions().skipMemoryCache(skipMemoryCache);
    }

    @j0
    @j_2
    public static GlideOptions sizeMultiplierOf(@t_2(from = 0, to = 1) float value) {
        return new GlideOptions().sizeMultiplier(value);
    }

    /**
     * Each override below only narrows the return type so that chained calls stay typed as
     * GlideOptions.
     */
    @Override
    @j0
    @j_2
    public GlideOptions apply(@j0 a_2<?> options) {
        return (GlideOptions) super.apply(options);
    }

    /**
     * Marks these options so the next change works on a copy rather than on this object.
     */
    @Override
    @j0
    public GlideOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }

    @Override
    @j0
    @j_2
    public GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @Override
    @j0
    @j_2
    public GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @Override
    @j0
    @j_2
    public GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @Override
    @j0
    @j_2
    public GlideOptions decode(@j0 Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    @Override
    @j0
    @j_2
    public GlideOptions disallowHardwareConfig() {
        return (GlideOptions) super.disallowHardwareConfig();
    }

    @Override
    @j0
    @j_2
    public GlideOptions diskCacheStrategy(@j0 com.bumptech.glide.load.engine.j_2 strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @j0
    @j_2
    public GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    @Override
    @j0
    @j_2
    public GlideOptions dontTransform() {
        return (GlideOptions) super.dontTransform();
    }

    @Override
    @j0
    @j_2
    public GlideOptions downsample(@j0 r_2 strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    @j0
    @j_2
    public GlideOptions encodeFormat(@j0 Bitmap.CompressFormat format) {
        return (GlideOptions) super.encodeFormat(format);
    }

    @Override
    @j0
    @j_2
    public GlideOptions encodeQuality(@b0_2(from = 0, to = 100) int value) {
        return (GlideOptions) super.encodeQuality(value);
    }

    @Override
    @j0
    @j_2
    public GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @Override
    @j0
    @j_2
    public GlideOptions format(@j0 com.bumptech.glide.load.b_2 format) {
        return (GlideOptions) super.format(format);
    }

    @Override
    @j0
    @j_2
    public GlideOptions frame(@b0_2(from = 0) long value) {
        return (GlideOptions) super.frame(value);
    }

    /**
     * Locks these options against further changes.
     */
    @Override
    @j0
    public GlideOptions lock() {
        return (GlideOptions) super.lock();
    }

    @Override
    @j0
    @j_2
    public GlideOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @j0
    @j_2
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    @j0
    @j_2
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    @j0
    @j_2
    public GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @Override
    @j0
    @j_2
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @Override
    @j0
    @j_2
    public GlideOptions priority(@j0 i_2 priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    @j0
    @j_2
    public <Y> GlideOptions set(@j0 com.bumptech.glide.load.i_2<Y> option, @j0 Y value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    @j0
    @j_2
    public GlideOptions signature(@j0 g_2 signature) {
        return (GlideOptions) super.signature(signature);
    }

    @Override
    @j0
    @j_2
    public GlideOptions sizeMultiplier(@t_2(from = 0, to = 1) float value) {
        return (GlideOptions) super.sizeMultiplier(value);
    }

    @Override
    @j0
    @j_2
    public GlideOptions skipMemoryCache(boolean skip) {
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    @Override
    @j0
    @j_2
    public GlideOptions theme(@k0_2 Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    @Override
    @j0
    @j_2
    public GlideOptions timeout(@b0_2(from = 0) int value) {
        return (GlideOptions) super.timeout(value);
    }

    /**
     * Deprecated in favour of the varargs transform overload below.
     */
    @Override
    @Deprecated
    @SafeVarargs
    @j0
    @j_2
    public final GlideOptions transforms(@j0 n_2<Bitmap>... transformations) {
        return (GlideOptions) super.transforms(transformations);
    }

    @Override
    @j0
    @j_2
    public GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }

    @Override
    @j0
    @j_2
    public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @j_2
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    @j0
    @j_2
    public GlideOptions error(@k0_2 Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @Override
    @j0
    @j_2
    public GlideOptions fallback(@k0_2 Drawable drawable) {
        return (GlideOptions) super.fallback(drawable);
    }

    @Override
    @j0
    @j_2
    public GlideOptions optionalTransform(@j0 n_2<Bitmap> transformation) {
        return (GlideOptions) super.optionalTransform(transformation);
    }

    @Override
    @j0
    @j_2
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    @j0
    @j_2
    public GlideOptions placeholder(@k0_2 Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @Override
    @j0
    @j_2
    public GlideOptions error(@s_2 int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    @Override
    @j0
    @j_2
    public GlideOptions fallback(@s_2 int resourceId) {
        return (GlideOptions) super.fallback(resourceId);
    }

    @Override
    @j0
    @j_2
    public <Y> GlideOptions optionalTransform(@j0 Class<Y> clazz, @j0 n_2<Y> transformation) {
        return (GlideOptions) super.optionalTransform(clazz, transformation);
    }

    @Override
    @j0
    @j_2
    public GlideOptions override(int size) {
        return (GlideOptions) super.override(size);
    }

    @Override
    @j0
    @j_2
    public GlideOptions placeholder(@s_2 int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    @Override
    @j0
    @j_2
    public GlideOptions transform(@j0 n_2<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    @SafeVarargs
    @j0
    @j_2
    public final GlideOptions transform(@j0 n_2<Bitmap>... transformations) {
        return (GlideOptions) super.transform(transformations);
    }

    @Override
    @j0
    @j_2
    public <Y> GlideOptions transform(@j0 Class<Y> clazz, @j0 n_2<Y> transformation) {
        return (GlideOptions) super.transform(clazz, transformation);
    }
}
