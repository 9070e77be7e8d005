/*
 * Adapts a static helper check to the androidx Predicate interface. test casts its argument to
 * ComponentName and returns what SplitApksInstallHelper.b answers, while and, negate and or keep
 * the interface defaults.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.util.Predicate;

import com.zallalia.android.lib.install.splitapk.SplitApksInstallHelper;

public final class ComponentNamePredicate implements Predicate {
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
        // An argument that is not a ComponentName fails the cast with ClassCastException; null
        // passes the cast and reaches b as null.
        return SplitApksInstallHelper.b((ComponentName) obj);
    }
}
