/*
 * Caches a category row's child views; CategoryAdapter stores one as each row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class CategoryViewHolder {
    public TextView indexView;
    public TextView infoView;
    public TextView nameView;
    public ImageView imageView;
}
