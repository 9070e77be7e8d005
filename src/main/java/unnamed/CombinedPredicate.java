package unnamed;

import androidx.core.util.Predicate;

/**
 * Both predicates are fixed at construction; test hands them and the argument to
 * PredicateOps.testCombined.
 */
public final class CombinedPredicate implements Predicate {
    public final Predicate first;
    public final Predicate second;

    public CombinedPredicate(Predicate first, Predicate second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Composition delegates to PredicateOps.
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

    @Override
    public final boolean test(Object obj) {
        return PredicateOps.testCombined(this.first, this.second, obj);
    }
}
