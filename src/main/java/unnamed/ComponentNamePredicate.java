/*
 * Adapts a ComponentName check from a helper class to the AndroidX Predicate interface; and,
 * negate and or simply reuse the interface defaults.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.util.Predicate;

import com.zallalia.android.lib.install.splitapk.SplitApksInstallHelper;

public final class ComponentNamePredicate implements Predicate {

    @Override
    public Predicate and(Predicate negate) {
        return Predicate.super.and(negate);
    }

    @Override
    public Predicate negate() {
        return Predicate.super.negate();
    }

    @Override
    public Predicate or(Predicate negate) {
        return Predicate.super.or(negate);
    }

    @Override
    public final boolean test(Object obj) {
        // A non-ComponentName argument throws ClassCastException here, while null passes the cast.
        return SplitApksInstallHelper.b((ComponentName) obj);
    }
}
