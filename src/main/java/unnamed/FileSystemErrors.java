/*
 * Builds, without throwing, a FileSystemException from the file path, second path and reason
 * strings.
 */
package unnamed;

import java.nio.file.FileSystemException;

public final class FileSystemErrors {
    public static FileSystemException create(String file, String other, String reason) {
        return new FileSystemException(file, other, reason);
    }
}
