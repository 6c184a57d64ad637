/*
 * Builds a content card for a browse screen entirely in code and fills it from a ChannelItem2. The
 * constructor lays out an image frame, a scrolling info column and a button row, then restyles
 * them into a horizontal layout when car mode is on. bindItem is the single entry point for
 * showing an item: live items (type 0) get programme-guide lines and a progress bar, and the other
 * types get a meta line and a summary. Slower work is posted to a main-looper Handler with a short
 * delay and kept in pendingRunnable, so switching quickly between items cancels the previous
 * item's task.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LayoutDirection;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.golden8k.iptv.car.R;
import com.valterel.code.PlayerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Create it on the main thread, then call bindItem for each item to show; the constructor already
 * binds an empty card.
 */
public final class BrowseCard
{
    public final PlayerActivity activity;
    public final PlayerControlCallback host;
    public final boolean isTv;
    /**
     * Fixed in the constructor from EngineHelper.isCarMode; read again in bindItem and loadImage
     * to keep the compact look.
     */
    public final boolean compact;

    public final float density;
    /**
     * Delayed tasks from bindItem are posted here, so they run on the UI thread and can touch the
     * views directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Locale.US keeps ASCII digits whatever the device language; gives 24-hour times such as
     * "21:05".
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    public final LinearLayout container;
    public final AspectRatioFrameLayout imageFrame;
    public final ImageView posterView;
    public final TextView titleView, liveBadge, descView, channelTag;
    public final TextView epgTitle, epgTime, nextLabel, epgDescription, summaryView, noEpgView;
    public final ProgressBar progressBar;
    public final TextView watchButton;
    public final TextView favButton;

    /**
     * Kept as fields so the compact branch can restyle them and applyCardStyle can put them back
     * after clearing them.
     */
    public final GradientDrawable containerBackground;
    public final GradientDrawable imageBackground;

    /**
     * Compared by reference in bindItem: a rebind with the same object counts as the same item and
     * skips the image reload and the delayed fetch.
     */
    public ChannelItem2 currentItem;
    /**
     * Holds at most one delayed task at a time; bindItem clears it when the item changes or is
     * cleared.
     */
    public Runnable pendingRunnable;
    /**
     * Only read in bindItem, so a change takes effect on the next bind; when false the card is
     * GONE even if it has an item.
     */
    public boolean visible = true;
    /**
     * Set on every bindItem call; -1 means the empty state from the constructor.
     */
    public int position = -1;

