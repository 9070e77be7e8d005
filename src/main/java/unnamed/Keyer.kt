package unnamed

import coil.request.Options as LoadOptions

/** Creates a string key for data of type [T]. */
fun interface Keyer<T : Any> {

    /**
     * @param data The data to create the key from.
     * @param options Options for this request.
     * @return The key, or `null` if no key can be created.
     */
    fun key(data: T, options: LoadOptions): String?
}
