/*
 * RecyclerView holder that looks up a video row's thumbnail, title, meta text, badge and watched
 * progress bar once, so later binding reuses these references instead of searching the view tree
 * again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.golden8k.iptv.car.R;

public final class VideoViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumb;
    public final TextView title;
    public final TextView meta;
    public final TextView badge;
    public final ProgressBar watched;

    public VideoViewHolder(View v) {
        super(v);
        thumb = v.findViewById(R.id.thumb);
        title = v.findViewById(R.id.title);
        meta = v.findViewById(R.id.meta);
        badge = v.findViewById(R.id.badge);
        watched = v.findViewById(R.id.watched);
        // A FocusScaleAnimator built with argument 3 handles the row's focus changes.
        v.setOnFocusChangeListener(new FocusScaleAnimator(3));
    }
}
