/*
 * Wraps a java.util.function.Predicate as an AndroidX Predicate, casting each item to
 * ClipData.Item; other item types throw ClassCastException.
 */
package unnamed;

import android.content.ClipData;

import androidx.core.util.Predicate;

public final class JavaPredicateAdapter implements Predicate {
    public final java.util.function.Predicate predicate;

    public JavaPredicateAdapter(java.util.function.Predicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public boolean test(Object item) {
        return predicate.test((ClipData.Item) item);
    }
}
