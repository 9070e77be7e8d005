package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing streams without caring whether the close fails.
 */
public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuitely(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
