/*
 * Builds the launcher home screen in onCreate, using the car layout when the instance is a
 * CarHomeActivity and otherwise the standard layout with a bottom navigation bar, app cards, a
 * four-poster row with three header tabs and an optional match block. The poster row is filled by
 * refreshContinueWatching for tab 0, or by renderRow with the cached newList or topList for tabs 1
 * and 2. Both paths end in updateFocusLinks, so D-pad links follow whichever posters are focusable
 * at that moment. Background threads are started for the row lists, for the match block when
 * present and for the weather block in onResume. Three main-looper handlers carry delayed work and
 * are all cleared in onDestroy; the match carousel tick is scheduled in onResume only when more
 * than one match is loaded, and removed in onPause.
 */
package com.valterel.code;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.golden8k.iptv.car.R;
import com.valterel.car.CarBars;
import com.valterel.car.CarHomeActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

import unnamed.EngineHelper;
import unnamed.PlaybackInfo;
import unnamed.ClickFeedbackListener;
import unnamed.FocusSelector;
import unnamed.ActionClickListener;
import unnamed.ViewRunnable;
import unnamed.AppState;
import unnamed.IndexEntry;
import unnamed.RadioPlayer;
import unnamed.PlaybackProgress;
import unnamed.StreamInfo;
import unnamed.WatchNextHelper;
import unnamed.MetadataLoader;
import unnamed.AppHelper;
import unnamed.RemoteServer;
import unnamed.UrlBuilder;
import unnamed.ItemInfo2;
import unnamed.TaskRunnable;
import unnamed.TaskRunner2;
import unnamed.CatalogUtil;
import unnamed.StartupTask;
import unnamed.TaggedRunnable;
import unnamed.RunnableClickListener;
import unnamed.ActivityClickListener;
import unnamed.CarHomeClickListener;
import unnamed.CarHomeAction;
import unnamed.EventDispatcher;
import unnamed.TopListLoader;
import unnamed.HomeClickListener;
import unnamed.HomeActionRunnable;
import unnamed.HomeDialogClickListener;
import unnamed.DialogDismissListener;
import unnamed.FocusLinkTask;
import unnamed.DialogClickListener;
import unnamed.ViewActionRunnable;
import unnamed.SwitchComparator;
import unnamed.HomeClockUpdater;
import unnamed.ItemBinder;

/**
 * MAIN HOME SCREEN: The dashboard grid layout linking all playlist modes and showing watch history.
 */
public class HomeActivity extends Activity {

    public static final int DEFAULT_MODE = 0;

    /**
     * Cached list for tab 1 (New). Null means not loaded yet, so refreshTab starts a load on each
     * call while it stays null. onProfileChanged resets it to null so the next refresh fetches it
     * again.
     */
    public ArrayList newList;

    /**
     * Bound in onCreate from the standard layout only, so it stays null on the car layout.
     */
    public TextView dateView;

    /**
     * Cached list for tab 2 (Top). Unlike newList it is requested at most once per activity
     * instance, guarded by topLoadStarted.
     */
    public ArrayList topList;

    public TextView clockView;

    /**
     * Set in onCreate after the lite and non-lite branches. startReload checks it for null because
     * a layout may lack the button.
     */
    public View reloadButton;

    /**
     * Carries the delayed step of startReload. onPause leaves it alone, so a pending reload step
     * still runs while the activity is paused; onDestroy clears it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Main-looper handler whose pending callbacks and messages are dropped in onDestroy together
     * with the other two handlers.
     */
    public final Handler lateHandler = new Handler(Looper.getMainLooper());

    /**
     * Index 0, 1 or 2 into tabViews and into each array of tab ids: 0 is continue watching, 1 is
     * New, 2 is Top. It must stay in that range, because updateTabFocus and updateFocusLinks index
     * three-element arrays with it.
     */
    public int selectedTab = 0;

    /**
     * Filled in onCreate only when the layout has the cw_head header, so every entry can be null.
     * tabViews[0] == null serves as the "no tabs" signal in updateTabFocus and updateFocusLinks.
     */
    public final TextView[] tabViews = new TextView[3];

    /**
     * Set before the Top loader thread starts, so a second refreshTab on tab 2 does not start a
     * second thread while topList is still null.
     */
    public boolean topLoadStarted = false;

    /**
     * This array and the four below it are parallel: index i in each one names a part of the same
     * poster card. All five must keep the same length and order, because the row painters read
     * them with one shared index.
     */
    public final int[] posterIds = {
        R.id.poster1, R.id.poster2, R.id.poster3, R.id.poster4
    };

    public final int[] posterImageIds = {
        R.id.poster1_img, R.id.poster2_img, R.id.poster3_img, R.id.poster4_img
    };

    public final int[] posterTitleIds = {
        R.id.poster1_title, R.id.poster2_title, R.id.poster3_title, R.id.poster4_title
    };

    public final int[] posterSubIds = {
        R.id.poster1_sub, R.id.poster2_sub, R.id.poster3_sub, R.id.poster4_sub
    };

    public final int[] posterBarIds = {
        R.id.poster1_bar, R.id.poster2_bar, R.id.poster3_bar, R.id.poster4_bar
    };

    /**
     * Dedicated to the match carousel, so onPause can remove carouselTick without touching other
     * pending work.
     */
    public final Handler carouselHandler = new Handler(Looper.getMainLooper());

    /**
     * Match entries read by showMatch as ItemInfo2. onResume schedules the carousel only when this
     * holds more than one entry.
     */
    public List matches = new ArrayList<>();

    /**
     * Index of the match last shown by showMatch. It is written only after the bounds check there
     * passes.
     */
    public int matchIndex = 0;

    /**
     * Posted on carouselHandler 7000 ms after each resume, and removed in onPause.
     */
    public final HomeClockUpdater carouselTick = new HomeClockUpdater(this, 0);

    /**
     * Run once in onCreate, directly after clockView and dateView are bound.
     */
    public final HomeClockUpdater matchUpdateTick = new HomeClockUpdater(this, 1);

    /**
     * Keeps at most the first two space-separated words. For example, "Alpha Beta Gamma" becomes
     * "Alpha Beta" and "Alpha Beta" is returned unchanged. Splitting on a single space keeps empty
     * tokens, so "Alpha  Beta" (two spaces) has three parts and becomes "Alpha " with a trailing
     * space. Null becomes an empty string.
     */
    public static String shortenTeamName(String fullName) {
        if (fullName == null) {
            return "";
        }
        String[] parts = fullName.split(" ");
        if (parts.length > 2) {
            return parts[0] + " " + parts[1];
        } else {
            return fullName;
        }
    }

    /**
     * Static entry point that takes the activity explicitly. Order matters: the profile disc is
     * redrawn first, then newList is dropped so refreshTab reloads the New row for the new profile
     * (topList is kept). Finally a toast shows the profile label from
     * EngineHelper.getProfileLabel.
     */
    public static void onProfileChanged(HomeActivity home) {
        home.updateProfileButton();
        home.newList = null;
        home.refreshTab();
        Toast.makeText(home, home.getString(R.string.profiles_now, EngineHelper.getProfileLabel(home, CatalogUtil.getCurrentProfile())), Toast.LENGTH_SHORT).show();
    }

