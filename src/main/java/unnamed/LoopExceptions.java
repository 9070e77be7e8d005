/*
 * Factory that wraps the given file string in a new FileSystemLoopException.
 */
package unnamed;

import java.nio.file.FileSystemLoopException;

public final class LoopExceptions {
    public static FileSystemLoopException newLoopException(String file) {
        return new FileSystemLoopException(file);
    }
}
