/*
 * RecyclerView holder that keeps direct references to a row's icon and two text views, so binding
 * can set them without looking the views up.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class StationViewHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;

    public StationViewHolder(LinearLayout root, ImageView icon, TextView title, TextView subtitle) {
        super(root);
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }
}
