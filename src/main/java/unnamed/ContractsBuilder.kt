/*
 * Declares the marker interface used as the receiver of the experimental contracts DSL.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.SinceKotlin
import kotlin.contracts.ExperimentalContracts
import kotlin.internal.ContractsDsl

@SinceKotlin("1.3")
@ContractsDsl
@ExperimentalContracts
public interface ContractsBuilder
