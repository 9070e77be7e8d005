@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.SinceKotlin
import kotlin.contracts.ExperimentalContracts
import kotlin.internal.ContractsDsl
import kotlin.internal.InlineOnly

/**
 * for internal usages
 */
@SinceKotlin("1.3")
@ExperimentalContracts
@ContractsDsl
@InlineOnly
private inline fun buildContract(builder: kotlin.contracts.ContractBuilder.() -> Unit) {}
