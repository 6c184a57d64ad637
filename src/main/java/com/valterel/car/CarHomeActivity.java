/*
 * Car home screen on top of HomeActivity. It shows the current radio station with a color theme
 * picked from its name hash, initials, a band label and a subtitle. It also shows play status and
 * a row of up to six favorite stations, or recent ones when there are no favorites. It launches
 * Waze or its store page and the radio screen. updateNowPlaying reads RadioPlayer state and the
 * lists saved through AppHelper. It rebuilds the station cards only when the current URL or the
 * listed URLs change. onPause detaches the playback listener and drops all pending callbacks on
 * the main-thread handler.
 */
package com.valterel.car;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.golden8k.iptv.car.R;
import com.valterel.code.HomeActivity;
import com.valterel.code.RadioActivity;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.ActivityClickListener;
import unnamed.AppHelper;
import unnamed.CarHomeAction;
import unnamed.CatalogUtil;
import unnamed.HomeClockUpdater;
import unnamed.RadioPlayer;
import unnamed.RunnableClickListener;
import unnamed.StreamInfo;
import unnamed.UrlBuilder;

public class CarHomeActivity extends HomeActivity {
    public TextView bandText;
    public View backgroundView;
    public CarBars bars;
    public LinearLayout favoritesContainer;
    public TextView favoritesTitle;
    public View headerView;
    public TextView liveBadge;
    public TextView logoText;
    public TextView nameView;
    public ImageView playButton;
    public TextView titleText;
    public RadioPlayer playbackManager;
    public TextView statusText;
    public TextView subtitleView;
    public TextView titleView;
    public View footerView;
    public TextView footerText;
    public TextView greetingText;
    public TextView detailView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ArrayList<StreamInfo> favorites = new ArrayList<>();
    public final HomeClockUpdater refreshRunnable = new HomeClockUpdater(this, 2);
    public static final int INITIAL_STATE = 0;
    public ImageView iconView = null;
    public final CarHomeAction playbackListener = new CarHomeAction(this, 0);
    /**
     * Holds the current URL plus the listed URLs from the last card rebuild. Starts empty, and the
     * rebuild check also requires existing child views.
     */
    public String lastFavoritesKey = "";
    /**
     * Chooses between the two hint subtitles shown when no station is selected.
     */
    public boolean showPlayHint;
    // Set from R.bool.vx_waze: the build shows the Waze panel and nav tab.
    public boolean hasWaze;

    public final void navigateToFavorite(String factsId) {
        if (!isWazeInstalled()) {
            openWazeInStore();
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("waze://?favorite=" + factsId + "&navigate=yes"));
        intent.setPackage("com.waze");
        // 268435456 is FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(268435456);
        try {
            startActivity(intent);
        } catch (Exception e) {
            openWaze();
        }
    }

