/*
 * Wraps a ProfileInstaller diagnostics report as a Runnable, holding the callback, result code and
 * data until run. Type 0 hands them to ProfileInstaller.ll and any other type to
 * ProfileInstaller.lI.
 */
package unnamed;

import androidx.profileinstaller.ProfileInstaller;

public final class ProfileInstallTask implements Runnable {
    public final int type;
    public final ProfileInstaller.DiagnosticsCallback callback;
    public final int code;
    /**
     * The payload is kept as a plain Object and passed through unchanged to whichever method runs.
     */
    public final Object data;
    
    public ProfileInstallTask(final ProfileInstaller.DiagnosticsCallback callback, final int code, final Object data, final int type) {
        this.type = type;
        this.callback = callback;
        this.code = code;
        this.data = data;
    }
    
    @Override
    public final void run() {
        switch (this.type) {
            default: {
                ProfileInstaller.lI(this.callback, this.code, this.data);
                return;
            }
            case 0: {
                ProfileInstaller.ll(this.callback, this.code, this.data);
                return;
            }
        }
    }
}
