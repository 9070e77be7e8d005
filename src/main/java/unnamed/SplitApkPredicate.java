package unnamed;

import androidx.core.util.Predicate;

import com.zallalia.android.lib.install.splitapk.SplitApksInstallHelper;

/**
 * Raw Predicate. test casts its argument to String, so any non-String input throws
 * ClassCastException.
 */
public final class SplitApkPredicate implements Predicate {
    public Predicate and(Predicate predicate) {
        return PredicateOps.and(this, predicate);
    }

    public Predicate negate() {
        return PredicateOps.negate(this);
    }

    public Predicate or(Predicate predicate) {
        return PredicateOps.or(this, predicate);
    }

    public final boolean test(Object obj) {
        return SplitApksInstallHelper.a((String) obj);
    }
}
