/*
 * Narrows Glide's RequestOptions so that each overridden builder call returns
 * CustomRequestOptions, letting calls chain without losing the subtype. Each override calls the
 * same method on RequestOptions and casts the result. The cast holds because Glide returns either
 * this object or, when auto-cloning is on, a clone, and a clone keeps the runtime class. No option
 * is stored here, so all state lives in the inherited fields.
 */
package unnamed;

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

public final class CustomRequestOptions extends RequestOptions {
    /**
     * Merges the given options into this one; values set in the argument replace those set here.
     */
    @Override
    public final CustomRequestOptions apply(BaseRequestOptions baseRequestOptions) {
        return (CustomRequestOptions) super.apply(baseRequestOptions);
    }

    /**
     * Takes the narrower RequestOptions type and does the same merge as apply.
     */
    public final CustomRequestOptions applyOptions(RequestOptions requestOptions) {
        return (CustomRequestOptions) super.apply(requestOptions);
    }

    /**
     * Locks this object and turns on auto-cloning, so each later change is made on a copy and this
     * object stays as it is.
     */
    @Override
    public final CustomRequestOptions autoClone() {
        return (CustomRequestOptions) super.autoClone();
    }

    @Override
    public final CustomRequestOptions centerCrop() {
        return (CustomRequestOptions) super.centerCrop();
    }

    @Override
    public final CustomRequestOptions centerInside() {
        return (CustomRequestOptions) super.centerInside();
    }

    @Override
    public final CustomRequestOptions circleCrop() {
        return (CustomRequestOptions) super.circleCrop();
    }

    /**
     * The copy is unlocked and has auto-cloning off, and changes to it leave this object
     * unchanged.
     */
    @Override
    public final CustomRequestOptions clone() {
        return (CustomRequestOptions) super.clone();
    }

    /**
     * Sets the resource class that the load decodes to.
     */
    @Override
    public final CustomRequestOptions decode(Class cls) {
        return (CustomRequestOptions) super.decode(cls);
    }

