package unnamed;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.golden8k.iptv.car.R;
import com.valterel.yt.YtActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Posted to the UI thread. Mode 0 finishes an update download: it checks the
 * downloaded APK and either starts the installer or offers a reinstall.
 * Any other mode refreshes the suggestion buttons of a search dialog in YtActivity.
 */
public final class ApkPostDownloadTask implements Runnable {
    // 0 = finish an update download; anything else = show search suggestions.
    public final int mode;
    public final Activity activity;
    // In mode 0 these hold the progress dialog, the cancel flag, the APK file and the update info;
    // in the other mode they hold the suggestion list, the search dialog, its text field and
    // the button container.
    public final Object dialog;
    public final Object cancelFlag;
    public final Object apk;
    // Error text on failure, null on success; in the other mode the query the suggestions belong to.
    public final String message;
    public final Object info;

    public ApkPostDownloadTask(Activity activity, Object dialog, Object cancelFlag,
                               Object apk, String message, Object info, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
        this.cancelFlag = cancelFlag;
        this.apk = apk;
        this.message = message;
        this.info = info;
    }
    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                final Activity activity = this.activity;
                if (activity.isFinishing()) {
                    return;
                }
                ((MessageDialog) this.dialog).dialog.dismiss();
                boolean[] array = (boolean[]) this.cancelFlag;
                final File file = (File) this.apk;
                if (array[0]) {
                    file.delete();
                    return;
                }
                if (message != null) {
                    file.delete();
                    AppHelper.showUpdateMessage(activity, message);
                    return;
                }
                // Verify package name and version via PackageManager, then launch install intent
                final PackageManager packageManager = activity.getPackageManager();
                PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), 0);
                if (packageArchiveInfo == null) {
                    file.delete();
                    AppHelper.showUpdateMessage(activity, activity.getString(R.string.upd_invalid));
                    return;
                }
                final StringTriple stringTriple = (StringTriple) this.info;
                final String packageName = packageArchiveInfo.packageName;
                final String second = stringTriple.second;
                if (!second.equals(packageName)) {
                    file.delete();
                    AppHelper.showUpdateMessage(activity, activity.getString(R.string.upd_wrong_pkg, packageArchiveInfo.packageName));
                    return;
                }
                long n;
                if (Build.VERSION.SDK_INT >= 28) {
                    n = packageArchiveInfo.getLongVersionCode();
                }
                else {
                    n = packageArchiveInfo.versionCode;
                }
                long n2 = -1L;
                String versionName = "";
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(second, 0);
                    if (Build.VERSION.SDK_INT >= 28) {
                        n2 = packageInfo.getLongVersionCode();
                    }
                    else {
                        n2 = packageInfo.versionCode;
                    }
                    versionName = packageInfo.versionName;
                    }
                catch (final Exception ex) {}
                if (n > n2) {
                    AppHelper.launchInstaller(activity, file);
                }
                else {
                    // Installed version is not older: offer a reinstall
                    final String string = activity.getString(R.string.upd_latest, versionName, packageArchiveInfo.versionName);
                    final String title = stringTriple.third;
                    MessageDialog messageDialog = new MessageDialog(activity, title, string);
                    final Button addActionButton = messageDialog.addButton(activity.getString(R.string.close), new TaskRunner2(file, 2));
                    messageDialog.addButton(activity.getString(R.string.upd_reinstall), new TaggedRunnable(1, activity, file));
                    messageDialog.show(addActionButton);
                }
                break;
            default:
                Object[][] sections = YtActivity.SECTIONS;
                final YtActivity ytActivity = (YtActivity) this.activity;
                final List target2 = (ArrayList) this.dialog;
                if (target2 != null) {
                    final ThemedDialogBuilder themedDialogBuilder = (ThemedDialogBuilder) this.cancelFlag;
                    if (themedDialogBuilder.dialog.isShowing() && ((EditText) this.apk).getText().toString().trim().equals(this.message)) {
                        final LinearLayout linearLayout = (LinearLayout) this.info;
                        linearLayout.removeAllViews();
                        for (int i = 0; i < target2.size() && i < 6; ++i) {
                            final String s = (String) target2.get(i);
                            themedDialogBuilder.addOptionButton(linearLayout, s, false, new ActivityActionTask(s, 0, ytActivity));
                        }
                    }
                }
                break;
            }
    }
}
