/*
 * Adapts a list of Category objects to rows for PlayerActivity. It inflates list_item_category
 * rows and reuses them through a CategoryViewHolder kept in each row's tag. Each row shows the
 * category name and, in its info view, a count. Ordinary categories count their child entries.
 * Types -1 and -2 take a count from AppState, keyed by selectedIndex and filtered through
 * EngineHelper when kids mode is on.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.golden8k.iptv.car.R;
import com.valterel.code.PlayerActivity;

import java.util.ArrayList;
import java.util.HashSet;

public final class CategoryAdapter extends BaseAdapter {
    public final ArrayList categories;
    /**
     * Null until the first getView, which fills it once from EngineHelper.isCarMode; that value is
     * then reused for every later row.
     */
    public Boolean compactMode;
    public final PlayerActivity activity;
    /**
     * Used as the type key for the favourite and history counts, not as a row position; it stays
     * -1 until the owner assigns it.
     */
    public int selectedIndex = -1;

    public CategoryAdapter(PlayerActivity playerActivity, ArrayList categoryList) {
        this.activity = playerActivity;
        this.categories = categoryList;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.categories.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return (Category) this.categories.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (this.compactMode == null) {
            this.compactMode = EngineHelper.isCarMode(this.activity);
        }
        boolean carMode = this.compactMode.booleanValue();
        CategoryViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are looked up once. Recycled rows get their holder back from the tag instead
        // of repeating findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.list_item_category, parent, false);
            // Only freshly inflated rows are scaled, since recycled rows were already scaled when
            // they were created.
            if (carMode) {
                CatalogUtil.autoScaleView(convertView);
            }
            viewHolder = new CategoryViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.tv_category_image);
            viewHolder.indexView = convertView.findViewById(R.id.tv_category_index);
            viewHolder.nameView = convertView.findViewById(R.id.tv_category_name);
            viewHolder.infoView = convertView.findViewById(R.id.tv_category_info);
            TextView yearField = convertView.findViewById(R.id.tv_category_year);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }
        Category category = (Category) this.categories.get(position);
        TextView nameView = viewHolder.nameView;
        String name = category.name;
        // A null name is shown as an empty string, so a recycled row does not keep the previous
        // row's text.
        nameView.setText(name != null ? name : "");
        // Outside car mode the name is forced to opaque white (-1 as an ARGB int); in car mode the
        // layout's colour stays.
        if (!carMode) {
            viewHolder.nameView.setTextColor(-1);
        }
        if (viewHolder.infoView != null) {
            // Type -3 hides the count, and types -1 and -2 use the AppState count. Every other
            // type shows subItems plus channels, so a category with 3 items and 2 channels shows
            // "5".
            int type = category.type;
            if (type != -3 && type != -3) {
                if (type != -1 && type != -2) {
                    int count = category.subItems.size() + category.channels.size();
                    viewHolder.infoView.setText(String.valueOf(count));
                    viewHolder.infoView.setVisibility(View.VISIBLE);
                } else {
                    // Favourites (-1) and history (-2) show a count that depends on kids mode
                    boolean kidsMode = EngineHelper.isKidsModeOn();
                    int count2 = 0;
                    if (category.type == -1) {
                        int currentType = this.selectedIndex;
                        if (kidsMode) {
                            // In kids mode the favourite count is the size of the list that
                            // EngineHelper.getKidsItems returns for the current type.
                            count2 = EngineHelper.getKidsItems(currentType).size();
                        } else {
                            // Keys match by the prefix "type:". With selectedIndex 2, the keys
                            // "2:15", "12:3" and "2:7" give a count of 2, because the prefix "2:"
                            // does not match "12:3".
                            String prefix = currentType + ":";
                            for (String key : (HashSet<String>) AppState.favoriteKeys) {
                                if (key.startsWith(prefix)) {
                                    count2++;
                                }
                            }
                        }
                    } else {
                        int currentType2 = this.selectedIndex;
                        if (kidsMode) {
                            // In kids mode an entry counts when isChannelAllowed accepts its width
                            // value. Failing that, it counts when its flags value is positive and
                            // is also accepted. An entry with a rejected width and flags of 0 or
                            // below is skipped.
                            for (PlaybackProgress progress : (ArrayList<PlaybackProgress>) AppState.getHistoryByType(currentType2)) {
                                int categoryId = progress.width;
                                if (!EngineHelper.isChannelAllowed(currentType2, categoryId)) {
                                    int flags = progress.flags;
                                    if (flags <= 0) {
                                        continue;
                                    }
                                    if (!EngineHelper.isChannelAllowed(currentType2, flags)) {
                                        continue;
                                    }
                                }
                                count2++;
                            }
                        } else {
                            // Outside kids mode every history entry of the type counts.
                            count2 = AppState.getHistoryByType(currentType2).size();
                        }
                    }
                    viewHolder.infoView.setText(String.valueOf(count2));
                    viewHolder.infoView.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.infoView.setVisibility(View.GONE);
            }
        }
        // Index and image views are always hidden, whatever the layout sets.
        if (viewHolder.indexView != null) {
            viewHolder.indexView.setVisibility(View.GONE);
        }
        if (viewHolder.imageView != null) {
            viewHolder.imageView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
