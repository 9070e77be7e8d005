/*
 * Predicate that tests a string by delegating to SplitApksInstallHelper.i; and, negate and or
 * reuse the interface defaults.
 */
package unnamed;

import androidx.core.util.Predicate;

import com.zallalia.android.lib.install.splitapk.SplitApksInstallHelper;

public final class SplitApkFilter2 implements Predicate {
    @Override // androidx.core.util.Predicate
    public Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    @Override // androidx.core.util.Predicate
    public Predicate negate() {
        return Predicate.super.negate();
    }

    @Override // androidx.core.util.Predicate
    public Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        // The argument is cast to String, so any other type throws ClassCastException; null passes
        // the cast unchanged.
        return SplitApksInstallHelper.i((String) obj);
    }
}
