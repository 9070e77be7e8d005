/*
 * Carries a select clause's object, registration function, result-processing function and optional
 * cancellation constructor exactly as given, and adds no behavior. The suppressions let it
 * implement the sealed SelectClause1 from this package.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")

package unnamed

import kotlinx.coroutines.selects.OnCancellationConstructor
import kotlinx.coroutines.selects.ProcessResultFunction
import kotlinx.coroutines.selects.RegistrationFunction
import kotlinx.coroutines.selects.SelectClause1

class SelectClause1Impl<Q: Any>(override val clauseObject: Any,
                                override val regFunc: RegistrationFunction,
                                override val processResFunc: ProcessResultFunction,
                                override val onCancellationConstructor: OnCancellationConstructor? = null
): SelectClause1<Q>
