/*
 * Builds the radio side list from RadioActivity's sideItems. Items with a null key become
 * non-interactive section headers; the rest become selectable rows that mark the current section
 * and show an optional count. Every row comes from one layout and is given right-to-left handling
 * when created.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.golden8k.iptv.car.R;
import com.valterel.code.RadioActivity;

/**
 * RecyclerView adapter over RadioActivity.sideItems. The list is read on every call, so changes
 * to it must be reported to the adapter.
 */
public final class RadioHolder extends RecyclerView.Adapter {
    /**
     * Holds both the item list and the selected section; the field is final, so it is never
     * replaced after construction.
     */
    public final RadioActivity activity;

    public RadioHolder(RadioActivity radioActivity) {
        this.activity = radioActivity;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.activity.sideItems.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RadioActivity radioActivity = this.activity;
        SideItem sideItem = (SideItem) radioActivity.sideItems.get(i);
        TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.side_title);
        TextView textView2 = (TextView) viewHolder.itemView.findViewById(R.id.side_count);
        textView.setText(sideItem.title);
        String str = sideItem.key;
        // Holders are recycled, so each branch resets every property the other branch sets. A
        // header reused from a row therefore loses its focus, click listener and selection.
        if (str == null) {
            viewHolder.itemView.setFocusable(false);
            viewHolder.itemView.setClickable(false);
            viewHolder.itemView.setBackground(null);
            viewHolder.itemView.setSelected(false);
            // Each header gets 14dp of space above it, except the first, which starts flush at
            // 0dp.
            viewHolder.itemView.setPadding(radioActivity.dpToPx(4.0f), radioActivity.dpToPx(i == 0 ? 0.0f : 14.0f), radioActivity.dpToPx(4.0f), radioActivity.dpToPx(2.0f));
            textView.setTextColor(-7365664);
            textView.setTextSize(2, 14.0f);
            textView2.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(null);
            return;
        }
        viewHolder.itemView.setFocusable(true);
        viewHolder.itemView.setClickable(true);
        viewHolder.itemView.setBackgroundResource(R.drawable.radio_focus_bg);
        // str is non-null here, so the comparison works even when currentSection is null.
        viewHolder.itemView.setSelected(str.equals(radioActivity.currentSection));
        viewHolder.itemView.setPadding(radioActivity.dpToPx(12.0f), 0, radioActivity.dpToPx(12.0f), 0);
        textView.setTextColor(-1);
        textView.setTextSize(2, 16.0f);
        String str2 = sideItem.count;
        // 0 and 8 are VISIBLE and GONE, so a null count removes the view from the layout.
        textView2.setVisibility(str2 != null ? 0 : 8);
        textView2.setText(str2);
        viewHolder.itemView.setOnClickListener(new ActionClickListener(7, this, sideItem));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int i2 = RadioActivity.DEFAULT_INDEX;
        // attachToRoot is false because RecyclerView attaches the row itself. The view type is
        // ignored, since one layout serves both row styles.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_radio_side, viewGroup, false);
        this.activity.applyRtlLayout(inflate);
        return new RowViewHolder(inflate);
    }
}
