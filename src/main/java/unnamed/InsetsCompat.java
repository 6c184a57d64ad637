package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

/**
 * Compat helpers for WindowInsets and ContentInfo APIs.
 */
public abstract class InsetsCompat {

    public static void noop() {}

    /**
     * Try to get top left rounded corner.
     */
    public static RoundedCorner getTopLeftCorner(WindowInsets insets) {
        // Platform call from API 31. It returns null when the display has no rounded corner at
        // that position, so callers must handle null and check the SDK level.
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    /**
     * Try to get top right rounded corner.
     */
    public static RoundedCorner getTopRightCorner(WindowInsets insets) {
        // Same null result and API 31 requirement as the top left corner.
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }

    /**
     * Try to copy an existing ContentInfo.
     */
    public static ContentInfo.Builder toContentInfoBuilder(ContentInfo cursor) {
        // The builder starts from the given ContentInfo's values. Later setters change only the
        // builder, and ContentInfo also needs API 31.
        return new ContentInfo.Builder(cursor);
    }

    /**
     * Try to create new one from ClipData based params.
     */
    public static ContentInfo.Builder createContentInfoBuilder(ClipData data, int source) {
        return new ContentInfo.Builder(data, source);
    }

    /**
     * Try to set source.
     */
    public static void setSource(ContentInfo.Builder builder, int source) {
        builder.setSource(source);
    }

    /**
     * Try to set clip.
     */
    public static void setClip(ContentInfo.Builder builder, ClipData data) {
        builder.setClip(data);
    }

    /**
     * Try to set flags.
     */
    public static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    /**
     * Try to set link.
     */
    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    /**
     * Try to set extra options.
     */
    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