    /**
     * Paints tab 1 or 2 from a list of PlaybackInfo; every element is cast to that type. On an
     * empty list it hides the row, shows the tab-specific empty text and makes every poster
     * unfocusable. Otherwise it fills up to four cards in list order; extra items beyond four are
     * ignored. Both paths finish in updateFocusLinks so navigation skips posters that cannot take
     * focus.
     */
    public final void renderRow(List items, boolean isNew) {
        View row = findViewById(R.id.cw_row);
        TextView empty = (TextView) findViewById(R.id.cw_empty);
        if (items.isEmpty()) {
            if (row != null) {
                row.setVisibility(View.GONE);
            }
            if (empty != null) {
                empty.setText(isNew ? R.string.home_new_empty : R.string.home_top_empty);
                empty.setVisibility(View.VISIBLE);
            }
            // Unfocusable posters are what updateFocusLinks reads as "no row", so the navigation
            // bar and tabs link past the hidden row.
            for (int id : posterIds) {
                View c = findViewById(id);
                if (c != null) {
                    c.setFocusable(false);
                }
            }
            updateFocusLinks();
            return;
        }
        if (row != null) {
            row.setVisibility(View.VISIBLE);
        }
        if (empty != null) {
            empty.setVisibility(View.GONE);
        }
        for (int i = 0; i < posterIds.length; i++) {
            View card = findViewById(posterIds[i]);
            if (card == null) {
                continue;
            }
            // Unused slots are INVISIBLE rather than GONE, so the filled cards keep their
            // positions in the row, and they are made unfocusable so D-pad moves cannot land on
            // blank space.
            if (i >= items.size()) {
                card.setVisibility(View.INVISIBLE);
                card.setFocusable(false);
                continue;
            }
            final PlaybackInfo item = (PlaybackInfo) items.get(i);
            card.setVisibility(View.VISIBLE);
            card.setFocusable(true);
            card.setClipToOutline(true);
            // These tabs never show the live badge. It is hidden here because
            // refreshContinueWatching may have shown it on the same card earlier.
            View liveBadge = card.findViewWithTag("live");
            if (liveBadge != null) {
                liveBadge.setVisibility(View.GONE);
            }
            TextView titleView = (TextView) findViewById(posterTitleIds[i]);
            TextView subView = (TextView) findViewById(posterSubIds[i]);
            ProgressBar bar = (ProgressBar) findViewById(posterBarIds[i]);
            // The progress bar is only meaningful for continue watching, so a bar left visible by
            // tab 0 is hidden here.
            if (bar != null) {
                bar.setVisibility(View.GONE);
            }
            ImageView img = (ImageView) findViewById(posterImageIds[i]);
            if (titleView != null) {
                titleView.setText(item.title);
            }
            if (subView != null) {
                // flags == 1 gives the movie badge and any other value the series badge; for the
                // New tab a middle dot and the "new" label are appended. For example, a series
                // item on tab 1 reads "<series badge> · <new badge>".
                subView.setText((item.flags == 1 ? getString(R.string.search_badge_movie) : getString(R.string.search_badge_series))
                    + (isNew ? " \u00b7 " + getString(R.string.home_badge_new) : ""));
            }
            if (img != null) {
                String url = item.author;
                // Target decode width in pixels: one sixth of the screen width that onCreate
                // stores in AppState.selectedIndex, 240 when that is not positive, and never below
                // 160. For example, a 1920-pixel width gives 320 by 198 (320 × 0.62 = 198.4,
                // truncated), and a 600-pixel width gives 100, raised to 160, which gives 160 by
                // 99.
                int half = Math.max(160, AppState.selectedIndex > 0 ? AppState.selectedIndex / 6 : 240);
                int h = (int) (half * 0.62F);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The URL passes through MetadataLoader.resizeTmdbImageUrl with the screen width.
                // The placeholder drawable covers both loading and failure, so a card never shows
                // the image of a previous item.
                Glide.with(this).load(MetadataLoader.resizeTmdbImageUrl(AppState.selectedIndex, url, false)).override(half, h)
                     .centerCrop()
                     .placeholder(R.drawable.poster_placeholder)
                     .error(R.drawable.poster_placeholder)
                     .into(img);
            }
            // The click listener captures this card's item, so each tap opens the entry painted at
            // that moment; the next render replaces it.
            card.setOnClickListener(new ActionClickListener(4, this, item));
        }
        // Runs after every visibility and focusability change above, because the navigation links
        // depend on them.
        updateFocusLinks();
    }

    /**
     * The work is posted to the hero view, so FocusLinkTask runs after the current layout pass,
     * with the button ids, the card ids and the relayout flag. Nothing happens when the layout has
     * no hero view.
     */
    public final void applyHeroLayout(boolean relayout) {
        int[] buttonIds = {R.id.btn_settings, R.id.btn_reload, R.id.btn_theme, R.id.btn_profile, R.id.btn_search};
        int[] cardIds = {R.id.card_netflix, R.id.card_shahid, R.id.card_arabic, R.id.card_hbo, R.id.card_apple,
                R.id.card_amazon, R.id.card_tod, R.id.card_turkdub, R.id.card_turksub};
        View hero = findViewById(R.id.hero);
        if (hero == null) {
            return;
        }
        hero.post(new FocusLinkTask(this, buttonIds, relayout, cardIds));
    }

    /**
     * Forwards one of two launch requests to PlayerActivity. The history request needs both
     * INITIAL_HISTORY and a channel id above zero (-1 means absent), and it returns so the VOD
     * check is skipped. After forwarding, the intent is replaced by a copy with its extras
     * cleared, so a later call with the same intent finds no request and does not launch the
     * player again.
     */
    public final void handleInitialIntent() {
        if (getIntent().getBooleanExtra("INITIAL_HISTORY", false)
                && getIntent().getIntExtra("INITIAL_HISTORY_CHN_ID", -1) > 0) {
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("INITIAL_MODE", getIntent().getIntExtra("INITIAL_MODE", 0));
            intent.putExtra("INITIAL_HISTORY", true);
            intent.putExtra("INITIAL_HISTORY_CHN_ID", getIntent().getIntExtra("INITIAL_HISTORY_CHN_ID", -1));
            startActivity(intent);
            setIntent(new Intent(getIntent()).replaceExtras((Bundle) null));
            return;
        }
        if (getIntent().getIntExtra("INITIAL_VOD_ID", -1) > 0) {
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("INITIAL_MODE", 1);
            intent.putExtra("INITIAL_VOD_ID", getIntent().getIntExtra("INITIAL_VOD_ID", -1));
            startActivity(intent);
            setIntent(new Intent(getIntent()).replaceExtras((Bundle) null));
        }
    }

    /**
     * The spin turns around the button's own center for 600 ms; a repeat count of 1 makes it play
     * twice, 1200 ms in total. The reload step, HomeActionRunnable code 18, is posted on
     * mainHandler at 700 ms, while the spin is still running.
     */
    public final void startReload() {
        Animation spin = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        spin.setDuration(600L);
        spin.setRepeatCount(1);
        View reload = this.reloadButton;
        if (reload != null) {
            reload.startAnimation(spin);
        }
        Toast.makeText(this, getString(R.string.reloading), Toast.LENGTH_SHORT).show();
        mainHandler.postDelayed(new HomeActionRunnable(this, 18), 700L);
    }

