package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Plain ViewHolder with no extra state.
public final class RowViewHolder extends RecyclerView.ViewHolder {

    /**
     * Adds nothing to RecyclerView.ViewHolder; all state lives in itemView.
     */
    public RowViewHolder(View itemView) {
        super(itemView);
    }
}
