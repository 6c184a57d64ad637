/*
 * Backs the player's channel list from a list of ChannelItem2 rows and picks one of three layouts
 * for each row. getView reuses recycled rows through a ChannelViewHolder stored as the view tag.
 * It fills in the text, favourite markers and a progress bar, then starts a Glide image load. Live
 * rows (type 0) show programme progress and a channel logo. Other rows show saved watch progress
 * from AppState and a poster. The liveEnabled flag and the poster size, worked out once, are
 * adapter state that affect every later row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.golden8k.iptv.car.R;
import com.valterel.code.PlayerActivity;

import java.util.ArrayList;
import java.util.Locale;

public final class ChannelListAdapter extends BaseAdapter {

    public final PlayerActivity activity;
    /**
     * This is the caller's list, kept by reference. Every element must be a ChannelItem2, because
     * getItem, getItemViewType and getView cast it.
     */
    public final ArrayList items;
    /**
     * When true, every row that is not type 0 uses the episode layout, view type 2.
     */
    public boolean liveEnabled = false;
    /**
     * Zero means not yet computed. The first non-live row sets both poster sizes, and later rows
     * reuse them even if selectedIndex or density changes.
     */
    public int posterWidth = 0;
    public int posterHeight = 0;

    public ChannelListAdapter(final PlayerActivity activity, final ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(final int n) {
        return (ChannelItem2)this.items.get(n);
    }

    @Override
    public final long getItemId(final int n) {
        // The position is the id, so a row's id changes when rows are inserted or removed before
        // it.
        return n;
    }

    @Override
    public final int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0, 1 and 2), because
        // the list recycles views by type.
        return 3;
    }

    @Override
    public final int getItemViewType(final int n) {
        // Examples: type 0 gives 0 and type 3 gives 2. Type 1 gives 1, or 2 when liveEnabled is
        // set.
        final int type = ((ChannelItem2)this.items.get(n)).type;
        if (type == 0) {
            return 0;
        }
        if (type == 3 || this.liveEnabled) {
            return 2;
        }
        return 1;
    }

    @Override
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        final int itemViewType = this.getItemViewType(n);
        final PlayerActivity activity = this.activity;
        View inflate = view;
        ChannelViewHolder channelViewHolder;
        // The list hands back recycled views of the same view type only, so a reused view's tag is
        // a ChannelViewHolder built for this layout.
        if (view == null) {
            int n2;
            if (itemViewType == 0) {
                n2 = R.layout.list_item_channel_live;
            }
            else if (itemViewType == 2) {
                n2 = R.layout.list_item_channel_episode;
            }
            else {
                n2 = R.layout.list_item_channel;
            }
            inflate = LayoutInflater.from((Context)activity).inflate(n2, viewGroup, false);
            // Car-mode scaling runs only at inflation, so a recycled live row keeps its scaling
            // without being scaled again.
            if (itemViewType == 0 && EngineHelper.isCarMode(activity)) {
                CatalogUtil.autoScaleView(inflate);
            }
            channelViewHolder = new ChannelViewHolder();
            // findViewById returns null for ids a layout lacks. That is why the fav, quality and
            // year views are null-checked below.
            channelViewHolder.imageView = (ImageView)inflate.findViewById(R.id.tv_channel_image);
            channelViewHolder.indexView = (TextView)inflate.findViewById(R.id.tv_channel_index);
            channelViewHolder.nameView = (TextView)inflate.findViewById(R.id.tv_channel_name);
            channelViewHolder.infoView = (TextView)inflate.findViewById(R.id.tv_channel_info);
            channelViewHolder.yearView = (TextView)inflate.findViewById(R.id.tv_channel_year);
            channelViewHolder.progressBar = (ProgressBar)inflate.findViewById(R.id.tv_channel_progress);
            channelViewHolder.qualityView = (TextView)inflate.findViewById(R.id.tv_channel_quality);
            channelViewHolder.favView = (TextView)inflate.findViewById(R.id.tv_channel_fav);
            inflate.setTag(channelViewHolder);
        }
        else {
            channelViewHolder = (ChannelViewHolder)view.getTag();
        }
        final ChannelItem2 channelItem = (ChannelItem2)this.items.get(n);
        // Live rows pad the index to two digits, so position 4 shows 05. Other rows show 5.
        if (channelItem.type == 0) {
            channelViewHolder.indexView.setText((CharSequence)String.format(Locale.US, "%02d", n + 1));
        }
        else {
            channelViewHolder.indexView.setText((CharSequence)String.valueOf(n + 1));
        }

        final String title = (channelItem.title != null) ? channelItem.title : "";
        final int type = channelItem.type;
        final int white = Color.WHITE;
        // Only live layouts that have a favourite view show the heart there. Every other row marks
        // a favourite by prefixing the name and changing its colour. The quality view is hidden
        // when the trimmed detail is empty.
        if (type == 0 && channelViewHolder.favView != null) {
            channelViewHolder.nameView.setText((CharSequence)title);
            channelViewHolder.nameView.setTextColor(white);
            channelViewHolder.favView.setText((CharSequence)(channelItem.favorite ? "♥" : "♡"));
            channelViewHolder.favView.setTextColor(channelItem.favorite ? -1754827 : -2130706433);
            if (channelViewHolder.qualityView != null) {
                final String t2 = (channelItem.detail != null) ? channelItem.detail.trim() : "";
                channelViewHolder.qualityView.setText((CharSequence)t2);
                channelViewHolder.qualityView.setVisibility(t2.isEmpty() ? 8 : 0);
            }
        }
        else {
            channelViewHolder.nameView.setText((CharSequence)(channelItem.favorite ? ("❤ " + title) : title));
            channelViewHolder.nameView.setTextColor(channelItem.favorite ? -37987 : white);
        }
        if (type == 0) {
            if (channelItem.info != null && !channelItem.info.isEmpty()) {
                channelViewHolder.infoView.setText((CharSequence)channelItem.info);
                channelViewHolder.infoView.setVisibility(View.VISIBLE);
            }
            else {
                channelViewHolder.infoView.setVisibility(View.GONE);
            }
            // Times are in seconds and are compared with the clock divided by 1000. Example: start
            // 1000, end 4600 and now 1900 give 900 * 100 / 3600 = 25. The result is clamped to
            // 0–100, and a span that is not positive shows 0.
            if (channelItem.startTime > 0L && channelItem.endTime > 0L) {
                final long n3 = System.currentTimeMillis() / 1000L;
                final long n4 = channelItem.endTime - channelItem.startTime;
                int percent = 0;
                if (n4 > 0L) {
                    percent = (int)Math.min(100L, Math.max(0L, (n3 - channelItem.startTime) * 100L / n4));
                }
                channelViewHolder.progressBar.setProgress(percent);
                channelViewHolder.progressBar.setVisibility(View.VISIBLE);
            }
            else {
                channelViewHolder.progressBar.setVisibility(View.GONE);
            }
            final String string;
            // An explicit logo URL wins. Otherwise UrlBuilder builds one from the base URL, the
            // channel logo path, the id and a .png suffix.
            if (channelItem.logoUrl != null && !channelItem.logoUrl.isEmpty()) {
                string = channelItem.logoUrl;
            }
            else {
                string = UrlBuilder.buildUrl(new StringBuilder().append(AppState.baseUrl).append("/logo/chn/"), ".png", channelItem.id);
            }
            final ImageView imageView = channelViewHolder.imageView;
            // The row is returned without an image when the activity is destroyed, because Glide
            // rejects loads for a destroyed activity. DeviceUtils is checked first to decide
            // whether isDestroyed may be called.
            if (DeviceUtils.supportsIsDestroyed(activity) && activity.isDestroyed()) {
                return inflate;
            }
            // The override is 52 by 40 density units. At density 2 the image decodes at 104 by 80
            // pixels.
            final float density = activity.getResources().getDisplayMetrics().density;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final RequestBuilder<Drawable> requestBuilder = Glide.with((Context)activity).load(string).override((int)(52.0f * density), (int)(density * 40.0f)).fitCenter().placeholder(R.drawable.live).error(R.drawable.live);
            // Car mode asks for ARGB_8888 decoding and PNG encoding of cached bitmaps. Otherwise
            // Glide's defaults apply.
            if (EngineHelper.isCarMode(activity)) {
                requestBuilder.format(DecodeFormat.PREFER_ARGB_8888).encodeFormat(Bitmap.CompressFormat.PNG).into(imageView);
            }
            else {
                requestBuilder.into(imageView);
            }
            return inflate;
        }
        // Only rows that are not live reach this point. Their info line is always hidden, and
        // posterUrl, when present, appears after a star in the year view.
        channelViewHolder.infoView.setVisibility(View.GONE);
        final String posterUrl = (channelItem.posterUrl != null && !channelItem.posterUrl.isEmpty()) ? channelItem.posterUrl : "";
        if (channelViewHolder.yearView != null) {
            if (!posterUrl.isEmpty()) {
                channelViewHolder.yearView.setText((CharSequence)("★ " + posterUrl));
                channelViewHolder.yearView.setVisibility(View.VISIBLE);
            }
            else {
                channelViewHolder.yearView.setVisibility(View.GONE);
            }
        }
        // Watch history is looked up with kind 1 for type 1 rows and kind 2 for every other type.
        final PlaybackProgress watchEntry = AppState.getWatchEntry((channelItem.type != 1) ? 2 : 1, channelItem.id);
        // The bar appears only once bytesDone passes 5000. A complete entry shows 100 instead of
        // its computed percent.
        if (watchEntry != null && watchEntry.bytesDone > 5000L) {
            channelViewHolder.progressBar.setProgress(watchEntry.isComplete() ? 100 : watchEntry.getPercent());
            channelViewHolder.progressBar.setVisibility(View.VISIBLE);
        }
        else {
            channelViewHolder.progressBar.setVisibility(View.GONE);
        }
        String string;
        // Image choice: the explicit logo URL first, then the category logo when categoryId is
        // positive, else a .jpg that UrlBuilder builds from the VOD logo path and the id.
        if (channelItem.logoUrl != null && !channelItem.logoUrl.isEmpty()) {
            string = channelItem.logoUrl;
        }
        else if (channelItem.categoryId > 0) {
            string = AppState.baseUrl + "/logo/cat/" + channelItem.categoryId;
        }
        else {
            string = UrlBuilder.buildUrl(new StringBuilder().append(AppState.baseUrl).append("/logo/vod/"), ".jpg", channelItem.id);
        }
        final Context context = (Context)activity;
        final ImageView imageView2 = channelViewHolder.imageView;
        if (DeviceUtils.supportsIsDestroyed(activity) && activity.isDestroyed()) {
            return inflate;
        }
        final String rewriteTmdbImageUrl = MetadataLoader.resizeTmdbImageUrl(AppState.selectedIndex, string, false);
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestBuilder<Drawable> requestBuilder2 = Glide.with(context).load(rewriteTmdbImageUrl);
        if (this.posterWidth <= 0) {
            // Width is three quarters of selectedIndex (or of 1280 when it is not positive)
            // divided by 6, with a floor of 120. For 1280 that gives 160.
            this.posterWidth = Math.max(120, (int)((AppState.selectedIndex > 0 ? AppState.selectedIndex : 1280) * 0.75f / 6.0f));
        }
        if (this.posterHeight <= 0) {
            // Height is 130 density units with a floor of 140 pixels. Density 1 gives 140 and
            // density 2 gives 260.
            this.posterHeight = Math.max(140, (int)(activity.getResources().getDisplayMetrics().density * 130.0f));
        }
        requestBuilder2 = requestBuilder2.override(this.posterWidth, this.posterHeight).centerCrop().placeholder(R.drawable.movie).error(R.drawable.movie);
        requestBuilder2.into(imageView2);
        return inflate;
    }
}
