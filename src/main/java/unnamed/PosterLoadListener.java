package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Poster card of the modern home: when the cover fails to load, the image is hidden and the
 * title card shown in its place; a loaded cover hides the title again.
 */
public final class PosterLoadListener implements RequestListener<Drawable> {
    public final ImageView image;
    public final TextView title;

    public PosterLoadListener(ImageView image, TextView title) {
        this.image = image;
        this.title = title;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        image.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);
        // false lets Glide still set the error placeholder, if any.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        image.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
        return false;
    }
}
