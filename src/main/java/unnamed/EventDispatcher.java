/*
 * One callback object serves many unrelated media and UI hooks: the constructor's kind number
 * picks the behavior, and target and payload carry whatever that behavior needs, cast at the point
 * of use. accept forwards ads-loader and media-source events, invoke replays analytics events onto
 * an AnalyticsListener, and onValueChanged handles choices in the home settings menu and the
 * category-order picker. onResult and onItem ignore kind: one applies a kids selection, the other
 * fills a browse card from loaded metadata. The ExtractorsFactory methods that delegate pass this
 * object to ExtractorFactories and return what it builds.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.drm.KeyRequestInfo;
import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.golden8k.iptv.car.R;
import com.valterel.code.CategoryOrderActivity;
import com.valterel.code.HomeActivity;
import com.valterel.code.HomeActivityV2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class EventDispatcher implements ItemCallback, ListenerSet.Event, ExtractorsFactory, Consumer, ItemBinder, IntCallback, ResultCallback {
    /**
     * Selects the branch in accept, invoke and onValueChanged, and the same number means different
     * things in each. For example, 14 is the settings menu in onValueChanged but falls to the
     * CueGroup default in invoke.
     */
    public final int kind;
    /**
     * Its meaning depends on the method and kind: an AnalyticsListener.EventTime in invoke, an
     * AdsMediaSource or a media-source EventDispatcher in accept, the activity in onValueChanged,
     * an int[] of item types in onResult and a BrowseCard in onItem.
     */
    public final Object target;
    /**
     * Holds the event value or the data behind a choice list: the option-id list for kind 14, the
     * mode array for kind 15, the Activity for onResult and the requested ChannelItem2 for onItem.
     */
    public final Object payload;

    public EventDispatcher(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * In kinds 13 and 18, obj is the listener to notify, and this object carries the event data it
     * should receive.
     */
    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 13: {
                HlsInterstitialsAdsLoader.Listener listener = (HlsInterstitialsAdsLoader.Listener) obj;
                // The media item and ads id come from the ads media source held as target, and the
                // ad playback state comes from payload.
                listener.onStop(((AdsMediaSource) this.target).getMediaItem(), ((AdsMediaSource) this.target).getAdsId(), (AdPlaybackState) this.payload);
                return;
            }
            case 18: {
                MediaSourceEventListener listener = (MediaSourceEventListener) obj;
                // Window index and media period id are read from the media-source event dispatcher
                // held as target, so each listener gets the period that the load data belongs to.
                listener.onDownstreamFormatChanged(((MediaSourceEventListener.EventDispatcher) this.target).windowIndex, ((MediaSourceEventListener.EventDispatcher) this.target).mediaPeriodId,
                        (MediaLoadData) this.payload);
                return;
            }
            default: {
                AtomicLong counter = (AtomicLong) this.payload;
                CuesWithTiming timing = (CuesWithTiming) obj;
                throw new UnsupportedOperationException("SubtitleExtractor internal");
            }
        }
    }

    @Override
    public final Extractor[] createExtractors() {
        throw new UnsupportedOperationException("DefaultMediaSourceFactory internal");
    }

    /**
     * Passes this object as the base factory together with the flags value to ExtractorFactories
     * and returns the factory it builds.
     */
    @Override
    public final ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int n) {
        ExtractorsFactory extractorsFactory = ExtractorFactories.withFlags(this, n);
        return extractorsFactory;
    }

    /**
     * Works like the flags variant above, handing this object and the transcoding switch to
     * ExtractorFactories.
     */
    @Override
    public final ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean bl) {
        ExtractorsFactory extractorsFactory = ExtractorFactories.withOption(this, bl);
        return extractorsFactory;
    }

    /**
     * Runs as a ListenerSet event: target is always the event time, and kind tells which callback
     * to fire and what type payload has.
     */
    @Override
    public void invoke(Object object) {
        AnalyticsListener listener = (AnalyticsListener) object;
        switch (this.kind) {
            case 1:
                listener.onPlaybackParametersChanged((AnalyticsListener.EventTime)this.target, (PlaybackParameters)this.payload);
                return;
            case 2:
                listener.onTrackSelectionParametersChanged((AnalyticsListener.EventTime)this.target, (TrackSelectionParameters)this.payload);
                return;
            case 3:
                listener.onAvailableCommandsChanged((AnalyticsListener.EventTime)this.target, (Player.Commands)this.payload);
                return;
            case 4:
                listener.onAudioAttributesChanged((AnalyticsListener.EventTime)this.target, (AudioAttributes)this.payload);
                return;
            case 5:
                listener.onMetadata((AnalyticsListener.EventTime)this.target, (Metadata)this.payload);
                return;
            case 6:
                listener.onTracksChanged((AnalyticsListener.EventTime)this.target, (Tracks)this.payload);
                return;
            // Fires both the one-argument and the two-argument overload, so a listener that
            // overrides either one still receives the keys-loaded event.
            case 7:
                { listener.onDrmKeysLoaded((AnalyticsListener.EventTime)this.target); listener.onDrmKeysLoaded((AnalyticsListener.EventTime)this.target, (KeyRequestInfo)this.payload); }
                return;
            // Kind 8 passes a plain cue list to the list overload of onCues, while the default
            // kind passes a CueGroup to the CueGroup overload.
            case 8:
                listener.onCues((AnalyticsListener.EventTime)this.target, (List)this.payload);
                return;
            case 9:
                listener.onDeviceInfoChanged((AnalyticsListener.EventTime)this.target, (DeviceInfo)this.payload);
                return;
            // Fires the size-object callback first, then the overload with separate values: width,
            // height, 0 for the unapplied rotation, and the pixel ratio. For example, a 1920x1080
            // size with ratio 1.0 yields (1920, 1080, 0, 1.0).
            case 10:
                { VideoSize size = (VideoSize)this.payload; listener.onVideoSizeChanged((AnalyticsListener.EventTime)this.target, size); listener.onVideoSizeChanged((AnalyticsListener.EventTime)this.target, size.width, size.height, 0, size.pixelWidthHeightRatio); }
                return;
            default:
                listener.onCues((AnalyticsListener.EventTime)this.target, (CueGroup)this.payload);
                return;
        }
    }

    /**
     * Applies a kids selection. target must hold at least three item types, and only the first
     * three are read. selected holds keys of the form type:id, so type 1 with item id 42 is
     * "1:42".
     */
    @Override
    public void onResult(HashSet selected) {
        int[] types = (int[]) this.target;
        for (int i = 0; i < 3; i++) {
            int type = types[i];
            for (ChannelItem2 item : (ArrayList<ChannelItem2>) EngineHelper.getKidsItems(type)) {
                // Passes each listed item whose key is missing from the selected set to
                // toggleKidsItem and leaves items present in the set alone.
                if (!selected.contains(type + ":" + item.id)) {
                    EngineHelper.toggleKidsItem(type, item);
                }
            }
        }
        // The confirmation toast appears only after all three types have been processed.
        Activity activity = (Activity) this.payload;
        AppHelper.showToast(activity, activity.getString(R.string.kids_saved));
    }

    /**
     * Fills a browse card when metadata for an item arrives, with target the card and payload the
     * item the request was made for.
     */
    @Override
    public void onItem(MediaInfo info) {
        BrowseCard card = (BrowseCard) this.target;
        ChannelItem2 current = card.currentItem;
        ChannelItem2 item = (ChannelItem2) this.payload;
        // Only apply the result if the card still shows the item it was requested for
        if (item == current && info.loaded) {
            Activity activity = card.activity;
            // Skips every view update once the activity is destroyed, so a late result touches no
            // views and Glide.with is never given a destroyed activity.
            if (!activity.isDestroyed()) {
                String year = info.year;
                TextView view = card.titleView;
                String title = info.title;
                String name = item.title;
                // Blank or whitespace-only metadata falls back to the list entry's own data. A
                // title of "  " shows item.title instead, a blank year becomes an empty string,
                // and a blank rating uses item.rating.
                String shownTitle = title == null || title.trim().isEmpty() ? name : title;
                String shownYear = year == null || year.trim().isEmpty() ? "" : year;
                String rating = info.rating;
                String itemRating = item.rating;
                BrowseCard.setOptionalText(view, BrowseCard.formatTitle(shownTitle, shownYear,
                        rating == null || rating.trim().isEmpty() ? itemRating : rating));
                String plot = info.plot;
                // When the plot is null or empty, the view keeps its previous text.
                if (plot != null && !plot.isEmpty()) {
                    BrowseCard.setOptionalText(card.summaryView, info.plot);
                }
                // Treats an empty poster path like a missing one, which leaves the poster view
                // showing whatever it had.
                String poster = info.poster;
                String posterPath;
                if (poster != null && !poster.isEmpty()) {
                    posterPath = info.poster;
                } else {
                    posterPath = null;
                }
                if (posterPath != null) {
                    ImageView posterView = card.posterView;
                    // Center-crop and zero padding make the poster fill the view edge to edge
                    // before Glide loads the URL from resizeTmdbImageUrl into it.
                    posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    posterView.setPadding(0, 0, 0, 0);
                    ((RequestBuilder) Glide.with(activity)
                            .load(MetadataLoader.resizeTmdbImageUrl(AppState.selectedIndex, posterPath, true)).centerCrop())
                            .into(posterView);
                }
            }
        }
    }

    /**
     * Hands the subtitle parser factory and this object to ExtractorFactories and returns the
     * factory it builds.
     */
    @Override
    public final ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        ExtractorsFactory extractorsFactory = ExtractorFactories.withSubtitleParserFactory(this, factory);
        return extractorsFactory;
    }

    /**
     * Handles a tap on row n of a choice dialog. Kind 14 maps n to a settings option through the
     * payload list, while kind 15 and the default map n to a category-order mode.
     */
    @Override
    public final void onValueChanged(int n) {
        Object obj = this.payload;
        Object object = this.target;
        // Shared by the loops in options 11 and 14. Only one option runs per call, so each loop
        // starts from 0.
        int index = 0;
        switch (this.kind) {
            case 14: {
                HomeActivity activity = (HomeActivity) object;
                // payload is the list behind the menu, so n is a row position and option is the id
                // stored at that row. Rows can therefore be arranged in any order without changing
                // which action an id triggers.
                int option = (Integer) ((ArrayList) obj).get(n);
                // This value is shown if the package lookup below throws.
                String version = "1.0.0";
                switch (option) {
                    case 0: {
                        String mac = AppState.macAddress;
                        String query = "-";
                        // Every field of the info dialog falls back to "-" when missing or empty,
                        // including an empty activation code and last query, so sub_info always
                        // gets five arguments.
                        String shownMac = mac != null && !mac.isEmpty() ? AppState.macAddress : "-";
                        String model = AppState.deviceModel;
                        String shownModel = model != null && !model.isEmpty() ? AppState.deviceModel : "-";
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.sub_title));
                        String code = AppState.activationCode.isEmpty() ? "-" : AppState.activationCode;
                        String lastQuery = AppState.lastQuery;
                        if (lastQuery != null && !lastQuery.isEmpty()) {
                            query = AppState.lastQuery;
                        }
                        // A failed package lookup is ignored and leaves version at 1.0.0.
                        try {
                            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                        }
                        catch (Exception exception) {
                        }
                        builder.setMessage(activity.getString(R.string.sub_info, code, query, shownMac, shownModel, version))
                                .setPositiveButton(activity.getString(R.string.ok), null).show();
                        break;
                    }
                    case 1: {
                        activity.startReload();
                        break;
                    }
                    case 2: {
                        CharSequence[] choices = {activity.getString(R.string.order_pick_live),
                                activity.getString(R.string.order_pick_movies),
                                activity.getString(R.string.order_pick_series)};
                        // The kind-15 branch maps the picker's row through this array, so row 0, 1
                        // or 2 sends MODE 0, 1 or 2, matching the live, movies and series labels.
                        int[] modes = {0, 1, 2};
                        activity.showChoiceDialog(activity.getString(R.string.order_pick_title), choices,
                                new EventDispatcher(15, activity, modes));
                        break;
                    }
                    case 3: {
                        activity.showThemeDialog();
                        break;
                    }
                    // Options 4, 5 and 6 each ask for confirmation first. Only the positive button
                    // runs HomeDialogClickListener, with action 3, 4 or 2; the cancel button has
                    // no listener.
                    case 4: {
                        new AlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.clear_history_title))
                                .setMessage(activity.getString(R.string.clear_history_msg))
                                .setPositiveButton(activity.getString(R.string.clear), new HomeDialogClickListener(activity, 3))
                                .setNegativeButton(activity.getString(R.string.cancel), null).show();
                        break;
                    }
                    case 5: {
                        new AlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.clear_fav_title))
                                .setMessage(activity.getString(R.string.clear_fav_msg))
                                .setPositiveButton(activity.getString(R.string.clear), new HomeDialogClickListener(activity, 4))
                                .setNegativeButton(activity.getString(R.string.cancel), null).show();
                        break;
                    }
                    case 6: {
                        new AlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.change_code_title))
                                .setMessage(activity.getString(R.string.change_code_msg))
                                .setPositiveButton(activity.getString(R.string.change_code_btn),
                                        new HomeDialogClickListener(activity, 2))
                                .setNegativeButton(activity.getString(R.string.cancel), null).show();
                        break;
                    }
                    case 7: {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.about_title));
                        try {
                            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                        }
                        catch (Exception exception) {
                        }
                        builder.setMessage(activity.getString(R.string.about_msg, version))
                                .setPositiveButton(activity.getString(R.string.ok), null).show();
                        break;
                    }
                    // The diagnostics dialog is created and shown on the calling thread, then a
                    // new thread runs TaggedRunnable kind 18, which is given both the activity and
                    // that dialog.
                    case 8: {
                        Dialog dialog = new AlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.diag_title))
                                .setMessage(activity.getString(R.string.diag_running))
                                .setNegativeButton(activity.getString(R.string.close), null).create();
                        dialog.show();
                        new Thread(new TaggedRunnable(18, activity, dialog)).start();
                        break;
                    }
                    case 9: {
                        AppHelper.startAppUpdate(activity);
                        break;
                    }
                    case 10: {
                        // Works on a copy of LANG_NAMES, so relabelling entry 0 with the
                        // device-language string leaves the shared array unchanged.
                        String[] names = (String[]) AppHelper.LANG_NAMES.clone();
                        names[0] = activity.getString(R.string.lang_device);
                        String current = activity.getSharedPreferences("user_info", 0).getString("app_lang", "");
                        int selected = 0;
                        // Scans the first eight language codes for the stored app_lang value. With
                        // no match, selected falls back to 0, the device-language entry.
                        while (true) {
                            if (selected >= 8) {
                                selected = 0;
                                break;
                            }
                            if (AppHelper.LANGS[selected].equals(current)) {
                                break;
                            }
                            selected++;
                        }
                        CharSequence[] choices = new CharSequence[names.length];
                        for (int i = 0; i < names.length; i++) {
                            // The current row gets a check mark and two spaces, and the other rows
                            // get five spaces, so the labels line up.
                            choices[i] = new StringBuilder().append(i == selected ? "\u2713  " : "     ")
                                    .append(names[i]).toString();
                        }
                        // The listener receives the current index and setting type 0, while the
                        // font option below passes 1.
                        activity.showChoiceDialog(activity.getString(R.string.lang_title), choices,
                                new SettingChangeListener(activity, selected, 0));
                        break;
                    }
                    case 11: {
                        String mode = "auto";
                        String[] modes = {"auto", "on", "off"};
                        SharedPreferences prefs = AppState.prefs;
                        // Without preferences, or with no saved net_mode, the mode counts as auto.
                        if (prefs != null) {
                            mode = prefs.getString("net_mode", "auto");
                        }
                        String[] labels = {activity.getString(R.string.weaknet_auto),
                                activity.getString(R.string.weaknet_on),
                                activity.getString(R.string.weaknet_off)};
                        CharSequence[] choices = new CharSequence[3];
                        for (; index < 3; index++) {
                            choices[index] = new StringBuilder().append(modes[index].equals(mode) ? "\u2713  " : "     ")
                                    .append(labels[index]).toString();
                        }
                        // MultiActionListener gets the mode codes and labels in the same row order
                        // as the displayed choices.
                        activity.showChoiceDialog(activity.getString(R.string.weaknet_title), choices,
                                new MultiActionListener(activity, 4, modes, labels));
                        break;
                    }
                    case 12: {
                        AppHelper.showKidsMenu(activity);
                        break;
                    }
                    case 13: {
                        CatalogUtil.showRemoteDialog(activity);
                        break;
                    }
                    case 14: {
                        // If fontScaleIndex returns a value outside 0 to 3, no row is checked.
                        int selected = AppHelper.fontScaleIndex(activity);
                        int[] labels = {R.string.font_small, R.string.font_normal, R.string.font_large,
                                R.string.font_xlarge};
                        CharSequence[] choices = new CharSequence[4];
                        for (; index < 4; index++) {
                            choices[index] = new StringBuilder().append(index == selected ? "\u2713  " : "     ")
                                    .append(activity.getString(labels[index])).toString();
                        }
                        activity.showChoiceDialog(activity.getString(R.string.font_title), choices,
                                new SettingChangeListener(activity, selected, 1));
                        break;
                    }
                    case 15: {
                        EngineHelper.showProfilesDialog(activity, true, new CallbackDispatcher(activity, 9));
                        break;
                    }
                    // Unknown option ids do nothing.
                    default:
                        break;
                }
                return;
            }
            // Opens the category order screen with MODE set to the mode at row n. With the array
            // built in option 2, n = 1 sends MODE 1.
            case 15: {
                Context context = (HomeActivity) object;
                Intent intent = new Intent(context, CategoryOrderActivity.class);
                intent.putExtra("MODE", ((int[]) obj)[n]);
                context.startActivity(intent);
                return;
            }
            // Does the same as kind 15, but target must be a HomeActivityV2.
            default: {
                Context context = (HomeActivityV2) object;
                Intent intent = new Intent(context, CategoryOrderActivity.class);
                intent.putExtra("MODE", ((int[]) obj)[n]);
                context.startActivity(intent);
                return;
            }
        }
    }

    /**
     * Lets ExtractorFactories build the extractor array for this URI and response headers, using
     * this object as the factory.
     */
    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        Extractor[] extractorArray = ExtractorFactories.createExtractorsForUri(this, uri, map);
        return extractorArray;
    }
}
