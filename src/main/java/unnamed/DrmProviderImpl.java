/*
 * Supplies DRM sessions by passing each scheme UUID to FrameworkMediaDrm's default provider and
 * returning its result unchanged.
 */
package unnamed;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;

import java.util.UUID;

public final class DrmProviderImpl implements ExoMediaDrm.Provider {
    @Override // androidx.media3.exoplayer.drm.ExoMediaDrm.Provider
    public final ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        return FrameworkMediaDrm.DEFAULT_PROVIDER.acquireExoMediaDrm(uuid);
    }
}
