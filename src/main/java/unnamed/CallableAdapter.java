/*
 * Callable that holds up to two arguments until it runs, so the chosen work can be submitted to an
 * executor. In its radio case it passes first as the Context and second as the String to
 * RadioBrowser.getStationsForCountry and returns the result.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.media3.datasource.DataSourceBitmapLoader;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Callables;

import java.util.concurrent.Callable;

import org.json.JSONException;

public final class CallableAdapter implements Callable {
    public final int kind;
    public final Object first;
    public final Object second;

    public CallableAdapter(int i, Object first, Object second) {
        this.kind = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() throws JSONException {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Callables internal");
            case 1:
                throw new UnsupportedOperationException("DataSourceBitmapLoader internal");
            case 2:
                throw new UnsupportedOperationException("DataSourceBitmapLoader internal");
            default:
                // Both fields must hold those types from construction, or the casts fail when call
                // runs.
                return RadioBrowser.getStationsForCountry((Context) this.first, (String) this.second);
        }
    }
}
