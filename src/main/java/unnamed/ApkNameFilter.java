package unnamed;

import androidx.core.util.Predicate;

import com.zallalia.android.lib.install.splitapk.SplitApksInstallHelper;

public final class ApkNameFilter implements Predicate {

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

    @Override
    public final boolean test(Object obj) {
        // The input is cast to String, so a non-String argument throws ClassCastException.
        return SplitApksInstallHelper.k((String) obj);
    }
}