    public BrowseCard(PlayerActivity activity, PlayerControlCallback host)
    {
        this.activity = activity;
        this.host = host;
        // Used by toPx for every dp measurement; the compact branch scales with
        // CatalogUtil.getUiScale instead.
        this.density = activity.getResources().getDisplayMetrics().density;
        this.isTv = EngineHelper.isKidsModeOn();

        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(toPx(12), toPx(12), toPx(12), toPx(12));
        // Corner radius 14dp; the stroke colour is not opaque white, so createRoundedBackground
        // gives it a 1dp stroke.
        containerBackground = createRoundedBackground(0xFF14171D, 14, 0x1AFFFFFF);
        container.setBackground(containerBackground);

        imageFrame = new AspectRatioFrameLayout(activity, 0);
        imageBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFF262C37, 0xFF0E1116});
        imageBackground.setCornerRadius(toPx(10));
        imageFrame.setBackground(imageBackground);
        // Clips the poster and overlays to the rounded outline of imageBackground, so corners of
        // the loaded image are hidden.
        imageFrame.setClipToOutline(true);

        posterView = new ImageView(activity);
        imageFrame.addView(posterView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        liveBadge = createTextView(11, true, Color.WHITE);
        liveBadge.setText(R.string.browse_live_badge);
        liveBadge.setBackground(createRoundedBackground(0xFFE53935, 4, 0));
        liveBadge.setPadding(toPx(7), toPx(1), toPx(7), toPx(1));
        // Places the badge over the poster in the top-start corner; START follows the direction
        // set later by applyLayoutDirection.
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START);
        badgeParams.setMargins(toPx(8), toPx(8), toPx(8), toPx(8));
        imageFrame.addView(liveBadge, badgeParams);

        container.addView(imageFrame, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Height 0 with weight 1 (below) lets the info column take whatever space the image and
        // button row leave, scrolling if the text is longer and keeping the buttons in view.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setVerticalScrollBarEnabled(false);
        // Not focusable, so D-pad focus moves between the two buttons instead of stopping on the
        // scroll area.
        scrollView.setFocusable(false);

        LinearLayout infoSection = new LinearLayout(activity);
        infoSection.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(infoSection, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        scrollParams.topMargin = toPx(10);
        container.addView(scrollView, scrollParams);

        LinearLayout titleRow = new LinearLayout(activity);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);

        titleView = createTextView(17, true, Color.WHITE);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Weight 1 with zero width lets the title take the spare width and keeps channelTag pinned
        // to the end of the row.
        titleRow.addView(titleView, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        channelTag = createTextView(10, true, 0xD9FFFFFF);
        // Fill colour 0 is fully transparent, so the tag shows only its 1dp outline.
        channelTag.setBackground(createRoundedBackground(0, 4, 0x99FFFFFF));
        channelTag.setPadding(toPx(5), 0, toPx(5), 0);

        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagParams.setMarginStart(toPx(8));
        titleRow.addView(channelTag, tagParams);
        infoSection.addView(titleRow);

        descView = createTextView(12, false, 0x99FFFFFF);
        descView.setMaxLines(2);
        infoSection.addView(descView, topMarginParams(3));

        epgTitle = createTextView(13, true, Color.WHITE);
        epgTitle.setMaxLines(2);
        infoSection.addView(epgTitle, topMarginParams(10));

        epgTime = createTextView(11, false, 0x99FFFFFF);
        infoSection.addView(epgTime, topMarginParams(2));

        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(activity.getResources()
                .getDrawable(R.drawable.home2_progress, activity.getTheme()));
        // Matches the 0 to 100 percentage that updateEpgInfo computes.
        progressBar.setMax(100);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, toPx(3));
        progressParams.topMargin = toPx(5);
        infoSection.addView(progressBar, progressParams);

        nextLabel = createTextView(10, true, 0x80FFFFFF);
        nextLabel.setText(R.string.browse_next);
        nextLabel.setLetterSpacing(0.08f);
        infoSection.addView(nextLabel, topMarginParams(10));

        epgDescription = createTextView(12, false, 0xCCFFFFFF);
        epgDescription.setMaxLines(2);
        infoSection.addView(epgDescription, topMarginParams(2));

        summaryView = createTextView(12, false, 0xCCFFFFFF);
        summaryView.setLineSpacing(0, 1.15f);
        summaryView.setMaxLines(6);
        summaryView.setEllipsize(TextUtils.TruncateAt.END);
        infoSection.addView(summaryView, topMarginParams(8));

        noEpgView = createTextView(11, false, 0x66FFFFFF);
        infoSection.addView(noEpgView, topMarginParams(10));

        LinearLayout buttonRow = new LinearLayout(activity);
        // Fixed left-to-right, and passed as the excluded view at the applyLayoutDirection call,
        // so the watch button stays on the left in right-to-left languages.
        buttonRow.setLayoutDirection(LayoutDirection.LTR);

        watchButton = createButton(true);
        favButton = createButton(false);

        LinearLayout.LayoutParams watchParams = new LinearLayout.LayoutParams(
                0, toPx(40), 1.15f);
        LinearLayout.LayoutParams favParams = new LinearLayout.LayoutParams(
                0, toPx(40), 1f);
        favParams.setMarginStart(toPx(8));
        buttonRow.addView(watchButton, watchParams);
        buttonRow.addView(favButton, favParams);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = toPx(8);
        container.addView(buttonRow, rowParams);

        // bindItem applies the same rule each time it binds an item, so the button stays hidden.
        if (isTv)
        {
            favButton.setVisibility(View.GONE);
        }

        // Walks the whole card so every view follows the app's direction, skipping buttonRow and
        // its children.
        applyLayoutDirection(container, AppHelper.isRtl(activity) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR, buttonRow);

        // Both buttons report to the same host; the last argument distinguishes the watch button
        // (0) from the favourite button (1).
        watchButton.setOnClickListener(new ItemClickListener(this, host, 0));
        favButton.setOnClickListener(new ItemClickListener(this, host, 1));

        // One listener instance is shared by both buttons.
        KeyListener keyListener = new KeyListener(0, this, host);
        watchButton.setOnKeyListener(keyListener);
        favButton.setOnKeyListener(keyListener);

        compact = EngineHelper.isCarMode(activity);
        // Car mode turns the vertical card into a horizontal one: a fixed-width image on the left,
        // the info column filling the middle and a single button on the right. Sizes are in pixels
        // scaled by CatalogUtil.getUiScale rather than dp; with a scale of 1.5 the padding is 24px
        // and the image 372px wide.
        if (compact)
        {
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER_VERTICAL);
            int p = Math.round(CatalogUtil.getUiScale(activity) * 16);
            container.setPadding(p, p, p, p);
            containerBackground.setColor(0xFF0E131C);
            containerBackground.setCornerRadius(Math.round(CatalogUtil.getUiScale(activity) * 26));
            // Math.max keeps the stroke at least 1px when the scale would round it to 0.
            containerBackground.setStroke(Math.max(1, Math.round(CatalogUtil.getUiScale(activity) * 1)), 0xFF1A2230);
            imageBackground.setColors(new int[]{0xFF0F2230, 0xFF0F2230});
            imageBackground.setCornerRadius(Math.round(CatalogUtil.getUiScale(activity) * 18));
            // New LinearLayout params replace the vertical ones, because the card is now
            // horizontal and the image needs a fixed width instead of MATCH_PARENT.
            imageFrame.setLayoutParams(new LinearLayout.LayoutParams(
                    Math.round(CatalogUtil.getUiScale(activity) * 248), ViewGroup.LayoutParams.WRAP_CONTENT));
            int ip = Math.round(CatalogUtil.getUiScale(activity) * 22);
            // loadImage resets this padding on every image load, to toPx(22) for logos or 0
            // otherwise.
            posterView.setPadding(ip, ip, ip, ip);

            // Play button overlaid in the image's bottom-end corner; it stands in for the hidden
            // watch button and reports index 0 through its own listener.
            ImageView playButton = new ImageView(activity);
            playButton.setImageResource(R.drawable.ic_car_play);
            playButton.setColorFilter(0xFF04121A);
            int btnSize = Math.round(CatalogUtil.getUiScale(activity) * 60);
            int btnPad = Math.round(CatalogUtil.getUiScale(activity) * 19);
            playButton.setPadding(btnPad, btnPad, btnPad, btnPad);
            playButton.setBackground(CatalogUtil.createStateDrawable(activity, 0xFF38D6F5, 0xFF7FE6FA, 100, 0));
            playButton.setClickable(true);
            playButton.setFocusable(true);
            playButton.setOnClickListener(new ClickDispatcher(this, 0));

            FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
                    btnSize, btnSize, Gravity.BOTTOM | Gravity.END);
            int btnMargin = Math.round(CatalogUtil.getUiScale(activity) * 10);
            btnParams.setMargins(btnMargin, btnMargin, btnMargin, btnMargin);
            imageFrame.addView(playButton, btnParams);

            LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            infoParams.setMarginStart(Math.round(CatalogUtil.getUiScale(activity) * 20));
            // Width 0 with weight 1 lets the info column take the width left between the image and
            // the button row.
            scrollView.setLayoutParams(infoParams);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(CatalogUtil.getUiScale(activity) * 26));
            titleView.setMaxLines(1);

            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(CatalogUtil.getUiScale(activity) * 14));

            epgTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(CatalogUtil.getUiScale(activity) * 16));
            epgTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(CatalogUtil.getUiScale(activity) * 13));
            nextLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(CatalogUtil.getUiScale(activity) * 11));
            epgDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(CatalogUtil.getUiScale(activity) * 13));
            // Only the next-programme line is cut to one line; the title is also cut to one line
            // above.
            epgDescription.setMaxLines(1);

            channelTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(CatalogUtil.getUiScale(activity) * 12));
            liveBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(CatalogUtil.getUiScale(activity) * 12));

            LinearLayout.LayoutParams rowParams2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams2.setMarginStart(Math.round(CatalogUtil.getUiScale(activity) * 12));
            buttonRow.setLayoutParams(rowParams2);

            // bindItem keeps it GONE while compact, so the favourite button is the only one in the
            // row.
            watchButton.setVisibility(View.GONE);
            favButton.setLayoutParams(new LinearLayout.LayoutParams(
                    Math.round(CatalogUtil.getUiScale(activity) * 150), Math.round(CatalogUtil.getUiScale(activity) * 56)));
            favButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(CatalogUtil.getUiScale(activity) * 15));
            favButton.setBackground(CatalogUtil.createStateDrawable(activity, 0xFF1A2333, 0xFF2A3A52, 28, 0));
        }

        // Starts in the empty state: every info view is hidden and the container is INVISIBLE (or
        // GONE if visible is false).
        bindItem(-1, null);
    }

    /**
     * Each call returns a new object, because a LayoutParams instance belongs to one view.
     */
    public final LinearLayout.LayoutParams topMarginParams(int marginDp)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = toPx(marginDp);
        return params;
    }

    /**
     * sizeSp goes to setTextSize(float), which treats it as scaled pixels. Views start
     * non-focusable so only the buttons can take focus; createButton turns focus back on.
     */
    public final TextView createTextView(float sizeSp, boolean bold, int color)
    {
        TextView textView = new TextView(activity);
        textView.setTextSize(sizeSp);
        textView.setTextColor(color);
        if (bold) textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        textView.setFocusable(false);
        return textView;
    }

    /**
     * The primary style is used for the watch button and the secondary one for the favourite
     * button.
     */
    public final TextView createButton(boolean primary)
    {
        TextView button = createTextView(13, true, Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        button.setMaxLines(1);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setPadding(toPx(6), 0, toPx(6), 0);
        button.setFocusable(true);
        button.setClickable(true);

        // A StateListDrawable uses the first entry that matches, so the focused look wins over
        // pressed when both apply, and the empty state set must come last as the default.
        StateListDrawable stateList = new StateListDrawable();
        if (primary)
        {
            // Opaque white as stroke colour makes createRoundedBackground draw a 2dp border,
            // marking the focused button.
            stateList.addState(new int[]{android.R.attr.state_focused}, createRoundedBackground(0xFFE53935, 10, 0xFFFFFFFF));
            stateList.addState(new int[]{android.R.attr.state_pressed}, createRoundedBackground(0xFFE53935, 10, 0));
            stateList.addState(new int[]{}, createRoundedBackground(0xFFC62828, 10, 0));
        }
        else
        {
            stateList.addState(new int[]{android.R.attr.state_focused}, createRoundedBackground(0x33FFFFFF, 10, 0xFFFFFFFF));
            stateList.addState(new int[]{android.R.attr.state_pressed}, createRoundedBackground(0x33FFFFFF, 10, 0x99FFFFFF));
            stateList.addState(new int[]{}, createRoundedBackground(0x14FFFFFF, 10, 0x66FFFFFF));
        }
        button.setBackground(stateList);
        return button;
    }

    /**
     * A strokeColor of 0 means no border; opaque white gets 2dp and any other colour 1dp. Math.max
     * keeps the border at least 1px if rounding at very low density would give 0.
     */
    public final GradientDrawable createRoundedBackground(int color, int cornerDp, int strokeColor)
    {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(toPx(cornerDp));
        if (strokeColor != 0)
        {
            drawable.setStroke(Math.max(1, toPx(strokeColor == 0xFFFFFFFF ? 2 : 1)), strokeColor);
        }
        return drawable;
    }

    /**
     * Pass null to clear the card. Rebinding the same object refreshes the text and guide lines
     * but does not reload the image or start another fetch.
     */
    public final void bindItem(int position, ChannelItem2 item)
    {
        // A pending task for the same item is kept, so a rebind of that item does not restart its
        // delayed fetch.
        if (pendingRunnable != null && (item == null || item != this.currentItem))
        {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }

        // Read before currentItem is overwritten, because it compares the new item with the
        // previous one.
        boolean sameItem = item != null && item == this.currentItem;
        this.currentItem = item;
        this.position = position;

        // INVISIBLE for an empty card keeps its space in the parent layout; visible == false
        // removes it entirely.
        int visibility = visible ? (item != null ? View.VISIBLE : View.INVISIBLE) : View.GONE;
        container.setVisibility(visibility);

        TextView title = titleView;
        TextView liveBadge = this.liveBadge;
        TextView descView = this.descView;
        TextView watchButton = this.watchButton;
        TextView epgDescription = this.epgDescription;
        View favButton = this.favButton;
        TextView channelTag = this.channelTag;
        TextView nextLabel = this.nextLabel;
        ProgressBar progressBar = this.progressBar;
        TextView epgTime = this.epgTime;
        TextView epgTitle = this.epgTitle;
        TextView noEpgView = this.noEpgView;
        TextView summaryView = this.summaryView;

        if (item == null)
        {
            posterView.setImageDrawable(null);
            title.setText("");

            // The loop bound of 10 matches the number of entries in this array.
            View[] allViews = {liveBadge, channelTag, descView, epgTitle, epgTime,
                               progressBar, nextLabel, epgDescription, summaryView, noEpgView};
            for (int i = 0; i < 10; i++)
            {
                allViews[i].setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the button row's height, so an empty card stays the
            // same size.
            watchButton.setVisibility(View.INVISIBLE);
            favButton.setVisibility(View.INVISIBLE);
            return;
        }

        watchButton.setVisibility(compact ? View.GONE : View.VISIBLE);
        favButton.setVisibility(isTv ? View.GONE : View.VISIBLE);
        // A null title is shown as an empty string.
        title.setText(item.title != null ? item.title : "");

        String detail = item.detail != null ? item.detail.trim() : "";
        channelTag.setText(detail);
        // The tag is hidden when detail is null or only whitespace.
        channelTag.setVisibility(detail.isEmpty() ? View.GONE : View.VISIBLE);

        updateFavoriteLabel();

        boolean isLive = item.type == 0;
        liveBadge.setVisibility(isLive ? View.VISIBLE : View.GONE);

        // Types 1 and 2 get the details label; type 0, type 3 and any other type get the watch
        // label.
        watchButton.setText((item.type == 1 || item.type == 2) ? R.string.browse_details : R.string.browse_watch);

        if (isLive)
        {
            // The now-playing title comes from the host's player, not from the item.
            setOptionalText(descView, ((PlayerActivity) host.player).getNowPlayingTitle());
            summaryView.setVisibility(View.GONE);

            // Runs on every bind, including same-item rebinds, so the progress bar moves forward
            // when the card is refreshed.
            updateEpgInfo();

            if (!sameItem)
            {
                // Falls back to a URL built from AppState.baseUrl, the channel logo path and the
                // item id with a .png suffix.
                String logoUrl = (item.logoUrl != null && !item.logoUrl.isEmpty())
                        ? item.logoUrl
                        : UrlBuilder.buildUrl(new StringBuilder().append(AppState.baseUrl).append("/logo/chn/"), ".png", item.id);
                loadImage(logoUrl, true);

                // Refresh the EPG when no current programme is known or it has already ended
                long nowSeconds = System.currentTimeMillis() / 1000;
                // Example: with startTime 1000, endTime 2000 and now 2500 the programme has ended,
                // so a refresh is scheduled; with no startTime it is scheduled too.
                boolean needsEpg = item.startTime == null || item.startTime <= 0 || item.endTime < nowSeconds;
                if (needsEpg)
                {
                    // Posted after 500 ms and kept in pendingRunnable, so binding another item
                    // within that time cancels it.
                    pendingRunnable = new TaggedRunnable(6, this, item);
                    handler.postDelayed(pendingRunnable, 500L);
                }
            }
        }
        else
        {
            // Guide views belong only to live items and are hidden for other types.
            epgTitle.setVisibility(View.GONE);
            epgTime.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            nextLabel.setVisibility(View.GONE);
            epgDescription.setVisibility(View.GONE);
            noEpgView.setVisibility(View.GONE);

            // posterUrl fills the first slot and cast the last; the empty middle argument is
            // always skipped, so at most these two parts are joined by the bullet separator.
            String metaText = buildMetaLine(item.posterUrl, "", item.cast);
            setOptionalText(descView, metaText);

            String director = item.director;
            setOptionalText(summaryView, director);

            if (!sameItem)
            {
                // Logo order: the item's own logoUrl, else the category logo when categoryId is
                // positive, else a URL built from the item id with a .jpg suffix.
                String logoUrl = (item.logoUrl != null && !item.logoUrl.isEmpty()) ? item.logoUrl
                        : item.categoryId > 0 ? (AppState.baseUrl + "/logo/cat/" + item.categoryId)
                        : UrlBuilder.buildUrl(new StringBuilder().append(AppState.baseUrl).append("/logo/vod/"), ".jpg", item.id);
                loadImage(logoUrl, false);

                // Every type except 1 (movie) is requested as "serie", including type 3.
                String providerType = (item.type == 1) ? "movie" : "serie";
                // Type 3 items are fetched by their category id, every other type by their own id.
                int fetchId = (item.type == 3) ? item.categoryId : item.id;
                // No fetch is scheduled for ids of zero or below, or in lite mode.
                if (fetchId > 0 && !EngineHelper.isLiteMode(activity))
                {
                    pendingRunnable = new LoadTask(this, providerType, fetchId, item, 0);
                    handler.postDelayed(pendingRunnable, 450L);
                }
            }
        }
    }

    /**
     * Live items read favourite state from AppState by id; other types use the item's own favorite
     * flag. Does nothing while the card is empty.
     */
    public final void updateFavoriteLabel()
    {
        ChannelItem2 item = this.currentItem;
        if (item == null) return;

        boolean isFav = (item.type == 0) ? AppState.isFavorite(0, item.id) : item.favorite;
        favButton.setText(isFav ? R.string.browse_fav_on : R.string.browse_fav_add);
    }

    public final void loadImage(String url, boolean fitCenter)
    {
        // Glide.with rejects a destroyed activity, so a late bind after the activity is gone is
        // ignored.
        if (activity.isDestroyed()) return;

        // Logos (fitCenter true) get 22dp of padding so they sit inside the frame; posters fill
        // it. Both use FIT_CENTER scaling.
        int padding = fitCenter ? toPx(22) : 0;
        posterView.setPadding(padding, padding, padding, padding);
        posterView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        var request = Glide.with(activity).load(url).fitCenter();
        if (compact && fitCenter)
        {
            // In car mode, logos decode at full 32-bit colour and transformed copies are cached as
            // lossless PNG.
            request = request.format(DecodeFormat.PREFER_ARGB_8888)
                             .encodeFormat(Bitmap.CompressFormat.PNG);
        }
        request.into(posterView);
    }

    /**
     * Needs a non-null currentItem, since it dereferences it without a check; in this file
     * bindItem calls it only after its null return. Times on the item are Unix seconds and are
     * multiplied by 1000 for Date.
     */
    public final void updateEpgInfo()
    {
        ChannelItem2 item = this.currentItem;
        long nowSeconds = System.currentTimeMillis() / 1000;

        // Missing start or end times, or an empty programme title, show the no-guide message
        // instead of the title, time and progress lines.
        if (item.startTime == null || item.startTime <= 0 || item.endTime <= 0 ||
                item.info == null || item.info.isEmpty())
        {
            epgTitle.setVisibility(View.GONE);
            epgTime.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            noEpgView.setText(R.string.browse_no_epg);
            noEpgView.setVisibility(View.VISIBLE);
        }
        else
        {
            setOptionalText(epgTitle, item.info);
            // Produces a range such as "20:00 — 21:30".
            setOptionalText(epgTime, timeFormat.format(new Date(item.startTime * 1000L)) +
                    " \u2014 " + timeFormat.format(new Date(item.endTime * 1000L)));

            // Example: start 1000, end 4600, now 2800 gives 1800 * 100 / 3600 = 50. Before the
            // start the value is clamped to 0 and after the end to 100; a zero or negative
            // duration gives 0.
            long duration = item.endTime - item.startTime;
            int progress = duration > 0
                    ? (int) Math.max(0L, Math.min(100L, (nowSeconds - item.startTime) * 100L / duration))
                    : 0;
            progressBar.setProgress(progress);
            progressBar.setVisibility(View.VISIBLE);
            noEpgView.setVisibility(View.GONE);
        }

        // The next line is shown only when lastPlayed is a positive time and subtitle has text;
        // lastPlayed gives its start time and subtitle its title.
        boolean hasNext = item.lastPlayed != null && item.lastPlayed > 0 &&
                item.subtitle != null && !item.subtitle.isEmpty();
        nextLabel.setVisibility(hasNext ? View.VISIBLE : View.GONE);

        if (hasNext)
        {
            // Three spaces separate the time from the title, e.g. "21:30   " followed by the
            // subtitle.
            String nextText = timeFormat.format(new Date(item.lastPlayed * 1000L)) + "   " + item.subtitle;
            setOptionalText(epgDescription, nextText);
        }
        else
        {
            epgDescription.setVisibility(View.GONE);
        }
    }

    /**
     * true drops both rounded backgrounds and makes the poster INVISIBLE, so it still takes its
     * space; false puts back the drawables stored at construction.
     */
    public final void applyCardStyle(boolean holiday)
    {
        container.setBackground(holiday ? null : containerBackground);
        imageFrame.setBackground(holiday ? null : imageBackground);
        posterView.setVisibility(holiday ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Whitespace-only or null text hides the view; otherwise the trimmed text is shown.
     */
    public static void setOptionalText(TextView view, String text)
    {
        boolean hasText = text != null && !text.trim().isEmpty();
        view.setText(hasText ? text.trim() : "");
        view.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }

    /**
     * Parts that are null, blank or "0" are skipped, and the bullet separator goes only between
     * parts that are present. Example: ("PG", "0", " Actor ") gives "PG  •  Actor". Only the
     * middle part gets the star prefix, and cast is not checked for "0".
     */
    public static String buildMetaLine(String rating, String tmdb, String cast)
    {
        StringBuilder builder = new StringBuilder();
        if (rating != null && !rating.trim().isEmpty() && !"0".equals(rating.trim()))
        {
            builder.append(rating.trim());
        }
        if (tmdb != null && !tmdb.trim().isEmpty() && !"0".equals(tmdb.trim()))
        {
            if (builder.length() > 0) builder.append("  \u2022  ");
            builder.append("\u2605 ").append(tmdb.trim());
        }
        if (cast != null && !cast.trim().isEmpty())
        {
            if (builder.length() > 0) builder.append("  \u2022  ");
            builder.append(cast.trim());
        }
        return builder.toString();
    }

    /**
     * Title followed by the year and rating in the meta-line style, e.g. ("Dune", "2021", "8")
     * gives "Dune  •  2021  •  ★ 8"; with neither, the title alone.
     */
    public static String formatTitle(String title, String year, String rating)
    {
        String meta = buildMetaLine(year, rating, null);
        return meta.isEmpty() ? title : title + "  \u2022  " + meta;
    }

    // Sets the direction on the whole tree, leaving the excluded subtree untouched
    public static void applyLayoutDirection(View view, int direction, LinearLayout excludeView)
    {
        // Compared by reference, so only that exact view and everything under it keep their own
        // direction.
        if (view == excludeView) return;

        view.setLayoutDirection(direction);
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                applyLayoutDirection(group.getChildAt(i), direction, excludeView);
            }
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive values: 12dp at
     * density 2.625 is 31.5, plus 0.5 gives 32.
     */
    public final int toPx(float dp)
    {
        return (int) (dp * density + 0.5f);
    }
}
