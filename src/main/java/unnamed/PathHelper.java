/*
 * Static wrappers over java.nio path building and file writing, plus one that creates an Android
 * notification channel. Paths start from an empty first element, so the components alone form a
 * relative path, except in parentPath, which starts at "..".
 */
package unnamed;

import android.app.NotificationChannel;

import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class PathHelper {
    public static Path pathOf(String[] components) {
        // For components {"a", "b"} this gives the relative path a/b on the default file system.
        return Paths.get("", components);
    }

    public static Path pathIn(FileSystem fs, String[] components) {
        return fs.getPath("", components);
    }

    public static NotificationChannel createChannel(
            int importance, String id, String name) {
        // Importance comes first in this wrapper but last in the NotificationChannel constructor,
        // so callers must use the wrapper's order.
        return new NotificationChannel(id, name, importance);
    }

    public static void writeBytes(Path path, byte[] data, OpenOption[] options)
            throws IOException {
        Files.write(path, data, options);
    }

    public static Path parentPath(String[] components) {
        return Paths.get("..", components);
    }
}
