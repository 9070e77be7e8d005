@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")

package unnamed

import kotlinx.coroutines.selects.OnCancellationConstructor
import kotlinx.coroutines.selects.ProcessResultFunction
import kotlinx.coroutines.selects.RegistrationFunction
import kotlinx.coroutines.selects.SelectClause0

/**
 * Bundles a select clause's object and registration function. Result processing always returns null,
 * and the cancellation constructor may be null.
 */
public class SelectClauseImpl(
    override val clauseObject: Any,
    override val regFunc: RegistrationFunction,
    onCancellationConstructor: OnCancellationConstructor? = null
) : SelectClause0 {
    override val onCancellationConstructor: OnCancellationConstructor? = onCancellationConstructor
    override val processResFunc: ProcessResultFunction = { _, _, _ -> null }
}
