package unnamed

import kotlin.text.MatchGroup as MatchedGroup
import kotlin.text.MatchGroupCollection as GroupCollection
import kotlin.text.MatchNamedGroupCollection as NamedGroupCollection
import kotlin.SinceKotlin

/**
 * Looks up the group named [name].
 *
 * @throws UnsupportedOperationException if this collection does not support named groups.
 */
@SinceKotlin("1.2")
public fun GroupCollection.findGroupByName(name: String): MatchedGroup? {
    // Only NamedGroupCollection can look up by name. Any other collection throws instead of
    // returning null.
    val namedGroups = this as? NamedGroupCollection
        ?: throw UnsupportedOperationException(
            "Retrieving groups by name is not supported on this platform."
        )
    return namedGroups.get(name)
}
