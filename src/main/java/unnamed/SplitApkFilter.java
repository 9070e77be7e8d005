/*
 * Predicate over strings that answers with SplitApksInstallHelper.e. Its and, negate and or
 * methods only call the interface defaults.
 */
package unnamed;

import androidx.core.util.Predicate;

import com.zallalia.android.lib.install.splitapk.SplitApksInstallHelper;

public final class SplitApkFilter implements Predicate {
    @Override
    public Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    @Override
    public Predicate negate() {
        return Predicate.super.negate();
    }

    @Override
    public Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object obj) {
        // The cast makes any non-String argument throw ClassCastException, while null passes the
        // cast and reaches e as null.
        return SplitApksInstallHelper.e((String) obj);
    }
}
