/*
 * Null-fallback helpers: valueOrDefault swaps null for a fallback, and valueOrCompute first tries
 * a Callable through Suppliers.callOrDefault.
 */
package unnamed;

import java.util.concurrent.Callable;

public class NullSafe {
    public static <T> T valueOrDefault(T t, T t2) {
        return isNull(t) ? t2 : t;
    }

    /**
     * Precedence is a non-null t first, then the callable's result, then t2. For example, (null,
     * null, "x") returns "x".
     */
    public static <T> T valueOrCompute(T t, Callable<T> callable, T t2) {
        if (isNotNull(t)) {
            return t;
        }
        if (callable != null) {
            return Suppliers.callOrDefault(callable, t2);
        }
        return t2;
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }
}
