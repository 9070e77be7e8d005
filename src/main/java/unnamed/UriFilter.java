/*
 * A Predicate that accepts a Uri whose authority equals the string given at construction. The and,
 * negate and or overrides only call the interface defaults.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriFilter implements Predicate {
    public final String allowedValue;

    public UriFilter(String str) {
        this.allowedValue = str;
    }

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
        // A non-Uri argument throws ClassCastException, and a Uri without an authority never
        // matches.
        return this.allowedValue.equals(((Uri) obj).getAuthority());
    }
}
