package unnamed

/**
 * Holds clause parts; onCancellationConstructor is null unless a handler is given.
 */
class SelectClauseImpl2<Q: Any>(override val clauseObject: Any,
                                override val regFunc: RegistrationFunction,
                                override val processResFunc: ProcessResultFunction,
                                override val onCancellationConstructor: OnCancellationConstructor? = null
): SelectClause<Q>
