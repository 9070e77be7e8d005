package unnamed

import coil.size.Size
import coil.size.SizeResolver

/** Resolves an image's size to a fixed [dimension]. */
class CoilSizeResolver(private val dimension: Size) : SizeResolver {

    override suspend fun size() = dimension

    /**
     * Equality and hash depend only on dimension, so resolvers with equal sizes compare equal.
     */
    override fun equals(other: Any?) = this === other ||
        (other is CoilSizeResolver && dimension == other.dimension)

    override fun hashCode() = dimension.hashCode()
}
