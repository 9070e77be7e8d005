/*
 * Predicate that rejects every String or null value; the composing methods use the interface
 * defaults.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class IntentActionFilter implements Predicate {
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
        // The cast throws ClassCastException for any non-String argument before false is reached.
        String value = (String) obj;
        // IntentSanitizer.Builder allows no such value until one is named.
        return false;
    }
}
