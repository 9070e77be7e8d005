/*
 * Predicate that casts each input to String and defers to a static check in
 * SplitApksInstallHelper, so any non-String input throws ClassCastException. The and, negate and
 * or overrides only call the interface defaults.
 */
package unnamed;

import androidx.core.util.Predicate;

import com.zallalia.android.lib.install.splitapk.SplitApksInstallHelper;

public final class SplitApkPredicate implements Predicate {
    public Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    public Predicate negate() {
        return Predicate.super.negate();
    }

    public Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    public final boolean test(Object obj) {
        return SplitApksInstallHelper.a((String) obj);
    }
}
