/*
 * One class that serves several callback roles, chosen by kind and by which interface method is
 * called. It forwards media listener events, saves a PIN after a confirmation step, builds a
 * category checklist for a chosen type, and stores a network mode choice. The three Object fields
 * hold different things per role, and each method casts them to the types its role expects. Fields
 * filled for one role therefore throw ClassCastException if another role's method is called.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.golden8k.iptv.car.R;
import com.valterel.code.HomeActivity;
import com.valterel.code.HomeActivityV2;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class MultiActionListener implements
        Consumer,
        CallbackToFutureAdapter.Resolver,
        ItemBinder,
        IntCallback,
        OnResultListener,
        OptionChosenListener {

    /**
     * Read only by accept and onValueChanged; onResult, onOptionChosen, attachCompleter and create
     * ignore it.
     */
    public final int kind;
    public final Object context;
    public final Object payload;
    public final Object key;

    /**
     * Fixes kind 2, with the loader as context, the tag as payload and the ads id as key.
     */
    public MultiActionListener(HlsInterstitialsAdsLoader ad, Object tag, String adsId) {
        this.kind = 2;
        this.context = ad;
        this.payload = tag;
        this.key = adsId;
    }

    // ---------- Consumer<Listener> ----------
    @Override
    public void accept(Object listener) {
        // Kinds 1 and 3 go to loader listener callbacks with key as the ads id. Every other kind,
        // including 0 and 2, is treated as an upstream discard event with context as the
        // dispatcher.
        switch (kind) {
            case 1:
                // AdsMediaSource listener variant
                ((HlsInterstitialsAdsLoader.Listener) listener).onContentTimelineChanged(((AdsMediaSource) context).getMediaItem(), key, (Timeline) payload);
                break;
            case 3:
                // MediaItem listener variant
                ((HlsInterstitialsAdsLoader.Listener) listener).onStart((MediaItem) context, key, (AdViewProvider) payload);
                break;
            default:
                // MediaSourceEventListener variant
                ((MediaSourceEventListener) listener).onUpstreamDiscarded(((MediaSourceEventListener.EventDispatcher) context).windowIndex, (MediaSource.MediaPeriodId) key, (MediaLoadData) payload);
                break;
        }
    }

    // ---------- Resolver ----------
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Always throws, so this object cannot serve as a resolver for CallbackToFutureAdapter.
        throw new UnsupportedOperationException("HlsInterstitialsAdsLoader internal");
    }

    // ---------- TrackInfo.Factory ----------
    public List create(int groupIndex, TrackGroup group, int[] trackScores) {
        // Always throws, whatever its arguments.
        throw new UnsupportedOperationException("DefaultTrackSelector internal");
    }

    // ---------- OnResultListener (PIN dialog) ----------
    @Override
    public void onResult(String result1) {
        // key holds the first PIN entry and result1 the confirmation. A null confirmation takes
        // the mismatch branch, but a null key throws NullPointerException.
        String result2 = (String) key;
        if (result2.equals(result1)) {
            // A new 16-byte random salt, stored as text from CatalogUtil.toHex, goes next to the
            // value from EngineHelper.hashPin; this method stores no plain PIN.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            String salt = CatalogUtil.toHex(bytes);
            // apply writes to disk asynchronously, so payload runs before the write finishes,
            // although reads through the same preferences object already see the new values.
            AppState.prefs.edit()
                    .putString("kids_pin_salt", salt)
                    .putString("kids_pin_hash", EngineHelper.hashPin(salt, result2))
                    .apply();
            ((Runnable) payload).run();
        } else {
            // On a mismatch the user is told and PIN entry restarts with the same callback;
            // payload is not run in this branch.
            Activity activity = (Activity) context;
            AppHelper.showToast(activity, activity.getString(R.string.kids_pin_mismatch));
            AppHelper.createPin(activity, (Runnable) payload);
        }
    }

    // ---------- OptionChosenListener (checklist selected) ----------
    @Override
    public void onOptionChosen(int chosenIndex) {
        // key and payload are parallel arrays. The chosen index picks the category type from key
        // and its title from payload, so both must reach chosenIndex.
        int chosenType = ((int[]) key)[chosenIndex];
        String chosenName = ((CharSequence[]) payload)[chosenIndex].toString();

        // Null entries are dropped before the empty check, so a list holding only nulls also shows
        // the no-categories toast.
        ArrayList source = (ArrayList) EngineHelper.getCategoryList(chosenType);
        ArrayList filtered = new ArrayList();
        for (Category node : (ArrayList<Category>) source) {
            if (node != null) {
                filtered.add(node);
            }
        }

        Activity activity = (Activity) context;
        if (filtered.isEmpty()) {
            AppHelper.showToast(activity, activity.getString(R.string.kids_no_categories));
            return;
        }

        // The kids categories are preselected in the list. Ids are the decimal strings of each
        // category's type.
        HashSet kidsCategorySet = EngineHelper.getKidsCategoryIds(chosenType);
        int n = filtered.size();
        ArrayList displayNames = new ArrayList(n);
        ArrayList ids = new ArrayList(n);

        for (int i = 0; i < n; i++) {
            Category cat = (Category) filtered.get(i);
            // A category with no name is shown as '#' plus its type, so type 12 shows '#12'.
            // displayNames and ids stay index-aligned.
            String nameResolved = cat.name != null ? cat.name : "#" + cat.type;
            displayNames.add(nameResolved);
            ids.add(String.valueOf(cat.type));
        }

        // The chosen type's title becomes the dialog title, and the outcome goes to a
        // CategorySelectionCallback bound to the same activity and type.
        AppHelper.selectItems(
                activity,
                chosenName,
                displayNames,
                ids,
                kidsCategorySet,
                new CategorySelectionCallback(activity, chosenType));
    }

    // ---------- IntCallback (network mode selection) ----------
    @Override
    public void onValueChanged(int option) {
        // Both branches do the same work and differ only in the activity class that context is
        // cast to: kind 4 expects HomeActivity, any other kind HomeActivityV2.
        switch (kind) {
            case 4: {
                int defaultMode = HomeActivity.DEFAULT_MODE;
                HomeActivity activity = (HomeActivity) context;
                SharedPreferences prefs = AppState.prefs;
                // With no preferences the choice is dropped silently and no toast is shown.
                if (prefs != null) {
                    // key holds the stored mode values and payload the toast texts, indexed alike.
                    // A manual choice also clears net_weak_auto.
                    prefs.edit().putString("net_mode", ((String[]) key)[option]).putBoolean("net_weak_auto", false).apply();
                    Toast.makeText(activity, ((String[]) payload)[option], 0).show();
                }
                break;
            }
            default: {
                int zero = HomeActivityV2.DEFAULT_MODE;
                HomeActivityV2 activity = (HomeActivityV2) context;
                SharedPreferences prefs = AppState.prefs;
                if (prefs != null) {
                    prefs.edit().putString("net_mode", ((String[]) key)[option]).putBoolean("net_weak_auto", false).apply();
                    Toast.makeText(activity, ((String[]) payload)[option], 0).show();
                }
                break;
            }
        }
    }

    /**
     * General constructor; key comes before payload in the argument list.
     */
    public MultiActionListener(Object ctx, int variant, Object key, Object payload) {
        this.kind = variant;
        this.context = ctx;
        this.key = key;
        this.payload = payload;
    }

    /**
     * Sets kind 6, which onResult does not read; payload is the callback run once the PIN is
     * saved.
     */
    public MultiActionListener(String pin, Activity context, Runnable onSaved) {
        this.kind = 6;
        this.key = pin;
        this.context = context;
        this.payload = onSaved;
    }
}
