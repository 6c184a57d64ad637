/*
 * Runs one of many unrelated deferred actions, chosen by the integer given at construction, on two
 * untyped arguments that each case casts to the types it expects. Some cases build or change views
 * and so must run on the UI thread. Others sleep, read and write files or gather diagnostics, and
 * so fit a background thread; cases 18 and 21 pass their result back through runOnUiThread. Case
 * 17 creates a kind-19 instance and posts it to a view so that badge sizing runs after layout.
 * Several cases read or write shared state in AppState and EngineHelper.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.location.LocationManagerCompat;
import androidx.core.util.Consumer;
import androidx.lifecycle.DispatchQueue;
import androidx.media3.common.Timeline;
import androidx.media3.common.audio.AudioManagerCompat;
import androidx.media3.common.util.BackgroundThreadStateHandler;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.exoplayer.CodecParameters;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import com.golden8k.iptv.car.R;
import com.google.common.base.Function;
import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Callables;
import com.valterel.code.HomeActivity;
import com.valterel.code.HomeActivityV2;
import com.valterel.code.LoginActivity;
import com.valterel.code.PlayerActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class TaggedRunnable implements Runnable {
    /**
     * Selects the branch in run; the value never changes after construction.
     */
    public final int kind;
    /**
     * Read as the acting object in every case: the activity, context, dispatcher, supplier or
     * consumer.
     */
    public final Object first;
    /**
     * Read as the argument handed to the acting object; it may be null only where a case checks
     * for it, as case 12 does.
     */
    public final Object second;

    /**
     * Nothing is checked here, so a wrong type or a null shows up only when run casts or uses it.
     */
    public TaggedRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The locals cross the names: obj2 holds first and obj holds second, so in each case obj2
        // is the receiver and obj its argument.
        int i = this.kind;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i) {
            case 0:
                throw new UnsupportedOperationException("AdsMediaSource internal");
            case 1:
                AppHelper.launchInstaller((Activity) obj2, (File) obj);
                break;
            case 2:
                throw new UnsupportedOperationException("AudioManagerCompat internal");
            // Cases 3 and 4 forward a changed codec parameter set and a released decoder name to
            // the audio event dispatcher held in first.
            case 3:
                ((AudioRendererEventListener.EventDispatcher) obj2).audioCodecParametersChanged((CodecParameters) obj);
                break;
            case 4:
                ((AudioRendererEventListener.EventDispatcher) obj2).decoderReleased((String) obj);
                break;
            case 5:
                throw new UnsupportedOperationException("BackgroundThreadStateHandler internal");
            case 6:
                BrowseCard browseCard = (BrowseCard) obj2;
                ChannelItem2 channelItem2 = browseCard.currentItem;
                ChannelItem2 channelItem22 = (ChannelItem2) obj;
                // A reference comparison, so the load happens only if the card still shows the
                // very item captured when this task was made; an equal but different object does
                // nothing.
                if (channelItem2 == channelItem22) {
                    PlayerControlCallback playerControlCallback = browseCard.host;
                    // getClass on a null host throws NullPointerException here, before any mode
                    // check.
                    playerControlCallback.getClass();
                    // In account mode nothing is loaded here; only the other mode starts a
                    // DataLoadTask for the item.
                    if (AppState.isLoggedIn()) {
                        break;
                    } else {
                        // The host's player must be a PlayerActivity or the cast throws.
                        new DataLoadTask((PlayerActivity) playerControlCallback.player, null, channelItem22).execute(new String[0]);
                        break;
                    }
                }
                break;
            case 7:
                // Runs the second argument under the name supplied by first; the finally block
                // restores the old name even if the task throws.
                Thread thread = Thread.currentThread();
                String oldName = thread.getName();
                thread.setName((String) ((Supplier) obj2).get());
                try { ((Runnable) obj).run(); } finally { thread.setName(oldName); }
                break;
            case 8:
                Context context = (Context) obj2;
                HomeActionRunnable homeActionRunnable = (HomeActionRunnable) obj;
                // poll every 3 s for up to 10 minutes
                long deadline = System.currentTimeMillis() + 600000;
                // Blocks the running thread for up to 600000 ms (10 × 60 × 1000), so this case
                // must not run on the UI thread; an interrupt ends the task without running
                // homeActionRunnable.
                while (!EngineHelper.isKidsAccessAllowed() && System.currentTimeMillis() < deadline) {
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException unused) {
                        return;
                    }
                }
                // After a timeout the gate is checked again; if it is still closed, the tracking
                // below is skipped but homeActionRunnable still runs.
                if (EngineHelper.isKidsAccessAllowed()) {
                    // Locking on EngineHelper.class and checking again means that two such tasks
                    // cannot read and rewrite the id files at the same time.
                    synchronized (EngineHelper.class) {
                        if (EngineHelper.isKidsAccessAllowed()) {
                            HashSet hashSet = new HashSet();
                            HashMap map = new HashMap();
                            boolean accountMode = AppState.isLoggedIn();
                            // liteMode can be true only in account mode, so collectPending is
                            // false in exactly one case: logged in and lite.
                            boolean liteMode = accountMode && EngineHelper.isLiteMode(context);
                            // Pending items are skipped only in account mode and in lite mode.
                            boolean collectPending = !accountMode || !liteMode;
                            if (collectPending) {
                                // After these calls hashSet holds Long keys and map maps each key
                                // to a PlaybackInfo, as the lookups below use them.
                                EngineHelper.collectItems(AppState.pendingItems, 1, hashSet, map);
                            }
                            // size counts only the keys from pending items, so an unchanged size
                            // after the next call means the selected items added no new key.
                            int size = hashSet.size();
                            EngineHelper.collectItems(AppState.selectedItems, 2, hashSet, map);
                            // Goes on only with at least 50 keys and, when pending items were
                            // collected, only if they gave at least one key. Example: pending
                            // collected with 0 keys plus 60 selected keys stops here; pending
                            // skipped with 60 selected keys goes on.
                            if (hashSet.size() >= 50 && (!collectPending || size != 0)) {
                                // If the selected items add no key beyond the pending ones,
                                // nothing is saved.
                                if (hashSet.size() == size) {
                                } else {
                                    // ids not seen before become new items, kept for 14 days
                                    File file = new File(context.getFilesDir(), AppState.isLoggedIn() ? "known_ids_x.bin" : "known_ids.bin");
                                    // knownIds holds every key recorded on earlier runs, kept in a
                                    // separate file for each login mode.
                                    HashSet knownIds = EngineHelper.loadLongSet(file);
                                    long now = System.currentTimeMillis();
                                    ArrayList newItems = EngineHelper.loadNewItems(context);
                                    // hashSet2 holds the packed keys of items already in the saved
                                    // new-items list, so none of them is added a second time.
                                    HashSet hashSet2 = new HashSet();
                                    Iterator it = newItems.iterator();
                                    while (it.hasNext()) {
                                        PlaybackInfo playbackInfo = (PlaybackInfo) it.next();
                                        hashSet2.add(Long.valueOf(EngineHelper.packKey(playbackInfo.flags, playbackInfo.index)));
                                    }
                                    // With no known keys yet, as on a first run, no item is marked
                                    // new; the current keys are only recorded as known further
                                    // down.
                                    if (!knownIds.isEmpty()) {
                                        Iterator it2 = hashSet.iterator();
                                        while (it2.hasNext()) {
                                            Long l = (Long) it2.next();
                                            if (!knownIds.contains(l) && !hashSet2.contains(l)) {
                                                PlaybackInfo playbackInfo2 = (PlaybackInfo) map.get(l);
                                                if (playbackInfo2 != null) {
                                                    // The item's startTime becomes now, which starts its
                                                    // 14-day window.
                                                    playbackInfo2.startTime = now;
                                                    newItems.add(playbackInfo2);
                                                }
                                            }
                                        }
                                    }
                                    ArrayList arrayList = new ArrayList();
                                    Iterator it3 = newItems.iterator();
                                    while (it3.hasNext()) {
                                        PlaybackInfo playbackInfo3 = (PlaybackInfo) it3.next();
                                        // An item is kept only while its key is still among the
                                        // current keys and it is less than 14 days old; 1209600000
                                        // ms is 14 × 24 × 3600 × 1000. Example: an item stamped 15
                                        // days ago, or one whose key vanished, is dropped.
                                        if (hashSet.contains(Long.valueOf(EngineHelper.packKey(playbackInfo3.flags, playbackInfo3.index))) && now - playbackInfo3.startTime < 1209600000L) {
                                            arrayList.add(playbackInfo3);
                                        }
                                    }
                                    // Sorted with SwitchComparator kind 3 before the cap, so the
                                    // cap keeps the first 200 in that order.
                                    Collections.sort(arrayList, new SwitchComparator(3));
                                    if (arrayList.size() > 200) {
                                        // Copying the subList gives a standalone list of at most
                                        // 200 entries instead of a view of the longer one.
                                        arrayList = new ArrayList(arrayList.subList(0, 200));
                                    }
                                    EngineHelper.saveNewItems(context, arrayList);
                                    // Keys are only added to the known set here, never removed,
                                    // and the file is rewritten only when the union grew.
                                    HashSet hashSet3 = new HashSet(knownIds);
                                    hashSet3.addAll(hashSet);
                                    if (hashSet3.size() != knownIds.size()) {
                                        EngineHelper.saveLongSet(file, hashSet3);
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs after every outcome above, timeout and each skip included, except an
                // interrupt or a thrown exception.
                homeActionRunnable.run();
                break;
            case 9:
                throw new UnsupportedOperationException("DispatchQueue internal");
            case 10:
                throw new UnsupportedOperationException("DownloadHelper internal");
            case 11:
                throw new UnsupportedOperationException("DownloadHelper internal");
            case 12:
                Context context2 = (Context) obj2;
                Runnable runnable = (Runnable) obj;
                try {
                    // EngineHelper.updating is cleared on success and on failure alike, so a later
                    // update can start; the catch clears it and rethrows.
                    boolean updated = EngineHelper.runEngineUpdate(context2);
                    EngineHelper.updating = false;
                    // The callback, which may be null, is posted to the main looper only when the
                    // update reports that it changed something.
                    if (updated && runnable != null) {
                        new Handler(Looper.getMainLooper()).post(runnable);
                        break;
                    }
                } catch (Throwable th) {
                    EngineHelper.updating = false;
                    throw th;
                }
                break;
            case 13:
                throw new UnsupportedOperationException("HlsContentSteeringTracker: in no published media3");
            case 14:
                throw new UnsupportedOperationException("HlsInterstitialsAdsLoader internal");
            case 15:
                throw new UnsupportedOperationException("HlsInterstitialsAdsLoader internal");
            case 16:
                HomeActivity homeActivity = (HomeActivity) obj2;
                TextView textView = (TextView) obj;
                // Sets where focus goes when moving down from the text view to the id that
                // findNearestHorizontal picks from posterIds, given R.id.poster1 as its last
                // argument.
                textView.setNextFocusDownId(homeActivity.findNearestHorizontal(textView, homeActivity.posterIds, R.id.poster1));
                break;
            case 17:
                int i2 = HomeActivity.DEFAULT_MODE;
                HomeActivity homeActivity2 = (HomeActivity) obj2;
                // The activity may be gone by the time this runs, so a finishing or destroyed
                // activity is left alone; an empty list also leaves every view unchanged.
                if (!homeActivity2.isFinishing() && !homeActivity2.isDestroyed()) {
                    List list = (List) obj;
                    if (!list.isEmpty()) {
                        // matches is replaced first, because the dot count and showMatch below
                        // read it.
                        homeActivity2.matches = list;
                        homeActivity2.findViewById(R.id.hero_title_block).setVisibility(View.GONE);
                        View heroArt = homeActivity2.findViewById(R.id.hero_art);
                        // hero_art is null-checked because it may be missing from the layout; the
                        // other views are used without a check.
                        if (heroArt != null) {
                            heroArt.setVisibility(View.GONE);
                        }
                        homeActivity2.findViewById(R.id.match_block).setVisibility(View.VISIBLE);
                        homeActivity2.findViewById(R.id.match_teams).setVisibility(View.VISIBLE);
                        homeActivity2.applyHeroLayout(true);
                        View hero = homeActivity2.findViewById(R.id.hero);
                        // Badge sizing needs the hero's measured height, so it is posted to the
                        // hero view to run after layout.
                        hero.post(new TaggedRunnable(19, homeActivity2, hero));
                        LinearLayout linearLayout = (LinearLayout) homeActivity2.findViewById(R.id.match_dots);
                        linearLayout.removeAllViews();
                        // At most 6 dots, and none for a single match: 1 match gives no dots, 4
                        // give 4, and 9 give 6.
                        int dotCount = Math.min(homeActivity2.matches.size(), 6);
                        if (dotCount >= 2) {
                            float f = homeActivity2.getResources().getDisplayMetrics().density;
                            for (int i3 = 0; i3 < dotCount; i3++) {
                                View view = new View(homeActivity2);
                                // Each dot is a 6 dp square with 3 dp margins on each side; at
                                // density 2.0 that is 12 px with 6 px margins.
                                int i4 = (int) (6.0f * f);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i4, i4);
                                int i5 = (int) (3.0f * f);
                                layoutParams.setMarginStart(i5);
                                layoutParams.setMarginEnd(i5);
                                view.setLayoutParams(layoutParams);
                                linearLayout.addView(view);
                            }
                        }
                        // Always starts the carousel at the first match of the new list.
                        homeActivity2.showMatch(0);
                        Handler handler = homeActivity2.carouselHandler;
                        HomeClockUpdater homeClockUpdater = homeActivity2.carouselTick;
                        // Removing any pending tick before posting keeps a single carousel timer,
                        // firing 7000 ms later, even when this case runs again.
                        handler.removeCallbacks(homeClockUpdater);
                        handler.postDelayed(homeClockUpdater, 7000L);
                        break;
                    }
                }
                break;
            case 18:
                int i6 = HomeActivity.DEFAULT_MODE;
                // Builds a diagnostic report off the UI thread and hands it to the dialog in
                // second through runOnUiThread.
                StringBuilder sb = new StringBuilder();
                HomeActivity homeActivity3 = (HomeActivity) obj2;
                sb.append(homeActivity3.getString(R.string.diag_mode_label));
                sb.append(AppState.isLoggedIn() ? homeActivity3.getString(R.string.mode_user) : homeActivity3.getString(R.string.mode_code));
                sb.append("\n\n");
                // Account mode reports six ApiClient lookups; code mode reports a single catalog
                // summary fetched from the login URL into the files directory.
                if (AppState.isLoggedIn()) {
                    homeActivity3.appendDiagLine(sb, homeActivity3.getString(R.string.diag_login), ApiClient.get("login"));
                    homeActivity3.appendDiagLine(sb, homeActivity3.getString(R.string.diag_packages), ApiClient.get("packages"));
                    homeActivity3.appendDiagLine(sb, homeActivity3.getString(R.string.diag_channels), ApiClient.get("channels"));
                    homeActivity3.appendDiagLine(sb, homeActivity3.getString(R.string.diag_movie_cats), ApiClient.get("movies_cat"));
                    homeActivity3.appendDiagLine(sb, homeActivity3.getString(R.string.diag_series_cats), ApiClient.get("series_cat"));
                    homeActivity3.appendDiagLine(sb, homeActivity3.getString(R.string.diag_series_list), ApiClient.get("series_list"));
                } else {
                    homeActivity3.appendDiagLine(sb, homeActivity3.getString(R.string.diag_login), CatalogUtil.fetchCatalogSummary(AppState.getLoginUrl(), homeActivity3.getFilesDir()));
                }
                sb.append(homeActivity3.getString(R.string.diag_loaded_header));
                // The live, movies and series counts are the sizes of allItems, pendingItems and
                // selectedItems, in that order.
                sb.append(homeActivity3.getString(R.string.diag_loaded_live, Integer.valueOf(AppState.allItems.size())));
                sb.append("\n");
                sb.append(homeActivity3.getString(R.string.diag_loaded_movies, Integer.valueOf(AppState.pendingItems.size())));
                sb.append("\n");
                sb.append(homeActivity3.getString(R.string.diag_loaded_series, Integer.valueOf(AppState.selectedItems.size())));
                String string = sb.toString();
                // DialogMessageRunnable kind 0 serves HomeActivity; case 21 passes kind 1 for
                // HomeActivityV2.
                homeActivity3.runOnUiThread(new DialogMessageRunnable((AlertDialog) obj, string, 0));
                break;
            case 19:
                int i7 = HomeActivity.DEFAULT_MODE;
                HomeActivity homeActivity4 = (HomeActivity) obj2;
                homeActivity4.getClass();
                int height = ((View) obj).getHeight();
                // A height of 0 means the hero has not been laid out yet; the badges then keep
                // their size and nothing retries.
                if (height > 0) {
                    float f2 = homeActivity4.getResources().getDisplayMetrics().density;
                    // The badge side is 42% of the hero height, clamped to 30–84 dp. Example at
                    // density 2: a 300 px hero gives 126 px, inside 60–168, so 126; a 100 px hero
                    // gives 42 px, raised to 60.
                    int badgeSize = (int) Math.max(30.0f * f2, Math.min(84.0f * f2, height * 0.42f));
                    // Both badges get the same square size.
                    for (int i8 : new int[]{R.id.match_home_badge, R.id.match_away_badge}) {
                        View badge = homeActivity4.findViewById(i8);
                        ViewGroup.LayoutParams layoutParams2 = badge.getLayoutParams();
                        layoutParams2.height = badgeSize;
                        layoutParams2.width = badgeSize;
                        badge.setLayoutParams(layoutParams2);
                    }
                    break;
                }
                break;
            case 20:
                int i9 = HomeActivityV2.DEFAULT_MODE;
                HomeActivityV2 homeActivityV2 = (HomeActivityV2) obj2;
                // Items are split by enabled: every enabled item becomes a card in the live row,
                // and the others fill the today list, at most 6 of them.
                if (!homeActivityV2.isFinishing() && !homeActivityV2.isDestroyed()) {
                    ArrayList arrayList2 = new ArrayList();
                    ArrayList arrayList3 = new ArrayList();
                    Iterator it4 = ((List) obj).iterator();
                    while (it4.hasNext()) {
                        ItemInfo2 itemInfo2 = (ItemInfo2) it4.next();
                        if (itemInfo2.enabled) {
                            arrayList2.add(itemInfo2);
                        } else {
                            arrayList3.add(itemInfo2);
                        }
                    }
                    LinearLayout linearLayout2 = (LinearLayout) homeActivityV2.findViewById(R.id.v2_live_section);
                    LinearLayout linearLayout3 = (LinearLayout) homeActivityV2.findViewById(R.id.v2_live_row);
                    // Each section is updated only when both its container and its row exist in
                    // the current layout; an empty group hides its section, and any old views are
                    // cleared first.
                    if (linearLayout2 != null && linearLayout3 != null) {
                        linearLayout3.removeAllViews();
                        if (arrayList2.isEmpty()) {
                            linearLayout2.setVisibility(View.GONE);
                        } else {
                            float f3 = homeActivityV2.getResources().getDisplayMetrics().density;
                            Iterator it5 = arrayList2.iterator();
                            while (it5.hasNext()) {
                                ItemInfo2 itemInfo22 = (ItemInfo2) it5.next();
                                LinearLayout linearLayout4 = new LinearLayout(homeActivityV2);
                                // Each card is a vertical, centred column: a LIVE tag, the url
                                // text, two 28 dp previews loaded from label and tag with a dash
                                // between them, then key and description cut to two words each.
                                linearLayout4.setOrientation(1);
                                linearLayout4.setGravity(17);
                                int i10 = (int) (12.0f * f3);
                                linearLayout4.setPadding(i10, i10, i10, i10);
                                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
                                // f4 (10 dp) serves as both the end margin between cards and the
                                // corner radius of the card background.
                                float f4 = f3 * 10.0f;
                                layoutParams3.setMarginEnd((int) f4);
                                linearLayout4.setLayoutParams(layoutParams3);
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setColor(856955682);
                                gradientDrawable.setCornerRadius(f4);
                                // The stroke width is 1 raw pixel and is not scaled by density.
                                gradientDrawable.setStroke(1, 1442796114);
                                linearLayout4.setBackground(gradientDrawable);
                                TextView textView2 = new TextView(homeActivityV2);
                                textView2.setText("● LIVE");
                                textView2.setTextColor(-44462);
                                textView2.setTextSize(9.0f);
                                textView2.setPadding(0, 0, 0, (int) (4.0f * f3));
                                linearLayout4.addView(textView2);
                                TextView textView3 = new TextView(homeActivityV2);
                                textView3.setText(itemInfo22.url);
                                textView3.setTextColor(-6706501);
                                textView3.setTextSize(9.0f);
                                textView3.setMaxLines(1);
                                textView3.setEllipsize(TextUtils.TruncateAt.END);
                                linearLayout4.addView(textView3);
                                LinearLayout linearLayout5 = new LinearLayout(homeActivityV2);
                                linearLayout5.setOrientation(0);
                                linearLayout5.setGravity(16);
                                linearLayout5.setPadding(0, (int) (6.0f * f3), 0, (int) (4.0f * f3));
                                int i11 = (int) (28.0f * f3);
                                ImageView imageView = new ImageView(homeActivityV2);
                                imageView.setLayoutParams(new LinearLayout.LayoutParams(i11, i11));
                                homeActivityV2.loadPreview(imageView, itemInfo22.label);
                                linearLayout5.addView(imageView);
                                TextView textView4 = new TextView(homeActivityV2);
                                textView4.setText(" - ");
                                textView4.setTextColor(-10061944);
                                linearLayout5.addView(textView4);
                                ImageView imageView2 = new ImageView(homeActivityV2);
                                imageView2.setLayoutParams(new LinearLayout.LayoutParams(i11, i11));
                                homeActivityV2.loadPreview(imageView2, itemInfo22.tag);
                                linearLayout5.addView(imageView2);
                                linearLayout4.addView(linearLayout5);
                                TextView textView5 = new TextView(homeActivityV2);
                                textView5.setText(HomeActivityV2.firstTwoWords(itemInfo22.key) + " × " + HomeActivityV2.firstTwoWords(itemInfo22.description));
                                textView5.setTextColor(-1);
                                textView5.setTextSize(10.0f);
                                textView5.setMaxLines(1);
                                textView5.setEllipsize(TextUtils.TruncateAt.END);
                                linearLayout4.addView(textView5);
                                linearLayout3.addView(linearLayout4);
                            }
                            linearLayout2.setVisibility(View.VISIBLE);
                        }
                    }
                    LinearLayout linearLayout6 = (LinearLayout) homeActivityV2.findViewById(R.id.v2_today_section);
                    LinearLayout linearLayout7 = (LinearLayout) homeActivityV2.findViewById(R.id.v2_today_list);
                    if (linearLayout6 != null && linearLayout7 != null) {
                        linearLayout7.removeAllViews();
                        if (arrayList3.isEmpty()) {
                            linearLayout6.setVisibility(View.GONE);
                        } else {
                            float f5 = homeActivityV2.getResources().getDisplayMetrics().density;
                            // The subList view limits the list to the first 6 items; shorter lists
                            // are shown whole.
                            Iterator it6 = arrayList3.subList(0, Math.min(6, arrayList3.size())).iterator();
                            while (it6.hasNext()) {
                                ItemInfo2 itemInfo23 = (ItemInfo2) it6.next();
                                LinearLayout linearLayout8 = new LinearLayout(homeActivityV2);
                                linearLayout8.setOrientation(0);
                                linearLayout8.setGravity(16);
                                int i12 = (int) (6.0f * f5);
                                linearLayout8.setPadding(0, i12, 0, i12);
                                TextView textView6 = new TextView(homeActivityV2);
                                textView6.setText(itemInfo23.name);
                                textView6.setTextColor(-6706501);
                                textView6.setTextSize(11.0f);
                                // The name column has a fixed 44 dp width so that the rows line
                                // up.
                                textView6.setLayoutParams(new LinearLayout.LayoutParams((int) (44.0f * f5), -2));
                                linearLayout8.addView(textView6);
                                int i13 = (int) (20.0f * f5);
                                ImageView imageView3 = new ImageView(homeActivityV2);
                                imageView3.setLayoutParams(new LinearLayout.LayoutParams(i13, i13));
                                homeActivityV2.loadPreview(imageView3, itemInfo23.label);
                                linearLayout8.addView(imageView3);
                                TextView textView7 = new TextView(homeActivityV2);
                                textView7.setText(" " + HomeActivityV2.firstTwoWords(itemInfo23.key) + " vs " + HomeActivityV2.firstTwoWords(itemInfo23.description) + " ");
                                textView7.setTextColor(-1);
                                textView7.setTextSize(11.0f);
                                textView7.setMaxLines(1);
                                textView7.setEllipsize(TextUtils.TruncateAt.END);
                                // Width 0 with weight 1 lets the matchup text take all the space
                                // left between the two 20 dp previews, with long text ending in an
                                // ellipsis.
                                textView7.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                                linearLayout8.addView(textView7);
                                ImageView imageView4 = new ImageView(homeActivityV2);
                                imageView4.setLayoutParams(new LinearLayout.LayoutParams(i13, i13));
                                homeActivityV2.loadPreview(imageView4, itemInfo23.tag);
                                linearLayout8.addView(imageView4);
                                linearLayout7.addView(linearLayout8);
                            }
                            linearLayout6.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 21:
                int i14 = HomeActivityV2.DEFAULT_MODE;
                // Builds the same report as case 18 for HomeActivityV2, through appendDiagnostic
                // and DialogMessageRunnable kind 1.
                StringBuilder sb2 = new StringBuilder();
                HomeActivityV2 homeActivityV22 = (HomeActivityV2) obj2;
                sb2.append(homeActivityV22.getString(R.string.diag_mode_label));
                sb2.append(AppState.isLoggedIn() ? homeActivityV22.getString(R.string.mode_user) : homeActivityV22.getString(R.string.mode_code));
                sb2.append("\n\n");
                if (AppState.isLoggedIn()) {
                    homeActivityV22.appendDiagnostic(sb2, homeActivityV22.getString(R.string.diag_login), ApiClient.get("login"));
                    homeActivityV22.appendDiagnostic(sb2, homeActivityV22.getString(R.string.diag_packages), ApiClient.get("packages"));
                    homeActivityV22.appendDiagnostic(sb2, homeActivityV22.getString(R.string.diag_channels), ApiClient.get("channels"));
                    homeActivityV22.appendDiagnostic(sb2, homeActivityV22.getString(R.string.diag_movie_cats), ApiClient.get("movies_cat"));
                    homeActivityV22.appendDiagnostic(sb2, homeActivityV22.getString(R.string.diag_series_cats), ApiClient.get("series_cat"));
                    homeActivityV22.appendDiagnostic(sb2, homeActivityV22.getString(R.string.diag_series_list), ApiClient.get("series_list"));
                } else {
                    homeActivityV22.appendDiagnostic(sb2, homeActivityV22.getString(R.string.diag_login), CatalogUtil.fetchCatalogSummary(AppState.getLoginUrl(), homeActivityV22.getFilesDir()));
                }
                sb2.append(homeActivityV22.getString(R.string.diag_loaded_header));
                sb2.append(homeActivityV22.getString(R.string.diag_loaded_live, Integer.valueOf(AppState.allItems.size())));
                sb2.append("\n");
                sb2.append(homeActivityV22.getString(R.string.diag_loaded_movies, Integer.valueOf(AppState.pendingItems.size())));
                sb2.append("\n");
                sb2.append(homeActivityV22.getString(R.string.diag_loaded_series, Integer.valueOf(AppState.selectedItems.size())));
                String string2 = sb2.toString();
                homeActivityV22.runOnUiThread(new DialogMessageRunnable((AlertDialog) obj, string2, 1));
                break;
            case 22:
                // Asks the system input method service to show the keyboard for the edit text in
                // second, passing flag 1 (InputMethodManager.SHOW_IMPLICIT); a null manager is
                // ignored.
                InputMethodManager inputMethodManager = (InputMethodManager) ((Activity) obj2).getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput((EditText) obj, 1);
                    break;
                }
                break;
            // Hands the location in second to the consumer in first.
            case 23:
                ((Consumer) obj2).accept((Location) obj);
                break;
            case 24:
                Context context3 = (Context) obj2;
                DelayedTask delayedTask = (DelayedTask) obj;
                int i15 = LoginActivity.DEFAULT_MODE;
                try {
                    // The movie cache is not loaded in lite mode. Any failure is swallowed, so the
                    // moviesLoaded flag and delayedTask still follow.
                    if (!EngineHelper.isLiteMode(context3)) {
                        PlayerActivity.loadMoviesFromCache();
                    }
                } catch (Exception unused2) {
                }
                // moviesLoaded is set even when the load was skipped or failed, so it marks the
                // attempt as finished, not successful; delayedTask then runs on the same thread.
                AppState.moviesLoaded = true;
                delayedTask.run();
                break;
            case 25:
                throw new UnsupportedOperationException("MediaCodecRenderer internal");
            case 26:
                throw new UnsupportedOperationException("MediaMetricsListener internal");
            case 27:
                throw new UnsupportedOperationException("MediaMetricsListener internal");
            case 28:
                throw new UnsupportedOperationException("MediaMetricsListener internal");
            default:
                throw new UnsupportedOperationException("MediaMetricsListener internal");
        }
    }
}
