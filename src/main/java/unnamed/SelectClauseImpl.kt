package unnamed

import kotlinx.coroutines.selects.f

/**
 * Bundles a select clause's object and registration function. Result processing always uses f(),
 * and the cancellation constructor may be null.
 */
public class SelectClauseImpl(
    override val clauseObject: Any,
    override val regFunc: RegistrationFunction,
    onCancellationConstructor: OnCancellationConstructor? = null
) : SelectClause {
    override val onCancellationFunc: OnCancellationConstructor? = onCancellationConstructor
    override val processResFunc: ProcessResultFunction = f()
}
