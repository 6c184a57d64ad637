/*
 * Dispatches the home screen's settings menu. onValueChanged takes the picked option's index and
 * does one of three things: shows an information or confirmation dialog, opens a further option
 * dialog with the current choice check-marked, or hands off to helper routines. The same object
 * also serves as a profile listener whose reloadHome recreates the activity. Indices outside 0 to
 * 15 are ignored.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;

import com.golden8k.iptv.car.R;
import com.valterel.code.HomeActivityV2;

public final class SettingsOptionHandler implements ProfileListener, IntCallback {
    public final HomeActivityV2 activity;

    public SettingsOptionHandler(HomeActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void reloadHome() {
        // Recreating runs the activity's lifecycle again from creation, so the whole home screen
        // is rebuilt.
        this.activity.recreate();
    }

    @Override
    public void onValueChanged(int optionIndex) {
        String version;
        HomeActivityV2 homeActivityV2 = this.activity;
        switch (optionIndex) {
            case 0:
                // Each shown value falls back to "-" when missing or empty. The activation code is
                // checked only for emptiness, so it must be non-null here.
                String viewDeviceId = (AppState.macAddress == null || AppState.macAddress.isEmpty()) ? "-" : AppState.macAddress;
                String deviceModel = (AppState.deviceModel == null || AppState.deviceModel.isEmpty()) ? "-" : AppState.deviceModel;
                AlertDialog.Builder builder = new AlertDialog.Builder(homeActivityV2).setTitle(homeActivityV2.getString(R.string.sub_title));
                String code = AppState.activationCode.isEmpty() ? "-" : AppState.activationCode;
                String expiry = (AppState.lastQuery == null || AppState.lastQuery.isEmpty()) ? "-" : AppState.lastQuery;
                // Any failure reading the version name from the package manager falls back to
                // "1.0.0".
                try {
                    version = homeActivityV2.getPackageManager().getPackageInfo(homeActivityV2.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    version = "1.0.0";
                }
                // The format arguments go in the order code, expiry, device id, model and version,
                // and the sub_info placeholders must follow that order.
                builder.setMessage(homeActivityV2.getString(R.string.sub_info, code, expiry, viewDeviceId, deviceModel, version)).setPositiveButton(homeActivityV2.getString(R.string.ok), null).show();
                return;
            case 1:
                homeActivityV2.logoutAndRestart();
                return;
            case 2:
                CharSequence[] orderLabels = {homeActivityV2.getString(R.string.order_pick_live), homeActivityV2.getString(R.string.order_pick_movies), homeActivityV2.getString(R.string.order_pick_series)};
                // The values line up with the labels by position: live 0, movies 1, series 2.
                int[] orderValues = {0, 1, 2};
                homeActivityV2.showOptionDialog(homeActivityV2.getString(R.string.order_pick_title), orderLabels, new EventDispatcher(16, this.activity, orderValues));
                return;
            case 3:
                homeActivityV2.showThemeDialog();
                return;
            case 4:
                // Each confirm dialog passes its own ExitClickListener kind: 3 here, 2 for
                // favourites, 1 for the code change.
                new AlertDialog.Builder(homeActivityV2).setTitle(homeActivityV2.getString(R.string.clear_history_title)).setMessage(homeActivityV2.getString(R.string.clear_history_msg)).setPositiveButton(homeActivityV2.getString(R.string.clear), new ExitClickListener(this.activity, 3)).setNegativeButton(homeActivityV2.getString(R.string.cancel), null).show();
                return;
            case 5:
                new AlertDialog.Builder(homeActivityV2).setTitle(homeActivityV2.getString(R.string.clear_fav_title)).setMessage(homeActivityV2.getString(R.string.clear_fav_msg)).setPositiveButton(homeActivityV2.getString(R.string.clear), new ExitClickListener(this.activity, 2)).setNegativeButton(homeActivityV2.getString(R.string.cancel), null).show();
                return;
            case 6:
                new AlertDialog.Builder(homeActivityV2).setTitle(homeActivityV2.getString(R.string.change_code_title)).setMessage(homeActivityV2.getString(R.string.change_code_msg)).setPositiveButton(homeActivityV2.getString(R.string.change_code_btn), new ExitClickListener(this.activity, 1)).setNegativeButton(homeActivityV2.getString(R.string.cancel), null).show();
                return;
            case 7:
                AlertDialog.Builder aboutBuilder = new AlertDialog.Builder(homeActivityV2).setTitle(homeActivityV2.getString(R.string.about_title));
                // Seeded with the default so that a failed lookup keeps "1.0.0".
                String version2 = "1.0.0";
                try {
                    version2 = homeActivityV2.getPackageManager().getPackageInfo(homeActivityV2.getPackageName(), 0).versionName;
                } catch (Exception e2) {
                }
                aboutBuilder.setMessage(homeActivityV2.getString(R.string.about_msg, version2)).setPositiveButton(homeActivityV2.getString(R.string.ok), null).show();
                return;
            case 8:
                // The dialog is created first so that the same reference can be shown here and
                // also handed to the diagnostics task.
                Dialog dialog = new AlertDialog.Builder(homeActivityV2).setTitle(homeActivityV2.getString(R.string.diag_title)).setMessage(homeActivityV2.getString(R.string.diag_running)).setNegativeButton(homeActivityV2.getString(R.string.close), null).create();
                dialog.show();
                // The task runs on its own thread while the dialog shows the running message.
                new Thread(new TaggedRunnable(21, this.activity, dialog)).start();
                return;
            case 9:
                AppHelper.startAppUpdate(homeActivityV2);
                return;
            case 10:
                // The array is cloned so that replacing entry 0 with the device-language label
                // leaves the shared array unchanged.
                String[] langLabels = (String[]) AppHelper.LANG_NAMES.clone();
                langLabels[0] = homeActivityV2.getString(R.string.lang_device);
                int currentLangIdx = 0;
                // The saved code is searched for among the first 8 LANGS entries. With no match
                // the index stays 0, the device-language entry.
                String saved = homeActivityV2.getSharedPreferences("user_info", 0).getString("app_lang", "");
                int li = 0;
                while (true) {
                    // The bound is fixed at 8, so LANGS must hold at least 8 entries.
                    if (li >= 8) {
                        break;
                    } else if (AppHelper.LANGS[li].equals(saved)) {
                        currentLangIdx = li;
                        break;
                    } else {
                        li++;
                    }
                }
                CharSequence[] langDisplay = new CharSequence[langLabels.length];
                for (int li2 = 0; li2 < langLabels.length; li2++) {
                    // The current entry gets a check mark and two spaces, and the others get five
                    // spaces, so the labels roughly line up.
                    langDisplay[li2] = (li2 == currentLangIdx ? "✓  " : "     ") + langLabels[li2];
                }
                // OptionListener gets kind 1 and the current index here, while case 14 uses kind 0
                // for font size.
                homeActivityV2.showOptionDialog(homeActivityV2.getString(R.string.lang_title), langDisplay, new OptionListener(this.activity, currentLangIdx, 1));
                return;
            case 11:
                String[] netModes = {"auto", "on", "off"};
                // Falls back to "auto" when prefs are not set or the key is absent.
                String currentNet = AppState.prefs != null ? AppState.prefs.getString("net_mode", "auto") : "auto";
                String[] netLabels = {homeActivityV2.getString(R.string.weaknet_auto), homeActivityV2.getString(R.string.weaknet_on), homeActivityV2.getString(R.string.weaknet_off)};
                CharSequence[] netItems = new CharSequence[3];
                for (int i2 = 0; i2 < 3; i2++) {
                    netItems[i2] = (netModes[i2].equals(currentNet) ? "✓  " : "     ") + netLabels[i2];
                }
                // The mode keys and labels are passed in the same order as the items, so an item's
                // position identifies its mode.
                homeActivityV2.showOptionDialog(homeActivityV2.getString(R.string.weaknet_title), netItems, new MultiActionListener(homeActivityV2, 5, netModes, netLabels));
                return;
            case 12:
                AppHelper.showKidsMenu(homeActivityV2);
                return;
            case 13:
                CatalogUtil.showRemoteDialog(homeActivityV2);
                return;
            case 14:
                // A check mark appears only if this index is 0 to 3; any other value leaves all
                // four items unmarked.
                int fontIdx2 = AppHelper.fontScaleIndex(homeActivityV2);
                int[] fontLabels = {R.string.font_small, R.string.font_normal, R.string.font_large, R.string.font_xlarge};
                CharSequence[] fontItems = new CharSequence[4];
                for (int i3 = 0; i3 < 4; i3++) {
                    fontItems[i3] = (i3 == fontIdx2 ? "✓  " : "     ") + homeActivityV2.getString(fontLabels[i3]);
                }
                homeActivityV2.showOptionDialog(homeActivityV2.getString(R.string.font_title), fontItems, new OptionListener(this.activity, fontIdx2, 0));
                return;
            case 15:
                // A fresh handler is passed as the profile listener, and its reloadHome recreates
                // this activity.
                EngineHelper.showProfilesDialog(homeActivityV2, true, new SettingsOptionHandler(this.activity));
                return;
            // Unknown indices do nothing.
            default:
                return;
        }
    }
}
