/*
 * Wraps a UriMatcher as an androidx Predicate: test casts its argument to Uri and delegates to
 * UriMatcherCompat.asPredicate, while and, negate and or defer to the interface defaults.
 */
package unnamed;

import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

public final class UriMatchPredicate2 implements Predicate {
    public final UriMatcher uriMatcher;

    public UriMatchPredicate2(UriMatcher uriMatcher) {
        this.uriMatcher = uriMatcher;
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
        // A non-Uri argument raises ClassCastException here, and a new predicate is built from the
        // matcher on every call.
        return UriMatcherCompat.asPredicate(this.uriMatcher).test((Uri) obj);
    }
}