    @Override
    public final CustomRequestOptions disallowHardwareConfig() {
        return (CustomRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    public final CustomRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (CustomRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public final CustomRequestOptions dontAnimate() {
        return (CustomRequestOptions) super.dontAnimate();
    }

    /**
     * Drops every transformation set so far, including one from centerCrop or fitCenter.
     */
    @Override
    public final CustomRequestOptions dontTransform() {
        return (CustomRequestOptions) super.dontTransform();
    }

    @Override
    public final CustomRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (CustomRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public final CustomRequestOptions encodeFormat(Bitmap.CompressFormat compressFormat) {
        return (CustomRequestOptions) super.encodeFormat(compressFormat);
    }

    @Override
    public final CustomRequestOptions encodeQuality(int i) {
        return (CustomRequestOptions) super.encodeQuality(i);
    }

    @Override
    public final CustomRequestOptions error(Drawable drawable) {
        return (CustomRequestOptions) super.error(drawable);
    }

    @Override
    public final CustomRequestOptions fallback(Drawable drawable) {
        return (CustomRequestOptions) super.fallback(drawable);
    }

    @Override
    public final CustomRequestOptions fitCenter() {
        return (CustomRequestOptions) super.fitCenter();
    }

    @Override
    public final CustomRequestOptions format(DecodeFormat decodeFormat) {
        return (CustomRequestOptions) super.format(decodeFormat);
    }

    /**
     * The frame time is given in microseconds.
     */
    @Override
    public final CustomRequestOptions frame(long j) {
        return (CustomRequestOptions) super.frame(j);
    }

    /**
     * After lock, a change made without auto-cloning throws IllegalStateException, so call clone
     * first to edit.
     */
    @Override
    public final CustomRequestOptions lock() {
        return (CustomRequestOptions) super.lock();
    }

    /**
     * With true, a load fails instead of fetching when the resource is not already in a cache.
     */
    @Override
    public final CustomRequestOptions onlyRetrieveFromCache(boolean z) {
        return (CustomRequestOptions) super.onlyRetrieveFromCache(z);
    }

    /**
     * The optional forms leave a resource type with no matching transformation untransformed,
     * while the plain forms such as centerCrop make loading such a type fail.
     */
    @Override
    public final CustomRequestOptions optionalCenterCrop() {
        return (CustomRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final CustomRequestOptions optionalCenterInside() {
        return (CustomRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final CustomRequestOptions optionalCircleCrop() {
        return (CustomRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public final CustomRequestOptions optionalFitCenter() {
        return (CustomRequestOptions) super.optionalFitCenter();
    }

    @Override
    public final CustomRequestOptions optionalTransform(Transformation transformation) {
        return (CustomRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    public final CustomRequestOptions optionalTransform(Class cls, Transformation transformation) {
        return (CustomRequestOptions) super.optionalTransform(cls, transformation);
    }

    /**
     * Uses one size for both sides: override(200) asks for 200 by 200 pixels.
     */
    @Override
    public final CustomRequestOptions override(int i) {
        return (CustomRequestOptions) super.override(i);
    }

    @Override
    public final CustomRequestOptions override(int i, int i2) {
        return (CustomRequestOptions) super.override(i, i2);
    }

    /**
     * Setting the drawable form clears a resource id set before, and the id form clears the
     * drawable.
     */
    @Override
    public final CustomRequestOptions placeholder(Drawable drawable) {
        return (CustomRequestOptions) super.placeholder(drawable);
    }

    @Override
    public final CustomRequestOptions priority(Priority priority) {
        return (CustomRequestOptions) super.priority(priority);
    }

    @Override
    public final CustomRequestOptions set(Option option, Object obj) {
        return (CustomRequestOptions) super.set(option, obj);
    }

    /**
     * The key becomes part of the cache key, so a new signature misses entries cached under the
     * old one.
     */
    @Override
    public final CustomRequestOptions signature(Key key) {
        return (CustomRequestOptions) super.signature(key);
    }

    /**
     * The multiplier must lie from 0 to 1, or Glide throws IllegalArgumentException; 0.5 on a 400
     * pixel view loads at 200.
     */
    @Override
    public final CustomRequestOptions sizeMultiplier(float f) {
        return (CustomRequestOptions) super.sizeMultiplier(f);
    }

    /**
     * With true, the memory cache is bypassed for this load, while disk caching still follows
     * diskCacheStrategy.
     */
    @Override
    public final CustomRequestOptions skipMemoryCache(boolean z) {
        return (CustomRequestOptions) super.skipMemoryCache(z);
    }

    @Override
    public final CustomRequestOptions theme(Resources.Theme theme) {
        return (CustomRequestOptions) super.theme(theme);
    }

    /**
     * The timeout is in milliseconds.
     */
    @Override
    public final CustomRequestOptions timeout(int i) {
        return (CustomRequestOptions) super.timeout(i);
    }

    @Override
    public final CustomRequestOptions transform(Transformation transformation) {
        return (CustomRequestOptions) super.transform(transformation);
    }

    @Override
    public final CustomRequestOptions transform(Class cls, Transformation transformation) {
        return (CustomRequestOptions) super.transform(cls, transformation);
    }

    @Override
    public final CustomRequestOptions useAnimationPool(boolean z) {
        return (CustomRequestOptions) super.useAnimationPool(z);
    }

    @Override
    public final CustomRequestOptions useUnlimitedSourceGeneratorsPool(boolean z) {
        return (CustomRequestOptions) super.useUnlimitedSourceGeneratorsPool(z);
    }

    @Override
    public final CustomRequestOptions error(int i) {
        return (CustomRequestOptions) super.error(i);
    }

    @Override
    public final CustomRequestOptions fallback(int i) {
        return (CustomRequestOptions) super.fallback(i);
    }

    @Override
    public final CustomRequestOptions placeholder(int i) {
        return (CustomRequestOptions) super.placeholder(i);
    }

    /**
     * Several transformations are combined into one that runs them in array order.
     */
    @Override
    public final CustomRequestOptions transform(Transformation[] transformationArr) {
        return (CustomRequestOptions) super.transform(transformationArr);
    }

    /**
     * transforms treats its array the same way as transform.
     */
    @Override
    public final CustomRequestOptions transforms(Transformation[] transformationArr) {
        return (CustomRequestOptions) super.transforms(transformationArr);
    }
}
