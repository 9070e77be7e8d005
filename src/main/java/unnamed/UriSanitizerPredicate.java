package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriSanitizerPredicate implements Predicate<Uri> {

    @Override
    public final boolean test(Uri uri) {
        // The result comes entirely from IntentSanitizer.Builder.i.
        return IntentSanitizer.Builder.i(uri);
    }

    /**
     * All combinators delegate to PredicateOps and pass this predicate as the first operand.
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
