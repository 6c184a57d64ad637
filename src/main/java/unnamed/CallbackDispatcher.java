/*
 * A single adapter stands in for many library and app listener interfaces. The constructor stores
 * a target object and an integer type, and each callback casts target to the class it needs and
 * forwards the call to it. The type changes behavior only in the callbacks that switch on it:
 * setTimeUs, consume, onTrackSelectionsInvalidated and run. Elsewhere a target of the wrong class
 * fails with ClassCastException on the first call, so each caller must pair the target with the
 * interface it registers the dispatcher under.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingBufferQueue;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.ProgressiveDownloader;
import androidx.media3.exoplayer.scheduler.RequirementsWatcher;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.RankingDataComparator;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.exoplayer.trackselection.TrackSelector;
import androidx.media3.exoplayer.video.FixedFrameRateEstimator;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.ts.SeiReader;

import com.golden8k.iptv.car.R;
import com.google.android.material.animation.AnimatableView;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.search.SearchBar;
import com.google.common.collect.ImmutableList;
import com.valterel.code.HomeActivity;
import com.valterel.code.LoginActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class CallbackDispatcher implements RankingDataComparator.InvalidationListener, AccessibilityViewCommand, TrackSelector.InvalidationListener, ItemCallback, RequirementsWatcher.Listener, ReorderingBufferQueue.OutputConsumer, ProfileListener, InputConnectionCompat.OnCommitContentListener, OptionChosenListener, CanvasCompat.CanvasOperation, FixedFrameRateEstimator.Listener, NameCallback, CacheWriter.ProgressListener, ProgressiveMediaExtractor.Factory, TrackSelectionUtil.AdaptiveTrackSelectionFactory, AccessibilityManagerCompat.TouchExplorationStateChangeListener, AnimatableView.Listener, Consumer, Interpolator {
    /**
     * Selects the branch in switching callbacks; the cases shown are 12 in setTimeUs and 2 in
     * onTrackSelectionsInvalidated.
     */
    public final int type;
    /**
     * Never checked for null, so a null target throws on the first callback that uses it.
     */
    public final Object target;

    public CallbackDispatcher(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    public void setTimeUs(long j) {
        switch (this.type) {
            case 12:
                LoginActivity loginActivity = (LoginActivity) this.target;
                // With type 12 the time is handed to the activity's handler through
                // DispatchRunnable mode 2, so the work runs on that handler's thread rather than
                // the caller's.
                loginActivity.handler.post(new DispatchRunnable(loginActivity, j, 2));
                break;
            default:
                ((long[]) this.target)[0] = j;
                break;
        }
    }

    @Override
    public void accept(Object obj) {
        ((ImmutableList.Builder) this.target).add((CuesWithTiming) obj);
    }

    @Override
    public void consume(long j, ParsableByteArray parsableByteArray) {
        switch (this.type) {
            case 8:
                throw new UnsupportedOperationException("FragmentedMp4Extractor internal");
            default:
                throw new UnsupportedOperationException("SeiReader internal");
        }
    }

    public List create(int i, TrackGroup trackGroup, int[] iArr) {
        throw new UnsupportedOperationException("DefaultTrackSelector internal");
    }

    @Override
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        // Builds a RandomTrackSelection with a fresh Random on each call, so the adaptive choice
        // is not reproducible between selections.
        return new RandomTrackSelection(definition.group, definition.tracks, definition.type, new java.util.Random());
    }

    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        // target must be an ExtractorsFactory; each player gets its own adapter.
        return new BundledExtractorsAdapter((ExtractorsFactory) this.target);
    }

    @Override
    public float getInterpolation(float f) {
        // target is an easing description string, and getInterpolator is called again on every
        // frame value.
        return (float) Easing.getInterpolator((String) this.target).get(f);
    }

    @Override
    public void reloadHome() {
        HomeActivity.onProfileChanged((HomeActivity) this.target);
    }

    @Override
    public void onItem(MediaInfo mediaInfo) {
        DetailsPanel.handleItem((DetailsPanel) this.target, mediaInfo);
    }

    /**
     * Option 0 turns on kids mode, 1 opens the live, movies and series menu, 2 lists the kids
     * items, and 3 and 4 ask for the PIN before ActivityAction modes 2 and 3. Any other index does
     * nothing.
     */
    @Override
    public void onOptionChosen(int i) {
        final Activity activity = (Activity) this.target;
        if (i == 0) {
            AppHelper.enableKidsMode(activity);
            return;
        }
        if (i == 1) {
            final CharSequence[] charSequenceArr = {activity.getString(R.string.kids_live), activity.getString(R.string.kids_movies), activity.getString(R.string.kids_series)};
            // Ids 0, 1 and 2 line up one-to-one with the three labels and are handed to
            // MultiActionListener mode 7.
            final int[] iArr2 = {0, 1, 2};
            AppHelper.showOptions(activity, activity.getString(R.string.kids_manage), charSequenceArr, new MultiActionListener(activity, 7, iArr2, charSequenceArr));
            return;
        }
        if (i == 2) {
            final ArrayList<String> titles = new ArrayList<>();
            final ArrayList<String> keys = new ArrayList<>();
            final int[] iArr = {0, 1, 2};
            for (int type : iArr) {
                Iterator<ChannelItem2> it = EngineHelper.getKidsItems(type).iterator();
                while (it.hasNext()) {
                    ChannelItem2 next = it.next();
                    titles.add(next.title);
                    // Uses the same "type:id" layout as AppState.buildKey.
                    keys.add(type + ":" + next.id);
                }
            }
            // Nothing to list across all three types, so only a toast is shown.
            if (keys.isEmpty()) {
                AppHelper.showToast(activity, activity.getString(R.string.kids_items_empty));
                return;
            } else {
                // Every item starts selected, because the preselected set is built from all keys.
                AppHelper.selectItems(activity, activity.getString(R.string.kids_items), titles, keys, new HashSet(keys), new EventDispatcher(17, iArr, activity));
                return;
            }
        }
        if (i != 3) {
            if (i == 4) {
                AppHelper.checkPin(activity, new ActivityAction(activity, 3));
            }
        } else {
            AppHelper.checkPin(activity, new ActivityAction(activity, 2));
        }
    }

    @Override
    public void onNameChanged(String str) {
        ArrayList loadProfiles = CatalogUtil.loadProfiles();
        IndexEntry channelItem;
        // At six or more profiles nothing is added, no profile is switched and the home screen is
        // not reloaded.
        if (loadProfiles.size() >= 6) {
            channelItem = null;
        } else {
            // Needs AppState.prefs to be set. The counter starts at 1 and is bumped before use, so
            // successive profiles get ids "p1", "p2" and so on, even if earlier profiles were
            // deleted.
            long seq = AppState.prefs.getLong("profile_seq", 1L);
            AppState.prefs.edit().putLong("profile_seq", 1L + seq).apply();
            // The color cycles through seven entries by the current profile count; with the
            // six-profile cap, a new profile gets an index from 0 to 5.
            channelItem = new IndexEntry("p" + seq, str.trim(), CatalogUtil.profileColors[loadProfiles.size() % 7]);
            loadProfiles.add(channelItem);
            CatalogUtil.saveProfiles(loadProfiles);
        }
        if (channelItem != null) {
            // The new profile becomes current before reloadHome, so the reload reads that
            // profile's tagged data.
            CatalogUtil.setCurrentProfile(channelItem.key);
            ((ProfileListener) this.target).reloadHome();
        }
    }

    @Override
    public void onAnimationEnd() {
        ((Animator) this.target).start();
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        throw new UnsupportedOperationException("InputConnectionCompat internal");
    }

    @Override
    public void onFrameRateEstimateChanged(float f) {
        throw new UnsupportedOperationException("MediaCodecVideoRenderer internal");
    }

    @Override
    public void onProgress(long j, long j2, long j3) {
        throw new UnsupportedOperationException("ProgressiveDownloader internal");
    }

    @Override
    public void onRankingDataComparatorInvalidated() {
        ((BasePreloadManager) this.target).invalidate();
    }

    @Override
    public void onRendererCapabilitiesChanged(Renderer renderer) {
        int i = this.type;
        TrackInvalidationBinder.bindInvalidationListener(this, renderer);
    }

    @Override
    public void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int i) {
        throw new UnsupportedOperationException("DownloadManager internal");
    }

    @Override
    public void onTouchExplorationStateChanged(boolean z) {
        throw new UnsupportedOperationException("SearchBar internal");
    }

    @Override
    public void onTrackSelectionsInvalidated(TrackSelectionParameters trackSelectionParameters) {
        // Type 2 holds a plain TrackSelector; any other type holds a DefaultTrackSelector. Both
        // receive the new parameters through onParametersActivated.
        switch (this.type) {
            case 2:
                ((TrackSelector) this.target).onParametersActivated(trackSelectionParameters);
                break;
            default:
                ((DefaultTrackSelector) this.target).onParametersActivated(trackSelectionParameters);
                break;
        }
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        throw new UnsupportedOperationException("BottomSheetDragHandleView internal");
    }

    @Override
    public void run(Canvas canvas) {
        switch (this.type) {
            case 14:
                throw new UnsupportedOperationException("MaskableFrameLayout internal");
            default:
                throw new UnsupportedOperationException("NavigationView internal");
        }
    }

    public long timeUsToTargetTime(long j) {
        // Converts a time in microseconds to a sample number using the FlacStreamMetadata held as
        // target.
        return ((FlacStreamMetadata) this.target).getSampleNumber(j);
    }
}
