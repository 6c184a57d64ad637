/*
 * Shows SearchActivity.results as cards in a RecyclerView, building every card's views in code.
 * onCreateViewHolder builds a vertical layout with a state-dependent background, an image frame
 * carrying a corner badge, and a two-line title, and hands them to a StationViewHolder.
 * onBindViewHolder fills those views from a TrackEntry whose id picks the badge text, badge
 * colour, image scaling and placeholder. The adapter reads the activity's list directly, so any
 * change to it must be reported to the adapter.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.golden8k.iptv.car.R;
import com.valterel.code.SearchActivity;

public final class SearchResultsAdapter extends RecyclerView.Adapter {
    public final SearchActivity activity;

    public SearchResultsAdapter(SearchActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final int getItemCount() {
        // The count is read from the activity's list on each call.
        return this.activity.results.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        SearchActivity searchActivity = this.activity;
        LinearLayout linearLayout = new LinearLayout(searchActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setFocusable(true);
        linearLayout.setClickable(true);
        linearLayout.setPadding(searchActivity.dpToPx(6.0f), searchActivity.dpToPx(6.0f), searchActivity.dpToPx(6.0f), searchActivity.dpToPx(8.0f));
        // States are matched in insertion order: the first state gets a rounded fill with a 2 dp
        // stroke, the second the same fill without a stroke, and any other a rounded shape of
        // colour 0.
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable rounded = searchActivity.createRoundedBackground(-14539218, 12);
        rounded.setStroke(searchActivity.dpToPx(2.0f), -1);
        stateListDrawable.addState(new int[]{16842908}, rounded);
        stateListDrawable.addState(new int[]{16842919}, searchActivity.createRoundedBackground(-14539218, 12));
        stateListDrawable.addState(new int[0], searchActivity.createRoundedBackground(0, 12));
        linearLayout.setBackground(stateListDrawable);
        linearLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        // The image sits in an AspectRatioFrameLayout built with argument 1. setClipToOutline
        // clips it to the frame's rounded background.
        AspectRatioFrameLayout aspectRatioFrameLayout = new AspectRatioFrameLayout(searchActivity, 1);
        aspectRatioFrameLayout.setBackground(searchActivity.createRoundedBackground(-15263200, 10));
        aspectRatioFrameLayout.setClipToOutline(true);
        ImageView imageView = new ImageView(searchActivity);
        aspectRatioFrameLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        TextView textView = new TextView(searchActivity);
        textView.setTextColor(-1);
        textView.setTextSize(10.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setPadding(searchActivity.dpToPx(6.0f), searchActivity.dpToPx(1.0f), searchActivity.dpToPx(6.0f), searchActivity.dpToPx(1.0f));
        // The badge is placed by the given gravity, 6 dp in from the frame's edges.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2, 8388659);
        layoutParams.setMargins(searchActivity.dpToPx(6.0f), searchActivity.dpToPx(6.0f), searchActivity.dpToPx(6.0f), searchActivity.dpToPx(6.0f));
        aspectRatioFrameLayout.addView(textView, layoutParams);
        linearLayout.addView(aspectRatioFrameLayout);
        TextView textView2 = new TextView(searchActivity);
        textView2.setTextColor(-1);
        textView2.setTextSize(13.0f);
        textView2.setTypeface(Typeface.DEFAULT_BOLD);
        textView2.setMaxLines(2);
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        textView2.setGravity(17);
        textView2.setPadding(0, searchActivity.dpToPx(6.0f), 0, 0);
        linearLayout.addView(textView2);
        // The holder maps imageView to icon, the title to title and the badge to subtitle, which
        // is how onBindViewHolder addresses them.
        return new StationViewHolder(linearLayout, imageView, textView2, textView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StationViewHolder stationViewHolder = (StationViewHolder) viewHolder;
        SearchActivity searchActivity = this.activity;
        TrackEntry trackEntry = (TrackEntry) searchActivity.results.get(i);
        stationViewHolder.title.setText(trackEntry.label);
        // Id 0 marks a live entry, 1 a movie and any other value a series; e.g. id 2 gets the
        // series badge and colour.
        boolean z = trackEntry.id == 0;
        int i2 = z ? R.string.search_badge_live : trackEntry.id == 1 ? R.string.search_badge_movie : R.string.search_badge_series;
        stationViewHolder.subtitle.setText(i2);
        stationViewHolder.subtitle.setBackground(searchActivity.createRoundedBackground(z ? -1754827 : trackEntry.id == 1 ? -14776091 : -7461718, 4));
        ImageView.ScaleType scaleType = z ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
        stationViewHolder.icon.setScaleType(scaleType);
        // Live images are fitted with 18 dp of padding on every side, while movie and series
        // posters are cropped to fill with no padding.
        int i3 = z ? searchActivity.dpToPx(18.0f) : 0;
        stationViewHolder.icon.setPadding(i3, i3, i3, i3);
        String str = trackEntry.path;
        // Only non-live paths go through MetadataLoader.resizeTmdbImageUrl with the selected
        // index; live paths load as given.
        String cleanUrl = !z ? MetadataLoader.resizeTmdbImageUrl(AppState.selectedIndex, str, false) : str;
        // Glide loads the image at 140 by 210 dp, with the same type-based drawable as placeholder
        // and error image.
        Glide.with(searchActivity).load(cleanUrl).override(searchActivity.dpToPx(140.0f), searchActivity.dpToPx(210.0f)).placeholder(z ? R.drawable.live : R.drawable.movie).error(z ? R.drawable.live : R.drawable.movie).into(stationViewHolder.icon);
        // A new listener is set on each bind and captures this entry, so a recycled holder opens
        // the item it currently shows.
        stationViewHolder.itemView.setOnClickListener(new ActionClickListener(9, this, trackEntry));
    }
}
