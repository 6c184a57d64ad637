package unnamed;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests begin behind the licence check: the check's server can't be had, so a test puts the app in the
 * state a passed check and a code login leave (the catalogue from the panel stand-in, as LoginTask
 * publishes it, and the session key the check stores). Test code only.
 */
public final class TestSession {
    private TestSession() {}

    public static void codeLogin() throws Exception {
        TestPanel.url();
        Context context = RuntimeEnvironment.getApplication();
        AppState.prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        AppState.prefsEditor = AppState.prefs.edit();
        AppState.loginStatus = 0;
        AppState.liveLoaded = AppState.moviesLoaded = AppState.seriesLoaded = false; // only account-mode loaders set them
        AppState.activationCode = "123456";
        AppState.macAddress = "TEST";
        CatalogData data = CatalogUtil.downloadCatalog(AppState.getLoginUrl(), context.getFilesDir(), new CallbackDispatcher(new long[1], 0));
        data.cacheWriter.commit();
        AppState.hashKey = data.hash;
        AppState.lastQuery = data.expire;
        ChannelNames.mergeDuplicates(data.categories);
        AppState.allItems.clear();
        AppState.allItems.addAll(data.categories);
        AppState.pendingItems.clear();
        AppState.pendingItems.addAll(data.movies);
        AppState.selectedItems.clear();
        AppState.selectedItems.addAll(data.series);
        AppState.prefsEditor.putString("active_code", AppState.activationCode).putInt("login_mode", 0).commit();
        CatalogUtil.verifiedKey = CatalogUtil.buildVerificationKey();
    }
}
