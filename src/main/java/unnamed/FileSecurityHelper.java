/*
 * Static one-call wrappers over Android notification, job-service and receiver APIs and over
 * java.nio file and ACL APIs. Each passes its arguments straight through and returns the library's
 * result.
 */
package unnamed;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.core.app.JobIntentService;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Set;

public abstract class FileSecurityHelper {
    /**
     * Builds a channel with the given id and name at importance level 2.
     */
    public static NotificationChannel createChannel(String str, String str2) {
        return new NotificationChannel(str, str2, 2);
    }

    public static void disableBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(false);
    }

    public static IBinder getServiceBinder(android.app.job.JobServiceEngine jobServiceEngineImpl) {
        return jobServiceEngineImpl.getBinder();
    }

    public static AclEntry.Builder setAllowType(AclEntry.Builder builder) {
        return builder.setType(AclEntryType.ALLOW);
    }

    /**
     * The null prefix lets Files choose the whole name. IOException from the file system
     * propagates to the caller.
     */
    public static Path createTempDirectory(Path path, FileAttribute<?>[] fileAttributeArr) throws IOException {
        return Files.createTempDirectory(path, null, fileAttributeArr);
    }

    /**
     * A null suffix makes Files use its default ".tmp" suffix.
     */
    public static Path createTempFile(Path path, String str, FileAttribute<?>[] fileAttributeArr) throws IOException {
        return Files.createTempFile(path, str, null, fileAttributeArr);
    }

    /**
     * Owner can read, write and execute, and group and others get no access. Directories need
     * execute to be entered.
     */
    public static Set<PosixFilePermission> ownerOnlyDirPermissions() {
        return PosixFilePermissions.fromString("rwx------");
    }

    /**
     * Owner can read and write only, with no execute bit.
     */
    public static Set<PosixFilePermission> ownerOnlyFilePermissions() {
        return PosixFilePermissions.fromString("rw-------");
    }

    /**
     * Passes flags value 4 to the three-argument registerReceiver, which exists only from API
     * level 26.
     */
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        return context.registerReceiver(broadcastReceiver, intentFilter, 4);
    }
}
