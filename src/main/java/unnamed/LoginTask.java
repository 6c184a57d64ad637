/*
 * Runs the login flow for LoginActivity in stages chosen by mode, passing results through static
 * AppState fields. Mode 0 checks the license, tries to download the catalog and fills AppState,
 * with lastIndex 1 meaning success and -1 failure. It then posts a default-mode task to the
 * activity's handler. Modes 1 and default read lastIndex and searchQuery to open the home screen
 * or show a message.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.golden8k.iptv.car.R;
import com.valterel.code.LoginActivity;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;

public final class LoginTask implements Runnable {
    public LoginTask(LoginActivity loginActivity, int i) {
        this.activity = loginActivity;
        this.mode = i;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                int defaultMode = LoginActivity.DEFAULT_MODE;
                // Reset first so that a refused or failed attempt never leaves an earlier success
                // for the follow-up task to act on.
                AppState.lastIndex = -1;
                // Only 1 lets login go ahead; 0 shows the denied text and any other value the
                // error text, with lastIndex left at -1.
                int checkLicense = CatalogUtil.checkLicense(activity.getApplicationContext());
                if (checkLicense != 1) {
                    AppState.searchQuery = activity.getString(checkLicense == 0 ? R.string.gate_denied : R.string.gate_error);
                } else {
                    try {
                        String loginUrl = AppState.getLoginUrl();
                        CallbackDispatcher loadingDialog = new CallbackDispatcher(activity, 12);
                        CatalogData catalogData = null;
                        IOException iOException = null;
                        // up to two download attempts
                        for (int i = 0; i < 2 && catalogData == null; i++) {
                            try {
                                catalogData = CatalogUtil.downloadCatalog(loginUrl, activity.getFilesDir(), loadingDialog);
                            } catch (IOException e) {
                                iOException = e;
                            }
                        }
                        if (catalogData == null) {
                            // Example: a timeout on the last attempt gives login_slow; any other
                            // IOException, or a null result with no exception, gives
                            // login_dropped.
                            AppState.searchQuery = (iOException instanceof SocketTimeoutException) ? activity.getString(R.string.login_slow) : activity.getString(R.string.login_dropped);
                        } else {
                            // The server's status and message are copied as-is; only status 1
                            // counts as success for the follow-up task.
                            AppState.lastIndex = catalogData.status;
                            AppState.searchQuery = catalogData.msg;
                            if (AppState.lastIndex == 1) {
                                try {
                                    // The cached catalog is kept only on success. If committing
                                    // fails, the cache is rolled back and lastIndex reset. The
                                    // rethrown IOException is then caught by the outer Exception
                                    // handler, which shows login_conn_error.
                                    catalogData.cacheWriter.commit();
                                } catch (IOException e2) {
                                    catalogData.cacheWriter.rollback();
                                    AppState.lastIndex = -1;
                                    throw e2;
                                }
                                AppState.hashKey = catalogData.hash;
                                AppState.lastQuery = catalogData.expire;
                                AppState.debugMode = true;
                                // Duplicate channel merging is skipped in lite mode.
                                if (!EngineHelper.isLiteMode(activity.getApplicationContext())) {
                                    ChannelNames.mergeDuplicates(catalogData.categories);
                                }
                                // The lists are cleared before filling, so items from an earlier
                                // login do not remain alongside the new ones.
                                AppState.allItems.clear();
                                AppState.allItems.addAll(catalogData.categories);
                                AppState.pendingItems.clear();
                                AppState.pendingItems.addAll(catalogData.movies);
                                AppState.selectedItems.clear();
                                AppState.selectedItems.addAll(catalogData.series);
                                // Stores the activation code with login mode 0; apply writes the
                                // preferences asynchronously.
                                AppState.prefsEditor.putString("active_code", AppState.activationCode).putInt("login_mode", 0).apply();
                            } else {
                                // On any non-success status the cache is discarded, and an empty
                                // server message is replaced by the bad-code text.
                                catalogData.cacheWriter.rollback();
                                if (AppState.searchQuery.isEmpty()) {
                                    AppState.searchQuery = activity.getString(R.string.login_bad_code);
                                }
                            }
                        }
                    } catch (OutOfMemoryError e3) {
                        // OutOfMemoryError is an Error, not an Exception, so it needs its own
                        // catch to end in a reported failure instead of escaping the task.
                        AppState.lastIndex = -1;
                        AppState.searchQuery = activity.getString(R.string.login_no_memory);
                    } catch (Exception e4) {
                        AppState.lastIndex = -1;
                        AppState.searchQuery = activity.getString(R.string.login_conn_error);
                    }
                }
                // Reached on every path of mode 0, including a license refusal, so the result is
                // always handed to the default-mode task.
                activity.handler.post(new LoginTask(activity, 2));
                return;
            case 1:
                int defaultMode2 = LoginActivity.DEFAULT_MODE;
                // On success, modes 1 and default behave the same: they delete catalog.json, start
                // the home activity with the initial extras copied, and finish login. The empty
                // catch keeps a delete failure from stopping that.
                if (AppState.lastIndex == 1) {
                    Context applicationContext = activity.getApplicationContext();
                    try {
                        new File(applicationContext.getFilesDir(), "catalog.json").delete();
                    } catch (Exception e5) {
                    }
                    Intent intent = new Intent(activity, activity.getHomeClass());
                    activity.copyInitialExtras(intent);
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                }
                // On failure in mode 1 the message is shown and the inputs are left disabled.
                activity.messageView.setText(AppState.searchQuery);
                activity.setInputsEnabled(false);
                return;
            default:
                int defaultMode3 = LoginActivity.DEFAULT_MODE;
                if (AppState.lastIndex == 1) {
                    Context applicationContext2 = activity.getApplicationContext();
                    try {
                        new File(applicationContext2.getFilesDir(), "catalog.json").delete();
                    } catch (Exception e6) {
                    }
                    Intent intent2 = new Intent(activity, activity.getHomeClass());
                    activity.copyInitialExtras(intent2);
                    activity.startActivity(intent2);
                    activity.finish();
                    return;
                }
                // On failure the message is shown and the inputs are re-enabled with loading
                // stopped. All code text is selected, so typing replaces it.
                activity.messageView.setText(AppState.searchQuery);
                activity.loginButton.setEnabled(true);
                activity.codeField.setEnabled(true);
                activity.setLoading(false);
                activity.codeField.selectAll();
                return;
        }
    }

    public final int mode;
    public final LoginActivity activity;
}
