/*
 * Helpers for Android SharedMemory: create a region of a given byte size under a fixed name, and
 * limit its protection to read access.
 */
package unnamed;

import android.os.SharedMemory;
import android.system.ErrnoException;
import android.system.OsConstants;

public abstract class SharedMemoryUtils {
    public static void setReadOnly(SharedMemory sharedMemory) {
        sharedMemory.setProtect(OsConstants.PROT_READ);
    }

    public static SharedMemory createSharedMemory(int i) throws ErrnoException {
        // The size must be positive, and create throws ErrnoException when the region cannot be
        // allocated.
        return SharedMemory.create("BundleableByteArray", i);
    }
}
