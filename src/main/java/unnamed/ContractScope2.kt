/*
 * Marker contracts-DSL interface extending ContractEffect, which needs internal ContractsDsl
 * access.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.SinceKotlin
import kotlin.contracts.ExperimentalContracts
import kotlin.internal.ContractsDsl

@SinceKotlin("1.3")
@ContractsDsl
@ExperimentalContracts
interface ContractScope2 : ContractEffect
