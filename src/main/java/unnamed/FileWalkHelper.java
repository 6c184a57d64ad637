/*
 * Static shortcuts for file-tree work: an empty method, factories for a delete-failure exception
 * and a symbolic-link loop exception, and a thin pass-through to Files.walkFileTree with explicit
 * visit options and a depth limit.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.FileSystemLoopException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

public abstract class FileWalkHelper {
  public static void noOp() {
    return ;
  }

  /**
   * The message points to suppressed exceptions, but none are attached here. Any per-file causes
   * have to be added by the caller with addSuppressed.
   */
  public static FileSystemException newDeleteFailure() {
    return new FileSystemException("Failed to delete one or more files. See suppressed exceptions for details.");
  }

  public static FileSystemLoopException newSymlinkLoopException(String path) {
    return new FileSystemLoopException(path);
  }

  public static void walkTree(Path start, Set options, int maxDepth, FileVisitor visitor) throws IOException {
    Files.walkFileTree(start, options, maxDepth, visitor);
  }
}
