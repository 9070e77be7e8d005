@file:JvmName("PrivateOnlyHelpers")

package unnamed

// Stubs that must never be called; each one only throws.
private fun <T> throwUnsupported(value: T) {
    throw UnsupportedOperationException("This function can only be used privately")
}

/**
 * R is used by neither the parameter nor the return type.
 */
private fun <T, R> throwUnsupportedWith(value: T) {
    throw UnsupportedOperationException("This function can only be used privately")
}
