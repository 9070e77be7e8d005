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
        return PredicateOps.and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return PredicateOps.negate(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return PredicateOps.or(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        return PredicateOps.testCombined(this.first, this.second, obj);
    }
}
