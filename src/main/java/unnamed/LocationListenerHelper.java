/*
 * Static forwarders to a LocationListenerCompat. Only dispatchLocations reaches the listener,
 * calling onLocationChanged once per list element in list order. The status, provider and
 * status-code methods return without touching the listener.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;

import androidx.core.location.LocationListenerCompat;

import java.util.List;

public abstract class LocationListenerHelper {
    public static void dispatchStatusChanged(LocationListenerCompat locationListenerCompat, String str, int i, Bundle bundle) {
    }

    public static void dispatchLocations(LocationListenerCompat locationListenerCompat, List list) {
        // Size is read once before the loop, so the list must not change during dispatch; each
        // element is cast to Location, and an empty list makes no calls.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            locationListenerCompat.onLocationChanged((Location) list.get(i));
        }
    }

    public static void dispatchProviderDisabled(LocationListenerCompat locationListenerCompat, String str) {
    }

    public static void dispatchProviderEnabled(LocationListenerCompat locationListenerCompat, String str) {
    }

    public static void dispatchStatusCode(LocationListenerCompat locationListenerCompat, int i) {
    }
}
