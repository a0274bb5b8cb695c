/*
 * Extends Glide's RequestOptions so every chained call returns GlideOptions instead of the base
 * type. Static factories start a chain: the transform and animation ones lazily build one shared
 * instance each, kept in static fields, while the rest create a new instance per call. Every
 * override calls the base method and casts its result, which works because the base returns either
 * this object or a clone of it, and clone here yields a GlideOptions. Because shared instances are
 * auto-cloned, callers must use the returned object rather than assume the receiver was changed.
 */
package telnonia.com.cn.common.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Request options whose chained methods all return {@link GlideOptions}.
 * Used together with {@link GlideApp}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * Cached presets, one per stateless option set; each is created on first request and then
     * reused for every later call.
     */
    private static GlideOptions fitCenterTransformOptions;
    private static GlideOptions centerCropTransformOptions;
    private static GlideOptions centerInsideTransformOptions;
    private static GlideOptions circleCropTransformOptions;
    private static GlideOptions noTransformationOptions;
    private static GlideOptions noAnimationOptions;

    /**
     * Built with fitCenter then autoClone, so a caller who chains further edits gets a fresh copy
     * and the cached instance stays unchanged.
     */
    @NonNull
    @CheckResult
    public static GlideOptions fitCenterTransform() {
        if (fitCenterTransformOptions == null) {
            fitCenterTransformOptions =
                    new GlideOptions().fitCenter().autoClone();
        }
        return fitCenterTransformOptions;
    }


    @NonNull
    @CheckResult
    public static GlideOptions centerCropTransform() {
        // The first call stores the instance; later calls return the same object, which autoClone
        // keeps from being mutated.
        if (centerCropTransformOptions == null) {
            centerCropTransformOptions =
                    new GlideOptions().centerCrop().autoClone();
        }
        return centerCropTransformOptions;
    }

    @NonNull
    @CheckResult
    public static GlideOptions circleCropTransform() {
        // Same lazy pattern as centerCropTransform; without autoClone, one caller's chained change
        // would leak into every later user of this shared instance.
        if (circleCropTransformOptions == null) {
            circleCropTransformOptions =
                    new GlideOptions().circleCrop().autoClone();
        }
        return circleCropTransformOptions;
    }

    @NonNull
    @CheckResult
    public static GlideOptions centerInsideTransform() {
        if (centerInsideTransformOptions == null) {
            centerInsideTransformOptions =
                    new GlideOptions().centerInside().autoClone();
        }
        return centerInsideTransformOptions;
    }

    @NonNull
    @CheckResult
    public static GlideOptions overrideOf(int width, int height) {
        // Unlike the presets, each call returns a new, unlocked instance that the caller may
        // modify freely.
        return new GlideOptions().override(width, height);
    }

    @NonNull
    @CheckResult
    public static GlideOptions overrideOf(int width) {
        // One value sets both target width and height, so overrideOf(200) asks for a 200 by 200
        // result.
        return new GlideOptions().override(width);
    }

    @NonNull
    @CheckResult
    public static GlideOptions noAnimation() {
        // dontAnimate turns off the transition when the resource is shown; the instance is shared
        // like the transform presets.
        if (noAnimationOptions == null) {
            noAnimationOptions =
                    new GlideOptions().dontAnimate().autoClone();
        }
        return noAnimationOptions;
    }

    @NonNull
    @CheckResult
    public static GlideOptions noTransformation() {
        // dontTransform clears any transformation, so images load without fit, crop or other
        // bitmap changes.
        if (noTransformationOptions == null) {
            noTransformationOptions =
                    new GlideOptions().dontTransform().autoClone();
        }
        return noTransformationOptions;
    }

    @NonNull
    @CheckResult
    public static GlideOptions errorOf(@DrawableRes int resourceId) {
        // This resource id variant and the Drawable variant below each build a fresh instance with
        // only the error image set.
        return new GlideOptions().error(resourceId);
    }

    @NonNull
    @CheckResult
    public static GlideOptions errorOf(@Nullable Drawable drawable) {
        return new GlideOptions().error(drawable);
    }

    @NonNull
    @CheckResult
    public static GlideOptions placeholderOf(@DrawableRes int resourceId) {
        // The placeholder is shown while the load runs; each call returns a new instance.
        return new GlideOptions().placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    public static GlideOptions placeholderOf(@Nullable Drawable drawable) {
        return new GlideOptions().placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public static GlideOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        // Starts a chain with one bitmap transformation; the varargs transform further down
        // combines several in the given order.
        return new GlideOptions().transform(transformation);
    }

    @NonNull
    @CheckResult
    public static <T> GlideOptions option(@NonNull Option<T> option, @NonNull T value) {
        // Sets one typed decoder or encoder option; T ties the value type to the option, so a
        // mismatched value fails at compile time.
        return new GlideOptions().set(option, value);
    }

    @NonNull
    @CheckResult
    public static GlideOptions decodeTypeOf(@NonNull Class<?> clazz) {
        return new GlideOptions().decode(clazz);
    }

    @NonNull
    @CheckResult
    public static GlideOptions formatOf(@NonNull DecodeFormat format) {
        // DecodeFormat picks the bitmap configuration used when decoding, such as a lower-memory
        // format.
        return new GlideOptions().format(format);
    }

    @NonNull
    @CheckResult
    public static GlideOptions frameOf(@IntRange(from = 0) long value) {
        // Frame time is in microseconds and applies to video sources; the annotation marks
        // negative values as invalid.
        return new GlideOptions().frame(value);
    }

    @NonNull
    @CheckResult
    public static GlideOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
        return new GlideOptions().downsample(strategy);
    }

    @NonNull
    @CheckResult
    public static GlideOptions timeoutOf(@IntRange(from = 0) int value) {
        // The timeout value is in milliseconds; the annotation allows zero and up.
        return new GlideOptions().timeout(value);
    }

    @NonNull
    @CheckResult
    public static GlideOptions encodeQualityOf(@IntRange(from = 0, to = 100) int value) {
        // Quality runs from 0 to 100 and applies when Glide encodes bitmaps, for example to its
        // disk cache.
        return new GlideOptions().encodeQuality(value);
    }

    @NonNull
    @CheckResult
    public static GlideOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        return new GlideOptions().encodeFormat(format);
    }

    @NonNull
    @CheckResult
    public static GlideOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
        return new GlideOptions().diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public static GlideOptions priorityOf(@NonNull Priority priority) {
        return new GlideOptions().priority(priority);
    }

    @NonNull
    @CheckResult
    public static GlideOptions signatureOf(@NonNull Key signature) {
        return new GlideOptions().signature(signature);
    }

    @NonNull
    @CheckResult
    public static GlideOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        // Passing true makes the load bypass the in-memory cache, both for reads and for storing
        // the result.
        return new GlideOptions().skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public static GlideOptions sizeMultiplierOf(@FloatRange(from = 0, to = 1) float value) {
        // Scales the target size, e.g. 0.5 on a 400 by 300 view requests a 200 by 150 image.
        return new GlideOptions().sizeMultiplier(value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into these and returns this object or its clone, as the base
        // decides.
        return (GlideOptions) super.apply(options);
    }

    @Override
    @NonNull
    public GlideOptions autoClone() {
        // After this, any change made through a chained method goes to a copy, leaving this
        // instance as it is.
        return (GlideOptions) super.autoClone();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions centerCrop() {
        // Each override below keeps the base behavior and only narrows the return type by casting.
        return (GlideOptions) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions decode(@NonNull Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions disallowHardwareConfig() {
        // Stops Glide from decoding into hardware bitmaps, which is needed when pixels must be
        // read or drawn in software.
        return (GlideOptions) super.disallowHardwareConfig();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions dontTransform() {
        return (GlideOptions) super.dontTransform();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideOptions) super.encodeFormat(format);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {
        return (GlideOptions) super.encodeQuality(value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions format(@NonNull DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions frame(@IntRange(from = 0) long value) {
        return (GlideOptions) super.frame(value);
    }

    @Override
    @NonNull
    public GlideOptions lock() {
        // Locks the options so later changes throw an exception instead of returning a copy.
        return (GlideOptions) super.lock();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions onlyRetrieveFromCache(boolean flag) {
        // With true, the load succeeds only from cache and fails rather than fetching from the
        // source.
        return (GlideOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions optionalCenterCrop() {
        // The optional variants apply the transform when the resource type supports it and skip it
        // otherwise, where the plain forms fail.
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions signature(@NonNull Key signature) {
        return (GlideOptions) super.signature(signature);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float value) {
        return (GlideOptions) super.sizeMultiplier(value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions skipMemoryCache(boolean skip) {
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions theme(@Nullable Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions timeout(@IntRange(from = 0) int value) {
        return (GlideOptions) super.timeout(value);
    }

    /**
     * Deprecated counterpart of the varargs transform method further down; both pass the list to
     * the base.
     */
    @Override
    @Deprecated
    @SafeVarargs
    @NonNull
    @CheckResult
    public final GlideOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideOptions) super.transforms(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @CheckResult
    public GlideOptions clone() {
        // The base clone copies the option state; the cast holds because clone keeps the runtime
        // class GlideOptions.
        return (GlideOptions) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions error(@Nullable Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions fallback(@Nullable Drawable drawable) {
        // The fallback image is shown when the model is null, as opposed to error, which covers
        // failed loads.
        return (GlideOptions) super.fallback(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.optionalTransform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions override(int width, int height) {
        // Width and height are the target size in pixels that the image is decoded and sized
        // toward.
        return (GlideOptions) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions placeholder(@Nullable Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions error(@DrawableRes int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions fallback(@DrawableRes int resourceId) {
        return (GlideOptions) super.fallback(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideOptions optionalTransform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        return (GlideOptions) super.optionalTransform(clazz, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions override(int size) {
        return (GlideOptions) super.override(size);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions placeholder(@DrawableRes int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    @SafeVarargs
    @NonNull
    @CheckResult
    public final GlideOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        // Several transformations are applied in the given order as one combined transformation.
        return (GlideOptions) super.transform(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideOptions transform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        // Registers the transformation for the given resource class only, so it runs just for
        // resources of that type.
        return (GlideOptions) super.transform(clazz, transformation);
    }
}