    /**
     * Opens the player on the given mode with no category, unlike openCategory.
     */
    public final void openMode(int mode) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("INITIAL_MODE", mode);
        startActivity(intent);
    }

    /**
     * Returns a new drawable on each call, because one drawable instance carries state and bounds
     * for one view; the dialogs call this once per button. Focused and pressed share the outlined
     * look, with a 6 dp radius and a 2 dp white stroke. The empty state set is added last because
     * StateListDrawable uses the first matching entry, and an empty set matches any state.
     */
    public final StateListDrawable createButtonBackground() {
        float d = getResources().getDisplayMetrics().density;
        float radius = 6 * d;

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(-14011072);
        normal.setCornerRadius(radius);

        GradientDrawable focused = new GradientDrawable();
        focused.setColor(-14059009);
        focused.setStroke((int)(2 * d), 0xFFFFFFFF);
        focused.setCornerRadius(radius);

        StateListDrawable sel = new StateListDrawable();
        sel.addState(new int[]{android.R.attr.state_focused}, focused);
        sel.addState(new int[]{android.R.attr.state_pressed}, focused);
        sel.addState(new int[]{}, normal);
        return sel;
    }

    public final void showSettingsMenu() {
        // The sel array has sixteen label ids, and the loop below relies on that count.
        boolean lite = EngineHelper.isLiteMode(this);
        int[] sel = {R.string.settings_sub_info, R.string.settings_reload, R.string.settings_order, R.string.settings_theme,
            R.string.settings_clear_history, R.string.settings_clear_fav, R.string.settings_change_code, R.string.settings_about,
            R.string.settings_diag, R.string.settings_update, R.string.settings_language, R.string.settings_weaknet, R.string.settings_kids,
            R.string.settings_remote, R.string.settings_font, R.string.settings_profiles};
        // showIdx records the original index of each row that is shown, in display order, and is
        // handed to the dispatcher with the dialog. Hidden entries therefore do not shift the
        // meaning of later rows. For example, in lite mode entry 3 is skipped, so the fourth row
        // shown has showIdx value 4.
        ArrayList<Integer> showIdx = new ArrayList<>();
        ArrayList<CharSequence> labels = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            if (lite && (i == 3 || i == 13)) continue; // 3 = theme, 13 = remote
            // Entry 12 is dropped in car mode, and entry 15 is dropped when this instance is the
            // car home activity.
            if (i == 12 && EngineHelper.isCarMode(this)) continue;
            if (i == 15 && this instanceof CarHomeActivity) continue;
            showIdx.add(Integer.valueOf(i));
            labels.add(getString(sel[i]));
        }
        showChoiceDialog(getString(R.string.settings_title), labels.toArray(new CharSequence[0]), new EventDispatcher(14, this, showIdx));
    }

    /**
     * The category name is sent as INITIAL_CAT_HINT only when it is non-null; a null name leaves
     * that extra unset.
     */
    public final void openCategory(int mode, int catId, String catName) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("INITIAL_MODE", mode);
        intent.putExtra("INITIAL_CAT_ID", catId);
        if (catName != null) {
            intent.putExtra("INITIAL_CAT_HINT", catName);
        }
        startActivity(intent);
    }

    /**
     * The base context is wrapped before any resource is read, so strings and layouts in this
     * activity resolve through the context that AppHelper.wrapLocale returns, given entry 2 of
     * AppHelper.FONT_SCALES.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(AppHelper.wrapLocale(base,
            AppHelper.FONT_SCALES[2]));
    }

    /**
     * Loads url + "/preview" into the badge, with transparent placeholder and error images. A null
     * or empty URL clears the image, so a badge from the previously shown match does not remain.
     */
    public final void loadBadge(ImageView view, String url) {
        if (url != null && !url.isEmpty()) {
            Glide.with(this).load(url.concat("/preview"))
                    .placeholder(android.R.color.transparent)
                    .error(android.R.color.transparent)
                    .into(view);
            return;
        }
        view.setImageDrawable(null);
    }

    // Returns the id of the visible, focusable view whose horizontal center is closest to the anchor's.
    public final int findNearestHorizontal(View anchor, int[] candidateIds, int fallbackId) {
        // One array is reused for every getLocationOnScreen call; each call overwrites it with x
        // at index 0 and y at index 1.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorCenter = anchor.getWidth() / 2 + location[0];
        // The fallback id is returned when no candidate is non-null, visible and focusable.
        int result = fallbackId;
        int best = Integer.MAX_VALUE;
        for (int id : candidateIds) {
            View candidate = findViewById(id);
            if (candidate != null && candidate.getVisibility() == View.VISIBLE && candidate.isFocusable()) {
                candidate.getLocationOnScreen(location);
                int distance = Math.abs(candidate.getWidth() / 2 + location[0] - anchorCenter);
                // Strict less-than keeps the earlier candidate on a tie. For example, with the
                // anchor center at x = 500 and candidate centers at 420 and 580, both are 80 away
                // and the first id in candidateIds wins.
                if (distance < best) {
                    result = id;
                    best = distance;
                }
            }
        }
        return result;
    }

    /**
     * Marks only the active tab as selected, which picks the filled pill from its state list.
     * Then, only when tabs exist, every app card's down link and every poster's up link point at
     * the active tab, so vertical moves pass through the tab the row is showing.
     */
    public final void updateTabFocus() {
        int[] tabIds = {R.id.home_tab_cw, R.id.home_tab_new, R.id.home_tab_top};
        for (int t = 0; t < 3; t++) {
            if (tabViews[t] != null) tabViews[t].setSelected(t == selectedTab);
        }
        // Poster cards UP-edge follows the active tab.
        int activeTab = tabIds[selectedTab];
        if (tabViews[0] != null) {
            int[] cards = {R.id.card_netflix, R.id.card_shahid, R.id.card_arabic,
                    R.id.card_hbo, R.id.card_apple, R.id.card_amazon, R.id.card_tod, R.id.card_turkdub, R.id.card_turksub};
            for (int id : cards) {
                View c = findViewById(id); if (c != null) c.setNextFocusDownId(activeTab);
            }
            for (int id : posterIds) {
                View p = findViewById(id); if (p != null) p.setNextFocusUpId(activeTab);
            }
        }
    }

    // Wires dpad links for the tabs, posters, and bottom bar shifting when content changes.
    public final void updateFocusLinks() {
        final int[] navIds = {
            R.id.nav_radio, R.id.nav_kids, R.id.nav_youtube,
            R.id.nav_series, R.id.nav_movies, R.id.nav_channels
        };
        final int[] navTargetIndex = {0, 0, 1, 2, 2, 3}; // nav slot -> which poster it should reach up to
        // Scans the posters in order for the first and last index that is non-null, focusable and
        // visible. Both stay at -1 when none qualifies.
        int firstPoster = -1, lastPoster = -1;
        for (int i = 0; i < posterIds.length; i++) {
            View p = findViewById(posterIds[i]);
            boolean usable = p != null && p.isFocusable() && p.getVisibility() == View.VISIBLE;
            if (usable) {
                if (firstPoster < 0) {
                    firstPoster = i;
                }
                lastPoster = i;
            }
        }
        // The row counts as present when at least one poster can take focus.
        final boolean hasRow = lastPoster >= 0;
        // With tabs, the fallback up target is the active tab's id; without tabs it is the first
        // app card.
        int tabTarget = tabViews[0] != null
            ? new int[]{R.id.home_tab_cw, R.id.home_tab_new, R.id.home_tab_top}[selectedTab]
            : R.id.card_netflix;
        for (int n = 0; n < navIds.length; n++) {
            View nav = findViewById(navIds[n]);
            if (nav == null) {
                continue;
            }
            // navTargetIndex is clamped to the last usable poster. For example, with two posters
            // filled, lastPoster is 1 and nav_channels (slot 5, target 3) goes up to poster index
            // min(3, 1) = 1. With no row, up goes to tabTarget instead.
            final int target = hasRow ? posterIds[Math.min(navTargetIndex[n], lastPoster)] : tabTarget;
            nav.setNextFocusUpId(target);
        }
        for (TextView tv : tabViews) {
            if (tv == null) {
                continue;
            }
            // With no usable poster, down from a tab skips the empty row and lands on
            // nav_channels. Otherwise the link is set in a runnable posted to the tab, which runs
            // after layout.
            if (firstPoster < 0) {
                tv.setNextFocusDownId(R.id.nav_channels);
            } else {
                final TextView tab = tv;
                tv.post(new TaggedRunnable(16, this, tab));
            }
        }
    }

    /**
     * Runs only on API 33 and later, where the notification permission is requested at runtime. A
     * result other than 0 (PERMISSION_GRANTED) means it is not granted. The notif_asked flag in
     * the "car" preferences is written before the request, so the prompt is issued at most once
     * per install even if the user dismisses it. Request code 4101 and any thrown exception are
     * ignored here.
     */
    public final void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                if (checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                    SharedPreferences prefs = getSharedPreferences("car", 0);
                    if (!prefs.getBoolean("notif_asked", false)) {
                        prefs.edit().putBoolean("notif_asked", true).apply();
                        requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 4101);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    // Shows a focusable list dialog; the binder receives the index of the chosen entry.
    public final void showChoiceDialog(String title, CharSequence[] items, ItemBinder listener) {
        float d = getResources().getDisplayMetrics().density;
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding((int)(22*d), (int)(18*d), (int)(22*d), (int)(10*d));

        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(17);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setPadding(0, 0, 0, (int)(12*d));
        container.addView(titleView);

        // One-element holder so the item and close listeners, which are created before the dialog
        // exists, can reach it once it is assigned below.
        final AlertDialog[] dialogRef = new AlertDialog[1];
        // Holder for the first item row, which gets the posted first-row runnable after the dialog
        // is shown.
        TextView[] firstBtn = new TextView[1];

        for (int i = 0; i < items.length; i++) {
            TextView item = new TextView(this);
            item.setText(items[i]);
            // In right-to-left locales the row text is forced to right-to-left direction.
            if (AppHelper.isRtl(this)) {
                item.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
            item.setTextColor(0xFFFFFFFF);
            item.setTextSize(15);
            item.setPadding((int)(14*d), (int)(12*d), (int)(14*d), (int)(12*d));
            item.setBackground(createButtonBackground());
            item.setFocusable(true);
            item.setFocusableInTouchMode(true);
            item.setClickable(true);
            // Each listener captures its own row index i, which the ItemBinder receives on click.
            item.setOnClickListener(new DialogClickListener(dialogRef, listener, i, 0));
            item.setOnTouchListener(new ClickFeedbackListener(1));

            container.addView(item);
            if (i == 0) {
                firstBtn[0] = item;
            }
        }

        TextView closeText = new TextView(this);
        closeText.setText(getString(R.string.close));
        closeText.setTextColor(0xFFCCCCCC);
        closeText.setTextSize(14);
        closeText.setGravity(Gravity.END);
        closeText.setPadding((int)(14*d), (int)(14*d), (int)(14*d), 0);
        closeText.setFocusable(true);
        closeText.setFocusableInTouchMode(true);
        closeText.setClickable(true);
        closeText.setBackground(createButtonBackground());
        // The close row is always added, even when items is empty. In that case firstBtn stays
        // null and no first-row runnable is posted.
        closeText.setOnClickListener(new DialogDismissListener(dialogRef, 1));
        closeText.setOnTouchListener(new ClickFeedbackListener(2));

        container.addView(closeText);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(container);

        // The dialog is built around the scroll view, so a long list such as the settings menu can
        // scroll on small screens.
        dialogRef[0] = new AlertDialog.Builder(this)
            .setView(scroll)
            .create();
        dialogRef[0].show();

        TextView first = firstBtn[0];
        if (first != null) {
            // Posted rather than run directly, so it runs after the shown dialog's views are
            // attached.
            first.post(new ViewActionRunnable(first, 0));
        }
    }

    /**
     * A missing view is ignored, so layouts without some cards or navigation items still start.
     */
    public final void setClickAction(int viewId, Runnable action) {
        View v = findViewById(viewId);
        if (v != null) {
            v.setOnClickListener(new RunnableClickListener(2, action));
        }
    }

    public final void showMatch(int index) {
        // Indices at or past the end are ignored and leave matchIndex unchanged.
        if (index >= matches.size()) {
            return;
        }
        // The badge uses match.enabled to choose between the live text and the today text. The
        // team names come from match.key and match.description, shortened by shortenTeamName.
        this.matchIndex = index;
        ItemInfo2 match = (ItemInfo2) matches.get(index);
        ((TextView) findViewById(R.id.match_badge))
                .setText(getString(match.enabled ? R.string.live_now : R.string.home_today_badge));
        ((TextView) findViewById(R.id.match_home_name)).setText(shortenTeamName(match.key));
        ((TextView) findViewById(R.id.match_away_name)).setText(shortenTeamName(match.description));
        TextView timeView = (TextView) findViewById(R.id.match_time);
        // The time text is blank for a live match. It is visible only when the match is not live
        // and match.name is non-empty.
        timeView.setText(match.enabled || match.name == null ? "" : match.name);
        timeView.setVisibility(!match.enabled && match.name != null && !match.name.isEmpty()
                ? View.VISIBLE : View.GONE);
        TextView leagueView = (TextView) findViewById(R.id.match_league);
        leagueView.setText(match.url != null ? match.url : "");
        // The two badge images come from match.label and match.tag; null or empty values clear
        // them.
        loadBadge((ImageView) findViewById(R.id.match_home_badge), match.label);
        loadBadge((ImageView) findViewById(R.id.match_away_badge), match.tag);
        LinearLayout dots = (LinearLayout) findViewById(R.id.match_dots);
        float d = getResources().getDisplayMetrics().density;
        // One dot per child of match_dots: the child at the shown index gets the highlight color
        // and the rest get the other color. The dot count comes from the layout, not from
        // matches.size().
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? -1754827 : 1442840575);
            dots.getChildAt(i).setBackground(dot);
        }
        // The team block is reset to transparent and faded in over 350 ms each time a match is
        // shown.
        View teams = findViewById(R.id.match_teams);
        teams.setAlpha(0.0F);
        teams.animate().alpha(1.0F).setDuration(350L).start();
    }

    public final void showThemeDialog() {
        float d = getResources().getDisplayMetrics().density;
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        // Paddings in pixels from density: 22 dp on the sides, 18 dp on top and 10 dp at the
        // bottom. The same values are reused as the message's vertical padding and the cancel
        // button's end margin.
        int side = (int) (22 * d);
        int top = (int) (18 * d);
        int bottom = (int) (d * 10);
        container.setPadding(side, top, side, bottom);
        TextView titleView = new TextView(this);
        titleView.setText(getString(R.string.theme_title));
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(17);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        container.addView(titleView);
        TextView messageView = new TextView(this);
        messageView.setText(getString(R.string.theme_try_msg));
        messageView.setTextColor(0xFFCCCCCC);
        messageView.setTextSize(14);
        messageView.setPadding(0, bottom, 0, top);
        container.addView(messageView);
        LinearLayout buttonRow = new LinearLayout(this);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.END);
        container.addView(buttonRow);
        final AlertDialog[] dialogRef = new AlertDialog[1];
        Button cancelButton = new Button(this);
        cancelButton.setText(getString(R.string.cancel));
        cancelButton.setTextColor(0xFFFFFFFF);
        cancelButton.setBackground(createButtonBackground());
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMarginEnd(bottom);
        cancelButton.setLayoutParams(params);
        cancelButton.setOnClickListener(new DialogDismissListener(dialogRef, 0));
        buttonRow.addView(cancelButton);
        Button tryButton = new Button(this);
        tryButton.setText(getString(R.string.theme_try_btn));
        tryButton.setTextColor(0xFFFFFFFF);
        tryButton.setBackground(createButtonBackground());
        // The try button receives the dialog holder, so its listener can reach the dialog once it
        // is assigned below.
        tryButton.setOnClickListener(new ActionClickListener(5, this, dialogRef));
        buttonRow.addView(tryButton);
        dialogRef[0] = new AlertDialog.Builder(this).setView(container).create();
        dialogRef[0].show();
        // Posted to the try button, so it runs after the dialog is shown and laid out.
        tryButton.post(new TaskRunner2(tryButton, 3));
    }

    // Appends one diagnostics line: label, then whether the server reply is usable.
    public final void appendDiagLine(StringBuilder builder, String label, String reply) {
        builder.append(label);
        builder.append(": ");
        // A null or empty reply gives the no-reply text. A reply whose trimmed text starts with
        // neither '[' nor '{' gives the invalid text.
        if (reply != null && !reply.isEmpty()) {
            if (!reply.trim().startsWith("[") && !reply.trim().startsWith("{")) {
                builder.append(getString(R.string.diag_invalid));
            } else {
                int length;
                try {
                    // Only arrays are counted; objects and arrays that fail to parse count as 0,
                    // so no item count is appended. For example, "[1,2,3]" gives length 3 and the
                    // line reads "✓ " plus the items text for 3.
                    if (reply.trim().startsWith("[")) {
                        length = new JSONArray(reply).length();
                    } else {
                        length = 0;
                    }
                } catch (Exception e) {
                    length = 0;
                }
                // A reply that contains the text "status":10 counts as rejected unless it also
                // contains "status":101. The match is on the substring, so "status":100 also
                // counts as rejected. A rejected reply is quoted, truncated to its first 80
                // characters.
                if (reply.contains("\"status\":10") && !reply.contains("\"status\":101")) {
                    builder.append(getString(R.string.diag_rejected));
                    builder.append(reply.length() > 80 ? reply.substring(0, 80) : reply);
                } else {
                    builder.append("\u2713");
                    builder.append(length > 0 ? " " + getString(R.string.diag_items, Integer.valueOf(length)) : "");
                }
            }
        } else {
            builder.append(getString(R.string.diag_no_reply));
        }
        // Every call ends the line, whatever the branch, so lines stack in the builder.
        builder.append("\n");
    }

    public final void refreshTab() {
        if (selectedTab == 0) {
            // Tab 0 is never cached; it is always rebuilt from the watch history.
            refreshContinueWatching();
            return;
        }
        final boolean isNew = (selectedTab == 1);
        ArrayList cached = isNew ? newList : topList;
        if (cached != null) {
            renderRow(cached, isNew);
            return;
        }
        // Clear the row, then load it in the background (TOP is only requested once).
        renderRow(new ArrayList<>(), isNew);
        if (!isNew && topLoadStarted) {
            return;
        }
        if (!isNew) {
            topLoadStarted = true;
        }
        // The loader thread gets this activity, the isNew flag and the application context.
        Context appContext = getApplicationContext();
        new Thread(new TopListLoader(this, isNew, appContext, 0), "vx-row").start();
    }

    // Paints live continue-watching entries into the poster row.
    public final void refreshContinueWatching() {
        // The history is reloaded only when AppState.prefs is set; otherwise the map already in
        // memory is used.
        if (AppState.prefs != null) {
            AppState.loadWatchHistory();
        }
        ArrayList<PlaybackProgress> active = new ArrayList<>();
        for (PlaybackProgress info : (Collection<PlaybackProgress>) AppState.watchHistory.values()) {
            // Status 0 entries are always kept. Other entries are kept only when bytesDone is over
            // 5000 and isComplete() is false. Null values in the map are skipped.
            if (info != null && (info.status == 0 || (info.bytesDone > 5000L && !info.isComplete()))) {
                active.add(info);
            }
        }
        // Sorted with SwitchComparator code 14 before painting, so the first four entries after
        // sorting fill the cards.
        Collections.sort(active, new SwitchComparator(14));
        View row = findViewById(R.id.cw_row);
        View empty = findViewById(R.id.cw_empty);
        if (active.isEmpty()) {
            if (row != null) {
                row.setVisibility(View.GONE);
            }
            if (empty != null) {
                empty.setVisibility(View.VISIBLE);
            }
            // The empty view's text is set only when it really is a TextView.
            if (empty instanceof TextView) {
                ((TextView) empty).setText(R.string.cw_empty);
            }
            for (int id : posterIds) {
                View card = findViewById(id);
                if (card != null) {
                    card.setFocusable(false);
                }
            }
            updateFocusLinks();
            return;
        }
        if (row != null) {
            row.setVisibility(View.VISIBLE);
        }
        if (empty != null) {
            empty.setVisibility(View.GONE);
        }
        for (int i = 0; i < posterIds.length; i++) {
            View card = findViewById(posterIds[i]);
            if (card == null) {
                continue;
            }
            if (i >= active.size()) {
                card.setVisibility(View.INVISIBLE);
                card.setFocusable(false);
                continue;
            }
            final PlaybackProgress info = active.get(i);
            card.setVisibility(View.VISIBLE);
            card.setFocusable(true);
            card.setClipToOutline(true);
            TextView titleView = (TextView) findViewById(posterTitleIds[i]);
            TextView subView = (TextView) findViewById(posterSubIds[i]);
            ImageView img = (ImageView) findViewById(posterImageIds[i]);
            // Status 0 marks a live entry. It shows the tag "live" badge, and it is the one case
            // that uses a fit-centered image below.
            boolean live = (info.status == 0);
            View liveBadge = card.findViewWithTag("live");
            if (liveBadge != null) {
                liveBadge.setVisibility(live ? View.VISIBLE : View.GONE);
            }
            if (titleView != null) {
                // An empty or null title falls back to the short mode label: status 0 live, 1
                // movies, anything else series.
                titleView.setText((info.title != null && !info.title.isEmpty())
                    ? info.title
                    : (info.status == 0 ? getString(R.string.mode_live_short) :
                        (info.status == 1 ? getString(R.string.mode_movies_short) : getString(R.string.mode_series_short))));
            }
            if (subView != null) {
                // Live entries and entries at or below 5000 show "mode · age" from startTime. For
                // example, 3 days and 5 hours ago is 277,200,000 ms, which is at least 172,800,000
                // and so reads as 277,200,000 / 86,400,000 = 3 days ago. Under 1 hour reads as
                // just now, under 24 hours as today and under 48 hours as yesterday.
                if (live || info.bytesDone <= 5000L) {
                    long ago = System.currentTimeMillis() - info.startTime;
                    subView.setText((info.status == 0 ? getString(R.string.mode_live_short) :
                        (info.status == 1 ? getString(R.string.mode_movies_short) : getString(R.string.mode_series_short)))
                        + " \u00b7 "
                        + (ago < 3600000L ? getString(R.string.time_just_now)
                            : ago < 86400000L ? getString(R.string.time_today)
                            : ago < 172800000L ? getString(R.string.time_yesterday)
                            : getString(R.string.time_days_ago, Long.valueOf(ago / 86400000L))));
                } else {
                    // bytesDone divided by 1000 gives the resume point in seconds. For example,
                    // 3,725,000 gives 3725 s and "1:02:05", while 125,000 gives 125 s and "02:05".
                    // Hours appear only from 3600 s up.
                    long totalSec = Math.max(0L, info.bytesDone / 1000L);
                    String fmt = totalSec >= 3600L
                        ? String.format(Locale.US, "%d:%02d:%02d", totalSec / 3600L, (totalSec % 3600L) / 60L, totalSec % 60L)
                        : String.format(Locale.US, "%02d:%02d", totalSec / 60L, totalSec % 60L);
                    subView.setText(getString(R.string.resume_from, fmt));
                }
            }
            ProgressBar bar = (ProgressBar) findViewById(posterBarIds[i]);
            if (bar != null) {
                // The bar appears only for a positive percent; 0 or a negative value hides it.
                int pct = info.getPercent();
                if (pct > 0) {
                    bar.setProgress(pct);
                    bar.setVisibility(View.VISIBLE);
                } else {
                    bar.setVisibility(View.GONE);
                }
            }
            if (img != null) {
                // Live entries use the channel logo (.png) keyed by info.width. Other entries with
                // flags > 0 use the category logo numbered by flags, and the rest use the VOD
                // image (.jpg) keyed by info.width. All three are under AppState.serverUrl.
                String logo = info.status == 0
                    ? UrlBuilder.buildUrl(new StringBuilder().append(AppState.serverUrl).append("/logo/chn/"), ".png", info.width)
                    : (info.flags > 0 ? AppState.serverUrl + "/logo/cat/" + info.flags
                        : UrlBuilder.buildUrl(new StringBuilder().append(AppState.serverUrl).append("/logo/vod/"), ".jpg", info.width));
                int half = Math.max(160, AppState.selectedIndex > 0 ? AppState.selectedIndex / 6 : 240);
                int h = (int) (half * 0.62F);
                // The scale type and the Glide transform are set to match: live logos are
                // fit-centered so they are not cropped, and poster art is center-cropped to fill
                // the card.
                img.setScaleType(live ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
                RequestBuilder<Drawable> request = Glide.with(this).load(logo).override(half, h);
                (live ? request.fitCenter() : request.centerCrop())
                     .placeholder(R.drawable.poster_placeholder)
                     .error(R.drawable.poster_placeholder)
                     .into(img);
            }
            // Listener code 3 with the progress entry, unlike code 4 with a PlaybackInfo in
            // renderRow.
            card.setOnClickListener(new ActionClickListener(3, this, info));
        }
        updateFocusLinks();
    }

    public final void checkStartupPrompt() {
        // When AppState.debugMode is set, it is cleared first so the branch runs once per set.
        // StartupTask then runs 1500 ms later on the application context, and the catalog refresh
        // is skipped for this start.
        if (AppState.debugMode) {
            AppState.debugMode = false;
            final Context app = getApplicationContext();
            new Handler(Looper.getMainLooper()).postDelayed(new StartupTask(app, 2), 1500L);
            return;
        }
        // The catalog refresh is scheduled with HomeActionRunnable code 12 as its callback.
        CatalogUtil.scheduleCatalogRefresh(this, new HomeActionRunnable(this, 12));
    }

    public final void updateProfileButton() {
        View btn = findViewById(R.id.btn_profile);
        TextView face = (TextView) findViewById(R.id.tv_profile);
        // Both the button and its face text must exist; layouts without them skip the update.
        if (btn == null || face == null) {
            return;
        }
        IndexEntry p = CatalogUtil.getCurrentProfile();
        // codePointAt plus Character.toChars takes the whole first code point, so a label starting
        // with a surrogate pair keeps both halves. For example, "ana" shows "A" (uppercased with
        // Locale.ROOT).
        String name = EngineHelper.getProfileLabel(this, p);
        // First glyph of the profile label, or a generic person icon when the profile has no label.
        face.setText(p.label != null && !p.label.trim().isEmpty()
                ? new String(Character.toChars(name.codePointAt(0))).toUpperCase(Locale.ROOT) : "\ud83d\udc64");
        float d = getResources().getDisplayMetrics().density;
        GradientDrawable disc = new GradientDrawable();
        // p.position is used as the fill color of the disc. The focused and pressed ring uses the
        // same fill with a 3 dp white stroke.
        disc.setShape(GradientDrawable.OVAL); disc.setColor(p.position);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL); ring.setColor(p.position); ring.setStroke((int) (3 * d), 0xFFFFFFFF);
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_focused}, ring);
        bg.addState(new int[]{android.R.attr.state_pressed}, ring);
        bg.addState(new int[0], disc);
        btn.setBackground(bg);
        // The label is set as content description, because the button itself shows only one glyph.
        btn.setContentDescription(name);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before any window or content setup when the redirect happens.
        if (CatalogUtil.redirectIfNotVerified(this)) {
            return;
        }
        RemoteServer.attach(this);
        // The no-title feature must be requested before setContentView; Android rejects it after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lite mode turns off window animations for this activity.
        if (EngineHelper.isLiteMode(this)) {
            getWindow().setWindowAnimations(0);
        }
        // CAR MODE: build the car launcher layout instead of the TV/mobile one.
        if (this instanceof CarHomeActivity) {
            // On the car layout the launch extras are handled before the content view is set.
            handleInitialIntent();
            // The screen width stored here is the value that renderRow and refreshContinueWatching
            // use to size posters.
            AppState.selectedIndex = getResources().getDisplayMetrics().widthPixels;
            int carScreenH = getResources().getDisplayMetrics().heightPixels;
            CarHomeActivity car = (CarHomeActivity) this;
            car.setContentView(R.layout.activity_car_home);
            car.getWindow().setBackgroundDrawable(null);
            // Two boolean resources decide whether the system brand mark replaces the logo image
            // (56 dp square, tint and color filter cleared) and whether the car.hasWaze block is
            // built.
            boolean systemRail = car.getResources().getBoolean(R.bool.vx_car_mark);
            car.hasWaze = car.getResources().getBoolean(R.bool.vx_waze);
            float d = car.getResources().getDisplayMetrics().density;
            if (systemRail) {
                ImageView sys = (ImageView) car.findViewById(R.id.car_nav_logo_img);
                sys.setImageResource(R.drawable.car_brand_mark);
                sys.setImageTintList(null);
                sys.clearColorFilter();
                ViewGroup.LayoutParams pl = sys.getLayoutParams();
                pl.width = pl.height = Math.round(56 * d);
                sys.setLayoutParams(pl);
            }
            if (car.hasWaze) {
                car.findViewById(R.id.car_waze).setVisibility(View.VISIBLE);
                car.findViewById(R.id.car_nav_waze).setVisibility(View.VISIBLE);
                View st = car.findViewById(R.id.car_st_tile);
                ViewGroup.LayoutParams sp = st.getLayoutParams();
                sp.width = sp.height = Math.round(168 * d);
                // With car.hasWaze set, the station tile grows to 168 dp, the name gets a 28 dp
                // start margin and a text size of 34 dp given in pixels, and car_all is hidden.
                st.setLayoutParams(sp);
                ((ViewGroup.MarginLayoutParams)
                    ((View) car.findViewById(R.id.car_st_name).getParent())
                    .getLayoutParams()).setMarginStart(Math.round(28 * d));
                ((TextView) car.findViewById(R.id.car_st_name))
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, 34 * d);
                // From here the named views are bound to car fields, which later car calls such as
                // updateNowPlaying can use.
                car.findViewById(R.id.car_all).setVisibility(View.GONE);
            }
            CatalogUtil.autoScaleView(car.findViewById(R.id.car_root));
            car.playbackManager = RadioPlayer.getInstance(car);
            car.greetingText = (TextView) car.findViewById(R.id.car_greeting);
            car.titleText = (TextView) car.findViewById(R.id.car_clock);
            car.backgroundView = car.findViewById(R.id.car_st_tile);
            car.iconView = (ImageView) car.findViewById(R.id.car_st_icon);
            car.logoText = (TextView) car.findViewById(R.id.car_st_initials);
            car.bandText = (TextView) car.findViewById(R.id.car_st_band);
            car.statusText = (TextView) car.findViewById(R.id.car_st_label);
            car.liveBadge = (TextView) car.findViewById(R.id.car_st_live);
            car.nameView = (TextView) car.findViewById(R.id.car_st_name);
            car.subtitleView = (TextView) car.findViewById(R.id.car_st_show);
            car.bars = (CarBars) car.findViewById(R.id.car_bars);
            car.playButton = (ImageView) car.findViewById(R.id.car_play);
            car.favoritesTitle = (TextView) car.findViewById(R.id.car_fav_title);
            car.favoritesContainer = (LinearLayout) car.findViewById(R.id.car_fav_row);
            // The rounded logo background is used only without the system mark, which brings its
            // own image.
            if (!systemRail) {
                car.findViewById(R.id.car_nav_logo).setBackground(
                    CatalogUtil.createRoundedDrawable(car, -13052171, 18.0F, 0));
            }
            // Home is bound as the selected tab with no action. The other tabs get CarHomeAction
            // codes 1 to 6, and code 3 is bound only when car.hasWaze is set.
            car.bindTabButton(R.id.car_nav_home, true, null);
            car.bindTabButton(R.id.car_nav_live, false, new CarHomeAction(car, 1));
            car.bindTabButton(R.id.car_nav_radio, false, new CarHomeAction(car, 2));
            if (car.hasWaze) {
                car.bindTabButton(R.id.car_nav_waze, false, new CarHomeAction(car, 3));
            }
            car.bindTabButton(R.id.car_nav_movies, false, new CarHomeAction(car, 4));
            car.bindTabButton(R.id.car_nav_series, false, new CarHomeAction(car, 5));
            car.bindTabButton(R.id.car_nav_settings, false, new CarHomeAction(car, 6));
            car.findViewById(R.id.car_hero).setBackground(
                CatalogUtil.createRoundedDrawable(car, -15787219, 28.0F, -15062976));
            car.liveBadge.setBackground(CatalogUtil.createRoundedDrawable(car, -12971496, 12.0F, 0));
            View btnPrev = car.findViewById(R.id.car_prev);
            View btnNext = car.findViewById(R.id.car_next);
            View btnAll = car.findViewById(R.id.car_all);
            btnPrev.setBackground(CatalogUtil.createStateDrawable(car, -15063496, -14009774, 100.0F, 0));
            btnNext.setBackground(CatalogUtil.createStateDrawable(car, -15063496, -14009774, 100.0F, 0));
            car.playButton.setBackground(CatalogUtil.createStateDrawable(car, -13052171, -8395014, 100.0F, 0));
            btnAll.setBackground(CatalogUtil.createStateDrawable(car, 0, -15523793, 32.0F, -14009774));
            // Click codes 0 to 3 and 7 go to the transport and list buttons; codes 4 to 6 are used
            // only for the car.hasWaze buttons below.
            btnPrev.setOnClickListener(new CarHomeClickListener(car, 0));
            btnNext.setOnClickListener(new CarHomeClickListener(car, 1));
            car.playButton.setOnClickListener(new CarHomeClickListener(car, 2));
            btnAll.setOnClickListener(new CarHomeClickListener(car, 3));
            car.findViewById(R.id.car_fav_all).setOnClickListener(new CarHomeClickListener(car, 7));
            CarBars bars = car.bars;
            // The bar fields are assigned directly, then invalidate asks the view to redraw with
            // them.
            bars.barCount = 36; bars.barWidth = 6.0F; bars.barSpacing = 5.0F; bars.playedRatio = 0.6F; bars.invalidate();
            if (car.hasWaze) {
                car.titleView = (TextView) car.findViewById(R.id.car_waze_sub);
                car.footerText = (TextView) car.findViewById(R.id.car_waze_open_text);
                car.footerView = car.findViewById(R.id.car_waze_places);
                car.headerView = car.findViewById(R.id.car_waze_hint);
                car.findViewById(R.id.car_waze).setBackground(
                    CatalogUtil.createRoundedDrawable(car, -15787219, 28.0F, -15062976));
                car.findViewById(R.id.car_waze_tile).setBackground(
                    CatalogUtil.createRoundedDrawable(car, -13382401, 18.0F, 0));
                View openBtn = car.findViewById(R.id.car_waze_open);
                View homeBtn = car.findViewById(R.id.car_waze_home);
                View workBtn = car.findViewById(R.id.car_waze_work);
                openBtn.setBackground(CatalogUtil.createStateDrawable(car, -13382401, -7609345, 20.0F, 0));
                homeBtn.setBackground(CatalogUtil.createStateDrawable(car, -15063496, -14009774, 18.0F, 0));
                workBtn.setBackground(CatalogUtil.createStateDrawable(car, -15063496, -14009774, 18.0F, 0));
                openBtn.setOnClickListener(new CarHomeClickListener(car, 4));
                homeBtn.setOnClickListener(new CarHomeClickListener(car, 5));
                workBtn.setOnClickListener(new CarHomeClickListener(car, 6));
            }
            // Seed the player from the last session: the favorites list if the last station is a favorite, else the recent list.
            RadioPlayer rp = car.playbackManager;
            // Seeding happens only when the player has no current station. When the most recent
            // station's url matches a favorite, the favorites list is used at that index. For
            // example, a match at favorites index 2 gives a copy of favorites with index 2.
            // Without a match, the recent list is used from 0. With no recent entries, the
            // favorites list is used from 0, and with neither list the player is left untouched.
            if (rp.getCurrentStation() == null) {
                Context ctx = rp.context;
                ArrayList favorites = AppHelper.loadList(ctx, "favorites");
                ArrayList recent = AppHelper.loadList(ctx, "recent");
                if (!recent.isEmpty()) {
                    StreamInfo last = (StreamInfo) recent.get(0);
                    int favIdx = -1;
                    for (int i = 0; i < favorites.size(); i++) {
                        if (((StreamInfo) favorites.get(i)).url.equals(last.url)) { favIdx = i; break; }
                    }
                    if (favIdx >= 0) {
                        rp.stations = new ArrayList<>(favorites); rp.index = favIdx;
                    } else {
                        rp.stations = new ArrayList<>(recent); rp.index = 0;
                    }
                } else if (!favorites.isEmpty()) {
                    rp.stations = new ArrayList<>(favorites); rp.index = 0;
                }
            }
            // On the car path this asks unconditionally, unlike the standard path, which asks only
            // in car mode with lite mode on.
            car.requestNotificationPermission();
            View primer = car.playButton;
            primer.post(new TaskRunner2(primer, 6));
            // Runs before returning, so the car path skips the whole standard setup below.
            checkStartupPrompt();
            return;
        }
        // On the standard layout the content view is set first, and then the launch extras are
        // handled.
        setContentView(R.layout.activity_home);
        handleInitialIntent();
        AppState.selectedIndex = getResources().getDisplayMetrics().widthPixels;
        int screenH = getResources().getDisplayMetrics().heightPixels;

        // 1. Clock
        clockView = (TextView) findViewById(R.id.tv_clock);
        dateView  = (TextView) findViewById(R.id.tv_date);
        // Run only after clockView and dateView are bound.
        matchUpdateTick.run();

        // 2. Bottom Navigation Actions
        setClickAction(R.id.nav_channels, new HomeActionRunnable(this, 7));
        setClickAction(R.id.nav_movies, new HomeActionRunnable(this, 0));
        setClickAction(R.id.nav_series, new HomeActionRunnable(this, 3));
        setClickAction(R.id.nav_radio, new HomeActionRunnable(this, 4));
        setClickAction(R.id.nav_kids, new HomeActionRunnable(this, 5));
        setClickAction(R.id.nav_youtube, new HomeActionRunnable(this, 6));

        // 3. App & Box Logos launch
        setClickAction(R.id.card_netflix, new HomeActionRunnable(this, 8));
        setClickAction(R.id.card_shahid, new HomeActionRunnable(this, 9));
        setClickAction(R.id.card_arabic, new HomeActionRunnable(this, 10));
        setClickAction(R.id.card_hbo, new HomeActionRunnable(this, 11));
        setClickAction(R.id.card_apple, new HomeActionRunnable(this, 13));
        setClickAction(R.id.card_amazon, new HomeActionRunnable(this, 17));
        setClickAction(R.id.card_tod, new HomeActionRunnable(this, 19));
        setClickAction(R.id.card_turkdub, new HomeActionRunnable(this, 20));
        setClickAction(R.id.card_turksub, new HomeActionRunnable(this, 21));

        // Runs before the tabs are built, so tabViews is still all null. updateFocusLinks
        // therefore links the navigation bar up to the posters or, with no row, to the first app
        // card; updateTabFocus later adjusts the links.
        refreshContinueWatching();

        // The match block is skipped on LITE.
        if (!EngineHelper.isLiteMode(this)) {
            // The match block's wiring, the hero layout and its background thread
            // (HomeActionRunnable code 15) run only when the layout contains match_block.
            if (findViewById(R.id.match_block) != null) {
                View schedBtn = findViewById(R.id.btn_schedule);
                if (schedBtn != null) {
                    schedBtn.setOnClickListener(new HomeClickListener(this, 2));
                }
                applyHeroLayout(false);
                new Thread(new HomeActionRunnable(this, 15)).start();
            }
        } else {
            // LITE: drop the hero art, YouTube and the theme button, and relink focus around the gaps.
            ImageView heroArt = findViewById(R.id.hero_art);
            if (heroArt != null) { heroArt.setImageDrawable(null); heroArt.setVisibility(View.GONE); }
            View youtube = findViewById(R.id.nav_youtube);
            if (youtube != null) youtube.setVisibility(View.GONE);
            LinearLayout bottomNav = findViewById(R.id.bottom_nav);
            // A weight sum of 5 lets the five remaining navigation items fill the bar once the
            // YouTube entry is gone.
            if (bottomNav != null) bottomNav.setWeightSum(5);
            View navKids = findViewById(R.id.nav_kids);
            View navSeries = findViewById(R.id.nav_series);
            // Kids and series become direct left/right neighbours across the hidden entry, and
            // poster2's down link goes to kids.
            if (navKids != null) navKids.setNextFocusRightId(R.id.nav_series);
            if (navSeries != null) navSeries.setNextFocusLeftId(R.id.nav_kids);
            View poster2 = findViewById(R.id.poster2);
            if (poster2 != null) poster2.setNextFocusDownId(R.id.nav_kids);
            View btnTheme = findViewById(R.id.btn_theme);
            View btnReload = findViewById(R.id.btn_reload);
            findViewById(R.id.btn_search);
            if (btnTheme != null) btnTheme.setVisibility(View.GONE);
            // With the theme button hidden, reload and profile link to each other, and every app
            // card's up link goes to reload.
            if (btnReload != null) btnReload.setNextFocusRightId(R.id.btn_profile);
            View btnProfile = findViewById(R.id.btn_profile);
            if (btnProfile != null) btnProfile.setNextFocusLeftId(R.id.btn_reload);
            for (int id : new int[]{R.id.card_netflix, R.id.card_shahid, R.id.card_arabic,
                    R.id.card_hbo, R.id.card_apple, R.id.card_amazon, R.id.card_tod,
                    R.id.card_turkdub, R.id.card_turksub}) {
                View c = findViewById(id);
                if (c != null) c.setNextFocusUpId(R.id.btn_reload);
            }
            // In lite mode the notification prompt is issued only in car mode.
            if (EngineHelper.isCarMode(this)) {
                requestNotificationPermission();
            }
            applyHeroLayout(false);
        }
        // Assigned after both branches, so startReload's spin works in lite and non-lite layouts
        // alike.
        reloadButton  = findViewById(R.id.btn_reload);
        View settingsButton = findViewById(R.id.btn_settings);
        View downloadButton = findViewById(R.id.btn_download);
        View themeButton    = findViewById(R.id.btn_theme);

        // HomeClickListener codes 0 to 6 are spread over the header buttons here, the profile
        // button below and the schedule button above. A missing button gets no listener.
        if (reloadButton != null)   reloadButton.setOnClickListener(new HomeClickListener(this, 4));
        if (settingsButton != null) settingsButton.setOnClickListener(new HomeClickListener(this, 5));
        if (downloadButton != null) downloadButton.setOnClickListener(new HomeClickListener(this, 6));
        if (themeButton != null)    themeButton.setOnClickListener(new HomeClickListener(this, 0));

        View searchButton = findViewById(R.id.btn_search);
        if (searchButton != null)   searchButton.setOnClickListener(new HomeClickListener(this, 1));

        View channelsNav = findViewById(R.id.nav_channels);
        if (channelsNav != null) {
            // The channels entry starts selected, and a ViewRunnable code 1 is posted to it to run
            // after layout.
            channelsNav.setSelected(true);
            channelsNav.post(new ViewRunnable(channelsNav, 1));
        }

        // Profile switcher: a colored disc with the profile's initial.
        View btnProf = findViewById(R.id.btn_profile);
        if (btnProf != null) {
            // The disc is drawn once here; onProfileChanged redraws it when the profile changes.
            btnProf.setOnClickListener(new HomeClickListener(this, 3));
            updateProfileButton();
        }

        // Row header tabs: Continue / New / Top, built at runtime into the existing header.
        LinearLayout cwHead = findViewById(R.id.cw_head);
        if (cwHead != null) {
            // Keep only the first header child; the tabs replace the rest.
            while (cwHead.getChildCount() > 1) cwHead.removeViewAt(1);
            // The text size comes from a dimension already in pixels, so COMPLEX_UNIT_PX applies
            // it without scaling it a second time.
            float d = getResources().getDisplayMetrics().density;
            int[] labels = {R.string.continue_watching, R.string.home_tab_new, R.string.home_tab_top};
            int[] ids = {R.id.home_tab_cw, R.id.home_tab_new, R.id.home_tab_top};
            for (int i = 0; i < 3; i++) {
                TextView tab = new TextView(this);
                tab.setId(ids[i]);
                tab.setText(labels[i]);
                tab.setTextColor(0xFFFFFFFF);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.home3_sec));
                tab.setTypeface(Typeface.DEFAULT_BOLD);
                tab.setIncludeFontPadding(false);
                int ph = (int) (12 * d), pv = (int) (4 * d);
                tab.setPadding(ph, pv, ph, pv);
                tab.setFocusable(true);
                tab.setClickable(true);
                // Selected tab gets a filled pill, focused tab a white ring.
                StateListDrawable tabBg = new StateListDrawable();
                GradientDrawable focusRing = new GradientDrawable();
                focusRing.setColor(0x33FFFFFF);
                focusRing.setCornerRadius(14 * d); focusRing.setStroke((int) (2 * d), 0xFFFFFFFF);
                GradientDrawable selectedPill = new GradientDrawable();
                selectedPill.setColor(-1754827); selectedPill.setCornerRadius(14 * d);
                // The focused state is listed before selected, so a tab that is both focused and
                // selected shows the white ring. The transparent default comes last, as the
                // catch-all entry.
                tabBg.addState(new int[]{android.R.attr.state_focused}, focusRing);
                tabBg.addState(new int[]{android.R.attr.state_selected}, selectedPill);
                tabBg.addState(new int[0], new ColorDrawable(0));
                tab.setBackground(tabBg);
                // Both listeners capture the tab index i, which matches selectedTab's numbering.
                tab.setOnClickListener(new ActivityClickListener(this, i, 1));
                tab.setOnFocusChangeListener(new FocusSelector(this, i, 1));
                // Starting links only; updateTabFocus and updateFocusLinks replace them as the row
                // and the active tab change.
                tab.setNextFocusUpId(R.id.card_netflix);
                tab.setNextFocusDownId(R.id.poster1);
                LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(-2, -2);
                tlp.setMarginStart((int) (6 * d));
                cwHead.addView(tab, tlp);
                tabViews[i] = tab;
            }
            // The posted runnable (code 16) runs after the header lays out. updateTabFocus runs
            // now and marks tab 0, the starting selectedTab, as selected.
            cwHead.post(new HomeActionRunnable(this, 16));
            updateTabFocus();
        }
        // A thread named "vx-new" gets TaggedRunnable code 8 with the application context and
        // HomeActionRunnable code 1 as a completion runnable.
        HomeActionRunnable newDone = new HomeActionRunnable(this, 1);
        Context appContext = getApplicationContext();
        new Thread(new TaggedRunnable(8, appContext, newDone), "vx-new").start();
        // CatalogUtil.active is static, so this prompt is posted once per process, and only
        // with two or more profiles outside kids mode.
        if (!CatalogUtil.active && CatalogUtil.loadProfiles().size() > 1
                && !EngineHelper.isKidsModeOn()) {
            // The flag is set before posting, so a second home instance in the same process does
            // not post the prompt again.
            CatalogUtil.active = true;
            getWindow().getDecorView().post(new HomeActionRunnable(this, 2));
        }
        // Shared with the car path; both end by checking the startup prompt.
        checkStartupPrompt();
    }

    @Override
    public final void onDestroy() {
        // All three handlers are cleared, so no posted runnable that holds this activity runs
        // after it is destroyed.
        super.onDestroy();
        lateHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        carouselHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        // Only the carousel tick is removed here; onResume reschedules it.
        super.onPause();
        carouselHandler.removeCallbacks(carouselTick);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens the same settings list as the settings button.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showSettingsMenu();
            return true;
        }
        // In kids mode the search and voice-assist keys fall through to the default handling
        // instead of opening search.
        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_VOICE_ASSIST) {
            if (!EngineHelper.isKidsModeOn()) {
                // Open the in-app search with the mic engaged.
                Intent voice = new Intent(this, SearchActivity.class);
                // The VOICE extra is sent as true on this path.
                voice.putExtra("VOICE", true);
                startActivity(voice);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        // Back and escape are consumed here, so the activity never finishes on back without
        // confirmation. A null negative listener just closes the dialog, and the positive button
        // runs HomeDialogClickListener code 0.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            new AlertDialog.Builder(this)
                .setTitle(getString(R.string.exit_title))
                .setMessage(getString(R.string.exit_msg))
                .setPositiveButton(getString(R.string.exit_title),
                    new HomeDialogClickListener(this, 0))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this instanceof CarHomeActivity) {
            CarHomeActivity car = (CarHomeActivity) this;
            // The listener list allows duplicates, so the contains check keeps one registration
            // across repeated resumes.
            CopyOnWriteArrayList listeners = car.playbackManager.listeners;
            CarHomeAction playbackListener = car.playbackListener;
            if (!listeners.contains(playbackListener)) {
                listeners.add(playbackListener);
            }
            car.updateNowPlaying();
            if (car.hasWaze) {
                // The car.hasWaze texts and the visibility of the two views are recomputed on
                // every resume, so they follow installs or removals made while the activity was
                // away.
                boolean wazeInstalled = car.isWazeInstalled();
                car.titleView.setText(wazeInstalled ? R.string.car_waze_sub : R.string.car_waze_missing);
                car.footerText.setText(wazeInstalled ? R.string.car_waze_open : R.string.car_waze_install);
                car.footerView.setVisibility(wazeInstalled ? View.VISIBLE : View.GONE);
                car.headerView.setVisibility(wazeInstalled ? View.VISIBLE : View.GONE);
            }
            // Pending callbacks on the car handler are dropped before refreshRunnable runs
            // directly, so work posted before the pause does not run alongside the fresh run.
            car.handler.removeCallbacksAndMessages(null);
            car.refreshRunnable.run();
            return;
        }
        // NEW_TASK with CLEAR_TASK removes this task's activities, and finish() stops this one, so
        // back from the kids home does not return here.
        if (EngineHelper.isKidsModeOn()) {
            // Kids mode always lands in the kids home.
            startActivity(new Intent(this, KidsHomeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
            return;
        }
        // Tab 0 is rebuilt from history on each resume; the other tabs reuse their cached lists
        // through refreshTab.
        if (selectedTab == 0) {
            refreshContinueWatching();
        } else {
            refreshTab();
        }
        // The weather thread starts on every non-lite resume when the layout has a weather block.
        if (!EngineHelper.isLiteMode(this)) {
            View weatherBlock = findViewById(R.id.weather_block);
            if (weatherBlock != null) {
                new Thread(new TaskRunnable(this, 6, getApplicationContext(), weatherBlock)).start();
            }
        }
        // Carousel loop: only scheduled when there is more than one match.
        if (matches.size() > 1) {
            // Removing before posting leaves exactly one pending tick, even if onPause was skipped
            // or onResume runs twice.
            carouselHandler.removeCallbacks(carouselTick);
            carouselHandler.postDelayed(carouselTick, 7000L);
        }
        // Called on every standard resume, after the row, weather and carousel steps; the car path
        // returns before reaching it.
        WatchNextHelper.startWatchNext(this);
    }

}
