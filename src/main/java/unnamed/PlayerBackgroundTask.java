/*
 * Runs PlayerActivity.loadMoviesFromCache on the AsyncTask worker thread and returns null as the
 * result.
 */
package unnamed;

import android.os.AsyncTask;

import com.valterel.code.PlayerActivity;

public final class PlayerBackgroundTask extends AsyncTask {

    @Override
    public final Object doInBackground(final Object[] array) {
        PlayerActivity.loadMoviesFromCache();
        return null;
    }
}
