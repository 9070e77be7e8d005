/*
 * Combines two androidx Predicates into a logical AND; the composing methods fall through to the
 * interface's default implementations.
 */
package unnamed;

import androidx.core.util.Predicate;

/**
 * Both predicates are fixed at construction; test holds when both hold for the argument.
 */
public final class CombinedPredicate implements Predicate {
    public final Predicate first;
    public final Predicate second;

    public CombinedPredicate(Predicate first, Predicate second) {
        this.first = first;
        this.second = second;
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
        // The && short-circuits, so second is never tested when first returns false.
        return this.first.test(obj) && this.second.test(obj);
    }
}
