/*
 * RecyclerView adapter that shows VideoInfo rows with a title, a description, a live or duration
 * badge, a watched-progress bar and a thumbnail. Row ids come from the url hash code, and stable
 * ids let RecyclerView keep rows matched across updates. Each bind reads watched progress from the
 * "yt_history" preferences. Clicks go to an ActionClickListener that holds this adapter and the
 * item.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.golden8k.iptv.car.R;

import java.util.ArrayList;

public final class VideoAdapter extends RecyclerView.Adapter {
    /**
     * Public list that backs the item count, the ids and each bind, all read by position.
     */
    public final ArrayList items = new ArrayList<>();
    public final CallbackDispatcher listener;

    public VideoAdapter(CallbackDispatcher callbackDispatcher) {
        this.listener = callbackDispatcher;
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int i) {
        // Throws if the url is null; equal urls give equal ids.
        return ((VideoInfo) items.get(i)).url.hashCode();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        VideoInfo videoInfo = (VideoInfo) this.items.get(i);
        videoViewHolder.title.setText(videoInfo.title);
        videoViewHolder.meta.setText(videoInfo.description);
        TextView textView = videoViewHolder.badge;
        if (videoInfo.live) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(R.string.yt_live);
            textView.setBackgroundResource(R.drawable.yt_badge_live);
        } else if (videoInfo.date > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(AppHelper.formatDuration(videoInfo.date));
            textView.setBackgroundResource(R.drawable.yt_badge_bg);
        } else {
            textView.setVisibility(View.GONE);
        }
        Context context = videoViewHolder.itemView.getContext();
        long j = videoInfo.date;
        float f = -1.0f;
        // Progress applies only to non-live items with a known length; otherwise f stays -1 and
        // the bar is hidden.
        if (j > 0 && !videoInfo.live) {
            long j2 = context.getSharedPreferences("yt_history", 0).getLong("pos_" + videoInfo.getVideoId(), -1L);
            if (j2 >= 0) {
                // a stored position of 0 together with the done flag counts as fully watched
                f = 1.0f;
                if (j2 != 0 || !context.getSharedPreferences("yt_history", 0).getBoolean("done_" + videoInfo.getVideoId(), false)) {
                    // For example, position 300 with length 600 gives 0.5, set as progress 500. A
                    // position past the end is clamped to 1.
                    f = Math.min(1.0f, ((float) j2) / ((float) videoInfo.date));
                }
            }
        }
        ProgressBar progressBar = videoViewHolder.watched;
        // A stored position of 0 without the done flag gives 0 and hides the bar.
        if (f > 0.0f) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress((int) (f * 1000.0f));
        } else {
            progressBar.setVisibility(View.GONE);
        }
        ImageView imageView = videoViewHolder.thumb;
        String str = videoInfo.thumbnail;
        // An empty thumbnail is passed to Glide as a null model. Glide.with(imageView) ties the
        // load to that view.
        Glide.with(imageView).load(str.isEmpty() ? null : str).centerCrop().into(imageView);
        videoViewHolder.itemView.setOnClickListener(new ActionClickListener(11, this, videoInfo));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yt_item_video, viewGroup, false));
    }
}
