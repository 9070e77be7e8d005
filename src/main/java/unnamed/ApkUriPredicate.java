/*
 * Predicate over Uri values that hands each test to SplitApksInstallHelper.m; the and, negate and
 * or overrides only call the interface defaults.
 */
package unnamed;

import android.net.Uri;

import androidx.core.util.Predicate;

import com.zallalia.android.lib.install.splitapk.SplitApksInstallHelper;

public final class ApkUriPredicate implements Predicate {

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

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        return SplitApksInstallHelper.m((Uri) obj);
    }
}
