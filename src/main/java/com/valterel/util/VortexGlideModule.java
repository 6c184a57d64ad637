package com.valterel.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.golden8k.iptv.car.R;

import unnamed.EngineHelper;

/**
 * Glide configuration for Vortex's artwork grids.
 *
 * Cache strategy
 * ──────────────
 * Lite mode: memory=7 MB, disk=30 MB, bitmapPool=4 MB
 * Other:     memory=20 MB, disk=50 MB
 *
 * encodeFormat is JPEG (smaller than PNG for thumbnails).
 * DecodeFormat.PREFER_RGB_565 halves bitmap memory.
 * Signature rotates daily, so cached images are fetched again once a day.
 */
@GlideModule
public class VortexGlideModule extends AppGlideModule {

    private static final long MEMORY_CACHE_BYTES = 20 * 1024 * 1024L;  // 20 MB
    private static final long DISK_CACHE_BYTES   = 50 * 1024 * 1024L;  // 50 MB

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        boolean isTvLow = EngineHelper.isLiteMode(context);

        // 20 MB * 7 / 20 = 7,340,032 bytes (7 MB) in lite mode.
        builder.setMemoryCache(new LruResourceCache(
                isTvLow ? MEMORY_CACHE_BYTES * 7 / 20  :   // 7 MB in lite mode
                          MEMORY_CACHE_BYTES));              // 20 MB elsewhere

        // 50 MB * 3 / 5 = 31,457,280 bytes (30 MB) in lite mode.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(
                context,
                isTvLow ? (DISK_CACHE_BYTES * 3 / 5) :     // 30 MB in lite mode
                          DISK_CACHE_BYTES));               // 50 MB elsewhere

        // Outside lite mode the bitmap pool keeps Glide's default size.
        if (isTvLow) {
            builder.setBitmapPool(new LruBitmapPool(4 * 1024 * 1024));
        }

        // The signature is days since the epoch in UTC. It is computed once, when Glide is built,
        // so it only moves on after a restart past UTC midnight.
        RequestOptions defaults = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_RGB_565)
                .encodeFormat(Bitmap.CompressFormat.JPEG)
                .encodeQuality(85)
                .signature(new ObjectKey(System.currentTimeMillis() / 86_400_000L)) // daily rotation
                .placeholder(R.drawable.movie)
                .error(R.drawable.movie);

        builder.setDefaultRequestOptions(defaults);
    }

    @Override
    public boolean isManifestParsingEnabled() { return false; }
}
