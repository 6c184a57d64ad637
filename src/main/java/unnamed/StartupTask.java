/*
 * A Runnable whose kind selects a startup step. Kinds 2 and 4 start a background thread that runs
 * a copy of this task with kind 3 or 5. Kinds 3 and 5 pass the context and the current time in
 * milliseconds to CatalogUtil.saveCatalogFile, so the file work stays off the thread that ran kind
 * 2 or 4. Kinds 0, 1, 6 and any other kind throw UnsupportedOperationException.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.valterel.code.HomeActivity;
import com.valterel.code.HomeActivityV2;

public final class StartupTask implements Runnable {
    public final Context context;
    public final int kind;

    public StartupTask(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("AppCompatDelegate internal");
            case 1:
                throw new UnsupportedOperationException("AppCompatDelegate internal");
            case 2:
                Context context = this.context;
                int i = HomeActivity.DEFAULT_MODE;
                // Every run starts a new thread, so running kind 2 twice calls saveCatalogFile
                // twice.
                new Thread(new StartupTask(context, 3)).start();
                return;
            case 3:
                int i3 = HomeActivity.DEFAULT_MODE;
                // The timestamp is read when the background thread runs, not when the kind 2 task
                // ran.
                CatalogUtil.saveCatalogFile(this.context, System.currentTimeMillis());
                return;
            case 4:
                Context context2 = this.context;
                int i2 = HomeActivityV2.DEFAULT_MODE;
                new Thread(new StartupTask(context2, 5)).start();
                return;
            case 5:
                int i5 = HomeActivityV2.DEFAULT_MODE;
                CatalogUtil.saveCatalogFile(this.context, System.currentTimeMillis());
                return;
            case 6:
                throw new UnsupportedOperationException("ProfileInstallerInitializer internal");
            default:
                throw new UnsupportedOperationException("ProfileInstallerInitializer internal");
        }
    }
}
