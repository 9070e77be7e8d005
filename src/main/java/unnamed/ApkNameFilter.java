/*
 * A string Predicate whose test hands its argument to SplitApksInstallHelper.k and returns that
 * answer; the and, negate and or overrides only call the interface defaults.
 */
package unnamed;

import androidx.core.util.Predicate;

import com.zallalia.android.lib.install.splitapk.SplitApksInstallHelper;

public final class ApkNameFilter implements Predicate {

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
        // Any argument that is not a String throws ClassCastException at this cast.
        return SplitApksInstallHelper.k((String) obj);
    }
}