    /**
     * getPackageInfo throws when the package is absent, and any exception here counts as not
     * installed.
     */
    public final boolean isWazeInstalled() {
        try {
            getPackageManager().getPackageInfo("com.waze", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final void openRadioActivity() {
        startActivity(new Intent(this, RadioActivity.class));
    }

    public final void openWaze() {
        String packageName = isWazeInstalled() ? "com.waze" : null;
        // The launch intent can be null even for an installed package, and that case also goes to
        // the store.
        Intent launchIntentForPackage = packageName == null ? null : getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage == null) {
            openWazeInStore();
            return;
        }
        launchIntentForPackage.addFlags(268435456);
        try {
            startActivity(launchIntentForPackage);
        } catch (Exception e) {
            openWazeInStore();
        }
    }

    public final void openWazeInStore() {
        // The market: scheme is tried first, then the https Play Store page. The first one that
        // starts ends the method, and if both throw a long toast is shown.
        String[] wazeStoreUris = {"market://details?id=com.waze", "https://play.google.com/store/apps/details?id=com.waze"};
        for (int i = 0; i < 2; i++) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(wazeStoreUris[i])).addFlags(268435456));
                return;
            } catch (Exception e) {
            }
        }
        Toast.makeText(this, R.string.car_waze_no_store, 1).show();
    }

    public final void updateNowPlaying() {
        StreamInfo currentStation = this.playbackManager.getCurrentStation();
        boolean isPlaying = this.playbackManager.isPlaying();
        // The station name's hash picks one of the theme color pairs.
        String currentName = currentStation == null ? "" : currentStation.name;
        int hashCode = currentName == null ? 0 : currentName.hashCode();
        int[][] themeColors = CatalogUtil.themeColors;
        // Masking the sign bit keeps the index non-negative. For example, a hash of -5 becomes
        // 2147483643, and 2147483643 % 6 = 3. With no station the name is "", which hashes to 0
        // and gives row 0.
        int[] colors = themeColors[(hashCode & Integer.MAX_VALUE) % 6];
        // Within each pair, element 0 is the tile background and element 1 tints the icon, logo
        // and band text.
        this.backgroundView.setBackground(CatalogUtil.createRoundedDrawable(this, colors[0], 36.0f, 0));
        this.iconView.setColorFilter(colors[1]);
        this.logoText.setTextColor(colors[1]);
        this.bandText.setTextColor(colors[1]);
        if (currentStation == null) {
            this.logoText.setText("");
            this.bandText.setText(R.string.car_radio_band);
            this.nameView.setText(R.string.car_pick_station);
            this.subtitleView.setText(this.showPlayHint ? R.string.car_pick_station_play : R.string.car_pick_station_sub);
        } else {
            String name = currentStation.name;
            String stationInitial;
            if (name != null) {
                // Up to two initials from the words of the name, else its first two characters.
                StringBuilder initials = new StringBuilder();
                // The name splits on runs of whitespace, hyphen, underscore, pipe, middle dot or
                // colon. For example, "Radio Uno" gives "RU". trim removes only whitespace, so
                // "-Rock" yields an empty first word, which is skipped.
                for (String word : name.trim().split("[\\s\\-_|\u00b7:]+")) {
                    if (word.isEmpty()) {
                        continue;
                    }
                    initials.appendCodePoint(word.codePointAt(0));
                    // Counting code points keeps a surrogate pair such as an emoji as one initial.
                    if (initials.codePointCount(0, initials.length()) >= 2) {
                        break;
                    }
                }
                String trimmed = name.trim();
                // A one-word name falls back to its first two code points. For example, "Jazz"
                // gives initials "J", so the logo shows "JA". A one-character name keeps its
                // single initial.
                if (initials.codePointCount(0, initials.length()) < 2 && trimmed.codePointCount(0, trimmed.length()) >= 2) {
                    stationInitial = trimmed.substring(0, trimmed.offsetByCodePoints(0, 2)).toUpperCase(Locale.ROOT);
                } else {
                    stationInitial = initials.toString().toUpperCase(Locale.ROOT);
                }
            } else {
                stationInitial = "";
            }
            this.logoText.setText(stationInitial);
            this.bandText.setText(currentStation.category.isEmpty() ? getString(R.string.car_radio_band) : currentStation.category.toUpperCase(Locale.ROOT));
            this.nameView.setText(currentStation.name);
            // The player's now-playing text wins. Only when it is empty is a subtitle built from
            // the country and the format/quality label.
            String subtitle = this.playbackManager.nowPlaying;
            if (subtitle.isEmpty()) {
                String countryName = "";
                if (!currentStation.category.isEmpty()) {
                    // The category is treated as a region code and shown as a country name in the
                    // UI locale. For example, "DE" gives "Germany" in English.
                    countryName = new Locale("", currentStation.category).getDisplayCountry(getResources().getConfiguration().locale);
                }
                String formatQualityLabel = currentStation.formatQualityLabel();
                if (!formatQualityLabel.isEmpty()) {
                    if (!countryName.isEmpty()) {
                        // When both are present, the country and the label are passed to
                        // UrlBuilder.concat with a spaced middle dot between them.
                        formatQualityLabel = UrlBuilder.concat(countryName, "  ·  ", formatQualityLabel);
                    }
                    subtitle = formatQualityLabel;
                } else {
                    subtitle = countryName;
                }
            }
            this.subtitleView.setText(subtitle);
        }
        this.statusText.setText(isPlaying ? R.string.car_radio_now : R.string.car_radio_ready);
        // 0 is VISIBLE and 8 is GONE, so the badge takes no space when idle.
        this.liveBadge.setVisibility(isPlaying ? 0 : 8);
        this.bars.setPlaying(isPlaying);
        this.playButton.setImageResource(isPlaying ? R.drawable.ic_car_pause : R.drawable.ic_car_play);
        // Favorites come first, and the recent list is used only when favorites are empty.
        ArrayList stations = AppHelper.loadList(this, "favorites");
        boolean isEmpty = stations.isEmpty();
        if (isEmpty) {
            stations = AppHelper.loadList(this, "recent");
        }
        // The recent title appears only when favorites are empty and recents are not. When both
        // are empty the favorites title stays above the empty message.
        this.favoritesTitle.setText((!isEmpty || stations.isEmpty()) ? R.string.car_fav_stations : R.string.car_recent_stations);
        // The key is the current URL, or "-" with no station, followed by up to six listed URLs
        // joined by '|', for example "u0|a|b". This matches the six card slots below.
        StringBuilder sb = new StringBuilder(currentStation == null ? "-" : currentStation.url);
        for (int i = 0; i < stations.size() && i < 6; i++) {
            sb.append('|');
            sb.append(((StreamInfo) stations.get(i)).url);
        }
        if (sb.toString().equals(this.lastFavoritesKey) && this.favoritesContainer.getChildCount() > 0) {
            return;
        }
        this.lastFavoritesKey = sb.toString();
        this.favorites = stations;
        this.favoritesContainer.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // With no stations, one centred placeholder text fills the whole container instead of
        // cards.
        if (stations.isEmpty()) {
            TextView textView = new TextView(this);
            textView.setText(R.string.car_no_fav);
            textView.setTextColor(-7563352);
            // Unit 0 is COMPLEX_UNIT_PX, so the size is 16 px times the UI scale.
            textView.setTextSize(0, Math.round(CatalogUtil.getUiScale(this) * 16.0f));
            // Gravity 17 is CENTER, and -1 below is MATCH_PARENT for both dimensions.
            textView.setGravity(17);
            textView.setBackground(CatalogUtil.createRoundedDrawable(this, -15854820, 22.0f, -15064528));
            int padding = Math.round(CatalogUtil.getUiScale(this) * 24.0f);
            textView.setPadding(padding, 0, padding, 0);
            this.favoritesContainer.addView(textView, new LinearLayout.LayoutParams(-1, -1));
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // Six cards are always inflated, so the row keeps six equal slots. Slots past the list end
        // are INVISIBLE, which still reserves their space, rather than GONE.
        for (int i = 0; i < 6; i++) {
            View card = inflater.inflate(R.layout.item_car_station, this.favoritesContainer, false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) card.getLayoutParams();
            if (i > 0) {
                // Every card after the first gets a 16 dp left gap, converted with the display
                // density.
                layoutParams.leftMargin = Math.round(16.0f * density);
            }
            this.favoritesContainer.addView(card, layoutParams);
            CatalogUtil.autoScaleView(card);
            if (i >= stations.size()) {
                card.setVisibility(View.INVISIBLE);
            } else {
                StreamInfo stationInfo = (StreamInfo) stations.get(i);
                // The card whose URL matches the current station gets a fixed highlighted drawable
                // and accent tag color. Other cards get a pressed-state drawable.
                boolean isCurrent = currentStation != null && currentStation.url.equals(stationInfo.url);
                String stationName = stationInfo.name;
                // This uses the same hash-to-row rule as the header, so a station's tile colors
                // match its header colors when it is playing.
                int[] cardColors = themeColors[((stationName == null ? 0 : stationName.hashCode()) & Integer.MAX_VALUE) % 6];
                card.setBackground(isCurrent ? CatalogUtil.createRoundedDrawable(this, -15523793, 22.0f, -13052171) : CatalogUtil.createStateDrawable(this, -15854820, -15523793, 22.0f, -15064528));
                card.findViewById(R.id.car_card_tile).setBackground(CatalogUtil.createRoundedDrawable(this, cardColors[0], 14.0f, 0));
                ((ImageView) card.findViewById(R.id.car_card_icon)).setColorFilter(cardColors[1]);
                TextView tagView = (TextView) card.findViewById(R.id.car_card_tag);
                tagView.setText(stationInfo.category.toUpperCase(Locale.ROOT));
                tagView.setTextColor(isCurrent ? -13052171 : -7563352);
                ((TextView) card.findViewById(R.id.car_card_name)).setText(stationInfo.name);
                // The listener receives the card's index in the list.
                card.setOnClickListener(new ActivityClickListener(this, i, 0));
            }
        }
    }

    /**
     * An active tab gets the highlight background and tints child 0 as an ImageView and child 1 as
     * a TextView in the accent color. An inactive tab gets a pressed-state background. A click
     * handler is attached only when a runnable is given.
     */
    public final void bindTabButton(int viewId, boolean isActive, Runnable runnable) {
        ViewGroup viewGroup = (ViewGroup) findViewById(viewId);
        viewGroup.setBackground(isActive ? CatalogUtil.createRoundedDrawable(this, -15523793, 22.0f, 0) : CatalogUtil.createStateDrawable(this, 0, -15523793, 22.0f, 0));
        if (isActive) {
            ((ImageView) viewGroup.getChildAt(0)).setColorFilter(-13052171);
            ((TextView) viewGroup.getChildAt(1)).setTextColor(-13052171);
        }
        if (runnable != null) {
            viewGroup.setOnClickListener(new RunnableClickListener(0, runnable));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.playbackManager != null) {
            // Removing the listener stops the player from calling back into this screen while it
            // is paused.
            this.playbackManager.listeners.remove(this.playbackListener);
        }
        // A null token clears every pending callback and message on this handler.
        this.handler.removeCallbacksAndMessages(null);
    }
}
