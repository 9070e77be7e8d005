package unnamed;

import java.util.concurrent.Callable;

/** Runs a callable and falls back to a default when it throws. */
public final class Suppliers {

    private Suppliers() {
    }

    public static <T> T callOrDefault(Callable<T> callable, T defaultValue) {
        try {
            return callable.call();
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
