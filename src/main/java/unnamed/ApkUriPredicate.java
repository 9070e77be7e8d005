package unnamed;

import android.net.Uri;

import androidx.core.util.Predicate;

import com.zallalia.android.lib.install.splitapk.SplitApksInstallHelper;

/**
 * Tests Uri values; and, or and negate delegate to PredicateOps.
 */
public final class ApkUriPredicate implements Predicate {

    @Override
    public Predicate and(Predicate predicate) {
        return PredicateOps.and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return PredicateOps.negate(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return PredicateOps.or(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        // The cast throws ClassCastException for anything that is not a Uri.
        return SplitApksInstallHelper.m((Uri) obj);
    }
}
