/*
 * androidx Predicate over action strings whose test rejects every value; and, negate and or simply
 * delegate to the interface defaults.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class AllowedActionPredicate implements Predicate {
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
    public final boolean test(Object value) {
        // A non-null value that is not a String throws ClassCastException here.
        String action = (String) value;
        // IntentSanitizer.Builder allows no action until one is named.
        return false;
    }
}
