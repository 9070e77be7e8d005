package unnamed

import kotlin.text.MatchGroup
import kotlin.text.MatchGroupCollection
import kotlin.text.MatchNamedGroupCollection
import kotlin.SinceKotlin

/**
 * Looks up the group named [name].
 *
 * @throws UnsupportedOperationException if this collection does not support named groups.
 */
@SinceKotlin("1.2")
public fun MatchGroupCollection.findGroupByName(name: String): MatchGroup? {
    // Only MatchNamedGroupCollection can look up by name. Any other collection throws instead of
    // returning null.
    val namedGroups = this as? MatchNamedGroupCollection
        ?: throw UnsupportedOperationException(
            "Retrieving groups by name is not supported on this platform."
        )
    return namedGroups.get(name)
}
