/*
 * Plain RecyclerView.ViewHolder that adds nothing beyond holding the item view it is given.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerItemHolder extends RecyclerView.ViewHolder {
    public RecyclerItemHolder(View itemView) {
        super(itemView);
    }
}
