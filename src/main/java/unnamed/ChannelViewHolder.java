/*
 * Caches a row's views after a single findViewById pass. The quality, favourite and year views
 * stay null when the inflated layout lacks them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ChannelViewHolder {

    public TextView qualityView;
    public ProgressBar progressBar;
    public TextView favView;
    public TextView yearView;
    public TextView indexView;
    public TextView infoView;
    public TextView nameView;
    public ImageView imageView;
}
