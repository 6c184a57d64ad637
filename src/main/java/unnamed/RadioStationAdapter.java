/*
 * Shows radio stations from its stations list in a RecyclerView for RadioActivity. Each bind fills
 * the name, a description, a favorite star and a logo, and attaches fresh click, long-click and
 * key listeners for that row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.golden8k.iptv.car.R;
import com.valterel.code.RadioActivity;

import java.util.ArrayList;

public final class RadioStationAdapter extends RecyclerView.Adapter {
    public final RadioActivity activity;
    public final ArrayList stations;
    public boolean useAltName;

    public RadioStationAdapter(RadioActivity radioActivity) {
        this.stations = new ArrayList();
        this.activity = radioActivity;
    }

    @Override
    public final int getItemCount() {
        return this.stations.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StreamInfo item = (StreamInfo) this.stations.get(position);
        TextView name = (TextView) viewHolder.itemView.findViewById(R.id.st_name);
        name.setText(item.name);

        // With useAltName set and a non-empty category, the row shows the country name for that
        // category; otherwise it shows the quality label.
        String description = (!this.useAltName || item.category.isEmpty())
                ? item.formatQualityLabel()
                : this.activity.countryName(item.category);
        TextView info = (TextView) viewHolder.itemView.findViewById(R.id.st_info);
        info.setText(description);

        final View favStar = viewHolder.itemView.findViewById(R.id.st_fav);
        boolean isFav = AppHelper.isFavorite(this.activity, item);
        // 0 and 8 are View.VISIBLE and View.GONE, so non-favorites take no space.
        int visibility = isFav ? 0 : 8;
        favStar.setVisibility(visibility);

        ImageView thumb = (ImageView) viewHolder.itemView.findViewById(R.id.st_logo);

        // An empty icon becomes null, and Glide then shows the ic_radio drawable set below instead
        // of requesting an empty address.
        final String logoUrl = item.icon.isEmpty() ? null : item.icon;

        RequestBuilder r = Glide.with(thumb).load(logoUrl);
        r = (RequestBuilder) r.placeholder(R.drawable.ic_radio);
        r = (RequestBuilder) r.error(R.drawable.ic_radio);
        r = (RequestBuilder) r.fitCenter();
        r.into(thumb);

        // Listeners are set on every bind because rows are recycled; old ones would act on the
        // station that was shown before.
        viewHolder.itemView.setOnClickListener(new ActionClickListener(8, this, viewHolder));
        viewHolder.itemView.setOnLongClickListener(new RadioLongClickListener(this, item));
        viewHolder.itemView.setOnKeyListener(new KeyListener(1, this, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio_station, parent, false);
        int unused = RadioActivity.DEFAULT_INDEX;
        this.activity.applyRtlLayout(view);
        view.setOnFocusChangeListener(new FocusScaleAnimator(2));
        return new RecyclerItemHolder(view);
    }
}
