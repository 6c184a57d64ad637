/*
 * Converts media3 track objects to and from Bundle form, or lists a Map's keys, as a Guava
 * Function whose conversion is fixed by the type code given at construction. Codes 0, 2 and 4
 * rebuild a TrackGroup, TrackSelectionOverride or Tracks.Group from a Bundle, and codes 1 and 3
 * turn an override or group into a Bundle.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;

import com.google.common.base.Function;
import com.google.common.collect.TreeBasedTable;

import java.util.Map;

public final class BundleConverter implements Function {
    public final int type;
    
    public BundleConverter(final int type) {
        this.type = type;
    }
    
    @Override
    public final Object apply(final Object o) {
        // Each cast is unchecked, so an input of the wrong kind for the chosen code throws
        // ClassCastException; code 5 and any code not listed return an iterator over the Map's key
        // set.
        switch (this.type) {
            default: {
                return ((Map)o).keySet().iterator();
            }
            case 4: {
                return Tracks.Group.fromBundle((Bundle)o);
            }
            case 3: {
                return ((Tracks.Group)o).toBundle();
            }
            case 2: {
                return TrackSelectionOverride.fromBundle((Bundle)o);
            }
            case 1: {
                return ((TrackSelectionOverride)o).toBundle();
            }
            case 0: {
                return TrackGroup.fromBundle((Bundle)o);
            }
            case 5: {
                return ((Map)o).keySet().iterator();
            }
        }
    }
}
