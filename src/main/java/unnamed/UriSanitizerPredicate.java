/*
 * A Uri predicate that rejects every Uri; its overridden combinators only delegate to the
 * Predicate defaults.
 */
package unnamed;

import android.net.Uri;

import androidx.core.util.Predicate;

public final class UriSanitizerPredicate implements Predicate<Uri> {

    @Override
    public final boolean test(Uri uri) {
        // IntentSanitizer.Builder allows no uri until one is named.
        return false;
    }

    /**
     * Because test is always false, and(p) yields false, or(p) yields p's result, and negate()
     * accepts every Uri.
     */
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
}
